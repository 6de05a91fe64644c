/*
 * Binds purchase records to rows showing game name, issue, purchase date, amount and a prize
 * status, and opens a project detail screen when a row's content view is tapped. getBetInfo
 * derives the status from the cancel, award and settlement fields and returns markup that
 * inflateContent renders with Html.fromHtml. PClick picks the detail activity from the project-id
 * prefix and the game type, and passes a TradeBean under key_trade.
 */
package com.prirara.adapter.record;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.prirara.activity.project.HMProjectActivity;
import com.prirara.activity.project.daigou.BDProjectActivity;
import com.prirara.activity.project.daigou.MatchProjectActivity;
import com.prirara.activity.project.daigou.SZCProjectActivity;
import com.prirara.activity.project.daigou.ZCProjectActivity;
import com.prirara.bean.BuyRecord;
import com.prirara.bean.TradeBean;
import com.prirara.config.GameConfig;
import com.prirara.util.DisplayUtil;
import com.elvito.PriraraAndroid.R;
import com.studio.jframework.adapter.list.CommonAdapter;
import com.studio.jframework.adapter.list.ViewHolder;
import com.studio.jframework.utils.LogUtils;

import java.util.List;

/**
 * 购彩记录的数据适配器
 */
public class BetRecordAdapter extends CommonAdapter<BuyRecord> {
    public BetRecordAdapter(Context context, List<BuyRecord> list) {
        super(context, list);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int setItemLayout(int i) {
        return R.layout.item_record_bet;
    }

    @Override
    public void inflateContent(ViewHolder holder, int i, final BuyRecord record) {
        holder.setTextByString(R.id.gid,GameConfig.getGameName(record.getGid()));
        holder.setTextByString(R.id.pid, "第"+record.getPid()+"期");
        // Keeps only the first ten characters of the purchase date; a shorter string throws
        // StringIndexOutOfBoundsException.
        holder.setTextByString(R.id.date, record.getBuydate().substring(0, 10));
        holder.setTextByString(R.id.money, record.getMoney()+"元");
        TextView awardTv=(TextView)holder.getView(R.id.award);
        awardTv.setText(Html.fromHtml(getBetInfo(record)));
        holder.getView(R.id.view_content).setOnClickListener(new PClick(record));
    }

    /**
     * 根据撤单、开奖和结算状态生成中奖提示
     * @param mRecord
     * @return
     */
    private String getBetInfo(BuyRecord mRecord){
        String content = "";
        // Any cancel value other than 0, 1 or 2 falls through the switch and returns the empty
        // string.
        switch (mRecord.getCancel()){
            case 0://未撤单
                if(mRecord.getAward() == 0){
                    content = DisplayUtil.getGreyString("未开奖");
                }else {
                    // Only ireturn 2 counts as settled, and the prize then comes from rmoney. For
                    // example, rmoney 12.5 gives red 已中奖12.5元, while 0 gives plain 未中奖. A
                    // non-numeric rmoney makes parseDouble throw.
                    if(mRecord.getIreturn() == 2){
                        if(Double.parseDouble(mRecord.getRmoney())>0){
                            content = DisplayUtil.getRedString("已中奖"+mRecord.getRmoney()+"元");
                        }else{
                            content = "未中奖";
                        }
                    }else{
                        content = "未结算";
                    }
                }
                break;
            case 1://已撤单
            case 2:
                if(mRecord.getAward() == 0){
                    content = "已撤单";
                }else {
                    // Cancelled records take the prize from amoney instead of rmoney and show it
                    // in deep blue with the cancel suffix.
                    if(Double.parseDouble(mRecord.getAmoney())>0){
                        content = DisplayUtil.getDeepBlueString("已中奖"+mRecord.getAmoney()+"元(撤单)");
                    }else{
                        content = "已撤单";
                    }
                }
                break;
        }
        return content;
    }

    class PClick implements View.OnClickListener {
        BuyRecord r;

        public PClick(BuyRecord r) {
            this.r = r;
        }

        @Override
        public void onClick(View v) {
            System.out.println("Game gid " + r.getGid());
            Intent i = null;
            // DG ids go to a screen chosen by game type, checked in this order: isJCLQ or isJCZQ
            // games, ZC, BD or game id 84, SZC, then HMProjectActivity. All other ids open
            // HMProjectActivity, with is_bd_sf true only for game id 84.
            if (r.getProjid().startsWith("DG")) {
                if(GameConfig.isJCLQ(r.getGid()) || GameConfig.isJCZQ(r.getGid())){
                    LogUtils.d("bet","jclq");
                    i = new Intent(mContext, MatchProjectActivity.class);
                }else if(GameConfig.isZC(r.getGid())){
                    i = new Intent(mContext, ZCProjectActivity.class);
                    LogUtils.d("bet", "zc");
                }else if(GameConfig.isBD(r.getGid()) || r.getGid().equals("84")){
                    i = new Intent(mContext, BDProjectActivity.class);
                }else if(GameConfig.isSZC(r.getGid())){
                    i = new Intent(mContext, SZCProjectActivity.class);
                }else{
                    i = new Intent(mContext, HMProjectActivity.class);
                }
            } else {
                LogUtils.d("bet", "HM");
                if(r.getGid().equals("84")){
                    i = new Intent(mContext, HMProjectActivity.class);
                    i.putExtra("is_bd_sf",true);
                }else{
                    i = new Intent(mContext, HMProjectActivity.class);
                    i.putExtra("is_bd_sf",false);
                }
            }
            TradeBean tBean = new TradeBean();
            tBean.setGid(r.getGid());
            tBean.setHid(r.getProjid());
            tBean.setFqnickid(r.getFqnickid());
            i.putExtra("key_trade", tBean);
            // Needed because mContext may not be an Activity when startActivity is called.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(i);
        }
    }
}
