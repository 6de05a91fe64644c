/*
 * Keeps a list of CastCode entries as a cart and derives totals from it: the summed zhushu, and
 * the summed money of all entries multiplied by pids and muls. showCodeNums writes the entry count
 * to one TextView and the zhushu and money as red HTML to the other. Both views must be set
 * through their setters before showCodeNums or clearGameCode runs, or the call throws
 * NullPointerException. getCastCode joins each entry's cast string with semicolons.
 */
package com.prirara.cart;

import android.text.Html;
import android.widget.TextView;

import com.prirara.base.CastCode;

import java.util.ArrayList;
import java.util.List;

public class CodeListCart {

    /**
     * pids and muls both start at 1, so until they are set the total money is the plain sum of
     * entry money.
     */
    int   pids  = 1;
    int   muls  = 1;
    List<CastCode> codes = new ArrayList<CastCode>();
    TextView       cartTextView;
    TextView       totalMoneyTextView;

    public List<CastCode> getCodes()                 { return codes; }
    /**
     * Keeps the passed list itself, so later puts and removes change the caller's list too.
     */
    public void setCodes(List<CastCode> gamecodes)    { this.codes = gamecodes; }

    public void putGameCode(List<CastCode> gamecode) { codes.addAll(gamecode); }
    public void putGameCode(CastCode gamecode)      { codes.add(gamecode); }
    /**
     * Unlike clearGameCode, this does not refresh the views; showCodeNums must run for the count
     * and money to update.
     */
    public void removeGameCode(int pos)             { codes.remove(pos); }
    public void clearGameCode()                     { codes.clear(); showCodeNums();}

    public void setPids(int pids)                   { this.pids = pids; }
    public int  getPids()                           { return pids; }
    public void setMuls(int muls)                   { this.muls = muls; }
    public int  getMuls()                           { return muls; }

    public void setCartTextView(TextView cart)    { this.cartTextView = cart; }
    public void setTotalMoneyTextView(TextView total){ this.totalMoneyTextView = total; }

    public int  getSize()                           { return codes.size(); }
    public boolean hasCode()                        { return codes.size() > 0; }
    public CastCode getGameCode(int pos)             { return codes.get(pos); }
    public int  getZhushu()                         { int zhushu = 0; for (CastCode code : codes) zhushu += code.getZhushu();return zhushu; }
    /**
     * Example: entries worth 2 and 4, with pids 3 and muls 5, give 3 * 6 * 5 = 90.
     */
    public int  getMoney()                          { int money = 0; for (CastCode code : codes) money += code.getMoney(); return pids * money * muls; }

    public void showCodeNums() {
        int size = 0;
        int zhushu = 0;
        int tmpmoney = 0;
        for (CastCode code : codes) {
            size++;
            zhushu += code.getZhushu();
            tmpmoney += code.getMoney();
        }
        cartTextView.setText(String.valueOf(size));
        StringBuffer sb = new StringBuffer();
        sb.append("共<font color='red'>").append(zhushu).append("</font>注 ");
        // Uses the same pids * money * muls product as getMoney, so the shown total matches it.
        sb.append("<font color='red'>").append(pids*tmpmoney*muls).append("</font>元");
        totalMoneyTextView.setText(Html.fromHtml(sb.toString()));

    }


    /**
     * Example: entries giving "a" and "b" build "a;b;" and return "a;b"; an empty cart returns an
     * empty string.
     */
    public String getCastCode(){
        StringBuffer castCode = new StringBuffer();
        for (CastCode code:codes){
            castCode.append(code.getCodeToCast()).append(";");
        }
        String s = castCode.toString();
        if (s.endsWith(";"))
            s = s.substring(0,s.lastIndexOf(";"));
        return s;
    }
}
