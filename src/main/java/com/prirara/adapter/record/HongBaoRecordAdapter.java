/*
 * Fills one row of a red-packet (hongbao) record list from a HongBao bean. inflateContent parses
 * the start and end times to choose between a validity date and a permanent label, then formats
 * amount, balance, type and state through showType and showState, rendering the money lines as
 * HTML. refresh adds ten to length and asks the list to redraw.
 */
package com.prirara.adapter.record;

import android.content.Context;
import android.text.Html;
import android.widget.TextView;

import com.prirara.bean.HongBao;
import com.prirara.config.BizTypeUtil;
import com.prirara.util.DateUtil;
import com.prirara.util.DisplayUtil;
import com.elvito.PriraraAndroid.R;
import com.studio.jframework.adapter.list.CommonAdapter;
import com.studio.jframework.adapter.list.ViewHolder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HongBaoRecordAdapter extends CommonAdapter<HongBao> {

	private int length = 10;

	List<HongBao> datas = new ArrayList<HongBao>();

	public HongBaoRecordAdapter(Context context, List<HongBao> datas) {
		super(context, datas);
		this.datas = datas;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public void inflateContent(ViewHolder holder, int position, HongBao hBao) {
		TextView hongbao_imoney = 
				(TextView)holder.getView(R.id.hongbao_imoney);
		TextView hongbao_ibalance =
				(TextView)holder.getView(R.id.hongbao_ibalance);
		TextView hongbao_type =
				(TextView)holder.getView(R.id.hongbao_type);
		TextView hongbao_enddate =
				(TextView)holder.getView(R.id.hongbao_enddate);
		TextView hongbao_state =
				(TextView)holder.getView(R.id.hongbao_state);
		
		Date fromDate = DateUtil.parserDateTime(hBao.getStart());
		Date toDate = DateUtil.parserDateTime(hBao.getEnd());
		// difference between end and start, in days
		int days = com.prirara.util.date.DateUtil.getDiff(toDate, fromDate, 1);
		
		// getRedString wraps the number in red markup, and Html.fromHtml turns it into styled
		// text, e.g. money 50.0 becomes a red "50.0" after the label.
		hongbao_imoney.setText(Html.fromHtml("红包金额:"+DisplayUtil.getRedString(hBao.getMoney()+"")));
		hongbao_ibalance.setText(Html.fromHtml("剩余金额:"+DisplayUtil.getRedString(hBao.getBalance()+"")));
		hongbao_type.setText(Html.fromHtml(showType(hBao.getType(), hBao.getGid(), hBao.getMax(), hBao.getMoney())+""));
		// A span of ten days or more is shown as permanently valid; otherwise the first ten
		// characters of the end string are shown, so that string must be at least ten characters
		// long.
		hongbao_enddate.setText(days>=10?"永久有效":"有效期:"+hBao.getEnd().substring(0,10));
		hongbao_state.setText("状态:"+showState(hBao.getIstate(),hBao.getBalance()));
	}

	/**
	 * Maps istate and balance to a label: -1 pending dispatch, 0 with a balance above zero usable,
	 * 1 or 0 with zero balance used, 2 expired; anything else, including 0 with a negative
	 * balance, gives an empty label.
	 */
	private String showState(int istate, double balance) {
		if(istate==-1){
			return "待派发";
		}
		if(istate==0&&balance >0){
			return "可用";
		}
		if(istate==1||(istate==0&&balance==0)){
			return "已用";
		}
		if(istate==2){
			return "过期";
		}
		return "";
	}

	@Override
	public int setItemLayout(int type) {
		return R.layout.item_record_hongbao;
	}

	public void refresh() {
		length += 10;
		notifyDataSetChanged();
	}
	
	/**
	 * Type 0 builds a direct-use voucher label; any other type builds a threshold voucher label,
	 * e.g. max 100 and money 10 give "满100元减10.0元", with the name looked up from gid in front in
	 * both cases.
	 */
	private String showType(int type,int gid,int max,double money){
		return (type==0)?"<span title='可分多次使用'>"+BizTypeUtil.getHongbaoName(gid)+"直用券 红包</span>":"<span title='满足条件，一次使用完毕'>"+BizTypeUtil.getHongbaoName(gid)+"抵用券 满"+max+"元减"+money+"元<span>";
	}

}
