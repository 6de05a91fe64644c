/*
 * Wraps match, score and odds requests to a remote server behind one lazily created shared
 * instance. Most methods take the same route: build an HttpData whose URL comes from
 * ProtocolConfig, fetch an HttpResponse through InternetUtil, then hand it to a BaseProtocal
 * helper that turns it into a NetDataBean. The three "All" methods instead fetch the body as a
 * string, parse it into Xml themselves, and set the result code on the bean directly.
 */
package com.prirara.net.protocal;

import com.prirara.bean.HttpData;
import com.prirara.bean.NetDataBean;
import com.prirara.config.GameConfig;
import com.prirara.config.ProtocolConfig;
import com.prirara.net.InternetUtil;
import com.prirara.util.string.StringUtil;
import com.prirara.util.xml.Xml;

import org.apache.http.HttpResponse;

/**
 * 赛事协议层
 */
public class MatchProtocal extends BaseProtocal {

    // the instance of the protocal layer
    private static MatchProtocal instance;

    /**
     * get the instance of the match protocal
     * @return instance of the match protocal
     */
    public synchronized static MatchProtocal getInstance() {
        // The instance is created on the first call only; the method is synchronized on the class,
        // so two threads calling at once cannot each build a separate instance.
        if (instance == null) {
            instance = new MatchProtocal();
        }
        return instance;
    }
    
    /**
     * Returns match rows for one game id and period, converted by the JSON helper rather than the
     * XML ones used elsewhere.
     */
    public NetDataBean getMatchData(String gid, String periodid) {
        HttpData httpData = new HttpData();
        
        httpData.setUrl(ProtocolConfig.getMatchPath(gid, periodid));
        
        HttpResponse httpResponse = InternetUtil.getHttpResponse(httpData);
        
        // Only the first element name depends on the game type: "rows" when GameConfig.isZC(gid)
        // is true, "match" otherwise, with "row" passed second in both cases.
        return GameConfig.isZC(gid) ? getMJSONNetDataBean(httpResponse, "rows", "row") :
                getMJSONNetDataBean(httpResponse, "match", "row");
    }
    
    /**
     * The path is built from game, period and match id, and the response goes through the
     * XML-string helper.
     */
    public NetDataBean getHistoryMatchData(String gid, String periodId, String matchId) {
        HttpData httpData = new HttpData();

        httpData.setUrl(ProtocolConfig.getHistoryMatchPath(gid, periodId, matchId));
        
        HttpResponse httpResponse = InternetUtil.getHttpResponse(httpData);
        
        return getXMLStringNetDataBean(httpResponse);
    }
    
    /**
     * The response is read with the JSON helper, passing "data" and "body" as element names.
     */
    public NetDataBean getEuroData(String matchId) {
        HttpData httpData = new HttpData();
        
        httpData.setUrl(ProtocolConfig.getEuroDataPath(matchId));
        
        HttpResponse httpResponse = InternetUtil.getHttpResponse(httpData);
        
        return getMJSONNetDataBean(httpResponse, "data", "body");
    }
    
    /**
     * @param type 0, 1 or 2 selects which score data path is requested
     */
    public NetDataBean getScoreData(int type, Boolean isBD) {
        HttpData httpData = new HttpData();
        // Each of the three types picks its own ProtocolConfig path, all of which also take isBD;
        // whichever path is chosen, the response is converted the same way.
        if (type == 0) {
            httpData.setUrl(ProtocolConfig.getScoreDataPath(isBD));
        } else if(type == 1) {
            httpData.setUrl(ProtocolConfig.getOneScoreDataPath(isBD));
        } else if(type == 2) {
            httpData.setUrl(ProtocolConfig.getTwoScoreDataPath(isBD));
        }
        HttpResponse httpResponse = InternetUtil.getHttpResponse(httpData);

        return getXMLStringNetDataBean(httpResponse);
    }
    
    public NetDataBean getNowScoreData() {
        HttpData httpData = new HttpData();
        
        httpData.setUrl(ProtocolConfig.getNowScoreDataPath());

        HttpResponse httpResponse = InternetUtil.getHttpResponse(httpData);
    
        return getXMLStringNetDataBean(httpResponse);
    }
    /**
     * The caller's URL is used exactly as given, without ProtocolConfig, and the response goes
     * through getXMLNetDataBean rather than the string variant its neighbours use.
     */
    public NetDataBean getProjectXMLData(String url) {
        HttpData httpData = new HttpData();

        httpData.setUrl(url);

        HttpResponse httpResponse = InternetUtil.getHttpResponse(httpData);

        return getXMLNetDataBean(httpResponse);
    }
    /**
     * This method and the five after it share one shape: itemid and isBD select the path, and
     * getXMLStringNetDataBean converts the response; only the ProtocolConfig method differs.
     */
    public NetDataBean getVsInfo(String itemid, Boolean isBD) {
        HttpData httpData = new HttpData();

        httpData.setUrl(ProtocolConfig.getVsScoreDataPath(itemid, isBD));

        HttpResponse httpResponse = InternetUtil.getHttpResponse(httpData);

        return getXMLStringNetDataBean(httpResponse);
    }
    
