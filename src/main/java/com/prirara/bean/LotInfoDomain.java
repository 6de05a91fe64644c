/*
 * Holds one article as five independent String properties filled through setters; nothing is
 * parsed, validated or derived, so each value reads back exactly as set and stays null until then.
 */
package com.prirara.bean;

/**
 * A news or recommendation article of the information pages: title, summary, publish time, link
 * and author.
 */
public class LotInfoDomain {
    private String title;
    private String content;
    /**
     * Kept as text, so any ordering or formatting of times is left to the caller.
     */
    private String time;
    private String url;
    private String writer;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getWriter() {
        return writer;
    }

    public void setWriter(String writer) {
        this.writer = writer;
    }
}
