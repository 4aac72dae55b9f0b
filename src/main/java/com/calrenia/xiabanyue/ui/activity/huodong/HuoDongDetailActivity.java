/*
 * Shows the activity passed as the "activity_model" extra: it fetches the detail, then pages the
 * comments into a pull-to-refresh list whose two headers hold the activity info and the
 * comment-count title. Requests go through ActivityApi with this screen's handler, and
 * handleMessage routes the replies by msg.what: 11001 brings the detail and starts the first
 * comment load, 11002 brings a comment page, 11003 and 11004 reload from page 1 after a delete or
 * a publish, and 1002 carries a Volley error. The bottom area swaps between the enroll button and
 * a comment input bar with an emoji panel; replyTarget chooses between a reply and a new comment.
 */
package com.calrenia.xiabanyue.ui.activity.huodong;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.api.ActivityApi;
import com.calrenia.xiabanyue.model.EmojiModel;
import com.calrenia.xiabanyue.model.huodong.ActivityCommentModel;
import com.calrenia.xiabanyue.model.huodong.ActivityModel;
import com.calrenia.xiabanyue.share.ShareHelper;
import com.calrenia.xiabanyue.ui.BaseActivity;
import com.calrenia.xiabanyue.ui.activity.HomePageActivity;
import com.calrenia.xiabanyue.ui.activity.im.EmojiSelectListener;
import com.calrenia.xiabanyue.ui.activity.im.face.ChatFaceFragment;
import com.calrenia.xiabanyue.ui.activity.im.face.EmojiManager;
import com.calrenia.xiabanyue.ui.fragment.dialog.ListDialog;
import com.calrenia.xiabanyue.ui.huodong.adapter.ActivityCommentAdapter;
import com.calrenia.xiabanyue.ui.view.ActivityInfoView;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionBar;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionItem;
import com.calrenia.xiabanyue.ui.view.actionbar.SimpleActionItem;
import com.calrenia.xiabanyue.ui.view.pulltorefresh.PullToRefreshBase;
import com.calrenia.xiabanyue.ui.view.pulltorefresh.PullToRefreshListView;
import com.calrenia.xiabanyue.util.KeyboardUtils;
import com.calrenia.xiabanyue.util.ToastUtils;
import com.calrenia.xiabanyue.volley.RequestManager;
import com.calrenia.xiabanyue.volley.RequestUrl;
import com.calrenia.xiabanyue.volley.response.ResponseList;
import com.calrenia.xiabanyue.volley.response.ResponseObject;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

/**
 * 活动详情页
 */
