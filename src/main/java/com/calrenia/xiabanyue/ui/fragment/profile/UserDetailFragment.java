/*
 * Shows a user's profile details inside a parallax scroll page: description, post count,
 * follow/chat bar, blog pictures, a video entry and received gifts. onActivityCreated reads the
 * UserModel from the arguments and fills in the parts it already holds. It then sends three
 * requests whose replies come back through mHandler into handleMessage, which switches on msg.what
 * to the matching show method and then calls setupHolderLayout again. Following happens in two
 * steps: a tap sends the request, and only the reply flips the local follow state and fan count,
 * which is then posted on the event bus. The gift, photo, post and album click handlers read
 * userModel directly, so they assume the arguments carried a user.
 */
package com.calrenia.xiabanyue.ui.fragment.profile;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.api.GiftApi;
import com.calrenia.xiabanyue.api.PictureApi;
import com.calrenia.xiabanyue.api.UserApi;
import com.calrenia.xiabanyue.api.VideoManager;
import com.calrenia.xiabanyue.event.TextHolder;
import com.calrenia.xiabanyue.util.KeyboardUtils;
import com.calrenia.xiabanyue.util.EventBusHolder;
import com.calrenia.xiabanyue.model.BlogModel;
import com.calrenia.xiabanyue.model.GiftModel;
import com.calrenia.xiabanyue.model.PageModel;
import com.calrenia.xiabanyue.model.UserModel;
import com.calrenia.xiabanyue.model.VideoModel;
import com.calrenia.xiabanyue.photo.ImagePreviewActivity;
import com.calrenia.xiabanyue.ui.activity.UserGiftActivity;
import com.calrenia.xiabanyue.ui.activity.UserPictureActivity;
import com.calrenia.xiabanyue.ui.activity.VideoAlbumActivity;
import com.calrenia.xiabanyue.ui.activity.VideoPlayerActivity;
import com.calrenia.xiabanyue.ui.activity.coterie.UserPostActivity;
import com.calrenia.xiabanyue.ui.view.TextIndicator;
import com.calrenia.xiabanyue.ui.view.parallax.NotifyingScrollView;
import com.calrenia.xiabanyue.ui.view.parallax.ParallaxScrollFragment;
import com.calrenia.xiabanyue.volley.response.GetPictureListResp;
import com.calrenia.xiabanyue.volley.response.ResponseList;
import com.calrenia.xiabanyue.volley.response.ResponseObject;
import com.calrenia.xiabanyue.volley.response.UserGiftResp;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import io.rong.imkit.RongIM;

import java.util.List;

/**
 * 用户详细资料 Fragment
 */
@SuppressWarnings("unused")
public class UserDetailFragment extends ParallaxScrollFragment {

    /**
     * Made visible by both showBlogPics and showVideoEntry, so the album area appears when either
     * pictures or a video exist; tapping it opens the user's picture list through clickPhoto.
     */
    @ViewInject(R.id.fragment_user_detail_album) private View photoAlbumView; // 用户相册界面
    /**
     * Made visible by showVideoEntry, which also gives it a VideoClickListener for the first
     * video.
     */
    @ViewInject(R.id.fragment_name_ppw_album) private View videoAlbumView; // 视频相册界面
    @ViewInject(R.id.fragment_name_ppw_video_icon) private View videoEntryView; // 视频相册入口
    @ViewInject(R.id.fragment_name_ppw_video) private SimpleDraweeView videoThumbView; // 视频相册缩略图
    /**
     * The first two blog thumbnails; showBlogPics fills them and wires them to openBlogPreview at
     * index 0 and 1.
     */
    @ViewInject(R.id.fragment_user_detail_blog_first) private SimpleDraweeView blogPicFirst; // 相册前2张截图
    @ViewInject(R.id.fragment_user_detail_blog_second) private SimpleDraweeView blogPicSecond; // 相册前2张截图
    @ViewInject(R.id.chat_to_follow_layout) private LinearLayout followLayout; // 关注和 聊天布局
    @ViewInject(R.id.chat_to_follow_attention_text) private TextView attentionText; // 关注文本
    @ViewInject(R.id.chat_to_follow_attention_icon) private ImageView attentionIcon; // 关注图标
    /**
     * Holds the inflated gift items added by showGifts, at most three per call.
     */
    @ViewInject(R.id.fragment_user_detail_gift_container) private LinearLayout giftContainer; // 礼物布局
    /**
     * The whole gift section, hidden by handleMessage when the gift reply has no items.
     */
    @ViewInject(R.id.fragment_user_detail_gift) private LinearLayout giftLayout; // 礼物布局
    @ViewInject(R.id.fragment_user_detail_gift_count) private TextView giftCountText; // 礼物数量
    @ViewInject(R.id.fragment_user_detail_description) private TextView descText; // 用户个人简介
    @ViewInject(R.id.fragment_user_detail_post_count) private TextIndicator postIndicator; // 贴子数量

