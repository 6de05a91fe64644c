package com.prirara.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A bank card bound to the account, as the card list answer gives it ("card", "city", "code",
 * "name", "prov", "bankid"). Serializable: card lists travel between the withdraw pages as
 * "BANK_LIST".
 */
public class BankBean implements Serializable {
    private String bankcardid;  // card number
    private String city;
    private String code;        // bank code (BizTypeUtil.getBankName)
    private String name;        // card holder
    private String prov;
    private int rid;            // the card's record id ("bankid")

    /**
     * Reads one card (a JSONObject) or a list of cards (a JSONArray). A bad entry ends the reading
     * and the cards read so far are returned.
     */
    public static List<BankBean> getRecords(Object obj) {
        List<BankBean> list = new ArrayList<BankBean>();
        try {
            JSONArray array;
            if (obj instanceof JSONObject) {
                array = new JSONArray();
                array.put(obj);
            } else {
                array = (JSONArray) obj;
            }
            int len = array.length();
            for (int i = 0; i < len; i++) {
                JSONObject json = array.getJSONObject(i);
                BankBean record = new BankBean();
                record.setBankcardid(json.getString("card"));
                record.setCity(json.getString("city"));
                record.setCode(json.getString("code"));
                record.setName(json.getString("name"));
                record.setProv(json.getString("prov"));
                record.setRid(json.getInt("bankid"));
                list.add(record);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public String getBankcardid() {
        return bankcardid;
    }

    public void setBankcardid(String bankcardid) {
        this.bankcardid = bankcardid;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProv() {
        return prov;
    }

    public void setProv(String prov) {
        this.prov = prov;
    }

    public int getRid() {
        return rid;
    }

    public void setRid(int rid) {
        this.rid = rid;
    }
}
