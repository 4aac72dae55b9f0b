/*
 * Lets the current user edit their own appointment settings in a collapsible panel: a description,
 * who pays (AA, you or me) and a place chosen in PoiActivity. On start the fields are filled from
 * PrefStore, and closing the panel through its handle writes them back to PrefStore and posts them
 * to the server. The three payment views hold the choice as their selected state, and the address
 * view holds the chosen LocationModel as its tag, which setAppointment reads. A broadcast receiver
 * registered on the activity reloads only the description when an update action arrives.
 */
package com.calrenia.xiabanyue.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenia.xiabanyue.BaseFragment;
import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.bus.setting.PrefStore;
import com.calrenia.xiabanyue.ui.activity.PoiActivity;
import com.calrenia.xiabanyue.activity.chat.LocationModel;
import com.calrenia.xiabanyue.utils.Constants;
import com.calrenia.xiabanyue.utils.DLog;
import com.calrenia.xiabanyue.util.ToastUtils;
import com.calrenia.xiabanyue.volley.RequestManager;
import com.calrenia.xiabanyue.volley.RequestParams;
import com.calrenia.xiabanyue.volley.RequestUrl;
import com.calrenia.xiabanyue.volley.response.ParentType;
import com.calrenia.xiabanyue.volley.response.ResponseObject;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.google.gson.Gson;
import com.peace.utils.view.annotation.ViewInject;
import com.peace.utils.view.annotation.event.OnClick;

import org.json.JSONException;
import org.json.JSONObject;

public class RadarDrawerFragment extends BaseFragment {
	
	@ViewInject(R.id.tv_appointment_address)
	private TextView tvAppointmentAddress;
	
	@ViewInject(R.id.tv_aa)
	private TextView tvAa;
	
	@ViewInject(R.id.tv_you)
	private TextView tvYou;
	@ViewInject(R.id.tv_me)
	private TextView tvMe;
	
	@ViewInject(R.id.et_appointment_desc)
	private TextView etAppointmentDesc;
	
	@ViewInject(R.id.tv_handle)
	public TextView tvHandle;
	@ViewInject(R.id.img_handle)
	public ImageView imgHandle;
	@ViewInject(R.id.content)
	public View layoutContent;
	
	private static final int TO_ADD_POI_REQUEST_CODE = 0;
	
	private UpdateAppointmentBroadcastReceiver receiver;
	
	@Override
	protected int getCotentView() {
		return R.layout.fragment_radar_drawer;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Default choice before the stored type is applied; loadAppointment may replace it.
		tvAa.setSelected(true);
		
		loadAppointment();
		
		// Registered on the host activity rather than the fragment, so onDestroy has to unregister
		// it.
		receiver = new UpdateAppointmentBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("intent.action.update.appointment");
		getActivity().registerReceiver(receiver, filter);
	}
	
	@Override
	public void onDestroy() {
		getActivity().unregisterReceiver(receiver);
		super.onDestroy();
	}
	
	private void loadAppointment(){
		loadAppointmenDesc();
		loadAppointmenReceipt();
		loadAppointmentAddress();
	}
	private void loadAppointmenDesc(){
		String appointmentDesc = PrefStore.getString(getActivity(), Constants.appointment_desc, "");
		DLog.d("debug", "appointmentDesc = " + appointmentDesc);
		// An empty or missing stored description leaves the field's current text in place.
		if(!TextUtils.isEmpty(appointmentDesc)){
			etAppointmentDesc.setText(appointmentDesc);
		}
	}
	private void loadAppointmenReceipt(){
		// Stored 2 selects "you", 3 selects "me", and null or any other value falls back to AA, so
		// exactly one of the three ends up selected.
		Integer appointmentType = PrefStore.loadObject(getActivity(), Constants.appointment_receipt, Integer.class);
		if(appointmentType != null && appointmentType == 2){
			tvMe.setSelected(false);
			tvAa.setSelected(false);
			tvYou.setSelected(true);
		}else if(appointmentType != null && appointmentType == 3){
			tvYou.setSelected(false);
			tvMe.setSelected(true);
			tvAa.setSelected(false);
		}else{
			tvAa.setSelected(true);
			tvYou.setSelected(false);
			tvMe.setSelected(false);
		}
	}
	private void loadAppointmentAddress(){
		LocationModel locationModel = PrefStore.loadObject(getActivity(), Constants.appointment_location, LocationModel.class);
		
		if(locationModel != null){
			// The model goes on the view's tag so setAppointment can send its coordinates and save
			// it again.
			tvAppointmentAddress.setText(locationModel.getPlace());
			tvAppointmentAddress.setTag(locationModel);
		}
	}
	
