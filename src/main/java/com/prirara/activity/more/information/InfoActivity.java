/*
 * Shows a screen with two tabs, each loading its fragment into frame_content through a
 * FragmentTabHost. fragmentArray and mTextviewArray are paired by index, so tab i gets fragment
 * class i and label i. onCreate sets the layout and then calls initView, which sets the header,
 * makes the back button finish the activity, logs a StatService event and builds one tab per
 * fragment class.
 */
package com.prirara.activity.more.information;

import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.prirara.base.BaseActivity;
import com.elvito.PriraraAndroid.R;

/**
 * 资讯界面：专家推荐、彩票资讯
 */
public class InfoActivity extends BaseActivity {

	private FragmentTabHost mTabHost;
	private LayoutInflater layoutInflater;

	// Fragment数组界面
	private Class fragmentArray[] = { RecommendFragment.class,
			InfoFragment.class };
	// 选项卡文字数组
	private String mTextviewArray[] = { "专家推荐", "彩票资讯" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_infomation);

		initView();
	}

	private void initView() {
		((TextView) this.findViewById(R.id.header_title)).setText("资讯");

		ImageButton imgBack = (ImageButton) this.findViewById(R.id.back_btn);
		imgBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});

		StatService.onEvent(this, "news", "彩票资讯");

		// 实例化布局对象
		layoutInflater = LayoutInflater.from(this);
		// 实例化TabHost对象，得到TabHost
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// setup must run before any addTab call; it ties the host to the support fragment manager
		// and names the container that receives each tab's fragment.
		mTabHost.setup(this, getSupportFragmentManager(), R.id.frame_content);

		// 得到fragment的个数
		int count = fragmentArray.length;
		// The count comes from fragmentArray, so mTextviewArray must be at least as long, or
		// newTabSpec and getTabItemView fail on index i.
		for (int i = 0; i < count; i++) {
			// 为每一个Tab按钮设置文字和内容
			TabHost.TabSpec tabSpec = mTabHost.newTabSpec(mTextviewArray[i])
					.setIndicator(getTabItemView(i));
			// 将Tab按钮添加进Tab选项卡中
			mTabHost.addTab(tabSpec, fragmentArray[i], null);
			// 设置Tab按钮的背景
			mTabHost.getTabWidget().getChildAt(i)
					.setBackgroundResource(R.drawable.tab_buy_selector);
		}
	}

	/**
	 * 给Tab按钮设置文字
	 */
	private View getTabItemView(int index) {
		View view = layoutInflater.inflate(R.layout.layout_nav_iteminfo, null);
		TextView title = (TextView) view
				.findViewById(R.id.layout_nav_icon_title);
		title.setTextSize(15);
		title.setText(mTextviewArray[index]);
		return view;
	}
}
