/*
 * Shows the signed-in user's account screen: the avatar, whether the identity, bank card, mobile,
 * email, Alipay and QQ bindings exist, and entry points to add or change each one or to log out.
 * Binding flags start from a BindInfoBean passed in the launching intent and are replaced by a GET
 * to the bind-info endpoint on every onStart and pull-to-refresh. QQ status comes from a separate
 * base-info GET, held in info, which loadBindInfo also issues. Both replies reach the views
 * through loadData and setBindStatus, and row taps read bindBean and info to choose between a
 * details dialog and the activity that binds or changes the item. Tapping the avatar opens a
 * gallery or camera chooser whose result comes back through onActivityResult and is handed as a
 * Uri to ClipPictureActivity.
 */
package com.prirara.activity.main;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prirara.activity.account.ResetPasswordActivity;
import com.prirara.activity.usercenter.BindIDActivity;
import com.prirara.activity.usercenter.BindQQActivity;
import com.prirara.activity.usercenter.alipay.BindAlipayActivity;
import com.prirara.activity.usercenter.bank.BankListActivity;
import com.prirara.activity.usercenter.bank.BindBankActivity;
import com.prirara.activity.usercenter.email.BindEmailActivity;
import com.prirara.activity.usercenter.email.ChangeEmailActivity;
import com.prirara.activity.usercenter.phone.BindPhoneActivity;
import com.prirara.activity.usercenter.phone.ChangePhoneActivity;
import com.prirara.base.BaseNActivity;
import com.prirara.bean.BindInfoBean;
import com.prirara.bean.user.UserInfoBean;
import com.prirara.bridge.ButtonOnClickListener;
import com.prirara.bridge.MyDialogListener;
import com.prirara.config.ProtocolConfig;
import com.prirara.data.db.OperatingDataBases;
import com.prirara.net.ResponseResult;
import com.prirara.tool.UserSharePreference;
import com.prirara.ui.SVProgressBar.SVProgressHUD;
import com.prirara.ui.dialog.BindInfoDialog;
import com.studio.jframework.widget.dialog.DialogCreator;
import com.prirara.ui.dialog.IDCardDialog;
import com.prirara.ui.dialog.LogOutDialog;
import com.prirara.util.DebugLogUtil;
import com.prirara.util.FileUtils;
import com.prirara.util.IntentUtil;
import com.prirara.util.RWSharedPreferences;
import com.prirara.util.ViewUtil;
import com.prirara.util.string.StringUtil;
import com.elvito.PriraraAndroid.R;
import com.squareup.picasso.Picasso;
import com.studio.jframework.utils.LogUtils;
import com.studio.jframework.volley.VolleyController;
import com.studio.jframework.volley.VolleyErrorHelper;
import com.studio.jframework.volley.VolleyRequest;

import java.io.File;

import org.json.JSONObject;

public class BindDetailActivity extends BaseNActivity implements View.OnClickListener {

    private ImageButton backBtn;
    private ImageView userImg;//用户头像
    private LinearLayout changePwdLl;//修改密码布局
    private LinearLayout idCardLl;//身份证布局
    private LinearLayout bankCardLl;//绑定银行卡布局
    private LinearLayout mobileLl;//手机布局
    private LinearLayout emailLl;//邮箱布局
    private LinearLayout alipayLl;//支付宝布局
    private LinearLayout qqLl;//qq布局
    private Button logOutBtn;
    private TextView titleTv;
    private TextView idCardTv;//身份证
    private TextView bankCardTv;//绑定银行卡
    private TextView mobileTv;//手机
    private TextView emailTv;//邮箱
    private TextView alipayTv;//支付宝
    private TextView qqTv;
    /**
     * Holds the current binding flags. It stays null until the intent supplies one or a bind-info
     * reply parses, and the identity, bank, mobile, email, Alipay and QQ taps all depend on it.
     */
    private BindInfoBean bindBean;//存放用户绑定信息
    private String userName;
    private RWSharedPreferences shellRW;
    private LogOutDialog logOutDialog;
    private String faceimg;
    private SwipeRefreshLayout swipeRefreshLayout;


    private UserSharePreference userSp;

