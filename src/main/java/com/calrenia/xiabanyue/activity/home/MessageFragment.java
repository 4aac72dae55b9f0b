/*
 * Shows the locally stored chat list beneath a header row that summarizes pending circle requests.
 * initView loads chats from Database into MessageMainAdapter, registers MessageReceiver and builds
 * the header, whose views update fills in; onResume and circle-request broadcasts call update
 * again, while chat-change broadcasts reload the chat list. The receiver registered in initView is
 * unregistered in onDestroy, and pull-to-refresh only runs the indicator without loading anything.
 */
package com.calrenia.xiabanyue.activity.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrenia.xiabanyue.BaseFragment;
import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.activity.chat.MessageMainAdapter;
import com.calrenia.xiabanyue.activity.chat.face.FaceConversionUtil;
import com.calrenia.xiabanyue.activity.circle.CircleApplyListActivity;
import com.calrenia.xiabanyue.db.Database;
import com.calrenia.xiabanyue.model.MessageDetailModel;
import com.calrenia.xiabanyue.model.MessageListModel;
import com.calrenia.xiabanyue.utils.DLog;
import com.calrenia.xiabanyue.utils.MethodUtil;
import com.calrenia.xiabanyue.view.pulltorefresh.PullToRefreshBase;
import com.calrenia.xiabanyue.view.pulltorefresh.PullToRefreshListView;
import com.peace.utils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView>,
		AdapterView.OnItemClickListener {

	/**
	 * Created and registered in initView; onDestroy unregisters it only when it is non-null.
	 */
	private MessageReceiver messageReceiver;

	private List<MessageListModel> msgList = new ArrayList<MessageListModel>();

	@ViewInject(R.id.listview)
	private PullToRefreshListView listView;

	private MessageMainAdapter mAdapter;

	/**
	 * Pending circle-request messages from queryCircleQuest; update replaces it and the header's
	 * click handler walks it.
	 */
	private List<MessageDetailModel> groupMsgList = new ArrayList<MessageDetailModel>();

	/**
	 * Header views assigned in addHeaderView; update writes to them, so it needs initView to have
	 * run first.
	 */
	private TextView txt_time;
	private TextView txt_content;
	private TextView txt_name;
	private TextView tvMsgCount;

	@Override
	protected int getCotentView() {
		return R.layout.fragment_message;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the circle-request header each time the fragment returns to the foreground.
		this.update();
	}

	private void addHeaderView() {
		View headView = this.getActivity().getLayoutInflater().inflate(R.layout.friend_message_head, null);
		ImageView img = (ImageView) headView.findViewById(R.id.img_friend_icon);
		img.setImageResource(R.drawable.circle_apply);
		this.txt_time = (TextView) headView.findViewById(R.id.text_friend_time);
		this.txt_content = (TextView) headView.findViewById(R.id.text_friend_context);
		this.txt_name = (TextView) headView.findViewById(R.id.text_friend_nickname);
		this.tvMsgCount = (TextView) headView.findViewById(R.id.txt_msg_count);
		headView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Each pending request's message id goes to Database.update before the request
				// list opens.
				for (MessageDetailModel model : MessageFragment.this.groupMsgList)
					Database.getInstance(MessageFragment.this.getActivity()).update(model.getMessageId());
				// 跳转界面
				Intent in = new Intent(MessageFragment.this.getActivity(), CircleApplyListActivity.class);
				MessageFragment.this.startActivity(in);
			}
		});
		((ListView) this.listView.getRefreshableView()).addHeaderView(headView);
	}

	@Override
	protected void initView() {
		// The chat list is read from the local database; no network request is made here.
		msgList = Database.getInstance(WorkApp.workApp).queryAllChat(MessageListModel.class);
		mAdapter = new MessageMainAdapter(getActivity());
		mAdapter.setDataList(msgList);
		listView.setAdapter(mAdapter);
		// Pulling down starts onRefresh, which ends the indicator after a fixed delay.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);
		messageReceiver = new MessageReceiver(); // 注册广播接收者
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.peace.work.messagelist.change");
		filter.addAction("intent.action.circle.request");
		filter.addAction("Intent_Find_Notify");
		getActivity().registerReceiver(messageReceiver, filter);
		this.addHeaderView();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		if (null != messageReceiver)
			getActivity().unregisterReceiver(messageReceiver);

		super.onDestroy();
	}

	class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// 收到消息，刷新数据
			if (intent.getAction().equals("com.peace.work.messagelist.change")) {
				DLog.d("debug", "刷新消息列表");
				// Rebroadcasts a message-count update for other listeners, then re-queries every
				// chat and hands the new list to the adapter.
				getActivity().sendBroadcast(new Intent("intent.action.update.msg.count"));
				// 更新消息列表
				msgList = Database.getInstance(WorkApp.workApp).queryAllChat(MessageListModel.class);
				mAdapter.setDataList(msgList);
			} else if (intent.getAction().equals("intent.action.circle.request")) {
				// A circle-request broadcast refreshes only the header, not the chat list.
				MessageFragment.this.update();
			}

		}
	}

	public void update() {
		this.txt_name.setText("圈子申请");
		this.groupMsgList = Database.getInstance(this.getActivity()).queryCircleQuest(MessageDetailModel.class);
		// With pending requests the header previews the first one and the badge shows the total,
		// e.g. three pending gives a badge of 3 with the first message's text and time; with none,
		// the badge hides, a fixed invitation text appears and the time is cleared.
		if (groupMsgList.size() > 0) {
			MessageDetailModel model = groupMsgList.get(0);
			String content = model.getMessage();
			// The preview text is the spannable that FaceConversionUtil builds from the message.
			SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(getActivity(),
					content);
			this.txt_content.setText(spannableString);
			this.txt_time.setText(MethodUtil.formatTimeString(model.getSendTime()));
			this.tvMsgCount.setVisibility(View.VISIBLE);
			this.tvMsgCount.setText(String.valueOf(this.groupMsgList.size()));
		} else {
			this.tvMsgCount.setVisibility(View.GONE);
			this.txt_content.setText("赶快邀请好友壮大圈子");
			this.txt_time.setText("");
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// No data is reloaded; the Handler just closes the refresh indicator 2000 ms after the
		// pull.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				listView.onRefreshComplete();
			}
		}, 2000);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
	}
}
