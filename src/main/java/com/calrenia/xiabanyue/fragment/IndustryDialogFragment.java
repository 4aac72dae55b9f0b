/*
 * Shows a two-level wheel picker for industries. The parent wheel lists the top-level entries
 * fetched from the server, and the child wheel lists the childList of whichever parent is
 * selected. onActivityCreated injects the views, creates both adapters and the scroll listener,
 * then starts loadIndustry. When the response arrives, the child wheel is first filled from the
 * first parent. The confirm click dismisses the dialog and hands the selected child IndustryModel
 * to the OnDialogButtonClickListener.
 */
package com.calrenia.xiabanyue.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.impl.OnDialogButtonClickListener;
import com.calrenia.xiabanyue.model.IndustryModel;
import com.calrenia.xiabanyue.utils.DLog;
import com.calrenia.xiabanyue.utils.ToastUtil;
import com.calrenia.xiabanyue.view.where.ArrayWheelAdapter;
import com.calrenia.xiabanyue.view.where.OnWheelScrollListener;
import com.calrenia.xiabanyue.view.where.WheelView;
import com.calrenia.xiabanyue.volley.RequestManager;
import com.calrenia.xiabanyue.volley.RequestParams;
import com.calrenia.xiabanyue.volley.RequestUrl;
import com.calrenia.xiabanyue.volley.response.ParentType;
import com.calrenia.xiabanyue.volley.response.ResponseList;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.google.gson.Gson;
import com.peace.utils.ViewUtils;
import com.peace.utils.view.annotation.ViewInject;
import com.peace.utils.view.annotation.event.OnClick;

import java.util.List;

import org.json.JSONObject;

public class IndustryDialogFragment extends DialogFragment {

	@ViewInject(R.id.tv_title)
	private TextView tvTitle;

	@ViewInject(R.id.parent_view)
	private WheelView parentView;
	private ArrayWheelAdapter<IndustryModel> parentAdapter;

	@ViewInject(R.id.child_view)
	private WheelView childView;
	private ArrayWheelAdapter<IndustryModel> childAdapter;

	private OnDialogButtonClickListener onDialogButtonClickListener;

	public void setOnDialogButtonClickListener(OnDialogButtonClickListener onDialogButtonClickListener) {
		this.onDialogButtonClickListener = onDialogButtonClickListener;
	}

	public static IndustryDialogFragment newInstance() {
		IndustryDialogFragment f = new IndustryDialogFragment();
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Dialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_dialog_parent_and_child, container, false);
	}

	@Override
	public void onActivityCreated(Bundle bundle) {
		super.onActivityCreated(bundle);
		// Injection happens here rather than in onCreateView, so the view fields are null before
		// this point.
		ViewUtils.inject(this, getView());

		tvTitle.setText("行业");

		parentAdapter = new ArrayWheelAdapter<IndustryModel>(getActivity());
		childAdapter = new ArrayWheelAdapter<IndustryModel>(getActivity());

		// Refills the child wheel only when a parent scroll ends, not on every step, using the
		// childList of the parent at the resting index.
		parentView.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted() {
			}

			@Override
			public void onScrollingFinished() {
				int index = parentView.getCurrentItem();
				IndustryModel cm = parentAdapter.getDatas().get(index);
				childAdapter.setDatas(cm.childList);
				childView.setViewAdapter(childAdapter);
			}
		});

		loadIndustry();
	}

	private void loadIndustry() {
		String url = RequestUrl.URL_BASE;
		// The endpoint path travels inside the JSON body built by RequestParams, while the URL is
		// always the base address.
		JSONObject jsonRequest = RequestParams.buildParams(getActivity(), "/common/getinsduty", null);
		JsonRequest<JSONObject> request = new JsonObjectRequest(Request.Method.POST, url, jsonRequest, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				DLog.d("DEBUG", "response = " + response.toString());
				ParentType type = new ParentType(ResponseList.class, IndustryModel.class);
				ResponseList<IndustryModel> resp = new Gson().fromJson(response.toString(), type.getType());
				// A result of 10000 takes the success path; any other value shows the server's
				// resultDesc as a toast.
				if (resp.result == 10000) {
					List<IndustryModel> list = resp.data;
					parentAdapter.setDatas(list);
					parentView.setViewAdapter(parentAdapter);

					// Until the user scrolls the parent wheel, the children shown are those of the
					// first entry.
					childAdapter.setDatas(list.get(0).childList);
					childView.setViewAdapter(childAdapter);

				} else {
					ToastUtil.showToast(getActivity(), resp.resultDesc);
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtil.showToast(getActivity(), error.getMessage());
			}
		});
		// Queues the request with this fragment as its tag.
		RequestManager.addRequest(request, this);
	}

	@OnClick(R.id.tv_cancle)
	public void clickCancel(View view) {
		dismiss();
	}

	@OnClick(R.id.tv_sure)
	public void clickSure(View view) {
		dismiss();
		// The selection is read after dismiss. The callback is skipped when the listener, the
		// child adapter, its data list or the child wheel is null.
		if (onDialogButtonClickListener != null && childAdapter != null && childAdapter.getDatas() != null && childView != null) {
			IndustryModel industryModel = childAdapter.getDatas().get(childView.getCurrentItem());
			onDialogButtonClickListener.onClickSure(industryModel);
		}
	}
}
