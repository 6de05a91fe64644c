/*
 * Checks on a background thread whether a WeChat Pay recharge order has succeeded, and if it has,
 * posts a sound-and-vibrate notification that opens AccountRecordActivity. onCreate runs before
 * any start request and sets up the NotificationManager and the "key_user" preferences that the
 * query needs. Each onStart reads ORDER_NO and recharge_id from the intent extras and launches one
 * PollingThread. That thread makes a single query through UserProtocal and calls showNotification
 * only when the response code is 0 and isuccess equals 1. showNotification then passes this class
 * and ACTION to PollingUtils.stopPollingService.
 */
package com.prirara.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.ContextCompat;

import com.prirara.activity.record.AccountRecordActivity;
import com.prirara.bean.NetDataBean;
import com.prirara.util.RWSharedPreferences;
import com.prirara.net.protocal.UserProtocal;
import com.prirara.util.polling.PollingUtils;
import com.elvito.PriraraAndroid.R;
import com.studio.jframework.utils.LogUtils;

import org.json.JSONObject;

/**
 * 微信支付结果轮询Service
 */
public class WeChatPayResultService extends Service {

    /**
     * Action passed, together with this class, to PollingUtils.stopPollingService after a
     * successful result.
     */
    public static final String ACTION = "com.prirara.service.WeChatPayResultService";

    private RWSharedPreferences preferences;
    private Notification mNotification;
    private NotificationManager mManager;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind to this service, so it is driven only by start
        // requests that reach onStart.
        return null;
    }

    @Override
    public void onCreate() {
        initNotifiManager();
        preferences = new RWSharedPreferences(this, "key_user");
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // A null intent, which the system can deliver when it restarts a started service, is
        // skipped, and no thread is launched.
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            // Each start request gets its own thread, so repeated starts for the same order each
            // send a separate query.
            new PollingThread(bundle.getString("ORDER_NO"), bundle.getString("recharge_id")).start();
            LogUtils.d("ORDER_NO", bundle.getString("ORDER_NO"));
        }

    }

    private void initNotifiManager() {
        mManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
    }

    private void showNotification() {
        CharSequence from = "139彩";
        CharSequence message = "微信支付充值成功!";
        // Request code 0 and flags 0; tapping the notification opens the account record screen.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, AccountRecordActivity.class), 0);
        // There are three ways to build the notification, chosen by API level: Jelly Bean and
        // later use build(), Honeycomb up to Jelly Bean uses getNotification(), and older devices
        // set the fields directly. On API 21 and later the white small icon is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mNotification = new Notification.Builder(this)
                    .setLargeIcon(((BitmapDrawable) ContextCompat.getDrawable(this, R.mipmap.ic_launcher)).getBitmap())
                    .setSmallIcon(Build.VERSION.SDK_INT >= 21 ? R.drawable.ic_notice_small_white : R.drawable.ic_notice_small)
                    .setTicker("微信支付充值成功!")
                    .setContentTitle(from)
                    .setAutoCancel(true)
                    .setContentText(message)
                    .setContentIntent(contentIntent).build();
            // The sound and vibrate defaults are ORed together so that both apply.
            mNotification.defaults = Notification.DEFAULT_SOUND;
            mNotification.defaults |= Notification.DEFAULT_VIBRATE;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mNotification = new Notification.Builder(this)
                    .setLargeIcon(((BitmapDrawable) ContextCompat.getDrawable(this, R.mipmap.ic_launcher)).getBitmap())
                    .setSmallIcon(R.drawable.ic_notice_small)
                    .setTicker("微信支付充值成功!")
                    .setContentTitle(from)
                    .setAutoCancel(true)
                    .setContentText(message)
                    .setContentIntent(contentIntent)
                    .getNotification();
            mNotification.defaults = Notification.DEFAULT_SOUND;
            mNotification.defaults |= Notification.DEFAULT_VIBRATE;
        } else {
            int icon = R.mipmap.ic_launcher;
            CharSequence tickerText = "微信支付充值成功!";
            long when = System.currentTimeMillis();
            mNotification = new Notification();
            mNotification.icon = icon;
            mNotification.tickerText = tickerText;
            mNotification.contentIntent = contentIntent;
            mNotification.when = when;
            mNotification.defaults = Notification.DEFAULT_SOUND;
            mNotification.defaults |= Notification.DEFAULT_VIBRATE;
            // This flag does the same job as setAutoCancel(true) in the builder branches, removing
            // the notification once it is tapped.
            mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
        }
        // Because the id is fixed at 0, a later success replaces the notification already shown
        // instead of adding a second one.
        mManager.notify(0, mNotification);

        /** 停止轮询服务 */
        PollingUtils.stopPollingService(WeChatPayResultService.this, WeChatPayResultService.class, ACTION);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.d("微信充值", "Service:onDestroy");
    }

    /**
     * It is an inner (non-static) class so that run() can read the service's preferences and call
     * showNotification.
     */
    class PollingThread extends Thread {
        private String orderNo;
        private String rechargeId;

        public PollingThread(String orderNo, String rechargeId) {
            this.orderNo = orderNo;
            this.rechargeId = rechargeId;
        }

        @Override
        public void run() {
            LogUtils.d("微信充值", "Polling...");
            // 查询充值结果
            NetDataBean accountRecords = UserProtocal.getInstance().getWechatPayResult(orderNo, rechargeId, preferences);
            // Only code 0 is treated as a valid response; any other code ends the thread silently,
            // with no retry.
            if (accountRecords.getCode() == 0) {
                final JSONObject jsonResult = (JSONObject) accountRecords.getData();
                // optInt returns 0 when isuccess is missing or not numeric, so only an explicit 1
                // counts as a successful recharge.
                if (jsonResult.optInt("isuccess") == 1) {
                    showNotification();
                    LogUtils.d("微信充值", "充值成功!");
                }
            }
        }
    }

}
