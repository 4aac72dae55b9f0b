/*
 * Lets the user pick one report reason from a fixed dictionary list and submits it against a
 * moment, a post or a user, as chosen by the intent extras. onItemClick keeps a single reason
 * checked by clearing the previous one before marking the new one, and the adapter redraws every
 * checkmark from each model's checked flag. submitReport shows a loading dialog and calls the
 * matching API. Every reply and error comes back through handleMessage, where the success cases
 * close the screen.
 */
package com.calrenia.xiabanyue.ui.activity;

import android.content.Context;
import android.os.Message;
import com.calrenia.xiabanyue.R;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.calrenia.xiabanyue.api.CoterieApi;
import com.calrenia.xiabanyue.api.MomentApi;
import com.calrenia.xiabanyue.api.UserApi;
import com.calrenia.xiabanyue.model.KeyValueModel;
import com.calrenia.xiabanyue.ui.BaseActivity;
import com.calrenia.xiabanyue.ui.adapter.ItemListAdapter;
import com.calrenia.xiabanyue.ui.adapter.ViewHolder;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionBar;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionItem;
import com.calrenia.xiabanyue.ui.view.actionbar.SimpleActionItem;
import com.calrenia.xiabanyue.util.DictionaryUtils;
import com.calrenia.xiabanyue.util.ToastUtils;
import com.calrenia.xiabanyue.volley.response.ResponseObject;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class ReportListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @ViewInject(R.id.action_bar)
    private ActionBar actionBar;
    @ViewInject(R.id.report_reason_list)
    private ListView reasonList;

    private ReasonAdapter reasonAdapter;
    /**
     * The one reason currently checked; null until the first tap.
     */
    KeyValueModel selectedReason;
    /**
     * Read from the user_code extra in initData and passed to reportUser only when neither
     * from_trends nor from_post is set.
     */
    String userCode;

    private class ReasonAdapter extends ItemListAdapter {

        public ReasonAdapter(Context context, List<KeyValueModel> dataList, int itemLayoutId) {
            super(context, dataList, itemLayoutId);
        }

        @Override
        public void setViewContent(ViewHolder holder, Object value) {
            KeyValueModel reason = (KeyValueModel) value;
            bindReasonView(holder, reason);
        }

        /**
         * Checked rows show the checked drawable and the others a plain white colour resource, so
         * each row's look is rebuilt from its model whenever the adapter redraws.
         */
        public void bindReasonView(ViewHolder holder, KeyValueModel reason) {
            holder.setText2(R.id.report_reason_text, reason.getValue());
            ImageView check = (ImageView) holder.findView(R.id.checkbox);
            if (reason.isChecked()) {
                check.setImageResource(R.drawable.report_reason_checked);
            } else {
                check.setImageResource(R.color.plain_white);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_report_reasons;
    }

    @Override
    protected void initData() {
        userCode = getIntent().getStringExtra("user_code");

        actionBar.setActionbarTitle(R.string.report_title);
        actionBar.setHomeAction(new SimpleActionItem(R.drawable.actionbar_home_back, new ReportListBackListener(this)));
        actionBar.addAction(new SimpleActionItem(ActionItem.ActionType.Text, R.string.report_submit, new ReportSubmitListener(this)));

        //载入举报列表名称
        reasonAdapter = new ReasonAdapter(this, DictionaryUtils.getReportReasons(), R.layout.item_report_reason);
        reasonList.setAdapter(reasonAdapter);
        reasonList.setOnItemClickListener(this);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        LogUtils.d("what:" + msg.what);
        switch (msg.what) {
            case 11015:
            {
                ResponseObject<Boolean> responseObj = (ResponseObject<Boolean>) msg.obj;
                // data is a Boolean: true toasts success and closes the screen, while false toasts
                // failure and keeps the screen open so the user can try again.
                if (responseObj.data) {
                    Toast.makeText(this, "举报成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(this, "举报失败", Toast.LENGTH_SHORT).show();
                }

                break;
            }
            case 7007: {
                // This case and the 10004 case both toast the server's resultDesc and close the
                // screen, whatever the text says.
                ResponseObject responseObj = (ResponseObject) msg.obj;
                ToastUtils.show(this, responseObj.resultDesc);

                finish();
                break;
            }
            case 10004: {
                ResponseObject responseObj = (ResponseObject) msg.obj;
                ToastUtils.show(this, responseObj.resultDesc);

                finish();
                break;
            }
            case 1002:
                handleError((com.android.volley.VolleyError) msg.obj);
                break;
        }
    }

    /**
     * The report target is chosen in order: from_trends wins over from_post, and the user is
     * reported only when both are false. A missing trends_id or post_id defaults to 0 and is still
     * sent.
     */
    final void submitReport(String userCode, int reason) {
        showLoadingDialog("正在提交...");
        if (getIntent().getBooleanExtra("from_trends", false)) {
            int trendsId = getIntent().getIntExtra("trends_id", 0);
            MomentApi.getInstance().reportMoment(trendsId, reason, handler);
        } else if (getIntent().getBooleanExtra("from_post", false)) {
            int postId = getIntent().getIntExtra("post_id", 0);
            CoterieApi.getInstance().reportPost(postId, reason, handler);
        } else {
            UserApi.getInstance().reportUser(userCode, reason, handler);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Clears the old selection before setting the new one, so at most one model is ever
        // checked; tapping the same row twice clears it and then checks it again, leaving it
        // selected.
        KeyValueModel reason = (KeyValueModel) adapterView.getItemAtPosition(position);
        if (selectedReason != null) {
            selectedReason.setChecked(false);
        }
        reason.setChecked(true);
        selectedReason = reason;
        reasonAdapter.notifyDataSetChanged();
    }
}
