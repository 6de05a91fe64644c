/*
 * Turns an HTTP response into a NetDataBean, with one method for each response shape. Each method
 * reads the body as text and fills the bean in one of two ways. Failures (a null response, an
 * empty body or a parse error) get code -1 and a message. Otherwise the bean gets a status and
 * payload taken from the body. The JSON variants differ in where "code" and "desc" live: under a
 * "Resp" object, at the top level, under the short keys "c" and "e", or nowhere, in which case the
 * code is fixed at 0. Some variants also pass the response's Date header through getHeaderValue.
 */
package com.prirara.net.protocal;

import com.prirara.bean.NetDataBean;
import com.prirara.net.InternetUtil;
import com.prirara.util.DebugLogUtil;
import com.prirara.util.string.StringUtil;
import com.prirara.util.xml.Xml;
import com.studio.jframework.utils.LogUtils;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络协议基类
 * 
 */
public class BaseProtocal {

	/**
	 * 获取header的值
	 * @param headerName
	 * @return String.
	 */
	public static String getHeaderValue(HttpResponse httpResponse, String headerName) {
        // Header names are compared case-insensitively and only the first match is returned. A
        // missing header yields "" rather than null, so the Date lookups below never hand null to
        // the bean.
        Header[] hs = httpResponse.getAllHeaders();
        for (Header h : hs) {
            if(headerName.equalsIgnoreCase(h.getName())) {
                return h.getValue();
            }
        }
        return "";
	}
	/**
	 * 根据返回的String，组织bean对象(子类回调函数中使用)
	 * @param response 返回值
	 * @param dataNode json结构中要获取的节点名称
	 * @return NetDataBean.
	 */
	protected NetDataBean getJSONNetDataBean(HttpResponse response,
			String dataNode) {
		LogUtils.d("Tinker.TinkerApplicationLike", "response : " + response);
		NetDataBean bean=new NetDataBean();
		// A null response is not thrown; it becomes code -1 with a generic message, so callers
		// handle it on the same path as any other failed result.
		if(response==null){
			bean.setInfo(-1, "访问发生错误,请稍后再试!");
		}else{
			String data=InternetUtil.getHttpResponseData(response);
			DebugLogUtil.i(data);
			if(StringUtil.isEmpty(data)){
				bean.setInfo(-1, "响应数据错误,请稍后再试!");
			}else{
				try {
					
					// The body must be an object holding a "Resp" object with an int "code" and a
					// string "desc"; if any of these is missing or of the wrong type, a
					// JSONException is thrown and the catch below turns it into code -1.
					JSONObject json=new JSONObject(data);
					json=json.getJSONObject("Resp");
					int code=json.getInt("code");
					String desc=json.getString("desc");
					Object o=null;
					// dataNode picks the payload. A non-null member of that name inside Resp is
					// used if there is one; otherwise the name "RESPONSE" stores Resp itself;
					// otherwise the payload stays null. E.g. "row" with
					// {"Resp":{"code":0,"desc":"ok","row":{...}}} stores the row object, while
					// "RESPONSE" stores the whole Resp object, because Resp has no member of that
					// name.
					if(dataNode!=null&&!json.isNull(dataNode)){
						o=json.get(dataNode);
					}else if("RESPONSE".equals(dataNode))
						o=json;
					bean.setInfo(code, desc,o);
				} catch (JSONException e) {
					bean.setInfo(-1, "响应数据解析错误,请稍后再试!");
				}
			}
		}
		return bean;
		
	}
	/**
	 * 根据返回的String，组织bean对象(子类回调函数中使用)
	 * @param response 返回值
	 * @param dataNode json结构中要获取的节点名称
	 * @return NetDataBean.
	 */
	protected NetDataBean getImgJSONNetDataBean(HttpResponse response,
			String dataNode) {
		NetDataBean bean=new NetDataBean();
		if(response==null){
			bean.setInfo(-1, "访问发生错误,请稍后再试!");
		}else{
			String data=InternetUtil.getHttpResponseData(response);
			DebugLogUtil.i(data);
			if(StringUtil.isEmpty(data)){
				bean.setInfo(-1, "响应数据错误,请稍后再试!");
			}else{
				try {
					
					// Here code, desc and dataNode are read from the top-level object, with no
					// "Resp" wrapper.
					JSONObject json=new JSONObject(data);
					int code=json.getInt("code");
					String desc=json.getString("desc");
					Object o=null;
					if(dataNode!=null&&!json.isNull(dataNode)){
						o=json.get(dataNode);
					}else if("RESPONSE".equals(dataNode))
						o=json;
					bean.setInfo(code, desc,o);
				} catch (JSONException e) {
					bean.setInfo(-1, "响应数据解析错误,请稍后再试!");
				}
			}
		}
		return bean;
		
	}
	
