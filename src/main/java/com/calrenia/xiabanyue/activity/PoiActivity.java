/*
 * Lets the user pick a nearby place, then returns the tapped place's coordinates, title and
 * snippet to the caller as the activity result. A successful location lookup in the inherited
 * LocationActivity triggers an AMap POI search around latitude and longitude. onPoiSearched routes
 * result code 0 to handleData and other codes to handleError, and handleData appends each page and
 * advances pageIndex while pages remain. Reaching the list end or tapping the empty view repeats
 * the same search with the current pageIndex. The adapter is created in initData and must already
 * exist when initView hands it to the list.
 */
package com.calrenia.xiabanyue.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.actionbar.ActionBar;
import com.calrenia.xiabanyue.actionbar.ActionItem;
import com.calrenia.xiabanyue.adapter.PoiAdapter;
import com.calrenia.xiabanyue.utils.DLog;
import com.calrenia.xiabanyue.utils.ToastUtil;
import com.calrenia.xiabanyue.view.loading.EmptyView;
import com.calrenia.xiabanyue.view.loading.LoadingView;
import com.calrenia.xiabanyue.view.pulltorefresh.ListViewFooterHelper;
import com.calrenia.xiabanyue.view.pulltorefresh.PullToRefreshBase;
import com.calrenia.xiabanyue.view.pulltorefresh.PullToRefreshListView;
import com.calrenia.xiabanyue.volley.RequestManager;
import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.peace.utils.view.annotation.ViewInject;

import java.util.List;

/**
 * 地理位置选择
 */
