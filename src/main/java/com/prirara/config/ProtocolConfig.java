/*
 * Builds the request URLs the app sends to its backend, as static methods that mostly join the
 * mutable WEB_ROOT prefix with a fixed path and, where given, caller-supplied ids. Nothing is
 * fetched here: each method only returns a String, and the request is made elsewhere. Several
 * methods branch on gameId using GameConfig's isZC, isBD, isJCZQ and isJCLQ checks, tried in a
 * fixed order so that the first true check picks the folder. Many paths add a Math.random() value,
 * and a few return text holding a literal $1 that no method here replaces. A group of score and
 * odds paths use absolute hosts and do not read WEB_ROOT.
 */
package com.prirara.config;

/**
 * 协议接口配置
 * 
 * 
 */
public class ProtocolConfig {
	
	/**
	 * Root prefix for most URLs below. It is a non-final public static that each method reads at
	 * call time, so assigning a new value changes every URL built after that, while strings
	 * already returned keep the old prefix. Most appended paths start without a slash because the
	 * value already ends in one.
	 */
	public static String WEB_ROOT = "https://www.lottery-app.example/";
	/**
	 * Selector values for the switch in getExtensionPath. Any int outside 0 to 2 skips all three
	 * cases and reaches the variant that embeds the caller's urlStr.
	 */
	public final static int COMPUTER_EXTENSION = 0;
    public final static int MOBILE_EXTENSION = 1;
    public final static int CUSTOM_EXTENSION = 2;
    /**
     * 管理员奖金设置号码
     */
    private static String gamePrizeCode;
    private static String pushSetting;//新消息设置

    public static int TYPE_100 = 0;
    public static int TYPE_50 = 1;
    public static int TYPE_30 = 2;


    /**
     * 获取App版本信息地址
     * @return
     */
    public static String getVersionPath() {
        // Math.random() returns a double in [0,1), for example 0.4821. Putting it in the query
        // makes each call produce a different URL, so a cache keyed on the URL cannot return an
        // earlier response. The same pattern recurs throughout this class under the keys rn, r,
        // rad and rnd.
        return WEB_ROOT + "/app/version.json?rn=" + Math.random();
    }

    /**
     * Picks the match-list JSON by game family, testing isZC, isBD, isJCZQ and isJCLQ in that
     * order. If none of them holds, the result is only WEB_ROOT plus cpdata/match/, with no file
     * name and no random value, rather than an empty string.
     */
    public static String getMatchPath(String gameId, String periodid) {
        String path = "";

        path += WEB_ROOT + "cpdata/match/";

        if (GameConfig.isZC(gameId)) {
            path += "zc/" + gameId + "/" + periodid + ".json?r=" +  Math.random();
        } else if (GameConfig.isBD(gameId)) {
            // Inside the isBD branch, only gameId "84" maps to the dc folder, and every other id
            // that reaches this branch uses beid. For example, "84" with periodid "12345" gives
            // cpdata/match/dc/12345/12345.json?r=<random>.
            if ("84".equals(gameId)) {
                path +=  "dc/" + periodid + "/" + periodid + ".json?r=" +  Math.random();
            }else {
                path +=  "beid/" + periodid + "/" + periodid + ".json?r=" +  Math.random();
            }
            
        } else if (GameConfig.isJCZQ(gameId)) {
            // The JCZQ and JCLQ branches ignore periodid, so each family always reads one combined
            // hh file.
            path += "jczq/jczq_hh.json?r=" +  Math.random();
        }  else if (GameConfig.isJCLQ(gameId)){
            path += "jclq/jclq_hh.json?r=" +  Math.random();
        }

        return path;
    }
    /**
     * Has no random suffix, unlike getMatchPath, so every call returns the same string.
     */
    public static String getZqZjPath(){
       return WEB_ROOT+"cpdata/match/jczq/jczq_count.xml";
    }
    public static String getHongBaoPath(){
        return WEB_ROOT+"/app/hongbao.json";
    }
    /**
     * Uses a fixed external host instead of WEB_ROOT, so reassigning WEB_ROOT leaves this URL
     * unchanged. matchId is inserted without URL encoding.
     */
    public static String getEuroDataPath(String matchId) {
        return "http://info.sporttery.cn/interface/m/?c=fb&a=get_europe&mid=" +matchId+ "&auth_type=uuid&auth_value=0123456789012345";
    }

    /**
     * This method and the score, lineup, history and odds paths after it take a boxed Boolean isBD
     * and choose between parallel bd and jc folders on a fixed host. The ternary unboxes isBD, so
     * passing null throws NullPointerException.
     */
    public static String getScoreDataPath(Boolean isBD) {
      return isBD?"http://mobile.9188.com/zlk/jsbf/bd/openrounddata/bdCur.xml?rn="+Math.random():"http://mobile.9188.com/zlk/jsbf/jc/openrounddata/jcnew.xml?rn="+Math.random();
    }
    public static String getNowScoreDataPath() {
      return "http://mobile.9188.com/zlk/jsbf/jc/changerounddata/changeRound.xml?rn="+Math.random();
    }
    public static String getOneScoreDataPath(Boolean isBD) {
      return isBD?"http://mobile.9188.com/zlk/jsbf/bd/openrounddata/bdOldOne.xml?rn="+Math.random():"http://mobile.9188.com/zlk/jsbf/jc/openrounddata/jcOldOne.xml?rn="+Math.random();
    }
 
    public static String getTwoScoreDataPath(Boolean isBD) {
      return isBD?"http://mobile.9188.com/zlk/jsbf/bd/openrounddata/bdOldTwo.xml?rn="+Math.random():"http://mobile.9188.com/zlk/jsbf/jc/openrounddata/jcOldTwo.xml?rn="+Math.random();
    }
 
    /**
     * itemid becomes the file name directly. For example, itemid "1001" with isBD false gives
     * .../jc/onerounddata/1001.xml?rn=<random>. The action, event, player, history, euro and ya
     * variants below differ only in the folder name.
     */
    public static String getVsScoreDataPath(String itemid,Boolean isBD) {
      return isBD?"http://mobile.9188.com/zlk/jsbf/bd/onerounddata/"+itemid+".xml?rn="+Math.random():"http://mobile.9188.com/zlk/jsbf/jc/onerounddata/"+itemid+".xml?rn="+Math.random();
    }
    public static String  getActionScoreDataPath(String itemid,Boolean isBD){
               return isBD?"http://mobile.9188.com/zlk/jsbf/bd/oneroundeventdata/"+itemid+".xml?rn="+Math.random():"http://mobile.9188.com/zlk/jsbf/jc/oneroundeventdata/"+itemid+".xml?rn="+Math.random();
    
    }
    public static String  getEventScoreDataPath(String itemid,Boolean isBD){
               return isBD?"http://mobile.9188.com/zlk/jsbf/bd/oneroundjstjdata/"+itemid+".xml?rn="+Math.random():"http://mobile.9188.com/zlk/jsbf/jc/oneroundjstjdata/"+itemid+".xml?rn="+Math.random();
    
    }  
    public static String  geTeamManDataPath(String itemid,Boolean isBD){
               return isBD?"http://mobile.9188.com/zlk/jsbf/bd/roundPlayerdata/"+itemid+".xml?rn="+Math.random():"http://mobile.9188.com/zlk/jsbf/jc/roundPlayerdata/"+itemid+".xml?rn="+Math.random();
    
    }  
    public static String  geVsHistoryDataPath(String itemid,Boolean isBD){
               return isBD?"http://mobile.9188.com/zlk/jsbf/bd/zjdata/"+itemid+".xml?rn="+Math.random():"http://mobile.9188.com/zlk/jsbf/jc/zjdata/"+itemid+".xml?rn="+Math.random();
    
    }  
    /**
     * The All variants use another fixed host and add no random value, so repeated calls with the
     * same itemid and flag return identical strings.
     */
    public static String  geVsHistoryDataPathAll(String itemid,Boolean isBD){
               return isBD?"http://5.9188.com/zlk/jsbf/bd/zjdata/"+itemid+".xml":"http://5.9188.com/zlk/jsbf/jc/zjdata/"+itemid+".xml";
    
    }  
   

