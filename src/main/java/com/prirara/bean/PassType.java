/*
 * Describes one pass-type option by its name, maximum count, start and end counts, selection state
 * and single-pass flag. It also converts the name into a code string.
 */
package com.prirara.bean;

import com.prirara.util.string.StringUtil;

import java.io.Serializable;

/**
 * 过关方式
 * 
 */
public class PassType implements Serializable {
	private String name;
	private int num,start,end,state;
	private boolean isPassOne;
	
	/**
	 * Takes end before start, the reverse of the field order, so callers must pass the end count
	 * as the third argument.
	 */
	public PassType(String name, int num, int end, int start, int state, boolean isPassOne) {
		super();
		this.name = name;
		this.num = num;
		this.start = start;
		this.end = end;
		this.state = state;
		this.isPassOne = isPassOne;
	}
	/**
	 * 过关方式
	 * @return
	 */
	public String getName() {
		return name;
	}
	/**
	 * 投注最大串数
	 * @return
	 */
	public int getNum() {
		return num;
	}
	/**
	 * 起始串数
	 * @return
	 */
	public int getStart() {
		return start;
	}
	/**
	 * 结束串数
	 * @return
	 */
	public int getEnd() {
		return end;
	}
	/**
	 * 是否选中的状态 0未选<br/>
	 * 1选中
	 * @return
	 */
	public int getState() {
		return state;
	}
	
	public boolean isPassOne(){
		return isPassOne;
	}
	
	public String getPassType(){
		// The 单关 substitution runs first, so its output 1串1 is then rewritten by the 串 → *
		// substitution as well.
		return StringUtil.replaceString(StringUtil.replaceString(name, "单关", "1串1"), "串", "*");
	}

	@Override
	public String toString() {
		return name;
	}

	public String toString2() {
		return "name == "+name+"; num == "+num+"; start == "+start+"; end ==" + end+"; state ==" + state+"; isPassOne ==" + isPassOne;
	}
}
