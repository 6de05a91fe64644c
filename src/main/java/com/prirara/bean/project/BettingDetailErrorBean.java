package com.prirara.bean.project;

/**
 * A failed detail answer, {"Resp": {"code": ..., "desc": ...}}, as Gson reads it.
 */
public class BettingDetailErrorBean {
    /**
     * Named like the JSON key "Resp" so that Gson fills it.
     */
    private RespBean Resp;

    public RespBean getResp() {
        return Resp;
    }

    public static class RespBean {
        private String code;
        private String desc;

        public String getDesc() {
            return desc;
        }
    }
}
