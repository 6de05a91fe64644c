/*
 * Holds three double values n0, n1 and n3, a time string and three int status fields, one status
 * per value. Instances are built through one of two constructors, and fields can then be changed
 * one by one through setters.
 */
package com.prirara.bean;

public class LqbfOddsDetailBean {

    private double n0, n1, n3;
    private String ntime;
    private int n0Status, n1Status, n3Status;


    /**
     * Sets all seven fields at once. There is no no-arg constructor, so every instance starts with
     * at least the three values and the time string.
     */
    public LqbfOddsDetailBean(double n0, double n1, double n3, String ntime,
                              int n0Status, int n1Status, int n3Status) {
        super();
        this.n0 = n0;
        this.n1 = n1;
        this.n3 = n3;
        this.ntime = ntime;
        this.n0Status = n0Status;
        this.n1Status = n1Status;
        this.n3Status = n3Status;
    }

    /**
     * Leaves n0Status, n1Status and n3Status at 0. Callers cannot tell these from statuses given
     * explicitly as 0 through the longer constructor.
     */
    public LqbfOddsDetailBean(double n0, double n1, double n3, String ntime) {
        super();
        this.n0 = n0;
        this.n1 = n1;
        this.n3 = n3;
        this.ntime = ntime;
    }

    public double getN0() {
        return n0;
    }

    public void setN0(double n0) {
        this.n0 = n0;
    }

    public double getN1() {
        return n1;
    }

    public void setN1(double n1) {
        this.n1 = n1;
    }

    public double getN3() {
        return n3;
    }

    public void setN3(double n3) {
        this.n3 = n3;
    }

    public String getNtime() {
        return ntime;
    }

    public void setNtime(String ntime) {
        this.ntime = ntime;
    }

    public int getN0Status() {
        return n0Status;
    }

    public void setN0Status(int n0Status) {
        this.n0Status = n0Status;
    }

    public int getN1Status() {
        return n1Status;
    }

    public void setN1Status(int n1Status) {
        this.n1Status = n1Status;
    }

    public int getN3Status() {
        return n3Status;
    }

    public void setN3Status(int n3Status) {
        this.n3Status = n3Status;
    }

}
