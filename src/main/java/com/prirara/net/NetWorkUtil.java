/*
 * Reads the device's connectivity state into a bit set, then tests that set for Wi-Fi, mobile, or
 * either, with checkNetWork combining both steps and logging the results.
 */
package com.prirara.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.studio.jframework.utils.LogUtils;

public class NetWorkUtil{
    /**
     * WIFI and GPRS are shift amounts, not masks, so the Wi-Fi bit is 1 << 1 = 2 and the mobile
     * bit is 1 << 2 = 4.
     */
    private static final int WIFI = 1;
    private static final int GPRS = 1 << 1;
    private static final String TAG = "NetWorkUtil";

    /**
     * 判断当前网络状态
     */
    public static long getWirelessStatus(Context context){
        // Stays 0, meaning offline, when there is no connectivity service or no active network.
        long net = 0;
        ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(conMan != null) {
            NetworkInfo netInfo = conMan.getActiveNetworkInfo();
            if(netInfo != null) {
                try {
                    // Wi-Fi and mobile are tested separately, so both bits can be set; for
                    // example, a result of 6 means both are connected.
                    if(conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null
                            && conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
                        net = net | (1 << WIFI);//wifi连接
                    }
                    if(conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null
                            && conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED) {
                        net = net | (1 << GPRS);//GPRS连接
                    }
                }catch(Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        return net;
    }

    /**
     * 判断是否WIFI在线
     */
    public static boolean checkWIFI(long state){
        // A single-bit mask, so the bit count is 0 or 1 and this is a nonzero test on the Wi-Fi
        // bit.
        return Long.bitCount((1 << WIFI) & state) > 0;
    }

    /**
     * 判断GPRS在线
     */
    public static boolean checkGPRS(long state){
        return Long.bitCount((1 << GPRS) & state) > 0;
    }

    /**
     * 判断是否有网络
     */
    public static boolean checkNet(long state){
        // True for a state of 2, 4 or 6, and false for 0.
        return (checkWIFI(state) || checkGPRS(state));
    }

    /**
     * 网络在线
     */
    public static boolean checkNetWork(Context context){
        long status = NetWorkUtil.getWirelessStatus(context);
        LogUtils.d(TAG, "checkWIFI(state) : " + NetWorkUtil.checkWIFI(status) + "   checkGPRS(status) : " + NetWorkUtil.checkGPRS
                (status) + "  checkNet(status) : " + NetWorkUtil.checkNet(status));
        return NetWorkUtil.checkNet(status);
    }
}
