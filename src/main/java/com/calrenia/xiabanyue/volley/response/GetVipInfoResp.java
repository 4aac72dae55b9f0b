/*
 * Plain reply with the member's personal fields and the offered VIP levels; every field is public,
 * and each getter returns its field as it is, with no defaults or copies.
 */
package com.calrenia.xiabanyue.volley.response;

import com.calrenia.xiabanyue.model.VipModel;

import java.util.List;

/**
 * The member data of the user and the VIP levels on offer.
 */
public class GetVipInfoResp {
	public String name;
	public String mobile;
	public String idCard;
	public String deliveryAddress;
	public List<VipModel> vipList;

	public String getName() {
		return name;
	}

	public String getMobile() {
		return mobile;
	}

	public String getIdCard() {
		return idCard;
	}

	public String getDeliveryAddress() {
		return deliveryAddress;
	}

	public List<VipModel> getVipList() {
		return vipList;
	}
}
