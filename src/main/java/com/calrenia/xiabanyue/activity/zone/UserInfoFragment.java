/*
 * Shows one user's profile details and, when that user is the logged-in one, lets them open
 * screens to edit their info, signature and appointment. The user to show arrives serialized in
 * the fragment arguments, or in the saved state after recreation, and is written back under the
 * same key so a recreated fragment shows the same person. initView styles and wires the rows, then
 * fills them through updateInfo. That order matters: the owner check reads the login user, which
 * is only fetched in initView. Any edit screen returning RESULT_OK swaps the shown user for the
 * current login user and redraws every row.
 */
package com.calrenia.xiabanyue.activity.zone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calrenia.xiabanyue.BaseFragment;
import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.model.KeyValueModel;
import com.calrenia.xiabanyue.model.UserObject;
import com.calrenia.xiabanyue.utils.DLog;
import com.calrenia.xiabanyue.utils.IntentCom;
import com.calrenia.xiabanyue.utils.KeyValueUtils;
import com.calrenia.xiabanyue.view.TextViewIndicate;
import com.peace.utils.view.annotation.ViewInject;

/**
 * 个人信息板块
 */
public class UserInfoFragment extends BaseFragment{
	
	@ViewInject(R.id.scrollview)
	private ScrollView scrollView;
	//user
	private UserObject targetUserObject;
	private UserObject loginUserObject;
	//user_info
	@ViewInject(R.id.tvi_edit_user_info)
	private TextViewIndicate tviEditUserInfo;
	//user_remark
	@ViewInject(R.id.tvi_edit_remark)
	private TextViewIndicate tviEditRemark;
	@ViewInject(R.id.tv_remark)
	private TextView tvRemark;
	//user_appointment
	@ViewInject(R.id.tvi_edit_appointment)
	private TextViewIndicate tviEditAppointment;
	@ViewInject(R.id.tv_appointment)
	private TextView tvAppointment;
	//more info
	@ViewInject(R.id.tvi_horoscope)
	private TextViewIndicate tviHoroscope;
	@ViewInject(R.id.tvi_shengxiao)
	private TextViewIndicate tviShengxiao;
	@ViewInject(R.id.tvi_height)
	private TextViewIndicate tviHeight;
	@ViewInject(R.id.tvi_shape)
	private TextViewIndicate tviShape;
	@ViewInject(R.id.tvi_home_live)
	private TextViewIndicate tviHomeLive;
	@ViewInject(R.id.tvi_now_live)
	private TextViewIndicate tviNowLive;
	@ViewInject(R.id.tvi_industry)
	private TextViewIndicate tviIndustry;
	@ViewInject(R.id.tvi_income)
	private TextViewIndicate tviIncome;
	