    public static String geEuroDataPath(String itemid,Boolean isBD){
               return isBD?"http://mobile.9188.com/zlk/jsbf/bd/oudata/"+itemid+".xml?rn="+Math.random():"http://mobile.9188.com/zlk/jsbf/jc/oudata/"+itemid+".xml?rn="+Math.random();
    
    }
   
    public static String   geYaDataPath(String itemid,Boolean isBD){
               return isBD?"http://mobile.9188.com/zlk/jsbf/bd/yadata/"+itemid+".xml?rn="+Math.random():"http://mobile.9188.com/zlk/jsbf/jc/yadata/"+itemid+".xml?rn="+Math.random();
    
    }
    
    public static String   geYaDataPathAll(String itemid,Boolean isBD){
               return isBD?"http://5.9188.com/zlk/jsbf/bd/yadata/"+itemid+".xml":"http://5.9188.com/zlk/jsbf/jc/yadata/"+itemid+".xml";
    
    }
       public static String  geEuroDataPathAll(String itemid,Boolean isBD){
               return isBD?"http://5.9188.com/zlk/jsbf/bd/oudata/"+itemid+".xml":"http://5.9188.com/zlk/jsbf/jc/oudata/"+itemid+".xml";
    
    }
   
   
    /**
     * Tests isBD, then isJCZQ, then isZC. A gameId that matches none of these three returns only
     * the cpdata/omi/ prefix.
     */
    public static String getHistoryMatchPath(String gameId, String periodid, String matchId) {
        String path = "";
        path += WEB_ROOT + "cpdata/omi/";
        if (GameConfig.isBD(gameId)) {
            // The isBD branch uses the fixed bjdc folder and keeps periodid in the path, while the
            // JCZQ branch leaves periodid out completely.
            path += "bjdc/" + periodid + "/historymatch/" + matchId + ".xml";
        } else if (GameConfig.isJCZQ(gameId)){
            path += "jczq/odds/historymatch/" + matchId + ".xml";
        } else if (GameConfig.isZC(gameId)) {
            // gameIds "80" and "81" share the 80 folder, and other ZC ids use their own id. For
            // example, gameId "82", periodid "7" and matchId "3" give
            // cpdata/omi/82/7/historymatch/3.xml.
            if ("80".equals(gameId) || "81".equals(gameId)) {
                path += "80/" + periodid + "/historymatch/" + matchId + ".xml";
            }else {
                path += gameId + "/" + periodid + "/historymatch/" + matchId + ".xml";
            }
        }

        return path;
    }

    /**
     * 获取近10期的开奖信息
     * @param gameId
     * @return
     */
    public static  String getTenHistoryPeriodInfo(String gameId){

         // gameId is inserted unchecked as a folder under tdata, and the random value goes under
         // the key rad.
         return  WEB_ROOT+"tdata/"+gameId+"/last_10.xml?rad="+Math.random();
    }

    /**
     * 获取全部游戏开奖号码
     */
    public static String getAllOpenCodePath(){
        return  WEB_ROOT+"cpdata/game/aopencode.json?rad="+Math.random();
    }

    /**
     * 得到可投注自己的购买的列表信息
     *
     * @return
     */
    public static String getCastPath() {
        // Many methods share the phpt/t.phpx script, and their URLs differ only in the fid value.
        // Changing an fid string changes which of those URLs a caller gets.
        return WEB_ROOT + "phpt/t.phpx?fid=pcast&rad=" + Math.random();
    }

    /**
     * 获取竞彩拼接字符传路径
     * @param isJjyh
     * @return
     */
    public static String getJCastPath(boolean isJjyh) {
        // true returns the step_5 script URL. false returns the shared t.phpx script with
        // fid=jcast. Both add a random value.
        if(isJjyh){//是奖金优化选号
            return WEB_ROOT + "phpt/jc/step_5.phpx?rad=" + Math.random();

        }else {
            return WEB_ROOT + "phpt/t.phpx?fid=jcast&rad=" + Math.random();
        }
    }

    public static String getCancelProjectPath() {
        return WEB_ROOT + "phpt/t.phpx?fid=pcl&rad=" + Math.random();
    }
    /**
     * 删除自购竞彩
     * @return
     */
    public static String getCancelSelfBuyPath(){
        return WEB_ROOT + "/phpt/t.phpx?fid=jcl&rad=" + Math.random();
    }

    public static String getPromiseToBuyPath() {
        return WEB_ROOT + "phpt/t.phpx?fid=b2g&rad=" + Math.random();
    }

    /**
     * Builds the same fid=bd URL form as getBaodiPath. Each method assembles its own string, so
     * editing one does not change the other.
     */
    public static String getPromisePath() {
        return WEB_ROOT + "phpt/t.phpx?fid=bd&rad=" + Math.random();
    }

    /**
     * 获取参与用户的列表
     *
     * @return
     */
    public static String getJoinUserPath() {
        // Shares the t.phpx script with the cast, cancel and join paths, with fid=jlist as the
        // only difference.
        return WEB_ROOT + "phpt/t.phpx?fid=jlist&rad=" + Math.random();
    }

    /**
     * 获取追号列表
     * @return
     */
    public static String getChasePath() {
        return WEB_ROOT + "phpt/t.phpx?fid=zcast&rad=" + Math.random();
    }

    /**
     * Uses the same fid as getChasePath but adds no random value, so two calls return equal
     * strings.
     */
    public static String getChasePathNew() {
        return WEB_ROOT + "/phpt/t.phpx?fid=zcast" ;
    }

    public static String getProjectDetailPath() {
        return WEB_ROOT + "phpt/t.phpx?fid=pinfo&rad=" + Math.random();
    }


    /**
     * 获取方案集合
     * @return
     */
    public static String getProjectOptimzePath(){
        return WEB_ROOT+"phpt/t.phpx?fid=ai&rad="+Math.random();
    }

    /**
     * ***************获取方案内容*****************
     */
    public static String getProjectSpMatchDetail(String gid,String hid) {
        // Sends the same fid=pinfo as getProjectDetailPath but carries gid and hid in the query
        // itself. Both ids are inserted unencoded.
        return WEB_ROOT + "phpt/t.phpx?gid=" + gid + "&hid=" + hid + "&rnd" +  Math.random() + "&fid=pinfo";
    }

    public static String getProjectSpMatchPath(String gid,String pid,String projid) {
        // projid is lower-cased first, so "AB12" and "ab12" map to the same file. A null projid
        // throws NullPointerException at toLowerCase.
        return WEB_ROOT + "cpdata/guoguan/" + gid +  "/" + pid + "/proj/"  + projid.toLowerCase() + ".json";
    }


    public static String getJoinPath() {
        return WEB_ROOT + "phpt/t.phpx?fid=join&rad=" + Math.random();
    }

    public static String getBaodiPath() {
        return WEB_ROOT + "phpt/t.phpx?fid=bd&rad=" + Math.random();
    }