    /**
     * Captured in onCreate and used as the Context for the Intents and inflation in this fragment.
     */
    private Activity hostActivity; // Activity
    /**
     * Read from the arguments in onActivityCreated; toggleAttention changes it in place and posts
     * it on the event bus.
     */
    private UserModel userModel; // 当前展示的用户
    /**
     * Assigned in onActivityCreated before any request is sent, so each reply branch in
     * handleMessage can pass it to setupHolderLayout.
     */
    private View rootView; // 根视图

    /**
     * 新建界面
     * 
     * @param position 要展示的位置
     * @param userModel 用户信息
     * @return fragment 新实例
     */
    public static UserDetailFragment newInstance(int position, UserModel userModel) {
        // The keys "position" and "userModel" are read back in onActivityCreated; the user travels
        // as a Serializable.
        UserDetailFragment fragment = new UserDetailFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putSerializable("userModel", userModel);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds one URL per blog in list order and opens the image previewer at the given index. For
     * example, three blogs and position 1 give a three-URL array, and the preview starts on the
     * second picture.
     */
    void openBlogPreview(int position, List<BlogModel> blogList) {
        // 相片浏览器
        String[] urls = new String[blogList.size()];
        for (int i = 0; i < urls.length; i++) {
            BlogModel blog = blogList.get(i);
            urls[i] = blog.getBlogPic();
        }
        Intent intent = new Intent(hostActivity, ImagePreviewActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("urls", urls);
        startActivity(intent);
    }

    /**
     * Writes the page total into the label, e.g. a total of 12 gives "礼物(12)"; a null page leaves
     * the label unchanged.
     */
    private void showGiftCount(PageModel page) {
        if (page != null) {
            giftCountText.setText("礼物(" + page.total + ")");
        }
    }

    private void showDescription(UserModel userModel) {
        if (userModel != null) {
            descText.setText(userModel.getUserDesc());
        }
    }

    /**
     * Only the video path reaches the player, under the "video" extra; the thumbnail path is just
     * logged.
     */
    void playVideo(VideoModel video) {
        LogUtils.d("filePath ============ " + video.getThumbnailPath());
        Intent intent = new Intent(hostActivity, VideoPlayerActivity.class);
        intent.putExtra("video", video.getVideoPath());
        startActivity(intent);
    }

    /**
     * A null or empty list leaves the album area untouched. With two or more blogs both thumbnails
     * are shown with the first two pictures; with one blog, only the first thumbnail is made
     * visible. A blog with an empty picture URL leaves its view's image as it was.
     */
    private void showBlogPics(final List<BlogModel> blogList) {
        if (blogList == null || blogList.isEmpty()) {
            return;
        }
        // 显示相册区域
        photoAlbumView.setVisibility(View.VISIBLE);
        BlogModel blog;
        if (blogList.size() >= 2) {
            blogPicFirst.setVisibility(View.VISIBLE);
            blogPicSecond.setVisibility(View.VISIBLE);
            // 第一张
            blog = blogList.get(0);
            if (!TextUtils.isEmpty(blog.getBlogPic())) {
                blogPicFirst.setImageURI(Uri.parse(blog.getBlogPic()));
            }
            // 第二张
            blog = blogList.get(1);
            if (!TextUtils.isEmpty(blog.getBlogPic())) {
                blogPicSecond.setImageURI(Uri.parse(blog.getBlogPic()));
            }
        } else {
            blogPicFirst.setVisibility(View.VISIBLE);
            // 第一张
            blog = blogList.get(0);
            if (!TextUtils.isEmpty(blog.getBlogPic())) {
                blogPicFirst.setImageURI(Uri.parse(blog.getBlogPic()));
            }
        }
        // Both listeners receive the whole list rather than just the shown items, so the preview
        // can page through every blog.
        blogPicFirst.setOnClickListener(new FirstBlogClickListener(this, blogList));
        blogPicSecond.setOnClickListener(new SecondBlogClickListener(this, blogList));
    }

    /**
     * Icon, label and text color all come from one flag, so the three always agree.
     */
    private void updateAttentionButton(boolean isAttention) {
        attentionIcon.setImageResource(isAttention ? R.drawable.has_attention_icon : R.drawable.not_attention_icon);
        attentionText.setText(isAttention ? "已关注" : "关注");
        attentionText.setTextColor(isAttention ? getResources().getColor(R.color.user_profile_attention_color) : getResources()
                .getColor(R.color.user_profile_follow_color));
    }

    /**
     * Runs after the follow reply arrives. If isAttend is 1 or 3 it becomes 0 and the fan count
     * drops by one; otherwise it becomes 1 and the count rises by one. For example, 1 with 10 fans
     * gives 0 with 9. The test matches requestAttention, so isAttend must not change between the
     * request and its reply.
     */
    private void toggleAttention() {
        if (userModel != null) {
            int fans = userModel.getFansCount();
            if (userModel.getIsAttend() == 1 || userModel.getIsAttend() == 3) {
                updateAttentionButton(false);
                userModel.setIsAttend(0);
                // 修改粉丝数量
                userModel.setFansCount(--fans);
            } else {
                updateAttentionButton(true);
                userModel.setIsAttend(1);
                // 修改粉丝数量
                userModel.setFansCount(++fans);
            }
            // The same mutated model is posted, so UserProfileFragment.onEvent can redraw its
            // header, fan count included, when the user code matches.
            EventBusHolder.getInstance().post(userModel);
        }
    }

    /**
     * The title reads, for example, "帖子(5)" for five posts.
     */
    private void showPostCount(UserModel userModel) {
        postIndicator.setTitle("帖子(" + userModel.getPostCount() + ")");
    }

    /**
     * Does nothing for a null or empty list. Otherwise only the first video supplies the thumbnail
     * and the click target. The album area is revealed here as well, so it shows even when no blog
     * pictures arrived.
     */
    private void showVideoEntry(List<VideoModel> videoList) {
        if (videoList == null || videoList.isEmpty()) {
            return;
        }
        VideoModel video = videoList.get(0); // 只显示第一个视频
        if (!TextUtils.isEmpty(video.getThumbnailPath())) {
            videoThumbView.setImageURI(Uri.parse(video.getThumbnailPath()));
        }
        photoAlbumView.setVisibility(View.VISIBLE);
        videoAlbumView.setVisibility(View.VISIBLE);
        videoAlbumView.setOnClickListener(new VideoClickListener(this, video));
        videoEntryView.setVisibility(View.VISIBLE);
    }

    /**
     * Sends 0 (unfollow) when the user already counts as followed (isAttend 1 or 3) and 1 (follow)
     * otherwise. The loading dialog stays up until the reply reaches handleMessage.
     */
    private void requestAttention(UserModel userModel) {
        showLoadingDialog("正在操作...");

        int attentType = 1;
        if (userModel.getIsAttend() == 1 || userModel.getIsAttend() == 3) {
            attentType = 0;
        }
        UserApi.getInstance().attentionUser(userModel.getUserCode(), attentType, mHandler);
    }

    /**
     * Inflates gift items into giftContainer, each with the same left margin taken from resources.
     * For example, five gifts show only the first three. A null or empty list hides the container
     * instead.
     */
    private void showGifts(List<GiftModel> giftList) {
        int margin = hostActivity.getResources().getDimensionPixelOffset(R.dimen.item_feed_content_gift_item_margin);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = margin;
        if (giftList == null || giftList.isEmpty()) {
            giftContainer.setVisibility(View.GONE);
        } else {
            List<GiftModel> subList = giftList;
            if (subList.size() > 3) {
                // subList is a view backed by the original list and is only read here.
                subList = subList.subList(0, 3);
            }
            for (GiftModel gift : subList) {
                View giftView = LayoutInflater.from(hostActivity).inflate(R.layout.item_account_gift, null);
                SimpleDraweeView avatarView = (SimpleDraweeView) giftView.findViewById(R.id.item_account_detail_avatar);
                TextView nameText = (TextView) giftView.findViewById(R.id.item_account_detail_name);
                if (!TextUtils.isEmpty(gift.getPicPath())) {
                    avatarView.setImageURI(Uri.parse(gift.getPicPath()));
                }
                nameText.setText(gift.getName());
                giftContainer.addView(giftView, params);
            }
            giftContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies the same 1-or-3 rule as toggleAttention to set the button when the screen loads.
     */
    private void refreshAttentionState(UserModel userModel) {
        if ((userModel.getIsAttend() == 1) || (userModel.getIsAttend() == 3)) {
            updateAttentionButton(true);
        } else {
            updateAttentionButton(false);
        }
    }

    /**
     * The follow/chat bar is hidden on the viewer's own profile.
     */
    private void updateFollowLayout(UserModel userModel) {
        if (!UserApi.getInstance().isCurrentUser(userModel.getUserCode())) {
            followLayout.setVisibility(View.VISIBLE);
        } else {
            followLayout.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.chat_to_follow_attention_btn})
    public void clickAttention(View attentionLayout) {
        if (userModel != null) {
            requestAttention(userModel);
        }
    }

    @OnClick({R.id.chat_to_follow_chat_item})
    public void clickChat(View chatLayout) {
        // Starting a private chat needs the RongIM instance, its client and a user; if any of them
        // is null the tap does nothing.
        if ((userModel != null) && (RongIM.getInstance() != null) && (RongIM.getInstance().getRongIMClient() != null)) {
            RongIM.getInstance().startPrivateChat(hostActivity, userModel.getUserCode(), userModel.getName());
        }
    }

    @OnClick({R.id.fragment_user_detail_gift_album})
    public void clickGift(View giftLayout) {
        // The gift, picture and post screens all receive the user under the "user_code" extra.
        Intent intent = new Intent(hostActivity, UserGiftActivity.class);
        intent.putExtra("user_code", userModel.getUserCode());
        startActivity(intent);
    }

    @OnClick({R.id.fragment_user_detail_album})
    public void clickPhoto(View photoLayout) {
        Intent intent = new Intent(hostActivity, UserPictureActivity.class);
        intent.putExtra("user_code", userModel.getUserCode());
        startActivity(intent);
    }

    @OnClick({R.id.fragment_user_detail_post_count})
    public void clickPost(View post) {
        Intent intent = new Intent(hostActivity, UserPostActivity.class);
        intent.putExtra("user_code", userModel.getUserCode());
        startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_user_detail;
    }

    /**
     * Each reply branch updates its own section and then calls setupHolderLayout with the padding
     * from dpToPx(getActivity(), 48), so the holder layout is redone after every content change.
     * Codes without a case change nothing.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        int paddingPx = KeyboardUtils.dpToPx(getActivity(), 48);
        switch (msg.what) {
            case 3004: {
                ResponseObject response = (ResponseObject) msg.obj;
                List<GiftModel> giftList = ((UserGiftResp) response.data).getList();
                // When there are no gifts the whole gift section is hidden, and neither the count
                // nor the items are drawn.
                if ((giftList == null) || giftList.isEmpty()) {
                    giftLayout.setVisibility(View.GONE);
                } else {
                    showGiftCount(((UserGiftResp) response.data).getPage());
                    showGifts(giftList); // 显示3个
                }
                setupHolderLayout(rootView, paddingPx);
                break;
            }
            case 9005: {
                // The video reply's data list goes straight to showVideoEntry, which handles null
                // and empty lists itself.
                ResponseList videoResp = (ResponseList) msg.obj;
                showVideoEntry(videoResp.data);
                setupHolderLayout(rootView, paddingPx);
                break;
            }
            case 8003: {
                // The blog picture list arrives wrapped in a ResponseObject whose data is a
                // GetPictureListResp.
                GetPictureListResp blogResp = (GetPictureListResp) ((ResponseObject) msg.obj).data;
                showBlogPics(blogResp.getList());
                setupHolderLayout(rootView, paddingPx);
                break;
            }
            case 7001: {
                // Closes the dialog opened by requestAttention, then flips the local follow state
                // through toggleAttention.
                dismissLoadingDialog();
                ResponseObject response = (ResponseObject) msg.obj;
                toggleAttention();
                setupHolderLayout(rootView, paddingPx);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // pagePosition and scrollView are set here, and scrollView is assigned before
        // setupScrollListener is called.
        pagePosition = getArguments().getInt("position");
        scrollView = (NotifyingScrollView) getView().findViewById(R.id.fragment_scroll_view);
        setupScrollListener();
        rootView = getView();
        Bundle bundle = getArguments();
        if (bundle != null) {
            userModel = (UserModel) bundle.getSerializable("userModel");
            if (userModel != null) {
                // Each of the three requests replies into mHandler, and each reply is handled on
                // its own in handleMessage.
                VideoManager.getInstance().getUserVideos(userModel.getUserCode(), mHandler);
                PictureApi.getInstance().getUserPictures(1, userModel.getUserCode(), mHandler);
                GiftApi.getInstance().loadUserGifts(1, 1, userModel.getUserCode(), mHandler);

                // 当前基本信息数据
                showDescription(userModel);
                // These four calls use only the model from the arguments, so they run before any
                // reply arrives.
                showPostCount(userModel);
                updateFollowLayout(userModel);
                refreshAttentionState(userModel);
            }
        }
    }

    @OnClick({R.id.fragment_name_ppw_image_album})
    public void onClickImageAlbum(View v) {
        Intent intent = new Intent(hostActivity, UserPictureActivity.class);
        intent.putExtra("user_code", userModel.getUserCode());
        startActivity(intent);
    }

    /**
     * Only the viewer's own profile opens the video album; for other users the tap does nothing.
     */
    @OnClick({R.id.fragment_name_ppw_album})
    public void onClickVideoAlbum(View v) {
        if (UserApi.getInstance().isCurrentUser(userModel.getUserCode())) {
            Intent intent = new Intent(hostActivity, VideoAlbumActivity.class);
            intent.setAction("android.intent.action.album");
            startActivity(intent);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here pairs with unregistering in onDestroy, and it is what lets
        // onEventMainThread receive TextHolder events.
        hostActivity = getActivity();
        EventBusHolder.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHolder.getInstance().unregister(this);
    }

    /**
     * 更新个人简介
     * 
     * @param event
     */
    public void onEventMainThread(TextHolder event) {
        // The event text replaces whatever showDescription set from the user model.
        descText.setText(event.getText());
    }

}
