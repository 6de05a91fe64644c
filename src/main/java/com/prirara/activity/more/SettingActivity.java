/*
 * Settings screen with entries for the update screen, push settings and sharing with friends. It
 * passes on the push tag list received in its intent to the push settings screen. It shows the
 * latest-version label when the server version stored by the update check equals the installed
 * version. Sharing first asks for runtime permissions on Android 6.0 and later, and only opens the
 * share bottom dialog once they are granted. Activity results are forwarded to the sharing SDK so
 * share callbacks complete.
 */
package com.prirara.activity.more;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirara.activity.main.PushSettingActivity;
import com.prirara.base.BaseNActivity;
import com.prirara.config.SystemConfig;
import com.prirara.constant.Constants;
import com.prirara.ui.dialog.base.ShareBottomDialog;
import com.prirara.util.ViewUtil;
import com.prirara.util.string.StringUtil;
import com.elvito.PriraraAndroid.R;
import com.studio.jframework.utils.LogUtils;
import com.studio.jframework.utils.PackageUtils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends BaseNActivity implements View.OnClickListener {

    private static final String TAG = "SettingActivity";
    private RelativeLayout mSettingRl;
    //推送设置
    private RelativeLayout mPushSetting;
    private ShareBottomDialog dialog;
    //分享给好友
    private RelativeLayout mShareFriend;
    private ArrayList<String> tagList;
    private TextView mShowLoastVersion;

    //标题
    private TextView titleTv;

    //返回
    private ImageButton backBtn;

    /**
     * 分享图标(小图标)
     */
    private UMImage imagelocal;

    @Override
    protected boolean onRestoreState(Bundle savedInstanceState) {
        return false;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_setting);
    }

    @Override
    protected void findViews() {

        backBtn = (ImageButton) findViewById(R.id.back_btn);

        titleTv = (TextView) findViewById(R.id.header_title);

        mSettingRl = (RelativeLayout) findViewById(R.id.update);

        mPushSetting = (RelativeLayout) findViewById(R.id.push_setting);

        mShareFriend = (RelativeLayout) findViewById(R.id.share_friend);

        mShowLoastVersion = (TextView) findViewById(R.id.show_latest_version);

    }

    @Override
    protected void initialization() {
        imagelocal = new UMImage(this, R.drawable.ic_launcher);
        imagelocal.setThumb(new UMImage(this, R.drawable.thumb));//压缩图片

        titleTv.setText("设置中心");
    }

    @Override
    protected void bindEvent() {
        backBtn.setOnClickListener(this);
        mSettingRl.setOnClickListener(this);
        mPushSetting.setOnClickListener(this);
        mShareFriend.setOnClickListener(this);
    }

    @Override
    protected void doMoreInOnCreate() {
        // May be null when the launching intent has no push tag extra; it is passed on unchanged
        // to PushSettingActivity.
        tagList = getIntent().getStringArrayListExtra(SystemConfig.PUSH_TAG);
        loadData();
    }

    private void loadData() {
        checkVersionUpdate();
    }

    /**
     * 版本更新
     */
    private void checkVersionUpdate() {
        //从本地获取服务器的最新版本
        String version = appSp.getAppVersion();
        // Overwrites the shared Constants.SOFTWARE_VERSION with the installed version name on
        // every visit.
        Constants.SOFTWARE_VERSION = PackageUtils.getVersionName(this);
        if (StringUtil.isNotEmpty(version) && Constants.SOFTWARE_VERSION != null) {
            // The label is visible only when the stored server version exactly equals the
            // installed one. For example, stored "2.1.0" and installed "2.1.0" show it, while
            // "2.2.0" hides it. When either value is missing, the label keeps its layout default.
            ViewUtil.setViewVisible((version.equals(Constants.SOFTWARE_VERSION)), mShowLoastVersion);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.update:
                Intent update = new Intent(this, UpdateActivity.class);
                startActivity(update);
                break;
            case R.id.push_setting:
                Intent pushIntent = new Intent(this, PushSettingActivity.class);
                pushIntent.putStringArrayListExtra(SystemConfig.PUSH_TAG, tagList);
                startActivity(pushIntent);
                break;
            case R.id.share_friend:
                // Sharing goes through the permission check, which opens the share dialog directly
                // or after the permission result.
                getRunTimePermission();
                break;

        }
    }

    /**
     * 分享
     */
    private void showView() {
        // Opens a fresh share dialog on each call.
        final ShareBottomDialog dialog = new ShareBottomDialog();
        dialog.show(getSupportFragmentManager());
    }

    /**
     * 动态获取权限
     */
    private void getRunTimePermission() {
        try {
            List<String> permissionsNeeded = new ArrayList<>();
            // Below Android 6.0 permissions are granted at install, so the dialog opens straight
            // away.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //23及以上  运行时申请权限
                PackageManager pm = this.getPackageManager();
                String[] mPermissionList = new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.CALL_PHONE,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.GET_ACCOUNTS,
                        Manifest.permission.WRITE_APN_SETTINGS

                };
                for (int i = 0; i < mPermissionList.length; i++) {
                    // Each permission is checked against the fixed package name given here rather
                    // than against getPackageName().
                    if (pm.checkPermission(mPermissionList[i], "com.elvito.PriraraAndroid") != PackageManager.PERMISSION_GRANTED) {
                        LogUtils.d(TAG, String.valueOf(mPermissionList[i]));
                        // A missing WRITE_APN_SETTINGS is logged but never requested, so it alone
                        // does not block sharing.
                        if(!mPermissionList[i].contains("WRITE_APN_SETTINGS"))
                        permissionsNeeded.add(mPermissionList[i]);
                    }
                }
                LogUtils.d(TAG, "" + permissionsNeeded.size());
                if (permissionsNeeded.size() > 0) {
                    String[] permissions;
                    if (permissionsNeeded.size() == 1) {
                        permissions = new String[]{permissionsNeeded.get(0)};
                        // Request code 123 is matched in onRequestPermissionsResult, which opens
                        // the dialog once all are granted.
                        ActivityCompat.requestPermissions(this, permissions, 123);
                    } else {
                        permissions = permissionsNeeded.toArray(new String[permissionsNeeded.size()]);
                        ActivityCompat.requestPermissions(this, permissions, 123);
                    }
                } else
                    showView();
            } else
                showView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 123:
                // Sharing opens only if the first result is granted and no later non-APN
                // permission is denied. For example, results [GRANTED, DENIED] for storage and
                // location show one success toast and one failure toast, then return without the
                // dialog. Each granted permission shows its own success toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            showShortToast("授权成功");
                        } else {
                            showShortToast("permission : " + permissions[i] + " grantReuslts[] " + grantResults[i]);
                            if(!permissions[i].contains("WRITE_APN_SETTINGS"))
                                return;
                        }
                    }
                    showView();
                } else {
                    // Empty results, such as a cancelled request, also land here.
                    showShortToast("权限失败,请在设置-应用设置-139彩-权限管理中为139彩设置相应权限");
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results so the sharing SDK can finish the flows it started.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