    /**
     * 开奖公告的详情Url
     *
     * @param gameId
     * @return
     */
    public static String getOpenCodeDetailPath(String gameId,String periodId) {
        String path = "";
        if ("84".equals(gameId)){
            path = WEB_ROOT + "cpdata/match/dc/" + periodId + "/" + periodId +   ".json?rad=" + Math.random();
        } else if (GameConfig.isBD(gameId)) {
            path = WEB_ROOT + "cpdata/match/beid/" + periodId + "/" + periodId +  ".json?rad=" + Math.random();
        }else if ((GameConfig.isJCZQ(gameId))){
            // For JCZQ and JCLQ, periodId names a folder under award, and the random value uses
            // the key rnd instead of rad.
            path = WEB_ROOT + "cpdata/match/jczq/award/" + periodId + "/" + periodId + ".json?rnd=" + Math.random();
        }else if ((GameConfig.isJCLQ(gameId))){
            path = WEB_ROOT + "cpdata/match/jclq/award/" + periodId + "/" + periodId + ".json?rnd=" + Math.random();
        } else {
            path = WEB_ROOT + "cpdata/guoguan/" + gameId + "/" + periodId + "/" + periodId +  ".json?rad=" + Math.random();
        }

        return path;
    }

    /**
     * The isZC branch and the final else build the same s.json URL, so a ZC game gets the same
     * result as any other game. Only the isBD, isJCZQ and isJCLQ branches produce different files.
     */
    public static String getSalePeriodData(String gameId) {
        // 使用此路径。
        String path = "";
        if (GameConfig.isZC(gameId)) {
            path = WEB_ROOT + "cpdata/game/" + gameId + "/s.json?rad=" + Math.random();
        } else if (GameConfig.isBD(gameId)) {
            // Within isBD, every id other than "84" is sent to folder 85, whatever its own value
            // is.
            if ("84".equals(gameId)) {
                path = WEB_ROOT + "cpdata/game/84/c.json?rad=" + Math.random();
            }else {
                path = WEB_ROOT + "cpdata/game/85/c.json?rad=" + Math.random();
            }
            
        } else if (GameConfig.isJCZQ(gameId)){ // 竞彩足球
            path = WEB_ROOT + "cpdata/match/jczq/award/day.json?rad=" + Math.random();
        }else if (GameConfig.isJCLQ(gameId)){
            path = WEB_ROOT + "cpdata/match/jclq/award/day.json?rad=" + Math.random();
        } else {
            path = WEB_ROOT + "cpdata/game/" + gameId + "/s.json?rad=" + Math.random();
        }

        return path;
    }

    /**
     * 获取合买、认购、开销、合买编辑、合买大厅所用的期次数据，
     * 注意：区别于 getSalePeriodData，这里使用 c.json，且不单独处理足彩
     * @param gameId
     * @return
     */
    public static String getHmSalePeriodData(String gameId) {
        // 使用此路径。
        String path = "";
        // Mirrors getSalePeriodData except for the default branch, which reads c.json instead of
        // s.json. For example, a gameId "01" that matches none of the checks gives
        // cpdata/game/01/c.json?rad=<random> here and s.json there.
        if (GameConfig.isBD(gameId)) {
            if ("84".equals(gameId)) {
                path = WEB_ROOT + "cpdata/game/84/c.json?rad=" + Math.random();
            }else {
                path = WEB_ROOT + "cpdata/game/85/c.json?rad=" + Math.random();
            }

        }else if (GameConfig.isJCZQ(gameId)) { // 竞彩足球
            path = WEB_ROOT + "cpdata/match/jczq/award/day.json?rad=" + Math.random();
        }else if (GameConfig.isJCLQ(gameId)){
            path = WEB_ROOT + "cpdata/match/jclq/award/day.json?rad=" + Math.random();
        } else {
            path = WEB_ROOT + "cpdata/game/" + gameId + "/c.json?rad=" + Math.random();
        }

        return path;
    }

    /**
     * 返回合买方案列表的Url
     *
     * @return
     */
    public static String getHMProject() {
        return WEB_ROOT + "phpt/t.phpx?fid=ps&rnd=" + Math.random();
    }

    public static String getHotProject_search(){
        return WEB_ROOT + "phpt/t.phpx?fid=hs&rnd=" + Math.random();
    }

    /**
     * pageno becomes the file name, so page 2 maps to cpdata/phot/2.json. There is no range check,
     * so 0 or a negative number gives files such as -1.json.
     */
    public static String getHotProject(int pageno){

        return WEB_ROOT+"cpdata/phot/"+pageno+".json?rnd="+ Math.random();
    }

    /**
     * 得到登录的Url
     *
     * @return
     */
    public static String getLoginPath() {
        return WEB_ROOT + "phpu/login.phpx";
    }

    public static String getQQLoginPath(){
        // The third-party login paths below each add a random value, unlike getLoginPath, which
        // always returns the same string.
        return WEB_ROOT+"phpu/qq_caibei_app.phpx?rnd="+ Math.random();
    }

    /**
     * 微信第三方登录
     * @return
     */
    public static String getWeChatLoginPath(){
        return WEB_ROOT + "phpu/weixin.phpx?rnd="+ Math.random();
    }

    /**
     * 微信第三方绑定旧账号注册
     * @return
     */
    public static String getWeChatRegisterPath(){
        return WEB_ROOT + "phpu/allybind.phpx?rnd="+ Math.random();
    }

    /**
     * 获取支付宝快捷支付信息
     * @return
     */
    public static String getAlipaySignInfoPath(){
        return WEB_ROOT + "phpu/alipayinfo.phpx?rnd="+Math.random();
    }
    /**
     * 购买投注的记录
     * @return
     */
    public static  String getCastRecordPath(){
        return WEB_ROOT+"phpu/qp.phpx?fid=u_buy&rnd="+Math.random();
    }

    /**
     * Uses fid u_gbuy and, unlike getCastRecordPath, adds no random value. getChaseGidRecordPath
     * follows the same pattern for u_gzh.
     */
    public static  String getCastGidRecordPath(){
        return WEB_ROOT+"phpu/qp.phpx?fid=u_gbuy";
    }

    /**
     * 点击获取充值记录
     * @return
     */
    public static String getCashRecordPath(){
        return WEB_ROOT+"phpu/qp.phpx?fid=u_charge&rnd="+Math.random();
    }

    /**
     * 点击进入获取消息的记录信息的接口
     * @return
     */
    public static  String getMsgRecordPath(){
        return WEB_ROOT+"phpu/qp.phpx?fid=u_notice";
    }

    /**
     * 获取充值卡列表的url
     * @return
     */
    public static  String getUserCardPath(String type){
        int type100 = 100;
        // parseInt throws for null, empty or non-numeric text. The catch swallows that exception,
        // so type100 keeps 100, which matches no case and lands in default.
        try {
            type100 = Integer.parseInt(type);
        }catch (Exception e){}
        String list = "";
        // -1, 0, 1 and 2 select u_user_card_1 to u_user_card_4 in that order, and every other
        // number selects plain u_user_card. For example, "1" gives fid=u_user_card_3 and "abc"
        // gives fid=u_user_card.
        switch (type100){
            case -1:
                list = WEB_ROOT+"/phpu/qp.phpx?fid=u_user_card_1";
                break;
            case 0:
                list = WEB_ROOT+"/phpu/qp.phpx?fid=u_user_card_2";
                break;
            case 1:
                list = WEB_ROOT+"/phpu/qp.phpx?fid=u_user_card_3";
                break;
            case 2:
                list = WEB_ROOT+"/phpu/qp.phpx?fid=u_user_card_4";
                break;
            default:
                list = WEB_ROOT+"/phpu/qp.phpx?fid=u_user_card";
                break;
        }
        return  list;
    }

