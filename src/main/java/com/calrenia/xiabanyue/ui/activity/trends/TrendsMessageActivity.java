/*
 * Shows a paged list of trend or post messages, chosen by the launching intent's action. Pages are
 * fetched by MessageLoadTask and arrive in handleMessage as message 99999; pulling up from the end
 * requests the next page. Tapping an item asks MomentApi or CoterieApi for its detail, and those
 * replies, also delivered to handleMessage, open the matching detail screen.
 */
package com.calrenia.xiabanyue.ui.activity.trends;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.api.CoterieApi;
import com.calrenia.xiabanyue.api.MomentApi;
import com.calrenia.xiabanyue.model.MessageEx;
import com.calrenia.xiabanyue.model.MessageModel;
import com.calrenia.xiabanyue.model.TrendsModel;
import com.calrenia.xiabanyue.model.coterie.CoteriePostModel;
import com.calrenia.xiabanyue.ui.BaseActivity;
import com.calrenia.xiabanyue.ui.activity.coterie.PostDetailActivity;
import com.calrenia.xiabanyue.ui.adapter2.MessageAdapter;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionBar;
import com.calrenia.xiabanyue.ui.view.actionbar.SimpleActionItem;
import com.calrenia.xiabanyue.ui.view.pulltorefresh.PullToRefreshBase;
import com.calrenia.xiabanyue.ui.view.pulltorefresh.PullToRefreshListView;
import com.calrenia.xiabanyue.util.ToastUtils;
import com.calrenia.xiabanyue.volley.response.ResponseObject;
import com.google.gson.Gson;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * 动态消息
 * 
 */
public class TrendsMessageActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {

	@ViewInject(R.id.actionbar)
	private ActionBar actionBar;

	@ViewInject(R.id.list_view)
	private PullToRefreshListView listView;

	private MessageAdapter adapter;

	private int pageNumber = 1;

	/**
	 * Intent action read in onCreate; MessageLoadTask and onItemClick compare it with the trends
	 * action to pick the message type and the detail source.
	 */
	String actionName;

	private void loadMessages(int pageNumber) {
		handler.post(new MessageLoadTask(this, pageNumber));
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_message;
	}

	@Override
	public void handleError(com.android.volley.VolleyError errorResult) {
		// Volley error subclasses map to the network, server, unauthorized and parse strings; any
		// other error shows its own message.
		String errorMessage = "";
		if (errorResult instanceof com.android.volley.NetworkError) {
			errorMessage = getResources().getString(R.string.message_network);
		} else if (errorResult instanceof com.android.volley.ServerError) {
			errorMessage = getResources().getString(R.string.message_server);
		} else if (errorResult instanceof com.android.volley.AuthFailureError) {
			errorMessage = getResources().getString(
					R.string.message_unauthorized);
		} else if (errorResult instanceof com.android.volley.ParseError) {
			errorMessage = getResources().getString(R.string.message_parse);
		} else {
			errorMessage = errorResult.getMessage();
		}
		ToastUtils.show(this, errorMessage);
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

		case 99999:
			List<MessageModel> messages = (List<MessageModel>) msg.obj;

			// A null or empty page means nothing more to load, so a toast replaces the append.
			if (messages != null && !messages.isEmpty()) {
				adapter.addMessages(messages);
				adapter.notifyDataSetChanged();
			} else {
				ToastUtils.show(this, "已经全部加载完成");
			}

			// Called in both branches so the pull-up indicator stops even when no rows arrive.
			listView.onRefreshComplete();

			break;

		case 1002:
			// Error reply from a request made with this handler; the loading dialog is dismissed
			// before the error toast.
			dismissLoadingDialog();
			handleError((com.android.volley.VolleyError) msg.obj);
			break;

		case 10005:
			// Moment detail reply: the loaded TrendsModel goes to TrendsDetailActivity as
			// "trends_model".
			dismissLoadingDialog();
			TrendsModel trendsBean = (TrendsModel) ((ResponseObject) msg.obj).data;
			Intent intent = new Intent(this, TrendsDetailActivity.class);
			intent.putExtra("trends_model", trendsBean);
			startActivity(intent);
			break;
		case 10012:
			// Reply to the comment-deleted check; a value of 1 only shows a toast, and the
			// separate detail reply still opens the moment.
			int isDelete = (Integer) ((ResponseObject) msg.obj).data;
			if (isDelete == 1) {
				ToastUtils.show(this, "该评论已经删除");
			}

			break;
		case 11013:
			// Post detail reply: the CoteriePostModel goes to PostDetailActivity as "post_bean".
			dismissLoadingDialog();
			CoteriePostModel bean = (CoteriePostModel) ((ResponseObject) msg.obj).data;
			Intent intent1 = new Intent(this, PostDetailActivity.class);
			intent1.putExtra("post_bean", bean);
			startActivity(intent1);
			break;

		default:
			break;
		}
		super.handleMessage(msg);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// May be null; TextUtils.equals then returns false, and the post-message title and type
		// apply.
		actionName = getIntent().getAction();
		if (TextUtils.equals(actionName, "intent.action.trends.message")) {
			actionBar.setActionbarTitle("动态消息");
		} else {
			actionBar.setActionbarTitle("帖子消息");
		}
		actionBar
				.setHomeAction(new SimpleActionItem(R.drawable.btn_back_blue, new TrendsMessageBackListener(this)));

		adapter = new MessageAdapter(this);
		listView.setAdapter(adapter);
		// Only the pull from the list's end is enabled, so onPullUpToRefresh drives paging and
		// pull-down only logs.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);

		loadMessages(pageNumber);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		MessageModel messageItem = (MessageModel) parent
				.getItemAtPosition(position);
		if (messageItem != null) {
			LogUtils.d("MessageEx =========" + messageItem.getEx());
			// The message's ex field holds JSON decoded into MessageEx; a null result ignores the
			// tap.
			MessageEx item = new Gson().fromJson(messageItem.getEx(),
					MessageEx.class);
			if (item != null) {
				LogUtils.d("commentId =========" + item.getCommentId());
				if (TextUtils.equals(actionName, "intent.action.trends.message")) {
					showLoadingDialog("请稍后...");
					// The deletion check is sent only when the message has text and a nonzero
					// commentId; the moment detail is fetched in either case, so two replies may
					// arrive.
					if (!TextUtils.isEmpty(messageItem.getContent())
							&& item.getCommentId() != 0) {
						MomentApi.getInstance().isCommentDeleted(
								item.getCommentId(), handler);
					}
					MomentApi.getInstance().getMomentDetail(
							Integer.valueOf(item.getContent_id()), handler);
				} else {
					showLoadingDialog("请稍后...");
					CoterieApi.getInstance().getPostDetail(
							Integer.valueOf(item.getContent_id()), handler);
				}
			}
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		LogUtils.d("onPullDownToRefresh");
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// pageNumber starts at 1 and is raised before loading, so the first pull-up asks for page
		// 2.
		pageNumber++;
		loadMessages(pageNumber);
	}
}