	/**
	 * 根据返回的String，组织bean对象(子类回调函数中使用)
	 * @param response 返回值
	 * @param dataNode json结构中要获取的节点名称
	 * @return NetDataBean.
	 */
	protected NetDataBean getImgJSONNetDataBean(String response,
			String dataNode) {
		NetDataBean bean=new NetDataBean();
		// The body arrives already read, so there is no empty-string check. An empty string makes
		// the JSONObject constructor throw, so it is reported as a parse error rather than as an
		// empty response.
		if(response==null){
			bean.setInfo(-1, "访问发生错误,请稍后再试!");
		}else{
			
				try {
					
					JSONObject json=new JSONObject(response);
					int code=json.getInt("code");
					String desc=json.getString("desc");
					Object o=null;
					if(dataNode!=null&&!json.isNull(dataNode)){
						o=json.get(dataNode);
					}else if("RESPONSE".equals(dataNode))
						o=json;
					bean.setInfo(code, desc,o);
				} catch (JSONException e) {
					bean.setInfo(-1, "响应数据解析错误,请稍后再试!");
				}
			
		}
		return bean;
	
	}

	/**
	 * 根据返回的String，组织bean对象(子类回调函数中使用)
	 * @param response 返回值
	 * @param dataNode json结构中要获取的节点名称
	 * @return NetDataBean.
	 */
	protected NetDataBean getTJSONNetDataBean(HttpResponse response,
			String dataNode) {
		NetDataBean bean=new NetDataBean();
		if(response==null){
			bean.setInfo(-1, "访问发生错误,请稍后再试!");
		}else{
			String data=InternetUtil.getHttpResponseData(response);
			DebugLogUtil.i(data);
			if(StringUtil.isEmpty(data)){
				bean.setInfo(-1, "响应数据错误,请稍后再试!");
			}else{
				try {
					
					JSONObject json=new JSONObject(data);
					json=json.getJSONObject("Resp");
					int code=json.getInt("code");
					String desc=json.getString("desc");
					Object o=null;
					if(dataNode!=null&&!json.isNull(dataNode)){
						o=json.get(dataNode);
					}else if("RESPONSE".equals(dataNode))
						o=json;
					// The lookup is the same as in getJSONNetDataBean, but the server's Date
					// header (or "" if it is absent) is also handed to the four-argument setInfo.
					bean.setInfo(code, desc,getHeaderValue(response, "Date"),o);
				} catch (JSONException e) {
					bean.setInfo(-1, "响应数据解析错误,请稍后再试!");
				}
			}
		}
		return bean;
		
	}