    /**
     * 返回追号记录的连接、
     * @return
     */
    public static String getChaseRecordPath(){
        return WEB_ROOT+"phpu/qp.phpx?fid=u_zh&rnd="+Math.random();
    }

    public static String getChaseGidRecordPath(){
        return WEB_ROOT+"phpu/qp.phpx?fid=u_gzh";
    }

    /**
     * 获取积分记录
     * @return
     */
    public static String getUserPointsPath(){
        return WEB_ROOT+"phpu/qp.phpx?fid=u_jifen&rnd="+Math.random();
    }

    /**
     * 点击追号详情的接口
     * @return
     */
    public static String getChaseDetailPath(){
        // The detail and info lookups use the phpu/q.phpx script, while the record lists above use
        // phpu/qp.phpx.
        return WEB_ROOT+"phpu/q.phpx?fid=u_zhdetail&rnd="+Math.random();
    }
    /**
     * 点击追号信息的接口
     * @return
     */
    public static String getChaseInfoPath(){
        return WEB_ROOT+"phpu/q.phpx?fid=q_u_xzh&rnd="+Math.random();
    }


    public static String getCancelChaseDetailPath(){
        return WEB_ROOT+"phpt/t.phpx?fid=zcl&rnd="+Math.random();
    }

    /**
     * 获取提款界面的Url
     * @return
     */
    public static String getDrawMoneyPath(){
        return WEB_ROOT+"phpu/drawmoney.phpx?rnd="+Math.random();
    }

    /**
     * 保存用户修改个人信息的连接
     * @return
     */
    public static String getModifyUserPath(){
        return WEB_ROOT+"phpu/mui.phpx?rnd="+Math.random();
    }

    public static  String get139CardPath(){
        return  WEB_ROOT+"/phpu/p.phpx?fid=u_kami_jihuo";
    }

    public static String getRecTypePath(){
        return WEB_ROOT+"cpdata/app/config_android.json";
    }

    public static  String getAddMoneyPath(){

        // Uses the pwap folder, while getAddMoneyWebPath and getAddMoneyScanPath use phpu with the
        // same script name.
        return WEB_ROOT+"pwap/addmoney.phpx?rnd="+Math.random();
    }
    public static  String getScannerPayPath(){
        return WEB_ROOT+"/phpu/addmoney.phpx" ;
    }
    public static  String getSftUsedCardPath(){
        return WEB_ROOT+"phpu/sft_api_bk.phpx?rnd="+Math.random();
    }

    public static  String getSftVerCodeNewCardPath(){
        return WEB_ROOT+"phpu/sft_api_sms.phpx";
    }
    public static  String getSftVerCodeOldCardPath(){
        return WEB_ROOT+"phpu/sft_api_smsno.phpx";
    }
    public static  String getSftPayPath(){
        return WEB_ROOT+"phpu/sft_api_pay.phpx";
    }

    public static  String getAddMoneyWebPath(){

        return WEB_ROOT+"phpu/addmoney.phpx?rnd="+Math.random();
    }
    public static  String getAddMoneyScanPath(String rechargeId,String moneyStr){

        // rechargeId becomes bankid and moneyStr becomes addmoney. Both go in unencoded and
        // without a random value.
        return WEB_ROOT+"phpu/addmoney.phpx?bankid="+rechargeId+"&addmoney="+moneyStr;
    }

    public static  String getCheckMoneyPath(){
        return WEB_ROOT+"phpu/checkpay.phpx?rnd="+Math.random();
    }

    public static String getPutAlipayAccountPath(String alipay,String password){
        return WEB_ROOT+"/phpu/mui.phpx?fid=u_modi_zfbinfo" ;

    }

    public static  String getPutBaseAInfoPath(){
        return WEB_ROOT+"phpu/mui.phpx?fid=u_modi_info";
    }



    public static String getUserBingCodePath(){
        return WEB_ROOT+"phpu/ubind.phpx?rnd="+Math.random();
    }
    public static  String getBindPhonePath(){
        return WEB_ROOT+"phpu/ubindck.phpx?rnd="+Math.random();
    }

    public static String getCancelChaseAllPath(){
        return WEB_ROOT+"phpt/t.phpx?fid=czhall&rnd="+Math.random();
    }

    public static String getUserCardListPath(){
        return WEB_ROOT+"phpt/t.phpx?fid=ucl&rnd="+Math.random();
    }

    public static  String getForgotPath(){
        return WEB_ROOT+"phpu/forgetpwd.phpx?rnd="+Math.random();
    }
    public static  String getForgotPasswordCodePath(){
        return WEB_ROOT+"phpu/usergetpwd.phpx?rnd="+Math.random();
    }

    public static  String resetPasswordCodePath(){
        return WEB_ROOT+"phpu/usergetpwdyz.phpx?rnd="+Math.random();
    }

    public static String getQQSignInfo(){
        return WEB_ROOT+"phpu/q.phpx?fid=u_info";
    }


    public static String registerUserPath(){
        return WEB_ROOT+"phpu/regapp.phpx?rnd="+Math.random();
    }
    public static String checkLoginPath(){
        return WEB_ROOT+"phpu/cl.phpx?rnd="+Math.random();
    }

    public static String checkLogoutPath(){
        return WEB_ROOT+"phpu/lout.phpx?rnd="+Math.random();
    }



    public static String getUserBaseInfoPath(){
        // getUserInfoPath below builds an identical fid=u_ainfo URL.
        return WEB_ROOT+"phpu/q.phpx?fid=u_ainfo&rnd="+Math.random();
    }


    public static String getUserBindPath(){
        return WEB_ROOT+"phpu/q.phpx?fid=u_sinfo&rnd="+Math.random();
    }

    public static  String getUserBankInfoPath(){
        return WEB_ROOT+"phpu/q.phpx?fid=u_binfo&rnd="+Math.random();
    }
    public static  String getCompleteBankInfoPath(){
        return WEB_ROOT+"phpu/q.phpx?fid=u_banks&rnd="+Math.random();
    }

    public static String getUserInfoPath(){
        return WEB_ROOT+"phpu/q.phpx?fid=u_ainfo&rnd="+Math.random();
    }
    public static  String getDNACheckPath(){
        return WEB_ROOT+"/phpu/dna_check.phpx?rnd="+Math.random();
    }
    public static String getBannnersPath(){
        return WEB_ROOT+"/dedeinc/app/ad.json";
    }

    public static String getJjyhPath(){
        return WEB_ROOT+"/phpt/jjyh.phpx";
    }

    /**
     * Only isDaiGou equal to 0 selects step_10. Every other value, including negatives, selects
     * step_9.
     */
    public static String postJjyhInfo(int isDaiGou){
        if(isDaiGou == 0){
            return WEB_ROOT+"/phpt/jc/step_10.phpx";
        }else{
            return WEB_ROOT+"/phpt/jc/step_9.phpx";
        }
    }
    public static String postJjyhInfoNew(int isDaiGou){
        return WEB_ROOT+"/phpt/jc/step_tj.phpx";
    }

    /**
     * 积分兑换
     */
    public static String getPointToPrizePath() {
        return WEB_ROOT + "/phpt/t.phpx?fid=pointsToPrize";
    }

