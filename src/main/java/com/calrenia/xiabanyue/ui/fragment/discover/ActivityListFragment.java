/*
 * Shows a pageable list of activities under an advertisement banner header, with pull-to-refresh
 * and load-more. ActivityRefreshListener sets the shared pageNumber and asks ActivityApi for that
 * page, passing mHandler. handleMessage then routes each result by msg.what to showActivities, to
 * the banner builder, or to showError. Both the success and the error path end in finishRefresh,
 * which reads pageNumber to decide which indicator stops, so pageNumber must stay unchanged while
 * a request is in flight. Event-bus registration lasts from onCreate to onDestroy.
 */
package com.calrenia.xiabanyue.ui.fragment.discover;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.NetworkError;
import com.android.volley.ServerError;
import com.android.volley.AuthFailureError;
import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.api.AdvertiseApi;
import com.calrenia.xiabanyue.event.MarkerEvent;
import com.calrenia.xiabanyue.model.PageModel;
import com.calrenia.xiabanyue.model.huodong.ActivityModel;
import com.calrenia.xiabanyue.model.other.AdvertiseListItemModel;
import com.calrenia.xiabanyue.ui.BaseFragment2;
import com.calrenia.xiabanyue.ui.activity.huodong.HuoDongDetailActivity;
import com.calrenia.xiabanyue.ui.huodong.adapter.ActivityListAdapter;
import com.calrenia.xiabanyue.ui.view.banner.Banner;
import com.calrenia.xiabanyue.ui.view.materialrefresh.MaterialRefreshLayout;
import com.calrenia.xiabanyue.util.EventBusHolder;
import com.calrenia.xiabanyue.util.ToastUtils;
import com.calrenia.xiabanyue.volley.RequestManager;
import com.calrenia.xiabanyue.volley.response.ResponseList;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tencent.mm.sdk.modelbase.BaseResp;

import java.util.ArrayList;
import java.util.List;

