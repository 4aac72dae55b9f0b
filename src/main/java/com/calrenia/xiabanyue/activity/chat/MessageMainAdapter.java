/*
 * Binds MessageListModel rows into the friend_message_item layout, filling each row with the
 * formatted receive time, an unread badge, a name, a preview text with emoticon spans and an icon,
 * laid out according to the message type. Each holder keeps the model it last bound, so its tap
 * and long-press handlers act on that row. A tap opens a one-to-one chat for types 1 and 20 or a
 * group chat for type 3. A long press asks for confirmation, deletes the record from the local
 * Database by its message code, then broadcasts a list-change action.
 */
package com.calrenia.xiabanyue.activity.chat;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.activity.chat.face.FaceConversionUtil;
import com.calrenia.xiabanyue.db.Database;
import com.calrenia.xiabanyue.model.CircleObject;
import com.calrenia.xiabanyue.model.FriendsModel;
import com.calrenia.xiabanyue.model.MessageListModel;
import com.calrenia.xiabanyue.utils.Constants;
import com.calrenia.xiabanyue.utils.IntentCom;
import com.calrenia.xiabanyue.utils.MethodUtil;
import com.peace.help.adapter.BaseAdapterInject;
import com.peace.help.adapter.ViewHolderInject;
import com.peace.help.utils.AlertUtils;
import com.peace.utils.view.annotation.ViewInject;
import com.peace.utils.view.annotation.event.OnClick;
import com.peace.utils.view.annotation.event.OnLongClick;

public class MessageMainAdapter extends BaseAdapterInject<MessageListModel> {

	/**
	 * Kept for FaceConversionUtil, which needs a Context to build emoticon image spans; it is the
	 * same context handed to the base adapter.
	 */
	private Context ctx;

	public MessageMainAdapter(Context mContext) {
		super(mContext);
		ctx = mContext;
	}

	@Override
	public int getConvertViewId(int position) {
		// Every position uses this one row layout, so all rows share a single view type and holder
		// class.
		return R.layout.friend_message_item;
	}

	@Override
	public ViewHolderInject<MessageListModel> getNewHolder(int position) {
		return new CompanyListViewHolder();
	}