    /**
     * 获取足彩的期次截至时间
     */
    public static String getZcEndTimePath(String gameId) {
        // Only "80", "81", "82" and "83" produce a URL, each pointing to its own s.json. Any other
        // id, including null, returns an empty string. Calling equals on the literal side is what
        // keeps null from throwing.
        String url = "";
        if ("81".equals(gameId)) {
            url = WEB_ROOT + "cpdata/game/81/s.json?rnd=" + Math.random();
        } else if ("80".equals(gameId)) {
            url = WEB_ROOT + "cpdata/game/80/s.json?rnd=" + Math.random();
        } else if ("83".equals(gameId)) {
            url = WEB_ROOT + "cpdata/game/83/s.json?rnd=" + Math.random();
        } else if ("82".equals(gameId)) {
            url = WEB_ROOT + "cpdata/game/82/s.json?rnd=" + Math.random();
        }
        return url;
    }

    /**
     * 获取传统足彩的比赛信息
     */
    public static String getZcPeriodPath(String gameId,String periodId) {
        // gameId and periodId become nested path segments under cpdata/match/zc, matching the isZC
        // branch of getMatchPath.
        return WEB_ROOT + "cpdata/match/zc/" + gameId +"/"+periodId + ".json?rnd=" + Math.random();
    }
    /**
     * 支付宝转账的接口地址
     */
    public static String getAlipayTranPath(){
                return WEB_ROOT + "phpu/alipaytrans.phpx";
    }
    public static String getAlipayTranListPath(){
        return WEB_ROOT+"phpu/q.phpx?fid=u_alitran";
    }

    /**
     * 个人中心点击进入我跟哪个在线留言
     *
     * @return
     */
    public static String getDocMeListPath() {
        return WEB_ROOT + "phpu/qp.phpx?fid=u_myauto";
    }

    public static String getMyDocListPath() {
        return WEB_ROOT + "phpu/qp.phpx?fid=u_qauto";
    }

    public static String getChangeDocStatusPath() {
        return WEB_ROOT + "phpu/mui.phpx?fid=u_modi_auto";
    }

    /**
     * 点击获取专家定制我的信息的接口
     *
     * @return
     */
    public static String getCusMeListPath() {
        return WEB_ROOT + "/phpu/qp.phpx?fid=u_mypauto";
    }

    public static String getChangeCusStatusPath() {
        return WEB_ROOT + "phpu/mui.phpx?fid=u_modi_pauto";
    }

    public static String getMyCusListPath() {
        return WEB_ROOT + "phpu/qp.phpx?fid=u_pauto";
    }

    /**
     * 通过现在微信支付回传的参数得到记录的connection
     */
    public static String getWechatPayResultPath() {
        return WEB_ROOT + "phpu/q.phpx";
    }

    /**
     * 我的返点比例
     *
     * @return
     */
    public static String getMyRebateRatePath() {
        return WEB_ROOT + "phpu/q.phpx?fid=u_agentrt";
    }

    public static String getUserRebateRatePath() {
        return WEB_ROOT + "phpu/agent_1.phpx";
    }

    public static String getSetRebateRatePath() {
        return WEB_ROOT + "phpu/agent_2.phpx";
    }

    public static String getSubordinatePath() {
        return WEB_ROOT + "phpu/qp.phpx?fid=u_agent";
    }

    public static String getSalePath() {
        return WEB_ROOT + "phpu/qp.phpx?fid=u_myagent";
    }
    public static String getSaleSumPath() {
        return WEB_ROOT + "/phpu/q.phpx?fid=u_agentsales";
    }
    public static String getBrokeragePath() {
        return WEB_ROOT + "phpu/qp.phpx?fid=u_agentxl";
    }
    public static String getBrokerageSumPath() {
        return WEB_ROOT + "/phpu/q.phpx?fid=u_agentxl";
    }

    /**
     * 分享得到的连接
     * @param type
     * @return
     */
    public static String getExtensionPath(int type,String urlStr) {

        // Each named type returns early with a fixed backurl, and CUSTOM_EXTENSION returns the
        // bare script with an empty query. Only a type outside 0 to 2 reaches the last line, so
        // urlStr is used only in that case.
        switch (type){
            case COMPUTER_EXTENSION:
                return WEB_ROOT + "phpu/p.phpx?fid=u_agent_tuiguang&backurl=http://www.lottery-app.example/";
            case MOBILE_EXTENSION:
                return WEB_ROOT + "phpu/p.phpx?fid=u_agent_tuiguang&backurl=http://m.lottery-app.example/user/reg.html";
            case CUSTOM_EXTENSION:
                return WEB_ROOT + "phpu/p.phpx?";
        }
        return WEB_ROOT + "phpu/p.phpx?fid=u_agent_tuiguang&backurl="+urlStr;
    }

    /**
     * 获取消息详情
     * @return
     */
    public static String getMsgDetailPath(String msgId){
        // msgId is sent as rid. getMarkMsgPath uses the same rid key with the mui.phpx script.
        return WEB_ROOT+"phpu/q.phpx?fid=u_ninfo&rid="+msgId;
    }

    /**
     * 标记消息为已读
     * @return
     */
    public static String getMarkMsgPath(String msgId){
        return WEB_ROOT + "phpu/mui.phpx?fid=u_modi_notice&rid=" + msgId;
    }

    /**
     * 获取新消息数量
     * @return
     */
    public static String getNewMsgNumPath(){
        return WEB_ROOT+"phpu/qp.phpx?fid=u_notice&qtype=0";
    }

    /**
     * 获取粉丝列表
     * @return
     */
    public static String getFansListPath(){
        return WEB_ROOT+"phpt/t.phpx?fid=planlstv";
    }
    /**
     * 获取关注列表
     * @return
     */
    public static String getFollowListPath(){
        return WEB_ROOT+"phpt/t.phpx?fid=planlstv2";
    }


    public static String getCheckFollowStatePath(String userId){
        return WEB_ROOT+"phpu/q.phpx?fid=u_isview&tid="+userId;
    }
    public static String getChangeFollowStatePath(String userId){
        // userId is sent as bid here but as tid in getCheckFollowStatePath.
        return WEB_ROOT+"phpt/t.phpx?fid=plansetv&bid="+userId;
    }
    /**
     * 获取推荐列表
     * @return
     */
    public static String getRecListPath(){
        // Returns the same string as getRecommendSearchPath, and getRecUserInfoPath matches
        // getGustRecod in the same way.
        return WEB_ROOT+"phpt/t.phpx?fid=planlist";
    }

    /**
     * 推荐搜索
     * @return
     */
    public static String getGustRecod() {
        return WEB_ROOT + "phpu/q.phpx?fid=u_plan";
    }

    /**
     * 获取最近中奖盈利排行
     * @return
     */
    public static String getNewWinPath(){
        return WEB_ROOT+"cpdata/paihang/plan/top10.json";
    }

    /**
     * 获取其他的排行榜
     * @param type
     * @return
     */
    public static String getRecRankPath(int type,String time){
        // Types 0, 1 and 2 put time into the day, week or month folder as the file name. For
        // example, type 1 with time "w12" gives cpdata/paihang/week/w12.json. Any other type
        // ignores time and returns all/all.json.
        switch (type){
            case 0://0:日排行榜；1：周排行榜；2：月排行榜
                return WEB_ROOT+"cpdata/paihang/day/"+time+".json";
            case 1://0:日排行榜；1：周排行榜；2：月排行榜
                return WEB_ROOT+"cpdata/paihang/week/"+time+".json";
            case 2://0:日排行榜；1：周排行榜；2：月排行榜
                return WEB_ROOT+"cpdata/paihang/month/"+time+".json";
            default:
                return WEB_ROOT+"cpdata/paihang/all/all.json";
        }
    }

    /**
     * 获取我的推荐列表
     * @return
     */
    public static String getMyRecPath(){
        return WEB_ROOT+"phpt/t.phpx?fid=planblist";
    }

