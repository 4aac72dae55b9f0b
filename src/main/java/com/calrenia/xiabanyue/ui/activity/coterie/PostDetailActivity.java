/*
 * Shows one coterie post in detail: a header with the author, VIP badge, text and up to nine
 * scaled images, a paged comment list under it, and a bottom comment box with an emoji panel.
 * onCreate reads the post from the launching intent, binds the header and sends the detail and
 * first comment-page requests. Every reply comes back through handleMessage, which switches on
 * msg.what to update the comment count, reload page 1 after a comment is added or deleted, or
 * leave after the post is deleted. The fields commentCount, page, inputMode, isReplying,
 * replyCommentId and dataChanged are shared by the click handlers, the adapter's floor numbers and
 * the result returned on exit.
 */
package com.calrenia.xiabanyue.ui.activity.coterie;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.api.CoterieApi;
import com.calrenia.xiabanyue.event.FlagHolder;
import com.calrenia.xiabanyue.model.coterie.CoteriePostModel;
import com.calrenia.xiabanyue.model.coterie.PostCommentItemModel;
import com.calrenia.xiabanyue.share.ShareHelper;
import com.calrenia.xiabanyue.ui.BaseActivity;
import com.calrenia.xiabanyue.ui.activity.HomePageActivity;
import com.calrenia.xiabanyue.ui.activity.im.EmojiSelectListener;
import com.calrenia.xiabanyue.ui.activity.im.face.ChatFaceFragment;
import com.calrenia.xiabanyue.ui.activity.im.face.EmojiManager;
import com.calrenia.xiabanyue.ui.adapter.ItemListAdapter;
import com.calrenia.xiabanyue.ui.adapter.ViewHolder;
import com.calrenia.xiabanyue.ui.fragment.dialog.ConfirmDialog;
import com.calrenia.xiabanyue.ui.view.popup.PostMenuPopup;
import com.calrenia.xiabanyue.ui.view.pulltorefresh.PullToRefreshBase;
import com.calrenia.xiabanyue.ui.view.pulltorefresh.PullToRefreshListView;
import com.calrenia.xiabanyue.util.KeyboardUtils;
import com.calrenia.xiabanyue.util.TimeUtils;
import com.calrenia.xiabanyue.volley.RequestUrl;
import com.calrenia.xiabanyue.volley.response.ResponseList;
import com.calrenia.xiabanyue.volley.response.ResponseObject;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 俱乐部 - 帖子详情
 */
