/*
 * Holds one player's fifteen text values for basketball and builds them from a comma-separated
 * line. getEntityFromStr splits the line and passes the parts by position to the full constructor,
 * so the order of values in the line must match the constructor's parameter order. All values stay
 * strings, and the bean can be changed freely through its setters.
 */
package com.prirara.bean;

import com.prirara.util.string.StringUtil;

/**
 * 篮球 球员基本信息
 * 
 */
public class LqbfPlayerBean {

	private String qy;

	private String wz;

	private String sj;

	private String df;

	private String lb;

	private String zg;

	private String tl;

	private String sf;

	private String fq;

	private String qd;

	private String sw;

	private String feg;

	private String fg;

	private String qb;

	private String hb;

	/**
	 * Leaves every field null; getEntityFromStr returns a bean like this when it rejects the
	 * input.
	 */
	public LqbfPlayerBean() {

	}

	/**
	 * Parameters come in the same order as the comma-separated parts: index 0 goes into qy and
	 * index 14 goes into hb.
	 */
	public LqbfPlayerBean(String qy, String wz,
			String sj, String df, String lb,
			String zg, String tl, String sf, String fq,
			String qd, String sw, String feg,
			String fg, String qb, String hb) {
		super();
		this.qy = qy;
		this.wz = wz;
		this.sj = sj;
		this.df = df;
		this.lb = lb;
		this.zg = zg;
		this.tl = tl;
		this.sf = sf;
		this.fq = fq;
		this.qd = qd;
		this.sw = sw;
		this.feg = feg;
		this.fg = fg;
		this.qb = qb;
		this.hb = hb;
	}
	
	/**
	 * 由逗号分隔的字符串生成实体，字段不足15个时返回空实体
	 */
	public static LqbfPlayerBean getEntityFromStr(String str){
		
		// Starts as the all-null bean so that a rejected input still returns an object rather than
		// null.
		LqbfPlayerBean bean=new LqbfPlayerBean();
		if(StringUtil.isNotEmpty(str)){
			// String.split drops trailing empty parts, so a line of fourteen values followed by a
			// trailing comma yields only fourteen parts and falls through to the empty bean.
			String[] lqPlayerInfos=str.split(",");
			// Parts beyond the fifteenth are ignored; for example, a 17-part line fills all fields
			// from parts 0 to 14.
			if(lqPlayerInfos.length>=15){
				bean=new LqbfPlayerBean(lqPlayerInfos[0], lqPlayerInfos[1], lqPlayerInfos[2],
					lqPlayerInfos[3], lqPlayerInfos[4], lqPlayerInfos[5], lqPlayerInfos[6],
					lqPlayerInfos[7], lqPlayerInfos[8], lqPlayerInfos[9], lqPlayerInfos[10],
					lqPlayerInfos[11],lqPlayerInfos[12], lqPlayerInfos[13], lqPlayerInfos[14]);
			}
			
		}
		
		return bean;
		
	}

	public String getQy() {
		return qy;
	}

	public void setQy(String qy) {
		this.qy = qy;
	}

	public String getWz() {
		return wz;
	}

	public void setWz(String wz) {
		this.wz = wz;
	}

	public String getSj() {
		return sj;
	}

	public void setSj(String sj) {
		this.sj = sj;
	}

	public String getDf() {
		return df;
	}

	public void setDf(String df) {
		this.df = df;
	}

	public String getLb() {
		return lb;
	}

	public void setLb(String lb) {
		this.lb = lb;
	}

	public String getZg() {
		return zg;
	}

	public void setZg(String zg) {
		this.zg = zg;
	}

	public String getTl() {
		return tl;
	}

	public void setTl(String tl) {
		this.tl = tl;
	}

	public String getSf() {
		return sf;
	}

	public void setSf(String sf) {
		this.sf = sf;
	}

	public String getFq() {
		return fq;
	}

	public void setFq(String fq) {
		this.fq = fq;
	}

	public String getQd() {
		return qd;
	}

	public void setQd(String qd) {
		this.qd = qd;
	}

	public String getSw() {
		return sw;
	}

	public void setSw(String sw) {
		this.sw = sw;
	}

	public String getFeg() {
		return feg;
	}

	public void setFeg(String feg) {
		this.feg = feg;
	}

	public String getFg() {
		return fg;
	}

	public void setFg(String fg) {
		this.fg = fg;
	}

	public String getQb() {
		return qb;
	}

	public void setQb(String qb) {
		this.qb = qb;
	}

	public String getHb() {
		return hb;
	}

	public void setHb(String hb) {
		this.hb = hb;
	}

}