    /**
     * 获取我的跟单列表
     * @return
     */
    public static String getMyFollowPath(){
        return WEB_ROOT+"phpt/t.phpx?fid=planclist";
    }


    /**
     * 获取推荐得到用户信息
     * @return
     */
    public static String getRecUserInfoPath(){
        return WEB_ROOT+"phpu/q.phpx?fid=u_plan";
    }

    /**
     * 获取自荐的连接
     * @return
     */
    public static String getSelfRecommendPath(){
        return WEB_ROOT+"phpt/t.phpx?fid=planulist";
    }

    /**
     * 获取专家推荐的列表
     */
    public static String getRecFollowListPath(){
        return WEB_ROOT+"phpt/t.phpx?fid=planjlist";
    }

    /**
     * 专家的推荐详情
     */
    public static String getReProjectPath(){
        return WEB_ROOT+"phpt/t.phpx?fid=planinfo";
    }

    /**
     * 验证是否有推荐方案的信息
     */
    public static String getCheckRecPath(){
        return WEB_ROOT+"phpt/t.phpx?fid=planexist";
    }


    /**
     * 复制推荐内容
     */
    public static String getCopyRecPath(){
        return  WEB_ROOT+"phpt/t.phpx?fid=plancopy";
    }

    /**
     * 创建复制内容
     */
    public static String getCreateRecPath(){
        return WEB_ROOT+"phpt/t.phpx?fid=plancreate";
    }



    /**
     * 获取头像地址
     * @param userId
     * @param type
     * @return
     */
    public static String getHeadImgUrl(String userId,int type){

        // Type 0 gives the file named after userId with no suffix, 1 adds x50 and 2 adds x30.
        // Unknown types fall back to the same x50 file as type 1. For example, userId "u7" with
        // type 2 gives cpdata/pupload/face/u7/u7x30.jpg.
        switch (type){
            case 0:
                return WEB_ROOT + "cpdata/pupload/face/" + userId + "/" + userId + ".jpg";
            case 1:
                return WEB_ROOT + "cpdata/pupload/face/" +userId+ "/" +userId +"x50.jpg";
            case 2:
                return WEB_ROOT + "cpdata/pupload/face/" +userId+ "/" +userId +"x30.jpg";
            default:
                return WEB_ROOT + "cpdata/pupload/face/" +userId+ "/" +userId +"x50.jpg";
        }
    }



    /**
      * 获取球队图片的Url地址
      * @param teamId
      * @return
      */
    public static String getTeamImg(String teamId) {
       
        // teamId is prefixed with team_ to form the jpg file name.
        return WEB_ROOT + "newzlk/img/team/team_" + teamId + ".jpg";
    }


    public static String getLqTeamImg(String imgId) {
        // imgId is appended as given, extension included, unlike getTeamImg, which adds .jpg
        // itself.
        return WEB_ROOT + "lqzlk/img/team/mobile/" + imgId;
    }

    public static String getLqTeamImg2(String url) {
        // String.replace swaps every literal occurrence of the fixed host prefix for WEB_ROOT, and
        // a url without that prefix comes back unchanged. A null url throws NullPointerException.
        return url.replace("http://www.9188.com/",WEB_ROOT);
    }

    /**
     * 获取图片上传的地址
     * @return
     */
    public static String getUploadImgUrl(){
        return WEB_ROOT+"phpu/face.phpx";
    }

    /**
     * 获取图片上传完成之后的地址
     * @return
     */
    public static String getUploadImgResultUrl(String fileName){
        // The x, y, x2, y2, w and h values are fixed to a 400 by 400 box starting at 0,0, so only
        // the file name varies between calls.
        return WEB_ROOT +"phpu/setface.phpx?x=0&y=0&x2=400&y2=400&w=400&h=400&f=" +fileName;
    }
    /**
     * 获取一级球队和二级球队的列表地址
     * @return
     */
    public static String getBBSRoomUrl(){
        return WEB_ROOT+"phpu/q.phpx?fid=q_liaoba_room";
    }

    /**
     * 获取热点论坛的地址通过球队的Roomid
     * @return
     */
    public static String getHotArticleUrl(){
        return WEB_ROOT + "phpu/qp.phpx?fid=liaoba_hot_article";
    }

    public static String getBBSMsgUrl(){
        return WEB_ROOT+"phpu/qp.phpx?fid=liaoba_my_article";
    }

    public static String getBBSArticle(){
        return WEB_ROOT+"phpu/qp.phpx?fid=liaoba_article";
    }

    public static String getPostArticleUrl(){
        return WEB_ROOT+"phpu/p.phpx?fid=p_liaoba_article";
    }

    public static String getBbsUserUrl(){
        return WEB_ROOT+"phpu/q.phpx?fid=liaoba_user";
    }

    public static String getBbsTipUrl(){
        // getTipUrl below returns an identical fid=liaoba_shang URL.
        return WEB_ROOT+"phpu/qp.phpx?fid=liaoba_shang";
    }
    public static String getBbsPraiseUrl(){
        return WEB_ROOT+"phpu/qp.phpx?fid=liaoba_zans";
    }

    public static String getPraiseUrl(){
        return WEB_ROOT+"phpu/p.phpx?fid=p_liaoba_zans";
    }

    public static String getPraiseInfoUrl(){
        return WEB_ROOT+"phpu/q.phpx?fid=q_liaoba_zans";
    }

    public static String getSetTeamUrl(){
        return WEB_ROOT+"phpu/u.phpx?fid=u_updateteam";
    }

    public static String getTipUrl(){
        return WEB_ROOT+"phpu/qp.phpx?fid=liaoba_shang";
    }

    public static String getToTipUrl(){
        return WEB_ROOT+"phpu/p.phpx?fid=p_liaoba_shang";
    }
    public static  String getTimePath(){
        return WEB_ROOT+"cpdata/time.json";
    }


    public static String getTrueNamePath(){
        return WEB_ROOT+"phpu/mui.phpx?fid=u_modi_rinfo";
    }

    public static String getModifyPwdPath(){
        return WEB_ROOT+"phpu/mui.phpx?fid=u_modi_pwd";
    }

    public static String getBindBankPath(){
        return WEB_ROOT+"phpu/mui.phpx?fid=u_set_bank";
    }

    public static String getBindZfbOldPath(){
        return WEB_ROOT+"phpu/mui.phpx?fid=u_modi_zfbinfo";
    }

    public static String getBindZfbNewPath(){
        return WEB_ROOT+"phpu/setzfbapp.phpx";
    }
    public static String getQueryCashPath(){
        return WEB_ROOT+"phpu/qp.phpx?fid=u_cash";
    }

    public static String getQueryCodePath(){
    	return WEB_ROOT+"phpt/t.phpx?fid=code";
    }
    /**
     * 获取合买大厅数据的连接
     * @return
     */
    public static String getHemaiHotPath(){
        // $1 is left in the path as literal text. getHotProject, by contrast, inserts the page
        // number itself.
        return WEB_ROOT+"cpdata/phot/$1.json";
    }

    /**
     * 获取合买自己的数据
     * @return
     */
    public static  String getHemaiLotPath(){
        return WEB_ROOT+"phpt/t.phpx?fid=ps";
    }

    /**
     * 获取地区数据列表
     * @return
     */
    public static  String getAreaPath(){
        return WEB_ROOT+"app/area.json";
    }

    /**
     * 获取公告信息的链接
     * @return
     */
    public static String getGongGaoPath(){
        return WEB_ROOT+"dedeinc/app/gonggao.json";
    }

