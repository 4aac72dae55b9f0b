/*
 * Lists one user's posts, ten per page, in a pull-to-refresh list. The user comes from the
 * "user_code" extra or, when that is empty, from WorkApp, and whether it is the current user picks
 * the title. onCreate requests page 1 and attaches item-click and last-item-visible listeners.
 * handleMessage appends each returned page to the adapter, and on error it shows a toast and steps
 * page back by one when past page 1.
 */
package com.calrenia.xiabanyue.ui.activity.coterie;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.api.CoterieApi;
import com.calrenia.xiabanyue.api.UserApi;
import com.calrenia.xiabanyue.model.coterie.CoteriePostModel;
import com.calrenia.xiabanyue.ui.BaseActivity;
import com.calrenia.xiabanyue.ui.adapter.ItemListAdapter;
import com.calrenia.xiabanyue.ui.adapter.ViewHolder;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionBar;
import com.calrenia.xiabanyue.ui.view.actionbar.SimpleActionItem;
import com.calrenia.xiabanyue.ui.view.pulltorefresh.PullToRefreshListView;
import com.calrenia.xiabanyue.util.TimeUtils;
import com.calrenia.xiabanyue.util.ToastUtils;
import com.calrenia.xiabanyue.volley.response.ResponseList;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户发表的帖子列表
 */
public class UserPostActivity extends BaseActivity {

    @ViewInject(R.id.custom_actionbar)
    private ActionBar actionBar;

    @ViewInject(R.id.listView_post)
    private PullToRefreshListView listView;
    private PostListAdapter adapter;

    String userCode;
    /**
     * The 1-based page last requested. Each request asks for 10 posts.
     */
    int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_post;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        userCode = getIntent().getStringExtra("user_code");
        // A missing or empty extra falls back to WorkApp's user code.
        if (TextUtils.isEmpty(userCode)) {
            userCode = WorkApp.getUserCode();
        }

        adapter = new PostListAdapter(this, new ArrayList<CoteriePostModel>(), R.layout.list_item_post);

        // "我的帖子" is shown for the current user's own list and "TA的帖子" for anyone else's.
        if (UserApi.getInstance().isCurrentUser(userCode)) {
            actionBar.setActionbarTitle("我的帖子");
        } else {
            actionBar.setActionbarTitle("TA的帖子");
        }
        actionBar.setHomeAction(new SimpleActionItem(R.drawable.general_titlebar_back_icon,
                new UserPostBackClickListener(this)));

        listView = (PullToRefreshListView) findViewById(R.id.listView_post);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new UserPostItemClickListener(this));
        listView.setOnLastItemVisibleListener(new UserPostLoadMoreListener(this));

        // First page request. The reply comes back to handleMessage as 11012 or 1002.
        CoterieApi.getInstance().getUserPosts(handler, userCode, page, 10);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            default:
                break;

        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {

            case 1002:
                // An error shows a toast and gives back a load-more page; rows already loaded stay
                // in the list.
                showError((com.android.volley.VolleyError) msg.obj);
                // Page never drops below 1. For example, a failed request for page 3 leaves page
                // at 2, the last page that loaded.
                if (page > 1) {
                    page--;
                }
                break;

            case 11012:
                List<CoteriePostModel> result = (List<CoteriePostModel>) ((ResponseList<CoteriePostModel>) msg.obj).data;
                // Pages are appended, never replaced. A null or empty page adds nothing, so
                // reaching the end leaves the list unchanged.
                if (result != null && !result.isEmpty()) {
                    adapter.addItems(result);
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    private void showError(com.android.volley.VolleyError error) {
        // Only two messages are used: network and parse errors get the network text, and server,
        // auth and all other errors get the server text.
        String s = error instanceof com.android.volley.NetworkError ? "世界上最遥远的距离是网络异常，请检查您的网络~"
                : error instanceof com.android.volley.ServerError ? "服务器开小差咯，请稍后刷新页面~"
                : error instanceof com.android.volley.AuthFailureError ? "服务器开小差咯，请稍后刷新页面~"
                : error instanceof com.android.volley.ParseError ? "世界上最遥远的距离是网络异常，请检查您的网络~"
                : "服务器开小差咯，请稍后刷新页面~";
        ToastUtils.show(this, s);
    }

    /**
     * Adapter over CoteriePostModel items. It casts each item and binds it into the list_item_post
     * row.
     */
    private class PostListAdapter extends ItemListAdapter {

        public PostListAdapter(Context context, List<CoteriePostModel> items, int layoutResId) {
            super(context, items, layoutResId);
        }

        @Override
        public void setViewContent(ViewHolder holder, Object item) {
            bindItem(holder, ((CoteriePostModel) item));
        }

        public void bindItem(ViewHolder holder, CoteriePostModel item) {
            holder.setText2(R.id.list_item_post_textView_coterie_name, item.getCoterie_name());
            holder.setFaceText(R.id.list_item_post_textView_title, item.getTitle());

            SimpleDraweeView imageView = (SimpleDraweeView) holder.findView(R.id.list_item_post_simpleDraweeView);
            // setBackground exists from API 16, so older versions use setBackgroundDrawable with
            // the same grey placeholder.
            if ((Build.VERSION.SDK_INT >= 16)) {
                imageView.setBackground(new ColorDrawable(Color.parseColor("#EBEBEB")));
            } else {

                imageView.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#EBEBEB")));
            }
            // Only the first image path is shown. A null or empty path hides the image view.
            if (item.getImg_path1() != null && !item.getImg_path1().equals("")) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageURI(Uri.parse(item.getImg_path1()));
            } else {
                imageView.setVisibility(View.GONE);
            }

            holder.setFaceText(R.id.list_item_post_textView_content, item.getContent());
            // Counts are turned into text by concatenation with an empty string.
            holder.setText2(R.id.list_item_post_textView_zan, "" + item.getLike_num());
            holder.setText2(R.id.list_item_post_textView_storey, "" + item.getComment_num());
            // 优先显示最后更新人信息，（没人参与的话，就是发帖人信息）
            if (item.getUpdate_user_name() != null && !item.getUpdate_user_name().equals("")) {
                holder.setText2(R.id.list_item_post_textView_username, item.getUpdate_user_name());
                holder.setText2(R.id.list_item_post_textView_create_time, "参与时间" + TimeUtils.getRelativeTime(item.getUpdate_time()));
            } else {
                holder.setText2(R.id.list_item_post_textView_username, item.getUser_name());
                holder.setText2(R.id.list_item_post_textView_create_time,  "发帖时间" + TimeUtils.getRelativeTime(item.getUpdate_time()));
            }
        }
    }

}
