/*
 * Shows a two-wheel picker of parent cities and their child cities, filled by a SystemApi config
 * request whose result comes back as a Message on a WeakHandler and is handled in handleMessage.
 * onCreate sets the dialog style and onCreateView inflates the layout. onActivityCreated then
 * creates the handler, injects the views, builds both adapters, attaches CityScrollListener to the
 * parent wheel and finally starts the request, so the request is handed a handler that already
 * exists. CityScrollListener reads this class's package-visible wheels and adapters to refill the
 * child wheel whenever the parent wheel stops. Confirm passes the selected pair to a
 * CitySelectListener and then dismisses.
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
import com.calrenia.xiabanyue.model.CityModel;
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

public class CityPickerDialog extends DialogFragment implements MessageHandlerCallback {

    /**
     * Created in onActivityCreated and cleared in onDestroy; the config request posts its result
     * messages to it.
     */
    protected WeakHandler handler;

    @ViewInject(R.id.wl_parent_city)
    WheelView parentWheel;
    @ViewInject(R.id.wl_child_city)
    WheelView childWheel;
    @ViewInject(R.id.tv_title)
    private TextView titleView;
    /**
     * Package-visible so CityScrollListener can read the parent list and swap the child list.
     */
    ListWheelAdapter<CityModel> parentAdapter;
    ListWheelAdapter<CityModel> childAdapter;

    private CitySelectListener listener;

    public static CityPickerDialog newInstance() {
        return new CityPickerDialog();
    }


    private void requestCities() {
        SystemApi.getInstance().getConfig(handler);
    }

    public void setListener(CitySelectListener listener) {
        this.listener = listener;
    }

    @OnClick(R.id.btn_cancel)
    public void clickCancel(View v) {
        dismiss();
    }

    @OnClick(R.id.btn_confirm)
    public void clickSure(View v) {
        // The parent data is null until the 1001 message arrives, so confirming before then only
        // dismisses without reporting a selection.
        if(listener != null && parentAdapter.getData() != null){
            // Each wheel's current position indexes into its adapter's list; the child list is the
            // one last set for the selected parent, either by handleMessage or by
            // CityScrollListener.
            CityModel parent = parentAdapter.getData().get(parentWheel.getCurrentItem());
            CityModel child = childAdapter.getData().get(childWheel.getCurrentItem());
            listener.onCitySelected(parent,child);
        }
        dismiss();
    }

    @Override
    public void handleMessage(Message msg) {
        LogUtils.d("what:" + msg.what);
        // Message codes: 1001 carries a ResponseList holding the city list, 1002 a VolleyError,
        // and 1003 an error string. Any other code is only logged.
        switch (msg.what) {
            case 1001:
                ResponseList responseList = (ResponseList) (msg.obj);
                List<CityModel> list = (List<CityModel>) responseList.data;
                parentAdapter.setData(list);
                parentWheel.setViewAdapter(parentAdapter);
                // Starts the child wheel with the first parent's children; it keeps them until the
                // parent wheel is scrolled.
                childAdapter.setData(list.get(0).childList);
                childWheel.setViewAdapter(childAdapter);
                break;
            case 1002:
                VolleyError errorResult = (VolleyError) msg.obj;
                ToastUtils.show(getActivity(),errorResult.getMessage());
                break;
            case 1003:
                String error = (String) msg.obj;
                ToastUtils.show(getActivity(),error);
                break;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        handler = new WeakHandler(this);
        // Views and the @OnClick handlers are bound here from getView(), so the annotated fields
        // stay null until this point.
        ViewUtils.inject(this, getView());
        titleView.setText("城市");
        parentAdapter = new ListWheelAdapter<>(getActivity());
        childAdapter = new ListWheelAdapter<>(getActivity());
        parentWheel.addScrollingListener(new CityScrollListener(this));
        requestCities();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_dialog_address, container, false);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending messages so no late request result is delivered to a destroyed dialog.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    /**
     * Receives the confirmed pair; both values are elements taken from the adapter lists.
     */
    public interface CitySelectListener {
        void onCitySelected(CityModel parent, CityModel child);
    }
}
