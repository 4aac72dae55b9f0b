/*
 * Shows one moment, taken from the "trends_model" intent extra, as a pull-to-refresh list with two
 * header rows (the moment card and a tab strip), followed by either its comments or its praises.
 * Every request goes through MomentApi with mHandler, and handleMessage sorts the replies by
 * message code into the page handlers, tab labels, toasts and event-bus posts. The currentTab
 * field is shared state: it picks which adapter the list shows, which loader a pull-up calls,
 * which page replies are applied and which item clicks react. A bottom bar switches between two
 * layouts, an emoji panel and a reply target for the comment box. Most methods read trends, which
 * initData sets before anything else runs.
 */
package com.calrenia.xiabanyue.ui.activity.trends;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.api.MomentApi;
import com.calrenia.xiabanyue.model.EmojiModel;
import com.calrenia.xiabanyue.model.TrendsCommentModel;
import com.calrenia.xiabanyue.model.TrendsModel;
import com.calrenia.xiabanyue.model.TrendsPraiseModel;
import com.calrenia.xiabanyue.share.ShareHelper;
import com.calrenia.xiabanyue.ui.BaseActivity;
import com.calrenia.xiabanyue.ui.activity.HomePageActivity;
import com.calrenia.xiabanyue.ui.activity.im.EmojiSelectListener;
import com.calrenia.xiabanyue.ui.activity.im.face.ChatFaceFragment;
import com.calrenia.xiabanyue.ui.activity.im.face.EmojiManager;
import com.calrenia.xiabanyue.ui.adapter2.CommentAdapter;
import com.calrenia.xiabanyue.ui.adapter2.TrendsPraiseAdapter;
import com.calrenia.xiabanyue.ui.fragment.dialog.ListDialog;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionBar;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionItem;
import com.calrenia.xiabanyue.ui.view.actionbar.SimpleActionItem;
import com.calrenia.xiabanyue.ui.view.popup.SingleActionPopup;
import com.calrenia.xiabanyue.ui.view.pulltorefresh.PullToRefreshBase;
import com.calrenia.xiabanyue.ui.view.pulltorefresh.PullToRefreshListView;
import com.calrenia.xiabanyue.ui.view.trends.TrendsItemView;
import com.calrenia.xiabanyue.util.KeyboardUtils;
import com.calrenia.xiabanyue.util.ToastUtils;
import com.calrenia.xiabanyue.bus.setting.PrefStore;
import com.calrenia.xiabanyue.volley.RequestManager;
import com.calrenia.xiabanyue.volley.RequestUrl;
import com.calrenia.xiabanyue.volley.response.ResponseList;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

import com.calrenia.xiabanyue.R;

/**
 * 动态详情
 */
public class TrendsDetailActivity extends BaseActivity implements TabLayout.OnTabSelectedListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		CommentAdapter.OnCommentClickListener, EmojiSelectListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {

	/**
	 * The fields marked with ViewInject are bound from the layout that getLayoutId returns, so
	 * they must not be used before that binding has been done.
	 */
	@ViewInject(R.id.motion_detail_action_bar)
	ActionBar actionBar;

	@ViewInject(R.id.motion_detail_frame_container)
	FrameLayout frameContainer;

	@ViewInject(R.id.motion_detail_list)
	PullToRefreshListView listView;

	@ViewInject(R.id.fl_blog_comment_container)
	private LinearLayout commentLayout;
	@ViewInject(R.id.ll_motion_detail_toolbar_layout)
	private LinearLayout toolbarLayout;
	@ViewInject(R.id.et_blog_comment_input)
	private EditText commentInput;
	@ViewInject(R.id.ll_motion__detail_emoji_panel)
	private LinearLayout emojiPanel;
	@ViewInject(R.id.iv_blog_detail_emoji_icon)
	private ImageView emojiIcon;
	@ViewInject(R.id.tv_motion_detail_praise)
	private TextView praiseText;

	private LayoutInflater inflater;

	private TabLayout tabLayout;
	LinearLayout tabHeaderLayout;
	private View footerView;

