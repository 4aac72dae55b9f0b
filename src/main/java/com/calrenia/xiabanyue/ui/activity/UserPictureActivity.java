/*
 * Shows one user's pictures in a pull-to-refresh grid, fetched page by page through PictureApi,
 * with the activity's handler delivering each result to handleMessage. The user code comes from
 * the launching intent or the saved state. It sets the title and decides whether the screen gets
 * an add action and a view/delete menu on taps, or whether taps open the full-size preview
 * straight away. pageIndex is the shared state: pulling down, or reloading after some handler
 * messages, resets it to 1, and each page that leaves the adapter short of the server total moves
 * it forward. Picked or captured photos go to PictureUploadTask, and each error either fills the
 * empty view or becomes a toast, depending on whether any pictures are on screen.
 */
package com.calrenia.xiabanyue.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.api.PictureApi;
import com.calrenia.xiabanyue.api.UserApi;
import com.calrenia.xiabanyue.model.BlogModel;
import com.calrenia.xiabanyue.model.PageModel;
import com.calrenia.xiabanyue.model.UserModel;
import com.calrenia.xiabanyue.photo.ImagePreviewActivity;
import com.calrenia.xiabanyue.photo.SelectedImages;
import com.calrenia.xiabanyue.ui.adapter.BlogAdapter;
import com.calrenia.xiabanyue.ui.fragment.dialog.ListDialog;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionBar;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionItem;
import com.calrenia.xiabanyue.ui.view.actionbar.SimpleActionItem;
import com.calrenia.xiabanyue.ui.view.loading.EmptyView;
import com.calrenia.xiabanyue.ui.view.loading.LoadingView;
import com.calrenia.xiabanyue.ui.view.pulltorefresh.PullToRefreshBase;
import com.calrenia.xiabanyue.ui.view.pulltorefresh.PullToRefreshGridView;
import com.calrenia.xiabanyue.util.ToastUtils;
import com.calrenia.xiabanyue.volley.response.GetPictureListResp;
import com.calrenia.xiabanyue.volley.response.ResponseObject;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * Acts as its own grid item, empty-view and pull-to-refresh listener, so all three kinds of
 * callbacks land on this one instance.
 */
public class UserPictureActivity extends AvatarActivity implements AdapterView.OnItemClickListener, EmptyView.OnEmptyRefreshListener, PullToRefreshBase.OnRefreshListener2<GridView> {
    @ViewInject(R.id.actionbar)
    private ActionBar actionBar;
    @ViewInject(R.id.loadingView)
    private LoadingView loadingView;
    @ViewInject(R.id.emptyView)
    private EmptyView emptyView;
    @ViewInject(R.id.grid_pictures)
    private PullToRefreshGridView pictureGrid;

    private String userCode;
    private UserModel userModel;
    private BlogAdapter pictureAdapter;
    /**
     * Page number the next loadPictures call asks for, starting at 1. Only onPictureListLoaded
     * moves it forward, so a failed request asks for the same page again.
     */
    private int pageIndex = 1;

