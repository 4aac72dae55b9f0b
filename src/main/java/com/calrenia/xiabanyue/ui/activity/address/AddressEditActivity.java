/*
 * Address editing screen that builds a full address from two parts. Tapping the area view opens a
 * city picker dialog with a pick listener attached, and the detail field gets a text watcher.
 * Tapping the prefix view joins the prefix string with the typed detail and shows the result in
 * the address text view. Views are bound by xUtils @ViewInject annotations and clicks by @OnClick.
 */
package com.calrenia.xiabanyue.ui.activity.address;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.ui.BaseActivity;
import com.calrenia.xiabanyue.ui.fragment.dialog.CityPickerDialog;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionBar;
import com.calrenia.xiabanyue.ui.view.actionbar.SimpleActionItem;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class AddressEditActivity extends BaseActivity {

    @ViewInject(R.id.action_bar)
    private ActionBar actionBar;

    @ViewInject(R.id.address_text)
    private TextView addressView;

    @ViewInject(R.id.address_detail)
    EditText detailEdit;

    @ViewInject(R.id.address_area)
    TextView areaView;

    @ViewInject(R.id.address_prefix)
    TextView confirmView;

    String prefix;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        actionBar.setActionbarTitle("收货地址");
        actionBar.setHomeAction(new SimpleActionItem(
                R.drawable.actionbar_home_back,
                new ConfirmBarListener(this)));

        detailEdit.addTextChangedListener(new AddressTextWatcher(this));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_address_edit;
    }

    @OnClick(R.id.address_area)
    private void onAreaClick(View view) {
        CityPickerDialog dialog = CityPickerDialog.newInstance();
        dialog.show(getSupportFragmentManager(), "dialog");
        dialog.setListener(new AreaPickListener(this));
    }

    @OnClick(R.id.address_prefix)
    private void onConfirmClick(View view) {
        // A null prefix counts as empty: prefix null with detail "Room 5" gives "Room 5", and
        // prefix "AB" gives "ABRoom 5", since no separator is added.
        String address = (prefix == null ? "" : prefix) + detailEdit.getText().toString();
        addressView.setText(address);
    }


}