    public static String getMatchGongGaoPath(){
    	return WEB_ROOT+"dedeinc/app/saishigonggao.json";
    }
    /**
     * 获取活动信息的链接
     * @return
     */
    public static String getHuoDongPath(){
        return WEB_ROOT+"dedeinc/app/huodong.json";
    }


    /**
     * 玩法：即彩种的介绍
     * @return
     */
    public static String getWanFaPath(){
        // Holds the same literal $1 placeholder as getHemaiHotPath. getGameCachePath,
        // getLast10Path and getPaiHangPath below use it too.
        return WEB_ROOT+"app/wanfa/$1.json";
    }


    /**
     * 获取信息的路径
     * @return
     */
    public static String getZiXunPath(){
        return WEB_ROOT+"dedeinc/app/zixun.json";
    }


    /**
     * 获取滚动条上的推荐信息连接
     * @return
     */
    public static String getRecommendPath(){
        return WEB_ROOT+"dedeinc/app/tuijian.json";
    }

    /**
     * 推荐列表的搜索url
     * @return
     */
    public static String getRecommendSearchPath(){
        return WEB_ROOT+"phpt/t.phpx?fid=planlist";
    }

    /**
     *
     * 获取首页面的活动数据
     * @return
     */
    public static  String getActionPath(){
        return  WEB_ROOT+"dedeinc/app/ad_link.json";
    }
    /**
     * 获取竞彩足球的赛事信息数据接口
     * @return
     */
    public static  String getJczqMathPath(){
        // Same file as the JCZQ branch of getMatchPath but without a random value. getJclqMathPath
        // does the same for the JCLQ file.
        return WEB_ROOT+"cpdata/match/jczq/jczq_hh.json";
    }

    /**
     * 获取竞彩篮球的赛事信息数据接口
     * @return
     */
    public static  String getJclqMathPath(){
        return WEB_ROOT+"cpdata/match/jclq/jclq_hh.json";
    }

    /**
     * 获取游戏缓存数据公共的Url 主要是获取投注等信息
     * @return
     */
    public static String getGameCachePath(){
            return WEB_ROOT+"cpdata/game/$1/c.json";
    }

    /**
     * 获取近期10期的走势图
     * @return
     */
    public static String getLast10Path(){
        return  WEB_ROOT+"tdata/$1/last_10.xml";
    }

    /**
     * 获取游戏的排行榜的connection
     * @return
     */
    public static String getPaiHangPath(){
        return  WEB_ROOT+"cpdata/paihang/$1";
    }

    public static String getGameStopPath(){
        return WEB_ROOT+"cpdata/sys/gamestop.xml";
    }
    

    public static String getSsqRedMissPath(){
        // These fixed paths pick per-game files under cpdata/omi. MissCode(gameId, type) builds
        // the same shape from arguments, so MissCode("01", "hmyl_red_all") returns the same string
        // as this method.
        return WEB_ROOT+"cpdata/omi/01/yilou/hmyl_red_all.xml";
        
    }
    public static String getSsqBlueMissPath(){
        return WEB_ROOT+"cpdata/omi/01/yilou/hmyl_blue_all.xml";
        
    }
    public static String getDltFrontMissPath(){
        return WEB_ROOT+"cpdata/omi/50/yilou/hmyl_fore_all.xml";
        
    }
    public static String getDltBackMissPath(){
        return WEB_ROOT+"cpdata/omi/50/yilou/hmyl_back_all.xml";
        
    }
    public static String get3DMissPath(){
        return WEB_ROOT+"cpdata/omi/03/yilou/wzyl_all.xml";
        
    }
    
    public static String get3DHZMissPath(){
        return WEB_ROOT+"cpdata/omi/03/yilou/hzyl_hz_all.xml";
        
    }
    
    public static String getQlcMissPath(){
        return WEB_ROOT+"cpdata/omi/07/yilou/hmyl_all.xml";
        
        
    }
    public static String getQxcMissPath(){
        
        return WEB_ROOT+"cpdata/omi/51/yilou/wzyl_all.xml";
    }
    
    public static String getP5MissPath(){
        
        return WEB_ROOT+"cpdata/omi/52/yilou/wzyl_all.xml";
    }
    public static String getP3MissPath(){
        
        return WEB_ROOT+"cpdata/omi/53/yilou/wzyl_all.xml";
    }
    
    public static String getCheckCardPath(){
        return WEB_ROOT+"phpu/bankarea.phpx";
    }
    
    /**
     * 获取当前用户的所有的专家定制的信息列表
     * @return
     */
    public static String getCusDocPath(){
        return WEB_ROOT+"phpu/qabuy.phpx";
    }
    
    /**
     * 提交在线定制订单
     * @return
     */
    public static String getSubmitCusDocPath(){
        return WEB_ROOT+"phpu/abuy.phpx";
    }
    
    /**
     * 添加推荐跟随专家
     * @return
     */
    public static String getSubmitRecCusPath(){
        return WEB_ROOT+"phpu/p.phpx?fid=u_addpauto";
    }
    
    public static String getWithdrawMoneyPath(){
        return WEB_ROOT+"phpu/q.phpx?fid=u_balance";
    }
    
    
    public static String getFootballScorePath(String appversion,String source,String logintype,String mtype,String rversion,
            String imei,String osversion,String basket,String gameid,String ftype){
        // The arguments are joined in declaration order into the query without encoding. String
        // concatenation turns a null argument into the text null.
        return WEB_ROOT+"zlk/footMatch.go?appversion="+appversion+"&source="+source+"&logintype="+logintype+"&mtype="+mtype+"&rversion="+rversion+
                "&imei="+imei+"&osversion="+osversion+"&basket="+basket+"&gameid="+gameid+"&ftype="+ftype;
    }
    
    public static String getFootballNowScorePath(String appversion,String source,String logintype,String mtype,String rversion,
            String imei,String osversion,String gameid){
        // Takes the same client fields as getFootballScorePath, but sends gameid under the key gid
        // and has no basket or ftype.
        return WEB_ROOT+"trade/changeRound.go?appversion="+appversion+"&source="+source+"&logintype="+logintype+"&mtype="+mtype+"&rversion="+rversion+
                      "&imei="+imei+"&osversion="+osversion+"&gid="+gameid;
    }
    
    public static String getBasketballNowScorePath(){
        // Basketball live changes use WEB_ROOT with the random value under the key random.
        return  WEB_ROOT+"lqjsbf/change/change.xml?random="+Math.random();
    }
    
    public static String getBasketballMatchingDataPath(String appversion,String source,String logintype,String mtype,String rversion,
            String imei,String osversion,String basket,String gameid,String ftype){
        return WEB_ROOT+"zlk/basketMatch.go?appversion="+appversion+"&source="+source+"&logintype="+logintype+"&mtype="+mtype+"&rversion="+rversion+
                "&imei="+imei+"&osversion="+osversion+"&basket="+basket+"&gameid="+gameid+"&ftype="+ftype;
    }
    
    public static String getBasketballMatchDoneDataPath(){
        return WEB_ROOT+"lqzlk/data/mobile/score/finish.xml";
    }
    public static String getBasketballVsInfoPath(String appversion,String source,String logintype,String mtype,String rversion,
            String imei,String osversion,String qc,String id){
        // qc and id close the query after the shared client fields.
        return WEB_ROOT+"zlk/basketScore.go?appversion="+appversion+"&source="+source+"&logintype="+logintype+"&mtype="+mtype+"&rversion="+rversion+
                "&imei="+imei+"&osversion="+osversion+"&qc="+qc+"&id="+id;
    }
    
