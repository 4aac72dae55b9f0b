/*
 * One tab of the user's own activity lists, paged through a MaterialRefreshLayout. initView reads
 * the type, attaches the adapter and refresh listener, and starts an automatic refresh. The
 * listener class is given this fragment; loadActivities requests whatever page pageNumber
 * currently names. handleMessage then clears or appends rows, stops the right spinner, and on an
 * error steps pageNumber back.
 */
package com.calrenia.xiabanyue.ui.fragment.huodong;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.api.ActivityApi;
import com.calrenia.xiabanyue.model.huodong.ActivityModel;
import com.calrenia.xiabanyue.ui.BaseFragment2;
import com.calrenia.xiabanyue.ui.activity.huodong.HuoDongDetailActivity;
import com.calrenia.xiabanyue.ui.huodong.adapter.ActivityListAdapter;
import com.calrenia.xiabanyue.ui.view.materialrefresh.MaterialRefreshLayout;
import com.calrenia.xiabanyue.util.ToastUtils;
import com.calrenia.xiabanyue.volley.response.ResponseList;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * One tab of "my activities": type 1 lists the activities I enrolled in, type 2 the ones I
 * collected. Paged like the discover activity list; a tap opens the detail.
 */
public class HuoDongListFragment extends BaseFragment2 implements AdapterView.OnItemClickListener {

	@ViewInject(R.id.listView)
	private ListView listView;
	@ViewInject(R.id.refresh_layout)
	private MaterialRefreshLayout refreshLayout;

	private ActivityListAdapter adapter;

	/**
	 * Read from the arguments in initView, with 1 used when the argument is missing, and sent with
	 * every request.
	 */
	int type;
	/**
	 * Page to request next, and also the value that decides whether a response replaces or appends
	 * rows and which spinner is stopped.
	 */
	int pageNumber = 1;

	public static HuoDongListFragment newInstance(int type) {
		Bundle args = new Bundle();
		args.putInt("type", type);
		HuoDongListFragment fragment = new HuoDongListFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected int getContentView() {
		return R.layout.fragment_activity_list;
	}

	@Override
	protected void initView() {
		type = getArguments().getInt("type", 1);
		adapter = new ActivityListAdapter(getActivity());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// Turns on the load-more gesture as well as pull-to-refresh.
		refreshLayout.setLoadMore(true);
		refreshLayout.setMaterialRefreshListener(new HuoDongListRefreshListener(this));
		// Triggers the first load at once, so the list fills without a manual pull.
		refreshLayout.autoRefresh();
	}

	/**
	 * pageNumber must be set before this is called; the response arrives as a message to mHandler.
	 */
	final void loadActivities() {
		ActivityApi.getInstance().getMyActivityList(type, pageNumber, mHandler);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case 11000:
				ResponseList<ActivityModel> response = (ResponseList<ActivityModel>) msg.obj;
				// Page 1 replaces the list; a later page with nothing left only says so.
				if (pageNumber == 1) {
					// On page 1 the list is cleared even when the response is empty, so a refresh
					// that returns nothing shows an empty list.
					adapter.clear();
					adapter.addActivities(response.data);
				} else if (response.data != null && !response.data.isEmpty()) {
					adapter.addActivities(response.data);
				} else {
					ToastUtils.show(getActivity(), "已经全部加载完成");
				}
				// Runs on every success branch, including the one that only shows a toast.
				adapter.notifyDataSetChanged();
				finishRefresh();
				break;
			case 1002:
				// The error message is read from the VolleyError in msg.obj and shown as a toast.
				ToastUtils.show(getActivity(), ((VolleyError) msg.obj).getMessage());
				// This runs before the decrement because finishRefresh reads pageNumber. A failed
				// page 2 must stop the load-more spinner, and after dropping to 1 it would stop
				// the refresh spinner instead.
				finishRefresh();
				if (pageNumber > 1) {
					// Never goes below 1; for example page 3 becomes 2.
					pageNumber--;
				}
				break;
		}
	}

	/**
	 * Page 1 belongs to pull-to-refresh and any later page to load-more, so the matching spinner
	 * is stopped.
	 */
	private void finishRefresh() {
		if (pageNumber == 1) {
			refreshLayout.finishRefresh();
		} else {
			refreshLayout.finishLoadMore();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ActivityModel model = (ActivityModel) parent.getItemAtPosition(position);
		// A null item opens nothing.
		if (model != null) {
			Intent intent = new Intent(getActivity(), HuoDongDetailActivity.class);
			intent.putExtra("activity_model", model);
			startActivity(intent);
		}
	}
}
