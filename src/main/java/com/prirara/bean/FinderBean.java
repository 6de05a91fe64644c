package com.prirara.bean;

/**
 * An entry of the finder and recommend menus: the action key (pos), title, icon, description and
 * a sub-description.
 */
public class FinderBean {
    private int pos;
    private String title;
    private int imgId;
    private String desc;
    private String subDesc;

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getImgId() {
        return imgId;
    }

    public void setImgId(int imgId) {
        this.imgId = imgId;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setSubDesc(String subDesc) {
        this.subDesc = subDesc;
    }
}
