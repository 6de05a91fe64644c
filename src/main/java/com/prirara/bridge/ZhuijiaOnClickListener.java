/*
 * Each click toggles the per-unit amount of every code in the cart between 2 and 3, swaps a
 * checkbox image to match, and redraws the adapter.
 */
package com.prirara.bridge;

import android.view.View;
import android.widget.ImageView;

import com.prirara.adapter.CastCodeAdapter;
import com.prirara.cart.CodeListCart;
import com.elvito.PriraraAndroid.R;

public class ZhuijiaOnClickListener implements View.OnClickListener {
	
	CastCodeAdapter adapter;
	CodeListCart cart;
	ImageView zhuijiaImageView;
	
	private int clickNum = 0;
	
	public ZhuijiaOnClickListener(CodeListCart cart, CastCodeAdapter adapter, ImageView zhuijiaImageView) {
		this.cart = cart;
		this.adapter = adapter;
		this.zhuijiaImageView = zhuijiaImageView;
	}

	@Override
	public void onClick(View view) {
		clickNum++;
		int onemoney = 2;
		// The parity of clickNum drives the toggle. Click 1 is odd, giving 3 and the checked
		// image; click 2 is even, giving 2 and the normal image. This state lives in the listener,
		// not in the cart.
		if(clickNum%2 == 0) {
			onemoney = 2;
			zhuijiaImageView.setImageResource(R.drawable.check_normal);
		}
		else {
			onemoney = 3;
			zhuijiaImageView.setImageResource(R.drawable.check_checked);
		}
		
		int len = cart.getSize();
		for(int i = 0; i < len; i++) {
			cart.getGameCode(i).setOnemoney(onemoney);
		}
		adapter.refresh(cart);
	}
}
