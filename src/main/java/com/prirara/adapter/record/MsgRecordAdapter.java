/*
 * Binds message-center rows with title, sender, time and a colored read or unread label, and makes
 * each row open MsgContentActivity with that message's title and id as extras.
 */
package com.prirara.adapter.record;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.prirara.activity.record.msg.MsgContentActivity;
import com.prirara.bean.record.MsgBean;
import com.prirara.util.DisplayUtil;
import com.elvito.PriraraAndroid.R;
import com.studio.jframework.adapter.list.CommonAdapter;
import com.studio.jframework.adapter.list.ViewHolder;

import java.util.List;

public class MsgRecordAdapter extends CommonAdapter<MsgBean> {

	public MsgRecordAdapter(Context context, List<MsgBean> datas) {
		super(context, datas);
	}

	/**
	 * Every row reports id 0, so item ids cannot tell rows apart.
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public void inflateContent(ViewHolder holder, int position, final MsgBean msgBean) {
		holder.setTextByString(R.id.tv_title, msgBean.getCtitle());
		// A sender id of "sys" shows the system-message label and any other id is shown as is;
		// equals is called on the id, so it must not be null.
		holder.setTextByString(R.id.tv_msg_type, msgBean.getCsendnickid().equals("sys")?"系统消息":msgBean.getCsendnickid());
		holder.setTextByString(R.id.tv_time, msgBean.getCadddate());
		// Only the exact state string "1" counts as read; every other value shows the unread label
		// in deep blue.
		TextView tv_state = (TextView) holder.getView(R.id.tv_state);
		
		//已读
		if(msgBean.getIstate().equals("1")){
			tv_state.setText(Html.fromHtml(DisplayUtil.getRedString("已读")));
		}else{
			tv_state.setText(Html.fromHtml(DisplayUtil.getDeepBlueString("未读")));
		}
		
		//点击
		holder.getView(R.id.view_content).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is set again on every bind and captures this row's bean, so a
				// recycled row always opens the message it currently shows.
				Intent intent = new Intent(mContext, MsgContentActivity.class);
				intent.putExtra("title", msgBean.getCtitle());
				intent.putExtra("msg_id", msgBean.getImsgid());
				mContext.startActivity(intent);
			}
		});
	}

	@Override
	public int setItemLayout(int type) {
		return R.layout.item_record_msg;
	}

}
