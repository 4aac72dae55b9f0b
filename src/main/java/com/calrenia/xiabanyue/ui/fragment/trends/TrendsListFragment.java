package com.calrenia.xiabanyue.ui.fragment.trends;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.NetworkError;
import com.android.volley.ServerError;
import com.android.volley.AuthFailureError;
import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.calrenia.xiabanyue.api.MessageApi;
import com.calrenia.xiabanyue.api.MomentApi;
import com.calrenia.xiabanyue.api.TopicManager;
import com.calrenia.xiabanyue.event.PulseEvent;
import com.calrenia.xiabanyue.model.MessageModel;
import com.calrenia.xiabanyue.model.PageModel;
import com.calrenia.xiabanyue.model.TopicModel;
import com.calrenia.xiabanyue.model.TrendsModel;
import com.calrenia.xiabanyue.share.ShareHelper;
import com.calrenia.xiabanyue.ui.BaseFragment2;
import com.calrenia.xiabanyue.ui.activity.HomePageActivity;
import com.calrenia.xiabanyue.ui.activity.trends.TrendsActivity;
import com.calrenia.xiabanyue.ui.activity.trends.TrendsDetailActivity;
import com.calrenia.xiabanyue.ui.adapter2.TrendsAdapter;
import com.calrenia.xiabanyue.ui.view.materialrefresh.MaterialRefreshLayout;
import com.calrenia.xiabanyue.util.EventBusHolder;
import com.calrenia.xiabanyue.util.ToastUtils;
import com.calrenia.xiabanyue.volley.RequestUrl;
import com.calrenia.xiabanyue.volley.response.ResponseList;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

import com.calrenia.xiabanyue.R;

/**
 * List of hot moments with a topic header and an optional unread-reply banner. It also handles the
 * praise, avatar, comment and more actions from TrendsAdapter rows.
 */
public class TrendsListFragment extends BaseFragment2 implements AdapterView.OnItemClickListener,TrendsAdapter.TrendsActionListener {
    @ViewInject(R.id.refresh_layout)
    private MaterialRefreshLayout refreshLayout;

    @ViewInject(R.id.list)
    private ListView listView;

    private TrendsAdapter adapter;
    /**
     * Cached in onCreate. The share code, the more dialog and the banner listeners all read it.
     */
    Activity activity;
    LinearLayout headerView;

    private TextView replyCountView;
    private SimpleDraweeView avatarView;
    /**
     * Inflated once in initView. It is added to headerView when there are unread replies and
     * removed when they are cleared.
     */
    View bannerView;

    /**
     * 1-based page of hot moments. Page 1 means a full reload and anything larger means an append;
     * finishRefresh also reads this value.
     */
    int page = 1;

    public TrendsListFragment() {
    }

    public static TrendsListFragment newInstance() {
        TrendsListFragment fragment = new TrendsListFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }
    /**
     * Shows a toast for a failed request and stops whichever refresh indicator is running. It
     * returns early when the fragment is detached, because getResources would throw.
     */
    private void showError(VolleyError error) {
        if (!isAdded()) {
            return;
        }
        String hint = "";
        // Each known error class has its own string resource. Any other error falls back to its
        // own message.
        if (error instanceof NetworkError) {
            hint = getResources().getString(R.string.error_network_exception);
        } else if (error instanceof ServerError) {
            hint = getResources().getString(R.string.error_server_exception);
        } else if (error instanceof AuthFailureError) {
            hint =  getResources().getString(R.string.error_auth_error);
        } else if (error instanceof ParseError) {
            hint = getResources().getString(R.string.error_parser_exception);
        } else {
            hint = error.getMessage();
        }

        ToastUtils.show(getActivity(), hint);
        finishRefresh();
    }

    private void bindTopic(TopicModel topicModel, TextView topicView) {
        topicView.setText(topicModel.getName());
        String color = topicModel.getColor();
        // Colors are accepted with or without the leading '#', so "ff6600" becomes "#ff6600".
        // parseColor throws IllegalArgumentException on any string it cannot read.
        if (!color.startsWith("#")) {
            color = "#" + color;
        }
        int textColor = Color.parseColor(color);
        topicView.setTextColor(textColor);
        topicView.setOnClickListener(new TopicClickListener(this,topicModel));
    }

    private void bindTopics(ResponseList<TopicModel> response) {
        // Only the first three topics are shown. A slot with no topic keeps whatever it showed
        // before.
        listView.scrollTo(0, 0);
        List<TopicModel> topics = response.data;
        // A null list counts as empty, and the size checks keep get() in range.
        int size = topics != null ? topics.size() : 0;
        if (size > 0 && topics.get(0) != null) {
            bindTopic(topics.get(0), (TextView) headerView.findViewById(R.id.topic_one));
        }
        if (size > 1 && topics.get(1) != null) {
            bindTopic(topics.get(1), (TextView) headerView.findViewById(R.id.topic_two));
        }
        if (size > 2 && topics.get(2) != null) {
            bindTopic(topics.get(2), (TextView) headerView.findViewById(R.id.topic_three));
        }
        headerView.findViewById(R.id.topic_more).setOnClickListener(new TopicListClickListener(this));
    }