    public NetDataBean getActionInfo(String itemid, Boolean isBD) {
        HttpData httpData = new HttpData();

        httpData.setUrl(ProtocolConfig.getActionScoreDataPath(itemid, isBD));

        HttpResponse httpResponse = InternetUtil.getHttpResponse(httpData);

        return getXMLStringNetDataBean(httpResponse);
    }
    public NetDataBean getEventInfo(String itemid, Boolean isBD) {
        HttpData httpData = new HttpData();

        httpData.setUrl(ProtocolConfig.getEventScoreDataPath(itemid, isBD));

        HttpResponse httpResponse = InternetUtil.getHttpResponse(httpData);

        return getXMLStringNetDataBean(httpResponse);
    }
    
    public NetDataBean getTeamManInfo(String itemid, Boolean isBD) {
        HttpData httpData = new HttpData();

        httpData.setUrl(ProtocolConfig.geTeamManDataPath(itemid, isBD));

        HttpResponse httpResponse = InternetUtil.getHttpResponse(httpData);

        return getXMLStringNetDataBean(httpResponse);
    }
    
    public NetDataBean getVsHistoryInfo(String itemid, Boolean isBD) {
        HttpData httpData = new HttpData();

        httpData.setUrl(ProtocolConfig.geVsHistoryDataPath(itemid, isBD));

        HttpResponse httpResponse = InternetUtil.getHttpResponse(httpData);

        return getXMLStringNetDataBean(httpResponse);
    }
    
    public NetDataBean getEuroInfo(String itemid, Boolean isBD) {
        HttpData httpData = new HttpData();

        httpData.setUrl(ProtocolConfig.geEuroDataPath(itemid, isBD));

        HttpResponse httpResponse = InternetUtil.getHttpResponse(httpData);

        return getXMLStringNetDataBean(httpResponse);
    }
    
    public NetDataBean getYaInfo(String itemid, Boolean isBD) {
        HttpData httpData = new HttpData();

        httpData.setUrl(ProtocolConfig.geYaDataPath(itemid, isBD));

        HttpResponse httpResponse = InternetUtil.getHttpResponse(httpData);

        return getXMLStringNetDataBean(httpResponse);
    }
    
    /**
     * Fetches the whole body as a String with InternetUtil.getUrl instead of an HttpResponse, so
     * parsing and error codes are handled here rather than in a BaseProtocal helper.
     */
    public NetDataBean getVsHistoryInfoAll(String itemid, Boolean isBD) {
        NetDataBean netDataBean = new NetDataBean();
        
        try {
            HttpData httpData = new HttpData();
            
            httpData.setUrl(ProtocolConfig.geVsHistoryDataPathAll(itemid, isBD));

            String xmlStr = InternetUtil.getUrl(httpData);
            // An empty body gives code -1 with the message "响应无数据" (no data in response), and
            // Xml.parse is never called.
            if (StringUtil.isNotEmpty(xmlStr)) {
                Xml xml = Xml.parse(xmlStr);
                // On success the code is 0, the message is empty, and the parsed Xml is attached
                // to the bean.
                netDataBean.setInfo(0, "", xml);
            } else {
                netDataBean.setInfo(-1, "响应无数据");
            }
        } catch (Exception e) {
            netDataBean.setInfo(-1, "加载数据失败");
        }

        return netDataBean;
    }
    /**
     * Same flow and result codes as getVsHistoryInfoAll; only the ProtocolConfig path differs.
     */
    public NetDataBean getYaInfoAll(String itemid, Boolean isBD) {
        NetDataBean netDataBean = new NetDataBean();
        
        try {
            HttpData httpData = new HttpData();
            
            httpData.setUrl(ProtocolConfig.geYaDataPathAll(itemid, isBD));

            String xmlStr = InternetUtil.getUrl(httpData);
            if (StringUtil.isNotEmpty(xmlStr)) {
                Xml xml = Xml.parse(xmlStr);
                netDataBean.setInfo(0, "", xml);
            } else {
                netDataBean.setInfo(-1, "响应无数据");
            }
        } catch (Exception e) {
            netDataBean.setInfo(-1, "加载数据失败");
        }

        return netDataBean;
    }
    
    /**
     * Same flow and result codes as getVsHistoryInfoAll, using the full odds path from
     * geEuroDataPathAll.
     */
    public NetDataBean getEuroInfoAll(String itemid, Boolean isBD) {
        NetDataBean netDataBean = new NetDataBean();
        
        try {
            HttpData httpData = new HttpData();
            
            httpData.setUrl(ProtocolConfig.geEuroDataPathAll(itemid, isBD));

            String xmlStr = InternetUtil.getUrl(httpData);
            if (StringUtil.isNotEmpty(xmlStr)) {
                Xml xml = Xml.parse(xmlStr);
                netDataBean.setInfo(0, "", xml);
            } else {
                netDataBean.setInfo(-1, "响应无数据");
            }
        } catch (Exception e) {
            netDataBean.setInfo(-1, "加载数据失败");
        }

        // The bean is created before the try block, so a non-null result is returned even when
        // every step fails.
        return netDataBean;
    }
}
