/*
 * Removes one code from the cart when its view is clicked, then redraws the adapter from the
 * updated cart. The index is fixed when the listener is built.
 */
package com.prirara.bridge;

import android.view.View;

import com.prirara.adapter.CastCodeAdapter;
import com.prirara.cart.CodeListCart;

public class DelCastCodeOnClickListener implements View.OnClickListener {
	
	CastCodeAdapter adapter;
	CodeListCart cart;
	int pos;
	
	public DelCastCodeOnClickListener(CastCodeAdapter adapter, CodeListCart cart, int pos) {
		this.adapter = adapter;
		this.cart = cart;
		this.pos = pos;
	}

	@Override
	public void onClick(View v) {
		cart.removeGameCode(pos);
		adapter.refresh(cart);
	}

}
