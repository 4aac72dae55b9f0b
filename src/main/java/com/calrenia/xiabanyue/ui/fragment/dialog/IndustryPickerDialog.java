/*
 * Shows the same two-wheel layout as the city picker, but for industries fetched with
 * SystemApi.getIndustryList and delivered as Messages to handleMessage. Unlike the city dialog,
 * onCreateView both injects the views and creates the handler. onActivityCreated can therefore use
 * the title and wheels at once to set up the adapters, attach IndustryScrollListener and start the
 * request. Confirm dismisses first and then reports only the selected child industry to a
 * SelectCallback.
 */
package com.calrenia.xiabanyue.ui.fragment.dialog;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.api.SystemApi;
import com.calrenia.xiabanyue.model.IndustryModel;
import com.calrenia.xiabanyue.ui.MessageHandlerCallback;
import com.calrenia.xiabanyue.ui.WeakHandler;
import com.calrenia.xiabanyue.ui.view.wheel.ListWheelAdapter;
import com.calrenia.xiabanyue.ui.view.wheel.WheelView;
import com.calrenia.xiabanyue.util.ToastUtils;
import com.calrenia.xiabanyue.volley.response.ResponseList;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

public class IndustryPickerDialog extends DialogFragment implements MessageHandlerCallback {

    /**
     * Created in onCreateView before the request starts and cleared in onDestroy.
     */
    protected WeakHandler handler;

    @ViewInject(R.id.wl_parent_city)
    WheelView parentWheel;
    @ViewInject(R.id.wl_child_city)
    WheelView childWheel;
    @ViewInject(R.id.tv_title)
    private TextView titleView;
    /**
     * Package-visible so IndustryScrollListener can read the parent list and replace the child
     * list.
     */
    ListWheelAdapter<IndustryModel> parentAdapter;
    ListWheelAdapter<IndustryModel> childAdapter;

    private SelectCallback callback;

    public static IndustryPickerDialog newInstance() {
        return new IndustryPickerDialog();
    }


    private void requestIndustries() {
        SystemApi.getInstance().getIndustryList(handler);
    }

    public void setCallback(SelectCallback callback) {
        this.callback = callback;
    }

    @OnClick(R.id.btn_cancel)
    public void clickCancel(View v) {
        dismiss();
    }

    @OnClick(R.id.btn_confirm)
    public void clickSure(View v) {
        dismiss();
        // No callback runs if the child data has not arrived or the wheel position is beyond the
        // child count. For example, a position of 3 with 2 children is skipped.
        if (callback != null && childAdapter.getData() != null) {
            IndustryModel child;
            if (childWheel.getCurrentItem() < childAdapter.getItemsCount()) {
                child = childAdapter.getItem(childWheel.getCurrentItem());
                callback.onSelected(child);
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        LogUtils.d("what:" + msg.what);
        // Message codes: 1001 carries a ResponseList holding the industry list, 1002 a
        // VolleyError, and 1003 an error string. Any other code is only logged.
        switch (msg.what) {
            case 1001:
                ResponseList responseList = (ResponseList) (msg.obj);
                List<IndustryModel> list = (List<IndustryModel>) responseList.data;
                parentAdapter.setData(list);
                parentWheel.setViewAdapter(parentAdapter);
                // The child wheel starts with the first parent's children until the parent wheel
                // is scrolled.
                childAdapter.setData(list.get(0).childList);
                childWheel.setViewAdapter(childAdapter);
                break;
            case 1002:
                VolleyError errorResult = (VolleyError) msg.obj;
                ToastUtils.show(getActivity(), errorResult.getMessage());
                break;
            case 1003:
                String error = (String) msg.obj;
                ToastUtils.show(getActivity(), error);
                break;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        titleView.setText("行业");
        parentAdapter = new ListWheelAdapter<>(getActivity());
        childAdapter = new ListWheelAdapter<>(getActivity());
        parentWheel.addScrollingListener(new IndustryScrollListener(this));
        requestIndustries();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_dialog_address, container, false);
        // Injecting the freshly inflated view here means titleView and both wheels are already
        // bound when onActivityCreated runs.
        ViewUtils.inject(this, view);
        handler = new WeakHandler(this);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending messages so a late industry response is not handled after destroy.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }
}
