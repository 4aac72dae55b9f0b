/*
 * Shows a single wheel over a titled list of KeyValueModel items passed in through the fragment
 * arguments. Nothing is fetched: onActivityCreated reads the title and the list from the
 * arguments, so a recreated dialog rebuilds the same content. Confirm hands the item under the
 * wheel to a SelectCallback and then dismisses, while cancel only dismisses.
 */
package com.calrenia.xiabanyue.ui.fragment.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.model.KeyValueModel;
import com.calrenia.xiabanyue.ui.view.wheel.ListWheelAdapter;
import com.calrenia.xiabanyue.ui.view.wheel.WheelView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class KeyValuePickerDialog extends DialogFragment{

    @ViewInject(R.id.wl)
    private WheelView wheel;
    @ViewInject(R.id.tv_title)
    private TextView titleView;
    private ListWheelAdapter<KeyValueModel> adapter;

    private SelectCallback callback;

    /**
     * Takes an ArrayList because putSerializable needs a Serializable value, and ArrayList is one.
     */
    public static KeyValuePickerDialog newInstance(String title, ArrayList<KeyValueModel> list) {
        KeyValuePickerDialog dialog = new KeyValuePickerDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title",title);
        bundle.putSerializable("list", list);
        dialog.setArguments(bundle);
        return dialog;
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
        if(callback != null){
            // The wheel position indexes directly into the list that was read from the arguments.
            KeyValueModel item = adapter.getData().get(wheel.getCurrentItem());
            callback.onSelected(item);
        }
        dismiss();
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binds the annotated views and click handlers to the created view before any field is
        // used.
        ViewUtils.inject(this, getView());
        titleView.setText(getArguments().getString("title"));
        adapter = new ListWheelAdapter<>(getActivity());
        adapter.setData((List<KeyValueModel>) getArguments().getSerializable("list"));
        wheel.setViewAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_dialog_key_value, container, false);
        return view;
    }
}
