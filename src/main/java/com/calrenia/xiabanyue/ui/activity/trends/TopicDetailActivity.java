/*
 * Shows one topic's header (image, name, counts, description) above a paged list of its moments,
 * and lets the user like, comment on, share or open them and start a new post for the topic.
 * initData registers for events, builds the list with the inflated header and asks TopicManager
 * for the topic by the key from the intent. Replies come back as messages to handleMessage: a
 * loaded topic fills the header and then triggers loadMoments for the current pageIndex.
 * onTrendsLoaded and handleError share pageIndex with finishRefresh to decide which spinner to
 * stop. Change events delivered to onEvent reset to page 1 and reload the topic.
 */
package com.calrenia.xiabanyue.ui.activity.trends;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrenia.xiabanyue.api.MomentApi;
import com.calrenia.xiabanyue.api.TopicManager;
import com.calrenia.xiabanyue.model.PageModel;
import com.calrenia.xiabanyue.model.TopicModel;
import com.calrenia.xiabanyue.model.TrendsModel;
import com.calrenia.xiabanyue.model.VideoModel;
import com.calrenia.xiabanyue.photo.SelectedImages;
import com.calrenia.xiabanyue.share.ShareHelper;
import com.calrenia.xiabanyue.ui.BaseActivity;
import com.calrenia.xiabanyue.ui.activity.HomePageActivity;
import com.calrenia.xiabanyue.ui.adapter2.TrendsAdapter;
import com.calrenia.xiabanyue.ui.fragment.trends.ActionDialogFragment;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionBar;
import com.calrenia.xiabanyue.ui.view.actionbar.SimpleActionItem;
import com.calrenia.xiabanyue.ui.view.materialrefresh.MaterialRefreshLayout;
import com.calrenia.xiabanyue.util.EventBusHolder;
import com.calrenia.xiabanyue.util.ToastUtils;
import com.calrenia.xiabanyue.volley.RequestManager;
import com.calrenia.xiabanyue.volley.RequestUrl;
import com.calrenia.xiabanyue.volley.response.ResponseList;
import com.calrenia.xiabanyue.volley.response.ResponseObject;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

import org.apache.http.util.TextUtils;
import com.calrenia.xiabanyue.R;

public class TopicDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener, TrendsAdapter.TrendsActionListener {
    @ViewInject(R.id.action_bar)
    private ActionBar actionBar;
    @ViewInject(R.id.topic_detail_list)
    private ListView listView;
    @ViewInject(R.id.topic_refresh_layout)
    private MaterialRefreshLayout refreshLayout;

    /**
     * The header ids below are resolved when initData runs ViewUtils.inject(this, headerView),
     * which binds annotated fields from views inside the inflated header; onTopicLoaded writes to
     * them.
     */
    @ViewInject(R.id.topic_background)
    private SimpleDraweeView backgroundImage;
    @ViewInject(R.id.topic_image)
    private SimpleDraweeView topicImage;
    @ViewInject(R.id.topic_name)
    private TextView nameView;
    @ViewInject(R.id.topic_visit_num)
    private TextView visitNumView;
    @ViewInject(R.id.topic_join_num)
    private TextView joinNumView;
    @ViewInject(R.id.topic_trends_num)
    private TextView trendsNumView;
    @ViewInject(R.id.topic_desc)
    private TextView descView;

    /**
     * Inflated once in initData and added as the list's first row, so list positions start one
     * past the header.
     */
    private View headerView;
    private TrendsAdapter adapter;
    /**
     * Null until onTopicLoaded receives data; loadMoments sends nothing while it is null.
     */
    TopicModel topic;
    /**
     * Taken from the topic_key extra or from restored state; used to reload the topic and passed
     * on to the publish screen.
     */
    String topicKey;
    /**
     * Read when request code 102 returns; saved and restored with instance state so it outlives a
     * recreation of this activity while another one is in front.
     */
    String photoPath;
    /**
     * One-based page of moments; 1 means replace the list and stop the pull-to-refresh spinner,
     * larger values append and stop the load-more spinner.
     */
    int pageIndex = 1;

    /**
     * Page 1 always replaces the list and ignores the page info; later pages append only when the
     * page total is above zero. Example: at pageIndex 3 a reply with total 0 leaves the list as
     * is, shows the all-loaded toast and stops the load-more spinner.
     */
    private void onTrendsLoaded(ResponseList<TrendsModel> messages) {
        PageModel pageModel = messages.page;
        if(pageIndex == 1){
            adapter.clear();
            adapter.addAll(messages.data);
            adapter.notifyDataSetChanged();
        }else{
            if(pageModel.getTotal() > 0){
                adapter.addAll(messages.data);
                adapter.notifyDataSetChanged();
            }else{
                ToastUtils.show(this, "已经全部加载完成");
            }
        }
        finishRefresh();
    }