public class PostDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set once in onCreate from the "post_bean" extra and read by bindPostInfo, the click
     * handlers, share and the adapter; toggling a like changes its has_like flag in place.
     */
    CoteriePostModel post;
    /**
     * Sent as the parent comment id only while isReplying is true; a plain comment sends 0
     * instead.
     */
    int replyCommentId;

    /**
     * Starts as the empty list handed to CommentAdapter; later page results reach the adapter
     * through setItems or addItems in handleMessage.
     */
    private List<PostCommentItemModel> commentList;

    private ImageView backButton, likeButton;
    private TextView likeCountView;
    private PullToRefreshListView listView;
    private View headerView;
    private TextView coterieNameView;
    private SimpleDraweeView avatarView;

    private SimpleDraweeView vipBadgeView;
    private TextView titleView, userNameView, timeView, contentView,
    commentCountView;
    private LinearLayout imageContainer;

    /**
     * Seeded from the post, replaced by the 11013 reply, and raised or lowered by successful adds
     * and deletes; CommentAdapter derives floor numbers from it, so it is updated before each list
     * reload.
     */
    private int commentCount;
    private TextView sendButton;
    EditText commentEditText;
    ImageView faceToggleButton;


    View faceContainer; // 表情组容器

    private CommentAdapter adapter;

    private ImageView moreButton;


    /**
     * When true, the next send posts a reply to replyCommentId; the send branch clears it after
     * every request.
     */
    boolean isReplying = false;
    /**
     * handleMessage replaces the list when this is 1 and appends for any other value; it is reset
     * to 1 before each full reload after an add or delete.
     */
    int page = 1;

    /**
     * Set by a like toggle, a successful comment add or delete and a successful post delete;
     * onBackPressed then returns RESULT_OK with "update" set to true.
     */
    private boolean dataChanged;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**
         * 获取传递进来的数据
         */
        post = (CoteriePostModel) getIntent().getSerializableExtra("post_bean");
        // A missing "post_bean" extra leaves post null, and this first dereference throws.
        commentCount = post.getComment_num();

        // The detail request goes out before the views are bound; its reply only refreshes the
        // comment count.
        CoterieApi.getInstance().getPostDetail(post.getId(),
                handler);

        commentList = new ArrayList<PostCommentItemModel>();

        /**
         * Init UI
         */
        backButton = (ImageView) findViewById(R.id.back_button);
        backButton.setOnClickListener(this);
        likeButton = (ImageView) findViewById(R.id.like_button);
        likeButton.setOnClickListener(this);
        likeCountView = (TextView) findViewById(R.id.like_count_view);

        /**
         * 帖子评论列表
         */
        listView = (PullToRefreshListView) findViewById(R.id.refresh_listview);

        /**
         *  帖子描述信息
         */
        headerView = LayoutInflater.from(this).inflate(
                R.layout.layout_post_info, (ViewGroup) listView.getRefreshableView(),
                false);
        ((ListView) listView.getRefreshableView()).addHeaderView(headerView,
                null, false);

        /**
         * 帖子评论列表
         */
        adapter = new CommentAdapter(this, commentList,
                R.layout.item_coterie_post_comment);
        // The header was added before the adapter is set, as older ListView versions require, and
        // passing false to addHeaderView makes the header row unselectable.
        listView.setAdapter(adapter);
        // Pull-to-refresh is turned off; further pages are requested only through the
        // last-item-visible listener.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setOnLastItemVisibleListener(new PostDetailLoadMoreListener(this));

        coterieNameView = (TextView) headerView.findViewById(R.id.coterie_name_view);
        headerView.findViewById(R.id.coterie_layout).setOnClickListener(this);

        avatarView = (SimpleDraweeView) headerView
                .findViewById(R.id.avatar_view);
        avatarView.setOnClickListener(this);

        vipBadgeView = (SimpleDraweeView) headerView.findViewById(R.id.vip_badge_view);


        titleView = (TextView) headerView.findViewById(R.id.title_view);
        userNameView = (TextView) headerView.findViewById(R.id.user_nick_name);
        timeView = (TextView) headerView.findViewById(R.id.timestamp_view);
        contentView = (TextView) headerView.findViewById(R.id.post_content);
        commentCountView = (TextView) headerView.findViewById(R.id.comment_count_view);
        imageContainer = (LinearLayout) headerView
                .findViewById(R.id.post_image_container);

        commentEditText = (EditText) findViewById(R.id.input_box_view);
        commentEditText.setFocusable(true);
        commentEditText.setFocusableInTouchMode(true);
        // The focus listener receives this activity and works on its input state.
        commentEditText.setOnFocusChangeListener(new PostInputFocusListener(this));

        faceToggleButton = (ImageView) findViewById(R.id.face_toggle_button);
        faceToggleButton.setOnClickListener(this);

        faceContainer = findViewById(R.id.face_container);
        ChatFaceFragment fragment = (ChatFaceFragment) getSupportFragmentManager()
                .findFragmentById(R.id.chat_face_fragment);
        // faceSelectListener is a field initializer, so it already exists when onCreate runs; the
        // fragment itself must be declared in the activity layout under chat_face_fragment.
        fragment.setListener(faceSelectListener);

        moreButton = (ImageView) findViewById(R.id.more_button);
        moreButton.setOnClickListener(this);
        sendButton = (TextView) findViewById(R.id.send_button);
        sendButton.setOnClickListener(this);

        // Must run after all header lookups above, since it writes into those views.
        bindPostInfo();

        // Requests the first page of 20 comments; the 11009 reply fills the list.
        CoterieApi.getInstance().getPostComments(post.getId(), handler, page, 20);

    }

    /**
     * 显示帖子信息：点赞、评论数、作者、内容和图片
     */
    private void bindPostInfo() {
        // Only a flag of 1 switches to the liked icon; any other value keeps the icon the layout
        // sets.
        if (post.getHas_like() == 1) {
            likeButton.setImageResource(R.drawable.general_liked);
        }
        likeCountView.setText("" + post.getLike_num());
        // Uses the count carried in the intent extra; the live commentCount replaces it when the
        // detail reply arrives.
        commentCountView.setText("评论(" + post.getComment_num() + ")");
        coterieNameView.setText(post.getCoterie_name());
        // parseExpression returns a SpannableString, so emoji in the title and content are drawn
        // as images.
        titleView.setText(EmojiManager.getInstance().parseExpression(this, post.getTitle()));
        userNameView.setText(post.getUser_name());
        timeView.setText(TimeUtils.getRelativeTime(post.getCreate_time()));
        contentView.setText(EmojiManager.getInstance().parseExpression(this, post.getContent()));
        if (!TextUtils.isEmpty(post.getHead_img())) {
            avatarView.setImageURI(Uri.parse(post.getHead_img()));
        }

        //Vip
        if (!post.isVipExpFlag()) {
            // A non-expired VIP at level 1 gets the red badge and at level 2 the blue one, both
            // loaded from a resource URI with auto-play so animated drawables run; other levels
            // leave the badge as the layout sets it.
            if (post.getVipLvl() == 1) {
                vipBadgeView.setVisibility(View.VISIBLE);

                ImageRequest request = ImageRequestBuilder
                        .newBuilderWithResourceId(R.drawable.general_vip_red).build();
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setUri(request.getSourceUri())
                        .setAutoPlayAnimations(true)
                        .build();
                vipBadgeView.setController(controller);

            } else if (post.getVipLvl() == 2) {
                vipBadgeView.setVisibility(View.VISIBLE);

                ImageRequest request = ImageRequestBuilder
                        .newBuilderWithResourceId(R.drawable.general_vip_blue).build();
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setUri(request.getSourceUri())
                        .setAutoPlayAnimations(true)
                        .build();
                vipBadgeView.setController(controller);
            }
        } else {
            // An expired VIP never shows a badge.
            vipBadgeView.setVisibility(View.GONE);
        }

        // 图片宽度为屏幕宽度的 92%
        Point point = new Point();
        // On a 1080-pixel-wide screen, width becomes (int)(1080 * 0.92) = 993.
        getWindowManager().getDefaultDisplay().getSize(point);
        int width = (int) (point.x * 0.92);
        // The nine slots are added in order; addImage skips empty ones, so the container holds as
        // many views as there are filled slots.
        addImage(width, post.getImg_path1());
        addImage(width, post.getImg_path2());
        addImage(width, post.getImg_path3());
        addImage(width, post.getImg_path4());
        addImage(width, post.getImg_path5());
        addImage(width, post.getImg_path6());
        addImage(width, post.getImg_path7());
        addImage(width, post.getImg_path8());
        addImage(width, post.getImg_path9());
    }


    /**
     * A DOWN event may collapse the input area and then follows normal dispatch; every other event
     * goes straight to the window and then to onTouchEvent, without passing through the activity's
     * super implementation.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A tap above the input box drops focus, hides the emoji panel, restores the smile
            // icon and returns inputMode to INIT.
            if (isTouchOutsideEditText(commentEditText, event)) {
                commentEditText.clearFocus();
                faceToggleButton.setImageResource(R.drawable.chat_bottom_smile_selector);
                faceContainer.setVisibility(View.GONE);
                inputMode = INPUT_MODE_INIT;
            }
            return super.dispatchTouchEvent(event);
        }
        return getWindow().superDispatchTouchEvent(event) || onTouchEvent(event);
    }


    /**
     * 触摸点在输入框上方时返回 true
     */
    private boolean isTouchOutsideEditText(View v, MotionEvent event) {
        // Any view that is not an EditText, including null, counts as not outside.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            // Compares the raw touch Y with the box's top in window coordinates: with the box top
            // at 1700, a tap at y = 900 returns true and a tap at y = 1800 returns false.
            if (event.getY() > l[1]) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }


    /**
     * INIT means neither the keyboard nor the panel is in use, TEXT means the box holds focus for
     * typing, and FACE means the emoji panel is showing.
     */
    private int inputMode = INPUT_MODE_INIT;

    private static final int INPUT_MODE_INIT = 0;
    private static final int INPUT_MODE_TEXT = 1;
    private static final int INPUT_MODE_FACE = 2;

    /**
     * Built in a field initializer, so it exists before onCreate hands it to the emoji fragment.
     */
    private EmojiSelectListener faceSelectListener = new CommentEmojiSelectListener(
            this);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.coterie_layout:
                Intent intent = new Intent(this, CoterieDetailActivity.class);
                intent.putExtra("coterie_id", post.getCoterie_id());
                startActivity(intent);
                break;
            case R.id.back_button:
                onBackPressed();
                break;
            case R.id.like_button:
                // The UI changes before the server answers: has_like is flipped and the shown
                // count is parsed and adjusted, so "12" becomes "11" on unlike or "13" on like,
                // and the same toggle request is sent either way.
                dataChanged = true;
                if (post.getHas_like() == 1) {
                    post.setHas_like(0);
                    likeButton.setImageResource(R.drawable.general_like);
                    likeCountView.setText(String.valueOf(Integer
                            .parseInt(likeCountView.getText()
                                    .toString()) - 1));
                    CoterieApi.getInstance().togglePostLike(post.getId(), handler);
                } else {
                    post.setHas_like(1);
                    likeButton.setImageResource(R.drawable.general_liked);
                    likeCountView.setText(String.valueOf(Integer
                            .parseInt(likeCountView.getText()
                                    .toString()) + 1));
                    CoterieApi.getInstance().togglePostLike(post.getId(), handler);
                }

                break;
            case R.id.avatar_view:
                Intent intent1 = new Intent(this, HomePageActivity.class);
                intent1.putExtra("user_code", post.getUser_code());
                intent1.putExtra("user_name", post.getUser_name());
                intent1.putExtra("user_avatar", post.getHead_img());
                startActivity(intent1);
                break;
            // From INIT or TEXT the button opens the emoji panel and shows the keyboard icon; from
            // FACE it hides the panel and returns focus to the text box.
            case R.id.face_toggle_button:
                if (inputMode == INPUT_MODE_INIT) {
                    commentEditText.clearFocus();
                    faceToggleButton.setImageResource(R.drawable.chatting_biaoqing_keyboard_btn_nor);
                    faceContainer.setVisibility(View.VISIBLE);
                    inputMode = INPUT_MODE_FACE;
                } else if (inputMode == INPUT_MODE_TEXT) {
                    commentEditText.clearFocus();
                    faceToggleButton.setImageResource(R.drawable.chatting_biaoqing_keyboard_btn_nor);
                    faceContainer.setVisibility(View.VISIBLE);
                    inputMode = INPUT_MODE_FACE;
                } else if (inputMode == INPUT_MODE_FACE) {
                    faceToggleButton.setImageResource(R.drawable.chat_bottom_smile_selector);
                    faceContainer.setVisibility(View.GONE);
                    // Requesting focus again moves input back to the text box after the panel
                    // closes.
                    commentEditText.requestFocus();
                    inputMode = INPUT_MODE_TEXT;
                }
                break;
            case R.id.more_button:
                showMorePopupWindow(getWindow().getDecorView());
                break;
            case R.id.send_button:
                // Only non-empty text is sent; the box, panel and input mode are reset before the
                // request so the screen is ready for the next comment.
                String text = commentEditText.getText().toString();
                if (text != null && !text.equals("")) {
                    commentEditText
                            .setHint("你想说点啥...");
                    commentEditText.clearFocus();
                    commentEditText.setText("");
                    inputMode = INPUT_MODE_INIT;
                    faceContainer.setVisibility(View.GONE);

                    // A reply carries replyCommentId as parent id; a top-level comment carries 0.
                    if (isReplying) {
                        CoterieApi.getInstance().addPostComment(post.getId(),
                                replyCommentId, text, handler);
                    } else {
                        CoterieApi.getInstance().addPostComment(post.getId(),
                                0, text, handler);
                    }
                    // The loading dialog is dismissed by the 11010 reply or by showNetworkError
                    // when the request fails.
                    showLoadingDialog("正在评论...");
                    isReplying = false;
                } else {
                    Toast.makeText(this, "要先填写评论才能发送哦~",
                            Toast.LENGTH_SHORT).show();
                }

                break;
            default:
                break;
        }
    }

    /**
     * Hides the soft keyboard tied to the given view's window, and only when the input method
     * manager reports itself active.
     */
    public void hideInputMethodManager(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean isOpen = imm.isActive();//isOpen若返回true，则表示输入法打开
        if (isOpen) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * path 格式为 "url;高;宽"
     */
    private void addImage(int width, String path) {
        // A null or empty slot adds nothing.
        if (path == null || path.equals("")) {

        } else {
            String[] parts = path.split(";");
            int w, h;
            // Only a path with exactly three parts, URL then height then width, produces a view;
            // any other shape is skipped.
            if (parts.length == 3) {
                w = Integer.parseInt(parts[2]);
                h = Integer.parseInt(parts[1]);
                // Keeps the aspect ratio at the target width: for "url;600;800" with width 993,
                // height = 600 * 993 / 800 = 744.75, stored as 744.
                int height = (int) ((double) (h * width) / w);

                LinearLayout.LayoutParams ly = new LinearLayout.LayoutParams(
                        width,
                        height);
                ly.gravity = Gravity.CENTER_HORIZONTAL;
                SimpleDraweeView view = new SimpleDraweeView(this);
                // setBackground exists only from API 16; older devices use setBackgroundDrawable
                // for the same grey placeholder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    view.setBackground(new ColorDrawable(Color
                            .parseColor("#EBEBEB")));
                } else {
                    view.setBackgroundDrawable(new ColorDrawable(Color
                            .parseColor("#EBEBEB")));
                }

                String url = parts[0];
                if (!TextUtils.isEmpty(url)) {
                    view.setImageURI(Uri.parse(url));
                }
                // The preview listener receives the URL part, even when it is empty.
                view.setOnClickListener(new ImagePreviewListener(this,
                        parts[0]));
                imageContainer.addView(view, ly);
            }
        }

    }

    @Override
    public void onBackPressed() {
        // After any change the caller gets RESULT_OK with "update" = true so it can refresh;
        // otherwise the default back handling applies.
        if (dataChanged) {
            Intent Intent = new Intent();
            Intent.putExtra("update", true);
            setResult(RESULT_OK, Intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Names the layout that holds every view onCreate looks up.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_post_detail;
    }

    /**
     * Builds a bottom share sheet for QQ, Qzone, WeChat and WeChat Moments with a cancel button;
     * the report entry is hidden, and each listener gets the dialog so it can dismiss it.
     */
    public void showShareDialog(CoteriePostModel model) {
        Dialog dialog = new AlertDialog.Builder(this).create();
        View view = View.inflate(this, R.layout.dialog_share_bottom, null);
        dialog.show();
        dialog.getWindow().setWindowAnimations(R.style.bottom_dialog_anim);
        view.findViewById(R.id.share_bottom_report).setVisibility(View.GONE);
        view.findViewById(R.id.share_bottom_qq).setOnClickListener(new QqShareListener(this, dialog, model));
        view.findViewById(R.id.share_bottom_qzone).setOnClickListener(new QzoneShareListener(this, dialog, model));
        view.findViewById(R.id.share_bottom_weixin).setOnClickListener(new WechatShareListener(this, dialog, model));
        view.findViewById(R.id.share_bottom_weixin_circle).setOnClickListener(new ShareWeixinCircleListener(this, dialog, model));
        view.findViewById(R.id.share_bottom_cancel).setOnClickListener(new DismissDialogListener(this, dialog));

        // The content view is set through the window after show(), because AlertDialog installs
        // its own layout when it is first shown.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int widthPixels = displayMetrics.widthPixels;
        int heightPixels = displayMetrics.heightPixels;
        attributes.y = 0;
        int offsetY = attributes.y;
        attributes.y = heightPixels / 2 - view.getHeight() / 2 + offsetY;
        // Stretches the sheet to the full screen width.
        attributes.width = widthPixels;
        window.setAttributes(attributes);
        window.setContentView(view);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // On success the count rises, dataChanged is set, and page 1 is fetched again so the
            // new comment appears and floors are renumbered from the new count.
            case 11010://添加评论
                dismissLoadingDialog();
                // The response data is a Boolean success flag; false only shows the failure toast.
                if (((ResponseObject<Boolean>) msg.obj).data) {
                    Toast.makeText(PostDetailActivity.this, "评论成功",
                            Toast.LENGTH_SHORT).show();
                    dataChanged = true;
                    commentCount++;
                    commentCountView.setText("评论("
                            + commentCount + ")");

                    //刷新列表
                    page = 1;
                    CoterieApi.getInstance().getPostComments(post.getId(),
                            handler, page, 20);
                } else {
                    Toast.makeText(PostDetailActivity.this, "评论失败",
                            Toast.LENGTH_SHORT).show();
                }
                break;

            case 11009://获取帖子评论列表
                List<PostCommentItemModel> comments = ((ResponseList<PostCommentItemModel>) msg.obj).data;
                if (comments != null && !comments.isEmpty()) {
                    // Page 1 replaces the items and later pages append. An empty or null result
                    // on a later page leaves the current items untouched and only shows the toast.
                    if (page == 1) {
                        adapter.setItems(comments);
                    } else {
                        adapter.addItems(comments);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // An empty first page, as after deleting the last comment, empties the list.
                    if (page == 1) {
                        adapter.setItems(new ArrayList<PostCommentItemModel>());
                        adapter.notifyDataSetChanged();
                    }
                    Toast.makeText(PostDetailActivity.this, "没有更多评论",
                            Toast.LENGTH_SHORT).show();
                }
                break;

            case 11008:
                if (((ResponseObject<Boolean>) msg.obj).data) {
                }
                break;

            case 11016://删除评论
                // Both outcomes clear the loading dialog opened by the delete confirmation flow.
                dismissLoadingDialog();
                if (((ResponseObject<Boolean>) msg.obj).data) {
                    Toast.makeText(PostDetailActivity.this, "删除成功",
                            Toast.LENGTH_SHORT).show();
                    dataChanged = true;
                    // The count is held at zero: deleting while the count is already 0 gives -1,
                    // which is reset to 0.
                    commentCount--;
                    if (commentCount < 0) {
                        commentCount = 0;
                    }
                    commentCountView.setText("评论("
                            + commentCount + ")");
                    page = 1;
                    CoterieApi.getInstance().getPostComments(post.getId(),
                            handler, page, 20);
                } else {
                    Toast.makeText(PostDetailActivity.this, "删除失败",
                            Toast.LENGTH_SHORT).show();
                }
                break;

            case 1002:
                // Request failures arrive under 1002 with a VolleyError as the message object.
                showNetworkError((com.android.volley.VolleyError) msg.obj);
                break;

            case 11013:
                // The response carries a CoteriePostModel whose comment count replaces the local
                // count and the header label.
                int count = ((ResponseObject<CoteriePostModel>) msg.obj).data
                        .getComment_num();
                commentCount = count;
                commentCountView.setText("评论("
                        + commentCount + ")");
                break;

            case 11014://删除帖子
                dismissLoadingDialog();
                if (((ResponseObject<Boolean>) msg.obj).data) {
                    Toast.makeText(PostDetailActivity.this, "删除成功",
                            Toast.LENGTH_SHORT).show();
                    dataChanged = true;
                    // Posts a FlagHolder with enabled = true on the default EventBus;
                    // onBackPressed then finishes with the update result because dataChanged is
                    // already true.
                    EventBus.getDefault().post(new FlagHolder().setEnabled(true));
                    onBackPressed();
                } else {
                    Toast.makeText(PostDetailActivity.this, "删除失败",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }

    }

    private void showNetworkError(com.android.volley.VolleyError e) {
        String message = null;
        // NetworkError and ParseError get the network message; ServerError, AuthFailureError and
        // every other error get the server message.
        if (e instanceof com.android.volley.NetworkError) {
            message = "世界上最遥远的距离是网络异常，请检查您的网络~";
        } else if (e instanceof com.android.volley.ServerError) {
            message = "服务器开小差咯，请稍后刷新页面~";
        } else if (e instanceof com.android.volley.AuthFailureError) {
            message = "服务器开小差咯，请稍后刷新页面~";
        } else if (e instanceof com.android.volley.ParseError) {
            message = "世界上最遥远的距离是网络异常，请检查您的网络~";
        } else {
            message = "服务器开小差咯，请稍后刷新页面~";
        }
        // Clears any open loading dialog so a failed send or delete does not leave it showing.
        dismissLoadingDialog();
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    void confirmDeletePost(CoteriePostModel model) {
        // A null post shows no dialog; confirming passes the post to DeletePostListener.
        if (model != null) {
            ConfirmDialog dialog = ConfirmDialog.newInstance("确定要删除？");
            dialog.setPositiveListener(new DeletePostListener(this, model));
            dialog.show(getSupportFragmentManager(), "dialog");
        }
    }

    /**
     * Unlike confirmDeletePost there is no null check; the model goes straight to
     * DeleteCommentListener.
     */
    void confirmDeleteComment(PostCommentItemModel model) {
        ConfirmDialog dialog = ConfirmDialog.newInstance("确定要删除？");
        dialog.setPositiveListener(new DeleteCommentListener(this, model));
        dialog.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * Type 1 opens the commenter's home with name and avatar, type 2 opens the replied-to user
     * with name only, and any other type starts the page with no extras.
     */
    void openUserHome(PostCommentItemModel model, final int type) {
        Intent intent = new Intent(this, HomePageActivity.class);
        if (type == 1) {
            intent.putExtra("user_code", model.getUserCode());
            intent.putExtra("user_name", model.getUserName());
            intent.putExtra("user_avatar", model.getHeadImg());
        } else if (type == 2) {
            intent.putExtra("user_code", model.getReply_user_code());
            intent.putExtra("user_name", model.getReply_user_name());
        }

        startActivity(intent);
    }

    /**
     * Created in a field initializer and given to every menu popup this activity opens.
     */
    private PostMenuPopup.PostMenuListener menuListener = new PostDetailMenuListener(this);

    private void showMorePopupWindow(final View view) {
        PostMenuPopup pop = new PostMenuPopup(this, post);
        pop.setListener(menuListener);
        // The popup shows the current post's menu, dropped down under the more button.
        pop.showAsDropDown(moreButton);
    }

    /**
     * Shares the post title, its content prefixed with "帖子分享：", an optional thumbnail and a post
     * page link to the chosen platform.
     */
    void share(SHARE_MEDIA platform, CoteriePostModel post) {
        String title = post.getTitle();
        String text = "帖子分享：" + post.getContent();
        String thumb = "";
        // The thumbnail comes from the first image slot through KeyboardUtils.formatImageUrl; with
        // no first image it stays "".
        if (!TextUtils.isEmpty(post.getImg_path1())) {
            thumb = KeyboardUtils.formatImageUrl(post.getImg_path1());
        }
        // For post id 42 the link is RequestUrl.URL_SHARE_BASE followed by "/share/post/42.htm".
        String target = RequestUrl.URL_SHARE_BASE + "/share/post/" + post.getId() + ".htm";
        ShareHelper helper = new ShareHelper(this);
        helper.shareWithImageUrl(title, text, thumb, target);
        helper.share(platform);
    }


    /**
     * Inner adapter for comment rows; being non-static it reads the activity's post and
     * commentCount when binding each row.
     */
    class CommentAdapter extends ItemListAdapter {
        final PostDetailActivity activity = PostDetailActivity.this;

        public CommentAdapter(Context context, List<PostCommentItemModel> items, int layoutResId) {
            super(context, items, layoutResId);
        }

        @Override
        public void setViewContent(ViewHolder vh, Object item) {
            // Each row item is cast to PostCommentItemModel, so the list must contain only that
            // type.
            bindComment(vh, (PostCommentItemModel) item);
        }

        public void bindComment(ViewHolder vh,
                final PostCommentItemModel item) {
            SimpleDraweeView avatarView = (SimpleDraweeView) vh.findView(R.id.avatar_view);
            if (!TextUtils.isEmpty(item.getHeadImg())) {
                avatarView.setImageURI(Uri.parse(item.getHeadImg()));
            }
            avatarView.setOnClickListener(new CommentOptionClickListener(this, item));

            // Expects a non-null user code on every comment; the current user's own comments get
            // no reply button.
            if (item.getUserCode()
                    .equals(WorkApp.getUserCode())) {
                vh.findView(R.id.comment_reply_button).setVisibility(
                        View.GONE);
            } else {
                vh.findView(R.id.comment_reply_button).setVisibility(
                        View.VISIBLE);
                vh.findView(R.id.comment_reply_button)
                        .setOnClickListener(new CommentReplyClickListener(this, item));
            }

            //Vip
            SimpleDraweeView vipBadgeView = (SimpleDraweeView) vh.findView(R.id.vip_badge_view);
            // The badge is shown only for a non-expired VIP at level 1 (red) or level 2 (blue). Any
            // other case hides it.
            if (!item.isVipExpFlag()) {
                // Every branch sets visibility, so a recycled row never keeps a badge from the
                // comment it showed before.
                if (item.getVipLvl() == 1) {
                    vipBadgeView.setVisibility(View.VISIBLE);

                    ImageRequest request = ImageRequestBuilder
                            .newBuilderWithResourceId(R.drawable.general_vip_red).build();
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setUri(request.getSourceUri())
                            .setAutoPlayAnimations(true)
                            .build();
                    vipBadgeView.setController(controller);

                } else if (item.getVipLvl() == 2) {
                    vipBadgeView.setVisibility(View.VISIBLE);

                    ImageRequest request = ImageRequestBuilder
                            .newBuilderWithResourceId(R.drawable.general_vip_blue).build();
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setUri(request.getSourceUri())
                            .setAutoPlayAnimations(true)
                            .build();
                    vipBadgeView.setController(controller);
                } else {
                    vipBadgeView.setVisibility(View.GONE);
                }
            } else {
                vipBadgeView.setVisibility(View.GONE);
            }

            TextView deleteCommentView = (TextView) vh.findView(R.id.comment_delete_view);
            // The delete label appears only when the comment's author code equals the post
            // author's code.
            if (item.getUserCode().equals(post.getUser_code())) {
                deleteCommentView.setVisibility(View.VISIBLE);
            } else {
                deleteCommentView.setVisibility(View.GONE);
            }
            vh.setText2(R.id.comment_user_name, item.getUserName());
            vh.findView(R.id.comment_user_name).setOnClickListener(new CommentOptionTapListener(this, item));
            // Floors are numbered from the current total: with commentCount 10, floor 1 shows
            // "10楼" and floor 10 shows "1楼".
            vh.setText2(R.id.comment_floor,
                    commentCount + 1 - item.getFloor() + "楼");
            vh.setText2(R.id.comment_time, TimeUtils.getRelativeTime(item
                    .getCreateTime()));

            SpannableString SpanContent = EmojiManager
                    .getInstance().parseExpression(PostDetailActivity.this,
                            item.getContent());

            // Type 0 clears the text first so the append below does not add to a recycled row's
            // old content.
            if (item.getReplyType() == 0) {
                ((TextView) vh.findView(R.id.comment_content)).setText("");
            } else if (item.getReplyType() == 1) {
                // For reply name "Ann" the tip is "回复 Ann : ": indices 0 to 2 cover "回复" in grey,
                // and 3 to 6 cover "Ann" in blue.
                SpannableString SpanTip = new SpannableString("回复 "
                        + item.getReply_user_name() + " : ");
                SpanTip.setSpan(new ForegroundColorSpan(Color
                                .parseColor("#999999")), 0, 2,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                SpanTip.setSpan(new ForegroundColorSpan(Color
                                .parseColor("#00A8D8")), 3, item.getReply_user_name()
                                .length() + 3,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                SpanTip.setSpan(
                        new ForegroundColorSpan(Color.parseColor("#999999")),
                        item.getReply_user_name().length() + 3, item
                                .getReply_user_name().length() + 3,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The name range also gets a click span; LinkMovementMethod is set below so taps
                // reach it.
                SpanTip.setSpan(new CommentUserSpan(
                                this, item), 3, item.getReply_user_name()
                                .length() + 3,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                ((TextView) vh.findView(R.id.comment_content)).setText(SpanTip);
                ((TextView) vh.findView(R.id.comment_content))
                        .setMovementMethod(LinkMovementMethod.getInstance());
            }
            ((TextView) vh.findView(R.id.comment_content))
                    .append(SpanContent);
            // A long press anywhere on the row is handed to CommentLongClickListener with that
            // comment.
            vh.getConvertView().setOnLongClickListener(new CommentLongClickListener(this, item));
        }
    }


}
