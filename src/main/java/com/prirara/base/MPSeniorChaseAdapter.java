/*
 * Drives a list of periods in which each visible row carries its own multiplier and the amount
 * derived from it. The user edits a multiplier with the plus and minus buttons or with a popup
 * number keyboard. Three maps keyed by row position hold the multiplier, the amount (multiplier ×
 * 2 × zhushu) and the period id, and only the first number rows are shown or counted. Every edit
 * goes through initDataChange, which rebuilds the period count and multiplier total from the maps
 * and pushes them to the hosting MPZhuiHaoActivity. refresh(int) resets all rows to the default
 * multiplier muil, while refresh() only extends the visible rows by ten.
 */
package com.prirara.base;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirara.bean.Period;
import com.prirara.ui.numKeyboard.NumKeyboardPopView;
import com.prirara.ui.numKeyboard.OnKeyClickListener;
import com.prirara.util.DebugLogUtil;
import com.elvito.PriraraAndroid.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MPSeniorChaseAdapter extends BaseAdapter {
    List<Period> periods;
    /**
     * Keyed by row position, not by period id. A row with no entry is displayed as 0.
     * initDataChange removes rows set to 0 or below from all three maps, so the maps keep the same
     * keys.
     */
    Map<Integer,Integer> multipleMap = new HashMap<>();
    Map<Integer,Integer>amountMap = new HashMap<>();
    Map<Integer,String> periodMap = new HashMap<>();

    Context context;
    private String gid;
    private java.util.List<CastCode> codeList;
    private int type;
    private int zhushu;
    private int muil;
    /**
     * Scratch accumulators for initDataChange. They must be 0 on entry and are zeroed there after
     * the totals are pushed.
     */
    private int mPeriods = 0;
    private int total = 0;
    private String periodId;
    /**
     * Rows shown and counted, starting at 10. It must not exceed periods.size(), since initData
     * and getView index periods directly.
     */
    private int number = 10;
    private NumKeyboardPopView numKeyboardPopView;
    private static final String TAG = "ZhuiHaoActivity";

    /**
     * The period list must hold at least number (10) entries, because initData reads that many.
     * refresh(periods) runs before context is set; it only copies the list and notifies. The
     * amount text zhushu×20×muil equals the ten seeded row amounts of zhushu×2×muil summed.
     */
    public MPSeniorChaseAdapter(List<Period> periods, Context context, String gid, List<CastCode> codeList, int type, int zhushu, int muil){
        refresh(periods);
        this.context = context;
        this.gid = gid;
        this.codeList = codeList;
        this.type = type;
        this.zhushu = zhushu;
        this.muil = muil;
        initData(gid,codeList,muil);
        // The summary figures below derive from multipleMap.size(), which equals number once
        // initData has run.
        if(context instanceof MPZhuiHaoActivity){
            ((MPZhuiHaoActivity)context).setMatchNoText("共追"+number+"期",true);
            ((MPZhuiHaoActivity)context).setPrincipalNoText("共"+zhushu*20*muil+"元",true);
            ((MPZhuiHaoActivity)context).setPeriod(multipleMap.size(),true);
            ((MPZhuiHaoActivity)context).setMatch(multipleMap.size() * 2 * zhushu * muil,true);
            ((MPZhuiHaoActivity)context).setMuil(multipleMap.size() * 2);
            ((MPZhuiHaoActivity)context).setPeriodsMap(periodMap,true);
            ((MPZhuiHaoActivity)context).setMulMap(multipleMap,true);
        }
    }

    /**
     * 返回表中元素的个数
     */
    @Override
    public int getCount() {
        // Uses number rather than periods.size(), so only the first number periods are listed
        // until refresh() grows it.
        return number;
    }

    @Override
    public Object getItem(int pos) {
        return periods.get(pos);
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    //返回展示的View
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // Views are inflated and looked up only when no recycled view is offered. A recycled row
        // reuses the ViewHolder in its tag, so everything below must be set on every call to avoid
        // stale values.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_mp_zhuitou_content, null, false);//获取自定义好的item的ui布局
            viewHolder.issue = (TextView) convertView
                    .findViewById(R.id.item_mp_zhuihao_issue);
            viewHolder.add = (TextView) convertView
                    .findViewById(R.id.item_mp_zhuihao_add_tv);
            viewHolder.lose = (TextView) convertView
                    .findViewById(R.id.item_mp_zhuihao_lost_tv);
            viewHolder.edit = (TextView) convertView
                    .findViewById(R.id.item_mp_zhuihao_edit);
            viewHolder.benjin = (TextView) convertView
                    .findViewById(R.id.item_mp_zhuihao_benjin);
            viewHolder.mainrootll = (LinearLayout) convertView
                    .findViewById(R.id.item_zhuihao_main_item);
            viewHolder.serial = (TextView) convertView
                    .findViewById(R.id.item_mp_zhuihao_serial);
            viewHolder.data = (TextView)convertView.findViewById(R.id.item_mp_data);
            convertView.setTag(viewHolder);//将布局与ViewHolder绑定
        } else {
            viewHolder = (ViewHolder) convertView
                    .getTag();//获取ViewHolder对象
        }
        Period period = periods.get(position);
        // Even positions are white and odd positions use the colour resource, so row 0 is white
        // and row 1 shaded.
        if (position % 2 == 0) {
            viewHolder.mainrootll.setBackgroundColor(Color.WHITE);
        } else {
            viewHolder.mainrootll
                    .setBackgroundResource(R.color.bet_query_jc_title_bg1);
        }
        viewHolder.serial.setText(""+(position + 1));
        // Writes the shared periodId field. Showing its last three characters requires each id to
        // be at least three characters long.
        periodId = period.getPeriodId();
        viewHolder.issue.setText(periodId.substring(periodId.length() - 3));
        //添加倍数监听器
        final ViewHolder holder = viewHolder;
        viewHolder.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //将edit控件里面显示的数值+1
                int mul = Integer.parseInt(holder.edit.getText().toString());
                // Steps up by one inside 0..1999, keeps 2000 at 2000 and resets negatives to 0.
                // For example, 1999 becomes 2000 and a further click leaves it there.
                if (mul >= 2000) {
                    mul = 2000;
                } else if (mul < 0) {
                    mul = 0;
                } else if (mul >= 0 && mul < 2000) {
                    mul += 1;
                }
                //辅助方法，用于更新初始值
                initDataChange(mul,position);
            }
        });
        //减号监听器
        viewHolder.lose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int mul = Integer.parseInt(holder.edit.getText().toString());
                // Steps down by one inside 1..2000, keeps 0 at 0, drops values above 2000 to 2000
                // and resets negatives to 0.
                if (mul > 2000) {
                    mul = 2000;
                } else if (mul < 0) {
                    mul = 0;
                } else if (mul > 0 && mul <= 2000) {
                    mul -= 1;
                }
                initDataChange(mul,position);
            }
        });
        //监听显示自定义键盘
        viewHolder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DebugLogUtil.e("打开自定义键盘");
                // A new popup bound to this row's edit view is made on each tap, and the value is
                // read back only when onKeyDone fires.
                numKeyboardPopView = new NumKeyboardPopView(context, holder.edit, new OnKeyClickListener() {
                    @Override
                    public void onKeyDone() {
                        DebugLogUtil.e("键盘消失了，最后的数字是"+holder.edit.getText().toString());
                        int mul = Integer.parseInt(holder.edit.getText().toString());
                        // Typed values are clamped to 0..2000 rather than stepped, e.g. 2500
                        // becomes 2000.
                        if (mul < 0) {
                            mul = 0;
                        } else if (mul > 2000) {
                            mul = 2000;
                        }
                        initDataChange(mul,position);
                    }

                });
                numKeyboardPopView.showAsDropDown(holder.edit);
            }
        });
        //当数据改变的时候进行数据获取（初始值）
        if(amountMap.get(position) == null || multipleMap.get(position) == null){
            // Rows with no map entry show 0 for both multiplier and amount. These include rows
            // added by refresh() and rows set to 0 and removed.
            viewHolder.edit.setText("" + 0);
            viewHolder.benjin.setText("" + 0);
        }else{
            viewHolder.edit.setText("" + String.valueOf(multipleMap.get(position)));
            viewHolder.benjin.setText("" + String.valueOf(amountMap.get(position)));
        }
        String endTime = period.getEndTime();
        // Shows the eleven characters that end three before the end. For a 19-character end time
        // this is characters 5 through 15, and the end time must be at least 14 characters long.
        viewHolder.data.setText(endTime.substring(endTime.length()-14,endTime.length()-3));
        return convertView;
    }

    /**
     * Stored in the row's tag so findViewById runs only when a row is first inflated.
     */
    class ViewHolder {
        private TextView serial;//序号
        private TextView issue;//期号
        private TextView add;//添加
        private TextView lose;//减少
        private TextView edit;//可编辑文本
        private TextView benjin;//本金
        private TextView data;
        private LinearLayout mainrootll;
    }

    /**
     * Copies the given periods into an ArrayList owned by the adapter. Number and the three maps
     * are left unchanged, so their positions now point into the new list.
     */
    public void refresh(List<Period> period) {
        if (periods == null) {
            periods = new ArrayList<>();
        }
        periods.clear();
        periods.addAll(period);
        notifyDataSetChanged();
    }

    /**
     * Shows ten more rows, capped at the list size, e.g. 10 of 25 becomes 20, then 25. The new
     * rows get no map entries, so they show 0 and count toward no total until edited.
     */
    public void refresh(){
        number += 10;
        if(number > periods.size()){
            number = periods.size();
        }
        notifyDataSetChanged();
    }

    /**
     * Sets the row count and reseeds every shown row with the default multiplier muil, discarding
     * manual edits; number must not exceed periods.size(). The amount text 2×number×zhushu×muil is
     * the sum of the seeded row amounts.
     */
    public void refresh(int number){
        if(this.number != number){
            this.number = number;
        }
        multipleMap.clear();
        amountMap.clear();
        periodMap.clear();
        initData(gid,codeList,muil);
        if(context instanceof MPZhuiHaoActivity){
            ((MPZhuiHaoActivity)context).setMatchNoText("共追"+number+"期",true);
            ((MPZhuiHaoActivity)context).setPrincipalNoText("共"+2*number*zhushu*muil+"元",true);
            ((MPZhuiHaoActivity)context).setPeriod(multipleMap.size(),true);
            ((MPZhuiHaoActivity)context).setMatch(multipleMap.size() * 2 * zhushu  * muil,true);
            ((MPZhuiHaoActivity)context).setMuil(multipleMap.size() * 2);
            ((MPZhuiHaoActivity)context).setPeriodsMap(periodMap,true);
            ((MPZhuiHaoActivity)context).setMulMap(multipleMap,true);
        }
        notifyDataSetChanged();
    }

    /**
     * Stores the new multiplier and its amount for the row, then recomputes the totals over all
     * rows below number. Example with zhushu 3 and rows 0..2 at 2, 0 and 5: the total is 7, two
     * periods count and the amount text is 2×7×3 = 42. Row 1 also drops out of all three maps.
     */
    private void initDataChange(int mul,int position){
        multipleMap.put(position,mul);
        amountMap.put(position,mul*2*zhushu);
        for(int i = 0 ; i < number ; i++){
            if(multipleMap.get(i)==null || amountMap.get(i)==null){
                continue;
            }
            Integer integer = multipleMap.get(i);
            total += integer;
            // Positive rows are counted and get their period id, while rows at 0 or below are
            // removed. Removal is how a row set to 0 leaves the summary.
            if(integer > 0) {
                mPeriods += 1;
                periodMap.put(i, periods.get(i).getPeriodId());
            }else if(integer <= 0){
                periodMap.remove(i);
                multipleMap.remove(i);
                amountMap.remove(i);
            }
        }

        if(context instanceof MPZhuiHaoActivity){
            ((MPZhuiHaoActivity)context).setMatchNoText("共追"+mPeriods+"期",true);
            ((MPZhuiHaoActivity)context).setPrincipalNoText("共"+2*total*zhushu+"元",true);
            ((MPZhuiHaoActivity)context).setPeriod(mPeriods,true);
            ((MPZhuiHaoActivity)context).setMatch(total * 2 * zhushu,true);
            ((MPZhuiHaoActivity)context).setMuil(total);
            ((MPZhuiHaoActivity)context).setPeriodsMap(periodMap,true);
            ((MPZhuiHaoActivity)context).setMulMap(multipleMap,true);
            // Cleared only after being pushed, so the next call starts its sums from zero.
            if(mPeriods != 0){
                mPeriods=0;
            }
            if(total !=0){
                total=0;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * For each of the first number rows, stores multiplier muil, amount zhushu×2×muil and the
     * row's period id, overwriting existing entries.
     */
    private void initData(String gid, List<CastCode> codeList, int muil) {
        for (int i = 0; i < number; i++) {
            Period period = periods.get(i);
            String periodId = period.getPeriodId();
            periodMap.put(i,periodId);
            multipleMap.put(i, muil);
            amountMap.put(i,zhushu * 2 * muil);
        }
    }


}
