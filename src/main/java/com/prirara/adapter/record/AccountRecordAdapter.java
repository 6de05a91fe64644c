/*
 * Shows the account's cash records in a ListView and links records that point to a bet project to
 * that project's detail screen. refresh copies the given list into the adapter's own list and
 * caches its size for getCount, and getView binds each row through a view holder. A row is
 * clickable only if BizTypeUtil.viewDetail accepts its business type and its memo, split on '|',
 * yields a game id and a project id. XClick then picks the screen from the project id's prefix and
 * the game type.
 */
package com.prirara.adapter.record;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prirara.activity.project.HMProjectActivity;
import com.prirara.activity.project.daigou.BDProjectActivity;
import com.prirara.activity.project.daigou.MatchProjectActivity;
import com.prirara.activity.project.daigou.SZCProjectActivity;
import com.prirara.activity.project.daigou.ZCProjectActivity;
import com.prirara.activity.ttyq.TjMatchDetailActivity;
import com.prirara.activity.ttyq.TjZcDetailActivity;
import com.prirara.bean.CashRecord;
import com.prirara.bean.TradeBean;
import com.prirara.config.BizTypeUtil;
import com.prirara.config.GameConfig;
import com.prirara.util.DisplayUtil;
import com.prirara.util.TtyqUtils;
import com.prirara.util.string.SplitUtil;
import com.elvito.PriraraAndroid.R;

import java.util.ArrayList;
import java.util.List;

public class AccountRecordAdapter extends BaseAdapter {
    private Context context;
    private List<CashRecord> records;
    private static final String TAG = "AccountRecordAdapter";
    /**
     * Cached record count, kept in step with the list only by refresh.
     */
    private int size;

    public AccountRecordAdapter(Context context, List<CashRecord> records) {
        this.context = context;
        refresh(records);
    }

    /**
     * Copies the records into the adapter's own list, so later changes to the caller's list are
     * not seen until refresh runs again; a null argument makes addAll throw.
     */
    public void refresh(List<CashRecord> records) {
        if (this.records == null) this.records = new ArrayList<>();
        this.records.clear();
        this.records.addAll(records);
        this.size = this.records.size();
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return size;
    }

    @Override
    public Object getItem(int i) {
        return records.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder=null;
        if (null==view){
            holder=new ViewHolder();
            // Only a fresh row is inflated and gets a holder stored as its tag; recycled rows
            // reuse both.
            view= LayoutInflater.from(context).inflate(R.layout.listitem_account_record,null);
            holder.moneyTv=(TextView)view.findViewById(R.id.tv_money);
            holder.gameTypeTv=(TextView)view.findViewById(R.id.tv_game_type);
            holder.timeTv=(TextView)view.findViewById(R.id.tv_time);
            holder.detailTv=(TextView)view.findViewById(R.id.tv_detail);
            holder.rightImg=(ImageView)view.findViewById(R.id.img_right);
            view.setTag(holder);
        }else {
            holder=(ViewHolder)view.getTag();
        }
        CashRecord r=records.get(i);
        String moneyHtml="";
        // itype 0 shows as red income with a plus sign, and any other value as blue spending with
        // a minus sign; for example, imoney 5 with itype 1 gives -5元.
        if (r.getItype()==0){
            moneyHtml=DisplayUtil.getRedString("+"+r.getImoney() + "元");
        }else{
            moneyHtml=DisplayUtil.getBlueString("-"+r.getImoney() + "元");
        }
        holder.moneyTv.setText(Html.fromHtml(moneyHtml));
        holder.gameTypeTv.setText(BizTypeUtil.getMemoDesc(r.getIbiztype(),r.getCmemo()));
        holder.timeTv.setText(r.getCadddate());
        holder.detailTv.setText(BizTypeUtil.getBizTypeDesc(r.getIbiztype()));
        if (BizTypeUtil.viewDetail(r.getIbiztype())){
            // The memo is read as '|'-separated segments. For a memo shaped gid|projid[extra], the
            // first segment is the game id and the project id is the text before '['. If the first
            // segment is not a known game and there are more than two segments, the shape
            // x|gid|projid[extra] is tried instead.
            String[] skey= SplitUtil.split(r.getCmemo(),"|");
            if (GameConfig.checkGame(skey[0])){
                String projectId=SplitUtil.split(skey[1],"[")[0];
                holder.rightImg.setVisibility(View.VISIBLE);
                view.setClickable(true);
                view.setOnClickListener(new XClick(skey[0],projectId));
            }else {
                if (skey.length>2){
                    if (GameConfig.checkGame(skey[1])){
                        String projectId=SplitUtil.split(skey[2],"[")[0];
                        holder.rightImg.setVisibility(View.VISIBLE);
                        view.setClickable(true);
                        view.setOnClickListener(new XClick(skey[1],projectId));
                    }else{
                        // Each branch resets the arrow and the listener because the row view may
                        // be recycled from a clickable record.
                        holder.rightImg.setVisibility(View.INVISIBLE);
                        view.setOnClickListener(null);
                    }
                }else{
                    holder.rightImg.setVisibility(View.INVISIBLE);
                    view.setOnClickListener(null);
                }
            }
        }else {
            view.setOnClickListener(null);
            holder.rightImg.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    class ViewHolder{
        TextView moneyTv;
        TextView gameTypeTv;
        TextView timeTv;
        TextView detailTv;
        ImageView rightImg;
    }

    class XClick implements View.OnClickListener {
        String gid;
        String projid;

        public XClick(String gid,String projid){
            this.gid=gid;
            this.projid=projid;
        }

        @Override
        public void onClick(View v) {
            //代购
            if (projid.startsWith("DG")){
                Intent i = null;
                if(GameConfig.isJCLQ(gid) || GameConfig.isJCZQ(gid)){
                    i = new Intent(context, MatchProjectActivity.class);
                }else if(GameConfig.isBD(gid)){
                    i = new Intent(context, BDProjectActivity.class);
                }else if(GameConfig.isZC(gid)){
                    i = new Intent(context, ZCProjectActivity.class);
                }else if(GameConfig.isSZC(gid)){
                    i = new Intent(context, SZCProjectActivity.class);
                }else{
                    i = new Intent(context, HMProjectActivity.class);
                }
                TradeBean tBean=new TradeBean();
                tBean.setGid(gid);
                tBean.setHid(projid);
                i.putExtra("key_trade", tBean);
                // The context may not be an Activity, and starting an activity from a non-Activity
                // context requires FLAG_ACTIVITY_NEW_TASK.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }else if(projid.startsWith("V")){//天天赢球
                // TtyqUtils chooses between the ZC and match plan detail screens; here the ids
                // travel as game_id and plan_id extras instead of a TradeBean.
                Intent intent = new Intent(context, TtyqUtils.getInstance().isZc(gid) ? TjZcDetailActivity.class :  TjMatchDetailActivity.class);
                intent.putExtra("game_id",gid);
                intent.putExtra("plan_id",projid);
                context.startActivity(intent);
            }else if (projid.contains("ZH")){
                Toast.makeText(context, "追号方案请在追号记录中查看!", Toast.LENGTH_LONG).show();
            }else {
                Intent i = new Intent(context, HMProjectActivity.class);
                TradeBean tBean=new TradeBean();
                tBean.setGid(gid);
                tBean.setHid(projid);
                i.putExtra("key_trade", tBean);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }
        }
    }
}
