/*
 * Drives the discovery menu screen. onActivityCreated wires each menu entry to a web page, an
 * invite dialog or a user or circle list screen. The logged-in user is read in onCreate and
 * re-read after a profile edit returns. The hometown entry needs a hometown: tongxiang asks the
 * user to fill it in if it is empty and starts the profile editor for a result, and
 * onActivityResult opens the hometown list once the refreshed user has one.
 */
package com.calrenia.xiabanyue.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.calrenia.xiabanyue.BaseFragment;
import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.activity.NearPeopleActivity;
import com.calrenia.xiabanyue.activity.WebActivity;
import com.calrenia.xiabanyue.activity.circle.CircleSearchActivity;
import com.calrenia.xiabanyue.activity.discorvery.CalreniaCoinConvertActivity;
import com.calrenia.xiabanyue.activity.discorvery.MyFansUserListActivity;
import com.calrenia.xiabanyue.activity.discorvery.MyFollowedUserListActivity;
import com.calrenia.xiabanyue.activity.discorvery.SameFactoryUserListActivity;
import com.calrenia.xiabanyue.activity.discorvery.SameTowneeUserListActivity;
import com.calrenia.xiabanyue.activity.zone.UserInfoEditActivity;
import com.calrenia.xiabanyue.fragment.ConfirmDialogFragment;
import com.calrenia.xiabanyue.fragment.InviteFragment;
import com.calrenia.xiabanyue.impl.OnDialogButtonClickListener;
import com.calrenia.xiabanyue.model.UserObject;
import com.calrenia.xiabanyue.volley.RequestUrl;

public class DiscorveryFragment extends BaseFragment {

	/**
	 * Request code that onActivityResult uses to recognise a return from the profile editor opened
	 * by the confirm dialog.
	 */
	private static final int TO_EDIT_HOMETOWN_REQUEST_CODE = 0;
	/**
	 * A snapshot of the logged-in user. It is read once in onCreate and refreshed only after a
	 * successful profile edit.
	 */
	private UserObject loginUserObject;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loginUserObject = WorkApp.getLoginUserObject();
	}

	@Override
	protected int getCotentView() {
		return R.layout.fragment_discorvery;
	}

	@Override
	protected void initView() {
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The listeners are attached here because by this point the fragment's view exists, so
		// getView() does not return null.
		getView().findViewById(R.id.zhaopin).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(), WebActivity.class);
				// The title is passed as a string resource id, an int extra, not as text.
				i.putExtra("title", R.string.menu_zhaopin);
				i.putExtra("url", "http://wap.recruit.example/wechat/post/detail/5754");
				startActivity(i);
			}
		});
		
		getView().findViewById(R.id.zuanyuanbao).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				FragmentTransaction ft = getFragmentManager().beginTransaction();
				// Shows the invite dialog through a transaction from this fragment's manager.
				InviteFragment fzyb = InviteFragment.newInstance();
				fzyb.show(ft, "dialog");

			}
		});
		getView().findViewById(R.id.aibiduihuan).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toExchangeGift();
			}
		});
		getView().findViewById(R.id.canyuyoujiang).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(), WebActivity.class);
				i.putExtra("title", R.string.title_canyuyoujiang);
				// Builds the draw page address by appending the current user code and token as
				// query parameters.
				i.putExtra("url",RequestUrl.URL_DRAW + "?userCode=" + WorkApp.getUserCode() + "&token=" + WorkApp.getUserToken());
				startActivity(i);
			}
		});
		getView().findViewById(R.id.nearpeople).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(),NearPeopleActivity.class));
			}
		});
		getView().findViewById(R.id.faxianquanzi).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(),CircleSearchActivity.class));
			}
		});
		getView().findViewById(R.id.faxiantongcang).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(),SameFactoryUserListActivity.class));
			}
		});
		getView().findViewById(R.id.faxiantongxiang).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tongxiang();
			}
		});
		getView().findViewById(R.id.wodeguanzhu).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(),MyFollowedUserListActivity.class));
			}
		});
		getView().findViewById(R.id.wodefensi).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(),MyFansUserListActivity.class));
			}
		});

	}

	/**
	 * An empty hometown blocks the hometown list. A confirm dialog is shown instead, and its sure
	 * button leads to the profile editor.
	 */
	private void tongxiang() {
		if (TextUtils.isEmpty(loginUserObject.getHometown())){
			ConfirmDialogFragment confirmDialogFragment = ConfirmDialogFragment.newInstance("请先补充籍贯信息");
			confirmDialogFragment.setOnDialogButtonClickListener(onDialogButtonClickListener);
			confirmDialogFragment.show(getFragmentManager(), "dialog");
		}else{
			startActivity(new Intent(getActivity(), SameTowneeUserListActivity.class));
		}
	}

	private OnDialogButtonClickListener onDialogButtonClickListener = new OnDialogButtonClickListener() {
		@Override
		public void onClickSure(Object object) {
			// Starts the editor for a result so that onActivityResult can continue to the hometown
			// list after the user saves.
			startActivityForResult(new Intent(getActivity(), UserInfoEditActivity.class), TO_EDIT_HOMETOWN_REQUEST_CODE);
		}
	};

	private void toExchangeGift() {
		Intent intent = new Intent(getActivity(), CalreniaCoinConvertActivity.class);
		startActivity(intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK return with this request code counts. The user is re-read because the
		// snapshot from onCreate still lacks the new hometown, and the list opens only if the
		// hometown is now filled.
		if (resultCode == Activity.RESULT_OK && requestCode ==  TO_EDIT_HOMETOWN_REQUEST_CODE){
			loginUserObject = WorkApp.getLoginUserObject();
			if (!TextUtils.isEmpty(loginUserObject.getHometown())) {
				startActivity(new Intent(getActivity(), SameTowneeUserListActivity.class));
			}
		}

	}
}
