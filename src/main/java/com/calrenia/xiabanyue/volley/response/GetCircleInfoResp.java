/*
 * Bundles a circle with its user and admin lists and answers the current user's role: isCreator
 * compares the app's stored user code with the circle's creator, isAdmin scans adminList for that
 * code, and isMember reads the circle's isAdd value. The checks are independent, so more than one
 * can return true.
 */
package com.calrenia.xiabanyue.volley.response;

import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.model.CircleModel;
import com.calrenia.xiabanyue.model.UserModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GetCircleInfoResp implements Serializable{
	public static final int CREATOR = 1;
	public static final int ADMIN = 2;
	public static final int MEMBER = 3;
	public static final int OTHER = 4;
	
	private static final long serialVersionUID = -1616458239299910834L;
	/**
	 * Fields start as empty objects, so the role checks have a circle and lists to read before any
	 * data is assigned.
	 */
	public CircleModel circle = new CircleModel();
	public List<UserModel> userList = new ArrayList<UserModel>();
	public List<UserModel> adminList = new ArrayList<UserModel>();
	
	public boolean isCreator(){
		String userCode = WorkApp.getUserCode();
		String creater = circle.getCreater();
		// A null user code or a null creator yields false rather than an exception.
		if(userCode!=null&&creater!=null){
			return userCode.equals(creater);
		}else{
			return false;
		}
	}
	
	public boolean isAdmin(){
		String userCode = WorkApp.getUserCode();
		if(userCode!=null){
			// Stops at the first matching admin; an empty adminList returns false.
			Iterator<UserModel> iterator = adminList.iterator();
			while(iterator.hasNext()){
				if(iterator.next().getUserCode().equals(userCode)){
					return true;
				}
			}
			return false;
		}else{
			return false;
		}
	}
	
	public boolean isMember(){
		// Only an isAdd of exactly 1 counts; any other value means not a member.
		return circle.getIsAdd()==1;
	}
}
