package com.prirara.bean;

/**
 * One technical statistic of a basketball match: its title and the home (h) and guest (g)
 * values.
 */
public class LqbfPkTeamBean {

	private String title, h, g;

	public LqbfPkTeamBean(String title, String h, String g) {
		this.title = title;
		this.h = h;
		this.g = g;
	}

	public String getTitle() {
		return title;
	}

	public String getH() {
		return h;
	}

	public String getG() {
		return g;
	}
}