    /**
     * A moment with a video file shares the video and its thumbnail. Any other moment shares its
     * first photo, or an empty image URL when it has no photos.
     */
    void share(SHARE_MEDIA medium, TrendsModel trendsModel){
        String title = activity.getResources().getString(R.string.app_name);
        String desc = trendsModel.getContent();
        String imgUrl = "";
        if (trendsModel.getPhotos() != null && trendsModel.getPhotos().length > 0) {
            imgUrl = trendsModel.getPhotos()[0];
        }

        // For id 42 this gives URL_SHARE_BASE + "/share/momentpage/42.htm".
        String shareUrl = RequestUrl.URL_SHARE_BASE + "/share/momentpage/" + trendsModel.getId() + ".htm";

        String videoThumbnail = trendsModel.getVideoThumbnail();
        String videoFile = trendsModel.getVideoFile();

        ShareHelper helper = new ShareHelper(activity);
        if (!TextUtils.isEmpty(videoFile)) {
            helper.shareVideo(title, desc, videoThumbnail, videoFile, shareUrl);
        } else {
            helper.shareWithImageUrl(title, desc, imgUrl, shareUrl);
        }
        helper.share(medium);
    }

    /**
     * Runs only when the host is TrendsActivity. Nothing is added unless there is at least one
     * unread reply and a last message.
     */
    private void refreshMessageBanner() {
        if (activity != null && activity instanceof TrendsActivity) {
            long unread = MessageApi.getInstance().getUnreadCount(new int[]{66});
            MessageModel message = MessageApi.getInstance().getLastMessage(new int[]{66});
            if (unread <= 0 || message == null) {
                return;
            }
            // For example, 3 unread replies give "3条新回复".
            replyCountView.setText(unread + "条新回复");
            // Without a sender URL the avatar keeps its previous image.
            if (!TextUtils.isEmpty(message.getSendUrl())) {
                Uri uri = Uri.parse(message.getSendUrl());
                avatarView.setImageURI(uri);
            }
            headerView.addView(bannerView);
        }
    }

    /**
     * Updates the model and the row at once, before the server answers. The model is changed in
     * place, so the adapter shows the new count when the row is rebound; 5 praises become 6.
     */
    private void praise(View view, TrendsModel trendsModel) {
        MomentApi.getInstance().likeMoment(trendsModel.getId(), mHandler);
        trendsModel.setPraiseNum(trendsModel.getPraiseNum() + 1);
        trendsModel.setIsPraised(1);
        TextView textView = (TextView) view;
        Drawable drawable = getActivity().getResources().getDrawable(R.drawable.ic_praise_new);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(drawable, null, null, null);
        textView.setText(String.valueOf(trendsModel.getPraiseNum()));
    }

    /**
     * Page 1 replaces the list. Later pages append only when the page total is above zero;
     * otherwise a toast says everything is loaded.
     */
    private void onTrendsLoaded(ResponseList<TrendsModel> response) {
        PageModel page1 = response.page;
        if (page == 1) {
            adapter.clear();
            adapter.addData(response.data);
            adapter.notifyDataSetChanged();
        } else {
            if (page1.getTotal() > 0) {
                adapter.addData(response.data);
                adapter.notifyDataSetChanged();
            } else {
                ToastUtils.show(getContext(), "已经全部加载完成");
            }
        }

        // This must run after the branch above with page unchanged, because finishRefresh picks
        // the indicator from page.
        finishRefresh();
    }

    /**
     * The hot topics are reloaded with every page request, load-more included.
     */
    final void loadTrends() {
        TopicManager.getInstance().loadHotTopics(mHandler);
        MomentApi.getInstance().getHotMoments(page,mHandler);
    }

    /**
     * Mirror of praise: it lowers the count, clears the flag and swaps back to the plain icon,
     * e.g. 6 becomes 5.
     */
    private void unpraise(View view, TrendsModel trendsModel) {
        MomentApi.getInstance().unlikeMoment(trendsModel.getId(), mHandler);
        trendsModel.setPraiseNum(trendsModel.getPraiseNum() - 1);
        trendsModel.setIsPraised(0);

        TextView textView = (TextView) view;
        Drawable drawable = getActivity().getResources().getDrawable(R.drawable.ic_praise);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(drawable, null, null, null);
        textView.setText(String.valueOf(trendsModel.getPraiseNum()));
    }

