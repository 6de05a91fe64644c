/*
 * Adds nothing to SData; the constructor passes name and id straight up.
 */
package com.prirara.bean;

public class Prov extends SData {

	public Prov(String name, int id) {
		super(name, id);
	}
}