public class PoiActivity extends LocationActivity implements
		PoiSearch.OnPoiSearchListener, AdapterView.OnItemClickListener,
		PullToRefreshBase.OnLastItemVisibleListener,
		EmptyView.OnEmptyRefreshListener {
	@ViewInject(value = R.id.actionbar)
	private ActionBar actionbar;

	@ViewInject(value = R.id.listview)
	private PullToRefreshListView listView;
	@ViewInject(value = R.id.loadView)
	private LoadingView loadingView;
	@ViewInject(value = R.id.emptyview)
	private EmptyView emptyView;
	private PoiAdapter mAdapter;
	private PoiSearch.Query query = null;
	private PoiSearch mPoiSearch = null;
	/**
	 * Page number of the next search, starting at 0; handleData increments it only while it is
	 * below the result's page count.
	 */
	private int pageIndex = 0;
	private ListViewFooterHelper footerViewHelper;

	@Override
	protected int getCotentView() {
		return R.layout.activity_poi;
	}

	@Override
	protected void initView() {
		actionbar.setLabel(R.string.title_poi);
		actionbar.setHomeAction(new ActionItem(
				R.drawable.actionbar_back_selector, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				}));

		listView.setAdapter(mAdapter);
		// Pull-to-refresh is off, so more pages come only from the last-item and footer callbacks.
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		listView.setOnLastItemVisibleListener(this);
		listView.setOnItemClickListener(this);
		listView.setEmptyView(loadingView);
		footerViewHelper = new ListViewFooterHelper(PoiActivity.this,
				listView.getRefreshableView());
		footerViewHelper.setOnToLoadListener(loadListener);
	}

	@Override
	protected void initData() {
		super.initData();
		mAdapter = new PoiAdapter(PoiActivity.this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		RequestManager.cancelAll(this);
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		PoiItem pi = (PoiItem) adapterView.getItemAtPosition(position);
		Intent data = new Intent();
		// The latitude goes under the key "poi" and the longitude under "longitude"; callers must
		// read these keys.
		data.putExtra("poi", pi.getLatLonPoint().getLatitude());
		data.putExtra("longitude", pi.getLatLonPoint().getLongitude());
		data.putExtra("place", pi.getTitle());
		data.putExtra("address", pi.getSnippet());
		setResult(RESULT_OK, data);
		finish();
	}

	/**
	 * 搜索周边相关poi
	 */
	protected void doSearchQuery() {
		query = new PoiSearch.Query("", "", "");// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域编码
		query.setPageSize(50);// 设置每页最多返回多少条poiitem
		query.setPageNum(pageIndex);// 设置查询页码
		query.setLimitDiscount(false);
		query.setLimitGroupbuy(false);
		// A new search object is built on each call and registers this activity as its listener
		// again.
		mPoiSearch = new PoiSearch(this, query);
		mPoiSearch.setOnPoiSearchListener(this);
		// latitude and longitude are inherited from LocationActivity, not set in this class.
		mPoiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latitude,
				longitude), 10000, true));// 设置搜索区域为以经纬度为圆心的半径10公里的圆形
		mPoiSearch.searchPOIAsyn();// 异步搜索
    }
	
	/**
	 * 处理请求的数据
	 * 
	 * @param result
	 */
	private void handleData(PoiResult result) {
		List<PoiItem> list = result.getPois();

		// Example: with a page count of 3, pages 0, 1 and 2 are appended and pageIndex reaches 3;
		// the next search then takes the else branch, removing the footer and showing load_over
		// without appending.
		if (pageIndex < result.getPageCount()) {
			footerViewHelper.add();
			mAdapter.addList(list);
			mAdapter.notifyDataSetChanged();
			pageIndex++;
		} else {
			footerViewHelper.remove();
			ToastUtil.showToast(PoiActivity.this, R.string.load_over);
		}

		// An empty result shows the empty view with retry.
		if (mAdapter.getCount() > 0) {
			setEmptyViewAndLoadViewGone();
		} else {
			handleError("没有搜到结果");
		}
	}

	/**
	 * 处理错误信息
	 * 
	 * @param msg
	 */
	private void handleError(String msg) {
		// With no rows the message goes on the empty view with retry; otherwise only a toast is
		// shown, so existing rows stay.
		if (mAdapter.getCount() == 0) {
			setEmptyViewVisiable();
			emptyView.setEmptyViewText(msg);
			emptyView.setEmptyViewIcon(R.drawable.load_fail_img);
			emptyView.setOnEmptyRefreshListener(PoiActivity.this);
			listView.setEmptyView(emptyView);
		} else {
			ToastUtil.showToast(PoiActivity.this, msg);
		}
	}

	@Override
	public void onLocationSuccess(AMapLocation location) {
		doSearchQuery();
	}

	@Override
	public void onLocationFail(String msg) {
		// Resets the footer here because no search callback will follow, then applies the same
		// display rule as handleError.
		setLoadFinished();
		if (mAdapter.getCount() == 0) {
			setEmptyViewVisiable();
			emptyView.setEmptyViewText(msg);
			emptyView.setEmptyViewIcon(R.drawable.load_fail_img);
			emptyView.setOnEmptyRefreshListener(PoiActivity.this);
			listView.setEmptyView(emptyView);
		} else {
			ToastUtil.showToast(PoiActivity.this, msg);
		}
	}

	private ListViewFooterHelper.OnToLoadListener loadListener = new ListViewFooterHelper.OnToLoadListener() {
		@Override
		public void onToLoad() {
			doSearchQuery();
		}
	};

	@Override
	public void onLastItemVisible() {
		footerViewHelper.load();
	}

	@Override
	public void onEmptyClick(View v) {
		setLoadViewVisiable();
		// Retries with the current pageIndex after swapping back to the loading view.
		doSearchQuery();
	}

	private void setEmptyViewVisiable() {
		emptyView.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.GONE);
	}

	private void setLoadViewVisiable() {
		emptyView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
	}

	private void setEmptyViewAndLoadViewGone() {
		emptyView.setVisibility(View.GONE);
		loadingView.setVisibility(View.GONE);
	}

	private void setLoadFinished() {
		footerViewHelper.reset();
	}

	/**
	 * POI信息查询回调方法
	 */
	@Override
	public void onPoiItemDetailSearched(PoiItemDetail detail, int resultCode) {
	}

	/**
	 * POI搜索回调方法
	 */
	@Override
	public void onPoiSearched(PoiResult result, int resultCode) {
		DLog.d("debug", "resultCode = " + resultCode);
		if (resultCode == 0) {// 解析成功。
			if (result != null && result.getQuery() != null) {
				DLog.d("debug", "result.getPageCount() = " + result.getPageCount());
				handleData(result);
			} else {
				handleError("没有搜到结果");
			}
		} else if (resultCode == 27) {
			handleError("网络异常，请检查网络设置");
		} else if (resultCode == 32) {
			handleError("系统异常：代码" + resultCode);
		} else {
			handleError("系统异常：代码" + resultCode);
		}
		// Runs after every branch, so the footer leaves its loading state whether or not rows were
		// added.
		setLoadFinished();
	}
}
