/*
 * Holds one page of projects with the counts records, pagesize, eachnum and totalpage, all fixed
 * by the constructor with no setters.
 */
package com.prirara.bean;

import java.util.ArrayList;
import java.util.List;

public class ProjectList {

    private int records;
    private int pagesize;
    private int eachnum;
    private int totalpage;
    private List<Project> projects = new ArrayList<>();

    public ProjectList() {
    }

    public ProjectList(int records, int pagesize, int eachnum, int totalpage,List<Project> projects) {
        this.records = records;
        this.pagesize = pagesize;
        this.eachnum = eachnum;
        this.totalpage = totalpage;
        // The given list is copied into this object's own list, so later changes to the argument
        // don't show here; getProjects returns that internal list itself.
        this.projects.addAll(projects);
    }

    public int getRecords() {
        return records;
    }

    public int getPagesize() {
        return pagesize;
    }

    public int getEachnum() {
        return eachnum;
    }

    public int getTotalpage() {
        return totalpage;
    }

    public List<Project> getProjects() {
        return projects;
    }


}
