package com.prirara.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;

import com.prirara.activity.finder.prize.PrizeActivity;
import com.prirara.bean.NetDataBean;
import com.prirara.bean.OpenCode;
import com.prirara.constant.Constants;
import com.prirara.util.RWSharedPreferences;
import com.prirara.net.protocal.PeriodProtocal;
import com.elvito.PriraraAndroid.R;

import java.util.List;

/**
 * 开奖通知轮询Service: started by StartServiceReceiver. Each start fetches the latest draw of every
 * game once and posts a notification for each draw that is new since the last start, for the games
 * the user subscribed to in the push settings (Constants.orderPrize). The first start only records
 * the current draws. The service stops itself when the fetch is done.
 */
public class PrizeNotificationService extends Service {

    /**
     * Game ids of the subscriptions, in the order of Constants.orderPrize.
     */
    private static final String[] ORDER_PRIZE_GAME_IDS = new String[]{
            "01", "50", "03", "53", "52", "07", "51", "80"
    };

    private static final String CHANNEL_ID = "prize_notice";
    /**
     * Own preference file: the last period seen per game, keyed by game id.
     */
    private static final String PREF_LAST_PERIOD = "prize_notice";

    private NotificationManager mManager;

    @Override
    public IBinder onBind(Intent intent) {
        // Started service only; binding is not supported.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "开奖通知",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    checkOpenCodes();
                } finally {
                    stopSelf(startId);
                }
            }
        }).start();
        // Nothing to redo after a kill; the next broadcast starts a new check.
        return START_NOT_STICKY;
    }

    private void checkOpenCodes() {
        NetDataBean bean = PeriodProtocal.getInstance().getAllOpenCode();
        if (bean.getCode() != 0) {
            return;
        }
        @SuppressWarnings("unchecked")
        List<OpenCode> openCodes = (List<OpenCode>) bean.getData();
        SharedPreferences last = getSharedPreferences(PREF_LAST_PERIOD, Context.MODE_PRIVATE);
        RWSharedPreferences userPrefs = new RWSharedPreferences(this, "key_user");
        SharedPreferences.Editor editor = last.edit();
        for (OpenCode openCode : openCodes) {
            String gameId = openCode.getGameId();
            String periodId = openCode.getPeriodId();
            int index = subscriptionIndex(gameId);
            if (index < 0) {
                continue;
            }
            String lastPeriod = last.getString(gameId, null);
            editor.putString(gameId, periodId);
            // A subscription that was never set counts as on.
            if (lastPeriod != null && !lastPeriod.equals(periodId)
                    && userPrefs.getBooleanValue(Constants.orderPrize[index], true)) {
                showNotification(index, openCode);
            }
        }
        editor.apply();
    }

    private static int subscriptionIndex(String gameId) {
        for (int i = 0; i < ORDER_PRIZE_GAME_IDS.length; i++) {
            if (ORDER_PRIZE_GAME_IDS[i].equals(gameId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * One notification per game (the id is the subscription index), so a newer draw replaces the
     * older one. Tapping it opens the draw results.
     */
    private void showNotification(int id, OpenCode openCode) {
        String title = openCode.getGameName() + " 第" + openCode.getPeriodId() + "期开奖";
        String text = "开奖号码: " + openCode.getAwardCodes();
        Intent intent = new Intent(this, PrizeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        int piFlags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
        PendingIntent contentIntent = PendingIntent.getActivity(this, id, intent, piFlags);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        builder.setSmallIcon(Build.VERSION.SDK_INT >= 21 ? R.drawable.ic_notice_small_white : R.drawable.ic_notice_small)
                .setTicker(title)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true)
                .setContentIntent(contentIntent);
        mManager.notify(CHANNEL_ID, id, builder.build());
    }
}