public class HuoDongDetailActivity extends BaseActivity implements AdapterView.OnItemLongClickListener, ActivityCommentAdapter.CommentActionListener, EmojiSelectListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    @ViewInject(R.id.action_bar)
    private ActionBar actionBar;

    /**
     * Pull-to-refresh wrapper; getRefreshableView() returns the inner ListView, which holds the
     * headers, the footer and the comment rows.
     */
    @ViewInject(R.id.activity_detail_container)
    private PullToRefreshListView listView;
    /**
     * Second header, holding the comment-count title and the location row; inflated in initList.
     */
    private LinearLayout headerView;
    private ActivityCommentAdapter adapter; // 列表adapter
    private ActivityInfoView activityHeader;
    private LayoutInflater inflater;

    @ViewInject(R.id.comment_input_bar)
    private LinearLayout inputBar; // 输入栏
    @ViewInject(R.id.comment_edit)
    private EditText replyEdit; // 输入框
    @ViewInject(R.id.emoji_panel_view)
    private LinearLayout emojiPanel; // 表情面板
    @ViewInject(R.id.emoji_icon)
    private ImageView emojiIcon; // 表情按钮

    @ViewInject(R.id.enroll_button)
    private TextView enrollButton; // 报名按钮
    @ViewInject(R.id.activity_enroll_container)
    private View enrollContainer; // 底部container

    /**
     * Starts as the intent's copy, which supplies the id and status, until 11001 replaces it with
     * the server's copy; every later read, including share and enroll, sees the replacement.
     */
    ActivityModel activity;
    /**
     * Null means send posts a new comment; otherwise send replies to this comment and its author.
     * Set by setReplyTarget and cleared when the list is touched.
     */
    private ActivityCommentModel replyTarget; // 要回复的目标评论
    /**
     * Shown only under an empty first page; showComments removes it first on each call, so it is
     * never added twice.
     */
    private View footerView;
    /**
     * Page to request next: reset to 1 on reload and advanced only after a page that brings
     * comments.
     */
    private int pageIndex = 1; // 当前页

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detail;
    }

    /**
     * Without the "activity_model" extra only the action bar is set up: the list stays
     * unconfigured and no request is sent.
     */
    @Override
    protected void initData() {
        actionBar.setActionbarTitle(R.string.huodong_detail_title);
        actionBar.setHomeAction(new SimpleActionItem(R.drawable.icon_actionbar_back, new DetailFinishClickListener()));
        actionBar.addAction(new SimpleActionItem(ActionItem.ActionType.Image, R.drawable.icon_actionbar_share, new DetailShareClickListener()));


        activity = (ActivityModel) getIntent().getSerializableExtra("activity_model");

        if (activity != null) {
            // 状态为3时不显示报名栏
            if (activity.getStatus() != 3) {
                // This check uses the intent's copy. updateEnrollButton later checks the server's
                // copy but changes only the button, not the container.
                enrollButton.setVisibility(View.VISIBLE);
                enrollContainer.setVisibility(View.VISIBLE);
            } else {
                enrollButton.setVisibility(View.GONE);
                enrollContainer.setVisibility(View.GONE);
            }

            // The emoji grid fragment sits in the layout at emoji_panel_container; registering
            // this screen sends each tapped emoji, including the delete key, to onEmojiSelected.
            ChatFaceFragment fragment = (ChatFaceFragment) getSupportFragmentManager().findFragmentById(R.id.emoji_panel_container);
            fragment.setListener(this);

            // 在EditView点击后，隐藏表情面板
            replyEdit.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    emojiPanel.setVisibility(View.GONE);
                    emojiIcon.setImageResource(R.drawable.button_popup_emoji);
                    // Returning false lets the EditText still handle the touch, so it gains focus
                    // and places the cursor.
                    return false;
                }
            });

            // The list, the adapter and commentCountView must exist before the request goes out,
            // because its replies write to them.
            initList();
            showLoadingDialog(getString(R.string.loading));
            ActivityApi.getInstance().getActivityDetail(activity.getId(), handler);
        }
    }

    /**
     * Builds the list in this order: the adapter with this screen as its action listener, pull-up
     * paging, the long-press menu, and then the two headers in display order, activity info first.
     */
    private void initList() {
        inflater = LayoutInflater.from(this);
        footerView = inflater.inflate(R.layout.list_footer_nothing, null);

        adapter = new ActivityCommentAdapter(this);
        adapter.setListener(this);

        listView.setAdapter(adapter);
        // Only a pull from the end is allowed, and it calls onPullUpToRefresh to load the next
        // page.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.setOnRefreshListener(this);

        listView.getRefreshableView().setOnItemLongClickListener(this);
        // TRANSCRIPT_MODE_NORMAL scrolls to the bottom when rows are added, but only if the last
        // row was already visible.
        listView.getRefreshableView().setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);

        activityHeader = new ActivityInfoView(this);
        listView.getRefreshableView().addHeaderView(activityHeader);

        headerView = (LinearLayout) inflater.inflate(R.layout.huodong_detail_comments_header, null);
        // Both headers are added with null data, so getItemAtPosition returns null at their
        // positions and the null check in onItemLongClick turns them away.
        listView.getRefreshableView().addHeaderView(headerView);
        commentCountView = (TextView) headerView.findViewById(R.id.comment_title);

        // Tapping the location row opens HuoDongLocationActivity with the current model under the
        // same extra key.
        headerView.findViewById(R.id.location_header_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HuoDongDetailActivity.this, HuoDongLocationActivity.class);
                intent.putExtra("activity_model", activity);
                startActivity(intent);
            }
        });

        // Any touch on the list closes the whole input area and drops the reply target, and the
        // bottom goes back to the enroll button unless the status is 3; returning false keeps
        // scrolling and row clicks working.
        listView.getRefreshableView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 隐藏表情面板
                emojiIcon.setImageResource(R.drawable.button_popup_emoji);
                inputBar.setVisibility(View.GONE);
                emojiPanel.setVisibility(View.GONE);
                replyEdit.setText("");
                replyEdit.setHint(R.string.activity_comment_hint);
                if (activity.getStatus() != 3) {
                    enrollButton.setVisibility(View.VISIBLE);
                }
                replyTarget = null;
                return false;
            }
        });
    }

    /**
     * Restores the bottom area after a publish: the keyboard is hidden, the enroll button comes
     * back unless the status is 3, and the input bar and emoji panel are hidden. The text and
     * replyTarget are left as they are.
     */
    final void resetInputBar() {
        // 隐藏键盘
        KeyboardUtils.hideKeyboard(this);

        // 状态为3时不显示报名按钮
        if (activity.getStatus() != 3) {
            enrollButton.setVisibility(View.VISIBLE);
        }
        inputBar.setVisibility(View.GONE);
        hideEmojiPanel();
    }

    /**
     * 显示输入栏
     */
    private void showInputBar() {
        // The enroll button and the input bar share the bottom, so the button is hidden before the
        // bar is shown.
        enrollButton.setVisibility(View.GONE);
        inputBar.setVisibility(View.VISIBLE);
    }

    /**
     * 显示表情面板
     */
    private void showEmojiPanel() {
        // Focus leaves the EditText while the panel is open; the caller, onEmojiIconClick, has
        // already hidden the keyboard.
        replyEdit.clearFocus();
        emojiPanel.setVisibility(View.VISIBLE);
        emojiIcon.setImageResource(R.drawable.button_popup_keybord);
    }

    /**
     * 隐藏表情面板
     */
    final void hideEmojiPanel() {
        // Focus returns to the EditText so typing can resume there, and the icon switches back to
        // the emoji picture.
        replyEdit.requestFocus();
        emojiPanel.setVisibility(View.GONE);
        emojiIcon.setImageResource(R.drawable.button_popup_emoji);
    }

    /**
     * 显示活动详情
     */
    private void fillActivityDetail() {
        // Called only from the 11001 branch, after the server's copy has been placed in activity.
        activityHeader.bindActivity(activity);

        // The number is colored #fc708f from character 2 up to, but not including, the first 人.
        // For example, if that character is at index 5, indices 2 to 4 are colored.
        String countStr = String.format(getString(R.string.activity_detail_comment_count), activity.getCommentCount());
        SpannableStringBuilder builder = new SpannableStringBuilder(countStr);
        int index = countStr.indexOf("人");
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#fc708f"));
        builder.setSpan(span, 2, index, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // commentCountView is set in initList, before any comment page can arrive at the 11002
        // branch that writes to it.
        commentCountView.setText(builder);

        updateEnrollButton(activity);

        // 加载评论
        loadComments(true);
    }

    /**
     * Comment-count title inside headerView. It is written here from the activity's comment count
     * and again from the page total on each non-empty 11002.
     */
    private TextView commentCountView;

    /**
     * 更新报名按钮状态
     */
    private void updateEnrollButton(ActivityModel activity) {
        // The VIP flag is checked first: without it the button is disabled whatever the status.
        // With it, the status chooses the state: 0 depends on isCanEnrollFlag, 1, 2 and 4 disable
        // the button with a matching label, 3 hides it, and any other value enables it the same
        // way as open enrollment.
        if (activity != null) {
            if (!activity.isVipFlag()) {
                enrollButton.setText("限VIP参与");
                enrollButton.setEnabled(false);
                enrollButton.setBackgroundResource(R.color.enroll_button_disabled);
            } else {
                if (activity.getStatus() == 0) { // 报名中

                    if (activity.isCanEnrollFlag()) {
                        enrollButton.setText("报名");
                        enrollButton.setEnabled(true);
                        enrollButton.setBackgroundResource(R.color.enroll_button_active);
                    } else {
                        enrollButton.setText("已报名");
                        enrollButton.setEnabled(false);
                        enrollButton.setBackgroundResource(R.color.enroll_button_disabled);
                    }

                } else if (activity.getStatus() == 1) // 报名已结束
                {
                    enrollButton.setText("报名已结束");
                    enrollButton.setEnabled(false);
                    enrollButton.setBackgroundResource(R.color.enroll_button_disabled);
                } else if (activity.getStatus() == 2) // 活动进行中
                {
                    enrollButton.setText("活动进行中");
                    enrollButton.setEnabled(false);
                    enrollButton.setBackgroundResource(R.color.enroll_button_disabled);
                } else if (activity.getStatus() == 3)
                {
                    // Only the button is hidden here; enrollContainer keeps what initData set from
                    // the intent's status.
                    enrollButton.setVisibility(View.GONE);
                } else if (activity.getStatus() == 4) // 人数已满
                {
                    enrollButton.setText("人数已满");
                    enrollButton.setEnabled(false);
                    enrollButton.setBackgroundResource(R.color.enroll_button_disabled);
                } else {
                    enrollButton.setText("报名");
                    enrollButton.setEnabled(true);
                    enrollButton.setBackgroundResource(R.color.enroll_button_active);
                }
            }
        }
    }

    /**
     * 加载评论
     */
    private void loadComments(boolean isReload) {
        // A reload restarts at page 1 and turns pulling back on, since showComments turns it off
        // after an empty page. Without a reload the request asks for pageIndex, the page after the
        // last non-empty one.
        if (isReload) {
            pageIndex = 1;
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        }
        ActivityApi.getInstance().getCommentList(activity.getId(), pageIndex, handler);
    }

    /**
     * 显示评论列表
     */
    private void showComments(ResponseList<ActivityCommentModel> response) {
        // Example: a reload gets 10 comments, so the rows are replaced and pageIndex becomes 2. A
        // pull-up then asks for page 2; if that page is empty, pulling is disabled and pageIndex
        // stays 2.
        List<ActivityCommentModel> comments = response.data;
        LogUtils.d("mPageIndex:" + pageIndex);

        ((ListView) listView.getRefreshableView()).removeFooterView(footerView);

        // An empty page ends paging. Only when it is page 1 is the list cleared, the "nothing"
        // footer shown and the view scrolled back to the headers.
        if (comments == null || comments.size() == 0) {
            if (pageIndex == 1) {
                adapter.clear();
                adapter.notifyDataSetChanged();
                ((ListView) listView.getRefreshableView()).addFooterView(footerView);
                // 显示头部
                ((ListView) listView.getRefreshableView()).setSelection(0);
            }
            listView.setMode(PullToRefreshBase.Mode.DISABLED);
        } else {
            // Page 1 replaces the rows and later pages append to them; a later page also scrolls
            // the list by one item.
            if (pageIndex == 1) {
                adapter.clear();
            }
            adapter.addComments(response.data);
            adapter.notifyDataSetChanged();

            if (pageIndex > 1) {
                ((ListView) listView.getRefreshableView()).smoothScrollByOffset(1);
            }

            pageIndex++;
        }
    }

    /**
     * Offers a one-item menu only on the current user's own comments, matched by user code; header
     * rows give a null item and fall through. Returning true consumes the long press, and the menu
     * choice goes to CommentItemClickListener.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        ActivityCommentModel comment = (ActivityCommentModel) parent.getItemAtPosition(position);

        if (comment != null && comment.getCommentUserCode().equals(WorkApp.getUserCode())) {
            ListDialog dialog = ListDialog.newInstance(new String[]{"删除"});
            dialog.setItemClickListener(new CommentItemClickListener(this, comment));
            dialog.show(getSupportFragmentManager(), "dialog");
            return true;
        } else {
            return false;
        }
    }

    /**
     * Toggles the like optimistically: the model and the row's TextView change at once, without
     * waiting for the like or unlike request and without notifying the adapter. Example: a count
     * of 3, not liked, becomes 4 with icon_liked; tapping again goes back to 3 with icon_favour.
     */
    @Override
    public void onLikeClicked(TextView txtLike, ActivityCommentModel comment) {
        //喜欢
        if (comment.getIsLike() == 0) {
            comment.setIsLike(1);
            comment.setLikeCount(comment.getLikeCount() + 1);

            // 点赞
            ActivityApi.getInstance().likeComment(comment.getActivityId(), comment.getId(), handler);
        } else {
            comment.setIsLike(0);
            comment.setLikeCount(comment.getLikeCount() - 1);
            // 取消点赞
            ActivityApi.getInstance().unlikeComment(comment.getActivityId(), comment.getId(), handler);
        }


        Drawable drawable1 = getResources().getDrawable(R.drawable.icon_favour);
        if (comment.getIsLike() == 1) {
            drawable1 = getResources().getDrawable(R.drawable.icon_liked);
        }
        // setCompoundDrawables draws the drawable at its current bounds, so the bounds are first
        // set to its minimum size.
        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
        txtLike.setCompoundDrawables(null, null, drawable1, null);
        // A count of zero shows only the icon, with no number.
        if (comment.getLikeCount() > 0) {
            txtLike.setText(String.valueOf(comment.getLikeCount()));
        } else {
            txtLike.setText("");
        }
    }

    @Override
    public void onEmojiSelected(EmojiModel emoji) {
        // The delete key removes one character before the cursor. If that character is "]", it
        // removes from the last "[" before it instead. For example, "hi[smile]" with the cursor
        // at 9 becomes "hi".
        if (emoji.getId() == R.drawable.f_del_btn_nor) {
            int selectionStart = replyEdit.getSelectionStart();
            String body = replyEdit.getText().toString();
            // With the cursor at the very start of the text nothing is deleted. When "]" has no
            // "[" before it, just that one character is removed.
            if (selectionStart > 0) {
                String tempStr = body.substring(selectionStart - 1, selectionStart);
                if ("]".equals(tempStr)) {
                    int start = body.lastIndexOf("[", selectionStart - 1);
                    int end = selectionStart;
                    if (start >= 0) {
                        replyEdit.getText().delete(start, end);
                        return;
                    }
                }
                replyEdit.getText().delete(selectionStart - 1, selectionStart);
            }
        } else {
            // Any other emoji is turned into a spannable from its character code and inserted at
            // the cursor.
            SpannableString ss = EmojiManager.getInstance().parseExpression(this, emoji.getCharacter());
            int index = replyEdit.getSelectionStart();
            replyEdit.getText().insert(index, ss);
        }
    }

    /**
     * A reply to one's own comment opens the input bar for a plain new comment instead.
     */
    @Override
    public void onReplyClicked(ActivityCommentModel comment) {
        // 如果自己就是当前评论用户，则直接回复
        if (comment.getCommentUserCode().equals(WorkApp.getUserCode())) {
            setReplyTarget(null);
        } else {
            setReplyTarget(comment);
        }
    }

    /**
     * Opens the bar for typing: it hides the enroll button and the emoji panel, focuses the
     * EditText and shows the keyboard. A non-null target puts its author's name in the hint; null
     * brings back the plain comment hint.
     */
    void setReplyTarget(ActivityCommentModel target) {
        showInputBar();
        emojiPanel.setVisibility(View.GONE);
        replyEdit.requestFocus();

        KeyboardUtils.showKeyboard((Context) this);
        this.replyTarget = target;
        if (target != null) {
            String format = String.format(getString(R.string.activity_detail_comment_reply_to), target.getCommentUserName());
            replyEdit.setHint(format);
        } else {
            replyEdit.setHint(R.string.activity_comment_hint);
        }
    }

    /**
     * Opens the commenter's home page, passing the code, name and avatar as the user_code,
     * user_name and user_avatar extras.
     */
    @Override
    public void onUserClicked(String commentUserCode, String commentUserName, String commentUserImg) {
        Intent intent = new Intent(this, HomePageActivity.class);
        intent.putExtra("user_code", commentUserCode);
        intent.putExtra("user_name", commentUserName);
        intent.putExtra("user_avatar", commentUserImg);
        startActivity(intent);
    }

    /**
     * Both branches hide the keyboard first, so this button never leaves the panel and the
     * keyboard open together.
     */
    @OnClick(R.id.emoji_icon)
    private void onEmojiIconClick(View v) {
        KeyboardUtils.hideKeyboard(this);
        if (emojiPanel.getVisibility() == View.GONE) {
            showEmojiPanel();
        } else {
            hideEmojiPanel();
        }
    }

    /**
     * Sends the current model, which is the server's copy once 11001 has arrived, to
     * HuoDongApplyActivity.
     */
    @OnClick(R.id.enroll_button)
    private void onEnrollClick(View v) {
        if (activity != null) {
            Intent intent = new Intent(this, HuoDongApplyActivity.class);
            intent.putExtra("activity_model", activity);
            startActivity(intent);
        }
    }

    /**
     * Builds the share from the activity's title, instruction, title image and a page link; for
     * example, id 42 gives URL_SHARE_BASE + "/share/activity/42.htm". An empty instruction is
     * replaced by the title. ShareHelper receives the content first and the platform second.
     */
    void share(SHARE_MEDIA platform) {
        if (activity != null) {
            String title = activity.getTitle();
            String content = activity.getInstruction();
            String targetUrl = RequestUrl.URL_SHARE_BASE + "/share/activity/" + activity.getId() + ".htm";
            String imgUrl = activity.getTitleImg();

            LogUtils.d("title = " + title);
            LogUtils.d("content = " + content);
            LogUtils.d("targetUrl = " + targetUrl);
            LogUtils.d("imgUrl = " + imgUrl);

            if (TextUtils.isEmpty(content)) {
                content = title;
            }
            ShareHelper shareHelper = new ShareHelper(this);
            shareHelper.shareWithImageUrl(title, content, imgUrl, targetUrl);
            shareHelper.share(platform);
        }
    }

    /**
     * An empty body shows a toast and sends nothing. Otherwise a loading dialog covers the
     * request: replyComment, with the target's id and author code, when replyTarget is set, and
     * addComment when it is not.
     */
    @OnClick(R.id.comment_btn_send)
    private void onReplyClick(View v) {
        KeyboardUtils.hideKeyboard(this);
        int activityId = activity.getId(); // 活动ID
        String userCode = WorkApp.getUserCode();
        String body = replyEdit.getText().toString();
        if (TextUtils.isEmpty(body)) {
            ToastUtils.show(this, R.string.activity_detail_comment_null);
            return;
        }

        showLoadingDialog(getString(R.string.sending));
        if (replyTarget != null) {
            ActivityApi.getInstance().replyComment(activityId, replyTarget.getId(), body, userCode, replyTarget.getCommentUserCode(), handler);
        } else {
            ActivityApi.getInstance().addComment(activityId, body, userCode, handler);
        }
    }


    /**
     * BaseActivity's handling runs first, then the codes below are acted on; any other code gets
     * no further handling here.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case 11001: {
                dismissLoadingDialog();
                ResponseObject<ActivityModel> obj = (ResponseObject<ActivityModel>) msg.obj;
                // The server's copy replaces the intent's copy before the page is filled.
                activity = obj.data;
                fillActivityDetail();
            }
            break;
            case 11002: {
                // Ends the pull indicator whether or not the page had rows.
                listView.onRefreshComplete();
                ResponseList<ActivityCommentModel> response = (ResponseList<ActivityCommentModel>) msg.obj;
                showComments(response);
                // 修改标题评论数
                if (response.data != null && response.data.size() > 0) {
                    String countStr = String.format(getString(R.string.activity_detail_comment_count), response.page.getTotal());
                    SpannableStringBuilder builder = new SpannableStringBuilder(countStr);
                    int index = countStr.indexOf("人");
                    ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#fc708f"));
                    builder.setSpan(span, 2, index, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    commentCountView.setText(builder);
                }
            }
            break;
            case 11003: {
                dismissLoadingDialog();
                ToastUtils.show(HuoDongDetailActivity.this, R.string.comment_delete_success);
                loadComments(true);
            }
            break;
            case 11004: {
                dismissLoadingDialog();
                ToastUtils.show(HuoDongDetailActivity.this, R.string.comment_publish_success);
                // After a publish the bar closes, the text is cleared and the list reloads from
                // page 1.
                resetInputBar();
                replyEdit.setText("");
                loadComments(true);
            }
            break;
            case 1002: {
                dismissLoadingDialog();
                com.android.volley.VolleyError error = (com.android.volley.VolleyError) msg.obj;
                // Closes whichever loading dialog is open and passes the Volley error to
                // handleError.
                handleError(error);
            }
            break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Asks RequestManager to cancel the requests tied to this screen.
        RequestManager.cancelAll(this);
    }

    /***
     * 显示分享对话框
     */
    public void showShareDialog() {
        // The dialog is shown before contentView is put into its window, because an AlertDialog
        // installs its own layout when first shown and would replace content set earlier.
        final Dialog dialog = new AlertDialog.Builder(this).create();
        View contentView = View.inflate(this, R.layout.dialog_share_other, null);
        dialog.show();
        dialog.getWindow().setWindowAnimations(R.style.itemDialogAnim);
        // The report entry is hidden; each remaining share button shares to one platform and then
        // dismisses the dialog.
        contentView.findViewById(R.id.share_bottom_report).setVisibility(View.GONE);
        contentView.findViewById(R.id.share_bottom_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(SHARE_MEDIA.WEIXIN);
                dialog.dismiss();
            }
        });
        contentView.findViewById(R.id.share_bottom_qzone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
                dialog.dismiss();
            }
        });
        contentView.findViewById(R.id.share_bottom_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 分享到QQ好友
                share(SHARE_MEDIA.QQ);
                dialog.dismiss();
            }
        });
        contentView.findViewById(R.id.share_bottom_weixin_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 分享到QQ空间
                share(SHARE_MEDIA.QZONE);
                dialog.dismiss();
            }
        });
        contentView.findViewById(R.id.share_bottom_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int x = dm.widthPixels;
        int y = dm.heightPixels;
        // contentView has not been laid out yet, so getHeight() returns 0 and the offset is half
        // the screen height, for example 960 on a 1920-pixel screen; the width spans the full
        // screen.
        lp.y = 0;
        lp.y += (y / 2) - contentView.getHeight() / 2;
        lp.width = x;
        window.setAttributes(lp);
        window.setContentView(contentView);
    }

    /**
     * Never triggered while the list mode is PULL_FROM_END or DISABLED, which are the only modes
     * set here.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    /**
     * Loads page pageIndex and adds it to the existing rows without resetting the list.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadComments(false);
    }

    class DetailFinishClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            finish();
        }
    }

    class DetailShareClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            showShareDialog();
        }
    }
}