    /**********************************************************************
     *                         生命周期回调处理
     **********************************************************************
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_picture;
    }

    @Override
    protected void initData() {
        userModel = WorkApp.getCurrentUser();
        pictureAdapter = new BlogAdapter(this);
        pictureGrid.setAdapter(pictureAdapter);
        pictureGrid.setOnItemClickListener(this);
        pictureGrid.setOnRefreshListener(this);
        pictureGrid.setMode(PullToRefreshBase.Mode.BOTH);
        // The loading view serves as the grid's empty view until handleError swaps in emptyView.
        pictureGrid.setEmptyView(loadingView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh launch reads the user code from the intent, and a recreated activity reads it
        // from the bundle written in onSaveInstanceState, so both keys must stay "user_code".
        if (savedInstanceState == null) {
            userCode = getIntent().getStringExtra("user_code");
        } else {
            userCode = savedInstanceState.getString("user_code");
        }
        userModel = WorkApp.getCurrentUser();
        // The title uses isOwner, which compares against the cached current user. The add action
        // below and the item menu instead ask UserApi.isCurrentUser about the same user code.
        if (isOwner()) {
            actionBar.setActionbarTitle(R.string.picture_mine_title);
        } else {
            actionBar.setActionbarTitle("照片列表");
        }
        actionBar.setHomeAction(new SimpleActionItem(R.drawable.actionbar_back, new UserPictureCloseListener(this)));
        if (UserApi.getInstance().isCurrentUser(userCode)) {
            actionBar.addAction(new SimpleActionItem(ActionItem.ActionType.Image, R.drawable.actionbar_add, new UserPictureActionListener(this)));
        }
        // Requests page pageIndex, which is 1 on a fresh instance.
        loadPictures();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("user_code", userCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**********************************************************************
     *                           用户交互回调处理
     **********************************************************************
     */
    @Override
    public void onEmptyClick(View v) {
        // Swaps the error view back to the loading view, then retries the page pageIndex still
        // points at.
        showLoadingView();
        loadPictures();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the parent adapter at position, the same index showPreview later
        // uses to choose the starting picture.
        BlogModel blogModel = (BlogModel) parent.getItemAtPosition(position);
        // Only the owner gets the two-option dialog. UserPictureItemListener receives the dialog,
        // the position and the item, so it has what it needs to act on the chosen entry.
        if (UserApi.getInstance().isCurrentUser(userCode)) {
            ListDialog dialog = ListDialog.newInstance(new String[] { "查看", "删除" });
            dialog.setItemClickListener(new UserPictureItemListener(this, dialog, position, blogModel));
            dialog.show(getSupportFragmentManager(), "dialog");
        } else {
            showPreview(position, blogModel);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
        // Resetting to 1 makes onPictureListLoaded replace the adapter contents instead of
        // appending to them.
        pageIndex = 1;
        loadPictures();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        // Asks for the current pageIndex, which already points one past the last loaded page
        // whenever more items remain.
        loadPictures();
    }

    /**********************************************************************
     *                            自定义消息处理回调
     **********************************************************************
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        LogUtils.d("what:" + msg.what);
        ResponseObject obj;
        switch (msg.what) {
            // The refresh header is closed before the error is shown, so it does not stay open
            // after a failed load.
            case 1002:
                stopRefresh();
                handleError((com.android.volley.VolleyError) msg.obj);
                break;
            // This case and 8005 do the same thing: close the loading dialog, show the server's
            // result text and reload from page 1, so the grid picks up the change.
            case 8001:
                dismissLoadingDialog();
                obj = (ResponseObject) msg.obj;
                ToastUtils.show(this, obj.resultDesc);
                pageIndex = 1;
                loadPictures();
                break;
            case 8002:
                dismissLoadingDialog();
                handleError((com.android.volley.VolleyError) msg.obj);
                break;
            // The response's data is handed to onPictureListLoaded, which decides between
            // replacing and appending based on pageIndex.
            case 8003:
                stopRefresh();
                obj = (ResponseObject) msg.obj;
                onPictureListLoaded(obj);
                break;
            case 8005:
                dismissLoadingDialog();
                obj = (ResponseObject) msg.obj;
                ToastUtils.show(this, obj.resultDesc);
                pageIndex = 1;
                loadPictures();
                break;
            default:
                break;
        }
    }

    @Override
    public void onImageBitmap(Bitmap bitmap) {
    }

    @Override
    public void onPhotoUri(Uri photoUri) {
        // A single captured photo takes the same upload path as a multi-selection, wrapped as a
        // one-element array.
        String sourcePath = getPathFromUri(photoUri);
        uploadPictures(new String[]{sourcePath});
    }

    @Override
    public void preparePhotoPick() {
        // Multi-select is switched on in the shared SelectedImages before picking starts, so
        // several paths can arrive in onPhotosSelected.
        SelectedImages.getInstance().setMultiSelect(true);
    }

    @Override
    public void onPhotosSelected(String[] photos) {
        uploadPictures(photos);
    }

    @Override
    public void handleError(com.android.volley.VolleyError errorResult) {
        // Known Volley error types map to fixed string resources. Anything else shows the error's
        // own message, which is where the "no data" error from onPictureListLoaded gets its text.
        String errorMsg = null;
        if (errorResult instanceof com.android.volley.NetworkError) {
            errorMsg = getResources().getString(R.string.err_msg_network);
        } else if (errorResult instanceof com.android.volley.ServerError) {
            errorMsg = getResources().getString(R.string.err_msg_server);
        } else if (errorResult instanceof com.android.volley.AuthFailureError) {
            errorMsg = getResources().getString(R.string.err_msg_auth);
        } else if (errorResult instanceof com.android.volley.ParseError) {
            errorMsg = getResources().getString(R.string.err_msg_parse);
        } else {
            errorMsg = errorResult.getMessage();
        }
        // With nothing on screen, the message goes into the empty view. That view replaces the
        // loading view as the grid's empty view and offers tap-to-retry through onEmptyClick.
        // Otherwise the loaded pictures stay and only a toast appears.
        if (pictureAdapter.getCount() == 0) {
            showEmptyView();
            emptyView.setEmptyViewText(errorMsg);
            /* 设置显示的图标 */
            emptyView.setEmptyViewIcon(R.drawable.em_error);
            emptyView.setOnEmptyRefreshListener(this);
            pictureGrid.setEmptyView(emptyView);
        } else {
            ToastUtils.show(this, errorMsg);
        }
    }

    /**********************************************************************
     *                             自定义方法
     **********************************************************************
     */
    private boolean isOwner() {
        return TextUtils.equals(userCode, userModel.getUserCode());
    }

    private void loadPictures() {
        // The result arrives on handler and is dispatched in handleMessage.
        PictureApi.getInstance().getUserPictures(pageIndex, userCode, handler);
    }

    /**
     * 预览大图
     */
    final void showPreview(int position, BlogModel blogModel) {
        // Collects the picture URL of every item in the adapter, in adapter order, so the position
        // extra points at the tapped picture inside the urls array.
        List<BlogModel> blogs = pictureAdapter.getBlogs();
        String[] picUrls = new String[blogs.size()];
        for (int i = 0; i < picUrls.length; i++) {
            BlogModel item = blogs.get(i);
            picUrls[i] = item.getBlogPic();
        }
        Intent intent = new Intent(this, ImagePreviewActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("urls", picUrls);
        startActivity(intent);
    }

    private void onPictureListLoaded(ResponseObject<GetPictureListResp> obj) {
        GetPictureListResp resp = obj.data;
        PageModel pageModel = resp.getPage();
        // Page 1 replaces the whole list. Example: with total 25 and a first page of 20 items, 20
        // < 25, so pageIndex becomes 2. A second page of 5 then brings the count to 25 and
        // pageIndex to 3.
        if (pageIndex == 1) {
            List<BlogModel> picList = resp.getList();
            pictureAdapter.clear();
            pictureAdapter.addBlogs(picList);
            pictureAdapter.notifyDataSetChanged();
            if (pictureAdapter.getCount() < pageModel.total) {
                pageIndex++;
            }
        } else {
            // The check runs before the new items are added. Once the adapter already holds total
            // items, the returned page is dropped and a no-more-data toast shows instead. With
            // total 25 and 25 loaded, a further pull up ends here.
            if (pictureAdapter.getCount() < pageModel.total) {
                List<BlogModel> picList = resp.getList();
                pictureAdapter.addBlogs(picList);
                pictureAdapter.notifyDataSetChanged();
                pageIndex++;
            } else {
                ToastUtils.show(UserPictureActivity.this, R.string.no_more_data);
            }
        }
        // An empty result goes through handleError, so the empty view shows the "no data" message
        // with the error icon and retry.
        if (pictureAdapter.getCount() > 0) {
            showPictureList();
        } else {
            handleError(new com.android.volley.VolleyError("没有数据"));
        }
    }

    private void stopRefresh() {
        pictureGrid.onRefreshComplete();
    }

    private void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    private void showLoadingView() {
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    private void showPictureList() {
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    /**
     * 上传照片
     */
    private void uploadPictures(String[] files) {
        // The dialog stays up until handleMessage reaches one of its dismissLoadingDialog calls.
        showLoadingDialog("正在上传...");
        PictureUploadTask task = new PictureUploadTask(UserPictureActivity.this, files);
        // A new Handler binds to the calling thread's looper, so the task runs later on that same
        // thread after the current callback returns, not on a separate thread.
        Handler handler = new Handler();
        handler.post(task);
    }
}
