/*
 * Wraps a single RespBean value, which is null until assigned.
 */
package com.prirara.bean.shareorder;

public class OrderBean {
    private RespBean Resp;

    public RespBean getResp() {
        return Resp;
    }

    public void setResp(RespBean resp) {
        Resp = resp;
    }
}
