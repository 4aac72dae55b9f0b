/*
 * Shows a list of circle types from CircleTypeAdatper and returns the one the user taps to the
 * screen that started this activity for a result. The choice goes back as the "key" and "value"
 * extras of a RESULT_OK intent, and then the screen closes. The back action only calls
 * onBackPressed, so it sets no selection extras.
 */
package com.calrenia.xiabanyue.activity.circle;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calrenia.xiabanyue.BaseActivity;
import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.actionbar.ActionBar;
import com.calrenia.xiabanyue.actionbar.ActionItem;
import com.calrenia.xiabanyue.model.KeyValueModel;
import com.peace.utils.view.annotation.ViewInject;

public class CircleTypeActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	@ViewInject(R.id.actionbar)
	private ActionBar actionbar;

	@ViewInject(R.id.mylistview)
	private ListView listview;

	private CircleTypeAdatper mAdapter;

	@Override
	protected int getCotentView() {
		return R.layout.activity_circle_type;
	}

	@Override
	protected void initView() {
		actionbar.setLabel(R.string.title_circle_type);
		actionbar.setHomeAction(new ActionItem(R.drawable.actionbar_back_selector, new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				onBackPressed();
			}
		}));
		mAdapter = new CircleTypeAdatper(this);
		listview.setAdapter(mAdapter);
		listview.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// The clicked row is cast to KeyValueModel, so the adapter's items must be of that type.
		KeyValueModel keyValueModel = (KeyValueModel) adapterView.getItemAtPosition(position);
		Intent intent = new Intent();
		intent.putExtra("value", keyValueModel.getValue());
		intent.putExtra("key", keyValueModel.getKey());
		setResult(RESULT_OK, intent);
		finish();

	}
}
