/*
 * Binds chase (追号) records to rows showing game name, start date, total amount, issue counts and
 * finish state, plus one button whose role depends on the record. Unfinished records show the
 * original stop label and report taps to OnCancelChaseListener. Finished records show a prize
 * button only when bonus is positive. That prize button and the row's content view both open
 * ChaseDetailActivity with the record as the key_trade extra.
 */
package com.prirara.adapter.record;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.prirara.activity.record.ChaseDetailActivity;
import com.prirara.bean.BuyChase;
import com.prirara.config.GameConfig;
import com.elvito.PriraraAndroid.R;
import com.studio.jframework.adapter.list.CommonAdapter;
import com.studio.jframework.adapter.list.ViewHolder;

import java.util.List;

/**
 * 追号记录的数据适配器
 */
public class ChaseRecordAdapter extends CommonAdapter<BuyChase> {
    private OnCancelChaseListener listener;//取消追号方案监听器
    public ChaseRecordAdapter(Context context, List<BuyChase> list,OnCancelChaseListener listener) {
        super(context, list);
        this.listener = listener;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int setItemLayout(int i) {
        return R.layout.item_zhuihao;
    }

    @Override
    public void inflateContent(ViewHolder holder, int i,final BuyChase record) {
        holder.setTextByString(R.id.gid, GameConfig.getGameName(record.getGameid()));
        holder.setTextByString(R.id.zhuihao_begindate,record.getAdddate() + "起");
        holder.setTextByString(R.id.zhuihao_jinge,record.getTmoney() + "元");
        // Joins pnums, success and failure with slashes, for example 10/7/1.
        holder.setTextByString(R.id.zhuihao_qishu,record.getPnums() + "/" + record.getSuccess() + "/" + record.getFailure());
        holder.setTextByString(R.id.zhuihao_state_result,record.getFinish() == 1 ? "已完成" : "进行中");

        //取消追号按钮设置
        Button btnStop = (Button) holder.getView(R.id.zhuihao_stop);
        // The layout's original label is saved once on the button under its own id, so a recycled
        // button that showed a prize amount can get the stop label back.
        if(btnStop.getTag(R.id.zhuihao_stop) == null){
            btnStop.setTag(R.id.zhuihao_stop, btnStop.getText());
        }
        if(record.getFinish() == 0){//未结束
            btnStop.setVisibility(View.VISIBLE);
            btnStop.setText((CharSequence) btnStop.getTag(R.id.zhuihao_stop));
            btnStop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener!=null){
                        listener.onCancelChase(record);
                    }
                }
            });
        }else{
            // Hidden by default for finished records. It stays hidden when bonus is zero or less,
            // and a non-numeric bonus makes parseDouble throw.
            holder.getView(R.id.zhuihao_stop).setVisibility(View.GONE);
            if(Double.parseDouble(record.getBonus())>0){
                //显示中奖金额按钮
                btnStop.setVisibility(View.VISIBLE);
                btnStop.setText("奖:" + record.getBonus() + "元");
                btnStop.setOnClickListener(new DXClick(record));
            }
        }
        //条目点击查看详情
        holder.getView(R.id.view_content).setOnClickListener(new DXClick(record));
    }

    class DXClick implements View.OnClickListener {

        BuyChase record;

        public DXClick(BuyChase record) {
            this.record = record;
        }

        @Override
        public void onClick(View v) {
            Intent i = new Intent(mContext, ChaseDetailActivity.class);
            // putExtra can take the whole record only because BuyChase is Serializable or
            // Parcelable.
            i.putExtra("key_trade", record);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(i);
        }
    }

    public interface OnCancelChaseListener{
        void onCancelChase(BuyChase record);
    }
}