    /**
     * A null topic is reported through handleError with a plain VolleyError, which matches none of
     * its subclass checks, so its message becomes the toast.
     */
    private void onTopicLoaded(ResponseObject<TopicModel> data){
        topic = data.data;
        if(topic == null){
            handleError(new com.android.volley.VolleyError("没有加载到数据"));
        }else{
            String imagePath = topic.getPicPath();
            // An empty or null path becomes an empty string, so Uri.parse never receives null.
            Uri imageUri = Uri.parse(TextUtils.isEmpty(imagePath)?"":imagePath);
            // Only the background request carries the postprocessor; the topic image below loads
            // the same URI without it.
            ImageRequest request = ImageRequestBuilder
                    .newBuilderWithSource(imageUri)
                    .setPostprocessor(new b.a.a.a.a_2(this, 25))
                    .build();

            PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setOldController(backgroundImage.getController())
                    .build();
            backgroundImage.setController(controller);
            topicImage.setImageURI(imageUri);
            nameView.setText(topic.getName());
            // Each count is put into its string resource with String.format, so each resource must
            // hold a format slot that fits the getter's value.
            String fee = String.format(getString(R.string.topic_visit_count), topic.getVisitNum());
            visitNumView.setText(fee);
            String access = String.format(getString(R.string.topic_join_count), topic.getJoinNum());
            joinNumView.setText(access);
            String honor = String.format(getString(R.string.topic_trends_count), topic.getTrendsNum());
            trendsNumView.setText(honor);
            descView.setText(topic.getDesc());
            // An empty description hides the view; nothing in this class sets it visible again.
            if(TextUtils.isEmpty(topic.getDesc())){
                descView.setVisibility(View.GONE);
            }
            // Moments are requested only here, after the topic arrives, because the request needs
            // the topic id.
            loadMoments();
        }
    }

    /**
     * Package-private so other classes in this package can call it. A non-empty video file wins
     * over photos; otherwise the first photo, or an empty string, is the image. Example: id 42
     * gives URL_SHARE_BASE + /share/momentpage/42.htm as the link, and the app name is always the
     * title.
     */
    void shareTrends(SHARE_MEDIA mediaType, TrendsModel model){
        String title = getResources().getString(R.string.app_name);
        String content = model.getContent();
        String imgUrl = (model.getPhotos() != null && model.getPhotos().length > 0)?model.getPhotos()[0]:"";
        String targetUrl = RequestUrl.URL_SHARE_BASE + "/share/momentpage/" + model.getId() + ".htm";

        String videoPath = model.getVideoThumbnail();
        String videoUrl = model.getVideoFile();

        ShareHelper share = new ShareHelper(this);
        if(!TextUtils.isEmpty(videoUrl)){
            share.shareVideo(title, content, videoPath, videoUrl, targetUrl);
        }else {
            share.shareWithImageUrl(title, content, imgUrl, targetUrl);
        }
        share.share(mediaType);
    }

    /**
     * Called only when the model is not yet liked; view must be the TextView that shows the count.
     * Example: 5 becomes 6 and the icon switches to the done drawable.
     */
    private void praise(View view, TrendsModel model){
        MomentApi.getInstance().likeMoment(model.getId(), handler);
        // update the view at once, without waiting for the response
        model.setPraiseNum(model.getPraiseNum() + 1);
        model.setIsPraised(1);
        TextView tv = (TextView) view;
        Drawable drawable= getResources().getDrawable(R.drawable.topic_praise_done);
        // setCompoundDrawables draws nothing without bounds, so the drawable is first sized to its
        // minimum width and height.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv.setCompoundDrawables(drawable, null, null, null);
        tv.setText(String.valueOf(model.getPraiseNum()));
    }

    /**
     * Mirror of praise for an already liked model: 6 becomes 5 and the icon goes back to the
     * normal drawable.
     */
    private void unpraise(View view, TrendsModel model){
        MomentApi.getInstance().unlikeMoment(model.getId(), handler);
        // update the view at once, without waiting for the response
        model.setPraiseNum(model.getPraiseNum() - 1);
        model.setIsPraised(0);
        TextView tv = (TextView) view;
        Drawable drawable= getResources().getDrawable(R.drawable.topic_praise_normal);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv.setCompoundDrawables(drawable, null, null, null);
        tv.setText(String.valueOf(model.getPraiseNum()));
    }

