/*
 * Lets the user pick a nearby point of interest and returns it to the calling activity. Once
 * BaseLocationActivity delivers a location, searchPoi sends an asynchronous search for page
 * pageIndex, with 50 items per page, within 10000 m of latitude and longitude. onPoiSearched
 * passes the results to showPoiResult, which appends a page and advances pageIndex, or to
 * showError. Pulling up from the end of the list asks for the next page. When nothing is listed, a
 * failure turns the empty view into a retry panel; onEmptyClick then requests a new location or
 * repeats the search. Choosing a row puts its coordinates, title and address into the result
 * Intent and finishes.
 */
package com.calrenia.xiabanyue.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.ui.adapter.ItemListAdapter;
import com.calrenia.xiabanyue.ui.adapter.ViewHolder;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionBar;
import com.calrenia.xiabanyue.ui.view.actionbar.SimpleActionItem;
import com.calrenia.xiabanyue.ui.view.loading.EmptyView;
import com.calrenia.xiabanyue.ui.view.loading.LoadingView;
import com.calrenia.xiabanyue.ui.view.pulltorefresh.PullToRefreshBase;
import com.calrenia.xiabanyue.ui.view.pulltorefresh.PullToRefreshListView;
import com.calrenia.xiabanyue.util.ToastUtils;
import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class PoiActivity extends BaseLocationActivity implements AdapterView.OnItemClickListener
        , EmptyView.OnEmptyRefreshListener ,
        PullToRefreshBase.OnRefreshListener<ListView>, PoiSearch.OnPoiSearchListener {

    @ViewInject(R.id.actionBar)
    private ActionBar actionBar;
    @ViewInject(R.id.listView)
    private PullToRefreshListView listView;
    @ViewInject(R.id.loadingView)
    private LoadingView loadingView;
    @ViewInject(R.id.emptyView)
    private EmptyView emptyView;

    private PoiAdapter adapter;

    private PoiSearch.Query query = null;// Poi查询条件类
    private PoiSearch poiSearch; // POI搜索

    /**
     * The next page to request. It starts at 0 and advances only when showPoiResult accepts a
     * page, so a search that failed asks for the same page again.
     */
    private int pageIndex = 0;

    private void showPoiResult(PoiResult result) {
        ArrayList<PoiItem> pois = result.getPois();
        // Example: with a page count of 3, pages 0, 1 and 2 are appended and pageIndex reaches 3;
        // the next pull-up still sends page 3, but 3 < 3 fails, so only the toast appears.
        if (pageIndex < result.getPageCount()) {
            adapter.addItems(pois);
            adapter.notifyDataSetChanged();
            pageIndex++;
        } else {
            ToastUtils.showToast(this, R.string.poi_full_result);
        }
        // If the adapter is still empty, the loading or empty view is left as it was.
        if (adapter.getCount() > 0) {
            hideStatusViews();
        }
    }

    /**
     * Same split as onLocationFailed: a retry panel on an empty list, a toast otherwise.
     */
    private void showError(String message) {
        // 第一次加载没有数据时空的情况
        if (adapter.getCount() == 0) {
            showEmptyView();
            emptyView.setEmptyViewText(message);
            emptyView.setEmptyViewIcon(R.drawable.ic_emotion_smile_red);
            emptyView.setOnEmptyRefreshListener(this);
            listView.setEmptyView(emptyView);
        } else {
            ToastUtils.showToast(this, message);
        }
    }

    private void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    private void showLoadingView() {
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    private void hideStatusViews() {
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    private void finishRefresh() {
        listView.onRefreshComplete();
    }

    /**
     * 获取布局文件id
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_poi;
    }

    @Override
    public void onLocationReceived(AMapLocation location) {
        searchPoi();
    }

    @Override
    public void onLocationFailed(String message) {
        // Runs first so that a pull-up spinner stops even when no fix was obtained.
        finishRefresh();
        // 第一次加载没有数据时空的情况
        if (adapter.getCount() == 0) {
            showEmptyView();
            emptyView.setEmptyViewText(message);
            emptyView.setEmptyViewIcon(R.drawable.ic_emotion_smile_red);
            emptyView.setOnEmptyRefreshListener(this);
            listView.setEmptyView(emptyView);
        } else {
            ToastUtils.showToast(this, message);
        }
    }

    /**
     * 开始进行poi搜索
     */
    protected void searchPoi() {
        query = new PoiSearch.Query("", "", "");// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        query.setPageSize(50);// 设置每页最多返回多少条poiitem
        query.setPageNum(pageIndex);// 设置查询页码
        query.setLimitDiscount(false);// 是否限制只搜索有优惠POI
        query.setLimitGroupbuy(false);// 是否限制只搜索有团购的POI

        // The query is rebuilt on each call with the current pageIndex and coordinates. Each
        // search registers this activity as listener, so every page comes back through
        // onPoiSearched.
        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);

        poiSearch.setBound(new PoiSearch.SearchBound(
                new LatLonPoint(latitude, longitude),
                10000,true));// 设置搜索区域为以当前位置为圆心，其周围10000米范围
        poiSearch.searchPOIAsyn();// 异步搜索
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBar.setActionbarTitle(R.string.poi_title);
        actionBar.setHomeAction(new SimpleActionItem(
                R.drawable.ic_action_arrow_back,
                new PoiBackListener(this)
        ));
        adapter = new PoiAdapter(this, new ArrayList<PoiItem>(), R.layout.item_poi);
        listView.setAdapter(adapter);
        // Only pull-up is enabled; it calls onPullUpToRefresh and so searchPoi, while the
        // pull-down handler is empty.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        // The loading view shows until the first page gives the adapter items.
        listView.setEmptyView(loadingView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onEmptyClick(View v) {
        showLoadingView();
        // Without a fix yet, a new one is asked for; onLocationReceived then starts the search.
        if (latitude == 0 && longitude == 0) {
            locationManager.requestLocationData("lbs", -1, 15, this);
        } else {
            searchPoi();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        PoiItem poiItem = (PoiItem) adapterView.getItemAtPosition(position);
        Intent intent = new Intent();
        // The caller has to read the latitude under the key "poi", alongside "longitude", "place"
        // and "address".
        intent.putExtra("poi", poiItem.getLatLonPoint().getLatitude());
        intent.putExtra("longitude", poiItem.getLatLonPoint().getLongitude());
        intent.putExtra("place", poiItem.getTitle());
        intent.putExtra("address", poiItem.getSnippet());
        // Setting the result before finish lets the caller receive RESULT_OK together with this
        // intent.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onPoiItemDetailSearched(PoiItemDetail detail, int resultCode) {
    }

    @Override
    public void onPoiSearched(PoiResult result, int rcode) {
        LogUtils.d("resultCode = " + rcode);
        // Code 0 with a result and a query shows the page, and code 0 without them reports no
        // results. Code 27 gets a network message, and every other code, 32 included, shows its
        // number.
        if (rcode == 0) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                LogUtils.d("result.getPageCount() = " + result.getPageCount());
                showPoiResult(result);
            } else {
                showError("没有搜到结果");
            }
        } else if (rcode == 27) {
            showError("网络异常，请检查网络设置");
        } else if (rcode == 32) {
            showError("系统异常：代码" + rcode);
        } else {
            showError("系统异常：代码" + rcode);
        }
        // Runs after every branch, so the pull-up indicator always stops.
        finishRefresh();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        searchPoi();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * setViewContent casts each object to PoiItem, so the adapter may only be given PoiItem lists.
     * The distance is shown with an "m" suffix, e.g. 350 becomes "350m".
     */
    private class PoiAdapter extends ItemListAdapter {

        public PoiAdapter(Context context, List<PoiItem> objects, int resource) {
            super(context, objects, resource);
        }

        public void bindItem(ViewHolder viewHolder, PoiItem poiItem) {
            viewHolder.setText2(R.id.item_poi_distance_view, poiItem.getDistance() + "m");
            viewHolder.setText2(R.id.item_poi_title_view, poiItem.getTitle());
            viewHolder.setText2(R.id.item_poi_address_view, poiItem.getSnippet());
        }

        @Override
        public void setViewContent(ViewHolder viewHolder, Object object) {
            bindItem(viewHolder, (PoiItem) object);
        }

    }

}
