/*
 * Carries a user's tallies as plain int counters plus VIP level and expiry values, each read and
 * written through a matching getter and setter with no validation. Unlike the other models here it
 * does not implement Serializable, and it defines no equals or hashCode, so instances compare by
 * identity.
 */
package com.calrenia.xiabanyue.model;

/**
 * 用户统计信息
 */
public class UserTallyModel {
	
	/**
	 * Several fields share names with UserModel fields, but the two classes hold separate copies
	 * and nothing here keeps them in step; each int starts at 0 and vipExpFlag at false.
	 */
	private int attentionCount;
	private int charm;
	private int coin;
	private int fansCount;
	private int ingot;
	private int giftCount;
	private int notifyCount;
	private int vipLvl;
	private boolean vipExpFlag;
	private int vipExpDays;
	private int picCount;

	public int getAttentionCount() {
		return attentionCount;
	}

	public int getCharm() {
		return charm;
	}

	public int getCoin() {
		return coin;
	}

	public int getFansCount() {
		return fansCount;
	}

	public int getIngot() {
		return ingot;
	}

	public int getGiftCount() {
		return giftCount;
	}
	
	public int getNotifyCount(){
		return notifyCount;
	}

	public int getVipLvl() {
		return vipLvl;
	}

	public boolean isVipExpFlag() {
		return vipExpFlag;
	}

	public int getVipExpDays() {
		return vipExpDays;
	}
	
	public int getPicCount(){
		return picCount;
	}

	public void setAttentionCount(int attentionCount) {
		this.attentionCount = attentionCount;
	}

	public void setCharm(int charm) {
		this.charm = charm;
	}

	public void setCoin(int coin) {
		this.coin = coin;
	}

	public void setFansCount(int fansCount) {
		this.fansCount = fansCount;
	}

	public void setIngot(int ingot) {
		this.ingot = ingot;
	}

	public void setGiftCount(int giftCount) {
		this.giftCount = giftCount;
	}

	public void setVipLvl(int vipLvl) {
		this.vipLvl = vipLvl;
	}

	public void setVipExpFlag(boolean vipExpFlag) {
		this.vipExpFlag = vipExpFlag;
	}

	public void setVipExpDays(int vipExpDays) {
		this.vipExpDays = vipExpDays;
	}
	
	public void setNotifyCount(int notifyCount){
		this.notifyCount = notifyCount;
	}

	public void setPicCount(int picCount){
		this.picCount = picCount;
	}
}
