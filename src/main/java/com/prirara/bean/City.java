/*
 * Adds nothing to SData; its constructor passes the name and numeric id straight up.
 */
package com.prirara.bean;

public class City extends SData{
    public City(String province, int pid) {
        super(province, pid);
    }
}
