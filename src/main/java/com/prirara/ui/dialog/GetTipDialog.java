/*
 * Builds a tipping dialog once in the constructor: the user's avatar, an amount field with a live
 * hint, and cancel and confirm buttons. A text watcher checks each edit against a 0.1 to 10 range
 * and turns the hint red when the value falls outside it. The confirm button does not enforce that
 * range; it hands the trimmed text to the listener as typed. showDialog shows the dialog and then
 * fixes its window size.
 */
package com.prirara.ui.dialog;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirara.config.ProtocolConfig;
import com.prirara.util.DisplayUtil;
import com.prirara.util.string.StringUtil;
import com.elvito.PriraraAndroid.R;
import com.squareup.picasso.Picasso;

public class GetTipDialog {
    private AlertDialog.Builder builder;
    private Activity activity;
    private AlertDialog alertDialog;
    private String faceUrl;

    public GetTipDialog(Activity activity, String faceUrl) {
        this.activity = activity;
        this.faceUrl = faceUrl;
        this.builder = new AlertDialog.Builder(activity);
        this.builder.setCancelable(true);
        initView(activity);
        alertDialog = builder.create();
    }

    public void setOnSureClickListener(OnSureClickListener onSureClickListener) {
        this.onSureClickListener = onSureClickListener;
    }

    private OnSureClickListener onSureClickListener;

    /**
     * 初始化对话框视图
     *
     * @param activity 上下文对象
     */
    private void initView(Activity activity) {
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_get_tip, null);

        TextView hintTv = (TextView) view.findViewById(R.id.tv_hint);

        final EditText editText = (EditText) view.findViewById(R.id.et_tip);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    String money = s.toString().trim();
                    float moneyVue = Float.parseFloat(money);
                    if (moneyVue > 10) {
                        hintTv.setText("打赏金额不能超过10元");
                        hintTv.setTextColor(ContextCompat.getColor(activity, R.color.tv_red));
                    } else if (moneyVue < 0.1f) {
                        hintTv.setText("打赏金额不能低于0.1元");
                        hintTv.setTextColor(ContextCompat.getColor(activity, R.color.tv_red));
                    } else {
                        hintTv.setText("打赏限制0.1~10元");
                        hintTv.setTextColor(ContextCompat.getColor(activity, R.color.grey_more));
                    }
                } catch (Exception e) {
                    hintTv.setText("打赏限制0.1~10元");
                    hintTv.setTextColor(ContextCompat.getColor(activity, R.color.grey_more));
                }
            }
        });

        View btnCancel = view.findViewById(R.id.ll_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                disMissDialog();
            }
        });

        View btnSure = view.findViewById(R.id.btn_sure);
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The string may be empty or out of range, so the listener must check it. With a
                // listener set, the dialog stays open until the caller dismisses it.
                if (onSureClickListener != null) {
                    onSureClickListener.onSure(editText.getText().toString().trim());
                } else {
                    disMissDialog();
                }
            }
        });

        ImageView userImg = (ImageView) view.findViewById(R.id.img_user);
        // With no face URL the default user icon is used. Otherwise the head image URL of type
        // TYPE_100 is loaded, with white as the placeholder and the default icon on load failure.
        if (StringUtil.isEmpty(faceUrl)) {
            userImg.setImageResource(R.drawable.ic_user);
        } else {
            Picasso.with(activity).load(ProtocolConfig.getHeadImgUrl(faceUrl, ProtocolConfig.TYPE_100)).placeholder(com.studio.jframework.R.color.white).error(R.drawable.ic_user).into(userImg);
        }

        // The view must be set before the constructor calls create(), which is why initView runs
        // first.
        builder.setView(view);

    }

    /**
     * 隐藏 AlertDialog
     */
    public void disMissDialog() {
        // Dismisses only when the dialog is showing, so repeat calls do nothing.
        if (alertDialog != null && alertDialog.isShowing())
            alertDialog.dismiss();
    }


    /**
     * 调用此函数，显示AlertDialog
     */
    public void showDialog() {
        alertDialog.show();
        WindowManager.LayoutParams params = alertDialog.getWindow().getAttributes();
        // The window is sized after show(), to 320 by 380 dp converted to pixels.
        params.width = DisplayUtil.dip2px(activity, 320);
        params.height = DisplayUtil.dip2px(activity, 380);
        alertDialog.getWindow().setAttributes(params);
    }


    public boolean isShowing() {
        return (alertDialog != null && alertDialog.isShowing());
    }

    /**
     * 确定打赏的监听器
     */
    public interface OnSureClickListener {
        void onSure(String tipStr);
    }

}
