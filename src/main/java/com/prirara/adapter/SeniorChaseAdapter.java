/*
 * Lists the periods of a chase plan, one row per period, with its multiple, its own cost and the
 * running total. The user changes each multiple with plus and minus buttons or a pop-up number
 * keyboard. The multiples live in map and the cumulative cost in inputMap. A change goes from a
 * button through initPrinciple and initBonus to initActivityShow, which pushes the totals, the
 * chosen periods and their multiples to the hosting ZhuiHaoActivity. The refresh overloads change
 * how many rows show (number) and rebuild these maps. getView sets codeCoastPay and mBonusNum,
 * which initBonus then reads.
 */
package com.prirara.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirara.base.CastCode;
import com.prirara.base.ZhuiHaoActivity;
import com.prirara.bean.Period;
import com.prirara.config.ZhuiHaoConfig;
import com.prirara.ui.numKeyboard.NumKeyboardPopView;
import com.prirara.ui.numKeyboard.OnKeyClickListener;
import com.prirara.util.DebugLogUtil;
import com.prirara.util.DisplayUtil;
import com.elvito.PriraraAndroid.R;
import com.studio.jframework.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 追号适配器
 */

public class SeniorChaseAdapter extends BaseAdapter {
    private final static String TAG = "ZhuiHaoActivity";
    List<Period> periods;
    int size;
    /**
     * Row index to period id for the periods handed to the activity; after initActivityShow only
     * rows with a nonzero multiple stay.
     */
    private Map<Integer, String> periodMap = new HashMap<>();
    /**
     * Row index to multiple as text, filled only in initActivityShow and only for rows with a
     * nonzero multiple.
     */
    private Map<Integer, String> beishuMap = new HashMap<>();
    //倍数
    private Map<Integer, Integer> map;
    //追号总金额
    private Map<Integer, Integer> inputMap;
    //赚的钱
    private Map<Integer, Integer> profitMap;
    private Context context;
    /**
     * Number of rows shown. It starts at 10, grows by 5 in refresh() up to the period count, or is
     * set by the other refresh overloads.
     */
    private int number = 10;
    /**
     * Counter of rows with a nonzero multiple; it is set back to 0 after each use so the next
     * count starts from zero.
     */
    private int mPeriods = 0;
    private List<CastCode> codeList;
    private String gid;
    // 单倍注数
    private int zhushu;
    /**
     * Sum of the single-ticket prize of every code, rebuilt in getView and set back to 0 at the
     * end of initBonus.
     */
    private int mBonusNum = 0;
    //单注中奖金额
    private int mKPGameBonus;
    private NumKeyboardPopView numKeyboardPopView;
    // 单倍注数金额
    private int codeCoastPay;
    /**
     * Default multiple that initData uses whenever the maps are rebuilt.
     */
    private int muil = 1;
    private int type;

    /**
     * @param periods 接收数据
     * @param context context
     */
    public SeniorChaseAdapter(List<Period> periods, Context context, String gid, List<CastCode> codeList, int type, int mul, int zhushu) {
        // 接收数据
        refresh(periods);
        this.context = context;
        this.gid = gid;
        this.codeList = codeList;
        this.type = type;
        this.muil = mul;
        this.zhushu = zhushu;
        periodMap.clear();
        // 若用户未设置追号期数默认为10
        for (int i = 0; i < number; i++) {
            // The loop reads the first 10 periods, so the list passed in needs at least that many
            // entries or get throws.
            String periodId = periods.get(i).getPeriodId();
            periodMap.put(i, periodId);
        }
        // Builds the default multiples and cumulative costs before the totals below read inputMap.
        initData(gid, codeList, mul);

        // When the host is not a ZhuiHaoActivity, nothing is reported.
        if (context instanceof ZhuiHaoActivity) {
            if (mPeriods != 0) {
                mPeriods = 0;
            }
            ((ZhuiHaoActivity) context).setPrincipalNoText("共" + String.valueOf(inputMap.get(number - 1)) + "元", true);
            ((ZhuiHaoActivity) context).setMatchNoText("共追" + number + "期", true);
            //追号期数
            ((ZhuiHaoActivity) context).setPeriod(mPeriods, true);
            // 追号总金额
            ((ZhuiHaoActivity) context).setMatch(inputMap.get(number - 1), true);
            // 追号期
            ((ZhuiHaoActivity) context).setPeriodsMap(periodMap, true);
            // 追多少期每期多少倍
            ((ZhuiHaoActivity) context).setMulMap(map, true);
        }
    }

