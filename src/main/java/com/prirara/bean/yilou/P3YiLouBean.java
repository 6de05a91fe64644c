package com.prirara.bean.yilou;

/**
 * Miss (yilou) data of 排列三 (53) as the miss JSON gives it; Gson fills the fields by key. The
 * keys and their meaning are those of 福彩3D (FC3DYiLouBean).
 */
public class P3YiLouBean extends FC3DYiLouBean {
}
