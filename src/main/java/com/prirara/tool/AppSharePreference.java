/*
 * Wraps a private SharedPreferences file named AppSharePreference that holds app-wide settings and
 * login state. Every put method writes through the one shared editor and returns this, so calls
 * can be chained. Most puts call commit() straight away, but putAppToken, putGuideStatus and
 * putNetLine only stage their value until apply(), loginOut() or a committing put runs on the same
 * object. Getters read straight from the file and fall back to defaults such as an empty string,
 * false or 0.
 */
package com.prirara.tool;

import android.content.Context;
import android.content.SharedPreferences;

import com.studio.jframework.utils.LogUtils;

public class AppSharePreference {

    /**
     * File name read in the constructor; changing it after construction does not affect sp.
     */
    public String spName = "AppSharePreference";
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    /**
     * 构造器
     * @param context 上下文对象
     */
    public AppSharePreference(Context context) {
        sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        // A single editor is kept for the object's lifetime, so any commit or apply writes every
        // value staged on it so far, not only the latest one.
        editor = sp.edit();
    }

    //登录令牌,需调用apply()提交
    public AppSharePreference putAppToken(String sLogintoken) {
        // A committing put on this same object, such as the putUserId call in loginOut, also
        // writes this staged token.
        editor.putString("app_token", sLogintoken);
        LogUtils.e("TOKEN", "app token updated");
        return this;
    }

    public String getAppToken() {
        // An empty string means no token is stored.
        return sp.getString("app_token", "");
    }

    //应用程序版本
    public AppSharePreference putAppVersion(String sVersion) {
        editor.putString("app_version", sVersion);
        //提交当前数据
        editor.commit();
        return this;
    }

    public String getAppVersion() {
        return sp.getString("app_version", "");
    }

    //是否初次启动
    public AppSharePreference putIsFirstStart(boolean isFirstStart) {
        // Stored under the key is_first_login; getFirstStart reads the same key.
        editor.putBoolean("is_first_login", isFirstStart);
        LogUtils.e("AppSp", "不是第一次启动啦");
        //提交当前数据
        editor.commit();
        return this;
    }

    public boolean getFirstStart() {
        // Defaults to true, so a fresh install reads as a first start until false is written.
        return sp.getBoolean("is_first_login", true);
    }

	//初始界面图片
    public AppSharePreference putSplashImgId(String punNum) {
        editor.putString("splash_img", punNum);
        //提交当前数据
        editor.commit();
        return this;
    }

    public String getSplashImgId() {
        return sp.getString("splash_img", "");
    }

    //用户ID
    public AppSharePreference putUserId(String userId) {
        editor.putString("user_id", userId);
        //提交当前数据
        editor.commit();
        return this;
    }

    public String getUserId() {
        return sp.getString("user_id", "");
    }

    //用户名
    public AppSharePreference putUserName(String userName) {
        editor.putString("user_name", userName);
        //提交当前数据
        editor.commit();
        return this;
    }

    public String getUserName() {
        return sp.getString("user_name", "");
    }

    //密码
    public AppSharePreference putPassword(String password) {
        editor.putString("password", password);
        //提交当前数据
        editor.commit();
        return this;
    }

    /**
     * Decides whether loginOut keeps the saved password; defaults to false.
     */
    public boolean getIsRemPwd() {
        return sp.getBoolean("is_remember_pwd", false);
    }

    public AppSharePreference putIsRemPwd(boolean isRemPwd) {
        editor.putBoolean("is_remember_pwd", isRemPwd);
        //提交当前数据
        editor.commit();
        return this;
    }

    public String getPassword() {
        return sp.getString("password", "");
    }

    //登录状态
    public AppSharePreference putLoginState(boolean iLoginState) {
        editor.putBoolean("login_state", iLoginState);
        //提交当前数据
        editor.commit();
        return this;
    }

    public boolean getLoginState() {
        return sp.getBoolean("login_state", false);
    }

    //是否已引导
    public AppSharePreference putGuideStatus(boolean status) {
        editor.putBoolean("guide_state", status);
        return this;
    }

    public boolean getGuideStatus() {
        return sp.getBoolean("guide_state", false);
    }

    //默认线路
    public AppSharePreference putNetLine(int status) {
        // Only staged, not committed; it persists after apply() or a later committing put. An
        // unset value reads back as 0.
        editor.putInt("net_line", status);
        return this;
    }

    public int getNetLine() {
        return sp.getInt("net_line", 0);
    }

    //首页彩种
    public AppSharePreference putIndexGames(String indexGame) {
        editor.putString("index_games", indexGame);
        //提交当前数据
        editor.commit();
        return this;
    }

    public String getIndexGames() {
        // Comma-separated game codes returned until putIndexGames stores a list of its own.
        return sp.getString("index_games", "jczq,jclq,01,50,81,80,bd");
    }

    //是否绑定QQ
    public AppSharePreference putBindQQ(Boolean isBindqq) {
        editor.putBoolean("bind_qq", isBindqq);
        //提交当前数据
        editor.commit();
        return this;
    }

    public Boolean getBindQQ() {
        return sp.getBoolean("bind_qq", false);
    }

    //开通开卡提醒
    public AppSharePreference putBindCardTip(boolean status) {
        editor.putBoolean("open_tip", status);
        editor.commit();
        return this;
    }

    public boolean getBindCardTip() {
        return sp.getBoolean("open_tip", false);
    }

    //退出登录
    public void loginOut() {
        // putUserId commits, and that commit also writes whatever was staged earlier on the shared
        // editor.
        putUserId("");
        putAppToken("");
        putLoginState(false);
        // The password is cleared only when remember-password is off; otherwise it stays stored
        // for the next login.
        if (getIsRemPwd()) {
        } else {
            putPassword("");
        }
        // Flushes anything still staged on the shared editor, such as an earlier putGuideStatus or
        // putNetLine.
        editor.apply();
    }

    //提交当前数据
    public void apply() {
        editor.apply();
    }

    @Override
    public String toString() {
        // Shows only the stored token, read fresh from the file.
        return "AppSharePreference{" +
                "app_token" + getAppToken() +
                '}';
    }

}