    // 刷新数据
    public void refresh(List<Period> period) {
        // The list is created here because the constructor calls this method before setting any
        // other field; later calls replace its content in place.
        if (periods == null) {
            periods = new ArrayList<>();
        }
        periods.clear();
        periods.addAll(period);
        notifyDataSetChanged();
    }

    public void refresh() {
        // Shows five more periods, capped at the list size; for example, 10 rows with 12 periods
        // becomes 12, not 15.
        number = number + 5;
        if (number > periods.size()) {
            number = periods.size();
        }
        // Recomputes the cumulative costs for the new row count. Rows past those initData filled
        // have no multiple and add nothing to the running total.
        initBonus(map, number - 1);
        notifyDataSetChanged();
    }

    /**
     * 设置倍数
     */
    public void refresh(Map gMap, Map inputgMap) {
        // The row count follows the size of the given multiple map, so periods must hold at least
        // that many entries for the loop below.
        if (number != gMap.size()) {
            number = gMap.size();
        }
        // Copies into the adapter's existing maps rather than keeping the caller's maps.
        map.clear();
        map.putAll(gMap);

        inputMap.clear();
        inputMap.putAll(inputgMap);

        periodMap.clear();
        for (int i = 0; i < number; i++) {
            periodMap.put(i, periods.get(i).getPeriodId());
        }

        setMap(number);
        notifyDataSetChanged();
    }

    /**
     * 点击改变追号期数的时候执行该方法
     */
    public void refresh(int number) {
        if (this.number != number) {
            this.number = number;
        }
        map.clear();
        inputMap.clear();
        profitMap.clear();
        // initData replaces map, inputMap and profitMap with new maps that hold the default
        // multiple for the first 20 rows, so every custom multiple is dropped.
        initData(gid, codeList, muil);
        periodMap.clear();
        // periodMap again lists every shown row, whatever its multiple.
        for (int i = 0; i < number; i++) {
            periodMap.put(i, periods.get(i).getPeriodId());
        }
        setMap(number);
        notifyDataSetChanged();
    }

    /**
     * Pushes the total of the last shown row, the period count text, the period ids and the
     * multiples to the activity. The cast assumes the context is a ZhuiHaoActivity.
     */
    private void setMap(int number) {
        if (mPeriods != 0) {
            mPeriods = 0;
        }
        ((ZhuiHaoActivity) context).setPrincipalNoText("共" + String.valueOf(inputMap.get(number - 1)) + "元", true);
        ((ZhuiHaoActivity) context).setMatchNoText("共追" + number + "期", true);
        ((ZhuiHaoActivity) context).setPeriod(mPeriods, true);
        ((ZhuiHaoActivity) context).setMatch(inputMap.get(number - 1), true);
        ((ZhuiHaoActivity) context).setPeriodsMap(periodMap, true);
        ((ZhuiHaoActivity) context).setMulMap(map, true);
    }