	/**
	 * 处理返回的String的body，组织bean对象(子类回调函数中使用)
	 *
	 * @param response 返回值
	 * @param baseNode json结构中要获取的基本节点名称
	 * @param dataNode json结构中要获取的数据节点名称
	 * @return NetDataBean.
	 */
	protected NetDataBean getMJSONNetDataBean(HttpResponse response,
			String baseNode, String dataNode) {
		NetDataBean bean = new NetDataBean();
		if (response == null) {
			bean.setInfo(-1, "访问发生错误,请稍后再试!");
		} else {
			String data = InternetUtil.getHttpResponseData(response);
			DebugLogUtil.d(data);
			if (StringUtil.isEmpty(data)) {
				bean.setInfo(-1, "响应数据错误,请稍后再试!");
			} else {
				try {
					JSONObject resp = new JSONObject(data);
					// The wrapper name comes from the caller and the body has no code or desc, so
					// a successful parse is always reported as code 0 with an empty desc. If
					// baseNode is missing, getJSONObject throws and the result is code -1. There
					// is no "RESPONSE" fallback: if dataNode is absent, the payload is null.
					JSONObject json = resp.getJSONObject(baseNode);
					Object o = null;
					if (dataNode != null && !json.isNull(dataNode)) {
						o = json.get(dataNode);
					}
					bean.setInfo(0, "", getHeaderValue(response, "Date"), o);
				} catch (JSONException e) {
					bean.setInfo(-1, "响应数据解析错误,请稍后再试!");
				}
			}
		}
		return bean;
	}

	/**
	 * 处理返回的String的body，组织bean对象(子类回调函数中使用)
	 * @param response 返回值
	 * @param dataNode json结构中要获取的节点名称
	 * @return NetDataBean.
	 */
	protected NetDataBean getZJSONNetDataBean(HttpResponse response,
			String dataNode) {
		NetDataBean bean = new NetDataBean();
		if (response == null) {
			bean.setInfo(-1, "访问发生错误,请稍后再试!");
		} else {
			String data = InternetUtil.getHttpResponseData(response);
			DebugLogUtil.d(data);
			if (StringUtil.isEmpty(data)) {
				bean.setInfo(-1, "响应数据错误,请稍后再试!");
			} else {
				try {
					JSONObject resp = new JSONObject(data);
					Object o = null;
					// There is no wrapper and there are no status fields. The named member is the
					// payload when it is present and non-null; in every other case, including a
					// null dataNode, the whole parsed object is.
					if (dataNode != null && !resp.isNull(dataNode)) {
						o = resp.get(dataNode);
					} else {
						o = resp;
					}
					bean.setInfo(0, "", getHeaderValue(response, "Date"), o);
				} catch (JSONException e) {
					bean.setInfo(-1, "响应数据解析错误,请稍后再试!");
				}
			}
		}
		return bean;
	}

	/**
	 * 根据返回的String，组织bean对象(子类回调函数中使用)
	 * @param response 返回值
	 * @param dataNode json结构中要获取的节点名称
	 * @return NetDataBean.
	 */
	protected NetDataBean getXJSONNetDataBean(HttpResponse response,
			String dataNode) {
		NetDataBean bean=new NetDataBean();
		if(response==null){
			bean.setInfo(-1, "访问发生错误,请稍后再试!");
		}else{
			String data=InternetUtil.getHttpResponseData(response);
			DebugLogUtil.i(data);
			if(StringUtil.isEmpty(data)){
				bean.setInfo(-1, "响应数据错误,请稍后再试!");
			}else{
				try {

					// Reads code, desc and dataNode from the top level, as the HttpResponse form
					// of getImgJSONNetDataBean does.
					JSONObject json=new JSONObject(data);
					int code=json.getInt("code");
					String desc=json.getString("desc");
					Object o=null;
					if(dataNode!=null&&!json.isNull(dataNode)){
						o=json.get(dataNode);
					}else if("RESPONSE".equals(dataNode))
						o=json;
					bean.setInfo(code, desc,o);
				} catch (JSONException e) {
					bean.setInfo(-1, "响应数据解析错误,请稍后再试!");
				}
			}
		}
		return bean;

	}
  
	/**
	 * 根据返回的字符串，组织bean对象(子类回调函数中使用)
	 * @param response 返回值
	 * @return NetDataBean.
	 */
	protected NetDataBean getXMLStringNetDataBean(HttpResponse response) {
		NetDataBean bean = new NetDataBean();
		if(response==null){
			bean.setInfo(-1, "访问发生错误,请稍后再试!");
		}else{
			String xml=InternetUtil.getHttpResponseData(response);
			DebugLogUtil.i(xml);
			if(StringUtil.isEmpty(xml)){
				bean.setInfo(-1, "响应数据错误,请稍后再试!");
			}else{
					// The body is stored unparsed, so any non-empty text counts as success with
					// code 0.
					bean.setInfo(0, "", xml);
			}
		}
		return bean;
	}
	