    public static String getBasketBallLiveDataPath(String itemId){
        // Only this live count file gets a random suffix. The analysis, pk and odds files below
        // return stable URLs.
        return WEB_ROOT+"lqzlk/data/mobile/score/count/"+itemId+".xml?random=" + Math.random() ;
    }
    public static String getBasketBallAnalysisDataPath(String itemId){
        return WEB_ROOT+"lqzlk/data/mobile/zj/"+itemId+".xml";
    }
    public static String getBasketBallPkDataPath(String itemId){
        return WEB_ROOT+"lqzlk/data/mobile/score/pk/"+itemId+".xml";
    }
    public static String getBasketBallRfOddsPath(String itemId){
        return WEB_ROOT+"lqzlk/data/mobile/ya/"+itemId+".xml";
    }
    public static String getBasketBallDxOddsPath(String itemId){
        return WEB_ROOT+"lqzlk/data/mobile/dx/"+itemId+".xml";
    }
    public static String getBasketBallSfOddsPath(String itemId){
        return WEB_ROOT+"lqzlk/data/mobile/ou/"+itemId+".xml";
    }
    
    public static String getBasketBallRfOddsDetailPath(String matchId,String pid){
        // matchId and pid are joined with an underscore. For example, matchId "9" and pid "3" give
        // .../detail/yz/9_3.xml. The dx and ou variants differ only in folder.
        return WEB_ROOT+"lqzlk/data/mobile/detail/yz/"+matchId+"_"+pid+".xml";
    }
    public static String getBasketBallDxOddsDetailPath(String matchId,String pid){
        return WEB_ROOT+"lqzlk/data/mobile/detail/dx/"+matchId+"_"+pid+".xml";
    }
    public static String getBasketBallSfOddsDetailPath(String matchId,String pid){
        return WEB_ROOT+"lqzlk/data/mobile/detail/ou/"+matchId+"_"+pid+".xml";
    }
    public static String getFootBallVsInfoPath(String itemId,boolean isBD){
        // For isBD, every underscore in itemId becomes a comma and flag=1 is added, so "12_34" is
        // sent as ids=12,34&flag=1. Otherwise itemId is passed unchanged. A null itemId throws
        // only on the isBD branch, because only that branch calls replace.
        return isBD ?
                WEB_ROOT+"zlk-spider-1-SNAPSHOT/roundInfo.do?ids="+itemId.replace("_", ",")+"&flag=1"
     		   :WEB_ROOT+"zlk-spider-1-SNAPSHOT/roundInfo.do?ids="+itemId; 
    }
    public static String getTtyqCeleBallDataPath(String gameId){
        // gameId "00" leaves out the gid parameter, and any other id is sent as gid. equals is
        // called on the argument itself, so a null gameId throws NullPointerException.
        return  gameId.equals("00") ? WEB_ROOT+"phpt/t.phpx?fid=vplanlist":WEB_ROOT+"phpt/t.phpx?fid=vplanlist&gid="+gameId;
    }
    public static String getTtyqTjDetailDataPath(String gameId,String planId){
        return   WEB_ROOT+"phpt/t.phpx?fid=vplaninfo&gid="+gameId+"&hid="+planId;
    }
    
    public static String getTtyqPayPath(String gameId,String planId){
        return   WEB_ROOT+"phpt/t.phpx?fid=vplanbuy&gid="+gameId+"&hid="+planId;
    }
    
    public static String getTtyqCeleListPayPath(){
        return   WEB_ROOT+"phpt/t.phpx?fid=vplanbyu" ;
    }


    public static String getOptimizeProjectPath(String yhfile){
        // The temp variant reads from a temp subfolder, while getOptimizeProjectPathNew reads the
        // same file name directly under cpdata/pupload.
        return WEB_ROOT+"cpdata/pupload/temp/"+yhfile;
    }

    public static String getOptimizeProjectPathNew(String yhfile){
        return WEB_ROOT+"cpdata/pupload/"+yhfile;
    }
    /**
     * 单期上传得到竞彩的网址
     * @param gameId
     * @param periodId
     * @param ccodes
     * @return
     */
    public static String getSingleUploadProjectPath(String gameId,String periodId,String ccodes){
        // ccodes becomes the last path segment after gameId and periodId, with no extension added.
        return WEB_ROOT+"cpdata/pupload/"+gameId+"/"+periodId+"/"+ccodes;
    }

    public static String getZhuihaoListPath(String gid){
        // Builds the same shape as getMPListPath and as the default branch of getSalePeriodData,
        // except that the random key here is rnd.
        return WEB_ROOT+"cpdata/game/"+gid+"/s.json?rnd=" +Math.random();
    }

    public static String getBDMatchResult(String periodid,String mids) {
    	// Joins periodid and mids with a comma and adds flag=1, giving the shape
    	// getFootBallVsInfoPath produces for BD ids.
    	return     WEB_ROOT+"zlk-spider-1-SNAPSHOT/roundInfo.do?ids="+periodid+","+mids+"&flag=1";
    }

    public static String getDCMatchResult(String periodid) {
        return     WEB_ROOT+"cpdata/match/dc/"+periodid+ "/"+periodid+".json";
    }
    public static String MissCode(String gameId,String type){
    	return WEB_ROOT + "cpdata/omi/"+gameId+"/yilou/"+type+".xml";
    }

    /**
     * This overload reads miss.xml directly under the game folder with a random value. KPMissCode
     * reads miss.xml inside yilou, and the two-argument overload names a yilou file without a
     * random value.
     */
    public static String MissCode(String gameId){
        return WEB_ROOT + "cpdata/omi/"+gameId+"/miss.xml?rnd="+Math.random();
    }
    
    public static String KPMissCode(String gameId){
        return WEB_ROOT + "cpdata/omi/"+gameId+"/yilou/miss.xml?rnd="+Math.random();
    }
    
    public static String getMPListPath(String gid) {
        return WEB_ROOT + "cpdata/game/" + gid + "/s.json?rnd=" + Math.random();
    }
    
    public static String getQueryHMRcord(){
        return WEB_ROOT + "phpt/t.phpx?fid=q";
    }
    
    public static String getHMFans(){
        return WEB_ROOT + "phpu/qabuy.phpx";
    }
    
    
    public static  String setUserNewVaule(int mmnotice){
        // mmnotice is written as its decimal text after newValue=.
        return WEB_ROOT + "phpu/u.phpx?fid=u_updatemmnotie&newValue="+mmnotice;
        
    }
    public static  String setChannedIdUrl (String channedIdUrl){
        // The argument goes after newValue= unencoded, and flag is fixed at 0.
        return WEB_ROOT + "phpu/p.phpx?fid=user_set_channelid&flag=0&newValue="+channedIdUrl;
        
    }
    /**
     *  管理员设置赠送的页面
     */
    public static String getGamePrizeCode(){
        // A fixed URL with no random suffix. It names the same file getGameCachePath points to
        // once $1 is replaced by 01.
        return WEB_ROOT+"cpdata/game/01/c.json";
    	
    }
    public static String getSaleGameType(){
        // Same file as getGameStopPath but with a random suffix, so each call yields a new URL.
        return WEB_ROOT+"cpdata/sys/gamestop.xml?rnd="+Math.random();
    }
    
    public static String getMPYiLouUrl(String gameId){
        return WEB_ROOT+"cpdata/omi/"+gameId+"/yilou/hmyl.json";
    }

    public static String getIsQianDaoPath(){
        return WEB_ROOT+"/phpu/q.phpx?fid=u_ant ";
    }

    public static String setQiandaoPaht(){
        return WEB_ROOT+"/phpu/p.phpx?fid=u_gant ";
    }
}
