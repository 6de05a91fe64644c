/*
 * Reads the picture whose Uri came as the intent's data and shows it. On OK it cuts the centre
 * square, scales it to SIZE by SIZE and writes it as a JPEG in the cache dir. It then uploads the
 * file and sets it as the face in two calls on a background thread. On success it broadcasts
 * "hm_center_refresh", sets RESULT_OK and finishes; on failure it shows the server's desc and
 * enables OK again.
 */
package com.prirara.activity.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.elvito.PriraraAndroid.R;
import com.prirara.base.BaseNActivity;
import com.prirara.bean.NetDataBean;
import com.prirara.net.protocal.UserProtocal;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 设置头像: shows the picture picked in the account details (the intent's data), clips its
 * centre square to a 400x400 avatar, uploads it and sets it as the user's face image.
 */
public class ClipPictureActivity extends BaseNActivity implements View.OnClickListener {

    /** The avatar's side, as the set-face call names it (x2=400, y2=400). */
    private static final int SIZE = 400;

    private ImageButton backBtn;
    private Button okBtn;
    private ImageView clipImg;
    private Bitmap source;

    @Override
    protected boolean onRestoreState(Bundle paramSavedState) {
        return true;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_clip_picture);
    }

    @Override
    protected void findViews() {
        backBtn = (ImageButton) findViewById(R.id.back_btn);
        okBtn = (Button) findViewById(R.id.btn_clip_ok);
        clipImg = (ImageView) findViewById(R.id.img_clip);
    }

    @Override
    protected void initialization() {
        // With no intent or no data, source stays null and the screen closes below.
        Uri uri = getIntent() == null ? null : getIntent().getData();
        if (uri != null) {
            try {
                InputStream in = getContentResolver().openInputStream(uri);
                try {
                    source = BitmapFactory.decodeStream(in);
                } finally {
                    // The null check keeps close from throwing when openInputStream gave no
                    // stream.
                    if (in != null) {
                        in.close();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (source == null) {
            showShortToast("无法读取图片");
            finish();
            // finish only asks for the screen to close, so the return is needed to skip setting
            // the image.
            return;
        }
        clipImg.setImageBitmap(source);
    }

    @Override
    protected void bindEvent() {
        backBtn.setOnClickListener(this);
        okBtn.setOnClickListener(this);
    }

    @Override
    protected void doMoreInOnCreate() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.btn_clip_ok:
                upload();
                break;
            default:
                break;
        }
    }

    /**
     * The centre square of the picture, scaled to the avatar's size.
     */
    private Bitmap clip(Bitmap bitmap) {
        // Example: a 1200x800 picture gives side 800, x 200 and y 0, so the 800x800 square from
        // (200, 0) is scaled down to 400x400. A 300x500 picture gives x 0 and y 100 and is scaled
        // up.
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        int x = (bitmap.getWidth() - side) / 2;
        int y = (bitmap.getHeight() - side) / 2;
        Bitmap square = Bitmap.createBitmap(bitmap, x, y, side, side);
        return Bitmap.createScaledBitmap(square, SIZE, SIZE, true);
    }

    private void upload() {
        if (source == null) {
            return;
        }
        // The time in the name gives each press its own file in the app's cache dir.
        final File file = new File(getCacheDir(), "face_" + System.currentTimeMillis() + ".jpg");
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                clip(source).compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            showShortToast("图片保存失败");
            return;
        }
        // OK stays disabled until the answer comes back, so a second upload can't start during the
        // first.
        okBtn.setEnabled(false);
        showProgressDialog("头像上传中...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The upload answers the stored file's name in desc; setting the face names it.
                NetDataBean bean = UserProtocal.getInstance().uploadImg(file);
                // The second call runs only if the first returned code 0. Otherwise bean still
                // holds the upload's failure, whose desc is shown.
                if (bean.getCode() == 0) {
                    bean = UserProtocal.getInstance().uploadImgResult(bean.getDesc(), preferences);
                }
                // The temporary file is removed whatever the outcome, once both calls are done.
                file.delete();
                final NetDataBean result = bean;
                // Views and toasts are touched only on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fastDismissProgressDialog();
                        okBtn.setEnabled(true);
                        if (result.getCode() == 0) {
                            showShortToast("头像设置成功");
                            sendBroadcast(new Intent("hm_center_refresh"));
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            showShortToast(result.getDesc());
                        }
                    }
                });
            }
        }).start();
    }
}
