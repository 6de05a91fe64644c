/*
 * Shows a joint-purchase list in an expandable list, where each project is a group row and a
 * qualifying project has one child row for entering and buying shares. getGroupView fills the
 * summary row from the Project. getChildView builds the share controls, and their listeners clamp
 * the typed count to the project's remaining shares and show it as a percent. The buy button
 * passes a TradeBean to toPay, which checks login on a background thread and opens payment or
 * login on the handler's thread. onGroupExpanded keeps at most one group open by collapsing the
 * one it last recorded.
 */
package com.prirara.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirara.activity.account.login.UserLogin;
import com.prirara.activity.createproject.PayActivity;
import com.prirara.activity.main.HMZhanjiActivity;
import com.prirara.bean.NetDataBean;
import com.prirara.bean.Project;
import com.prirara.bean.TradeBean;
import com.prirara.bridge.GoHmDetailOnClickListener;
import com.prirara.config.GameConfig;
import com.prirara.config.SystemConfig;
import com.prirara.util.RWSharedPreferences;
import com.prirara.net.protocal.UserProtocal;
import com.prirara.ui.dialog.base.BaseDialog;
import com.prirara.ui.smoothProgressBar.HMCircleProgressView;
import com.prirara.util.PublicMethod;
import com.prirara.util.string.StringUtil;
import com.elvito.PriraraAndroid.R;
import com.studio.jframework.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 合买列表adapter
 */
public class ProjectExpandableAdapter extends BaseExpandableListAdapter {

    private static final String TAG = "ProjectExpandableAdapter";
    /**
     * Cached copy of projects.size(), set only in refresh and returned by getGroupCount.
     */
    int size = 0;
    /**
     * Records the single expanded group, with the key and the value both set to its position;
     * onGroupExpanded reads it to collapse the previous group.
     */
    SparseIntArray array = new SparseIntArray();
    /**
     * Created on the thread that builds the adapter, so toPay's login result is posted back to
     * that thread before it starts an activity.
     */
    Handler handler;
    List<Project> projects;
    Context context;
    LayoutInflater inflater;
    BaseDialog dialog;
    ExpandableListView expandableListView;
    RWSharedPreferences preferences;
    /**
     * The most recent login-check thread; toPay compares its posted result against this field to
     * drop results from older checks.
     */
    Thread checkLoginThread;

    /**
     * The context comes from the list view, and the BaseDialog is built once here and reused for
     * every validation message.
     */
    public ProjectExpandableAdapter(ExpandableListView expandableListView, LayoutInflater inflater,
                                    List<Project> projects) {
        super();
        this.expandableListView = expandableListView;
        this.handler = new Handler();
        this.context = expandableListView.getContext();
        this.preferences = new RWSharedPreferences(context, "key_user");
        this.inflater = inflater;
        this.dialog = new BaseDialog(context, "友情提示", "");
        refresh(projects);
    }

    /**
     * Copies the given items into the adapter's own list, so later changes to the caller's list
     * are not seen until refresh is called again. The first call, from the constructor, creates
     * that list. The cached size is updated before notifyDataSetChanged so the list view reads the
     * new group count.
     */
    public void refresh(List<Project> projects) {
        if (this.projects == null) {
            this.projects = new ArrayList<Project>();
        }
        this.projects.clear();
        this.projects.addAll(projects);
        this.size = this.projects.size();
        notifyDataSetChanged();
    }

    /**
     * Returns the whole group Project whatever the child position is, because a group has at most
     * one child.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return projects.get(groupPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Inflates a fresh row on every call and attaches new listeners, each holding its own
     * ChildHolder. The holder stores groupPosition so the listeners look up the matching Project's
     * lnum and nums when they fire.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View view, ViewGroup parent) {
        ChildHolder childHolder = new ChildHolder();
        view = inflater.inflate(R.layout.hm_list_expand_item, null);
        childHolder.hm_minus = (ImageView) view.findViewById(R.id.hm_minus);
        childHolder.hm_add = (ImageView) view.findViewById(R.id.hm_add);
        childHolder.hm_input = (EditText) view.findViewById(R.id.hm_input);
        childHolder.hm_percent = (TextView) view.findViewById(R.id.hm_percent);
        childHolder.button = (Button) view.findViewById(R.id.hm_buy);
        childHolder.groupPosition = groupPosition;

        childHolder.hm_input.addTextChangedListener(new HmBuyNumTextWatcher(childHolder));
        childHolder.hm_minus.setOnClickListener(new HmBuyMinusOnClickListener(childHolder));
        childHolder.hm_add.setOnClickListener(new HmBuyAddOnClickListener(childHolder));
        childHolder.button.setOnClickListener(new RgOnClick(childHolder, groupPosition));

        return view;
    }

    /**
     * Sets the message first, so the shared dialog shows the text for the current validation
     * failure.
     */
    protected void showXDialog(String msg) {
        dialog.setMessage(msg);
        dialog.showDialog();
        dialog.createOneButtonDialog();
    }