	@OnClick({R.id.grub_sheet_handle})
	public void ClickHandle(View view){
		// Closing the panel saves the settings; opening it only shows the form, so edits reach
		// PrefStore and the server only when the handle is pressed a second time.
		if(layoutContent.getVisibility() == View.VISIBLE){
			layoutContent.setVisibility(View.GONE);
			tvHandle.setText("设置约会");
			tvHandle.setTextColor(getResources().getColor(R.color.text_color));
			imgHandle.setImageResource(R.drawable.handle_pullup);
			
			setAppointment();
		}else{
			layoutContent.setVisibility(View.VISIBLE);
			tvHandle.setText("保存设置");
			tvHandle.setTextColor(getResources().getColor(R.color.text_pink));
			imgHandle.setImageResource(R.drawable.handle_save);
		}
		
		
		
	}
	
	public void setAppointment(){
		String appointmentDesc = etAppointmentDesc.getText().toString();
		//保存约会描述
		PrefStore.saveString(getActivity(), Constants.appointment_desc, appointmentDesc);
		
		// Reads the choice back from selection state: me gives 3, else you gives 2, else AA gives
		// 1; e.g. with tvYou selected the type is 2.
		int appointmentType = tvMe.isSelected() ? 3 : tvYou.isSelected() ? 2 : 1;
		//保存约会类型
		PrefStore.saveObject(getActivity(), Constants.appointment_receipt, appointmentType);
		
		
		LocationModel locationModel = (LocationModel) tvAppointmentAddress.getTag();
		Integer sex = PrefStore.loadObject(getActivity(), Constants.appointment_sex, Integer.class);
		// A stored sex other than 1 or 2, or none at all, is sent as 2; e.g. a stored 0 becomes 2.
		if(sex == null || sex != 1 && sex != 2){
			sex = 2;
		}
		String address = "",place = "";
		double lat = 0,lon = 0;
		// With no chosen place, empty strings and coordinates 0, 0 are sent and the stored
		// location is left unchanged.
		if(locationModel != null){
			address = locationModel.getAddress();
			place = locationModel.getPlace();
			lat = locationModel.getLatitude();
			lon = locationModel.getLongitude();
			
			//保存约会地址
			PrefStore.saveObject(getActivity(), Constants.appointment_location, locationModel);
		}
		
		setAppointment(sex,appointmentDesc,appointmentType,place,address, lat, lon);
	}
	
	@OnClick(R.id.btn_add_appointment_address)
	public void ClickAddPoi(View view){
		Intent intent = new Intent(getActivity(), PoiActivity.class);
		startActivityForResult(intent, TO_ADD_POI_REQUEST_CODE);
	}
	
