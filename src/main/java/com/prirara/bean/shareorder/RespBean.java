package com.prirara.bean.shareorder;

/**
 * The "Resp" node of a share-order answer held by OrderBean. Nothing reads its content yet.
 */
public class RespBean {
}
