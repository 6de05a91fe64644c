package com.prirara.bean;

import com.prirara.bean.finder.score.vs.VsMatchBean;

/**
 * A past match of a team (row of the history XML): the same attributes as a head-to-head row,
 * read by VsHistoryFragment.
 */
public class VsHistory extends VsMatchBean {
}