	private CommentAdapter commentAdapter;
	private TrendsPraiseAdapter praiseAdapter;

	/**
	 * The comment that the next published comment answers. Null means a top-level comment, and
	 * onReplyClick then sends empty strings for the reply id and reply user.
	 */
	private TrendsCommentModel replyTarget;
	/**
	 * Number of the next page to request for each tab. Both start at 1 and go up only after a
	 * non-empty page has arrived.
	 */
	private int commentPageIndex = 1;
	private int praisePageIndex = 1;

	@ViewInject(R.id.fl_motion_detail_showcase_1)
	private View showcaseView;
	TrendsModel trends;

	/**
	 * 0 means the comment tab and 1 means the praise tab. It is set only by onTabSelected.
	 */
	private int currentTab = 0;

	/**
	 * headerHeight is captured on layout. scrollOffset and lastScrollY hold the newest and the
	 * previous top offset seen by the scroll listener, and the title switch compares them.
	 */
	int headerHeight;
	int scrollOffset;
	int lastScrollY;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_trends_detail;
	}

	@Override
	protected void initData() {
		// If the extra is missing the method returns before the action bar, the list or the emoji
		// callback are set up. The screen then stays empty, and the handlers that read trends must
		// not be triggered.
		trends = (TrendsModel) getIntent().getSerializableExtra("trends_model");

		if (trends == null)
			return;

		LogUtils.d("model:" + trends.toString());

		actionBar.setActionbarTitle(R.string.trends_detail);
		actionBar.setHomeAction(new SimpleActionItem(R.drawable.ic_back, new BackClickListener()));
		actionBar.addAction(new SimpleActionItem(ActionItem.ActionType.Image, R.drawable.ic_more,
				new TrendsDetailClickListener(TrendsDetailActivity.this)));
		// The loading dialog is closed again in handleMessage, on the error case and on the cases
		// that fall through to the dismiss.
		showLoadingDialog(getString(R.string.common_loading));
		MomentApi.getInstance().getMomentDetail(trends.getId(), mHandler);

		// Runs after the detail request has been sent, so the comment request for page 1 goes out
		// straight after it.
		initList();

		// emoji
		ChatFaceFragment emojiFragment = (ChatFaceFragment) getSupportFragmentManager()
				.findFragmentById(R.id.fragment_emoji);
		emojiFragment.setListener(this);

		commentInput.setOnTouchListener(new CommentTouchListener());

		// The praise button's left icon starts out from the moment's isPraised flag, where 1 means
		// already praised. setBounds is needed because setCompoundDrawables, unlike the
		// intrinsic-bounds variant, draws nothing without bounds.
		Drawable drawable = getResources().getDrawable(R.drawable.icon_detail_praise);
		if (trends.getIsPraised() == 1)
			drawable = getResources().getDrawable(R.drawable.icon_detail_praised);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		praiseText.setCompoundDrawables(drawable, null, null, null);
	}

	/**
	 * Builds the list in a fixed order. The card header goes first and the tab header second, so
	 * the tabs always sit at header position 1. After that come the listeners, then the comment
	 * adapter, and last the first page load.
	 */
	private void initList() {
		inflater = LayoutInflater.from(this);
		footerView = inflater.inflate(R.layout.listview_footer_default, null);

		// header
		initHeader();

		initTabs();

		((ListView) listView.getRefreshableView()).setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);

		// Runs on every layout pass, so headerHeight follows the height of the first child once a
		// header view is in the list.
		listView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				if (((ListView) listView.getRefreshableView()).getHeaderViewsCount() > 0) {
					headerHeight = listView.getChildAt(0).getHeight();
				}
			}
		});

		listView.setOnRefreshListener(this);
		((ListView) listView.getRefreshableView()).setOnItemClickListener(this);
		((ListView) listView.getRefreshableView()).setOnItemLongClickListener(this);
		((ListView) listView.getRefreshableView()).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any finger lift on the list brings back the comment layout and hides the
				// keyboard and the emoji panel. Returning false leaves the list free to scroll and
				// click as usual.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					showCommentLayout();
				}
				return false;
			}
		});

		((ListView) listView.getRefreshableView()).setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				// With no child there is no offset to compare, so the title is left as it is.
				View locationView = listView.getChildAt(0);
				if (locationView == null)
					return;

				lastScrollY = scrollOffset;
				scrollOffset = locationView.getTop();

				LogUtils.d("Scrolled listView offset:" + scrollOffset + "; last:" + lastScrollY
						+ "; height:" + headerHeight + "first:" + firstVisibleItem);

				// Once the card header has scrolled past the top, the title switches to the
				// mid-list title.
				if (firstVisibleItem >= 1) {
					LogUtils.d("registerScrollListener--- first item");
					actionBar.setActionbarTitle(R.string.trends_detail_mid_title);
					return;
				}

				// The detail title comes back only when the offset crosses -headerHeight going
				// down. For example, with headerHeight 400, going from -420 to -380 restores it,
				// while staying at -380 or -350 does nothing.
				if (scrollOffset >= -headerHeight && lastScrollY <= -headerHeight && firstVisibleItem == 0) {
					LogUtils.d("registerScrollListener=== middle item");
					actionBar.setActionbarTitle(R.string.trends_detail);
				}
			}
		});

		commentAdapter = new CommentAdapter(this);
		praiseAdapter = new TrendsPraiseAdapter(this);
		commentAdapter.setOnCommentClickListener(this);
		listView.setAdapter(commentAdapter);

		loadComments(true);
	}

	/**
	 * The card header is bound once here with the intent's model. The later detail reply does not
	 * rebind it in this code.
	 */
	private void initHeader() {
		TrendsItemView headerView = new TrendsItemView(this);
		((ListView) listView.getRefreshableView()).addHeaderView(headerView);
		headerView.bind(trends);
	}

	private void initTabs() {
		tabHeaderLayout = (LinearLayout) inflater.inflate(R.layout.motion_detail_list_tab_header, null);
		((ListView) listView.getRefreshableView()).addHeaderView(tabHeaderLayout);
		tabLayout = (TabLayout) tabHeaderLayout.findViewById(R.id.motion_detail_tabs);
		// Both labels start from the counts carried in the intent model. Page replies and praise
		// toggles overwrite them later.
		TabLayout.Tab commentTab = tabLayout.newTab();
		String commentLabel = String.format(
				getString(R.string.trends_detail_tab_comment_pattern), trends.getCommentNum());
		commentTab.setText(commentLabel);
		tabLayout.addTab(commentTab, 0);
		TabLayout.Tab praiseTab = tabLayout.newTab();
		String praiseLabel = String.format(
				getString(R.string.trends_detail_tab_praise_pattern), trends.getPraiseNum());
		praiseTab.setText(praiseLabel);
		tabLayout.addTab(praiseTab, 1);
		tabLayout.setOnTabSelectedListener(this);
	}

	/**
	 * A reset restarts at page 1 and turns pull-up loading back on, which an earlier empty page
	 * may have turned off. Without a reset, the page after the last one loaded is requested.
	 */
	private void loadComments(boolean reset) {
		if (reset) {
			commentPageIndex = 1;
			listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		}
		MomentApi.getInstance().getMomentComments(trends.getId(), commentPageIndex, mHandler);
	}

	/**
	 * Applies one page of comments. The footer is removed first so that at most one copy of it is
	 * ever attached. An empty page ends paging by disabling pull. On page 1 it also clears the
	 * list and shows the footer. Example: after pages 1 and 2 the index is 3. If page 3 comes back
	 * empty, the list keeps its items and pull is disabled.
	 */
	private void handleCommentPage(ResponseList<TrendsCommentModel> commentList) {
		List<TrendsCommentModel> comments = commentList.data;

		LogUtils.d("mCommentPageIndex:" + commentPageIndex);
		((ListView) listView.getRefreshableView()).removeFooterView(footerView);
		if (comments == null || comments.size() == 0) {
			if (commentPageIndex == 1) {
				commentAdapter.clearComments();
				commentAdapter.notifyDataSetChanged();
				((ListView) listView.getRefreshableView()).addFooterView(footerView);
			}
			listView.setMode(PullToRefreshBase.Mode.DISABLED);
			return;
		}

		// Page 1 replaces the whole list, so a reload after publishing or deleting does not
		// duplicate rows.
		if (commentPageIndex == 1)
			commentAdapter.clearComments();
		commentAdapter.addComments(commentList.data);
		commentAdapter.notifyDataSetChanged();

		// Later pages nudge the list by one item so the newly added rows come into view.
		if (commentPageIndex > 1)
			((ListView) listView.getRefreshableView()).smoothScrollByOffset(1);

		commentPageIndex++;
	}

	/**
	 * Works the same way as loadComments, but for the praise list and its own page counter.
	 */
	private void loadPraises(boolean reset) {
		if (reset) {
			praisePageIndex = 1;
			listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		}
		MomentApi.getInstance().getLikedMoments(trends.getId(), praisePageIndex, mHandler);
	}

	/**
	 * Mirrors handleCommentPage, but with praiseAdapter and praisePageIndex. The pull mode and the
	 * footer are shared with the comment tab.
	 */
	private void handlePraisePage(ResponseList<TrendsPraiseModel> praiseList) {
		List<TrendsPraiseModel> praises = praiseList.data;

		LogUtils.d("mPraisePageIndex:" + praisePageIndex);
		((ListView) listView.getRefreshableView()).removeFooterView(footerView);
		if (praises == null || praises.size() == 0) {
			if (praisePageIndex == 1) {
				praiseAdapter.clearPraises();
				praiseAdapter.notifyDataSetChanged();
				((ListView) listView.getRefreshableView()).addFooterView(footerView);
			}
			listView.setMode(PullToRefreshBase.Mode.DISABLED);
			return;
		}

		if (praisePageIndex == 1)
			praiseAdapter.clearPraises();
		praiseAdapter.addPraises(praiseList.data);
		praiseAdapter.notifyDataSetChanged();

		if (praisePageIndex > 1)
			((ListView) listView.getRefreshableView()).smoothScrollByOffset(1);

		praisePageIndex++;
	}

	/**
	 * Hides the keyboard, shows commentLayout in place of toolbarLayout, and closes the emoji
	 * panel. Closing the panel also gives focus back to the input.
	 */
	final void showCommentLayout() {
		KeyboardUtils.hideKeyboard(this);
		commentLayout.setVisibility(View.VISIBLE);
		toolbarLayout.setVisibility(View.GONE);
		hideEmojiPanel();
	}

	private void showToolbar() {
		commentLayout.setVisibility(View.GONE);
		toolbarLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Focus is taken off the input while the panel is open, and the icon changes to show that
	 * tapping it again will close the panel.
	 */
	private void showEmojiPanel() {
		commentInput.clearFocus();
		emojiPanel.setVisibility(View.VISIBLE);
		emojiIcon.setImageResource(R.drawable.ic_emoji);
	}

	final void hideEmojiPanel() {
		commentInput.requestFocus();
		emojiPanel.setVisibility(View.GONE);
		emojiIcon.setImageResource(R.drawable.ic_emoji_toggle);
	}

	final void showMoreMenu() {
		// The popup is built with an owner flag that is true only when the moment's user code
		// matches the signed-in user's code. It is anchored under the first action-bar action,
		// which is the "more" icon added in initData.
		boolean isOwner = trends.getUserCode().equals(WorkApp.getUserCode());
		SingleActionPopup popup = new SingleActionPopup(this, isOwner);
		popup.setListener(new TrendsDetailMoreListener(this));
		popup.showAsDropDown(actionBar.getActionAt(0));
	}

	/**
	 * Updates optimistically: the count, the flag, the icon and the tab label change before the
	 * server answers. The reply to the like request later reloads the praise list, but only if
	 * that tab is showing.
	 */
	private void praise(View view, TrendsModel model) {
		MomentApi.getInstance().likeMoment(model.getId(), mHandler);
		model.setPraiseNum(model.getPraiseNum() + 1);
		model.setIsPraised(1);
		TextView textView = (TextView) view;
		Drawable drawable = getResources().getDrawable(R.drawable.icon_praised);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		textView.setCompoundDrawables(drawable, null, null, null);
		String praiseLabel = String.format(
				getString(R.string.trends_detail_tab_praise_pattern), model.getPraiseNum());

		tabLayout.getTabAt(1).setText(praiseLabel);
	}

	/**
	 * Reverses praise in the same optimistic way, counting one down and clearing the flag.
	 */
	private void unpraise(View view, TrendsModel model) {
		MomentApi.getInstance().unlikeMoment(model.getId(), mHandler);
		model.setPraiseNum(model.getPraiseNum() - 1);
		model.setIsPraised(0);
		TextView textView = (TextView) view;
		Drawable drawable = getResources().getDrawable(R.drawable.icon_praise);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		textView.setCompoundDrawables(drawable, null, null, null);

		String praiseLabel = String.format(
				getString(R.string.trends_detail_tab_praise_pattern), model.getPraiseNum());
		tabLayout.getTabAt(1).setText(praiseLabel);
	}

	/**
	 * Shares as a video when the moment has a video file and as an image otherwise. The image is
	 * the first photo, or an empty URL if there are no photos. Both kinds link to a share page
	 * built from the moment id.
	 */
	void share(SHARE_MEDIA platform, TrendsModel model) {
		String title = getString(R.string.app_name);
		String content = "动态分享：" + model.getContent();
		String imgUrl = (model.getPhotos() != null && model.getPhotos().length > 0
				? KeyboardUtils.formatPhotoUrl(model.getPhotos()[0]) : "");
		String targetUrl = (RequestUrl.URL_SHARE_BASE + "/share/momentpage/" + model.getId() + ".htm");
		String videoUrl = model.getVideoThumbnail();
		String videoHref = model.getVideoFile();
		ShareHelper shareHelper = new ShareHelper(this);
		if (!TextUtils.isEmpty(videoHref))
			shareHelper.shareVideo(title, content, videoUrl, videoHref, targetUrl);
		else
			shareHelper.shareWithImageUrl(title, content, imgUrl, targetUrl);
		shareHelper.share(platform);
	}

	private class BackClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			finish();
		}
	}

	@OnClick(R.id.ll_blog_detail_comment_edit)
	private void onCommentClick(View view) {
		// Comments are written from the comment tab, so the praise tab switches back to it first.
		// A null target makes the next comment a top-level one.
		if (currentTab == 1)
			tabLayout.getTabAt(0).select();
		setReplyTarget(null);
	}

	@OnClick(R.id.iv_blog_detail_emoji_icon)
	private void onEmojiIconClick(View view) {
		// The keyboard is hidden in both branches, so the emoji panel and the keyboard are never
		// open together through this button.
		KeyboardUtils.hideKeyboard(this);
		if (emojiPanel.getVisibility() == View.GONE)
			showEmojiPanel();
		else
			hideEmojiPanel();
	}

	@OnClick(R.id.iv_blog_detail_reply_button)
	private void onReplyClick(View view) {
		// An empty input only shows a toast. No request is sent and no loading dialog is opened.
		KeyboardUtils.hideKeyboard(this);
		int momentId = trends.getId();
		String commentText = commentInput.getText().toString();
		if (TextUtils.isEmpty(commentText)) {
			ToastUtils.showToast(this, R.string.trends_comment_empty);
			return;
		}

		String replyid = (replyTarget != null ? String.valueOf(replyTarget.getId()) : "");
		String replyTo = (replyTarget != null ? String.valueOf(replyTarget.getCommentUserCode()) : "");

		showLoadingDialog(getString(R.string.trends_comment_publishing));
		MomentApi.getInstance().publishComment(momentId, commentText, replyid, replyTo, mHandler);
	}

	@OnClick(R.id.tv_motion_detail_praise)
	private void onPraiseClick(View view) {
		if (trends.getIsPraised() == 1)
			unpraise(view, trends);
		else
			praise(view, trends);
	}

	@OnClick(R.id.iv_motion_detail_share_button)
	private void onShareClick(View view) {
		if (trends != null)
			showShareDialog(trends);
	}

	@Override
	public void onEmojiSelected(EmojiModel emoji) {
		// The delete entry removes a whole bracketed emoji code when the character before the
		// cursor is "]". Example: with "hi[smile]" and the cursor at 9, the last "[" at or before
		// 8 is at 2, so delete(2, 9) leaves "hi". Without a "[" only one character is removed, and
		// with the cursor at 0 nothing happens.
		if (emoji.getId() == R.drawable.icon_face_delete) {
			int selection = commentInput.getSelectionStart();
			String text = commentInput.getText().toString();
			if (selection > 0) {
				String beginStr = text.substring(selection - 1, selection);
				if ("]".equals(beginStr)) {
					// remove the whole emoji code ending at the cursor
					int end = text.lastIndexOf("[", selection - 1);
					if (end >= 0) {
						commentInput.getText().delete(end, selection);
					} else {
						commentInput.getText().delete(selection - 1, selection);
					}
				} else {
					commentInput.getText().delete(selection - 1, selection);
				}
			}
		} else {
			// Any other emoji is turned into a span from its character code and inserted at the
			// cursor.
			SpannableString ss = EmojiManager.getInstance().parseExpression(this, emoji.getCharacter());
			int start = commentInput.getSelectionStart();
			Editable editable = commentInput.getText();
			editable.insert(start, ss);
		}
	}

	@Override
	public void onReplyToComment(TrendsCommentModel comment) {
		// A tap on one's own comment turns into a plain top-level comment rather than a reply to
		// oneself.
		if (comment.getCommentUserCode().equals(WorkApp.getUserCode()))
			setReplyTarget(null);
		else
			setReplyTarget(comment);
	}

	/**
	 * Puts the comment box in reply mode. It shows toolbarLayout, closes the emoji panel, focuses
	 * the input and opens the keyboard. The hint names the user being replied to, or falls back to
	 * the default hint when the target is null.
	 */
	private void setReplyTarget(TrendsCommentModel comment) {
		showToolbar();
		emojiPanel.setVisibility(View.GONE);
		commentInput.requestFocus();
		KeyboardUtils.showKeyboard(this);

		replyTarget = comment;
		if (comment != null) {
			String userName = comment.getCommentUserName();
			String hint = String.format(getString(R.string.trends_comment_reply_name_pattern), userName);
			commentInput.setHint(hint);
		} else {
			commentInput.setHint(R.string.trends_comment_input_hint);
		}
	}

	/**
	 * Touching the input closes the emoji panel and resets its icon. Returning false lets the
	 * EditText still take the touch, so the keyboard can open.
	 */
	class CommentTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			emojiIcon.setImageResource(R.drawable.ic_emoji_toggle);
			emojiPanel.setVisibility(View.GONE);
			return false;
		}
	}

	public void showShareDialog(TrendsModel model) {
		// 先实例化Dialog
		final Dialog dialog = new android.app.AlertDialog.Builder(this).create();
		View dialogView = View.inflate(this, R.layout.dialog_share, null);
		dialog.show();
		dialog.getWindow().setWindowAnimations(R.style.mystyle); // 添加动画

		// The Sina option is hidden, so four platforms and a cancel row are offered.
		dialogView.findViewById(R.id.share_sina_layout).setVisibility(View.GONE);

		dialogView.findViewById(R.id.share_qq_layout).setOnClickListener(new TrendsShareQqListener(
				TrendsDetailActivity.this, dialog, model));
		dialogView.findViewById(R.id.share_qzone_layout).setOnClickListener(
				new TrendsShareQzoneListener(TrendsDetailActivity.this, dialog, model));
		dialogView.findViewById(R.id.share_weixin_layout).setOnClickListener(
				new TrendsShareWeixinListener(TrendsDetailActivity.this, dialog, model));
		dialogView.findViewById(R.id.share_friends_layout).setOnClickListener(
				new TrendsShareWeixinCircleListener(TrendsDetailActivity.this, dialog, model));

		dialogView.findViewById(R.id.share_cancel_layout).setOnClickListener(
				new TrendsDetailDismissListener(TrendsDetailActivity.this, dialog));

		android.view.Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int mScreenWidth = dm.widthPixels;
		int mScreenHeight = dm.heightPixels;
		// The vertical offset is half the screen height minus half of dialogView's current height,
		// and the width is set to the full screen width.
		lp.y = 0;
		lp.y = lp.y + mScreenHeight / 2 - dialogView.getHeight() / 2;
		lp.width = (int) (mScreenWidth); // 宽度
		window.setAttributes(lp);
		window.setContentView(dialogView);
	}

	@Override
	public void openUserHome(String userCode, String userName, String userAvatar) {
		Intent intent = new Intent(this, HomePageActivity.class);
		intent.putExtra("user_code", userCode);
		intent.putExtra("user_name", userName);
		intent.putExtra("user_avatar", userAvatar);
		startActivity(intent);
	}

	@Override
	public void handleMessage(Message msg) {
		LogUtils.d("message===================================" + msg);
		// The base class handles the message first. Then the code in msg.what picks the
		// screen-specific reaction.
		super.handleMessage(msg);
		switch (msg.what) {
		case 1002:
			// On an error, both the loading dialog and any running pull-to-refresh are ended, so
			// neither stays stuck.
			dismissLoadingDialog();
			listView.onRefreshComplete();
			handleError((com.android.volley.VolleyError) msg.obj);
			break;
		// This case has no break, so it falls through into the next case's dismiss.
		case 10005:
			// show the showcase once, then dismiss the loading dialog
			if (!PrefStore.getBoolean(this, "trends_showcase_2_key", false)) {
				showcaseView.setVisibility(View.VISIBLE);
			}
		case 1006:
			dismissLoadingDialog();
			break;
		case 10003:
			// Posts an event on the event bus, shows a toast and closes the screen.
			eventBus.post("event_trends_delete");
			ToastUtils.showToast(this, R.string.trends_delete_success);
			finish();
			break;
		case 10006:
			// A comment page is applied only while the comment tab is showing. One that arrives
			// after a switch to praises is dropped and its page index is not advanced. The tab
			// label then takes the server's total count.
			if (currentTab == 0) {
				listView.onRefreshComplete();
				ResponseList<TrendsCommentModel> commentList = (ResponseList<TrendsCommentModel>) msg.obj;
				handleCommentPage(commentList);
				String commentLabel = String.format(
						getString(R.string.trends_detail_tab_comment_pattern), commentList.page.getTotal());
				tabLayout.getTabAt(0).setText(commentLabel);
			}
			break;
		case 10007:
			// After a comment is published, the layouts are reset and the input is cleared. The
			// comments reload from page 1, so the new comment shows up.
			dismissLoadingDialog();
			ToastUtils.showToast(this, R.string.trends_detail_comment_publish_success);
			showCommentLayout();
			commentInput.setText("");
			loadComments(true);
			eventBus.post("event_comment_publish");
			break;
		case 10008:
			dismissLoadingDialog();
			ToastUtils.showToast(this, R.string.trends_detail_comment_delete_success);
			// After a comment is deleted, the comments reload from page 1 and an event is posted.
			loadComments(true);
			eventBus.post("event_comment_delete");
			break;
		case 10009:
			// The same tab gate as for comment pages, applied to the praise tab.
			if (currentTab == 1) {
				listView.onRefreshComplete();
				ResponseList<TrendsPraiseModel> praiseList = (ResponseList<TrendsPraiseModel>) msg.obj;
				handlePraisePage(praiseList);
				String praiseLabel = String.format(
						getString(R.string.trends_detail_tab_praise_pattern), praiseList.page.getTotal());
				tabLayout.getTabAt(1).setText(praiseLabel);
			}
			break;
		case 10010:
			// The praise list is reloaded only when it is showing. Otherwise selecting the tab
			// loads it later, but only if the adapter is still empty.
			if (currentTab == 1)
				loadPraises(true);
			eventBus.post("event_praise_publish");
			break;
		case 10011:
			if (currentTab == 1)
				loadPraises(true);
			eventBus.post("event_praise_delete");
			break;
		case 10013:
			dismissLoadingDialog();
			ToastUtils.showToast(this, R.string.trends_detail_action_success);
			eventBus.post("event_trends_delete");
			break;
		default:
			break;
		}
	}

	/**
	 * Cancels the requests registered under this activity, so no reply comes back to a destroyed
	 * screen.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		RequestManager.cancelAll(this);
	}

	@Override
	public void onTabUnselected(TabLayout.Tab tab) {
	}

	/**
	 * Swaps the adapter on the one shared list and keeps the scroll position. The first visible
	 * position and its top offset are read before the swap and applied again after it. Each
	 * adapter loads from page 1 only the first time it is empty. The footer is removed because it
	 * belongs to whichever list showed it last.
	 */
	@Override
	public void onTabSelected(TabLayout.Tab tab) {
		currentTab = tab.getPosition();

		int firstItem = ((ListView) listView.getRefreshableView()).getFirstVisiblePosition();
		View firstChild = listView.getChildAt(0);
		int yOffset = (firstChild == null ? 0 : firstChild.getTop());
		// An offset at or below headerHeight is treated as 0 when the position is restored.
		if (yOffset >= headerHeight)
			yOffset = 0;

		if (tab.getPosition() == 0) {
			if (commentAdapter != null) {
				listView.setAdapter(commentAdapter);
				if (commentAdapter.getCount() == 0)
					loadComments(true);
			}
		} else {
			if (praiseAdapter != null) {
				listView.setAdapter(praiseAdapter);
				if (praiseAdapter.getCount() == 0)
					loadPraises(true);
			}
		}

		// Restores the position at once on API 21 and up, and with a smooth scroll below that.
		if (Build.VERSION.SDK_INT >= 21)
			((ListView) listView.getRefreshableView()).setSelectionFromTop(firstItem, yOffset);
		else
			((ListView) listView.getRefreshableView()).smoothScrollToPositionFromTop(firstItem, yOffset);
		if (footerView != null)
			((ListView) listView.getRefreshableView()).removeFooterView(footerView);
	}

	@Override
	public void onTabReselected(TabLayout.Tab tab) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only praise rows open a profile. getItemAtPosition returns null for the two header rows,
		// because they were added without data, so the null check skips them.
		if (currentTab == 0)
			return;
		TrendsPraiseModel praise = (TrendsPraiseModel) parent.getItemAtPosition(position);
		if (praise != null) {
			Intent intent = new Intent(this, HomePageActivity.class);
			intent.putExtra("user_code", praise.getUserCode());
			intent.putExtra("user_name", praise.getUserName());
			intent.putExtra("user_avatar", praise.getAvatar());
			startActivity(intent);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Only on the comment tab, and only for the signed-in user's own comments, does a long
		// press offer a single delete entry. Returning true then keeps the normal click from
		// firing.
		if (currentTab == 1)
			return false;
		TrendsCommentModel comment = (TrendsCommentModel) parent.getItemAtPosition(position);
		if (comment != null && comment.getCommentUserCode().equals(WorkApp.getUserCode())) {
			ListDialog listDialog = ListDialog.newInstance(new String[] { "删除" });
			listDialog.setItemClickListener(new TrendsCommentClickListener(TrendsDetailActivity.this,
					comment));
			listDialog.show(getSupportFragmentManager(), "dialog");
			return true;
		}
		return false;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	/**
	 * Pulling up from the end loads the next page for whichever tab is showing.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (currentTab == 0)
			loadComments(false);
		else
			loadPraises(false);
	}

	/**
	 * Hides the showcase overlay and saves the flag, so the detail reply in handleMessage never
	 * shows it again.
	 */
	@OnClick(R.id.fl_motion_detail_showcase_1)
	protected void onShowcase1Click(View view) {
		showcaseView.setVisibility(View.GONE);
		PrefStore.saveBoolean(this, "trends_showcase_2_key", true);
	}

}
