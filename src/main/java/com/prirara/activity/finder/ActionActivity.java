/*
 * Shows a pull-to-refresh list of event entries built from a JSON response and opens the chosen
 * entry in WebActivity. onCreate sets up the views, and loadData then parses on a background
 * thread, reusing the response held in Constants.huodongjson or fetching one if it is null. A
 * swipe waits one second and then calls loadDataFromNet, which always fetches. Both loads pass
 * their rows to showRows, which updates `list` on the main thread and calls initList to hide the
 * progress dialog, stop the spinner and attach a new adapter.
 */
package com.prirara.activity.finder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.prirara.activity.common.WebActivity;
import com.prirara.base.BaseActivity;
import com.prirara.bean.NewsBean;
import com.prirara.config.ProtocolConfig;
import com.prirara.constant.Constants;
import com.prirara.net.newtransaction.LoginInterface;
import com.prirara.util.DisplayUtil;
import com.prirara.util.ViewUtil;
import com.elvito.PriraraAndroid.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActionActivity extends BaseActivity {
    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView listview;
    /**
     * Changed only on the main thread, in showRows. Each adapter built by initList wraps this same
     * instance, so click positions index straight into it.
     */
    public List<NewsBean> list = new ArrayList<NewsBean>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action);

        initView();
        loadData();
        // Reports an analytics event each time the screen is created.
        StatService.onEvent(this, "activity_center", "活动中心");
    }

    private void initView() {
        TextView titleTv = (TextView) findViewById(R.id.header_title);
        ImageButton backBtn = (ImageButton) findViewById(R.id.back_btn);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        listview = (ListView) findViewById(R.id.lv_action);

        swipeRefreshLayout.setColorSchemeResources(R.color.pocket_color_1, R.color.pocket_color_2, R.color.pocket_color_3, R.color.pocket_color_4);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner stays visible through this one-second delay and the fetch, until
                // initList turns refreshing off.
                handler.postDelayed(new Runnable() {
                    @Override public void run() {
                        loadDataFromNet();
                    }
                }, 1000);
            }
        });

        titleTv.setText(R.string.action_title);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }

    private void loadData() {
        showMProgressDialog("网络连接中...");
        new Thread(new Runnable() {
            public void run() {
                // The fetch runs only when no response is cached yet. If it throws, the field
                // stays null, and the code below still posts an empty result so the progress
                // dialog is dismissed.
                if (Constants.huodongjson == null) {
                    try {
                        Constants.huodongjson = LoginInterface.getNews(ActionActivity.this, 13, "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // parsed turns true only after every row is read, so showRows can tell a complete
                // result from a partial one.
                final List<NewsBean> temp = new ArrayList<NewsBean>();
                boolean parsed = false;
                if (Constants.huodongjson != null) {
                    try {
                        // Rows are parsed into a local list; a parse error part way discards it,
                        // and initList is still posted.
                        JSONArray yearArr = Constants.huodongjson.getJSONArray("row");
                        for (int i = 0; i < yearArr.length(); i++) {
                            JSONObject seasonJson = yearArr.getJSONObject(i);
                            NewsBean bean = new NewsBean();
                            bean.setAdimg(seasonJson.getString("adimg"));
                            bean.setAdtext(seasonJson.getString("adtext"));
                            bean.setFlag(seasonJson.getString("flag"));
                            bean.setAdurl(seasonJson.getString("adurl"));
                            temp.add(bean);
                        }
                        parsed = true;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                showRows(temp, parsed);
            }

        }).start();
    }

    private void loadDataFromNet() {
        new Thread(new Runnable() {
            public void run() {
                // Unlike loadData, this ignores the cached response and always asks the server
                // again.
                JSONObject jsontemp = LoginInterface.getNews(ActionActivity.this, 13, "");
                final List<NewsBean> temp = new ArrayList<NewsBean>();
                boolean parsed = false;
                if (jsontemp != null) {
                    try {
                        JSONArray yearArr = jsontemp.getJSONArray("row");
                        for (int i = 0; i < yearArr.length(); i++) {
                            JSONObject seasonJson = yearArr.getJSONObject(i);
                            NewsBean bean = new NewsBean();
                            bean.setAdimg(seasonJson.getString("adimg"));
                            bean.setAdtext(seasonJson.getString("adtext"));
                            bean.setFlag(seasonJson.getString("flag"));
                            bean.setAdurl(seasonJson.getString("adurl"));
                            temp.add(bean);
                        }
                        // The cache is replaced only after all rows parse. A malformed response
                        // leaves the earlier cached JSON for the next loadData.
                        Constants.huodongjson = jsontemp;
                        parsed = true;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                showRows(temp, parsed);
            }

        }).start();
    }

    /** On the main thread: the rows replace the list when they all parsed; the list is shown either way. */
    private void showRows(final List<NewsBean> rows, final boolean parsed) {
        handler.post(new Runnable() {
            public void run() {
                //更新UI
                if (parsed) {
                    // A failed refresh skips this block, so rows already on screen stay as they
                    // were.
                    list.clear();
                    list.addAll(rows);
                }
                initList();
            }
        });
    }


    /**
     * This runs after every load. It swaps in a new adapter and click listener instead of
     * notifying the old adapter.
     */
    public void initList() {
        fastDismissMProgressDialog();
        swipeRefreshLayout.setRefreshing(false);
        HelpCenterAdapter adapter = new HelpCenterAdapter(this, list);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // An entry counts as expired when its text contains "已过期". The adapter uses the
                // same test to show the status badge, so the badge and this toast always agree.
                if (list.get(i).getAdtext().contains("已过期")) {
                    toast_bottomShow("该活动已经过期！");
                } else {
                    Intent localIntent = new Intent(ActionActivity.this, WebActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", list.get(i).getAdtext());
                    bundle.putString("url", list.get(i).getAdurl());
                    localIntent.putExtras(bundle);
                    startActivity(localIntent);
                }
            }
        });
    }

    /**
     * listview适配器
     */
    public class HelpCenterAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<NewsBean> mList;

        public HelpCenterAdapter(Context context, List<NewsBean> list) {
            mInflater = LayoutInflater.from(context);
            mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses recycled rows through a ViewHolder kept in the view's tag. Sizing and lookups run
         * only when a row is first inflated.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_action_center, null);
                holder = new ViewHolder();
                holder.contentRl = convertView.findViewById(R.id.rl_content);
                holder.actionImg = (ImageView) convertView.findViewById(R.id.img_action);
                holder.statusImg = (ImageView) convertView.findViewById(R.id.img_status);

                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) holder.contentRl.getLayoutParams();
                // Gives the card a 720:268 aspect ratio across the screen width minus 20dp. For
                // example, with a 1080px width and 20dp equal to 60px, (1080 − 60) × 268 / 720 =
                // 379px. The multiplication comes first so that integer division does not reduce
                // 268/720 to zero.
                lp.height = (DisplayUtil.getDisplayWidth(context) - DisplayUtil.dip2px(context, 20)) * 268 / 720;

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            NewsBean bean = mList.get(position);

            // Removes every brace-delimited segment from the image path, so "img/a{w}.png" becomes
            // "img/a.png". The path is then trimmed and prefixed with WEB_ROOT.
            String path = bean.getAdimg().replaceAll("\\{[^}]*\\}", "");
            path = ProtocolConfig.WEB_ROOT + path.trim();

            // A white color stands in while the image loads and when it fails to load.
            Picasso.with(context)
                    .load(path)
                    .placeholder(com.studio.jframework.R.color.white)
                    .error(com.studio.jframework.R.color.white)
                    .into(holder.actionImg);

            // The expired badge is shown or hidden on every bind, so a recycled row does not keep
            // the previous entry's state.
            ViewUtil.setViewVisible(bean.getAdtext().contains("已过期"), holder.statusImg);
            return convertView;
        }

        class ViewHolder {
            View contentRl;
            ImageView actionImg;
            ImageView statusImg;
        }
    }

    /**
     * Paired with onResume so the analytics service records time spent on this screen.
     */
    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

}
