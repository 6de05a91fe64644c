/*
 * Shows a fixed, scrollable list of banks, each with four amount strings, built entirely in code.
 * onCreate inflates the layout, initView binds the header and list and wires the back button, then
 * loadData builds BankBean rows and hands them to BankAdapter. The adapter picks one of two row
 * layouts for each bean from its type field and reuses recycled rows through view holders stored
 * as view tags. initView must run before loadData because loadData writes to titleTv and bankLv.
 */
package com.prirara.activity.recharge.sft;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.prirara.base.BaseActivity;
import com.prirara.ui.CodeListView;
import com.elvito.PriraraAndroid.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the bank list; all row data lives in memory and nothing is fetched from outside the class.
 */
public class SftBankActivity extends BaseActivity {

    private ImageView    backImg;

    private TextView     titleTv;
    private CodeListView bankLv;

    /**
     * Row type codes compared against BankBean.getType(); they must stay within 0 to 1 because
     * getViewTypeCount() returns 2 and the list uses these values directly as view-type indexes.
     */
    private final int    TYPE_DAIJI       = 1;
    private final int    TYPE_ALL         = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sft_bank);
        initView();
        loadData();
    }

    private void initView() {
        titleTv = (TextView) findViewById(R.id.label_center);
        bankLv = (CodeListView) findViewById(R.id.lv_bank);
        backImg = (ImageView) findViewById(R.id.header_back);
        // The shared header's back image is hidden by default in some layouts, so it is made
        // visible here and closes this screen with finish().
        backImg.setVisibility(View.VISIBLE);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        // Scrolls the outer ScrollView to 20 pixels from the top with no horizontal offset;
        // smoothScrollTo animates the move instead of jumping.
        ScrollView sv = (ScrollView) findViewById(R.id.sc_main);
        sv.smoothScrollTo(0, 20);
    }

    private void loadData() {
        titleTv.setText("银行卡支持列表");

        // Rows appear on screen in the order they are added, since the adapter reads the list by
        // position. The first eleven entries use type 0 and fill all four amount strings.
        List<BankBean> bankList = new ArrayList<BankBean>();
        bankList.add(new BankBean("工商银行", 0, "2,000", "10,000", "5,000", "10,000"));
        bankList.add(new BankBean("农业银行", 0, "5,000", "5,000", "5,000", "10,000"));
        bankList.add(new BankBean("建设银行", 0, "5,000", "10,000", "5,000", "10,000"));
        bankList.add(new BankBean("招商银行", 0, "5,000", "10,000", "5,000", "10,000"));
        bankList.add(new BankBean("中国银行", 0, "1,000", "5,000", "1,000", "5,000"));
        bankList.add(new BankBean("光大银行", 0, "5,000", "5,000", "5,000", "5,000"));
        bankList.add(new BankBean("民生银行", 0, "5,000", "5,000", "1,000", "5,000"));
        bankList.add(new BankBean("邮政储蓄银行", 0, "5,000", "5,000", "5,000", "10,000"));
        bankList.add(new BankBean("平安银行", 0, "5,000", "10,000", "5,000", "5,000"));
        bankList.add(new BankBean("浦发银行", 0, "5,000", "5,000", "5,000", "5,000"));
        bankList.add(new BankBean("华夏银行", 0, "5,000", "5,000", "5,000", "5,000"));

        // From here on every entry uses type 1 with empty strings for the jj fields, so only the
        // two dj amounts carry data; the type-1 row reads just those two.
        bankList.add(new BankBean("中信银行", 1, "", "", "5,000", "10,000"));
        bankList.add(new BankBean("交通银行", 1, "", "", "5,000", "10,000"));
        bankList.add(new BankBean("广发银行", 1, "", "", "5,000", "10,000"));
        bankList.add(new BankBean("兴业银行", 1, "", "", "5,000", "10,000"));
        bankList.add(new BankBean("北京银行", 1, "", "", "5,000", "10,000"));
        bankList.add(new BankBean("上海银行", 1, "", "", "5,000", "10,000"));
        bankList.add(new BankBean("东亚银行", 1, "", "", "5,000", "10,000"));
        bankList.add(new BankBean("宁波银行", 1, "", "", "5,000", "10,000"));
        bankList.add(new BankBean("长沙银行", 1, "", "", "5,000", "10,000"));
        bankList.add(new BankBean("承德银行", 1, "", "", "5,000", "10,000"));
        bankList.add(new BankBean("南京银行", 1, "", "", "5,000", "10,000"));
        bankList.add(new BankBean("南昌银行", 1, "", "", "5,000", "10,000"));
        bankList.add(new BankBean("齐鲁银行", 1, "", "", "5,000", "10,000"));
        bankList.add(new BankBean("九江银行", 1, "", "", "5,000", "10,000"));
        bankList.add(new BankBean("兰州银行", 1, "", "", "5,000", "10,000"));
        bankList.add(new BankBean("龙江银行", 1, "", "", "5,000", "10,000"));
        bankList.add(new BankBean("青海银行", 1, "", "", "5,000", "10,000"));
        bankList.add(new BankBean("徽商银行", 1, "", "", "5,000", "10,000"));
        bankList.add(new BankBean("河北银行", 1, "", "", "5,000", "10,000"));
        bankList.add(new BankBean("杭州银行", 1, "", "", "5,000", "10,000"));
        bankList.add(new BankBean("锦州银行", 1, "", "", "5,000", "10,000"));
        bankList.add(new BankBean("重庆银行", 1, "", "", "5,000", "10,000"));
        bankList.add(new BankBean("大连银行", 1, "", "", "5,000", "10,000"));
        bankList.add(new BankBean("贵阳银行", 1, "", "", "5,000", "10,000"));
        bankList.add(new BankBean("广州银行", 1, "", "", "5,000", "10,000"));
        bankList.add(new BankBean("上饶银行", 1, "", "", "5,000", "10,000"));
        bankList.add(new BankBean("江苏银行", 1, "", "", "5,000", "10,000"));
        bankList.add(new BankBean("潍坊银行", 1, "", "", "5,000", "10,000"));
        bankList.add(new BankBean("温州银行", 1, "", "", "5,000", "10,000"));

        bankList.add(new BankBean("哈尔滨银行", 1, "", "", "5,000", "10,000"));
        bankList.add(new BankBean("鄂尔多斯银行", 1, "", "", "5,000", "10,000"));
        bankList.add(new BankBean("威海市商业银行", 1, "", "", "5,000", "10,000"));
        bankList.add(new BankBean("宜昌市商业银行", 1, "", "", "5,000", "10,000"));
        bankList.add(new BankBean("福建省农村信用社", 1, "", "", "5,000", "10,000"));
        bankList.add(new BankBean("广州农村商业银行", 1, "", "", "5,000", "10,000"));
        bankList.add(new BankBean("重庆农村商业银行", 1, "", "", "5,000", "10,000"));
        bankList.add(new BankBean("湖南省农村信用社", 1, "", "", "5,000", "10,000"));
        bankList.add(new BankBean("江阴农村商业银行", 1, "", "", "5,000", "10,000"));
        bankList.add(new BankBean("上海农村商业银行", 1, "", "", "5,000", "10,000"));
        bankList.add(new BankBean("顺德农村商业银行", 1, "", "", "5,000", "10,000"));
        bankList.add(new BankBean("乌鲁木齐商业银行", 1, "", "", "5,000", "10,000"));
        bankList.add(new BankBean("浙江稠州商业银行", 1, "", "", "5,000", "10,000"));
        bankList.add(new BankBean("浙江泰隆商业银行", 1, "", "", "5,000", "10,000"));
        bankList.add(new BankBean("浙江民泰商业银行", 1, "", "", "5,000", "10,000"));
        bankList.add(new BankBean("尧都农村商业银行", 1, "", "", "5,000", "10,000"));
        bankList.add(new BankBean("吴江农村商业银行", 1, "", "", "5,000", "10,000"));

        // The adapter keeps a reference to this list, not a copy, so later changes to the list
        // would need the adapter to be notified before they show.
        bankLv.setAdapter(new BankAdapter(bankList));
    }

    /**
     * Maps each BankBean to one of two row layouts chosen by its type, recycling rows through view
     * holders kept in each row's tag.
     */
    class BankAdapter extends BaseAdapter {

        private List<BankBean> bankList;

        /**
         * Takes a raw List that is assigned unchecked to List<BankBean>; elements of any other
         * class would only fail later, with a ClassCastException in getView or getItemViewType.
         */
        public BankAdapter(List bankList) {
            this.bankList = bankList;
        }

        /**
         * Returns the bean's type unchanged, so the list keeps separate recycling pools: a row
         * inflated for a type-0 bean is only handed back for another type-0 position, which is
         * what makes the tag casts in getView hold.
         */
        @Override
        public int getItemViewType(int position) {
            BankBean bb = bankList.get(position);
            return bb.getType();
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        /**
         * One row per bean; an empty list shows no rows.
         */
        @Override
        public int getCount() {
            return bankList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Trace for the twelfth bean: its type is 1, so the second branch runs, inflates
         * listitem_sft_bank_jj if no recycled row is given, and fills dbTv and drTv from the dj
         * getters, showing "5,000" and "10,000".
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BankBean bb = bankList.get(position);
            int type = bb.getType();
            if (type == TYPE_ALL) {
                TypeAllViewHolder tvh1 = null;
                // A null convertView means no recycled row of this type is available, so a fresh
                // row is inflated and its child views are looked up once and cached in the holder.
                if (convertView == null) {
                    tvh1 = new TypeAllViewHolder();
                    convertView = LayoutInflater.from(SftBankActivity.this).inflate(R.layout.listitem_sft_bank_all, null);
                    tvh1.bankNameTv = (TextView) convertView.findViewById(R.id.tv_bank_name);
                    tvh1.jjDbTv = (TextView) convertView.findViewById(R.id.tv_jj_db);
                    tvh1.jjDrTv = (TextView) convertView.findViewById(R.id.tv_jj_dr);
                    tvh1.djDbTv = (TextView) convertView.findViewById(R.id.tv_dj_db);
                    tvh1.djDrTv = (TextView) convertView.findViewById(R.id.tv_dj_dr);

                    // Storing the holder as the tag lets later reuse of this row skip the
                    // findViewById lookups.
                    convertView.setTag(tvh1);
                } else {
                    // Recycled rows only come from the same view type, so this tag is a
                    // TypeAllViewHolder.
                    tvh1 = (TypeAllViewHolder) convertView.getTag();
                }
                // Every field is rewritten on each call because a recycled row still shows the
                // previous bean's values.
                tvh1.bankNameTv.setText(bb.getBankName());
                tvh1.jjDbTv.setText(bb.getJjDbMoney());
                tvh1.jjDrTv.setText(bb.getJjDrMoney());
                tvh1.djDbTv.setText(bb.getDjDbMoney());
                tvh1.djDrTv.setText(bb.getDjDrMoney());
            } else if (type == TYPE_DAIJI) {
                TypeDjViewHolder tvh2 = null;
                if (convertView == null) {
                    tvh2 = new TypeDjViewHolder();
                    convertView = LayoutInflater.from(SftBankActivity.this).inflate(R.layout.listitem_sft_bank_jj, null);
                    tvh2.bankNameTv = (TextView) convertView.findViewById(R.id.tv_bank_name);
                    tvh2.dbTv = (TextView) convertView.findViewById(R.id.tv_db);
                    tvh2.drTv = (TextView) convertView.findViewById(R.id.tv_dr);
                    tvh2.cardTypeTv = (TextView) convertView.findViewById(R.id.tv_card_type);

                    convertView.setTag(tvh2);
                } else {
                    tvh2 = (TypeDjViewHolder) convertView.getTag();
                }
                tvh2.bankNameTv.setText(bb.getBankName());
                if (bb.getType() == TYPE_DAIJI) {
                    tvh2.cardTypeTv.setText("贷记卡");
                    tvh2.dbTv.setText(bb.getDjDbMoney());
                    tvh2.drTv.setText(bb.getDjDrMoney());
                } else {
                    tvh2.cardTypeTv.setText("借记卡");
                    tvh2.dbTv.setText(bb.getJjDbMoney());
                    tvh2.drTv.setText(bb.getJjDrMoney());
                }
            }

            // For a type other than 0 or 1 neither branch runs and convertView is returned as
            // received, which may be null.
            return convertView;
        }

        /**
         * Caches the name, card-type and two amount text views of the type-1 row layout.
         */
        class TypeDjViewHolder {
            TextView bankNameTv;
            TextView dbTv;
            TextView drTv;
            TextView cardTypeTv;
        }

        /**
         * Caches the name and four amount text views of the type-0 row layout.
         */
        class TypeAllViewHolder {
            TextView bankNameTv;
            TextView jjDbTv;
            TextView jjDrTv;
            TextView djDbTv;
            TextView djDrTv;
        }
    }

    /**
     * Row data that is only read after construction: a name, a row type code and four preformatted
     * amount strings shown verbatim, so commas in values like "2,000" are displayed as written and
     * never parsed.
     */
    class BankBean {
        private String bankName;
        private int    type;
        private String jjDbMoney;
        private String jjDrMoney;
        private String djDbMoney;
        private String djDrMoney;

        /**
         * loadData passes empty strings for amounts a row does not use, so every getter returns a
         * non-null string.
         */
        public BankBean(String bankName, int type, String jjDbMoney, String jjDrMoney, String djDbMoney, String djDrMoney) {
            this.bankName = bankName;
            this.type = type;
            this.jjDbMoney = jjDbMoney;
            this.jjDrMoney = jjDrMoney;
            this.djDbMoney = djDbMoney;
            this.djDrMoney = djDrMoney;
        }

        public String getBankName() {
            return bankName;
        }

        public int getType() {
            return type;
        }

        public String getJjDbMoney() {
            return jjDbMoney;
        }

        public String getJjDrMoney() {
            return jjDrMoney;
        }

        public String getDjDbMoney() {
            return djDbMoney;
        }

        public String getDjDrMoney() {
            return djDrMoney;
        }
    }

}