public class ActivityListFragment extends BaseFragment2 implements
        AdapterView.OnItemClickListener {

    @ViewInject(R.id.listView)
    private ListView listView;
    @ViewInject(R.id.refresh_layout)
    private MaterialRefreshLayout refreshLayout;
    /**
     * Bound when initView runs ViewUtils.inject against headerView.
     */
    @ViewInject(R.id.main_vpager)
    private Banner banner;

    private View headerView;
    private ActivityListAdapter adapter;

    /**
     * The page last requested, starting at 1. Page 1 means a full refresh and any higher page is
     * appended by load-more. It is package-private because ActivityRefreshListener writes it.
     */
    int pageNumber = 1;

    /**
     * The arguments bundle is empty because the fragment takes no parameters.
     */
    public static ActivityListFragment newInstance() {
        Bundle args = new Bundle();

        ActivityListFragment fragment = new ActivityListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Page 1 replaces the adapter contents. A later page is appended only when its PageModel total
     * is positive; otherwise the end-of-list toast shows and nothing is added. For example, on
     * pageNumber 3 with a total of 0 the list stays as it was. response.page is read on later
     * pages, so it must be present there.
     */
    private void showActivities(ResponseList<ActivityModel> response) {
        PageModel pageModel = response.page;
        if (pageNumber == 1) {
            adapter.clear();
            adapter.addActivities(response.data);
            adapter.notifyDataSetChanged();
        } else {
            if (pageModel.getTotal() > 0) {
                adapter.addActivities(response.data);
                adapter.notifyDataSetChanged();
            } else {
                ToastUtils.show(getContext(), "已经全部加载完成");
            }
        }

        // Runs on both branches so the spinner always stops, including after the end-of-list
        // toast.
        finishRefresh();
    }

    /**
     * Page 1 comes from pull-to-refresh and any later page from load-more, so the matching
     * indicator is stopped.
     */
    private void finishRefresh() {
        if (pageNumber == 1) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Maps the four known Volley error subclasses to string resources and falls back to the
     * error's own message for any other type.
     */
    public void showError(VolleyError error) {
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
        // The indicator is stopped before pageNumber is rolled back, because finishRefresh reads
        // pageNumber to pick which one to stop.
        finishRefresh();
        // Rolls back a failed load-more so the next one asks for the same page. A failed page 3
        // leaves pageNumber at 2, and the next onLoadMore raises it to 3 again. Page 1 is never
        // decremented.
        if (pageNumber > 1) {
            pageNumber--;
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_activity_list;
    }

    @Override
    public void handleMessage(Message msg) {
        LogUtils.d("message===================================" + msg);
        super.handleMessage(msg);

        // msg.what decides which payload type msg.obj is cast to; any unlisted code is ignored.
        switch (msg.what) {
            case 11000:
                ResponseList<ActivityModel> response = (ResponseList<ActivityModel>) msg.obj;
                showActivities(response);
                break;

            case 4002:
                ResponseList<AdvertiseListItemModel> adResponse = (ResponseList<AdvertiseListItemModel>) msg.obj;
                List<AdvertiseListItemModel> list = adResponse.data;
                LogUtils.d("MSG_REQ_ADVERTISE_LIST_SUCCESS");
                // A null or empty ad list leaves the banner's current views untouched.
                if (list != null && !list.isEmpty()) {
                    ArrayList<View> views = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        final AdvertiseListItemModel model = list.get(i);
                        // Builds one SimpleDraweeView per ad, which loads the ad image from its
                        // path and opens the ad's page on click.
                        SimpleDraweeView view = new SimpleDraweeView(getContext());
                        view.setImageURI(Uri.parse(model.getImgPath()));
                        view.setOnClickListener(new AdClickListener(this, model));
                        views.add(view);
                    }
                    LogUtils.d("mAdBanner.setViewPagerViews(views) =======================");
                    banner.setViewPagerViews(views);
                }
                break;

            case 1002:
                VolleyError errorResult = (VolleyError) msg.obj;
                showError(errorResult);
                break;
        }
    }

    @Override
    protected void initView() {
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.view_vpager_header, null);
        // The header is added before setAdapter, because older ListView versions reject headers
        // added after the adapter is set.
        listView.addHeaderView(headerView);
        // Binds @ViewInject fields against the header view as well, which is how the banner is
        // found.
        ViewUtils.inject(this, headerView);
        adapter = new ActivityListAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        refreshLayout.setLoadMore(true);
        refreshLayout.setMaterialRefreshListener(new ActivityRefreshListener(this));
        // Kicks off the initial refresh through the refresh layout, whose listener loads page 1.
        refreshLayout.refresh();

        // Ads are fetched once here, separately from paging, so pull-to-refresh does not reload
        // them.
        AdvertiseApi.getInstance().getAdvertiseList(mHandler);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHolder.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Asks RequestManager to cancel requests tied to this fragment, so late responses do not
        // reach a destroyed view.
        RequestManager.cancelAll(this);
        EventBusHolder.getInstance().unregister(this);
    }

    /**
     * Scrolls back to the top only while this fragment is visible, because NearPeopleFragment
     * receives the same event.
     */
    public void onEventMainThread(MarkerEvent event) {
        if (isVisible()) {
            listView.setSelection(0);
        }
    }

    /**
     * Refreshes the list only when the response's errCode is zero; any other code is ignored.
     */
    public void onEventMainThread(BaseResp event) {
        int resultCode = event.errCode;
        if (resultCode == 0) {
            refreshLayout.refresh();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position counts the header row too, so the item comes from getItemAtPosition rather
        // than from adapter indices.
        ActivityModel model = (ActivityModel) parent.getItemAtPosition(position);
        Intent intent = new Intent(getActivity(), HuoDongDetailActivity.class);
        // The whole model goes into the extra, so ActivityModel must be a Parcelable or
        // Serializable type that putExtra accepts.
        intent.putExtra("activity_model", model);
        startActivity(intent);
    }
}
