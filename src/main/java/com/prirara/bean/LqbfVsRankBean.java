package com.prirara.bean;

/**
 * A team's standing in the basketball analysis (XML row attributes tname, s3, s0, j3, j0,
 * status, rank, tid).
 */
public class LqbfVsRankBean {

	private String tname, s3, s0, j3, j0, status, rank, tid;

	public LqbfVsRankBean(String tname, String s3, String s0, String j3, String j0, String status, String rank, String tid) {
		this.tname = tname;
		this.s3 = s3;
		this.s0 = s0;
		this.j3 = j3;
		this.j0 = j0;
		this.status = status;
		this.rank = rank;
		this.tid = tid;
	}

	public String getTname() {
		return tname;
	}

	public String getS3() {
		return s3;
	}

	public String getS0() {
		return s0;
	}

	public String getJ3() {
		return j3;
	}

	public String getJ0() {
		return j0;
	}

	public String getStatus() {
		return status;
	}

	public String getRank() {
		return rank;
	}
}
