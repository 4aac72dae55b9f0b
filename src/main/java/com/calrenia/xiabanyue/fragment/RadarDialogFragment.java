/*
 * Shows another user's appointment card in a title-less dialog, keyed by the user code passed to
 * newInstance. Once the activity exists, the views are injected and the code is taken from the
 * arguments or from saved state. The detail is then fetched from the server; the response fills
 * the card and is kept in detailObject, which each navigation button needs before it acts. The
 * invite button stores a local message list entry and a message detail, sends the invite over
 * RongIM, posts a server notification and then opens a private chat. Pending requests are tagged
 * with the fragment and cancelled when its view is destroyed.
 */
package com.calrenia.xiabanyue.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.bitmap.FinalBitmap;
import com.calrenia.xiabanyue.bus.setting.PrefStore;
import com.calrenia.xiabanyue.ui.activity.HomePageActivity;
import com.calrenia.xiabanyue.ui.activity.ReportListActivity;
import com.calrenia.xiabanyue.ui.activity.UserPictureActivity;
import com.calrenia.xiabanyue.ui.activity.im.ConversationActivity;
import com.calrenia.xiabanyue.ui.activity.im.provider.ExtendDateMessageContent;
import com.calrenia.xiabanyue.db.Database;
import com.calrenia.xiabanyue.model.AppointmentDetailObject;
import com.calrenia.xiabanyue.model.AppointmentObject;
import com.calrenia.xiabanyue.model.FriendsModel;
import com.calrenia.xiabanyue.model.MessageDetailModel;
import com.calrenia.xiabanyue.model.MessageListModel;
import com.calrenia.xiabanyue.model.UserModel;
import com.calrenia.xiabanyue.utils.Constants;
import com.calrenia.xiabanyue.utils.DLog;
import com.calrenia.xiabanyue.utils.IntentCom;
import com.calrenia.xiabanyue.util.ToastUtils;
import com.calrenia.xiabanyue.volley.RequestManager;
import com.calrenia.xiabanyue.volley.RequestParams;
import com.calrenia.xiabanyue.volley.RequestUrl;
import com.calrenia.xiabanyue.volley.response.ParentType;
import com.calrenia.xiabanyue.volley.response.ResponseObject;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.google.gson.Gson;
import com.peace.utils.ViewUtils;
import com.peace.utils.view.annotation.ViewInject;
import com.peace.utils.view.annotation.event.OnClick;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import org.json.JSONException;
import org.json.JSONObject;

public class RadarDialogFragment extends DialogFragment{
	
	/**
	 * The user code is the only argument; it is stored under "userCode", which onActivityCreated
	 * reads back with getString and onSaveInstanceState writes again under the same key.
	 */
	public static RadarDialogFragment newInstance(String userCode){
		
		RadarDialogFragment f = new RadarDialogFragment();
		
		Bundle bundle = new Bundle();
		bundle.putSerializable("userCode", userCode);
		f.setArguments(bundle);
		
		return f;
	}
	
	@ViewInject(R.id.tv_username)
	private TextView tvUsername;
	
	@ViewInject(R.id.tv_distance)
	private TextView tvDistance;
	
	@ViewInject(R.id.tv_desc)
	private TextView tvDesc;
	
	@ViewInject(R.id.tv_factory)
	private TextView tvFactory;
	
	@ViewInject(R.id.tv_type)
	private TextView tvType;                   
	
	@ViewInject(R.id.tv_address)
	private TextView tvAddress;
	
	@ViewInject(R.id.tv_count)
	private TextView tvCount;
	
	@ViewInject(R.id.big_avatar)
	private ImageView backgroudAvatar;
	
	@ViewInject(R.id.btn_appointment)
	private TextView tvAppointment;
	
