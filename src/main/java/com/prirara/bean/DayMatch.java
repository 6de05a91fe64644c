/*
 * Groups the matches of one day and orders the groups by their day string. addMatch appends to the
 * held list and getDGMatchs filters it. compareTo sorts days as plain strings, except across
 * December and January.
 */
package com.prirara.bean;

import java.util.ArrayList;
import java.util.List;

public class DayMatch implements Comparable<DayMatch> {
    private String day;
    /**
     * Starts empty so addMatch works after the no-arg constructor. The two-argument constructor
     * replaces it with the caller's own list, so later additions also appear in that list.
     */
    private List<Match> matchs = new ArrayList<>();

    public DayMatch() {
        super();
    }

    public DayMatch(String day, List<Match> matchs) {
        super();
        this.day = day;
        this.matchs = matchs;
    }

    public String getDay() {
        return day;
    }

    /**
     * Builds a new list on each call, holding only matches whose getIfsale() is non-zero; the held
     * list is left unchanged.
     */
    public List<Match> getDGMatchs() {
        List<Match> match_dg = new ArrayList<>();
        for (Match match : matchs)
            if (match.getIfsale() != 0)
                match_dg.add(match);
        return match_dg;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public List<Match> getMatchs() {
        return matchs;
    }

    public void addMatch(Match match) {
        matchs.add(match);
    }

    @Override
    public int compareTo(DayMatch another) {
        // Example: "1231" compared plainly with "0101" is greater; the negation makes it smaller,
        // so December sorts first.
        String mTime = getDay();
        String oTime = another.getDay();
        // December and January days across a year boundary sort in reverse
        if ((mTime.startsWith("12") && oTime.startsWith("01"))
                || (mTime.startsWith("01") && oTime.startsWith("12"))) {
            return -mTime.compareTo(oTime);
        } else {
            return mTime.compareTo(oTime);
        }
    }

    @Override
    public String toString() {
        return "DayMatch{" +
                "day='" + day + '\'' +
                ", matchs=" + matchs +
                '}';
    }
}