	/**
	 * All three edit screens share this one code, so onActivityResult cannot tell which screen
	 * returned, and any OK result refreshes the whole page.
	 */
	public static final int EDIT_USER_INFO_REQUEST_CODE = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			// On first creation the user comes from the arguments; after recreation it comes from
			// the bundle filled by onSaveInstanceState below.
			targetUserObject = (UserObject) getArguments().getSerializable(IntentCom.Intent_User_Object);
		} else {
			targetUserObject = (UserObject) savedInstanceState.getSerializable(IntentCom.Intent_User_Object);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable(IntentCom.Intent_User_Object, targetUserObject);
	}

	@Override
	protected int getCotentView() {
		return R.layout.zone_user_info_fragment;
	}
	


	/**
	 * Decides owner versus visitor by comparing user codes. TextUtils.equals also counts two null
	 * codes as equal. loginUserObject must already be set by initView.
	 */
	private boolean isCurrentUser() {
		return TextUtils.equals(loginUserObject.getUserCode(),targetUserObject.getUserCode());
	}

	/*************** 更新数据 ********************/
	
	/*
	 * 更新信息
	 */
	public void updateInfo(UserObject userObject) {
		//用户编辑信息
		updateUserEditStatus(userObject);
		//用户备注
		updateUserRemark(userObject);
		//用户预约
		updateUserAppointment(userObject);
		//更多信息
		if(!TextUtils.isEmpty(userObject.getConstellation()))
		tviHoroscope.setContent(userObject.getConstellation());
		
		if(!TextUtils.isEmpty(userObject.getZodiac()))
		tviShengxiao.setContent(userObject.getZodiac());
		
		// Heights below 150 leave the row untouched rather than clearing it. For example, 172
		// shows "172cm", while 0 keeps whatever text was there before.
		if(userObject.getHeight()>=150)
		tviHeight.setContent(userObject.getHeight()+"cm");
		
		// Maps the stored body-shape key to its display text. An unknown key gives null and leaves
		// the row unchanged; the income lookup below works the same way.
		KeyValueModel kvm = KeyValueUtils.findShapeByKey(userObject.getBodilyForm());
		if(kvm!=null)
		tviShape.setContent(kvm.getValue());
		
		//出生地与现居地
		//家乡->出生地:取出家乡的省和城市,拼接显示.
		tviHomeLive.setContent(userObject.getHomeProvinceName()+userObject.getHometownName());
		// Unlike the other rows, both place rows are always overwritten. Province and town names
		// are joined with no separator.
		tviNowLive.setContent(userObject.getNowProvinceName()+userObject.getNowtownName());
		
		if(!TextUtils.isEmpty(userObject.getJob()))
		tviIndustry.setContent(userObject.getJob());
		
		kvm = KeyValueUtils.findIncomeByKey(userObject.getSalary());
		if(kvm!=null)
		tviIncome.setContent(kvm.getValue());
		
	}
	
	/*
	 * 更新用户编辑的选项
	 */
	private void updateUserEditStatus(UserObject userObject) {
		// Owner view: the edit-info entry is shown, and the signature and appointment rows get an
		// arrow, accept clicks and read "编辑".
		if(isCurrentUser()){
			tviEditUserInfo.setVisibility(View.VISIBLE);
			
			tviEditRemark.setIndicator(true);
			tviEditRemark.setEnabled(true);
			tviEditRemark.setContent("编辑");
			
			tviEditAppointment.setIndicator(true);
			tviEditAppointment.setEnabled(true);
			tviEditAppointment.setContent("编辑");
		}else{
			// Visitor view: the edit-info entry is removed from the layout, and the signature and
			// appointment rows are disabled and their labels blanked, so none of the edit screens
			// can be opened.
			tviEditUserInfo.setVisibility(View.GONE);
			
			tviEditRemark.setIndicator(false);
			tviEditRemark.setEnabled(false);
			tviEditRemark.setContent("");
			
			tviEditAppointment.setIndicator(false);
			tviEditAppointment.setEnabled(false);
			tviEditAppointment.setContent("");
			
		}
	}

	private void updateUserRemark(UserObject userObject) {
		// The signature text is always replaced, even when empty, so an empty value clears it.
		tvRemark.setText(userObject.getUserDesc());
	}
	
	private void updateUserAppointment(UserObject userObject){
		// An empty appointment leaves the previous text in place instead of clearing it.
		if(!TextUtils.isEmpty(userObject.getUserDate()))
		tvAppointment.setText(userObject.getUserDate());
	}
	
	private void updateUserInfo() {
		// Skips filling the views when no user was supplied.
		if(targetUserObject!=null){
			updateInfo(targetUserObject);
		}
	}
	
	/*************** 更新数据 ********************/
	@Override
	protected void initView() {
		// Fetched before updateUserInfo runs at the end of this method, because the owner check in
		// updateUserEditStatus reads it.
		loginUserObject = WorkApp.getLoginUserObject();
		//用户
		tviEditUserInfo.setTitleColor(getResources().getColor(R.color.text_less));
		tviEditUserInfo.setTitleSize(12);
		tviEditUserInfo.setContentColor(getResources().getColor(R.color.text_less));
		tviEditUserInfo.setContentSize(12);
		tviEditUserInfo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(getActivity(),UserInfoEditActivity.class), EDIT_USER_INFO_REQUEST_CODE);
			}
		});
		//用户个性签名
		tviEditRemark.setTitleColor(getResources().getColor(R.color.text_less));
		tviEditRemark.setTitleSize(12);
		tviEditRemark.setContentColor(getResources().getColor(R.color.text_less));
		tviEditRemark.setContentSize(12);
		tviEditRemark.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),UserSignatureActivity.class);
				startActivityForResult(intent, EDIT_USER_INFO_REQUEST_CODE);
			}
		});
		//用户约会
		tviEditAppointment.setTitleColor(getResources().getColor(R.color.text_less));
		tviEditAppointment.setTitleSize(12);
		tviEditAppointment.setContentColor(getResources().getColor(R.color.text_less));
		tviEditAppointment.setContentSize(12);
		tviEditAppointment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),UserAppointmentActivity.class);
				startActivityForResult(intent, EDIT_USER_INFO_REQUEST_CODE);
			}
		});
		//禁止一些选项的点击事件
		tviHeight.setIndicator(false);
		tviHomeLive.setIndicator(false);
		tviHoroscope.setIndicator(false);
		tviIncome.setIndicator(false);
		tviIndustry.setIndicator(false);
		tviNowLive.setIndicator(false);
		tviShape.setIndicator(false);
		tviShengxiao.setIndicator(false);
		
		// Runs last, after every row is styled and its arrow indicator set, so
		// updateUserEditStatus can still switch the signature and appointment arrows back on for
		// the owner.
		updateUserInfo();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both checks are needed: a cancelled edit or an unrelated request must not replace the
		// displayed user.
		if(resultCode == Activity.RESULT_OK && requestCode == EDIT_USER_INFO_REQUEST_CODE ){
			DLog.d("debug", "刷新用户信息");
			UserObject userObject = WorkApp.getLoginUserObject();
			// The edit screens can only be opened on one's own profile, so the fresh login user
			// replaces the shown user. Storing it also makes the refreshed data survive
			// onSaveInstanceState.
			targetUserObject = userObject;
			updateInfo(userObject);
		}
	}
}
