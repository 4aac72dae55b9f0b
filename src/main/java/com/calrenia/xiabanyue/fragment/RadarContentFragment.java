/*
 * Shows a rotating radar sweep and scatters avatars from an appointment list around it. Each start
 * of the rotation on radar4 cancels the pending request and image task, then posts a new list
 * request for the current page and chosen sex. A success hands the items to ImageLoadTask, which
 * releases one index every 500 ms so that the UI thread places one avatar per tick at a random
 * radius. pageIndex rises after each successful page and is reset only when the sex toggle
 * changes. The sweep is cleared when the last item is scheduled, when the list is empty, or on any
 * error.
 */
package com.calrenia.xiabanyue.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calrenia.xiabanyue.BaseFragment;
import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.bitmap.FinalBitmap;
import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.bus.setting.PrefStore;
import com.calrenia.xiabanyue.model.AppointmentObject;
import com.calrenia.xiabanyue.utils.Constants;
import com.calrenia.xiabanyue.utils.DLog;
import com.calrenia.xiabanyue.util.ToastUtils;
import com.calrenia.xiabanyue.volley.RequestManager;
import com.calrenia.xiabanyue.volley.RequestParams;
import com.calrenia.xiabanyue.volley.RequestUrl;
import com.calrenia.xiabanyue.volley.response.GetAppointmentResp;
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
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.peace.utils.view.annotation.ViewInject;
import com.peace.utils.view.annotation.event.OnClick;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RadarContentFragment extends BaseFragment {
	/**
	 * Page number sent with the next request. It starts at 1, is advanced in onResponse after a
	 * success, and is reset in clickSex.
	 */
	private int pageIndex = 1;
	private Animation animation;
	@ViewInject(R.id.background)
	private RelativeLayout background;
	@ViewInject(R.id.layout_radar)
	private RelativeLayout layoutRadar;
	@ViewInject(R.id.radar4)
	private ImageView radar4;
	@ViewInject(R.id.radar1)
	private ImageView radar1;
	@ViewInject(R.id.btn_sex)
	private ImageView btnSex;
	private RadarDrawerFragment drawerFragment;

	/**
	 * Because the repeat count is infinite, onAnimationStart fires once per startAnimation call
	 * and not once per turn, so one request is sent each time the sweep is restarted.
	 */
	private Animation.AnimationListener animationListener = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {
			// Cancelling first keeps a late reply from an older request, or a still-running task,
			// from drawing avatars over the new page.
			RequestManager.cancelAll("appointment");
			if (imageLoadTask != null && !imageLoadTask.isCancelled()) {
				imageLoadTask.cancel(true);
			}
			getAppointmentList();
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
		}
	};

	/**
	 * Returns true when it used the back press to collapse an open drawer panel, resetting the
	 * handle icon, label and colour. Returns false so the caller handles the press normally.
	 */
	public boolean onBackPressed() {
		if (drawerFragment != null) {
			if (drawerFragment.layoutContent != null
					&& drawerFragment.layoutContent.getVisibility() == View.VISIBLE) {
				drawerFragment.layoutContent.setVisibility(View.GONE);
				drawerFragment.imgHandle
						.setImageResource(R.drawable.handle_pullup);
				drawerFragment.tvHandle.setText("设置约会");
				drawerFragment.tvHandle.setTextColor(getResources().getColor(
						R.color.text_color));
				return true;
			}
		}
		return false;
	}

	@Override
	protected int getCotentView() {
		return R.layout.fragment_radar_content;
	}

	@Override
	protected void initView() {
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.xiabanyue_bg);
		Drawable drawable = new BitmapDrawable(bitmap);
		background.setBackgroundDrawable(drawable);

		// Restores the toggle before the sweep starts, so the first fetch uses the saved sex.
		updateAppointmentSex();

		animation = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF,
				.5f, Animation.RELATIVE_TO_SELF, .5f);
		animation.setAnimationListener(animationListener);
		animation.setDuration(2000);
		animation.setRepeatCount(Animation.INFINITE);
		animation.setFillAfter(true);
		// Looked up before the sweep starts because clickSex relies on it.
		drawerFragment = (RadarDrawerFragment) getChildFragmentManager()
				.findFragmentById(R.id.drawerFragment);
		// Starting the sweep is what sends the first list request, through animationListener.
		radar4.startAnimation(animation);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		// Both request tags are cancelled and the task is stopped, so no callback touches views
		// after they are torn down.
		RequestManager.cancelAll(this);
		RequestManager.cancelAll("appointment");
		if (imageLoadTask != null && !imageLoadTask.isCancelled()) {
			DLog.d("debug", "imageLoadTask cancel");
			imageLoadTask.cancel(true);
		}
		super.onDestroyView();
	}

	@OnClick(R.id.radar)
	public void clickRadar(View view) {
		// pageIndex is not reset here, so each tap fetches the page after the last successful one.
		radar4.startAnimation(animation);
	}

	@OnClick(R.id.btn_sex)
	public void clickSex(View view) {
		// Selected maps to 1 and unselected to 2, the same mapping that getAppointmentListParams
		// sends.
		btnSex.setSelected(!btnSex.isSelected());
		PrefStore.saveObject(getActivity(), Constants.appointment_sex,
				btnSex.isSelected() ? 1 : 2);
		if (drawerFragment != null) {
			drawerFragment.setAppointment();
		}
		// A new sex starts the list over from the first page.
		pageIndex = 1;
		radar4.startAnimation(animation);
	}

	private void updateAppointmentSex() {
		Integer type = PrefStore.loadObject(getActivity(), Constants.appointment_sex, Integer.class);
		// A missing value or anything other than 1 leaves the toggle unselected.
		if (type != null && type == 1) {
			btnSex.setSelected(true);
		} else {
			btnSex.setSelected(false);
		}
	}

	private JSONObject getAppointmentListParams() {
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put("pageIndex", pageIndex);
			json.put("sex", btnSex.isSelected() ? 1 : 2);

		} catch (JSONException e1) {
			// If a put fails, the partly built object is still returned.
			e1.printStackTrace();
		}
		return json;
	}

	private void getAppointmentList() {
		final String url = RequestUrl.URL_BASE;
		final JSONObject valueJson = getAppointmentListParams();
		JSONObject jsonRequest = null;
		jsonRequest = RequestParams.buildParams(getActivity(),
				"/appointment/appointmentList", valueJson);
		DLog.d("debug", "jsonRequest = " + jsonRequest.toString());

		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				Request.Method.POST, url, jsonRequest,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						DLog.d("DEBUG", "response = " + response.toString());
						ResponseObject<GetAppointmentResp> resp = new Gson()
								.fromJson(
										response.toString(),
										new ParentType(ResponseObject.class,
												GetAppointmentResp.class)
												.getType());
						// Any result other than 10000 is turned into a VolleyError carrying
						// resultDesc, so handleError shows that text and stops the sweep.
						if (resp.result == 10000) {
							imageLoadTask = new ImageLoadTask(resp.data.items);
							imageLoadTask.execute();
							// Advanced only after a success, so a failed page is requested again
							// on the next sweep.
							pageIndex += 1;
						} else {
							handleError(new VolleyError(resp.resultDesc));
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						handleError(error);
					}
				});
		RequestManager.addRequest(jsonObjectRequest, "appointment");
	}

	/**
	 * Kept so that the animation start and onDestroyView can cancel the previous run.
	 */
	private ImageLoadTask imageLoadTask;

	private class ImageLoadTask extends AsyncTask<String, Integer, Object> {
		private List<AppointmentObject> list = new ArrayList<AppointmentObject>();

		public ImageLoadTask(List<AppointmentObject> list) {
			// Items are copied into the task's own list, so indexes published by doInBackground
			// stay valid for this run.
			this.list.addAll(list);
		}

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before the background loop and clears the avatars of the
			// previous page.
			layoutRadar.removeAllViews();
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			// Skips the work once the fragment is detached, since getResources and getActivity
			// need an attached fragment.
			if (isAdded()) {
				int index = values[0];
				AppointmentObject info = list.get(index);
				int width = getResources().getDisplayMetrics().widthPixels;
				int height = getResources().getDisplayMetrics().heightPixels;
				int x = width / 2;
				int y = height / 2;
				// h and w are the offsets of radar4's top-left corner from the screen's, taking
				// radar4 as centred. Subtracting them turns screen coordinates into layoutRadar
				// margins.
				int h = (height - radar4.getHeight()) / 2;
				int w = (width - radar4.getWidth()) / 2;
				int r = 64; // 物件半徑
				int r1 = radar4.getWidth() / 2 - r - 36; // 半徑上限
				int r2 = radar1.getWidth() / 2 + r + 36; // 半徑下限
				// Example: if radar4 is 800 px wide and radar1 is 200 px wide, then r1 = 400 - 64
				// - 36 = 300 and r2 = 100 + 64 + 36 = 200. The radius therefore falls between 200
				// and 299, which keeps the avatar between the inner and outer rings.
				int radius = r2 + (int) (Math.random() * (r1 - r2)); // 圓周半徑
				int k = 40; // 任意弧度
				int angle = (index + 1) * k; // 任意角度
				// Math.cos and Math.sin read angle in radians, so index 0 uses 40 and index 1 uses
				// 80.
				int px = x + (int) (radius * Math.cos(angle));
				int py = y + (int) (radius * Math.sin(angle));
				final String userCode = info.getUserCode();
				String userAvatar = info.getHeadUrl();
				final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				// Subtracting r moves from the avatar's centre to its top-left corner.
				layoutParams.leftMargin = px - w - r;
				layoutParams.topMargin = py - h - r;

				final View view = LayoutInflater.from(getActivity()).inflate(
						R.layout.radar_avatar, null);
				// Tapping an avatar opens RadarDialogFragment for that item's user code.
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						FragmentTransaction fragmentTransaction = getFragmentManager()
								.beginTransaction();
						RadarDialogFragment.newInstance(userCode).show(
								fragmentTransaction, "dialog");
					}
				});
				final ImageView ivAvatar = (ImageView) view
						.findViewById(R.id.avatar);
				// With an empty URL the view is never added, so that item leaves no avatar.
				if (!TextUtils.isEmpty(userAvatar)) {
					DLog.d("debug", "userAvatar = " + userAvatar);
					FinalBitmap.create(ivAvatar.getContext()).displayAvatar(ivAvatar, userAvatar,
							new ImageLoadingListener() {
								@Override
								public void onLoadingStarted(String arg0,
										View arg1) {
								}

								@Override
								public void onLoadingFailed(String arg0,
										View arg1, FailReason arg2) {
								}

								@Override
								public void onLoadingComplete(String arg0,
										View arg1, Bitmap arg2) {
									AlphaAnimation animation = new AlphaAnimation(
											0, 1);
									animation.setDuration(500);
									ivAvatar.startAnimation(animation);
									ivAvatar.setVisibility(View.VISIBLE);
									// The view is added only after its image loads, so avatars
									// appear in load order rather than index order.
									layoutRadar.addView(view, layoutParams);
								}

								@Override
								public void onLoadingCancelled(String arg0,
										View arg1) {
								}
							});
				}
				// The sweep stops once the last item is scheduled, before its image arrives.
				if (index == list.size() - 1) {
					radar4.clearAnimation();
				}
			}
		}

		@Override
		protected Object doInBackground(String... params) {
			// Publishing one index and then sleeping 500 ms spaces the avatars out, with
			// onProgressUpdate running on the UI thread for each index. After cancel(true) the
			// sleep is interrupted and later progress is not delivered, though the loop still runs
			// to the end.
			for (int i = 0; i < list.size(); i++) {
				publishProgress(i);
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			// With no items onProgressUpdate never runs, so the sweep is stopped here instead.
			if (list.isEmpty()) {
				radar4.clearAnimation();
			}
		}

	}

	public void handleError(VolleyError error) {
		String message = null;
		// Volley error types map to string resources. Any other error, such as one built from
		// resultDesc, shows its own message.
		if (error instanceof NetworkError) {
			message = getResources().getString(R.string.error_network);
		} else if (error instanceof ParseError) {
			message = getResources().getString(R.string.error_parse);
		} else if (error instanceof ServerError) {
			message = getResources().getString(R.string.error_server);
		} else if (error instanceof TimeoutError) {
			message = getResources().getString(R.string.error_timeout);
		} else {
			message = error.getMessage();
		}
		ToastUtils.showToast(getActivity(), message);
		// Stopping the sweep ends this search. A tap on the radar or the sex toggle starts
		// another.
		radar4.clearAnimation();
	}

}
