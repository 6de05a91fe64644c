package com.prirara.bean;

/**
 * A filter of a record list: the name shown in the title and the type value sent with the query.
 */
public class TitleTypeBean {
    private String name;
    private String type;

    public TitleTypeBean(String name, String type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
