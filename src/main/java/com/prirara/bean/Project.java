/*
 * Models one bet project parsed from server JSON. getEntity copies short keys into fields and
 * normalises the game id on the way, and both list parsers run it over a single object or an
 * array. getList keeps every entry in input order. getSetNotTree feeds the entries into a TreeSet
 * ordered by cnickid, so entries with the same cnickid collapse to one.
 */
package com.prirara.bean;

import com.prirara.util.string.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 未合买方案
 */
public class Project implements Serializable {
    private String gameId,cnickid;
    private int istate,iorder;
    private String cprojid;
    private int iopen,nid;
    private int aunum,iplay;
    private String userid;

    /**
     * Missing keys become "" for strings and 0 for ints through optString and optInt, so cnickid
     * is never null. nid and ifile are not read here and stay 0.
     */
    public static Project getEntity(JSONObject p) {
        Project project = new Project();
        // gid goes through StringUtil.getLeftPadding with "0" and 2 before it is stored, so gameId
        // may differ from the raw gid text.
        project.setGameId(StringUtil.getLeftPadding(p.optString("gid"), "0", 2));
        project.setCnickid(p.optString("nickid"));
        project.setIstate(p.optInt("state"));
        project.setIorder(p.optInt("iorder"));
        // JSON keys and field names differ from here on: "hid" fills cprojid, "state" istate,
        // "open" iopen and "play" iplay.
        project.setCprojid(p.optString("hid"));
        project.setIopen(p.optInt("open"));
        project.setAunum(p.optInt("aunum"));
        project.setIplay(p.optInt("play"));
        project.setIwrate(p.optInt("wrate"));
        project.setAgnum(p.optInt("agnum"));
        project.setIupload(p.optInt("upload"));
        project.setLnum(p.optInt("lnum"));
        project.setMoney(p.optInt("money"));
        project.setNums(p.optInt("nums"));
        project.setPnum(p.optInt("pnum"));
        project.setJindu(p.optInt("jindu"));
        project.setUserid(p.optString("userid"));
        project.setViews(p.optInt("views"));
        return project;
    }

    /**
     * 解析方案列表,按昵称排序,同一昵称只保留一个方案
     *
     * @param obj
     * @return
     */
    public static Set<Project> getSetNotTree(Object obj) {
        List<Project> list = new ArrayList<Project>();
        JSONArray jArr;
        // A single JSONObject is wrapped in a new array; any other argument is cast to JSONArray,
        // so it must be one.
        if (obj instanceof JSONObject) {
            jArr = new JSONArray();
            jArr.put(obj);
        } else
            jArr = (JSONArray) obj;
        int len = jArr.length();
        JSONObject json;
        for (int i = 0; i < len; i++) {
            try {
                // Entries that are not objects, or that fail in getEntity, are logged and skipped.
                json = jArr.getJSONObject(i);
                list.add(getEntity(json));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The comparator is the only equality this TreeSet uses. Two projects with the same
        // cnickid count as one, and addAll keeps the first one it meets. For example, cnickids
        // "b", "a", "b" give a set of two, iterated as "a" and then the first "b".
        Set<Project> s = new TreeSet<Project>(new Comparator<Project>() {
            @Override
            public int compare(Project o1, Project o2) {
                // Requires a non-null cnickid on both sides; getEntity ensures this through
                // optString.
                return o1.getCnickid().compareTo(o2.getCnickid());
            }
        });
        s.addAll(list);
        return s;
    }

    /**
     * Unlike getSetNotTree, input that is neither a JSONObject nor a JSONArray gives an empty
     * list, and duplicates and input order are kept.
     */
    public static List<Project> getList(Object obj) {
        List<Project> projects = new ArrayList<Project>();
        JSONArray arr = new JSONArray();
        if (obj instanceof JSONObject) {
            arr.put(obj);
        } else if (obj instanceof JSONArray) {
            arr = (JSONArray) obj;
        }
        for (int i = 0; i < arr.length(); i++) {
            try {
                Project project = getEntity(arr.getJSONObject(i));
                projects.add(project);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return projects;
    }

    private int agnum;//末次上传的序号,即上传方案序号总计
    private int jindu;//方案已进行金额/进度
    /**
     * getEntity fills all of these except ifile, which only setIfile changes.
     */
    private int pnum,views,nums,money,lnum,iwrate,iupload,ifile;


    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setCnickid(String cnickid) {
        this.cnickid = cnickid;
    }

    public String getGameId() {
        return gameId;
    }

    public void setIstate(int istate) {
        this.istate = istate;
    }

    public void setIorder(int iorder) {
        this.iorder = iorder;
    }

    public void setCprojid(String cprojid) {
        this.cprojid = cprojid;
    }

    public void setIopen(int iopen) {
        this.iopen = iopen;
    }

    public void setNid(int nid) {
        this.nid = nid;
    }

    public void setAunum(int aunum) {
        this.aunum = aunum;
    }

    public void setIplay(int iplay) {
        this.iplay = iplay;
    }

    public void setIupload(int iupload) {
        this.iupload = iupload;
    }

    public void setIfile(int ifile) {
        this.ifile = ifile;
    }

    public void setIwrate(int iwrate) {
        this.iwrate = iwrate;
    }

    public void setAgnum(int agnum) {
        this.agnum = agnum;
    }

    public void setJindu(int jindu) {
        this.jindu = jindu;
    }

    public void setPnum(int pnum) {
        this.pnum = pnum;
    }

    public void setViews(int views) {
        this.views = views;
    }

    public void setNums(int nums) {
        this.nums = nums;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public void setLnum(int lnum) {
        this.lnum = lnum;
    }

    public String getCnickid() {
        return cnickid;
    }

    public int getIstate() {
        return istate;
    }

    public int getIorder() {
        return iorder;
    }

    public String getCprojid() {
        return cprojid;
    }

    public int getIopen() {
        return iopen;
    }

    public int getNid() {
        return nid;
    }

    public int getAunum() {
        return aunum;
    }

    public int getIplay() {
        return iplay;
    }

    public int getIupload() {
        return iupload;
    }

    public int getIfile() {
        return ifile;
    }

    public int getIwrate() {
        return iwrate;
    }

    public int getAgnum() {
        return agnum;
    }

    public int getJindu() {
        return jindu;
    }

    public int getPnum() {
        return pnum;
    }

    public int getViews() {
        return views;
    }

    public int getNums() {
        return nums;
    }

    public int getMoney() {
        return money;
    }

    public int getLnum() {
        return lnum;
    }

    @Override
    public String toString() {
        return "Project{" +
                "gameId='" + gameId + '\'' +
                ", cnickid='" + cnickid + '\'' +
                ", istate=" + istate +
                ", iorder=" + iorder +
                ", cprojid='" + cprojid + '\'' +
                ", iopen=" + iopen +
                ", nid=" + nid +
                ", aunum=" + aunum +
                ", iplay=" + iplay +
                ", iupload=" + iupload +
                ", ifile=" + ifile +
                ", iwrate=" + iwrate +
                ", agnum=" + agnum +
                ", jindu=" + jindu +
                ", pnum=" + pnum +
                ", views=" + views +
                ", nums=" + nums +
                ", money=" + money +
                ", lnum=" + lnum +
                ", userid='" + userid + '\'' +
                '}';
    }
}
