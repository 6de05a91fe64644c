/*
 * Stand-in for com.switfpass.pay.bean.RequestMsg of the SwiftPass (威富通) payment plug-in, which
 * no registry serves. Only what the app calls.
 */
package com.switfpass.pay.bean;

import java.io.Serializable;

/**
 * A payment request: the prepay token from the merchant's server, the trade type and, for app
 * payments, the WeChat app id.
 */
public class RequestMsg implements Serializable {

    private String tokenId;
    private String tradeType;
    private String appId;

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public String getTokenId() {
        return tokenId;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public String getTradeType() {
        return tradeType;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