	/**
	 * Each of the three payment handlers selects its own view and clears the other two, keeping
	 * the single selection that setAppointment relies on.
	 */
	@OnClick(R.id.tv_aa)
	public void clickReceiptAA(View view){
		tvAa.setSelected(true);
		tvMe.setSelected(false);
		tvYou.setSelected(false);
	}
	@OnClick(R.id.tv_you)
	public void clickReceiptYou(View view){
		tvAa.setSelected(false);
		tvMe.setSelected(false);
		tvYou.setSelected(true);
	}
	@OnClick(R.id.tv_me)
	public void clickReceiptMe(View view){
		
		tvAa.setSelected(false);
		tvMe.setSelected(true);
		tvYou.setSelected(false);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The latitude arrives under the "poi" extra and the longitude under "longitude"; a
		// missing value becomes 0.
		if(resultCode == Activity.RESULT_OK && requestCode == TO_ADD_POI_REQUEST_CODE){
			double latitude = data.getDoubleExtra("poi", 0);
			double longitude = data.getDoubleExtra("longitude", 0);
			String place = data.getStringExtra("place");
			String address = data.getStringExtra("address");
			
			
			LocationModel locationModel = new LocationModel();
			locationModel.setLatitude(latitude);
			locationModel.setLongitude(longitude);
			locationModel.setAddress(address);
			locationModel.setPlace(place);
			
			// The new place is only shown and tagged here; it is saved when the panel is next
			// closed.
			tvAppointmentAddress.setText(place);
			tvAppointmentAddress.setTag(locationModel);
		}
	}
	/**
	 * On JSONException the error is logged and the object is returned holding only the keys added
	 * before the failure.
	 */
	private JSONObject setAppointmentParams(int sex, String appointmentDes,
			int appointmentType, String place, String address, double lat, double lon) {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("sex", sex);
			jsonObject.put("appointmentDes", appointmentDes);
			jsonObject.put("appointmentType", appointmentType);// 1 AA  2 你买单 3 我买单
			jsonObject.put("address", address);
			jsonObject.put("place", place);
			jsonObject.put("lat", lat);
			jsonObject.put("lon", lon);
		} catch (JSONException e) {
			DLog.e("debug", "error = " + e.getMessage());
		}
		return jsonObject;
	}
	
	private void setAppointment(int sex, String appointmentDes,
			int appointmentType, String place, String address, double lat, double lon) {
		String url = RequestUrl.URL_BASE;
		JSONObject data = setAppointmentParams(sex, appointmentDes,
				appointmentType, place, address, lat, lon);
		JSONObject jsonRequest = RequestParams.buildParams(
				getActivity(), "/appointment/setting", data);
		DLog.d("debug", "jsonRequest = " + jsonRequest.toString());
		JsonRequest<JSONObject> request = new JsonObjectRequest(
				Request.Method.POST, url, jsonRequest,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						DLog.d("DEBUG", "response = " + response.toString());
						ParentType pt = new ParentType(ResponseObject.class,
								String.class);
						ResponseObject<String> resp = new Gson().<ResponseObject<String>> fromJson(
								response.toString(), pt.getType());
						// Success is silent; a non-10000 result is wrapped in a plain VolleyError,
						// which handleError shows through its last branch as the server's
						// resultDesc.
						if (resp.result != 10000) {
							handleError(new VolleyError(resp.resultDesc));
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						handleError(error);
					}
				});
		RequestManager.addRequest(request, this);
	}
	
	/**
	 * Known Volley error types map to fixed string resources; anything else, including wrapped
	 * server results, shows the error's own message as a toast.
	 */
	private void handleError(VolleyError error) {
		String msg = "";
		if (error instanceof NetworkError) {
			msg = getResources().getString(R.string.error_network);
		} else if (error instanceof ParseError) {
			msg = getResources().getString(R.string.error_parse);
		} else if (error instanceof ServerError) {
			msg = getResources().getString(R.string.error_server);
		} else if (error instanceof TimeoutError) {
			msg = getResources().getString(R.string.error_timeout);
		}else{
			msg = error.getMessage();
		}
		ToastUtils.showToast(getActivity(), msg);
	}
	
	/**
	 * Reloads only the description; the payment type and address stay as they are.
	 */
	private class UpdateAppointmentBroadcastReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			loadAppointmenDesc();
		}
		
	}
}