    private void loadMoments(){
        if(topic != null) {
            MomentApi.getInstance().getTopicMoments(topic.getId(), pageIndex, handler);
        }
    }

    /**
     * pageIndex decides which spinner stops, so it must still hold the page of the request that
     * just ended.
     */
    private void finishRefresh(){
        if(pageIndex == 1){
            refreshLayout.finishRefresh();
        }else{
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Opens the action dialog; choices made in it are handled by TopicDetailPublishListener.
     */
    @OnClick(R.id.topic_join_button)
    private void onJoinClicked(View view){
        ActionDialogFragment fragment = ActionDialogFragment.newInstance();
        fragment.setListener(new TopicDetailPublishListener(this));
        fragment.show(getSupportFragmentManager(), "dialog");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_topic_detail;
    }

    @Override
    public void onPraiseClick(View view, TrendsModel model) {
        // isPraised equal to 1 means already liked, so a tap toggles; any other value counts as
        // not liked.
        if(model.getIsPraised() == 1){
            unpraise(view, model);
        }else{
            praise(view, model);
        }
    }

    @Override
    public void handleError(com.android.volley.VolleyError errorResult) {
        String tips = errorResult instanceof com.android.volley.NetworkError? getResources().getString(R.string.error_network_check):
                (errorResult instanceof com.android.volley.ServerError ? getResources().getString(R.string.error_server_abnormal) :
                        (errorResult instanceof com.android.volley.AuthFailureError?getResources().getString(R.string.error_auth_failed):
                                (errorResult instanceof com.android.volley.ParseError)?getResources().getString(R.string.error_data_parse):errorResult.getMessage()));
        ToastUtils.show(this, tips);
        finishRefresh();
    }

    @Override
    public void onAvatarClick(TrendsModel model) {
        // The profile screen gets the author's code, name and avatar as extras.
        Intent intent = new Intent(this, HomePageActivity.class);
        intent.putExtra("user_code", model.getUserCode());
        intent.putExtra("user_name", model.getUserName());
        intent.putExtra("user_avatar", model.getAvatar());
        startActivity(intent);
    }

    @Override
    protected void initData() {
        // The isRegistered check keeps a repeated initData from registering the same subscriber
        // twice; onDestroy unregisters it.
        if(!EventBusHolder.getInstance().isRegistered(this))
            EventBusHolder.getInstance().register(this);
        actionBar.setActionbarTitle(R.string.topic_detail_title);
        actionBar.setHomeAction(new SimpleActionItem(R.drawable.actionbar_home_back, new TopicDetailCloseListener(this)));
        topicKey = getIntent().getStringExtra("topic_key");

        adapter = new TrendsAdapter(this);
        adapter.setActionListener(this);
        adapter.setShowComments(false);
        headerView = LayoutInflater.from(this).inflate(R.layout.header_topic_detail, null);
        // The header is added before setAdapter because older ListView versions reject
        // addHeaderView once an adapter is set.
        listView.addHeaderView(headerView);
        ViewUtils.inject(this, headerView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        refreshLayout.setLoadMore(true);
        refreshLayout.setMaterialRefreshListener(new TopicDetailRefreshListener(this));

        // The spinner shown here is stopped by finishRefresh once the moments or an error come
        // back.
        refreshLayout.autoRefresh();
        TopicManager.getInstance().loadTopicDetail(topicKey, handler);
    }

    @Override
    public void onCommentClick(TrendsModel model) {
        // Same detail screen as an item tap, plus an action extra set to comment.
        Intent intent = new Intent(this, TrendsDetailActivity.class);
        intent.putExtra("trends_model", model);
        intent.putExtra("action", "comment");
        startActivity(intent);
    }

    @Override
    public void onMoreClick(TrendsModel model) {
        showMoreDialog(model);
    }

    /**
     * The dialog is shown before its window is configured, and setContentView after show replaces
     * the AlertDialog's default content with the share sheet. The report option is hidden on this
     * screen.
     */
    public void showMoreDialog(final TrendsModel trends) {
        final AlertDialog dlg = new AlertDialog.Builder(this).create();
        View view = View.inflate(this, R.layout.dialog_share_bottom, null);
        dlg.show();
        Window window = dlg.getWindow();
        window.setWindowAnimations(R.style.bottom_dialog_anim);

        View reportView = view.findViewById(R.id.share_bottom_report);
        reportView.setVisibility(View.GONE);
        view.findViewById(R.id.share_bottom_qq).setOnClickListener(new TopicShareQqListener(this, dlg, trends));
        view.findViewById(R.id.share_bottom_qzone).setOnClickListener(new TopicShareQzoneListener(this, dlg, trends));
        view.findViewById(R.id.share_bottom_weixin).setOnClickListener(new TopicShareWeixinListener(this, dlg, trends));
        view.findViewById(R.id.share_bottom_weixin_circle).setOnClickListener(new TopicShareWeixinCircleListener(this, dlg, trends));
        view.findViewById(R.id.share_bottom_cancel).setOnClickListener(new TopicDetailDismissListener(this, dlg));

        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        lp.y = 0;
        // The inflated view is not laid out yet, so getHeight returns 0 and lp.y is half the
        // screen height; on a 1920-pixel-tall screen that is 960.
        lp.y += height / 2 - view.getHeight() / 2;
        lp.width = width;
        window.setAttributes(lp);
        window.setContentView(view);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        LogUtils.d("what:" + msg.what);
        switch(msg.what){
            case 10001:
                onTrendsLoaded((ResponseList<TrendsModel>) msg.obj);
                break;
            case 11002:
                onTopicLoaded((ResponseObject<TopicModel>) msg.obj);
                break;
            case 1002:
                handleError((com.android.volley.VolleyError)msg.obj);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK) {
            if (requestCode == 100) {
                // Photos come from the SelectedImages singleton, not from the result intent; a
                // null or empty list shows a toast instead.
                List<String> result = SelectedImages.getInstance().getSelectedPaths();
                if (result != null && result.size() > 0) {
                    Intent intent = new Intent(this, TrendsPublishActivity.class);
                    intent.putExtra("mode", 1);
                    intent.putExtra("topic_key", topicKey);
                    startActivity(intent);
                } else {
                    ToastUtils.show(this, R.string.photo_not_selected);
                }
            } else if (requestCode == 101) {
                VideoModel video = (VideoModel) data.getSerializableExtra("video_model");
                if (video != null) {
                    Intent intent = new Intent(this, TrendsPublishActivity.class);
                    intent.putExtra("mode", 2);
                    intent.putExtra("topic_key", topicKey);
                    intent.putExtra("video_model", video);
                    startActivity(intent);
                } else {
                    ToastUtils.show(this, R.string.video_not_selected);
                }
            }else if(requestCode == 102){
                if(!TextUtils.isEmpty(photoPath)){
                    // The media-scan broadcast makes the file at photoPath known to the media
                    // store before it is added to the shared selection.
                    Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    scanIntent.setData(Uri.parse("file://" + photoPath));
                    sendBroadcast(scanIntent);
                    SelectedImages.getInstance().getSelectedPaths().add(photoPath);
                    Intent intent = new Intent(this, TrendsPublishActivity.class);
                    intent.putExtra("mode", 1);
                    intent.putExtra("topic_key", topicKey);
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests tagged with this activity so no reply reaches a destroyed screen; the
        // event bus registration from initData is then dropped.
        RequestManager.cancelAll(this);
        EventBusHolder.getInstance().unregister(this);
    }

    @Override
    public void onEvent(String event) {
        if(event != null) {
            LogUtils.d("event:" + event);
            if (event.equals("event_trends_publish")
                    || event.equals("event_trends_delete")
                    || event.equals("event_comment_publish")
                    || event.equals("event_comment_delete")
                    || event.equals("event_praise_publish")
                    || event.equals("event_praise_delete")) {
                pageIndex = 1;
                TopicManager.getInstance().loadTopicDetail(topicKey, handler);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position counts the header row; the header was added without data, so tapping it yields
        // null and is skipped.
        TrendsModel trends = (TrendsModel) parent.getItemAtPosition(position);
        if(trends != null){
            Intent intent = new Intent(this, TrendsDetailActivity.class);
            intent.putExtra("trends_model", trends);
            startActivity(intent);
        }

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        LogUtils.e("onRestoreInstanceState");
        super.onRestoreInstanceState(savedInstanceState);
        photoPath = savedInstanceState.getString("photo_path");
        topicKey = savedInstanceState.getString("topic");
        pageIndex = savedInstanceState.getInt("page_index");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keys must match onRestoreInstanceState: photo_path, topic and page_index.
        LogUtils.e("onSaveInstanceState");
        outState.putString("photo_path", photoPath);
        outState.putString("topic", topicKey);
        outState.putInt("page_index", pageIndex);
        super.onSaveInstanceState(outState);
    }
}
