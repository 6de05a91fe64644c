/*
 * Lists a user's chase plans, one BuyChase per row, with game name, start, total money, issue
 * counts and finish state. Unfinished plans get a stop button that reports to the
 * OnCancelChaseListener given at construction; finished plans with a bonus turn the same button
 * into a bonus label. Each row, and the bonus button, open ChaseDetailActivity with the record.
 */
package com.prirara.adapter.share;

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

public class MyShareProjectAdapter extends CommonAdapter<BuyChase> {

    public MyShareProjectAdapter(Context context, List<BuyChase> datas,
                                 OnCancelChaseListener listener) {
        super(context, datas);
        this.listener = listener;
    }

    /**
     * Every row reports id 0, so item ids cannot tell rows apart.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public void inflateContent(ViewHolder holder, int position, final BuyChase record) {
        holder.setTextByString(R.id.gid, GameConfig.getGameName(record.getGameid()));
        holder.setTextByString(R.id.zhuihao_begindate, record.getAdddate() + "起");
        holder.setTextByString(R.id.zhuihao_jinge, record.getTmoney() + "元");
        // Issue counts appear as total/success/failure, e.g. 10, 3 and 1 give "10/3/1".
        holder.setTextByString(R.id.zhuihao_qishu, record.getPnums() + "/" + record.getSuccess() + "/" + record.getFailure());
        holder.setTextByString(R.id.zhuihao_state_result, record.getFinish() == 1 ? "已完成" : "进行中");
        Button zhuihao_stop = (Button) holder.getView(R.id.zhuihao_stop);
        // The button's first label is stored in a tag keyed by its own id, so a recycled row that
        // last showed a bonus can get its stop label back.
        if (zhuihao_stop.getTag(R.id.zhuihao_stop) == null) {
            zhuihao_stop.setTag(R.id.zhuihao_stop, zhuihao_stop.getText());
        }

        //停止追号
        if (record.getFinish() == 0) {
            zhuihao_stop.setVisibility(View.VISIBLE);
            zhuihao_stop.setText((CharSequence) zhuihao_stop.getTag(R.id.zhuihao_stop));
            zhuihao_stop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener the stop button does nothing.
                    if (listener != null)
                        listener.onCancelChase(record);
                }
            });
        } else {
            // Hidden first so a finished row without a bonus shows no button; a positive bonus,
            // parsed from a string that must be numeric, e.g. "12.5", brings it back as "奖:12.5元"
            // opening the detail instead of cancelling.
            holder.getView(R.id.zhuihao_stop).setVisibility(View.GONE);
            // 已完成,在进行是否押中
            if (Double.parseDouble(record.getBonus()) > 0) {
                zhuihao_stop.setVisibility(View.VISIBLE);
                zhuihao_stop.setText("奖:" + record.getBonus() + "元");
                zhuihao_stop.setOnClickListener(new DXClick(record));
            }
        }
        holder.getView(R.id.view_content).setOnClickListener(new DXClick(record));
    }

    @Override
    public int setItemLayout(int type) {
        return R.layout.item_zhuihao;
    }

    class DXClick implements View.OnClickListener {
        BuyChase record;

        public DXClick(BuyChase record) {
            this.record = record;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(mContext, ChaseDetailActivity.class);
            intent.putExtra("key_trade", record);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }

    /**
     * Host callback for stop requests; may be null and is checked on each click.
     */
    private OnCancelChaseListener listener;

    /**
     * Implemented by the host screen to cancel the given chase; the adapter only forwards the
     * click with the row's record.
     */
    public interface OnCancelChaseListener {
        public void onCancelChase(BuyChase chase);
    }
}