    private SVProgressHUD mProgressDialog;
    /**
     * Request code shared by the camera intent in getPhotoFromCamera and the matching branch of
     * onActivityResult, so the two must stay equal.
     */
    private static final int CAMERA_CODE = 1245;
    private Dialog mChoosePhoto;
    private TextView mFromGallery;
    private String cuserid;
    private TextView mFromCamera;
    /**
     * File name of the pending camera shot, such as "1500000000000.jpg". It is set just before the
     * camera starts and read back in onActivityResult to rebuild the file path.
     */
    private String imageName;

    /**
     * Message codes for handler. Each handled case first stops the refresh spinner and dismisses
     * the progress HUD.
     */
    private final int MSG_ERROR = 0x000;
    private final int MSG_BIND_ALIPAY = 0x001;
    private final int MSG_GET_BIND_INFO_SUCCESS = 0x002;
    /**
     * Base-info reply that holds the QQ number. It starts as an empty bean so the QQ row can be
     * tapped before the reply arrives, and it is passed on to BindQQActivity.
     */
    private UserInfoBean info = new UserInfoBean();

    /**
     * Created without a Looper argument, so it runs on the thread that builds the activity, the
     * main thread. The pull-to-refresh delay is also posted through it.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_ERROR:
                    swipeRefreshLayout.setRefreshing(false);
                    dismissProgressDialog();
                    // MSG_ERROR carries the text to show in msg.obj.
                    Toast.makeText(BindDetailActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                case MSG_BIND_ALIPAY:
                    swipeRefreshLayout.setRefreshing(false);
                    dismissProgressDialog();
                    // Here the text in msg.obj is shown in the base dialog instead of a toast.
                    showXDialog((String) msg.obj);
                    break;
                case MSG_GET_BIND_INFO_SUCCESS:
                    swipeRefreshLayout.setRefreshing(false);
                    dismissProgressDialog();
                    // Redraws the rows and avatar from the current bindBean. The case then runs on
                    // into default, which does nothing.
                    loadData();
                default:
                    break;
            }
        }

    };

    /**
     * Turns a gallery or camera result into one Uri and sends it to ClipPictureActivity for
     * cropping. A cancelled result or an unknown request code leaves uri null, and then nothing
     * happens.
     */
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri uri = null;
        // Results with request code 0 take the Uri straight from the returned intent.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            uri = data.getData();
            DebugLogUtil.d(uri.toString());
        }
        // Request code 1 uses the Uri only when the returned intent and its data are both present.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data != null && data.getData() != null) {
                uri = data.getData();
                DebugLogUtil.d(uri.toString());
            }
        }
        // The camera writes to a file rather than returning data, so the path is rebuilt from
        // imageName. It uses the same mounted-storage test as getPhotoFromCamera, so both pick the
        // same cache directory while the storage state is unchanged.
        if (requestCode == CAMERA_CODE && resultCode == RESULT_OK) {
            String path;
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                path = FileUtils.getExternalCacheDir(this) + File.separator + imageName;
            } else {
                path = FileUtils.getInternalCacheDir(this) + File.separator + imageName;
            }
            DebugLogUtil.d(path);
            File file = new File(path);
            uri = Uri.fromFile(file);
            DebugLogUtil.d(uri.toString());
        }
        if (uri != null) {
            LogUtils.d(TAG, "url : " + uri);
            // The crop screen has to read the image. Without READ_EXTERNAL_STORAGE it is not
            // started, and a long toast asks the user to enable storage permission in system
            // settings.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(this, ClipPictureActivity.class);
                intent.setData(uri);
                startActivity(intent);
            } else {
                Toast.makeText(this, "请在设置-跟多应用-139彩-权限管理界面中打开存储权限，应用无法取得图片", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected boolean onRestoreState(Bundle paramSavedState) {
        return true;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_bind_detail);
    }

    /**
     * The progress HUD is created here together with the views, so every later show or dismiss
     * call can find it. Both dismiss helpers also tolerate null.
     */
    @Override
    protected void findViews() {
        mProgressDialog = new SVProgressHUD(this);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        backBtn = (ImageButton) findViewById(R.id.back_btn);
        titleTv = (TextView) findViewById(R.id.header_title);
        changePwdLl = (LinearLayout) findViewById(R.id.ll_change_pwd);
        idCardLl = (LinearLayout) findViewById(R.id.ll_id_card);
        bankCardLl = (LinearLayout) findViewById(R.id.ll_bank_card);
        mobileLl = (LinearLayout) findViewById(R.id.ll_mobile);
        emailLl = (LinearLayout) findViewById(R.id.ll_email);
        alipayLl = (LinearLayout) findViewById(R.id.ll_alipay);
        qqLl = (LinearLayout) findViewById(R.id.ll_qq);
        userImg = (ImageView) findViewById(R.id.img_user);
        idCardTv = (TextView) findViewById(R.id.tv_id_card);
        bankCardTv = (TextView) findViewById(R.id.tv_bank_card);
        mobileTv = (TextView) findViewById(R.id.tv_mobile);
        emailTv = (TextView) findViewById(R.id.tv_email);
        alipayTv = (TextView) findViewById(R.id.tv_alipay);
        qqTv = (TextView) findViewById(R.id.tv_qq);
        logOutBtn = (Button) findViewById(R.id.btn_log_out);
    }

    /**
     * Reads the launch extras bind_bean, user_name, user_id and face_img. If bind_bean is absent,
     * bindBean stays null and loadData falls back to a network fetch. swipeRefreshLayout must
     * already be found, so this relies on findViews having run first.
     */
    @Override
    protected void initialization() {
        shellRW = new RWSharedPreferences(this, "key_user");
        userSp = new UserSharePreference(this);
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            bindBean = (BindInfoBean) bundle.get("bind_bean");
            userName = bundle.getString("user_name");
            cuserid = bundle.getString("user_id");
            faceimg = bundle.getString("face_img");
        }
        ViewUtil.initSwipeRefreshLayout(swipeRefreshLayout);
        initFaceDialog();
    }

    /**
     * One onClick handles every row, the avatar, log-out and back. Pull-to-refresh waits one
     * second through handler before reloading.
     */
    @Override
    protected void bindEvent() {
        userImg.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        changePwdLl.setOnClickListener(this);
        idCardLl.setOnClickListener(this);
        bankCardLl.setOnClickListener(this);
        mobileLl.setOnClickListener(this);
        emailLl.setOnClickListener(this);
        alipayLl.setOnClickListener(this);
        qqLl.setOnClickListener(this);
        logOutBtn.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadBindInfo();
                    }
                }, 1000);

            }
        });
    }

    /**
     * Draws what the intent supplied right away, then shows the HUD and fetches base info so the
     * QQ row gets filled in.
     */
    @Override
    protected void doMoreInOnCreate() {
        loadData();
        showProgressDialog();
        httpGetUserBaseInfo();
    }

    /**
     * GETs the user's base profile with the app token as cookie and stores it in info. Only the QQ
     * row is updated from it. A reply whose code is not success is ignored, and a network error is
     * only logged, so the QQ row keeps its previous text.
     */
    private void httpGetUserBaseInfo() {


        LogUtils.d(TAG, "获取用户QQ等基本资料");

        String url = ProtocolConfig.getQQSignInfo();
        VolleyRequest request = new VolleyRequest(Request.Method.GET, url, null,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtils.d(TAG, "response : " + response);
                        ResponseResult result = new ResponseResult(response);
                        if (result.isReqCodeSuccess()) {
                            try {
                                JSONObject row = (JSONObject) result.getRow();
                                LogUtils.d(TAG, "row : " + row);
                                info = UserInfoBean.getEntry(row);
                                // This reply dismisses the HUD shown by doMoreInOnCreate. The
                                // bind-info reply may also dismiss it, whichever arrives first.
                                dissmissProgressDialog();
                                setBindStatus(StringUtil.isNotEmpty(info.getQq()), qqTv);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.d(TAG, VolleyErrorHelper.getMessage(error));
            }
        });
        request.setCookie(appSp.getAppToken());
        VolleyController.getInstance(this).addToQueue(request, TAG);
    }

    /**
     * Shows the HUD only when it is not already visible, so repeated calls do nothing.
     */
    private void showProgressDialog() {
        if (mProgressDialog != null && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    private void dissmissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Runs on first display and again each time the user returns from a bind or change screen, so
     * the rows reflect bindings made there.
     */
    @Override
    protected void onStart() {
        super.onStart();
        loadBindInfo();
    }


    /**
     * Builds the bottom chooser once, and mChoosePhoto is shown later from the avatar tap. Each
     * choice starts its picker and then closes the dialog.
     */
    private void initFaceDialog() {
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_photo_source, null);
        mChoosePhoto = DialogCreator.createNormalDialog(this, v, DialogCreator.Position.BOTTOM);
        mFromGallery = (TextView) v.findViewById(R.id.get_from_gallery);
        mFromCamera = (TextView) v.findViewById(R.id.get_from_camera);
        mFromGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPhotoFromGallery();
                mChoosePhoto.dismiss();
            }
        });
        mFromCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPhotoFromCamera();
                mChoosePhoto.dismiss();
            }
        });
    }

    /**
     * Sets the title, the five bindBean rows and the avatar. QQ is not set here because its status
     * comes from info. With no bindBean it starts loadBindInfo, whose successful reply calls
     * loadData again with the new bean.
     */
    private void loadData() {
        titleTv.setText("账户信息");
        if (bindBean != null) {
            setBindStatus(bindBean.isRealName(), idCardTv);
            setBindStatus(bindBean.isBindBankCard(), bankCardTv);
            setBindStatus(bindBean.isBindMobile(), mobileTv);
            setBindStatus(bindBean.isBindEmail(), emailTv);
            setBindStatus(bindBean.isBindAlipay(), alipayTv);

        } else {
            loadBindInfo();
        }
        if (StringUtil.isNotEmpty(faceimg)) {
            // Evicts the cached copy of the TYPE_100 avatar URL before loading, so an avatar
            // replaced under the same URL is fetched again instead of served from memory.
            Picasso.with(this).invalidate(ProtocolConfig.getHeadImgUrl(faceimg, ProtocolConfig.TYPE_100));
            Picasso.with(this).load(ProtocolConfig.getHeadImgUrl(faceimg, ProtocolConfig.TYPE_100)).placeholder(com.studio.jframework.R.color.white).error(R.drawable.default_user).into(userImg);
        } else {
            userImg.setImageResource(R.drawable.default_user);
        }

    }

    /**
     * true shows 已绑定 (bound) in tv_red, and false shows 未绑定 (not bound) in tv_grey. Used for both
     * the bindBean flags and the QQ row.
     */
    private void setBindStatus(boolean isBind, TextView mTv) {
        if (isBind) {
            mTv.setText("已绑定");
            mTv.setTextColor(ContextCompat.getColor(this, R.color.tv_red));
        } else {
            mTv.setText("未绑定");
            mTv.setTextColor(ContextCompat.getColor(this, R.color.tv_grey));
        }
    }


    // 删除所有推送消息
    private void deletePushDB() {
        OperatingDataBases operatingDB = OperatingDataBases.getInstance(this);
        operatingDB.deleteAllPushInfo();

    }


    /**
     * Any exception while starting the picker is caught and shown as a toast asking for storage
     * and camera permission, so the screen stays open.
     */
    private void getPhotoFromGallery() {

        try {
            IntentUtil.pickPhotoFromGallery(this);
        } catch (Exception e) {
            e.printStackTrace();
            showShortToast("请在设置-更多应用-139彩-系统权限中打开系统存储和相机权限");
            DebugLogUtil.d("getPhotoFromGalleryFailed");
        }
    }

    /**
     * Names the photo after the current time in milliseconds, so 1500000000000 gives
     * 1500000000000.jpg. It goes in the external cache when storage is mounted, else in the
     * internal cache. imageName must stay set until onActivityResult rebuilds the same path.
     */
    private void getPhotoFromCamera() {
        imageName = System.currentTimeMillis() + ".jpg";
        String path;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            path = FileUtils.getExternalCacheDir(this) + File.separator;
        } else {
            path = FileUtils.getInternalCacheDir(this) + File.separator;
        }

        try {
            IntentUtil.takePhoto(this, path, imageName, CAMERA_CODE);
        } catch (Exception e) {
            showShortToast("请在设置-更多应用-139彩-系统权限中打开系统存储和相机权限");

            e.printStackTrace();
        }
    }

    /**
     * Refreshes both sources: base info for QQ, and the bind flags. The spinner is turned on here
     * and turned off by either the success or the error callback. A success code with a parsable
     * row replaces bindBean and redraws; otherwise the server description or a failure toast is
     * shown.
     */
    private void loadBindInfo() {
        httpGetUserBaseInfo();//获取qq等用户基本信息
        swipeRefreshLayout.setRefreshing(true);
        String url = ProtocolConfig.getUserBindPath();
        LogUtils.d(TAG, "http请求地址:" + url);
        VolleyRequest request = new VolleyRequest(Request.Method.GET, url, null,
                new Response.Listener<String>() {
                    public void onResponse(String s) {
                        LogUtils.d(TAG, "Http请求成功:" + s);
                        swipeRefreshLayout.setRefreshing(false);
                        dismissProgressDialog();
                        ResponseResult result = new ResponseResult(s);
                        if (result.isReqCodeSuccess()) {
                            JSONObject json = (JSONObject) result.getRow();
                            bindBean = BindInfoBean.getEntity(json);
                            // A null bean leaves the previous bindBean replaced by null and shows
                            // a toast. Later row taps then reload the bind info.
                            if (bindBean != null) {
                                loadData();
                            } else {
                                showShortToast("获取用户绑定信息失败！");
                            }
                        } else {
                            showShortToast(result.getDesc());
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                swipeRefreshLayout.setRefreshing(false);
                dismissProgressDialog();
                showShortToast(getString(R.string.network_error));
                LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));
            }
        });
        // Like the base-info request, this one carries the app token as cookie and is queued under
        // this activity's TAG.
        request.setCookie(appSp.getAppToken());
        VolleyController.getInstance(this).addToQueue(request, TAG);
    }

    @Override
    protected void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Routes each tap. The password, avatar, log-out and back actions work without any binding
     * data.
     */
    @Override
    public void onClick(View v) {
        // The id-card, bank, mobile, email, Alipay and QQ cases read bindBean directly. While it
        // is not set, a tap on those rows reloads the bind info instead.
        int id = v.getId();
        if (bindBean == null && (id == R.id.ll_id_card || id == R.id.ll_bank_card || id == R.id.ll_mobile
                || id == R.id.ll_email || id == R.id.ll_alipay || id == R.id.ll_qq)) {
            loadBindInfo();
            return;
        }
        switch (v.getId()) {
            case R.id.img_user:
                mChoosePhoto.show();
                break;
            case R.id.ll_change_pwd:
                startActivity(new Intent(this, ResetPasswordActivity.class));
                break;
            case R.id.ll_id_card:
                // Verified users see their name and ID number in a dialog, and others go to ID
                // verification.
                if (bindBean.isRealName()) {
                    //显示身份证
                    IDCardDialog idCardDialog = new IDCardDialog(this, bindBean.getrName(), bindBean.getIdCard());
                    idCardDialog.showDialog();
                } else {
                    startActivity(new Intent(this, BindIDActivity.class));
                }
                break;
            case R.id.ll_bank_card:
                if (bindBean.isBindBankCard()) {
                    startActivity(new Intent(this, BankListActivity.class));
                } else {
                    // Stores false for the bind-card tip before opening the bind screen with
                    // jump_flag set to flag_bind_card.
                    appSp.putBindCardTip(false).apply();
                    Intent intent = new Intent(this, BindBankActivity.class);
                    intent.putExtra("jump_flag", "flag_bind_card");
                    startActivity(intent);
                }
                break;
            case R.id.ll_mobile:
                // A bound mobile shows its number in a dialog whose OK button closes it and opens
                // ChangePhoneActivity. An unbound one goes straight to BindPhoneActivity.
                if (bindBean.isBindMobile()) {
                    final BindInfoDialog mobileDialog = new BindInfoDialog(this);
                    mobileDialog.setView(
                            "手机绑定信息", R.drawable.ic_phone_binded,
                            bindBean.getMobile(),
                            "绑定手机号", "您已绑定手机");
                    mobileDialog.setOkButtonOnClickListener(new ButtonOnClickListener() {
                        @Override
                        public void onButtonOnClick() {
                            mobileDialog.dismissDialog();
                            Intent intent = new Intent(BindDetailActivity.this, ChangePhoneActivity.class);
                            startActivity(intent);
                        }
                    });
                    mobileDialog.showDialog();
                } else {
                    startActivity(new Intent(this, BindPhoneActivity.class));
                }
                break;
            case R.id.ll_email:
                // Same pattern as mobile: a bound address is shown in a dialog leading to
                // ChangeEmailActivity, otherwise BindEmailActivity opens.
                if (bindBean.isBindEmail()) {
                    final BindInfoDialog emailDialog = new BindInfoDialog(this);
                    emailDialog.setView(
                            "邮箱绑定信息", R.drawable.ic_email_binded,
                            bindBean.getEmail(),
                            "邮箱绑定地址", "您已绑定邮箱");
                    emailDialog.setOkButtonOnClickListener(new ButtonOnClickListener() {
                        @Override
                        public void onButtonOnClick() {
                            emailDialog.dismissDialog();
                            Intent intent = new Intent(BindDetailActivity.this,
                                    ChangeEmailActivity.class);
                            startActivity(intent);
                        }
                    });
                    emailDialog.showDialog();
                } else {
                    startActivity(new Intent(this, BindEmailActivity.class));
                }
                break;
            case R.id.ll_alipay:
                LogUtils.d(TAG, "被点击");
                // Alipay requires real-name verification first. Once bound it cannot be changed
                // here, and the dialog only tells the user to contact support.
                if (bindBean.isRealName()) {
                    if (bindBean.isBindAlipay()) {
                        showXDialog("您已绑定支付宝！如需修改请联系客服");
                    } else {
                        startActivity(new Intent(this, BindAlipayActivity.class));
                    }
                } else {
                    showTDialog("绑定支付宝前,请先实名认证!");
                    // The OK listener opens BindIDActivity and then removes itself, so a later
                    // dialog from the base class does not reuse it.
                    addOKButtonOnClickListener(new ButtonOnClickListener() {
                        @Override
                        public void onButtonOnClick() {
                            startActivity(new Intent(BindDetailActivity.this, BindIDActivity.class));
                            removeOKButtonOnClickListener();
                        }
                    });
                }
                break;
            case R.id.ll_qq:
                // QQ also requires real-name verification. Both beans are passed so BindQQActivity
                // gets the binding flags and the current base info.
                if (bindBean.isRealName()) {
                    final Intent intent = new Intent(this, BindQQActivity.class);
                    final Bundle bundle = new Bundle();
                    bundle.putSerializable("bind_bean", bindBean);
                    bundle.putSerializable("base_info", info);
                    intent.putExtras(bundle);
                    // QQ status is read from info, not bindBean. A known number is shown first,
                    // and the dialog's OK goes on to the same intent; otherwise the bind screen
                    // opens directly.
                    if (StringUtil.isNotEmpty(info.getQq())) {
                        final BindInfoDialog emailDialog = new BindInfoDialog(this);
                        emailDialog.setView(
                                "QQ绑定信息", R.drawable.ic_email_binded,
                                info.getQq(),
                                "QQ绑定号码", "您已绑定QQ");
                        emailDialog.setOkButtonOnClickListener(new ButtonOnClickListener() {
                            @Override
                            public void onButtonOnClick() {
                                emailDialog.dismissDialog();
                                startActivity(intent);
                            }
                        });
                        emailDialog.showDialog();
                    } else {
                        startActivity(intent);
                    }
                } else {
                    showTDialog("绑定qq前,请先实名认证!");
                    addOKButtonOnClickListener(new ButtonOnClickListener() {
                        @Override
                        public void onButtonOnClick() {
                            startActivity(new Intent(BindDetailActivity.this, BindIDActivity.class));
                            removeOKButtonOnClickListener();
                        }
                    });
                }
                break;
            case R.id.btn_log_out:
                // On confirm, the dialog's own login data is cleared and a login_status_change
                // broadcast with LOGIN_STATUS false is sent. Then this activity's stored session
                // is cleared and the screen finishes. Cancel does nothing.
                logOutDialog = LogOutDialog.createDialog(this);
                logOutDialog.setOnClik(new MyDialogListener() {
                    @Override
                    public void onOkClick() {
                        logOutDialog.clearLastLoginInfo();
                        Intent intent = new Intent("login_status_change");
                        intent.putExtra("LOGIN_STATUS", false);
                        sendBroadcast(intent);
                        clearLastLoginInfo();
                        finish();
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
                break;
            case R.id.back_btn:
                finish();
                break;
            default:
                break;
        }

    }

    /**
     * Blanks key_session in the key_user preferences, clears the user preferences, and then logs
     * out through the app preferences.
     */
    public void clearLastLoginInfo() {
        shellRW.putStringValue("key_session", "");
        userSp.clean();
        appSp.loginOut();
    }

}
