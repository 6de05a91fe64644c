/*
 * Shows two notice feeds in one list, switched by a radio group, and opens a tapped notice in
 * WebActivity. onCreate loads the site feed, and each tab change calls loadData. loadData records
 * the wanted feed in type, fetches it through LoginInterface.getNews on a new thread, turns the
 * JSON into LotInfoDomain rows with parse, and posts a runnable that replaces list. The adapter
 * draws straight from list, so list is changed only inside that runnable, followed by
 * notifyDataSetChanged. The empty text tells a failed fetch (null rows) from an empty feed.
 */
package com.prirara.activity.finder.info;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.prirara.activity.common.WebActivity;
import com.prirara.base.BaseActivity;
import com.prirara.bean.LotInfoDomain;
import com.prirara.config.ProtocolConfig;
import com.prirara.net.newtransaction.LoginInterface;
import com.elvito.PriraraAndroid.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 最新公告: the site's notices (网站公告) and the match notices (赛事公告), one tab each. A notice
 * opens its page (its "url", relative to the net line) in a web page.
 */
public class LotInfoActivity extends BaseActivity implements View.OnClickListener {

    /** The feeds of LoginInterface.getNews: site notices and match notices. */
    public static final int TYPE_SITE = 1;
    public static final int TYPE_MATCH = 2;

    private TextView emptyTv;
    private ListView listView;
    private NoticeAdapter adapter;
    /**
     * Rows of the feed on screen and the adapter's backing list; it changes only inside the
     * runnable posted by loadData.
     */
    private final List<LotInfoDomain> list = new ArrayList<LotInfoDomain>();
    /** The feed shown now; an answer of another feed that arrives late is dropped. */
    private int type = TYPE_SITE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lot_info);
        initView();
        loadData(TYPE_SITE);
    }

    private void initView() {
        ImageButton backBtn = (ImageButton) findViewById(R.id.back_btn);
        ((TextView) findViewById(R.id.header_title)).setText(R.string.social_notice_title);
        emptyTv = (TextView) findViewById(R.id.tv_empty);
        listView = (ListView) findViewById(R.id.listview);
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        backBtn.setOnClickListener(this);

        adapter = new NoticeAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter has no header rows over list, so the clicked position is the list
                // index.
                openNotice(list.get(position));
            }
        });
        // Checking before the listener is attached keeps this first check from starting a second
        // load on top of the one in onCreate.
        radioGroup.check(R.id.radio_site_notice);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                loadData(checkedId == R.id.radio_match_notice ? TYPE_MATCH : TYPE_SITE);
            }
        });
    }

    /** Fetches one feed off the main thread and shows it. */
    private void loadData(final int feed) {
        // type is set before the thread starts, so it already names the newest request when any
        // older thread answers.
        type = feed;
        showMProgressDialog("数据获取中...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on the new thread. parse gives null when getNews returned no object, and
                // the UI treats that as a network error.
                final JSONObject obj = LoginInterface.getNews(LotInfoActivity.this, feed, "");
                final List<LotInfoDomain> rows = parse(obj);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Example: the user taps the match tab while the site feed is still
                        // loading. type becomes 2, the site answer arrives with feed 1 and is
                        // dropped, and the progress dialog is left for the match answer to
                        // dismiss.
                        if (feed != type || isFinishing()) {
                            return;
                        }
                        fastDismissMProgressDialog();
                        list.clear();
                        if (rows != null) {
                            list.addAll(rows);
                        }
                        adapter.notifyDataSetChanged();
                        // A null result and an empty feed both leave list empty but set different
                        // texts: network error versus no notice.
                        if (rows == null) {
                            emptyTv.setText(R.string.network_error);
                        } else {
                            emptyTv.setText(R.string.social_no_notice);
                        }
                        emptyTv.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
            }
        }).start();
    }

    /**
     * The notices of a feed answer: its "row" (an array, or one object), each with title,
     * pubdate and url. Null when there is no answer.
     */
    static List<LotInfoDomain> parse(JSONObject obj) {
        if (obj == null) {
            return null;
        }
        List<LotInfoDomain> rows = new ArrayList<LotInfoDomain>();
        Object row = obj.opt("row");
        JSONArray array;
        // row may be an array, a single object, or absent or of another type. A single object is
        // wrapped as a one-item array, and anything else gives an empty list, not null.
        if (row instanceof JSONArray) {
            array = (JSONArray) row;
        } else {
            array = new JSONArray();
            if (row instanceof JSONObject) {
                array.put(row);
            }
        }
        for (int i = 0; i < array.length(); i++) {
            // Array entries that are not objects are skipped. optString gives an empty string for
            // a missing key, so no notice field is null.
            JSONObject item = array.optJSONObject(i);
            if (item == null) {
                continue;
            }
            LotInfoDomain notice = new LotInfoDomain();
            notice.setTitle(item.optString("title"));
            notice.setContent(item.optString("description"));
            notice.setTime(item.optString("pubdate"));
            notice.setUrl(item.optString("url"));
            rows.add(notice);
        }
        return rows;
    }

    private void openNotice(LotInfoDomain notice) {
        // url is never null for rows from parse. An empty url fails the http test and opens
        // WEB_ROOT itself, while one starting with http, https included, is used as it is.
        String url = notice.getUrl();
        Bundle bundle = new Bundle();
        bundle.putString(WebActivity.TITLE, getString(R.string.social_notice_detail));
        // A row's url is a path under the net line unless it names its own host.
        bundle.putString(WebActivity.URL, url.startsWith("http") ? url : ProtocolConfig.WEB_ROOT + url);
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            finish();
        }
    }

    /**
     * Reads the activity's list directly, so it shows a change only after notifyDataSetChanged.
     */
    private class NoticeAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row carries its ViewHolder in the tag, so findViewById runs only when a
            // row is first inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(LotInfoActivity.this).inflate(R.layout.item_lot_notice, parent, false);
                holder = new ViewHolder();
                holder.titleTv = (TextView) convertView.findViewById(R.id.tv_title);
                holder.timeTv = (TextView) convertView.findViewById(R.id.tv_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            LotInfoDomain notice = list.get(position);
            holder.titleTv.setText(notice.getTitle());
            holder.timeTv.setText(notice.getTime());
            return convertView;
        }
    }

    private static class ViewHolder {
        TextView titleTv;
        TextView timeTv;
    }
}
