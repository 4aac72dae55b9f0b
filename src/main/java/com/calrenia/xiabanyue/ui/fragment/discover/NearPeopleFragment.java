/*
 * Shows a pageable list of nearby users filtered by stored settings, with pull-to-refresh,
 * load-more and a floating filter button. NearPeopleRefreshListener sets the shared pageNumber and
 * calls loadNearPeople. That method gathers the filter configs, the saved location and the current
 * user's fields into a UserApi request that is answered through mHandler. handleMessage routes the
 * result to showNearPeople or showError, both of which end in finishRefresh. FabScrollListener,
 * FilterClickListener and NearPeopleFilterCallback reach into the package-private fields.
 */
package com.calrenia.xiabanyue.ui.fragment.discover;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.NetworkError;
import com.android.volley.ServerError;
import com.android.volley.AuthFailureError;
import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.calrenia.xiabanyue.PrefKeys;
import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.api.ConfigApi;
import com.calrenia.xiabanyue.api.UserApi;
import com.calrenia.xiabanyue.event.MarkerEvent;
import com.calrenia.xiabanyue.model.ConfigModel;
import com.calrenia.xiabanyue.model.PageModel;
import com.calrenia.xiabanyue.model.UserModel;
import com.calrenia.xiabanyue.ui.BaseFragment2;
import com.calrenia.xiabanyue.ui.activity.HomePageActivity;
import com.calrenia.xiabanyue.ui.activity.im.LocationInfo;
import com.calrenia.xiabanyue.ui.adapter.UserAdapter;
import com.calrenia.xiabanyue.ui.fragment.dialog.SelectCallback;
import com.calrenia.xiabanyue.ui.view.materialrefresh.MaterialRefreshLayout;
import com.calrenia.xiabanyue.util.EventBusHolder;
import com.calrenia.xiabanyue.util.ToastUtils;
import com.calrenia.xiabanyue.bus.setting.PrefStore;
import com.calrenia.xiabanyue.volley.response.NearPeopleResp;
import com.calrenia.xiabanyue.volley.response.ResponseObject;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class NearPeopleFragment extends BaseFragment2 implements AdapterView.OnItemClickListener {

    @ViewInject(R.id.listView)
    private ListView listView;

    /**
     * Package-private so that NearPeopleFilterCallback can trigger a refresh.
     */
    @ViewInject(R.id.refresh_layout)
    MaterialRefreshLayout refreshLayout;

    /**
     * Package-private so that FabScrollListener can hide and show it.
     */
    @ViewInject(R.id.fab_filter)
    FloatingActionButton fab;

    /**
     * Created together with the fragment and handed to each filter dialog.
     */
    SelectCallback filterCallback = new NearPeopleFilterCallback(this);
    private UserAdapter adapter;
    /**
     * The saved location, loaded in onActivityCreated. Null means no location was saved, and
     * requests then use 0 for both coordinates.
     */
    private LocationInfo location;
    /**
     * The page last requested: 1 means a refresh and a higher value means an appended load-more
     * page. NearPeopleRefreshListener writes it.
     */
    int pageNumber = 1;

    public static NearPeopleFragment newInstance() {
        Bundle args = new Bundle();

        NearPeopleFragment fragment = new NearPeopleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void showError(VolleyError error) {
        Resources resources = getResources();
        String errMessage = null;

        if (error instanceof NetworkError) {
            errMessage = resources.getString(R.string.error_network);
        } else if (error instanceof ServerError) {
            errMessage = resources.getString(R.string.error_server);
        } else if (error instanceof AuthFailureError) {
            errMessage = resources.getString(R.string.error_unauthorized);
        } else if (error instanceof ParseError) {
            errMessage = resources.getString(R.string.error_parse);
        } else {
            errMessage = error.getMessage();
        }

        ToastUtils.show(getActivity(), errMessage);
        // Stops the indicator while pageNumber still identifies the failed request.
        finishRefresh();
        // Rolls back a failed load-more so it is retried: a failed page 4 leaves pageNumber at 3,
        // and the next load-more asks for 4 again.
        if (pageNumber > 1) {
            pageNumber--;
        }
    }

    /**
     * The paging data sits inside response.data here. Page 1 replaces the list; a later page is
     * appended only if its total is positive, otherwise the end-of-list toast shows.
     */
    private void showNearPeople(ResponseObject<NearPeopleResp> response) {
        PageModel pageModel = response.data.page;

        if (pageNumber == 1) {
            adapter.clear();
            adapter.addUsers(response.data.items);
            adapter.notifyDataSetChanged();
        } else {
            if (pageModel.getTotal() > 0) {
                adapter.addUsers(response.data.items);
                adapter.notifyDataSetChanged();
            } else {
                ToastUtils.show(getContext(), "已经全部加载完成");
            }
        }

        finishRefresh();
    }

    /**
     * Reads the filtrate_sex, filtrate_home and filtrate_factory configs; a missing config becomes
     * a null filter value.
     */
    final void loadNearPeople() {
        //筛选性别
        ConfigModel configModel = ConfigApi.getInstance().getConfig("filtrate_sex");
        ConfigModel configRegion = ConfigApi.getInstance().getConfig("filtrate_home");
        ConfigModel configOrganization = ConfigApi.getInstance().getConfig("filtrate_factory");
        String value = configModel != null ? configModel.getValue() : null;
        String region = configRegion != null ? configRegion.getValue() : null;
        String organization = configOrganization != null ? configOrganization.getValue() : null;

        // These defaults are used when no location was saved.
        double latitude = 0;
        double longitude = 0;

        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }
        // The current user's home province and enterprise code are sent alongside the chosen
        // filters.
        UserModel user = WorkApp.getCurrentUser();
        // Longitude comes before latitude in this argument list.
        UserApi.getInstance().getActiveUserList(pageNumber, longitude, latitude, region, user.getHomeProvince(), organization, user.getEnterpriseCode(), value, mHandler);
    }

    private void finishRefresh() {
        // Page 1 comes from pull-to-refresh and any later page from load-more, so the matching
        // indicator is stopped.
        if (pageNumber == 1) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_near_people2;
    }

    @Override
    public void handleMessage(Message msg) {
        LogUtils.d("message===================================" + msg);
        super.handleMessage(msg);

        // Any unlisted message code is ignored.
        switch (msg.what) {
            case 7006:
                ResponseObject<NearPeopleResp> response = (ResponseObject<NearPeopleResp>) msg.obj;
                showNearPeople(response);
                break;

            case 1002:
                VolleyError error = (VolleyError) msg.obj;
                showError(error);
                break;
        }
    }

    /**
     * Views are wired here, and the location is loaded before the first refresh and load so that
     * the request can use it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //筛选
        fab.setOnClickListener(new FilterClickListener(this));

        adapter = new UserAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        //ListView 滚动效果
        listView.setOnScrollListener(new FabScrollListener(this));
        refreshLayout.setLoadMore(true);
        refreshLayout.setMaterialRefreshListener(new NearPeopleRefreshListener(this));
        location = PrefStore.loadObject(WorkApp.getInstance(), PrefKeys.LOCATION_MODEL, LocationInfo.class);
        // pageNumber is still 1 here, so the direct loadNearPeople call below requests the first
        // page.
        refreshLayout.refresh();

        loadNearPeople();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHolder.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHolder.getInstance().unregister(this);
    }

    /**
     * Jumps to the top only while visible, because the activity list also receives this event.
     */
    public void onEventMainThread(MarkerEvent event) {
        if (isVisible()) {
            listView.setSelection(0);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        UserModel model = (UserModel) parent.getItemAtPosition(position);
        // A null item is skipped rather than opening an empty profile.
        if (model != null) {
            Intent intent = new Intent(getActivity(), HomePageActivity.class);
            // The profile is passed as four separate extras rather than as the whole model.
            intent.putExtra("user_code", model.getUserCode());
            intent.putExtra("user_name", model.getName());
            intent.putExtra("user_avatar", model.getHeadUrl());
            intent.putExtra("user_gender", model.getSex());
            startActivity(intent);
        }
    }
}
