/*
 * Shows one coterie as a header (name, post count, introduction, picture, member count) above its
 * post list, and gives the user join, publish, share and menu actions. onCreate reads the coterie
 * id, builds the header and list, then sends a detail request and a first-page post request that
 * both reply through the activity's handler. handleMessage dispatches on msg.what: it stores the
 * detail and binds the header, appends posts, or applies a join or quit result to memberNum and
 * the action bar. The header views must be looked up in onCreate before any reply arrives, because
 * bindDetail and the join and quit branches write to them.
 */
package com.calrenia.xiabanyue.ui.activity.coterie;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.api.CoterieApi;
import com.calrenia.xiabanyue.event.OptionBuilder;
import com.calrenia.xiabanyue.model.coterie.CoteriePostModel;
import com.calrenia.xiabanyue.share.ShareHelper;
import com.calrenia.xiabanyue.ui.BaseActivity;
import com.calrenia.xiabanyue.ui.adapter.ItemListAdapter;
import com.calrenia.xiabanyue.ui.adapter.ViewHolder;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionBar;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionItem;
import com.calrenia.xiabanyue.ui.view.actionbar.SimpleActionItem;
import com.calrenia.xiabanyue.ui.view.popup.ItemActionPopup;
import com.calrenia.xiabanyue.ui.view.pulltorefresh.PullToRefreshBase;
import com.calrenia.xiabanyue.ui.view.pulltorefresh.PullToRefreshListView;
import com.calrenia.xiabanyue.util.TimeUtils;
import com.calrenia.xiabanyue.util.ToastUtils;
import com.calrenia.xiabanyue.volley.RequestUrl;
import com.calrenia.xiabanyue.volley.response.ResponseList;
import com.calrenia.xiabanyue.volley.response.ResponseObject;
import com.calrenia.xiabanyue.volley.response.coterie.CoterieDetailResp;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CoterieDetailActivity extends BaseActivity {
    @ViewInject(R.id.titleView)
    private ActionBar actionBar;

    @ViewInject(R.id.coterie_post_list)
    private PullToRefreshListView listView;

    private PostAdapter postAdapter;
    private View headerView;

    /**
     * Null until the detail reply is handled; bindDetail reads it without a null check, so it runs
     * only from that reply.
     */
    CoterieDetailResp detail;
    /**
     * Falls back to 0 when the starting intent has no "coterie_id" extra.
     */
    int coterieId;

    private TextView nameView;
    private TextView postNumView;
    private TextView introView;
    private SimpleDraweeView picView;
    private TextView memberNumView;

    /**
     * Seeded from the server's user count in bindDetail, then changed by one locally on each join
     * or quit so the header updates without a new request.
     */
    private int memberNum;

    /**
     * First page of posts; sent with a page size of 10.
     */
    int pageNum = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coterie_detail;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Each code carries a different payload type in msg.obj, so each cast is only valid inside
        // its own case.
        switch (msg.what) {
            case 11002:
                ResponseObject<CoterieDetailResp> detailResp = (ResponseObject<CoterieDetailResp>) msg.obj;
                detail = detailResp.data;
                bindDetail();
                break;
            case 11006:
                ResponseList<CoteriePostModel> postResp = (ResponseList<CoteriePostModel>) msg.obj;
                List<CoteriePostModel> list = postResp.data;
                // A null or empty page leaves the list as it is; posts are appended, never
                // replacing earlier pages.
                if (list != null && !list.isEmpty()) {
                    postAdapter.addItems(list);
                    postAdapter.notifyDataSetChanged();
                }
                break;
            case 11003:
                ResponseObject<Boolean> joinResp = (ResponseObject<Boolean>) msg.obj;
                if (joinResp.data) {
                    dismissLoadingDialog();
                    // Pre-increment updates the field before it is shown, e.g. 12 members becomes
                    // 13 in both memberNum and the header.
                    memberNumView.setText("" + ++memberNum);
                    Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
                    // Replaces the text Join action with the publish and detail icons.
                    updateActionBar(true);
                    // Tells EventBus subscribers that membership changed, with selected set to
                    // true for both join and quit.
                    EventBus.getDefault().post(new OptionBuilder().setSelected(true));
                } else {
                    Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
                    // Leaves the Join action in place so the user can try again.
                    updateActionBar(false);
                }
                break;

            case 11004:
                ResponseObject<Boolean> quitResp = (ResponseObject<Boolean>) msg.obj;
                if (quitResp.data) {
                    dismissLoadingDialog();
                    // Pre-decrement mirrors the join case, e.g. 13 members drops to 12.
                    memberNumView.setText("" + --memberNum);
                    Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
                    updateActionBar(false);
                    EventBus.getDefault().post(new OptionBuilder().setSelected(true));
                } else {
                    dismissLoadingDialog();
                    Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
                }
                break;

            // A failed request arrives as a Volley error rather than a response object.
            case 1002:
                showError((com.android.volley.VolleyError) msg.obj);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        coterieId = getIntent().getIntExtra("coterie_id", 0);
        postAdapter = new PostAdapter(this, new ArrayList<CoteriePostModel>(), R.layout.coterie_post_item);
        actionBar.setActionbarTitle(R.string.coterie_detail_title);
        actionBar.setHomeAction(new SimpleActionItem(R.drawable.coterie_menu_close_selector, new FinishClickListener(this)));
        // Inflated with no parent and attached as a list header, so it scrolls with the posts.
        headerView = LayoutInflater.from(this).inflate(R.layout.coterie_header, null);
        nameView = (TextView) headerView.findViewById(R.id.name);
        postNumView = (TextView) headerView.findViewById(R.id.post_num);
        introView = (TextView) headerView.findViewById(R.id.introduction);
        picView = (SimpleDraweeView) headerView.findViewById(R.id.pic);
        memberNumView = (TextView) headerView.findViewById(R.id.member_num);

        listView.setAdapter(postAdapter);
        // Pull gestures are off; further pages can only be requested through the last-item-visible
        // listener.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.getRefreshableView().addHeaderView(headerView);
        listView.setOnItemClickListener(new CoteriePostItemClickListener(this));
        listView.setOnLastItemVisibleListener(new CoteriePostLoadMoreListener(this));
        // The two requests are independent; their replies can arrive in either order, and each has
        // its own case in handleMessage.
        CoterieApi.getInstance().getCoterieDetail(coterieId, handler);
        CoterieApi.getInstance().getCoteriePosts(coterieId, handler, pageNum, 10);
    }

    /**
     * Picks a string resource by Volley error subclass; any other type shows the error's own
     * message.
     */
    private void showError(com.android.volley.VolleyError data) {
        String err;
        if (data instanceof com.android.volley.NetworkError) {
            err = getResources().getString(R.string.error_network);
        } else if (data instanceof com.android.volley.ServerError) {
            err = getResources().getString(R.string.error_server);
        } else if (data instanceof com.android.volley.AuthFailureError) {
            err = getResources().getString(R.string.error_auth_failed);
        } else if (data instanceof com.android.volley.ParseError) {
            err = getResources().getString(R.string.error_parse);
        } else {
            err = data.getMessage();
        }
        ToastUtils.show(this, err);
    }

    /**
     * The popup is anchored under whichever action sits at index 0 of the action bar.
     */
    final void showActionPopup() {
        ItemActionPopup popup = new ItemActionPopup(this);
        popup.setListener(menuListener);
        popup.showAsDropDown(actionBar.getActionAt(0));
    }

    final void share(SHARE_MEDIA platform, CoterieDetailResp detail) {
        String title = detail.getName();
        // Concatenating with "" turns a null introduction into the text "null".
        String content = "" + detail.getIntroduction();
        String imgUrl = "";
        if (!TextUtils.isEmpty(detail.getPic_path())) {
            imgUrl = detail.getPic_path();
        }
        // Builds the share link from the coterie id, e.g. id 42 gives URL_SHARE_BASE followed by
        // "/share/post/42".
        String targetUrl = RequestUrl.URL_SHARE_BASE + "/share/post/" + detail.getId() + "";
        ShareHelper helper = new ShareHelper(this);
        // Content must be set on the helper before share(platform) sends it to the chosen
        // platform.
        helper.shareWithImageUrl(title, content, imgUrl, targetUrl);
        helper.share(platform);
    }

    /**
     * Created during construction, before onCreate runs, and passed to every popup that
     * showActionPopup opens.
     */
    private ItemActionPopup.ItemActionListener menuListener = new CoterieMenuActionListener(this);

    private void updateActionBar(boolean isJoined) {
        // Clearing first keeps repeated calls from stacking duplicate actions.
        actionBar.clearActions();
        if (isJoined) {
            actionBar.addAction(new SimpleActionItem(ActionItem.ActionType.Image,
                    R.drawable.ic_coterie_publish_selector,
                    new CoteriePublishClickListener(this)));
            actionBar.addAction(new SimpleActionItem(ActionItem.ActionType.Image,
                    R.drawable.coterie_detail_action_selector,
                    new CoterieDetailActionClickListener(this)));
        } else {
            actionBar.addAction(new SimpleActionItem(ActionItem.ActionType.Text,
                    R.string.join, new CoterieJoinClickListener(this)));
        }
    }

    private void bindDetail() {
        // Only a value of 1 counts as joined; any other value shows the Join action.
        if (detail.getIs_joined() == 1) {
            updateActionBar(true);
        } else {
            updateActionBar(false);
        }
        nameView.setText(detail.getName());
        // The number is turned into a String because TextView.setText(int) would treat it as a
        // string resource id.
        postNumView.setText("" + detail.getPost_num());
        introView.setText("" + detail.getIntroduction());
        memberNum = detail.getUser_num();
        memberNumView.setText("" + memberNum);
        if (!TextUtils.isEmpty(detail.getPic_path())) {
            picView.setImageURI(Uri.parse(detail.getPic_path()));
        } else {
            picView.setImageURI(Uri.parse("drawable://" + R.drawable.coterie_list_default));
        }
    }

    public void showDialog(final CoterieDetailResp resp) {
        Dialog dialog = new AlertDialog.Builder(this).create();
        View contentView = View.inflate(this, R.layout.dialog_coterie_share, null);
        // The dialog is shown first; its window animation, layout parameters and content are set
        // on the live window afterwards.
        dialog.show();
        dialog.getWindow().setWindowAnimations(R.style.BottomInAnim);
        contentView.findViewById(R.id.tv_title).setVisibility(View.GONE);
        contentView.findViewById(R.id.dialog_bar1).setOnClickListener(new CoterieShareQqClickListener(this, dialog, resp));
        contentView.findViewById(R.id.dialog_bar2).setOnClickListener(new CoterieShareQzoneClickListener(this, dialog, resp));
        contentView.findViewById(R.id.dialog_bar3).setOnClickListener(new CoterieShareWeixinClickListener(this, dialog, resp));
        contentView.findViewById(R.id.dialog_bar4).setOnClickListener(new CoterieShareWeixinCircleClickListener(this, dialog, resp));
        // dialog_bar5 gets no listener here.
        contentView.findViewById(R.id.dialog_bar6).setOnClickListener(new CoterieDialogDismissClickListener(this, dialog));
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        params.y = 0;
        // Offsets the window by half the screen height minus half the content height, e.g. 1920
        // and 400 pixels give y = 960 - 200 = 760.
        params.y += height / 2 - contentView.getHeight() / 2;
        params.width = width;
        window.setAttributes(params);
        // Replaces the alert dialog's default content with the share layout.
        window.setContentView(contentView);
    }

    /**
     * Binds each CoteriePostModel row; setViewContent casts the adapter's untyped items back to
     * the post model.
     */
    private class PostAdapter extends ItemListAdapter {

        public PostAdapter(Context context, List<CoteriePostModel> datas, int layoutResId) {
            super(context, datas, layoutResId);
        }

        @Override
        public void setViewContent(ViewHolder viewHolder, Object object) {
            CoteriePostModel post = (CoteriePostModel) object;
            bindItem(viewHolder, post);
        }

        public void bindItem(ViewHolder holder, CoteriePostModel post) {
            holder.setText2(R.id.coterie_post_name, post.getCoterie_name());
            holder.setFaceText(R.id.title, post.getTitle());
            SimpleDraweeView pic = (SimpleDraweeView) holder.findView(R.id.coterie_post_pic);
            // setBackground exists only from API 16; older devices use setBackgroundDrawable for
            // the same grey placeholder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                pic.setBackground(new ColorDrawable(Color.parseColor("#EBEBEB")));
            } else {
                pic.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#EBEBEB")));
            }
            // Both branches set visibility, because recycled rows may keep the state of an earlier
            // post.
            if (!TextUtils.isEmpty(post.getImg_path1())) {
                pic.setVisibility(View.VISIBLE);
                pic.setImageURI(Uri.parse(post.getImg_path1()));
            } else {
                pic.setVisibility(View.GONE);
            }
            holder.setFaceText(R.id.content, post.getContent());

            holder.setText2(R.id.like_num, "" + post.getLike_num());
            holder.setText2(R.id.comment_num, "" + post.getComment_num());
            // Shows the last updater's name when one is set, otherwise the author's; the time is
            // the update time in both cases.
            if (post.getUpdate_user_name() == null || post.getUpdate_user_name().equals("")) {
                holder.setText2(R.id.user_name, post.getUser_name());
                holder.setText2(R.id.time, "" + TimeUtils.getRelativeTime(post.getUpdate_time()));
            } else {
                holder.setText2(R.id.user_name, post.getUpdate_user_name());
                holder.setText2(R.id.time, "" + TimeUtils.getRelativeTime(post.getUpdate_time()));
            }
        }
    }
}
