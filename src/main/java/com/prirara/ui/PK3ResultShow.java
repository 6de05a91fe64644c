/*
 * Shows a three-card poker draw result as three card slots, each with a suit image and a rank text
 * drawn in a custom font from the assets. initView inflates the slot layout once and caches its
 * views, and setPokeBg sets one background resource on all three slots. setResult parses a
 * comma-separated result string and fills in each slot, using getTypeByCode for the suit and
 * getNumByCode for the rank. An empty result shows placeholder question marks, and a result
 * without exactly three entries leaves the previous display unchanged.
 */
package com.prirara.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvito.PriraraAndroid.R;

/**
 * 扑克开奖号码显示
 */
public class PK3ResultShow extends LinearLayout {
	/**
	 * Number of comma-separated entries setResult needs before it updates any slot.
	 */
	public static final int MAX_LEN = 3;
	
	private TextView mNum1;
	private ImageView mType1;
	private ImageView mType2;
	private ImageView mType3;
	private TextView mNum2;
	private TextView mNum3;
	private View mView1;
	private View mView2;
	private View mView3;
	private Context mContext;
	/**
	 * Text size of the first rank in pixels, as the inflated layout sets it, kept so it can be
	 * restored after a "10" has changed it.
	 */
	private float mNum1TextSize;
	
	public PK3ResultShow(Context context) {
		super(context);
		initView(context);
	}
	
	public PK3ResultShow(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(final Context context) {
		mContext = context;
		Typeface numType = Typeface.createFromAsset(context.getAssets(), "fonts/pocknum.ttf");
		LinearLayout resultView = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.pk3_resultshow_view, null);
		mView1 = resultView.findViewById(R.id.pk3_resultshow_1);
		mView2 = resultView.findViewById(R.id.pk3_resultshow_2);
		mView3 = resultView.findViewById(R.id.pk3_resultshow_3);
		
		mType1 = (ImageView)resultView.findViewById(R.id.pk3_typeimg1);
		mType2 = (ImageView)resultView.findViewById(R.id.pk3_typeimg2);
		mType3 = (ImageView)resultView.findViewById(R.id.pk3_typeimg3);
		mNum1 = (TextView)resultView.findViewById(R.id.pk3_typenum1);
		mNum1.setTypeface(numType);
		// Read before any setResult call, so this holds the layout's own size and not the smaller
		// "10" size.
		mNum1TextSize = mNum1.getTextSize();
		mNum2 = (TextView)resultView.findViewById(R.id.pk3_typenum2);
		mNum2.setTypeface(numType);
		mNum3 = (TextView)resultView.findViewById(R.id.pk3_typenum3);
		mNum3.setTypeface(numType);
		addView(resultView);
	}
	
	public void setPokeBg(int bgResource) {
		mView1.setBackgroundResource(bgResource);
		mView2.setBackgroundResource(bgResource);
		mView3.setBackgroundResource(bgResource);
	}
	
	/**
	 * Maps a two-character rank code to its label: "01" gives A, "11" to "13" give J, Q and K, and
	 * "10" is kept whole; any other code has every '0' removed, so "07" gives "7".
	 */
	private String getNumByCode(String code) {
		if ("01".equals(code)) {
			return "A";
		} else if ("11".equals(code)) {
			return "J";
		} else if ("12".equals(code)) {
			return "Q";
		} else if ("13".equals(code)) {
			return "K";
		} else if ("10".equals(code)) {
			return "10";
		}
		else {
			return code.replace("0", "");
		}
	}

	/**
	 * Maps a one-character suit code "1" to "4" to spade, heart, club and diamond drawables, and
	 * returns 0 for any other code.
	 */
	private int getTypeByCode(String code) {
		if ("1".equals(code)) {
			return R.drawable.pk_spade_small;
		} else if ("2".equals(code)) {
			return R.drawable.pk_heart_small;
		} else if ("3".equals(code)) {
			return R.drawable.pk_club_small;
		} else if ("4".equals(code)) {
			return R.drawable.pk_diomand_small;
		}
		return 0;
	}

	/**
	 * Each entry is a suit character followed by a rank code, so "112,210,305" shows spade Q,
	 * heart 10 and club 5.
	 */
	public void setResult(final String result) {
		if (TextUtils.isEmpty(result)) {
			mType1.setVisibility(View.GONE);
			mType2.setVisibility(View.GONE);
			mType3.setVisibility(View.GONE);
			mNum1.setText("   ?");
			mNum2.setText("   ?");
			mNum3.setText("   ?");
		}
		else {
			String[] pokerResults = result.split(",");
			if (pokerResults.length == MAX_LEN) {
				mType1.setVisibility(View.VISIBLE);
				mType2.setVisibility(View.VISIBLE);
				mType3.setVisibility(View.VISIBLE);
				mType1.setImageResource(getTypeByCode(pokerResults[0].substring(0,1)));
				mType2.setImageResource(getTypeByCode(pokerResults[1].substring(0,1)));
				mType3.setImageResource(getTypeByCode(pokerResults[2].substring(0,1)));
				mNum1.setText(getNumByCode(pokerResults[0].substring(1)));
				// Only the first slot changes size for "10"; the second and third slots keep their
				// size whatever their rank.
				if ("10".equals(pokerResults[0].substring(1))) {
					mNum1.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.pk3_top_num10_size));
				} else {
					mNum1.setTextSize(TypedValue.COMPLEX_UNIT_PX, mNum1TextSize);
				}
				mNum2.setText(getNumByCode(pokerResults[1].substring(1)));
				mNum3.setText(getNumByCode(pokerResults[2].substring(1)));
			}
		}
	}
}