	/**
	 * 根据返回的String，组织bean对象(子类回调函数中使用)
	 * 
	 * @param response
	 * @return NetDataBean.
	 */
	protected NetDataBean getXMLNetDataBean(HttpResponse response) {
		NetDataBean bean = new NetDataBean();
		if(response==null){
			bean.setInfo(-1, "访问发生错误,请稍后再试!");
		}else{
			String data=InternetUtil.getHttpResponseData(response);
			if(StringUtil.isEmpty(data)){
				bean.setInfo(-1, "响应数据错误,请稍后再试!");
			}else{
					try {
						// Any Exception from Xml.parse is caught, not only JSONException, and
						// becomes code -1.
						Xml xml=Xml.parse(data);
						bean.setInfo(0, "", xml);
					} catch (Exception e) {
						bean.setInfo(-1, "响应数据解析错误,请稍后再试!");
						e.printStackTrace();
					}
			}
		}
		return bean;
	}
	/**
	 * 根据返回的HTML，组织bean对象(子类回调函数中使用)
	 * @param response
	 * @return NetDataBean.
	 */
	protected NetDataBean getHtmlNetDataBean(HttpResponse response) {
		NetDataBean bean = new NetDataBean();
		if(response==null){
			bean.setInfo(-1, "访问发生错误,请稍后再试!");
		}else{
			String data=InternetUtil.getHttpResponseData(response);
			if(StringUtil.isEmpty(data)){
				bean.setInfo(-1, "响应数据错误,请稍后再试!");
			}else{
				try {
					// The HTML body is stored as-is with code 0.
					bean.setInfo(0, "", data);
				} catch (Exception e) {
					bean.setInfo(-1, "响应数据解析错误,请稍后再试!");
					e.printStackTrace();
				}
			}
		}
		return bean;
	}
	/**
	 * 根据返回的String，组织bean对象(子类回调函数中使用)
	 * 
	 * @param response
	 * @return NetDataBean.
	 */
	protected NetDataBean getCJSONNetDataBean(HttpResponse response) {
		NetDataBean bean = new NetDataBean();
		if(response==null){
			bean.setInfo(-1, "访问发生错误,请稍后再试!");
		}else{
			String data=InternetUtil.getHttpResponseData(response);
			DebugLogUtil.i(data);
			if(StringUtil.isEmpty(data)){
				bean.setInfo(-1, "响应数据错误,请稍后再试!");
			}else{
					try {
						JSONObject json=new JSONObject(data);
						// Only the "config" object is kept as the payload. The body carries no
						// status fields, so the code is fixed at 0.
						json=json.getJSONObject("config");
						bean.setInfo(0, "", json);
					} catch (JSONException e) {
						bean.setInfo(-1, "响应数据解析错误,请稍后再试!");
					}
			}
		}
		return bean;
	}
	
	/**
	 * 根据返回的String，组织bean对象(子类回调函数中使用)
	 * 
	 * @param response
	 * @return NetDataBean.
	 */
	protected NetDataBean getRegisterNetBean(HttpResponse response) {
		NetDataBean bean = new NetDataBean();
		if(response==null){
			bean.setInfo(-1, "访问发生错误,请稍后再试!");
		}else{
			String data=InternetUtil.getHttpResponseData(response);
			DebugLogUtil.i(data);
			if(StringUtil.isEmpty(data)){
				bean.setInfo(-1, "响应数据错误,请稍后再试!");
			}else{
				try {
					JSONObject json=new JSONObject(data);
					// This endpoint uses the short keys "c" for the code and "e" for the message,
					// and no payload is stored.
					int code=json.getInt("c");
					String desc=json.getString("e");
					bean.setInfo(code, desc);
				} catch (JSONException e) {
					bean.setInfo(-1, "响应数据解析错误,请稍后再试!");
				}
			}
		}
		 
		
		return bean;
	}
}
