/*
 * Describes one app version: a numeric code, a name, a description, a package URL and two boolean
 * flags, all plain properties. The fixed serialVersionUID keeps serialized instances readable
 * across builds while the fields stay compatible.
 */
package com.calrenia.xiabanyue.model;

import java.io.Serializable;

/**
 * 版本信息实体
 */
public class VersionModel implements Serializable {
	private static final long serialVersionUID = -212228544790431900L;

	/**
	 * Property names follow the field names exactly, verison prefix included, so renaming a field
	 * also renames its getter and setter.
	 */
	private int verisonCode;

	private String verisonDsc;

	private String packUrl;

	private String name;

	/**
	 * Boolean getters use the is prefix, as isUpdate and isForce; both flags default to false.
	 */
	private boolean update;

	private boolean force;
	
	private String verisonName;

	public String getVerisonName() {
		return verisonName;
	}

	public void setVerisonName(String verisonName) {
		this.verisonName = verisonName;
	}

	public int getVerisonCode() {
		return verisonCode;
	}

	public void setVerisonCode(int verisonCode) {
		this.verisonCode = verisonCode;
	}

	public String getVerisonDsc() {
		return verisonDsc;
	}

	public void setVerisonDsc(String verisonDsc) {
		this.verisonDsc = verisonDsc;
	}

	public String getPackUrl() {
		return packUrl;
	}

	public void setPackUrl(String packUrl) {
		this.packUrl = packUrl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isUpdate() {
		return update;
	}

	public void setUpdate(boolean update) {
		this.update = update;
	}

	public boolean isForce() {
		return force;
	}

	public void setForce(boolean force) {
		this.force = force;
	}
}