    /**
     * Page 1 comes from pull-to-refresh and later pages from load-more, so each case stops its own
     * indicator.
     */
    private void finishRefresh(){
        if(page==1) {
            refreshLayout.finishRefresh();
        }else {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onPraiseClick(View view, TrendsModel trendsModel) {
        // Only 1 counts as praised. Any other value leads to praise.
        if (trendsModel.getIsPraised() == 1) {
            unpraise(view, trendsModel);
        } else {
            praise(view, trendsModel);
        }
    }

    @Override
    public void onAvatarClick(TrendsModel trendsModel) {
        Intent intent = new Intent(getActivity(), HomePageActivity.class);
        intent.putExtra("user_code", trendsModel.getUserCode());
        intent.putExtra("user_name", trendsModel.getUserName());
        intent.putExtra("user_avatar", trendsModel.getAvatar());
        startActivity(intent);
    }

    @Override
    public void onCommentClick(TrendsModel trendsModel) {
        Intent intent = new Intent(getActivity(), TrendsDetailActivity.class);
        intent.putExtra("trends_model", trendsModel);
        intent.putExtra("action", "comment");
        startActivity(intent);
    }

    @Override
    public void onMoreClick(TrendsModel trendsModel) {
        showMoreDialog(trendsModel);
    }
    /**
     * Share dialog for one moment, with the timeline button hidden. The dialog is shown before its
     * content is set, and the window is stretched to the full screen width.
     */
    public void showMoreDialog(TrendsModel trendsModel) {
        Dialog dialog = new AlertDialog.Builder(activity).create();
        View contentView = View.inflate(activity, R.layout.fragment_trends_more_dialog, null);

        dialog.show();
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.pop_menu_anim_style);
        contentView.findViewById(R.id.btn_share_timeline).setVisibility(View.GONE);
        contentView.findViewById(R.id.btn_share_qq).setOnClickListener(new ShareQqActionListener(this,dialog,trendsModel));
        contentView.findViewById(R.id.btn_share_qzone).setOnClickListener(new ShareQzoneActionListener(this,dialog, trendsModel));
        contentView.findViewById(R.id.btn_share_weixin).setOnClickListener(new ShareWeixinActionListener(this,dialog, trendsModel));
        contentView.findViewById(R.id.btn_share_weixin_circle).setOnClickListener(new ShareWeixinCircleActionListener(this,dialog,trendsModel));
        contentView.findViewById(R.id.btn_share_cancel).setOnClickListener(new CancelDialogListener(this,dialog));

        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        params.y = 0;
        params.y = params.y + height / 2 - contentView.getHeight() / 2;
        params.width = width;
        window.setAttributes(params);
        window.setContentView(contentView);
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_trends;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        LogUtils.d("what:" + msg.what);
        // 1002 carries an error object, 10001 and 10014 carry a page of moments, and 11001 carries
        // the hot topics. The casts rely on the sender putting the matching type in obj.
        switch (msg.what){
            case 1002:
                showError((VolleyError) msg.obj);
                break;
            case 10001:
            case 10014:
                onTrendsLoaded((ResponseList<TrendsModel>) msg.obj);
                break;
            case 11001:
                bindTopics((ResponseList<TopicModel>) msg.obj);
                break;
        }
    }

    @Override
    protected void initView() {
        // The guard keeps a repeated initView from registering this fragment twice.
        if (!EventBusHolder.getInstance().isRegistered(this)) {
            EventBusHolder.getInstance().register(this);
        }
        // The banner and its views must exist before refreshMessageBanner uses them below.
        bannerView = LayoutInflater.from(activity).inflate(R.layout.trends_notify_item, null);
        bannerView.findViewById(R.id.container).setOnClickListener(new MessageBannerClickListener(this));
        headerView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.activity_topic_header, null);

        replyCountView = (TextView) bannerView.findViewById(R.id.reply_count);
        avatarView = (SimpleDraweeView) bannerView.findViewById(R.id.avatar);
        adapter = new TrendsAdapter(getActivity());
        adapter.setActionListener(this);//设置事件监听器
        adapter.setShowUserInfo(true);
        // The header is added before setAdapter, because older Android versions throw when a
        // header is added after the adapter is set.
        listView.addHeaderView(headerView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        refreshLayout.setLoadMore(true);
        refreshLayout.setMaterialRefreshListener(new TrendsRefreshListener(this));
        refreshMessageBanner();
        refreshLayout.startRefresh();
        loadTrends();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }
    @Override
    public void onDestroy() {
        // Pairs with the registration in initView.
        EventBusHolder.getInstance().unregister(this);
        super.onDestroy();
    }

    /**
     * Any change to moments, comments or praises reloads from page 1. The clean-notify event
     * removes the reply banner, and null tags are ignored.
     */
    public void onEvent(String tag) {
        if (tag != null) {
            LogUtils.d("event:" + tag);
            if (tag.equals("event_trends_publish")
                    || tag.equals("event_trends_delete")
                    || tag.equals("event_comment_publish")
                    || tag.equals("event_comment_delete")
                    || tag.equals("event_praise_publish")
                    || tag.equals("event_praise_delete")
                    ) {
                page = 1;
                loadTrends();
            }

            if (tag.equals("event_trends_clean_notify")) {
                headerView.removeView(bannerView);
            }
        }
    }

    public void onEventMainThread(PulseEvent o) {
        refreshMessageBanner();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With a header view the list wraps the adapter. The header row then yields null, and the
        // check below skips it.
        TrendsModel model = (TrendsModel)parent.getItemAtPosition(position);
        LogUtils.d("position:" + position);
        if (model != null) {
            LogUtils.d(model.toString());
            Intent intent = new Intent(getActivity(), TrendsDetailActivity.class);
            intent.putExtra("trends_model", model);
            startActivity(intent);
        }
    }
}
