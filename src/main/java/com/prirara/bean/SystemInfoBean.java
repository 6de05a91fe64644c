package com.prirara.bean;

/**
 * A stored push message (row of the push table): row id, title, content and time.
 */
public class SystemInfoBean {
    private String _id;
    private String title;
    private String content;
    private String time;

    public void set_id(String _id) {
        this._id = _id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