	/**
	 * Set in onActivityCreated before the detail request; it is the code sent to the server and
	 * the value kept across recreation.
	 */
	private String userCode;
	/**
	 * Current user from WorkApp; sendAppointment reads its code, name and head URL, so the invite
	 * depends on this having been set in onActivityCreated.
	 */
	private UserModel loginUserObject;
	/**
	 * Null until the detail request succeeds; every click handler except close checks it and does
	 * nothing while it is null.
	 */
	private AppointmentDetailObject detailObject;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Dialog);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_radar_dialog, container, false);
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Injection must come first, because updateAppointmentStatus and loadDataToUi use the
		// injected views, which are null before this call.
		ViewUtils.inject(this, getView());
		
		updateAppointmentStatus();
		
		loginUserObject = WorkApp.getCurrentUser();
		
		// A fresh dialog reads the code from its arguments; a recreated one uses the value saved
		// by onSaveInstanceState.
		if(savedInstanceState == null){
			userCode = getArguments().getString("userCode");
		}else{
			userCode = savedInstanceState.getString("userCode");
		}
		
		loadAppointmentDetail(userCode);
	}
	
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		
		savedInstanceState.putSerializable("userCode", userCode);
	}
	
	private void updateAppointmentStatus(){
		// The invite button itself opens the private conversation (ConversationActivity), so it
		// is hidden when the host already is one.
		if(getActivity() instanceof ConversationActivity){
			tvAppointment.setVisibility(View.GONE);
		}
		
	}
	/**
	 * Bound to R.id.username; opens the loaded user's home page with that user's code.
	 */
	@OnClick({R.id.username})
	public void clickButttonZone(View view){
		if(detailObject != null){
			Intent intent = new Intent(getActivity(), HomePageActivity.class);
			intent.putExtra("user_code", detailObject.getUserCode());
			startActivity(intent);
		}
	}
	/**
	 * Opens the loaded user's pictures page, keyed by the same user code.
	 */
	@OnClick({R.id.big_avatar})
	public void clickBigAvatar(View view){
		if(detailObject != null){
			Intent intent = new Intent(getActivity(), UserPictureActivity.class);
			intent.putExtra("user_code", detailObject.getUserCode());
			startActivity(intent);
		}
		
	}
	@OnClick(R.id.btn_close)
	public void clickButttonClose(View view){
		dismiss();
	}
	/**
	 * Opens the report list for the loaded user.
	 */
	@OnClick(R.id.btn_report)
	public void clickButttonReport(View view){
		if(detailObject != null){
			Intent intent = new Intent(getActivity(), ReportListActivity.class);
			intent.putExtra("user_code", detailObject.getUserCode());
			startActivity(intent);
		}
		
	}
	@OnClick(R.id.btn_appointment)
	public void clickAppointment(View view){
		if(detailObject != null){
			FriendsModel friendObject = new FriendsModel();
			
			friendObject.setFriendCode(detailObject.getUserCode());
			friendObject.setName(detailObject.getUserName());
			friendObject.setHeadImg(detailObject.getHeadUrl());
			
			// Uses the description this user saved under Constants.appointment_desc, the same key
			// RadarDrawerFragment writes when its panel is closed; an empty or missing value falls
			// back to the built-in invitation text.
			String appointmentDesc = PrefStore.getString(getActivity(), Constants.appointment_desc, "");
			
			if(!TextUtils.isEmpty(appointmentDesc)){
				sendAppointment(friendObject,appointmentDesc);
			}else{
				sendAppointment(friendObject,"下班后大家赶紧约起来啊!");
			}
			
			// The local save and IM send come first, then the server notification, then the chat
			// screen is opened for the same friend code and name.
			sendAppointmentNotify(friendObject.getFriendCode());

			
			RongIM.getInstance().startPrivateChat(getActivity(), friendObject.getFriendCode(), friendObject.getName());
		}
		
	}
	
	/**
	 * Builds the body {"friendCode": code}; if put throws, the exception is printed and the object
	 * is returned without that key, never null.
	 */
	private JSONObject sendAppointmentNotifyParams(String friendCode){
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("friendCode",friendCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
	private void sendAppointmentNotify(String friendCode){
		String url = RequestUrl.URL_BASE;
		JSONObject data = sendAppointmentNotifyParams(friendCode);
		// The endpoint path goes into the params built by RequestParams while the URL stays the
		// base one, so the path selects the server action.
		JSONObject jsonRequest = RequestParams.buildParams(getActivity(), "/appointment/sendAppoiontment", data);
		JsonRequest<JSONObject> request = new JsonObjectRequest(Request.Method.POST,url, jsonRequest, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				DLog.d("DEBUG", "response = " + response.toString());
				ParentType pt = new ParentType(ResponseObject.class, String.class);
				ResponseObject<String> resp = new Gson().<ResponseObject<String>>fromJson(response.toString(),pt.getType());
				// Result code 10000 marks success; either outcome is only logged, so the user sees
				// nothing about the notification.
				if(resp.result == 10000){
					DLog.d("debug", "发送下班约通知成功");
				}else{
					DLog.d("debug", "发送下班约通知失败" + resp.resultDesc);
				}
			}
		}, new Response.ErrorListener() {
			
			@Override
			public void onErrorResponse(VolleyError error) {
				DLog.d("debug", "发送下班约通知失败" + error.getMessage());
			}
		});
		// Tagged with this fragment so onDestroyView can cancel it.
		RequestManager.addRequest(request, this);
	}
	/**
	 * Same pattern as sendAppointmentNotifyParams, with the key "userCode".
	 */
	private JSONObject getAppointmentDetailParams(String userCode){
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("userCode",userCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
	
	private void loadAppointmentDetail(String userCode){
		String url = RequestUrl.URL_BASE;
		JSONObject data = getAppointmentDetailParams(userCode);
		JSONObject jsonRequest = RequestParams.buildParams(getActivity(), "/appointment/appointmentDetail", data);
		JsonRequest<JSONObject> request = new JsonObjectRequest(Request.Method.POST,url, jsonRequest, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				DLog.d("DEBUG", "response = " + response.toString());
				ParentType pt = new ParentType(ResponseObject.class, AppointmentDetailObject.class);
				ResponseObject<AppointmentDetailObject> resp = new Gson().<ResponseObject<AppointmentDetailObject>>fromJson(response.toString(),pt.getType());
				// On success the detail is kept for the click handlers and shown; otherwise the
				// server's resultDesc is toasted, and a transport failure toasts the Volley error
				// message.
				if(resp.result == 10000){
					detailObject = resp.data;
					
					loadDataToUi(detailObject);
					
				}else{
					ToastUtils.showToast(getActivity(), resp.resultDesc);
				}
			}
		}, new Response.ErrorListener() {
			
			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtils.showToast(getActivity(), error.getMessage());
			}
		});
		RequestManager.addRequest(request, this);
	}
	
	@Override
	public void onDestroyView() {
		// Cancelling before the view is gone stops queued responses from reaching loadDataToUi and
		// writing into the views of a destroyed layout.
		RequestManager.cancelAll(this);
		super.onDestroyView();
	}
	
	/**
	 * Takes an AppointmentObject, so the AppointmentDetailObject from the detail response is
	 * passed as one; a null object leaves the card unchanged.
	 */
	private void loadDataToUi(AppointmentObject ao){
		if(ao != null){
			tvUsername.setText(ao.getUserName());
			tvDistance.setText(ao.getDistince());
			tvDesc.setText(ao.getAppointmentDes());
			tvFactory.setText(ao.getEnterpriseName());
			// Picture count with a suffix, e.g. a count of 3 shows "3张照片".
			tvCount.setText(ao.getPicCount() + "张照片");
			
			System.out.println("ao.getAddress() = " + ao.getAddress());
			System.out.println("TextUtils.isEmpty(ao.getAddress()) = " + TextUtils.isEmpty(ao.getAddress()));
			System.out.println("TextUtils.isEmpty('null') = " + TextUtils.isEmpty("null"));
			// The address field shows the place name, or an empty string when the place is null or
			// empty.
			tvAddress.setText(TextUtils.isEmpty(ao.getPlace()) ? "": ao.getPlace());
			
			tvType.setText(getAppointmentTypeLabel(ao.getAppointmentType()));
			
			// Loads the user's head image into the large avatar view from its URL.
			FinalBitmap.create(backgroudAvatar.getContext()).display(backgroudAvatar, ao.getHeadUrl());
		}
	}
	
	/**
	 * Maps the payment type to a label: 1 gives receipt_aa, 2 gives receipt_you, and any other
	 * value, such as 3 or 0, gives receipt_me. RadarDrawerFragment saves 1, 2 or 3 for the same
	 * three choices.
	 */
	private String getAppointmentTypeLabel(int appointmentType){
		return appointmentType == 1 ? 
				getResources().getString(R.string.receipt_aa) 
				:
				(appointmentType == 2 ? getResources().getString(R.string.receipt_you) : getResources().getString(R.string.receipt_me));
	}
	/**
	 * Writes the invite as both a message list entry and a message detail, then sends it to the
	 * friend as a private RongIM message.
	 */
	private void sendAppointment(FriendsModel friendObject,String msg) {
		MessageDetailModel msgDetailModel = new MessageDetailModel();
		msgDetailModel.setSendTime(System.currentTimeMillis());
		msgDetailModel.setCurrentUserCode(loginUserObject.getUserCode());
		msgDetailModel.setMessage(msg);
		// Message id and list message code are the sender code followed by the friend code, e.g.
		// "a1" and "b2" give "a1b2", so both records of this conversation share one key.
		msgDetailModel.setMessageId(loginUserObject.getUserCode() + friendObject.getFriendCode());
		msgDetailModel.setContentType(10);
		msgDetailModel.setIsRead(1);
		msgDetailModel.setChatType(1);
		msgDetailModel.setSendId(loginUserObject.getUserCode());
		msgDetailModel.setStatus(0);
		msgDetailModel.setMessageTitle(friendObject.getName());
		msgDetailModel.setMessageUrl(friendObject.getHeadImg());
		msgDetailModel.setSendName(loginUserObject.getName());
		msgDetailModel.setSendUrl(loginUserObject.getHeadUrl());
		
		MessageListModel messageListModel = new MessageListModel();
		messageListModel.setCurrentUserCode(loginUserObject.getUserCode());
		messageListModel.setContent(msg);
		messageListModel.setUser_id(friendObject.getFriendCode());
		messageListModel.setMessageType(1);
		messageListModel.setMessageUrl(friendObject.getHeadImg());
		messageListModel.setMessageName(friendObject.getName());
		messageListModel.setMessageCode(loginUserObject.getUserCode() + friendObject.getFriendCode());
		// Content type 10 is set on both records, matching the detail model.
		messageListModel.setContentType(10);
		messageListModel.setReceiveTime(System.currentTimeMillis());
		
		// 保存消息列表
		saveMessageListModel(messageListModel);
		// 保存消息详情
		saveMessageDetailModel(msgDetailModel);
		// Serialized after saveMessageDetailModel, so the JSON extra sent with the message
		// includes the database id just stored on the model.
		Gson gson = new Gson();
		String data = gson.toJson(msgDetailModel);
		// 发送消息
		RongIM.getInstance().getRongIMClient().sendMessage(Conversation.ConversationType.PRIVATE, friendObject.getFriendCode(),
				new ExtendDateMessageContent(loginUserObject.getUserCode(), msg), msg, data, null, null);
		// 发送local消息列表更新广播
		getActivity().sendBroadcast(new Intent("com.peace.work.messagelist.change"));

	}
	/**
	 * Stores the new row id back on the model, narrowed from long to int.
	 */
	private void saveMessageDetailModel(MessageDetailModel msgDetailModel) {
		long id = Database.getInstance(getActivity()).save(msgDetailModel);
		msgDetailModel.setId((int)id);
	}
	private void saveMessageListModel(MessageListModel messageListModel) {
		Database.getInstance(getActivity()).save(messageListModel);
	}
}
