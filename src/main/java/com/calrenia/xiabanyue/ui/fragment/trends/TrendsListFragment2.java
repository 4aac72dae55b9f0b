/*
 * Shows a paged list of moments from MomentApi.getDistanceMoments, with a header row for unread
 * replies and per-item praise, comment, avatar and share actions. initView wires the ListView,
 * adapter and refresh layout, then requests page 1. Results come back through handleMessage, which
 * hands lists to onListLoaded and errors to showError. The page field is shared with
 * TrendsRefreshListener2: a pull sets it to 1 and load-more raises it by one. onListLoaded and
 * finishRefresh read it to choose between replacing and appending rows, and to decide which
 * indicator to stop. Some EventBus string events also reset the list to page 1 and reload it.
 */
package com.calrenia.xiabanyue.ui.fragment.trends;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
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
import android.widget.ListView;
import android.widget.TextView;

import com.calrenia.xiabanyue.api.MessageApi;
import com.calrenia.xiabanyue.api.MomentApi;
import com.calrenia.xiabanyue.event.PulseEvent;
import com.calrenia.xiabanyue.model.MessageModel;
import com.calrenia.xiabanyue.model.PageModel;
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

import com.calrenia.xiabanyue.R;

/**
 * 动态列表
 */
public class TrendsListFragment2 extends BaseFragment2 implements
        AdapterView.OnItemClickListener, TrendsAdapter.TrendsActionListener {
    @ViewInject(R.id.listView)
    private ListView listView;
    /**
     * Page number sent with each request, starting at 1. When it is 1, the next result replaces
     * the whole list instead of being appended.
     */
    int page = 1;
    @ViewInject(R.id.refresh_layout)
    private MaterialRefreshLayout refreshLayout;
    /**
     * Host activity, cached in onCreate and read by the header setup, the share dialog, share and
     * the reply hint.
     */
    Activity activity;
    private TrendsAdapter adapter;
    private TextView newReplyText;
    private SimpleDraweeView avatarView;

    /**
     * Header row inflated in initView. Its container child is shown or hidden by
     * updateNewReplyHint, onEvent and MessageEntryClickListener2.
     */
    View rootView;

    /**
     * Returns a fragment whose argument bundle is empty.
     */
    public static TrendsListFragment2 newInstance() {
        TrendsListFragment2 fragment = new TrendsListFragment2();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {


        // A header added with addHeaderView(view) has null data, so getItemAtPosition returns null
        // for that row. The null check therefore keeps taps on the header from opening a detail
        // screen.
        TrendsModel model = (TrendsModel) parent.getItemAtPosition(position);
        LogUtils.d("position:" + position);
        if (model != null) {
            LogUtils.d(model.toString());
            Intent intent = new Intent(getActivity(), TrendsDetailActivity.class);
            intent.putExtra("trends_model", model);
            startActivity(intent);
        }
    }

    @Override
    public void handleMessage(Message message) {
        LogUtils.d("message===================================" + message);
        // The base handler runs first. Codes 10001 and 10014 carry a ResponseList, 1002 carries a
        // VolleyError, and any other code is ignored here.
        super.handleMessage(message);
        switch (message.what) {
            case 10001:
            case 10014:
                onListLoaded((ResponseList<TrendsModel>) message.obj);
                break;
            case 1002:
                showError((com.android.volley.VolleyError) message.obj);
                break;
            default:
                break;
        }


    }

    /**
     * Maps the Volley error subclass to a string resource, falling back to the exception's own
     * message, and shows the text as a toast. The isAdded check guards getResources, which fails
     * on a fragment that is no longer attached when a late response arrives.
     */
    private void showError(com.android.volley.VolleyError ex) {
        if (this.isAdded()) {
            String msg;
            if (ex instanceof com.android.volley.NetworkError) {
                msg = getResources().getString(R.string.error_network);
            } else if (ex instanceof com.android.volley.ServerError) {
                msg = getResources().getString(R.string.error_server);
            } else if (ex instanceof com.android.volley.AuthFailureError) {
                msg = getResources().getString(R.string.error_app);
            } else if (ex instanceof com.android.volley.ParseError) {
                msg = getResources().getString(R.string.error_data);
            } else {
                msg = ex.getMessage();
            }

            ToastUtils.show(getActivity(), msg);

        }
    }

    /**
     * Page 1 replaces all rows with the response data. Later pages are appended only while the
     * page model's total is above zero; otherwise a toast says everything is loaded. For example,
     * after two load-more gestures page is 3, so rows are appended. The indicator is stopped in
     * every case.
     */
    private void onListLoaded(ResponseList<TrendsModel> response) {
        PageModel pageModel = response.page;
        if (this.page == 1) {
            this.adapter.clear();
            this.adapter.addAll(response.data);
            adapter.notifyDataSetChanged();
        } else {
            if (pageModel.getTotal() > 0) {
                this.adapter.addAll(response.data);
                adapter.notifyDataSetChanged();
            } else {
                ToastUtils.show(this.getContext(), "已经全部加载完成");
            }

        }
        finishRefresh();
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_list_trends;
    }


    @Override
    protected void initView() {
        // The isRegistered check keeps a repeated call from registering the same subscriber twice,
        // which EventBus does not allow.
        if (!EventBusHolder.getInstance().isRegistered(this)) {
            EventBusHolder.getInstance().register(this);
        }

        // The header is inflated with a null parent because it becomes a ListView header rather
        // than a child of an existing view.
        rootView = LayoutInflater.from(activity).inflate(R.layout.rongyun_notification_layout, null);
        rootView.findViewById(R.id.rongyun_notify_layout).setOnClickListener(new MessageEntryClickListener2(this));

        newReplyText = (TextView) rootView.findViewById(R.id.notification_text);
        avatarView = (SimpleDraweeView) rootView.findViewById(R.id.avatar_img);

        this.adapter = new TrendsAdapter(this.getActivity());
        adapter.setActionListener(this);
        adapter.setLoadMore(true);
        // The header is added before setAdapter, the order that older ListView versions require
        // for header views.
        listView.addHeaderView(rootView);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(this);

        refreshLayout.setLoadMore(true);
        refreshLayout.setMaterialRefreshListener(new TrendsRefreshListener2(this));
        // Fills the reply hint from stored messages, starts the layout's automatic refresh, then
        // requests the current page, which is 1 on first use.
        updateNewReplyHint();
        refreshLayout.autoRefresh();
        requestList();
    }

    /**
     * Receives string events from the bus. Publishing or deleting a moment, comment or praise
     * resets to page 1 and reloads, so the list is replaced rather than extended. The clean-notify
     * event hides the reply header.
     */
    public void onEvent(String ev) {
        if (ev != null) {
            LogUtils.d("event:" + ev);
            if (ev.equals("event_trends_publish") || ev.equals("event_trends_delete") || ev.equals("event_comment_publish") || ev.equals("event_comment_delete") || ev.equals("event_praise_publish") || ev.equals("event_praise_delete")) {
                this.page = 1;
                requestList();
            }
            if (ev.equals("event_trends_clean_notify")) {
                rootView.findViewById(R.id.container).setVisibility(View.GONE);
            }
        }
    }


    /**
     * Any PulseEvent, whatever its content, recomputes the unread-reply hint. Under the MainThread
     * naming convention it is delivered on the UI thread, so the method may touch views.
     */
    public void onEventMainThread(PulseEvent typeTags) {
        updateNewReplyHint();
    }

    @Override
    public void onDestroy() {
        // Unregistering here stops the bus from delivering events to a destroyed fragment.
        EventBusHolder.getInstance().unregister(this);
        super.onDestroy();
    }

    /**
     * Fetches the current page. The result or error comes back through mHandler to handleMessage.
     */
    final void requestList() {
        MomentApi.getInstance().getDistanceMoments(this.page, this.mHandler);
    }

    @Override
    public void onPraiseClick(View view, TrendsModel model) {
        // The praised flag chooses the action: 1 means the moment is already praised, so the tap
        // cancels; any other value praises.
        if (model.getIsPraised() == 1) {
            cancelPraise(view, model);
        } else {
            praise(view, model);
        }
    }

    @Override
    public void onAvatarClick(TrendsModel model) {

        // Opens the author's home page, passing the user code, name and avatar taken from the
        // moment.
        Intent intent = new Intent(getActivity(), HomePageActivity.class);
        intent.putExtra("user_code", model.getUserCode());
        intent.putExtra("user_name", model.getUserName());
        intent.putExtra("user_avatar", model.getAvatar());
        startActivity(intent);
    }

    @Override
    public void onCommentClick(TrendsModel model) {
        // Opens the same detail screen as a row tap, with the action extra set to comment.
        Intent intent = new Intent(getActivity(), TrendsDetailActivity.class);
        intent.putExtra("trends_model", model);
        intent.putExtra("action", "comment");
        startActivity(intent);
    }

    @Override
    public void onMoreClick(TrendsModel model) {
        showShareDialog(model);
    }

    /**
     * Builds the share sheet. The dialog is shown, given its animation, Sina is hidden, and each
     * remaining button gets a listener holding this fragment, the dialog and the model. The window
     * is then sized and given the custom view.
     */
    public void showShareDialog(final TrendsModel model) {

        final Dialog dialog = new AlertDialog.Builder(activity).create();
        View view = View.inflate(activity, R.layout.activity_share, null);
        dialog.show();
        dialog.getWindow().setWindowAnimations(R.style.share_dialog_animation);// 设置窗口弹出动画
        view.findViewById(R.id.share_sina).setVisibility(View.GONE);
        view.findViewById(R.id.share_qq).setOnClickListener(new ShareQqClickListener2(this, dialog, model));
        view.findViewById(R.id.share_qzone).setOnClickListener(new ShareQzoneClickListener(this, dialog, model));
        view.findViewById(R.id.share_weixin).setOnClickListener(new ShareWeixinClickListener(this, dialog, model));
        view.findViewById(R.id.share_weixin_circle).setOnClickListener(new ShareWeixinCircleClickListener(this, dialog, model));
        view.findViewById(R.id.btn_cancel).setOnClickListener(new CancelDialogClickListener(this, dialog));

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // 设置显示位置
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The width spans the screen. y is half the screen height minus half the view's height:
        // for a 1920-pixel screen and a 400-pixel view, y = 960 − 200 + 0 = 760.
        int windowWidth = dm.widthPixels;
        int windowHeight = dm.heightPixels;
        wl.y = 0;// y = 0垂直居中
        // 对话框顶部距离窗口顶部的高度 = 父窗口的一半再减去自身的一半
        wl.y = (windowHeight / 2 - view.getHeight() / 2) + wl.y;
        wl.width = windowWidth;
        window.setAttributes(wl);
        // 设置显示内容
        window.setContentView(view);
    }

    /**
     * Updates the item before the like request returns. The count rises by one (5 becomes 6), the
     * flag becomes 1, and the tapped TextView gets the red icon and the new count. setBounds is
     * needed because setCompoundDrawables draws nothing for a drawable without bounds.
     */
    private void praise(final View view, TrendsModel model) {
        MomentApi.getInstance().likeMoment(model.getId(), mHandler);
        model.setPraiseNum(model.getPraiseNum() + 1);
        model.setIsPraised(1);

        TextView textView = (TextView) view;
        Drawable drawable = getActivity().getResources().getDrawable(R.drawable.like_red_sys);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(drawable, null, null, null);
        textView.setText(String.valueOf(model.getPraiseNum()));
    }

    /**
     * Mirrors praise: it sends the unlike request, lowers the count by one (6 becomes 5), sets the
     * flag to 0 and shows the black icon.
     */
    private void cancelPraise(final View view, TrendsModel model) {
        MomentApi.getInstance().unlikeMoment(model.getId(), mHandler);
        model.setPraiseNum(model.getPraiseNum() - 1);
        model.setIsPraised(0);

        TextView textView = (TextView) view;
        Drawable drawable = getActivity().getResources().getDrawable(R.drawable.like_black_sys);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(drawable, null, null, null);
        textView.setText(String.valueOf(model.getPraiseNum()));
    }

    private void finishRefresh() {
        // Page 1 comes from a pull or a reload, so the refresh indicator stops; any later page
        // stops the load-more indicator.
        if (page == 1) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Builds share content from the moment: the app name as title, its text as description, and
     * its first photo or an empty string as the image. For id 42, the link is URL_SHARE_BASE +
     * "/share/momentpage/42.htm".
     */
    void share(SHARE_MEDIA media, TrendsModel model) {
        String title = activity.getResources().getString(R.string.app_name);
        String desc = model.getContent();

        String image = "";
        if (model.getPhotos() != null && model.getPhotos().length > 0) {
            image = model.getPhotos()[0];
        }
        String url = RequestUrl.URL_SHARE_BASE + "/share/momentpage/" + model.getId() + ".htm";
        String videoThumbnail = model.getVideoThumbnail();
        String videoUrl = model.getVideoFile();

        ShareHelper shareHelper = new ShareHelper(activity);
        // A non-empty video file selects a video share with its thumbnail. Otherwise an image
        // share is built, and share(media) sends either one to the chosen platform.
        if (!TextUtils.isEmpty(videoUrl)) {
            shareHelper.shareVideo(title, desc, videoThumbnail, videoUrl, url);
        } else {
            shareHelper.shareWithImageUrl(title, desc, image, url);
        }
        shareHelper.share(media);

    }

    private void updateNewReplyHint() {

        // Returns early while no activity is cached, as before onCreate has run.
        if (activity == null) {
            return;
        }
        // Only a TrendsActivity host updates the header; elsewhere it keeps its inflated state.
        // With 3 unread messages for 66 and a last message present, the text reads 3条新回复 and the
        // container is shown; otherwise it is hidden.
        if (this.activity instanceof TrendsActivity) {
            long total = MessageApi.getInstance().getUnreadCount(new int[]{66});
            MessageModel message = MessageApi.getInstance().getLastMessage(new int[]{66});
            if (total > 0 && message != null) {//如果大于零才展示
                //给提示文本赋值
                newReplyText.setText(total + "条新回复");
                // The avatar is set only for a non-empty sender URL, so an empty one leaves the
                // previous image in place.
                if (!TextUtils.isEmpty(message.getSendUrl())) {
                    Uri uri = Uri.parse(message.getSendUrl());//获得Uri对象
                    avatarView.setImageURI(uri);
                }

                rootView.findViewById(R.id.container).setVisibility(View.VISIBLE);
            } else {
                rootView.findViewById(R.id.container).setVisibility(View.GONE);
            }
        }
    }

}
