package com.prirara.bean.yilou;

/**
 * Miss (yilou) data of 双色球 (01) as the miss JSON gives it; Gson fills the fields by key. The
 * keys and their meaning (red and blue balls) are those of 大乐透 (DLTYiLouBean).
 */
public class SSQYiLouBean extends DLTYiLouBean {
}
