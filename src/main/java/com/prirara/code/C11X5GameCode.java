/*
 * Models an 11-ball lottery game for the number picker. It registers each play as a GameBall made
 * of numbered AreaNum areas. Per play type it then counts bets, builds bet strings, writes the
 * selection prompt, makes random picks and highlights draw results. The type numbers used by every
 * switch follow the order of the putGameBall calls in initGameBall: 0–6 pick any two to eight, 7
 * front-one, 8 and 9 front-two and front-three direct, 10 and 11 front-two and front-three group,
 * 12–20 the dan-tuo forms of dtnames. With miss data, parseXml fills the m*List fields before
 * those areas are built.
 */
package com.prirara.code;

import android.text.Html;
import android.text.Spanned;

import com.prirara.base.AbstractCode;
import com.prirara.base.CastCode;
import com.prirara.bean.GameBall;
import com.prirara.bean.IndexData;
import com.prirara.bean.misscode.KPMissBean;
import com.prirara.bean.misscode.MissBean;
import com.prirara.data.AreaNum;
import com.prirara.net.InternetUtil;
import com.prirara.util.DisplayUtil;
import com.prirara.util.math.MathUtil;
import com.prirara.util.string.SplitUtil;
import com.prirara.util.string.StringUtil;
import com.prirara.util.xml.Xml;
import com.elvito.PriraraAndroid.R;
import com.studio.jframework.utils.LogUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class C11X5GameCode extends AbstractCode{
    int[] redBallResId={R.drawable.ball_gray,R.drawable.ball_red};
    int shake_icon=R.drawable.shake_icon_on;
    int shake_icon_off=R.drawable.shake_icon_off;
    /**
     * Balls are numbered min to max, 11 per area; random picks use indexes 0 to 10 for the same
     * balls.
     */
    int  min=1;
    int  max=11;
    /**
     * Plays 0–7 in order. The last entry, front-one, is fed m1List instead of m0List.
     */
    String[] names={"任选二","任选三","任选四","任选五","任选六","任选七","任选八","前一直选"};
    /**
     * Dan-tuo plays 12–20 in this order; entries 7 and 8 also name the plain group plays 10 and
     * 11.
     */
    String[] dtnames={"任选二","任选三","任选四","任选五","任选六","任选七","任选八","前二组选","前三组选"};
    int[] rx_titles= {R.string.rx2,R.string.rx3,R.string.rx4,R.string.rx5,R.string.rx6,R.string.rx7,R.string.rx8,R.string.q1};
    int[] dt_titles= {R.string.rx2_dt,R.string.rx3_dt,R.string.rx4_dt,R.string.rx5_dt,R.string.rx6_dt,R.string.rx7_dt,R.string.rx8_dt,R.string.z2_dt,R.string.z3_dt};
    int[] dm_titles= {R.string.rx2_dm,R.string.rx3_dm,R.string.rx4_dm,R.string.rx5_dm,R.string.rx6_dm,R.string.rx7_dm,R.string.rx8_dm,R.string.z2_dm,R.string.z3_dm};
    /**
     * For each dtnames entry this is one less than the count that play needs (任选二 needs 2 → 1,
     * 前三组选 needs 3 → 2). It is passed to the dan area where the other areas pass max.
     */
    int[] dnum= {1,2,3,4,5,6,7,1,2};
    /**
     * Position labels, used as area names for the direct plays and in getSelectedBallInfo's
     * per-position prompt.
     */
    String[] ws={"第一位","第二位","第三位"};
    int oneRowItemNums=7;

    /**
     * Miss lists from the newest parsed period. m0List feeds the any-N plays; m1List front-one and
     * the first position of the direct plays; m4List and m5List their second and third positions;
     * m2List and m3List the two group plays. They stay null until parseXml assigns them.
     */
    private List<MissBean> m0List;
    private List<MissBean> m1List;
    private List<MissBean> m2List;
    private List<MissBean> m3List;
    private List<MissBean> m4List;
    private List<MissBean> m5List;
    /**
     * Every period's miss record in document order. As a field it is appended to by each parseXml
     * call, and its last element is always the most recently parsed one.
     */
    List<KPMissBean> allList=new ArrayList<KPMissBean>(); // 所有的期数遗漏值

    /**
     * Stores only the id; the other constructor also passes the miss XML and flag through
     * setGameId.
     */
    public C11X5GameCode(String id) {
        this.setGameId(id);
    }
    public C11X5GameCode(String id,Xml xml,boolean hasMiss) {
        this.setGameId(id, xml, hasMiss);
    }

    @Override
    protected void initGameBall(Xml response,boolean hasMiss) {
        // A parse failure is only printed and construction goes on; any miss list not yet assigned
        // keeps its old value (null on a new object) and is passed on that way.
        try {
            parseXml(response);
        }catch (Exception e){
            e.printStackTrace();
        }
        int len=names.length;
        for(int i=0;i<len;i++){
            AreaNum[] rxAreaNums;
            // Only front-one, the last name, takes position miss data.
            if (i==names.length-1){
                rxAreaNums=new AreaNum[]{new AreaNum(names[i], max, oneRowItemNums, 1, max,redBallResId,0, min, true,-1,rx_titles[i],shake_icon,hasMiss,m1List)};
            }else {
                rxAreaNums=new AreaNum[]{new AreaNum(names[i], max, oneRowItemNums, 1, max,redBallResId,0, min, true,-1,rx_titles[i],shake_icon,hasMiss,m0List)};
            }

            GameBall rx=new GameBall(rxAreaNums, names[i], null,-1,true);
            this.putGameBall(rx);
        }
        //前二直选
        AreaNum[] q2AreaNums=new AreaNum[]{
                new AreaNum(ws[0], max, oneRowItemNums, 1, max,redBallResId,0, min, true,-1,R.string.fc3d_z6_w1,shake_icon,hasMiss,m1List),
                new AreaNum(ws[1], max, oneRowItemNums, 1, max,redBallResId,0, min, true,-1,R.string.fc3d_z6_w2,-1,hasMiss,m4List)
        };
        // Front-two direct uses one area per position, the shake icon only on the first, and miss
        // lists m1List and m4List.
        GameBall q2= new GameBall(q2AreaNums, "前二直选", null,R.string.q2,true);
        this.putGameBall(q2);
        //前三直选
        AreaNum[] q3AreaNums=new AreaNum[]{
                new AreaNum(ws[0], max, oneRowItemNums, 1, max,redBallResId,0, min, true,-1,R.string.fc3d_z6_w1,shake_icon,hasMiss,m1List),
                new AreaNum(ws[1], max, oneRowItemNums, 1, max,redBallResId,0, min, true,-1,R.string.fc3d_z6_w2,-1,hasMiss,m4List),
                new AreaNum(ws[2], max, oneRowItemNums, 1, max,redBallResId,0, min, true,-1,R.string.fc3d_z6_w3,-1,hasMiss,m5List),

        };
        GameBall q3= new GameBall(q3AreaNums, "前三直选", null,R.string.q3,true);
        this.putGameBall(q3);
        //前二组选
        AreaNum[] z2AreaNums=new AreaNum[]{
                new AreaNum(dtnames[7], max, oneRowItemNums, 1, max,redBallResId,0, min, true,-1,R.string.z2,shake_icon,hasMiss,m2List),
        };
        // Group plays use one area each with their own miss lists m2List and m3List.
        GameBall z2= new GameBall(z2AreaNums, dtnames[7], null,-1,true);
        this.putGameBall(z2);
        //前三组选
        AreaNum[] z3AreaNums=new AreaNum[]{
                new AreaNum(dtnames[8], max, oneRowItemNums, 1, max,redBallResId,0, min, true,-1,R.string.z3,shake_icon,hasMiss,m3List),
        };
        GameBall z3= new GameBall(z3AreaNums, dtnames[8], null,-1,true);
        this.putGameBall(z3);
        // Reused as the number of dan-tuo plays, 9.
        len=dtnames.length;
        //玩法提示信息
        List<IndexData> dataList=new ArrayList<IndexData>();
        // One IndexData list is made once and shared by all nine dan-tuo plays.
        IndexData indexData=new IndexData(0, 1);
        dataList.add(indexData);
        // 胆拖玩法不显示遗漏
        for(int i=0;i<len;i++){
            // Each dan-tuo play has a dan area limited by dnum[i] and a tuo area; both are built
            // with miss display off and no miss list.
            AreaNum[] rxdtAreaNums=new AreaNum[]{
                    new AreaNum("胆码", max, oneRowItemNums, 1, dnum[i],redBallResId,0, min, true,-1,dm_titles[i],shake_icon_off,false),
                    new AreaNum("拖码", max, oneRowItemNums, 2, max,redBallResId,0, min, true,-1,R.string.rx_tm,-1,false)
            };
            GameBall rxdt=new GameBall(rxdtAreaNums, dtnames[i]+"胆拖", dataList,dt_titles[i],false);
            this.putGameBall(rxdt);
        }
    }
    /**
     * Left empty: this game builds no plays from a plain string response.
     */
    @Override
    protected void initGameBall(String response, boolean hasMiss) {
    }

    /**
     * Left empty: the two-document form builds no plays here.
     */
    @Override
    protected void initGameBall(Xml xml,Xml lastPeriodXml, boolean hasMiss) {
    }


    @Override
    protected void initGameBall() {
        // Same 21 plays as the Xml version, but with hasMiss false and the AreaNum overload
        // without miss lists, so nothing is parsed.
        boolean hasMiss=false;
        int len=names.length;
        for(int i=0;i<len;i++){
            AreaNum[] rxAreaNums=new AreaNum[]{new AreaNum(names[i], max, oneRowItemNums, 1, max,redBallResId,0, min, true,-1,rx_titles[i],shake_icon,hasMiss)};
            GameBall rx=new GameBall(rxAreaNums, names[i], null,-1,true);
            this.putGameBall(rx);
        }
        //前二直选
        AreaNum[] q2AreaNums=new AreaNum[]{
                new AreaNum(ws[0], max, oneRowItemNums, 1, max,redBallResId,0, min, true,-1,R.string.fc3d_z6_w1,shake_icon,hasMiss),
                new AreaNum(ws[1], max, oneRowItemNums, 1, max,redBallResId,0, min, true,-1,R.string.fc3d_z6_w2,-1,hasMiss)
        };
        GameBall q2= new GameBall(q2AreaNums, "前二直选", null,R.string.q2,true);
        this.putGameBall(q2);
        //前三直选
        AreaNum[] q3AreaNums=new AreaNum[]{
                new AreaNum(ws[0], max, oneRowItemNums, 1, max,redBallResId,0, min, true,-1,R.string.fc3d_z6_w1,shake_icon,hasMiss),
                new AreaNum(ws[1], max, oneRowItemNums, 1, max,redBallResId,0, min, true,-1,R.string.fc3d_z6_w2,-1,hasMiss),
                new AreaNum(ws[2], max, oneRowItemNums, 1, max,redBallResId,0, min, true,-1,R.string.fc3d_z6_w3,-1,hasMiss),

        };
        GameBall q3= new GameBall(q3AreaNums, "前三直选", null,R.string.q3,true);
        this.putGameBall(q3);
        //前二组选
        AreaNum[] z2AreaNums=new AreaNum[]{
                new AreaNum(dtnames[7], max, oneRowItemNums, 1, max,redBallResId,0, min, true,-1,R.string.z2,shake_icon,hasMiss),
        };
        GameBall z2= new GameBall(z2AreaNums, dtnames[7], null,-1,true);
        this.putGameBall(z2);
        //前三组选
        AreaNum[] z3AreaNums=new AreaNum[]{
                new AreaNum(dtnames[8], max, oneRowItemNums, 1, max,redBallResId,0, min, true,-1,R.string.z3,shake_icon,hasMiss),
        };
        GameBall z3= new GameBall(z3AreaNums, dtnames[8], null,-1,true);
        this.putGameBall(z3);
        len=dtnames.length;
        //玩法提示信息
        List<IndexData> dataList=new ArrayList<IndexData>();
        IndexData indexData=new IndexData(0, 1);
        dataList.add(indexData);
        for(int i=0;i<len;i++){
            AreaNum[] rxdtAreaNums=new AreaNum[]{
                    new AreaNum("胆码", max, oneRowItemNums, 1, dnum[i],redBallResId,0, min, true,-1,dm_titles[i],shake_icon_off,hasMiss),
                    new AreaNum("拖码", max, oneRowItemNums, 2, max,redBallResId,0, min, true,-1,R.string.rx_tm,-1,hasMiss)
            };
            GameBall rxdt=new GameBall(rxdtAreaNums, dtnames[i]+"胆拖", dataList,dt_titles[i],false);
            this.putGameBall(rxdt);
        }
    }

    @Override
    public List<CastCode> translateCode(int type) {
        // Returns bet records for the current selection. Single-area plays use comma-joined
        // numbers, direct plays use "a|b" or "a|b|c" per single bet, and dan-tuo uses "dan$tuo".
        List<CastCode> list=new ArrayList<CastCode>();
        switch (type) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 10:
            case 11:
            {
                // One record covers the whole single-area selection, with its bet count from
                // calculateCodeNum.
                CastCode castcode=this.initCastCode();
                castcode.setCode(type,this.getSelectCode(type, 0,","), this.calculateCodeNum(type));
                list.add(castcode);
            }
            break;
            case 8://前二直选
            {
                List<String> ones=this.getSelectCode(type, 0);
                List<String> twos=this.getSelectCode(type, 1);
                // Expands both positions into single bets and skips pairs with the same number.
                // For example, picks {1,2} and {2,3} give 1|2, 1|3 and 2|3, which are three
                // records and match calculateCodeNum's 2·2−1.
                for(String one:ones){
                    for(String two:twos){
                        if(!one.equals(two)){
                            CastCode castcode=this.initCastCode();
                            castcode.setCode(type,one+"|"+two, 1);
                            list.add(castcode);
                        }
                    }
                }
                ones.clear();
                twos.clear();
            }
            break;
            case 9://前三直选
            {
                List<String> ones=this.getSelectCode(type, 0);
                List<String> twos=this.getSelectCode(type, 1);
                List<String> threes=this.getSelectCode(type, 2);
                for(String one:ones){
                    for(String two:twos){
                        for(String three:threes){
                            // Keeps only triples whose three numbers all differ; each becomes its
                            // own record with count 1.
                            if(!(one.equals(two)||one.equals(three)||two.equals(three))){
                                String tmp=one+"|"+two+"|"+three;
                                CastCode castcode=this.initCastCode();
                                castcode.setCode(type,tmp, 1);
                                list.add(castcode);
                            }
                        }
                    }
                }
                ones.clear();
                twos.clear();
                threes.clear();
            }
            break;
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:{
                // Dan numbers go before '$' and tuo numbers after, each comma-joined.
                String danBalls=this.getSelectCode(type, 0,",");
                String tuoBalls=this.getSelectCode(type, 1,",");
                CastCode castcode=this.initCastCode();
                castcode.setCode(type,danBalls+"$"+tuoBalls, this.calculateCodeNum(type));
                list.add(castcode);
                break;
            }
            default:
                break;
        }
        return list;
    }

    @Override
    public int calculateCodeNum(int type) {
        // Number of single bets the selection makes; it stays 0 for unknown types or when a guard
        // below fails.
        int zhushu=0;
        switch (type) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            {
                int ballSelected=this.getBallSelectedNum(type, 0);
                // Type 0 is 任选二, so the need is type+2. For example, type 2 (任选四) with 6 balls
                // gives C(6,4)=15.
                int neednum=type+2;
                zhushu=(int) MathUtil.combine(ballSelected, neednum);
            }
            break;
            case 7:
            {
                int ballSelected=this.getBallSelectedNum(type, 0);
                // Front-one: each chosen ball is one bet.
                zhushu= (int) MathUtil.combine(ballSelected, 1);
            }
            break;
            case 8:{//前二直选
                List<Integer> ones= this.getBallSelectedIndex(type, 0);
                List<Integer> twos= this.getBallSelectedIndex(type, 1);
                // Stays 0 unless both positions have a pick.
                if(ones!=null&&ones.size()>0&&twos!=null&&twos.size()>0){
                    long one=MathUtil.convertLong(ones);
                    long two=MathUtil.convertLong(twos);
                    // Reads the converted longs as sets of chosen indexes. The result is all
                    // ordered pairs |A|·|B| minus those where both positions hold the same ball,
                    // |A∩B|. For example, A={1,2,3} and B={2,3,4} give 3·3−2=7.
                    zhushu= Long.bitCount(one)*Long.bitCount(two)-Long.bitCount(one&two);
                    ones.clear();
                    twos.clear();
                }
            }
            break;
            case 9:{//前三直选
                List<Integer> ones= this.getBallSelectedIndex(type, 0);
                List<Integer> twos= this.getBallSelectedIndex(type, 1);
                List<Integer> threes= this.getBallSelectedIndex(type, 2);
                if(ones!=null&&ones.size()>0&&twos!=null&&twos.size()>0&&threes!=null&&threes.size()>0){
                    long one=MathUtil.convertLong(ones);
                    long two=MathUtil.convertLong(twos);
                    long three=MathUtil.convertLong(threes);
                    // Inclusion–exclusion for triples with no repeat. Start from all |A||B||C|
                    // triples and remove those where each pair of positions matches. Then add
                    // 2|A∩B∩C|, because an all-equal triple was removed three times but counted
                    // once. Check A=B=C={1,2,3}: 27−9−9−9+6=6, the six orderings.
                    zhushu= Long.bitCount(one)*Long.bitCount(two)*Long.bitCount(three)-Long.bitCount(one&two)*Long.bitCount(three)
                            -Long.bitCount(one&three)*Long.bitCount(two)-Long.bitCount(two&three)*Long.bitCount(one)+Long.bitCount(one&two&three)*2;
                    ones.clear();
                    twos.clear();
                    threes.clear();
                }
            }
            break;
            case 10:
            case 11:
            {
                // Type 10 needs 2 and type 11 needs 3; order does not matter, so the count is C(n,
                // need).
                int neednum=type-8;
                int ballSelected=this.getBallSelectedNum(type, 0);
                zhushu= (int) MathUtil.combine(ballSelected, neednum);
            }
            break;
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:{
                int i=0;
                // Required count: types 12–18 give 2–8 via type−10, and types 19 and 20 give 2 and
                // 3 via type−17.
                if(type<19){
                    i=type-10;
                }else {
                    i=type-17;
                }
                int danBallSelected=this.getBallSelectedNum(type, 0);
                int tuoBallSelected=this.getBallSelectedNum(type, 1);
                // Every bet holds all dan numbers plus i−dan tuo numbers. For example, type 15
                // (任选五) with 2 dan and 5 tuo gives C(5,3)=10.
                if((danBallSelected+tuoBallSelected)>=i){
                    zhushu=(int)MathUtil.combine(tuoBallSelected, i-danBallSelected);
                }
            }
            break;
            default:
                break;
        }
        return zhushu;
    }

    @Override
    public String getSelectedBallInfo(int type) {
        // Builds the prompt text: what is still missing, or the bet count and cost at 2 yuan per
        // bet.
        String codeInfo="";
        switch (type) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            {
                int ballSelected=this.getBallSelectedNum(type, 0);
                int neednum=type+2;
                // For example, 任选五 (type 3) with 3 balls shows 还要选择2个号码.
                if(ballSelected<neednum){
                    codeInfo="还要选择"+(neednum-ballSelected)+"个号码";
                }else {
                    int zhushu=this.calculateCodeNum(type);
                    codeInfo="共"+zhushu+"注,共"+(zhushu*2)+"元";
                }
            }
            break;
            case 7:
            {
                int ballSelected=this.getBallSelectedNum(type, 0);
                if(ballSelected<1){
                    codeInfo="至少要选择1个号码";
                }else {
                    int zhushu=this.calculateCodeNum(type);
                    codeInfo="共"+zhushu+"注,共"+(zhushu*2)+"元";
                }
            }
            break;
            case 8:
            case 9:
            {
                boolean flag=true;
                // Type 8 checks positions 0–1 and type 9 positions 0–2; the first empty position
                // is named with ws.
                int len=type-6;
                for(int i=0;i<len;i++){
                    int ballSelected=this.getBallSelectedNum(type, i);
                    if(ballSelected<1){
                        codeInfo=ws[i]+"至少要选择1个号码";
                        flag=false;
                        break;
                    }
                }
                if(flag){
                    int zhushu=this.calculateCodeNum(type);
                    // Every position has a pick but no valid combination exists, so all picks
                    // collide, e.g. only ball 5 in both positions.
                    if(zhushu>0){
                        codeInfo="共"+zhushu+"注,共"+(zhushu*2)+"元";
                    }else {
                        codeInfo="非有效号码,各位选号号码不能相同";
                    }
                }
            }
            break;
            case 10:
            case 11:
            {
                int neednum=type-8;
                int ballSelected=this.getBallSelectedNum(type, 0);
                if(ballSelected<neednum){
                    codeInfo="还要选择"+(neednum-ballSelected)+"个号码";
                }else {
                    int zhushu=this.calculateCodeNum(type);
                    codeInfo="共"+zhushu+"注,共"+(zhushu*2)+"元";
                }
            }
            break;
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:{
                int neednum=0;
                if(type<19){
                    neednum=type-10;
                }else {
                    neednum=type-17;
                }
                int danBallSelected=this.getBallSelectedNum(type, 0);
                int tuoBallSelected=this.getBallSelectedNum(type, 1);
                // At least one dan is needed first, then enough tuo to reach the required count.
                // For example, 任选四 dan-tuo with 1 dan and 2 tuo asks for 1 more tuo.
                if(danBallSelected<1){//胆码
                    codeInfo="胆拖投注至少要选一个胆码";
                }else if(tuoBallSelected<(neednum-danBallSelected)){//拖码
                    codeInfo="还要选择"+(neednum-danBallSelected-tuoBallSelected)+"个拖码";
                }else {
                    int zhushu=this.calculateCodeNum(type);
                    codeInfo="共"+zhushu+"注,共"+(zhushu*2)+"元";
                }
                break;
            }
            default:
                break;
        }
        return codeInfo;
    }

    @Override
    public List<List<Integer>> getRandomListId(int playType) {
        // Random ball indexes, one inner list per area; types without a case, including every
        // dan-tuo type, return an empty outer list.
        List<List<Integer>> list=new ArrayList<List<Integer>>();
        switch (playType) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:{
                // playType+2 indexes, the count the any-N play needs.
                list.add(MathUtil.getRandomNum(0, 10, (playType+2)));
            }
            break;
            case 7:{
                list.add(MathUtil.getRandomNum(0, 10, 1));
            }
            break;
            case 8:{//前二直选
                List<Integer> one=MathUtil.getRandomNum(0, 10, 1);
                List<Integer> tmp=MathUtil.getRandomNum(0, 10, 2);
                List<Integer> two=new ArrayList<Integer>();
                // Draws a second pair and uses its first entry unless it equals position one's
                // pick, in which case it uses the other entry. The positions therefore differ
                // whenever the pair holds two different indexes.
                if(one.get(0)==tmp.get(0)){
                    two.add(tmp.get(1));
                }else {
                    two.add(tmp.get(0));
                }
                list.add(one);
                list.add(two);
            }
            break;
            case 9:{//前三直选
                List<Integer> one=MathUtil.getRandomNum(0, 10, 1);
                List<Integer> tmp=MathUtil.getRandomNum(0, 10, 3);
                List<Integer> two=new ArrayList<Integer>();
                List<Integer> three=new ArrayList<Integer>();
                // Same idea for three positions: of three fresh indexes, the one equal to position
                // one's pick is skipped. For example, one=[4] and tmp=[7,4,1] give two=7, and
                // since tmp[1] is 4, three=1.
                if(one.get(0)==tmp.get(0)){
                    two.add(tmp.get(2));
                    three.add(tmp.get(1));
                }else {
                    two.add(tmp.get(0));
                    if(one.get(0)==tmp.get(1)){
                        three.add(tmp.get(2));
                    }else {
                        three.add(tmp.get(1));
                    }
                }
                list.add(one);
                list.add(two);
                list.add(three);
            }
            break;
            case 10:
            case 11:{
                // Group plays take 2 or 3 indexes in one area.
                list.add(MathUtil.getRandomNum(0, 10, (playType-8)));
            }
            break;
            default:
                break;
        }
        return list;
    }

    @Override
    public CastCode getRandomCode(int playType) {
        // Wraps one random pick as a single-bet CastCode, turning indexes into ball text with
        // getBallCode.
        CastCode castCode=this.initCastCode();
        List<List<Integer>> list=this.getRandomListId(playType);
        String code="";
        switch (playType) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 10:
            case 11:{
                StringBuffer sb=new StringBuffer();
                // Joins areas with ',' here and with '|' for the direct plays below, matching
                // translateCode's formats, then drops the trailing separator.
                int len=list.size();
                for(int i=0;i<len;i++){
                    List<Integer> cs=list.get(i);
                    sb.append(this.getBallCode(cs, playType,i,","));
                    sb.append(",");
                }
                code=sb.toString();
                if(code.endsWith(",")){
                    code=code.substring(0,code.lastIndexOf(","));
                }
                break;
            }
            case 8:
            case 9:{
                StringBuffer sb=new StringBuffer();
                int len=list.size();
                for(int i=0;i<len;i++){
                    List<Integer> cs=list.get(i);
                    sb.append(this.getBallCode(cs, playType,i,","));
                    sb.append("|");
                }
                code=sb.toString();
                if(code.endsWith("|")){
                    code=code.substring(0,code.lastIndexOf("|"));
                }
                break;
            }
            default:
                break;
        }
        // The count is always 1. Types with no case here (12–20) get an empty code string.
        castCode.setCode(playType, code, 1);
        return castCode;
    }
    @Override
    public List<Spanned> getGameAwardCode(int type, String code) {
        // Formats a comma-separated draw result with red highlighting. Any-N plays and dan-tuo
        // types 12–18 show the whole code in red; plays judged on leading positions show only the
        // first num numbers in red.
        List<Spanned> awards=new ArrayList<Spanned>();
        int num=0;
        switch (type) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:{
                awards.add(DisplayUtil.getRedSpanned(StringUtil.replaceString(code,",", " ")));
                break;
            }
            case 7:
                // num is how many leading draw numbers count: 1 for front-one, 2 for the front-two
                // plays (8, 10, 19) and 3 for the front-three plays (9, 11, 20).
                num=1;
                break;
            case 8:
            case 10:
            case 19:{
                num=2;
            }
            break;
            case 9:
            case 11:
            case 20:{
                num=3;
            }
            break;
            default:
                break;
        }
        if(num>0){
            // code must hold at least num entries or codes[i] throws. For example, type 8 with
            // 03,07,01,09,11 builds <font color='red'>03 07 </font>01 09 11, because commas become
            // spaces only after the markup is built.
            String[] codes=SplitUtil.split(code, ",");
            StringBuffer sb=new StringBuffer();
            sb.append("<font color='red'>");
            for(int i=0;i<num;i++){
                sb.append(codes[i]);
                sb.append(",");
            }
            sb.append("</font>");
            int len=codes.length;
            for(int i=num;i<len;i++){
                sb.append(codes[i]);
                if(i!=len-1){
                    sb.append(",");
                }
            }
            awards.add(Html.fromHtml(StringUtil.replaceString(sb.toString(),",", " ")));
        }

        return awards;
    }

    /**
     * 解析所有期的号码遗漏值, 并取最后一条作为选号区域显示
     */
    private void parseXml(Xml xml) throws Exception{
        // Serializes the Xml back to UTF-8 text and reads it again with a pull parser.
        String game=xml.toXmlString("UTF-8");
        XmlPullParserFactory pullParserFactory;
        KPMissBean miss = null;
        InputStream xmlIs = InternetUtil.getStringStream (game);

        pullParserFactory = XmlPullParserFactory.newInstance();
        XmlPullParser xmlPullParser = pullParserFactory.newPullParser();

        xmlPullParser.setInput(xmlIs,"UTF-8");
        int eventType = xmlPullParser.getEventType();
        // Each <p> start tag is read into a KPMissBean by getEntry, and that bean is appended when
        // the matching end tag arrives; other events are passed over.
        while(eventType != XmlPullParser.END_DOCUMENT){
            String nodeName=xmlPullParser.getName();
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    if("p".equals(nodeName)){
                        miss = KPMissBean.getEntry(xmlPullParser);
                        LogUtils.d("Volley", "miss.toString() : " + miss.toString());
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if("p".equals(nodeName)){
                        allList.add(miss);
                    }
                    break;
                default:
                    break;
            }
            eventType = xmlPullParser.next();
        }
        // 取最后一条来解析、显示
        KPMissBean kpMissBean=allList.get(allList.size()-1);

        // Uses the newest period. If no <p> was found, get(-1) throws and initGameBall's catch
        // leaves the lists unset. setRed runs in this order, so a bad value part-way leaves
        // earlier lists assigned and later ones not.
        m0List = setRed(kpMissBean.getM0List());
        m1List = setRed(kpMissBean.getM1List());
        m2List = setRed(kpMissBean.getM2List());
        m3List = setRed(kpMissBean.getM3List());
        m4List = setRed(kpMissBean.getM4List());
        m5List = setRed(kpMissBean.getM5List());
    }

    /**
     * 设置列表中的值是否为变色量
     */
    private List<MissBean> setRed(List<MissBean> mList){
        // Flags each bean in place when its current miss count curyl is above 5: "6" gives true
        // and "5" gives false. The same list object is returned. A non-integer curyl throws
        // NumberFormatException up to parseXml's caller.
        for (MissBean bean : mList) {
            String curyl = bean.getCuryl();
            if (Integer.parseInt(curyl)>5) {
                bean.setMax(true);
            }else {
                bean.setMax(false);
            }
        }
        return mList;
    }
}