    /**
     * Only one login check is tracked at a time: a running earlier check is interrupted and
     * replaced before a new one starts.
     */
    private void toPay(final TradeBean tradeBean) {
        if (checkLoginThread != null && checkLoginThread.isAlive()) {
            checkLoginThread.interrupt();
            checkLoginThread = null;
        }

        checkLoginThread = new Thread(new Runnable() {
            @Override
            public void run() {
                final NetDataBean netBean = UserProtocal.getInstance().checkLogin(preferences);
                // Captured so the posted block can tell whether a newer toPay call has replaced
                // this thread by the time it runs.
                final Thread self = Thread.currentThread();

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Drops a stale result. For example, two quick taps start two threads, and
                        // only the second thread's answer opens a screen.
                        if (checkLoginThread != self) {
                            return;
                        }
                        Intent it = null;
                        // A result code of 0 goes straight to PayActivity. Any other code opens
                        // UserLogin and records PayActivity on the trade bean through setXClass,
                        // and both paths carry the bean under "key_trade".
                        if (netBean.getCode() == 0) {
                            it = new Intent(context, PayActivity.class);
                        } else {
                            it = new Intent(context, UserLogin.class);
                            tradeBean.setXClass(PayActivity.class);
                        }
                        it.putExtra("key_trade", tradeBean);
                        // NEW_TASK lets startActivity succeed even when the list view's context is
                        // not an Activity.
                        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                        context.startActivity(it);
                    }
                });
            }
        });
        checkLoginThread.start();
    }

    /**
     * A project has a child row only when it has at least one share left (lnum >= 1) and istate is
     * 1; otherwise the group cannot expand to a buy row.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        Project project = projects.get(groupPosition);
        if (project.getLnum() < 1 || project.getIstate() != 1) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return projects.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return size;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Reuses the recycled row and its HMHolde tag when one is given, so every field and listener
     * is reset for the current project on each call.
     */
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        HMHolde hmHolder = null;
        if (view == null) {
            view = inflater.inflate(R.layout.item_hm_view, null);
            hmHolder = new HMHolde(view);
            view.setTag(hmHolder);
        } else {
            hmHolder = (HMHolde) view.getTag();
        }
        final Project project = projects.get(groupPosition);
        LogUtils.d(TAG, "projects.toString() : " + project.toString());

        // Shows the top marker for projects with a positive iorder and hides it otherwise, so a
        // recycled row does not keep a marker from an earlier project.
        if (project.getIorder() > 0) {
            hmHolder.hm_top.setVisibility(View.VISIBLE);
        } else {
            hmHolder.hm_top.setVisibility(View.GONE);
        }
        hmHolder.hm_gid.setText(GameConfig
                .getGameName(projects.get(groupPosition).getGameId()));

        hmHolder.hmCircleProgressView.setProgress(project.getJindu());

        // The hint depends on pnum and jindu. A full project with pnum > 0 shows "(已清)保" plus a
        // rounded percent with no % sign. A pnum of 0 shows "进度". Otherwise it shows "保" plus the
        // percent and "%". For example, pnum 20 and nums 200 give round(2000.0/200) = 10, so the
        // hint is "保10%".
        if (project.getJindu() == 100 && project.getPnum() > 0) {
            hmHolder.hmCircleProgressView.setmTxtHint2("(已清)保"
                    + (int) (Math.round((project.getPnum() * 100.0) / project.getNums())));
        } else if (project.getPnum() == 0) {
            hmHolder.hmCircleProgressView.setmTxtHint2("进度");
        } else {
            hmHolder.hmCircleProgressView.setmTxtHint2("保"
                    + (int) (Math.round((project.getPnum() * 100.0) / project.getNums())) + "%");
        }

        hmHolder.hm_user_name.setText(projects.get(groupPosition).getCnickid());
        hmHolder.hm_money.setText(projects.get(groupPosition).getMoney() + "");
        hmHolder.hm_follower.setText(projects.get(groupPosition).getViews() + "");
        hmHolder.hm_left_money.setText(projects.get(groupPosition).getLnum() + "");
        PublicMethod.setRecordView(context, hmHolder.hm_record, project.getAunum());
        hmHolder.hm_level.setText(project.getAunum() + "级");
        // The detail arrow and the recommend group both open the same detail listener, which is
        // given the whole list and this position.
        hmHolder.detail.setOnClickListener(new GoHmDetailOnClickListener(context, projects, groupPosition));
        hmHolder.hm_recommond_group.setOnClickListener(new GoHmDetailOnClickListener(context, projects, groupPosition));

        // Tapping the nickname opens HMZhanjiActivity with the project's nickname, user id, game
        // id and the Project itself.
        hmHolder.hm_user_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HMZhanjiActivity.class);
                intent.putExtra(SystemConfig.USER_NAME, project.getCnickid());
                intent.putExtra(SystemConfig.USER_ID, project.getUserid());
                intent.putExtra(SystemConfig.GAME_TYPE, project.getGameId());
                intent.putExtra(SystemConfig.HM_PROJECT, project);
                context.startActivity(intent);
            }
        });

        return view;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
    }

    /**
     * Keeps only one group expanded. Say the array holds {1:1} and group 3 is expanded: get(3)
     * returns the default 0, so group 1 is collapsed and the array becomes {3:3}. Expanding 3
     * again finds 3, which is non-zero, and does nothing. Group 0 always reads 0, so expanding it
     * always runs the collapse pass.
     */
    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
        if (array.get(groupPosition) == 0) {
            int len = array.size();
            for (int i = 0; i < len; i++) {
                int _groupPosition = array.keyAt(i);
                if (_groupPosition != groupPosition) {
                    expandableListView.collapseGroup(_groupPosition);
                }
            }
            // Clearing before the put leaves exactly one entry, the group that was just expanded.
            array.clear();
            array.put(groupPosition, groupPosition);
        }
    }

    class GroupHolder {
        TextView hm_gid;
        TextView hm_jindu;
        TextView hm_user_name;
        TextView hm_money;
        TextView hm_follower;
        TextView hm_left_money;
        LinearLayout hm_record;
        TextView hm_baodi;
        ImageView detail;
        ImageView hm_top;
    }

    /**
     * Per-row state for a child view; groupPosition is fixed when the row is inflated and tells
     * every listener which Project to use.
     */
    class ChildHolder {
        ImageView hm_minus;
        ImageView hm_add;
        EditText hm_input;
        TextView hm_percent;
        Button button;
        int groupPosition;
    }

    class HmBuyNumTextWatcher implements TextWatcher {

        ChildHolder holder;

        public HmBuyNumTextWatcher(ChildHolder holder) {
            super();
            this.holder = holder;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        /**
         * Ignores blank or non-numeric input and clamps larger values to the project's lnum.
         * Calling setText inside this method triggers the watcher again, but the clamped value
         * equals max, so the second pass only updates the percent. For example, with lnum 50 and
         * nums 200, typing 80 becomes "50" and shows round(5000.0/200) = 25%.
         */
        @Override
        public void afterTextChanged(Editable s) {
            String str = s.toString().trim();
            if (StringUtil.isNotEmpty(str)) {
                int max = projects.get(holder.groupPosition).getLnum();
                int temp;
                try {
                    temp = Integer.valueOf(str);
                } catch (NumberFormatException e) {
                    return;
                }
                // Moving the cursor to the end after replacing the text keeps typing at the end of
                // the clamped number.
                if (temp > max) {
                    temp = max;
                    str = String.valueOf(max);
                    holder.hm_input.setText(str);
                    holder.hm_input.setSelection(str.length());
                }
                // The percent is measured against the project's total share count nums, not
                // against the remaining lnum.
                int percent = (int) Math.round((temp * 100.0 / projects
                        .get(holder.groupPosition).getNums()));
                holder.hm_percent.setText(percent + "%");
            }
        }
    }

    /**
     * Decrements the typed count by one. A value of 1 becomes "0", and 0 would become -1, so the
     * field is cleared instead. Blank and non-numeric text are left unchanged.
     */
    class HmBuyMinusOnClickListener implements View.OnClickListener {
        ChildHolder holder;

        public HmBuyMinusOnClickListener(ChildHolder holder) {
            super();
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            String str = holder.hm_input.getText().toString().trim();
            if (!StringUtil.isEmpty(str)) {
                try {
                    int temp = Integer.parseInt(str);
                    temp--;
                    if (temp < 0) {
                        holder.hm_input.setText("");
                    } else {
                        String newStr = String.valueOf(temp);
                        holder.hm_input.setText(newStr);
                        holder.hm_input.setSelection(newStr.length());
                    }
                } catch (Exception e) {

                }

            }

        }

    }

    /**
     * An empty field is set to the local value max, which is 2; otherwise the number goes up by
     * one. The text watcher then clamps the result to lnum, and non-numeric text is left
     * unchanged.
     */
    class HmBuyAddOnClickListener implements View.OnClickListener {
        ChildHolder holder;

        public HmBuyAddOnClickListener(ChildHolder holder) {
            super();
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            int max = 2;
            String str = holder.hm_input.getText().toString().trim();
            if (StringUtil.isEmpty(str)) {
                String newStr = String.valueOf(max);
                holder.hm_input.setText(newStr);
                holder.hm_input.setSelection(newStr.length());
            } else {
                try {
                    int temp = Integer.parseInt(str) + 1;
                    String newStr = String.valueOf(temp);
                    holder.hm_input.setText(newStr);
                    holder.hm_input.setSelection(newStr.length());
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * 合买认购点击事件
     */
    class RgOnClick implements View.OnClickListener {

        /**
         * The holder supplies the typed count, and _pos selects the Project for the trade.
         */
        ChildHolder holder;
        int _pos;

        public RgOnClick(ChildHolder holder, int pos) {
            super();
            this.holder = holder;
            this._pos = pos;
        }

        @Override
        public void onClick(View v) {
            // An empty field and a count below 1 show different messages; text that does not parse
            // leaves bnum at 0 and gets the second message.
            String bnumStr = holder.hm_input.getText().toString();
            if (StringUtil.isEmpty(bnumStr)) {
                showXDialog("请填写认购份数,至少1份");
            } else {
                int bnum = 0;
                try {
                    bnum = Integer.parseInt(bnumStr.trim());
                } catch (Exception e) {

                }
                // A valid count builds a TradeBean from the project's game id and cprojid, with
                // pay type 2 and the typed share count, and passes it to toPay, which does the
                // login check and navigation.
                if (bnum < 1) {
                    showXDialog("请正确填写认购份数,至少1份");
                } else {
                    Project project = projects.get(_pos);
                    TradeBean tradeBean = new TradeBean();
                    tradeBean.setGid(project.getGameId());
                    tradeBean.setHid(project.getCprojid());
                    tradeBean.setPayType(2);
                    tradeBean.setBnum(bnum);
                    toPay(tradeBean);
                }
            }
        }
    }

    /**
     * Holds the group row's view lookups, done once per inflated item_hm_view and reused through
     * the view tag.
     */
    class HMHolde {
        LinearLayout hm_recommond_group;
        LinearLayout hm_record;
        HMCircleProgressView hmCircleProgressView;
        ImageView hm_top;
        TextView hm_gid;
        TextView hm_user_name;
        TextView hm_money;
        TextView hm_follower;
        TextView hm_left_money;
        ImageView detail;
        TextView hm_level;

        public HMHolde(View view) {
            hm_recommond_group = (LinearLayout) view.findViewById(R.id.hm_recommend_group);
            hm_record = (LinearLayout) view.findViewById(R.id.ll_record);
            hm_top = (ImageView) view.findViewById(R.id.item_hm_center_recommend);
            hm_gid = (TextView) view.findViewById(R.id.hm_gid);
            hm_user_name = (TextView) view.findViewById(R.id.hm_user_name);
            hm_money = (TextView) view.findViewById(R.id.hm_money);
            hm_follower = (TextView) view.findViewById(R.id.hm_follower);
            hm_left_money = (TextView) view.findViewById(R.id.hm_left_money);
            detail = (ImageView) view.findViewById(R.id.touzhu_right_arrow);
            hmCircleProgressView = (HMCircleProgressView) view.findViewById(R.id.item_center_hm_circle);
            hm_level = (TextView) view.findViewById(R.id.item_hm_level);
        }
    }
}