    @Override
    public int getCount() {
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Each row is inflated once and then reused through the ViewHolder stored as the view's
        // tag.
        if (convertView == null) {
            final ViewHolder holder = viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_rec_zhuitou_content, null, false);
            holder.issue = (TextView) convertView.findViewById(R.id.item_zhuihao_issue);
            holder.add = (TextView) convertView.findViewById(R.id.item_zhuihao_add_tv);
            holder.lose = (TextView) convertView.findViewById(R.id.item_zhuihao_lost_tv);
            holder.edit = (TextView) convertView.findViewById(R.id.item_zhuihao_edit);
            holder.benjin = (TextView) convertView.findViewById(R.id.item_zhuihao_benjin);
            holder.input = (TextView) convertView.findViewById(R.id.item_zhuihao_addUp);
            holder.profit = (TextView) convertView.findViewById(R.id.item_zhuihao_profit);
            holder.mainrootll = (LinearLayout) convertView.findViewById(R.id.item_zhuihao_main_item);
            holder.serial = (TextView) convertView.findViewById(R.id.item_zhuihao_serial);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final Period p = periods.get(position);
        // Even rows get a white background and odd rows a tinted one.
        if (position % 2 == 0) {
            viewHolder.mainrootll.setBackgroundColor(Color.WHITE);
        } else {
            viewHolder.mainrootll.setBackgroundResource(R.color.bet_query_jc_title_bg1);
        }
        LogUtils.d(TAG, "muil : " + muil);
        // 追号期数的序号
        viewHolder.serial.setText("" + (position + 1));
        String periodId = p.getPeriodId();
        // Only the last three characters of the period id are shown, so ids need at least three
        // characters.
        String pid = periodId.substring(periodId.length() - 3);
        // 期数
        viewHolder.issue.setText(pid + "期");
        // 单倍注数金额
        codeCoastPay = zhushu * 2;
        // mBonusNum is rebuilt from zero each time a row is drawn.
        if (mBonusNum != 0) {
            mBonusNum = 0;
        }
        // 得到中奖奖的金额
        if (codeList.size() > 0) {
            // Adds up the prize for every code from ZhuiHaoConfig. The profit below and the next
            // initBonus both use this sum.
            for (int i = 0; i < codeList.size(); i++) {
                CastCode appInvestCache = codeList.get(i);
                int playtype = appInvestCache.getPlaytype();
                String code = appInvestCache.getCode();
                mKPGameBonus = ZhuiHaoConfig.getKPGameBonus(gid, playtype, code);
                mBonusNum = mBonusNum + mKPGameBonus;
            }
        }
        final ViewHolder holder = viewHolder;
        viewHolder.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field must hold an integer or parseInt throws. Values of 2000 and above stay
                // at 2000, so 1999 becomes 2000 and 2000 stays.
                int mul = Integer.parseInt(holder.edit.getText().toString());
                if (mul >= 2000) {
                    mul = 2000;
                } else if (mul < 0) {
                    mul = 0;
                } else if (mul >= 0 && mul < 2000) {
                    mul++;
                }
                // 有倍数
                initPrinciple(position, mul);
            }
        });
        viewHolder.lose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 0 stays 0, 5 becomes 4, and values above 2000 are held at 2000.
                int mul = Integer.parseInt(holder.edit.getText().toString());
                if (mul > 2000) {
                    mul = 2000;
                } else if (mul < 0) {
                    mul = 0;
                } else if (mul > 0 && mul <= 2000) {
                    mul--;
                }
                // 有倍数
                initPrinciple(position, mul);
            }
        });
        // 键盘监听
        viewHolder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugLogUtil.e("打开自定义键盘");
                // A new keyboard pop-up is built on each tap, bound to this row's field.
                numKeyboardPopView = new NumKeyboardPopView(context, holder.edit, new OnKeyClickListener() {
                    @Override
                    public void onKeyDone() {
                        DebugLogUtil.e("键盘消失了，最后的数字是" + holder.edit.getText().toString());
                        // Reads the value the keyboard left in the field, which must parse as an
                        // integer.
                        int mul = Integer.parseInt(holder.edit.getText().toString());
                        if (mul < 0) {
                            mul = 0;
                        } else if (mul > 2000) {
                            mul = 2000;
                        }
                        // 负数为0，大于2000则为2000
                        initPrinciple(position, mul);
                    }
                });
                numKeyboardPopView.showAsDropDown(holder.edit);
            }
        });

        // This period's own cost is its multiple times codeCoastPay; for example, multiple 2 at 6
        // per multiple gives 12.
        if (map.get(position) != null) {
            viewHolder.edit.setText("" + String.valueOf(map.get(position)));
            viewHolder.benjin.setText((map.get(position) * codeCoastPay) + " ");
        } else {
            viewHolder.edit.setText("0");
            viewHolder.benjin.setText("0");
        }
        // 修改之前显示的样式
        if (codeList.size() > 1) {
            viewHolder.profit.setText("--");
        }
        if (inputMap.get(position) != null) {
            viewHolder.input.setText("" + String.valueOf(inputMap.get(position)));
            if (codeList.size() > 1) {
                viewHolder.profit.setText("--");
            } else if (map.get(position) != null) {
                // Profit is the summed prize times this row's multiple minus the running total up
                // to this row; for example, prize 20, multiple 2 and total 24 give 16元.
                viewHolder.profit.setText(DisplayUtil.getRedSpanned((mBonusNum * map.get(position) - inputMap.get(position)) + "元"));
            } else {
                viewHolder.profit.setText("--");
            }
        } else {
            viewHolder.input.setText("0");
            viewHolder.profit.setText("0");
        }
        return convertView;
    }

    /**
     * @param position 第几期
     * @param mul      倍数修改
     */
    private void initPrinciple(int position, int mul) {
        LogUtils.d(TAG, "mul : " + mul);
        // A negative value is ignored and leaves the stored multiple unchanged.
        if (!(mul < 0)) {
            map.put(position, mul);
        }
        //修改之后执行的方法
        initBonus(map, position);
        // Redraws the list so every row shows the new running totals.
        notifyDataSetChanged();
    }

    // 所有的倍数保存
    private void initBonus(Map<Integer, Integer> map, int position) {
        // Walks the shown rows with a running sum of multiples, and each row's cumulative cost is
        // codeCoastPay times that sum. For example, multiples 2, 1 and 3 at 6 per multiple give
        // 12, 18 and 36.
        int num = 0;
        int temp = 0;
        for (int i = 0; i < number; i++) {
            int ingeter;
            // A row with no stored multiple adds nothing but still gets the current total.
            if (map.get(i) != null) {
                num = map.get(i);
                temp = temp + num;// 总倍数
            }
            inputMap.put(i, codeCoastPay * temp);
            // profit=获得金额-多少注，则
            ingeter = mBonusNum - (codeCoastPay * temp);
            profitMap.put(i, ingeter);
        }
        initActivityShow(position);
        // Clears mBonusNum after use; getView sums it again on the next draw.
        if (temp != 0 || num != 0 || mBonusNum != 0) {
            mBonusNum = 0;
        }
    }

    private void initActivityShow(int position) {
        // Rebuilds both maps so they hold only rows with a nonzero multiple. Rows with multiple 0
        // are removed and not counted.
        periodMap.clear();
        beishuMap.clear();
        for (int j = 0; j < number; j++) {
            if (map.get(j) != null) {
                if (map.get(j) != 0) {
                    // For example, multiples 2, 0 and 1 count 2 periods and keep rows 0 and 2.
                    mPeriods++;
                    if (!periods.get(j).getPeriodId().equals(null)) {
                        periodMap.put(j, periods.get(j).getPeriodId());
                    }
                    if (map.get(j) != null) {
                        beishuMap.put(j, map.get(j).toString());
                    }
                } else {
                    periodMap.remove(j);
                    beishuMap.remove(j);
                }
            }
        }
        if (context instanceof ZhuiHaoActivity) {
            ((ZhuiHaoActivity) context).setMatchNoText("共追" + mPeriods + "期", true);
            if (mPeriods != 0) {
                mPeriods = 0;
            }
            ((ZhuiHaoActivity) context).setPrincipalNoText("共" + String.valueOf(inputMap.get(number - 1)) + "元", true);
            ((ZhuiHaoActivity) context).setPeriod(mPeriods, true);
            ((ZhuiHaoActivity) context).setMatch(inputMap.get(number - 1), true);
            ((ZhuiHaoActivity) context).setPeriodsMap(periodMap, true);
            LogUtils.d(TAG, "periodMap : " + periodMap.size());
            ((ZhuiHaoActivity) context).setMulMap(beishuMap, true);
            LogUtils.d(TAG, "beishuMap : " + beishuMap.size());
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * 初始化数据
     *
     * @param gid      支持的游戏ID
     * @param codeList List<CastCode>
     * @param muil     默认倍数
     */
    private void initData(String gid, List<CastCode> codeList, int muil) {
        LogUtils.d(TAG, "muil : " + muil);
        map = new HashMap<>();
        inputMap = new HashMap<>();
        //将倍数初始化成默认倍数，累计金额计算
        for (int i = 0; i < 20; i++) {
            map.put(i, muil);
            inputMap.put(i, (i + 1) * 2 * muil * zhushu);
        }
        // profitMap starts empty and initBonus fills it.
        profitMap = new HashMap<>();
    }

    /**
     * Holds a row's views so getView skips findViewById on reused rows.
     */
    class ViewHolder {
        private TextView issue, add, lose, edit, benjin, input, profit, serial;
        private LinearLayout mainrootll;
    }
}
