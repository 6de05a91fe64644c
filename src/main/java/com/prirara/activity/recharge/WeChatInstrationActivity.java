/*
 * Shows a fixed table of bank limits for WeChat recharge in a ListView. initParams builds the rows
 * as CreditBean pairs, each holding a left-column and a right-column bank with one or two limit
 * strings. loadData wraps that list in CreditAdapter, so it must run after both initParams and
 * initView, which finds bankLv. The adapter reuses row views through a ViewHolder and hides the
 * second limit line when a bank has only one entry.
 */
package com.prirara.activity.recharge;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.prirara.base.BaseActivity;
import com.prirara.util.ViewUtil;
import com.elvito.PriraraAndroid.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:微信充值说明页面
 */
public class WeChatInstrationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 返回按钮
     */
    private ImageButton backBtn;
    /**
     * 标题
     */
    private TextView titleTv;
    private ListView bankLv;

    private List<CreditBean> mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat_instration);
        initParams();
        initView();
        loadData();
    }

    private void initParams() {
        mList = new ArrayList<>();
        // Each row pairs two banks independently: the left and right columns list the banks in
        // different orders with their own limits, so row 2 has 建设银行 on the left and 招商银行 on the
        // right. Every limit array has at least one element, which getView relies on when it reads
        // index 0.
        mList.add(new CreditBean("工商银行", new String[]{"1W元/笔", "5W元/日"}, "工商银行", new String[]{"1W元/笔", "1W元/日"}));
        mList.add(new CreditBean("建设银行", new String[]{"1W元/笔", "1W元/日"}, "招商银行", new String[]{"3W元/笔", "3W元/日"}));
        mList.add(new CreditBean("农业银行", new String[]{"5000元/笔", "5000元/日"}, "农业银行", new String[]{"5000元/笔", "5000元/日"}));
        mList.add(new CreditBean("中国银行", new String[]{"1W元/笔", "1W元/日"}, "建设银行", new String[]{"5W元/笔", "5W元/日"}));
        // A single-element array such as {"无限制"} makes getView hide the second limit line for that
        // cell.
        mList.add(new CreditBean("光大银行", new String[]{"5W元/笔", "5W元/日"}, "中国银行", new String[]{"无限制"}));
        mList.add(new CreditBean("广发银行", new String[]{"3W元/笔", "3W元/日"}, "广发银行", new String[]{"3W元/笔", "3W元/日"}));
        mList.add(new CreditBean("招商银行", new String[]{"3W元/笔", "3W元/日"}, "光大银行", new String[]{"4W元/笔", "4W元/日"}));
        mList.add(new CreditBean("交通银行", new String[]{"5W元/笔", "5W元/日"}, "交通银行", new String[]{"2W元/笔", "2W元/日"}));
        mList.add(new CreditBean("邮储银行", new String[]{"5000元/笔", "5000元/日"}, "华夏银行", new String[]{"1W元/笔", "1W元/日"}));
        mList.add(new CreditBean("中信银行", new String[]{"5W元/笔", "5W元/日"}, "兴业银行", new String[]{"3W元/笔", "无限制/日"}));
        mList.add(new CreditBean("民生银行", new String[]{"3W元/笔", "3W元/日"}, "中信银行", new String[]{"无限制"}));
        mList.add(new CreditBean("兴业银行", new String[]{"2W元/笔", "2W元/日"}, "民生银行", new String[]{"2W元/笔", "2W元/日"}));
        mList.add(new CreditBean("平安银行", new String[]{"5W元/笔", "5W元/日"}, "浦发银行", new String[]{"5W元/笔", "5W元/日"}));
        mList.add(new CreditBean("浦发银行", new String[]{"30W元/笔", "50W元/日"}, "宁波银行", new String[]{"3000元/笔", "3000元/日"}));
        mList.add(new CreditBean("华夏银行", new String[]{"10W元/笔", "10W元/日"}, "邮储银行", new String[]{"2W元/笔", "5W元/日"}));
    }

    private void initView() {
        backBtn = (ImageButton) findViewById(R.id.back_btn);
        titleTv = (TextView) findViewById(R.id.header_title);
        bankLv = (ListView) findViewById(R.id.lv_bank);
        titleTv.setText("微信充值说明");
        backBtn.setOnClickListener(this);
    }

    /**
     * 加载数据
     */
    private void loadData() {
        bankLv.setAdapter(new CreditAdapter(mList));
    }

    class CreditAdapter extends BaseAdapter {

        /**
         * Holds the reference it was given, so the adapter and the activity share one list.
         */
        private List<CreditBean> mList;

        public CreditAdapter(List<CreditBean> mList) {
            this.mList = mList;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int i) {
            return mList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the id, since rows have no other identity.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // Inflates only when no recycled view is offered. Recycled rows reuse the holder
            // stored in their tag, which avoids repeating the findViewById calls.
            if (view == null) {
                view = LayoutInflater.from(WeChatInstrationActivity.this).inflate(R.layout.item_wechat_instration, null, false);
                viewHolder = new ViewHolder();

                viewHolder.item0Tv = (TextView) view.findViewById(R.id.tv_item_0);
                viewHolder.item0credit0Tv = (TextView) view.findViewById(R.id.tv_item_0_credit_0);
                viewHolder.item0credit1Tv = (TextView) view.findViewById(R.id.tv_item_0_credit_1);

                viewHolder.item1Tv = (TextView) view.findViewById(R.id.tv_item_1);
                viewHolder.item1credit0Tv = (TextView) view.findViewById(R.id.tv_item_1_credit_0);
                viewHolder.item1credit1Tv = (TextView) view.findViewById(R.id.tv_item_1_credit_1);

                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();

            }
            CreditBean bean = mList.get(i);
            viewHolder.item0Tv.setText(bean.getBank_O());
            viewHolder.item1Tv.setText(bean.getBank_1());
            // The second limit line shows only when the array has two entries. For example, index
            // 4 has right-bank limits {"无限制"}, so item1credit1Tv is hidden and its text set to
            // empty.
            ViewUtil.setViewVisible(bean.getBank_0_Credits().length > 1, viewHolder.item0credit1Tv);
            ViewUtil.setViewVisible(bean.getBank_1_Credits().length > 1, viewHolder.item1credit1Tv);
            viewHolder.item0credit0Tv.setText(bean.getBank_0_Credits()[0]);
            // Also blanking the text keeps a recycled row from carrying over the previous row's
            // second limit.
            viewHolder.item0credit1Tv.setText(bean.getBank_0_Credits().length > 1 ? bean.getBank_0_Credits()[1] : "");
            viewHolder.item1credit0Tv.setText(bean.getBank_1_Credits()[0]);
            viewHolder.item1credit1Tv.setText(bean.getBank_1_Credits().length > 1 ? bean.getBank_1_Credits()[1] : "");

            return view;
        }

        class ViewHolder {
            /**
             * item文字
             */
            TextView item0Tv;
            TextView item0credit0Tv;
            TextView item0credit1Tv;
            TextView item1Tv;
            TextView item1credit0Tv;
            TextView item1credit1Tv;
        }
    }

    /**
     * Holds one table row: a left bank and a right bank, each with its limit strings. The arrays
     * are stored as passed, not copied.
     */
    class CreditBean {
        /**
         * bank_0
         */
        private String bank_O;
        /**
         * 限额_0
         */
        private String[] bank_0_Credits;
        /**
         * bank_1
         */
        private String bank_1;
        /**
         * 限额_1
         */
        private String[] bank_1_Credits;

        public CreditBean(String bank_O, String[] bank_0_Credits, String bank_1, String[] bank_1_Credits) {
            this.bank_O = bank_O;
            this.bank_0_Credits = bank_0_Credits;
            this.bank_1 = bank_1;
            this.bank_1_Credits = bank_1_Credits;
        }

        public String getBank_O() {
            return bank_O;
        }

        public String[] getBank_0_Credits() {
            return bank_0_Credits;
        }

        public String getBank_1() {
            return bank_1;
        }

        public String[] getBank_1_Credits() {
            return bank_1_Credits;
        }
    }

    @Override
    public void onClick(View view) {
        // Only the back button is registered with this listener, so only that id is handled.
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
        }
    }
}
