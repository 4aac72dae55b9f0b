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
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.socialize.bean.SHARE_MEDIA;

import com.calrenia.xiabanyue.R;

public class TrendsFragment extends BaseFragment2 implements AdapterView.OnItemClickListener,
        TrendsAdapter.TrendsActionListener {

    Activity activity;

    @ViewInject(R.id.list)
    private ListView listView;

    @ViewInject(R.id.refresh)
    private MaterialRefreshLayout refreshLayout;

    View headerView;

    private TextView headerCountText;

    private SimpleDraweeView headerAvatar;

    private TrendsAdapter adapter;

    public static TrendsFragment newInstance() {
        TrendsFragment fragment = new TrendsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    protected int getContentView() {
        return R.layout.frag_trends_discovery;
    }

    int page = 1;

    @Override
    protected void initView() {
        if (!EventBusHolder.getInstance().isRegistered(this)) {
            EventBusHolder.getInstance().register(this);
        }

        headerView = LayoutInflater.from(activity).inflate(
                R.layout.header_trends_messages, null);

        headerView.findViewById(R.id.trends_message_entry).setOnClickListener(new MessageEntryClickListener(this)
        );

        headerCountText = (TextView) headerView.findViewById(R.id.count);
        headerAvatar = (SimpleDraweeView) headerView.findViewById(R.id.avatar);

        adapter = new TrendsAdapter(getActivity());
        adapter.setTrendsActionListener(this);
        adapter.setActionsEnabled(true);

        listView.addHeaderView(headerView);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        refreshLayout.setLoadMore(true);
        refreshLayout.setMaterialRefreshListener(new ListRefreshListener(this));

        updateUnreadHeader();

        refreshLayout.autoRefresh();
        MomentApi.getInstance().getFocusMoments(page, mHandler);
    }

    private void showError(VolleyError result) {
        if (!isAdded()) {
            return;
        }

        String msg;

        if (result instanceof NetworkError) {
            msg = getResources().getString(R.string.network_error);
        } else if (result instanceof ServerError) {
            msg = getResources().getString(R.string.server_error);
        } else if (result instanceof AuthFailureError) {
            msg = getResources().getString(R.string.authentication_error);
        } else if (result instanceof ParseError) {
            msg = getResources().getString(R.string.parse_error);
        } else {
            msg = result.getMessage();
        }

        ToastUtils.show(getActivity(), msg);
        finishRefresh();
    }

    @Override
    public void handleMessage(Message message) {
        LogUtils.d("message===================================" + message);
        super.handleMessage(message);

        switch (message.what) {
            case 10001:
            case 10014:
                appendTrends((ResponseList<TrendsModel>) message.obj);
                break;
            case 1002:
                showError((VolleyError) message.obj);
                break;
            default:
                break;
        }
    }

    private void appendTrends(ResponseList<TrendsModel> data) {
        PageModel page = data.page;

        if (this.page == 1) {
            adapter.clearData();
            adapter.addData(data.data);
            adapter.notifyDataSetChanged();
        } else {
            if (page.getTotal() > 0) {
                adapter.addData(data.data);
                adapter.notifyDataSetChanged();
            } else {
                ToastUtils.show(getContext(), "已经全部加载完成");
            }
        }

        finishRefresh();
    }

    private void finishRefresh() {
        if (page == 1) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishRefreshLoadMore();
        }
    }

    public void onEventMainThread(PulseEvent event) {
        updateUnreadHeader();
    }

    public void onEvent(String event) {
        if (event == null) {
            return;
        }

        LogUtils.d("event:" + event);

        if (event.equals("event_trends_publish")
                || event.equals("event_trends_delete")
                || event.equals("event_comment_publish")
                || event.equals("event_comment_delete")
                || event.equals("event_praise_publish")
                || event.equals("event_praise_delete")) {
            page = 1;
            loadTrends();
        }

        if (event.equals("event_trends_clean_notify")) {
            headerView.findViewById(R.id.container).setVisibility(View.GONE);
        }
    }

    private void loadTrends() {
        MomentApi.getInstance().getFocusMoments(page, mHandler);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        TrendsModel model = (TrendsModel) adapterView.getItemAtPosition(position);

        LogUtils.d("position:" + position);

        if (model != null) {
            LogUtils.d(model.toString());
            Intent intent = new Intent(getActivity(),
                    TrendsDetailActivity.class);
            intent.putExtra("trends_model", model);
            startActivity(intent);
        }

    }

    @Override
    public void onDestroy() {
        EventBusHolder.getInstance().unregister(this);
        super.onDestroy();
    }

    private void updateUnreadHeader() {
        if (activity == null || !(activity instanceof TrendsActivity)) {
            return;
        }

        long count = MessageApi.getInstance().getUnreadCount(
                new int[]{66});

        MessageModel message = MessageApi.getInstance().getLastMessage(
                new int[]{66});

        if (count > 0 && message != null) {

            headerCountText.setText(count + "条新回复");

            if (!TextUtils.isEmpty(message.getSendUrl())) {
                Uri uri = Uri.parse(message.getSendUrl());
                headerAvatar.setImageURI(uri);
            }

            headerView.findViewById(R.id.container).setVisibility(View.VISIBLE);
        } else {
            headerView.findViewById(R.id.container).setVisibility(View.GONE);
        }
    }

    @Override
    public void onPraiseClick(View view, TrendsModel model) {
        if (model.getIsPraised() == 1) {
            unpraise(view, model);
        } else {
            praise(view, model);
        }
    }

    private void unpraise(View view, TrendsModel model) {
        MomentApi.getInstance().unlikeMoment(model.getId(), mHandler);
        model.setPraiseNum(model.getPraiseNum() - 1);
        model.setIsPraised(0);

        TextView textView = (TextView) view;
        Drawable drawable = getActivity().getResources().getDrawable(R.mipmap.trends_btn_praise);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(drawable, null, null, null);
        textView.setText(String.valueOf(model.getPraiseNum()));
    }

    private void praise(View view, TrendsModel model) {
        MomentApi.getInstance().likeMoment(model.getId(), mHandler);
        model.setPraiseNum(model.getPraiseNum() + 1);
        model.setIsPraised(1);

        TextView textView = (TextView) view;
        Drawable drawable = getActivity().getResources().getDrawable(R.mipmap.trends_btn_praise_favor);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(drawable, null, null, null);
        textView.setText(String.valueOf(model.getPraiseNum()));
    }

    @Override
    public void onAvatarClick(TrendsModel model) {
        Intent intent = new Intent(getActivity(),
                HomePageActivity.class);
        intent.putExtra("user_code", model.getUserCode());
        intent.putExtra("user_name", model.getUserName());
        intent.putExtra("user_avatar", model.getAvatar());
        startActivity(intent);
    }

    @Override
    public void onCommentClick(TrendsModel model) {

        Intent intent = new Intent(getActivity(),
                TrendsDetailActivity.class);
        intent.putExtra("trends_model", model);
        intent.putExtra("action", "comment");
        startActivity(intent);
    }

    @Override
    public void onMoreClick(TrendsModel model) {
        showMoreDialog(model);
    }

    public void showMoreDialog(final TrendsModel model) {
        final Dialog dialog = new AlertDialog.Builder(activity)
                .create();
        View view = View.inflate(activity,
                R.layout.prompt_share, null);
        dialog.show();
        dialog.getWindow().setWindowAnimations(R.style.dialog);
        view.findViewById(R.id.share_question).setVisibility(View.GONE);
        view.findViewById(R.id.share_qq).setOnClickListener(new ShareQqListener(
                this, dialog, model));

        view.findViewById(R.id.share_qzone).setOnClickListener(new ShareQzoneListener(this, dialog, model));

        view.findViewById(R.id.share_weixin).setOnClickListener(new ShareWeixinListener(this, dialog, model));

        view.findViewById(R.id.share_weixin_circle).setOnClickListener(new ShareWeixinCircleListener(this, dialog, model));

        view.findViewById(R.id.share_cancel).setOnClickListener(new ShareFragmentCancelListener(this, dialog));

        // 调整dialog位置
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        lp.y = 0;// 新位置Y坐标
        lp.y += lp.y + screenHeight / 2 - view.getHeight() / 2;
        lp.width = screenWidth; // 宽度
        window.setAttributes(lp);
        window.setContentView(view);// 设置布局

    }

    void shareTrends(SHARE_MEDIA platform, TrendsModel model) {
        String appName = activity.getResources().getString(R.string.app_name);
        String text = model.getContent();
        String picUrl = "";

        if (model.getPhotos() != null && model.getPhotos().length > 0) {
            picUrl = model.getPhotos()[0];
        }

        String weiboUrl = RequestUrl.URL_SHARE_BASE + "/share" +
                "/momentpage/" + model.getId() + ".htm";

        String videoCover = model.getVideoThumbnail();
        String videoUrl = model.getVideoFile();

        ShareHelper shareHelper = new ShareHelper(activity);
        if (!TextUtils.isEmpty(videoUrl)){
            shareHelper.shareVideo(appName, text, videoCover, videoUrl, weiboUrl);
        }else {
            shareHelper.shareWithImageUrl(appName, text, picUrl, weiboUrl);
        }
        shareHelper.share(platform);
    }
}
