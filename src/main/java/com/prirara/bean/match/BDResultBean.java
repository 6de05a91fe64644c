/*
 * Serializable holder of six private String fields, declaring no constructors, accessors or other
 * methods.
 */
package com.prirara.bean.match;

import java.io.Serializable;

public class BDResultBean implements Serializable {
    private String visitScore;
    private String halfHostScore;
    private String hostScore;
    private String halfVisitScore;
    private String result;
    private String state;
}
