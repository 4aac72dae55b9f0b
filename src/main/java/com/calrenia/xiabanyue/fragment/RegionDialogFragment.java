/*
 * Shows a two-wheel dialog for picking a region: the parent wheel lists the entries fetched from
 * the config endpoint, and the child wheel lists the chosen entry's childList. onActivityCreated
 * injects the views, builds both adapters, hooks the parent wheel's scroll-finished event to
 * refill the child wheel, and then starts loadCity. A successful network reply fills both
 * adapters. The sure button hands the selected parent and child entries to the registered listener
 * before dismissing, while cancel only dismisses.
 */
package com.calrenia.xiabanyue.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.impl.OnRegionDialogButtonClickListener;
import com.calrenia.xiabanyue.model.CityModel;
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

public class RegionDialogFragment extends DialogFragment {

    /**
     * Bound by ViewUtils.inject in onActivityCreated, and null until that call.
     */
    @ViewInject(R.id.parent_view) private WheelView parentView;
    @ViewInject(R.id.child_view) private WheelView childView;
    @ViewInject(R.id.tv_title) private TextView tvTitle;

    /**
     * Created in onActivityCreated; loadCity and the parent scroll listener replace the data lists
     * these hold.
     */
    private ArrayWheelAdapter<CityModel> parentAdapter;
    private ArrayWheelAdapter<CityModel> childAdapter;

    /**
     * Optional; clickSure skips the callback when it is null.
     */
    private OnRegionDialogButtonClickListener onRegionDialogButtonClickListener;

    public RegionDialogFragment() {

    }

    /**
     * Sets no arguments, so the dialog carries no state beyond what the listener setter supplies.
     */
    public static RegionDialogFragment newInstance() {

        RegionDialogFragment f = new RegionDialogFragment();

        return f;
    }

    public void setOnRegionDialogButtonClickListener(OnRegionDialogButtonClickListener onRegionDialogButtonClickListener) {

        this.onRegionDialogButtonClickListener = onRegionDialogButtonClickListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The style must be set here, before the dialog is created, so that the title bar is
        // dropped and the dialog theme applies.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_dialog_parent_and_child, container, false);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {

        super.onActivityCreated(bundle);

        // Injection needs the inflated view, so it runs after onCreateView; every use of the
        // annotated fields below depends on it.
        ViewUtils.inject(this, getView());

        tvTitle.setText("城市");

        // Both adapters must exist before the scroll listener and loadCity run, since both of them
        // write into these adapters.
        parentAdapter = new ArrayWheelAdapter<>(getActivity());
        childAdapter = new ArrayWheelAdapter<>(getActivity());

        parentView.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted() {

            }

            @Override
            public void onScrollingFinished() {

                // The child wheel follows the parent: when the parent stops at index 2, the child
                // wheel is reset to the third entry's childList.
                int index = parentView.getCurrentItem();
                CityModel cm = parentAdapter.getDatas().get(index);

                childAdapter.setDatas(cm.childList);
                childView.setViewAdapter(childAdapter);
            }
        });

        loadCity();
    }

    private void loadCity() {

        String url = RequestUrl.URL_BASE;

        // Builds the request body for the /common/getconfig action; the POST itself goes to the
        // base URL.
        JSONObject jsonRequest = RequestParams.buildParams(getActivity(), "/common/getconfig", null);

        JsonRequest<JSONObject> request = new JsonObjectRequest(Request.Method.POST, url, jsonRequest, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                DLog.d("DEBUG", "response = " + response.toString());

                // ParentType supplies the generic type ResponseList<CityModel>, so Gson fills data
                // with CityModel items.
                ParentType type = new ParentType(ResponseList.class, CityModel.class);
                ResponseList<CityModel> resp = new Gson().fromJson(response.toString(), type.getType());

                // Only result 10000 is handled as success; any other code passes resultDesc to the
                // toast instead.
                if (resp.result == 10000) {

                    List<CityModel> list = resp.data;

                    // 解析数据,并处理
                    parentAdapter.setDatas(list);
                    parentView.setViewAdapter(parentAdapter);

                    // The child wheel starts with the first entry's children, matching the parent
                    // wheel's starting position.
                    childAdapter.setDatas(list.get(0).childList);
                    childView.setViewAdapter(childAdapter);
                } else {

                    ToastUtil.showToast(getActivity(), resp.resultDesc);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // Volley network or parse failures show the error's message.
                ToastUtil.showToast(getActivity(), error.getMessage());
            }
        });

        // Queued through RequestManager together with this fragment.
        RequestManager.addRequest(request, this);
    }

    @OnClick(R.id.btn_cancel)
    public void clickCancel(View view) {

        // Closes without calling the listener.
        dismiss();
    }

    @OnClick(R.id.btn_sure)
    public void clickSure(View view) {

        // With no listener, before the list has loaded, or while the region has no child entries,
        // confirm only dismisses.
        if (onRegionDialogButtonClickListener != null && parentAdapter.getDatas() != null
                && childAdapter.getDatas() != null && !childAdapter.getDatas().isEmpty()) {

            // Each wheel's current index selects from its own adapter's list; with the parent at 1
            // and the child at 0, the listener receives the second entry and that entry's first
            // child.
            CityModel province = parentAdapter.getDatas().get(parentView.getCurrentItem());
            CityModel city = childAdapter.getDatas().get(childView.getCurrentItem());

            onRegionDialogButtonClickListener.onClickSure(province, city);
        }

        dismiss();
    }
}