	public class CompanyListViewHolder extends
			ViewHolderInject<MessageListModel> {

		@ViewInject(R.id.text_friend_time)
		private TextView text_friend_time;
		@ViewInject(R.id.text_friend_context)
		private TextView text_friend_context;
		@ViewInject(R.id.text_friend_nickname)
		private TextView text_friend_nickname;
		@ViewInject(R.id.img_friend_icon)
		private ImageView img_friend_icon;
		@ViewInject(R.id.txt_msg_count)
		private TextView txt_new_msg;

		/**
		 * The model most recently passed to loadData, read later by onClick and onLongClick.
		 */
		private MessageListModel data;

		@Override
		public void loadData(MessageListModel data, int position) {

			this.data = data;

			// A null model leaves every view in the row as it was last set.
			if (data != null) {
				// 消息时间
				text_friend_time.setText(MethodUtil.formatTimeString(data
						.getReceiveTime()));
				// 处理未读消息
				if (data.getNotReadCount() > 0) {
					txt_new_msg.setVisibility(View.VISIBLE);
					// The badge is capped: a count of 150 shows "99+", a count of 5 shows "5", and
					// a count of 0 or less hides the badge entirely.
					if (data.getNotReadCount() > 99) {
						txt_new_msg.setText("99+");
					} else {
						txt_new_msg.setText(data.getNotReadCount() + "");
					}
				} else {
					txt_new_msg.setVisibility(View.GONE);
				}

				// Only a user id equal to Constants.MYTIP gets the pink nickname; every other row
				// is reset to the normal colour.
				if (Constants.MYTIP.equals(data.getUser_id())) {
					text_friend_nickname.setTextColor(mContext.getResources()
							.getColor(R.color.text_pink));
				} else {
					text_friend_nickname.setTextColor(mContext.getResources()
							.getColor(R.color.text_color));
				}

				// Clears the icon first, so an item with an empty URL shows no image rather than
				// one from an earlier binding of this row.
				img_friend_icon.setImageDrawable(null);
				if (data.getMessageType() == 1
						|| data.getMessageType() == 20) {// 用户
					// 用户名字
					text_friend_nickname.setText(data.getMessageName());
					// 用户消息
					if (TextUtils.isEmpty(data.getContent())) {
						text_friend_context.setText("");
					} else {
						// Content type 10 shows a fixed bracketed label instead of the text; any
						// other content has its emoticon codes turned into image spans.
						if (data.getContentType() == 10) {
							text_friend_context.setText("[下班约邀请]");
						} else {
							SpannableString spanContent = FaceConversionUtil
									.getInstace().getExpressionString(ctx,
											data.getContent());
							text_friend_context.setText(spanContent);
						}
					}
					// 用户头像
					if (!TextUtils.isEmpty(data.getMessageUrl())) {

						WorkApp.finalBitmap.displayAvatar(img_friend_icon,
								data.getMessageUrl());
					}

				} else if (data.getMessageType() == 3) {// 圈子
					// Circle rows load the icon with displayCircle rather than displayAvatar, and
					// the content is converted without an empty check.
					text_friend_nickname.setText(data.getMessageName());
					SpannableString spanContent = FaceConversionUtil
							.getInstace().getExpressionString(ctx,
									data.getContent());
					text_friend_context.setText(spanContent);
					if (!TextUtils.isEmpty(data.getMessageUrl())) {
						WorkApp.finalBitmap.displayCircle(img_friend_icon,
								data.getMessageUrl());
					}
				} else if (data.getMessageType() == 4) {// 申请
					// Application rows show a fixed title and use the message name as the preview
					// text.
					text_friend_nickname.setText("申请通知");

					// 消息内容
					if (TextUtils.isEmpty(data.getMessageName())) {
						text_friend_context.setText("");
					} else {
						text_friend_context.setText(data.getMessageName());
					}

					// 用户头像
					if (!TextUtils.isEmpty(data.getMessageUrl())) {
						WorkApp.finalBitmap.displayAvatar(img_friend_icon,
								data.getMessageUrl());
					}

				} else if (data.getMessageType() == 6
						|| data.getMessageType() == 5
						|| data.getMessageType() == 7) {// 评论

					// Types 5, 6 and 7 share one layout: a fixed bracketed tag is prefixed to the
					// name, and the content is shown with emoticons converted.
					text_friend_nickname.setText("[评论]"
							+ data.getMessageName());

					SpannableString spanContent = FaceConversionUtil
							.getInstace().getExpressionString(ctx,
									data.getContent());
					text_friend_context.setText(spanContent);
					// 用户头像
					if (!TextUtils.isEmpty(data.getMessageUrl())) {
						WorkApp.finalBitmap.displayAvatar(img_friend_icon,
								data.getMessageUrl());
					}

				} else if (data.getMessageType() == 9
						|| data.getMessageType() == 8
						|| data.getMessageType() == 10) {// 赞
					// Types 8, 9 and 10 differ from the block above only in the tag prefixed to
					// the name.
					text_friend_nickname.setText("[赞]"
							+ data.getMessageName());

					SpannableString spanContent = FaceConversionUtil
							.getInstace().getExpressionString(ctx,
									data.getContent());
					text_friend_context.setText(spanContent);
					// 用户头像
					if (!TextUtils.isEmpty(data.getMessageUrl())) {
						WorkApp.finalBitmap.displayAvatar(img_friend_icon,
								data.getMessageUrl());
					}
				}
			}

		}

		@OnClick({ R.id.linear_friend_message_item })
		public void onClick(View v) {
			if (v.getId() == R.id.linear_friend_message_item) {
				if (data != null) {
					if (data.getMessageType() == 1
							|| data.getMessageType() == 20) {
						// A FriendsModel is built from the row's user id, name and icon URL and
						// passed to the chat screen under IntentCom.Intent_Friend_Object.
						FriendsModel fo = new FriendsModel();
						fo.setFriendCode(data.getUser_id());
						fo.setName(data.getMessageName());
						fo.setHeadImg(data.getMessageUrl());
						Intent in = new Intent(mContext,
								FriendChatActivity.class);
						in.putExtra(IntentCom.Intent_Friend_Object, fo);
						mContext.startActivity(in);
					} else if (data.getMessageType() == 3) {
						Intent in = new Intent(mContext,
								GroupChatActivity.class);
						CircleObject activityObject = new CircleObject();
						// The first character of the message code is dropped to form the community
						// code, so a code "x42" gives "42"; the code must be non-empty here.
						activityObject.setCommunityCode(data.getMessageCode()
								.substring(1));
						activityObject.setName(data.getMessageName());
						activityObject.setPicUrl(data.getMessageUrl());

						// Types other than 1, 20 and 3 open nothing on tap.
						in.putExtra("circleModel", activityObject);
						mContext.startActivity(in);
					}
				}
			}
		}

		@OnLongClick({ R.id.linear_friend_message_item })
		public boolean onLongClick(View v) {
			if (v.getId() == R.id.linear_friend_message_item) {
				if (data != null) {
					// Deletion is offered only for rows with a non-empty message code, because
					// that code is the key passed to Database.delete.
					if (!TextUtils.isEmpty(data.getMessageCode())) {

						AlertUtils
								.showDialog(
										mContext,
										"删除记录",
										"确定删除该记录？",
										"确定",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												// After the local delete, the broadcast tells
												// receivers of this action that the message list
												// changed, so the list can be reloaded.
												Database.getInstance(WorkApp.workApp).delete(data.getMessageCode());
												MethodUtil
														.sendBroadcastReceiver(
																mContext,
																"com.peace.work.messagelist.change");
												dialog.dismiss();
											}
										}, true, "取消",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
											}
										}, true, true);
					}
				}
				// Returning true consumes the long press, so the tap handler does not fire as
				// well.
				return true;
			}

			return true;
		}

	}
}
