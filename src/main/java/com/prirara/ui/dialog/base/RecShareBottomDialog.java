/*
 * Bottom-sheet dialog that shares a recommendation page through the Umeng social SDK: to four
 * SHARE_MEDIA platforms, by SMS, or by copying the link. setShareUrl stores a game id and a
 * recommendation id. On each tap, onClick turns them into a recommendation URL, falling back to
 * the app landing page when either is null or empty. It sends that URL inside a UMWeb card whose
 * title and description are fixed strings. bindView wires the buttons, builds the card image and
 * saves the context that shareListener's toasts need after the dialog has closed.
 */
package com.prirara.ui.dialog.base;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prirara.util.string.StringUtil;
import com.elvito.PriraraAndroid.R;
import com.studio.jframework.utils.LogUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import me.shaohui.bottomdialog.BaseBottomDialog;

/**
 * 分享的方法
 */

public class RecShareBottomDialog extends BaseBottomDialog implements View.OnClickListener {

    private static final String TAG = "ShareBottomDialog";

    private Context context;

    /**
     * Null until setShareUrl runs; onClick treats null and empty alike and shares the landing page
     * instead.
     */
    private String gameid;
    private String prjid;

    /**
     * Only stores the ids; nothing is built until a button is clicked, so this must run before the
     * user taps for the recommendation link to be shared.
     */
    public void setShareUrl(String gameid, String prjid) {
        this.gameid = gameid;
        this.prjid = prjid;
    }

    /**
     * Created in bindView and reused as the thumbnail of every card sent from this dialog.
     */
    private UMImage imagelocal;//Umeng分享的图片

    /**
     * Uses the recommendation page with gid and hid parameters; for example gameId 5 and projId 42
     * give project.html?gid=5&hid=42, and an empty id gives the empty string.
     */
    private String getShareUrl(String gameId, String projId) {
        String shareUrl = "";
        if (StringUtil.isNotEmpty(gameId) && StringUtil.isNotEmpty(projId)) {
            shareUrl = "http://m.lottery.example/tuijian/project.html?gid=" + gameId + "&hid=" + projId;
        }
        return shareUrl;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_share_bottom;
    }

    @Override
    public void bindView(View v) {
        // Kept so the share callbacks can show toasts after onClick has returned.
        context = getActivity();

        LinearLayout mWeixinLl = (LinearLayout) v.findViewById(R.id.share_weixin);
        LinearLayout mWXCircleLl = (LinearLayout) v.findViewById(R.id.share_circle);
        LinearLayout mQQLl = (LinearLayout) v.findViewById(R.id.share_qq);
        LinearLayout mQZoneLl = (LinearLayout) v.findViewById(R.id.share_qzon);
        LinearLayout mSMSLl = (LinearLayout) v.findViewById(R.id.share_sms);
        LinearLayout mCopyLinkLl = (LinearLayout) v.findViewById(R.id.share_copy_url);
        TextView mCancelShareTv = (TextView) v.findViewById(R.id.share_cancle);

        mWeixinLl.setOnClickListener(this);
        mWXCircleLl.setOnClickListener(this);
        mQQLl.setOnClickListener(this);
        mQZoneLl.setOnClickListener(this);
        mSMSLl.setOnClickListener(this);
        mCopyLinkLl.setOnClickListener(this);
        mCancelShareTv.setOnClickListener(this);

        // The launcher icon is the card image; the thumb drawable is attached as its smaller
        // thumbnail.
        imagelocal = new UMImage(getActivity(), R.drawable.ic_launcher);
        imagelocal.setThumb(new UMImage(getActivity(), R.drawable.thumb));
    }

    @Override
    public void onClick(View view) {
        String url = "";
        // A null or empty id falls back to the app landing page, so getShareUrl never returns "".
        if (gameid == null || prjid == null
                || !StringUtil.isNotEmpty(gameid) || !StringUtil.isNotEmpty(prjid)) {
            url = "https://www.lottery.example/app/";
        } else {
            url = getShareUrl(gameid, prjid);
        }
        // Unlike the title-based dialog, the card title here is a fixed sentence that does not
        // depend on any stored value.
        UMWeb web = new UMWeb(url);
        web.setTitle("我发现了一个推荐神单，快来围观！!");//标题
        web.setThumb(imagelocal);  //缩略图
        web.setDescription("彩种多,提款块,还可以看比赛分析,比分直播,合买晒单,聊吧推荐,专家推荐");//描述


        // The four platform branches differ only in the SHARE_MEDIA constant; SMS and copy take
        // the url string directly.
        switch (view.getId()) {
            case R.id.share_weixin://微信
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN)
                        .withMedia(web)
                        .setCallback(shareListener)
                        .share();
                break;
            case R.id.share_circle://朋友圈
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withMedia(web)
                        .setCallback(shareListener)
                        .share();
                break;
            case R.id.share_qq://QQ
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.QQ)
                        .withMedia(web)
                        .setCallback(shareListener)
                        .share();
                break;
            case R.id.share_qzon://QQ空间
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.QZONE)
                        .withMedia(web)
                        .setCallback(shareListener)
                        .share();
                break;
            case R.id.share_sms://短信
                // The SMS body is the fixed sentence with the url appended, so the recipient gets
                // the recommendation link or the landing page.
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.SMS).withText("我发现了一个推荐神单，快来围观!！....."+url).setCallback(shareListener)
                        .share();
                break;
            case R.id.share_copy_url://复制链接
                LogUtils.d(TAG, "show");
                ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // The url goes on the clipboard as a raw URI clip; the dialog is cancelled here
                // because copying triggers no share callback.
                ClipData mClipData = ClipData.newRawUri("Label", Uri.parse(url));
                cm.setPrimaryClip(mClipData);
                Toast.makeText(getActivity(), "已经复制到粘贴板", Toast.LENGTH_SHORT).show();
                getDialog().cancel();
                break;
            // Cancel only closes the dialog; the card built above is simply discarded.
            case R.id.share_cancle://取消
                getDialog().cancel();
                break;

        }
    }

    /**
     * Shared by all share branches; onStart closes the dialog once sharing begins, and the
     * remaining callbacks only show toasts.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            //分享开始的回调
            getDialog().cancel();
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(context, "分享成功", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Appends the throwable's message to the fixed failure text.
            Toast.makeText(context, "分享失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(context, "分享取消", Toast.LENGTH_LONG).show();
        }
    };
}
