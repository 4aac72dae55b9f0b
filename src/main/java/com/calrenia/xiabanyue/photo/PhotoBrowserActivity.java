/*
 * Full-screen pager for browsing one bucket of photos and toggling each one in or out of the
 * shared selection PhotoResult.result, capped at nine. onCreate restores the bucket and page from
 * the launching Intent or from saved state, and builds pages while skipping add-entries and
 * pathless items; getPageItem repeats that same filter to map a page back to its PhotoModel. Each
 * toggle updates the OK button and sends a change broadcast, and OK either returns RESULT_OK for
 * the chat action or encodes every selected image on a background task and posts them in one
 * request, finishing on success.
 */
package com.calrenia.xiabanyue.photo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.calrenia.xiabanyue.BaseActivity;
import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.actionbar.ActionBar;
import com.calrenia.xiabanyue.actionbar.ActionItem;
import com.calrenia.xiabanyue.utils.DLog;
import com.calrenia.xiabanyue.utils.MethodUtil;
import com.calrenia.xiabanyue.utils.ToastUtil;
import com.calrenia.xiabanyue.volley.RequestManager;
import com.calrenia.xiabanyue.volley.RequestParams;
import com.calrenia.xiabanyue.volley.RequestUrl;
import com.calrenia.xiabanyue.volley.response.ParentType;
import com.calrenia.xiabanyue.volley.response.ResponseObject;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.peace.utils.view.annotation.ViewInject;
import com.peace.utils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.senab.photoview.PhotoView;

public class PhotoBrowserActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    @ViewInject(R.id.actionbar)
    private ActionBar actionbar;
    @ViewInject(R.id.viewpager)
    private ViewPager viewPager;
    @ViewInject(R.id.img_checkbox)
    private ImageView imgCheckbox;
    @ViewInject(R.id.btn_ok)
    private Button btnOk;

    /**
     * Page index in the pager, not an index into the bucket list; it is saved across recreation
     * together with the bucket.
     */
    private int currentIndex;
    private PhotoBucket imageBucket;// 分组过后的数据

    @Override
    protected int getCotentView() {
        return R.layout.activity_photo_browser;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 判断当前的Activity是否是被重建的
        if (savedInstanceState == null) {
            // A default of 0 opens the first page when the caller passes no position.
            currentIndex = getIntent().getIntExtra("position", 0);
            imageBucket = (PhotoBucket) getIntent().getSerializableExtra("bucket");

        } else {
            currentIndex = savedInstanceState.getInt("position");
            imageBucket = (PhotoBucket) savedInstanceState.getSerializable("bucket");
        }

        // Without a bucket nothing is set up, so the pager stays empty and the title and button
        // are left untouched.
        if (imageBucket != null) {
            List<PhotoModel> list = imageBucket.getImageList();
            List<View> mlist = new ArrayList<View>();
            List<String> imgs = new ArrayList<String>();
            for (PhotoModel imageItem : list) {
                // Entries flagged as add-entries or lacking a path get no page, and getPageItem
                // must use the same test or pages map to the wrong photos; e.g. a list [add, A, B]
                // gives A page 0 and B page 1.
                if (imageItem.isAddEnable() || TextUtils.isEmpty(imageItem.getImagePath())) {
                    continue;
                }
                PhotoView pv = new PhotoView(PhotoBrowserActivity.this);
                mlist.add(pv);
                imgs.add("file://" + imageItem.getImagePath());
            }

            ImagePageAdapter adapter = new ImagePageAdapter(this);
            adapter.addImages(imgs);
            viewPager.setAdapter(adapter);

            viewPager.setOnPageChangeListener(this);
            // The title and button are updated directly below rather than relying on a page
            // callback for the first page.
            viewPager.setCurrentItem(currentIndex);

            updateTitle();
            updateResultCount();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // publish adds its request with this activity as the second argument, and the same value
        // is used here to cancel pending requests once the activity is destroyed.
        RequestManager.cancelAll(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both keys mirror the Intent extras read in onCreate, so a recreated activity takes the
        // same path with the saved values.
        outState.putInt("position", currentIndex);
        outState.putSerializable("bucket", imageBucket);
    }

    @OnClick(R.id.btn_ok)
    public void clickOk(View v) {
        // For the chat action the selection held in PhotoResult.result is itself the result, so
        // nothing is uploaded; any other action encodes and posts the selected images.
        if (TextUtils.equals(getIntent().getAction(), "intent.action.photo.chat")) {
            setResult(RESULT_OK);
            finish();
        } else {
            new ImageLoadTask().execute();
        }
    }

    @Override
    protected void initView() {
        // 标题栏文字
        actionbar.setLabel(R.string.title_photo_browser);
        actionbar.setHomeAction(new ActionItem(R.drawable.actionbar_back_selector, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }));
    }

    @OnClick(R.id.btn_checkbox)
    public void clickCheckBox(View v) {
        // currentIndex is the page position, which skips items that get no page.
        PhotoModel item = getPageItem(currentIndex);
        DLog.d("debug", "imageId = " + item.getImageId());
        // The checkbox's selected state decides add or remove; onPageSelected keeps it in step
        // with PhotoResult.result for the photo shown.
        if (imgCheckbox.isSelected()) {
            PhotoResult.result.remove(item.getImageId());
            imgCheckbox.setSelected(false);
        } else {
            // With nine already chosen, a tenth is refused with a toast and the checkbox stays
            // off; removal is never capped.
            if (PhotoResult.result.size() < 9) {
                // Keyed by image id, so selecting the same photo again just overwrites its own
                // entry.
                PhotoResult.result.put(item.getImageId(), item);
                imgCheckbox.setSelected(true);
            } else {
                ToastUtil.showToast(this, "最多可以选择9张照片");
            }
        }
        // updateResultCount reads the map size, so it must run after the put or remove above.
        updateResultCount();
        // 发送广播给宿主activity
        sendBroadcast(new Intent("intent.action.update.photo.result"));
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        // The pager reports the new page index, which getPageItem maps back to a photo using the
        // same skip rule as onCreate.
        currentIndex = arg0;
        PhotoModel item = getPageItem(currentIndex);

        // A non-null entry under this image id means the photo is already in the shared selection,
        // which the grid screen can also fill.
        if (PhotoResult.result.get(item.getImageId()) != null) {
            imgCheckbox.setSelected(true);
        } else {
            imgCheckbox.setSelected(false);
        }

        updateTitle();
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    /**
     * Encodes images off the main thread; the strings collect in bitmapArray and are read only in
     * onPostExecute, on the main thread, which hands them to publish.
     */
    private class ImageLoadTask extends AsyncTask<String, Integer, Object> {

        private JSONArray bitmapArray = new JSONArray();

        @Override
        protected Object doInBackground(String... params) {

            // Walks the shared selection map in key order, reading its entries without changing
            // them.
            SparseArray<PhotoModel> checkedItems = PhotoResult.result;
            for (int i = 0; i < checkedItems.size(); i++) {
                PhotoModel item = checkedItems.valueAt(i);
                // Each selected file is loaded and converted to a string by MethodUtil, in the
                // order of the map.
                Bitmap bitmap = MethodUtil.getimage(item.getImagePath());

                bitmapArray.put(MethodUtil.bitmaptoString(bitmap));
                // Each bitmap is recycled right after encoding, so only one decoded image is held
                // at a time.
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }

            // The return value is not used; onPostExecute reads bitmapArray directly.
            return true;
        }

        @Override
        protected void onPostExecute(Object result) {
            publish(bitmapArray);
        }
    }

    /**
     * Builds the body with blogType 1 and the encoded image array; if a put throws, the partly
     * filled object is still returned.
     */
    private JSONObject getParams(JSONArray bitmapArray) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("blogType", 1);
            jsonObject.put("blogImage", bitmapArray);
        } catch (JSONException e) {

            e.printStackTrace();
        }

        return jsonObject;
    }

    private void publish(JSONArray bitmapArray) {
        // The dialog is dismissed in both the success listener and the error listener, so every
        // finished request closes it.
        showLoadingDialog("正在上传...");
        String url = RequestUrl.URL_BASE;
        JSONObject params = getParams(bitmapArray);
        // The service path goes into RequestParams together with the body, while the request
        // itself is posted to the bare base URL.
        JSONObject publishParams = RequestParams.buildParams(this, "/blog/createCommunityBlog", params);
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, url, publishParams, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                dismissLoadingDialog();
                // 打印返回结果
                DLog.d("DEBUG", "response = " + response.toString());

                // 将数据转换为对象
                ParentType type = new ParentType(ResponseObject.class, String.class);
                // ParentType supplies the generic type ResponseObject<String>, so Gson can fill
                // the typed fields from the raw JSON.
                ResponseObject<String> resp = new Gson().fromJson(response.toString(), type.getType());

                // 解析数据
                if (resp.result == 10000) {
                    // Only a result code of 10000 is treated as success.
                    handleData(resp);
                } else {
                    // A non-success code is wrapped in a plain VolleyError, so handleError shows
                    // resultDesc through its final else branch.
                    handleError(new VolleyError(resp.resultDesc));
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                dismissLoadingDialog();
                handleError(error);
            }
        });

        // 发送请求
        RequestManager.addRequest(req, this);
    }

    private void handleData(ResponseObject<String> resp) {
        // Shows the server's message, then returns RESULT_OK to the caller.
        ToastUtil.showToast(this, resp.resultDesc);
        setResult(RESULT_OK);
        finish();
    }

    private void handleError(VolleyError error) {
        String message = null;
        // Known Volley error types map to fixed string resources; any other error, including
        // wrapped non-success responses from publish, shows its own message.
        if (error instanceof NetworkError) {
            message = getResources().getString(R.string.error_network);
        } else if (error instanceof ParseError) {
            message = getResources().getString(R.string.error_parse);
        } else if (error instanceof ServerError) {
            message = getResources().getString(R.string.error_server);
        } else if (error instanceof TimeoutError) {
            message = getResources().getString(R.string.error_timeout);
        } else {
            message = error.getMessage();
        }

        ToastUtil.showToast(this, message);
    }

    private void updateResultCount() {
        // With an empty selection the button is disabled, so OK cannot start an upload with no
        // images.
        if (PhotoResult.result.size() == 0) {
            btnOk.setText("确定");
            btnOk.setEnabled(false);
            btnOk.setBackgroundResource(R.drawable.button_photo_ok_disable);
        } else {
            // E.g. three selected photos show the label followed by (3/9); the 9 matches the cap
            // in clickCheckBox.
            btnOk.setText("确定" + "(" + (PhotoResult.result.size()) + "/" + 9 + ")");
            btnOk.setEnabled(true);
            btnOk.setBackgroundResource(R.drawable.button_photo_ok_selector);
        }
    }

    private PhotoModel getPageItem(int page) {
        // Counts only entries that got a page in onCreate; e.g. with [add, A, B], page 1 returns
        // B, and null comes back when page is past the last shown entry.
        int shown = 0;
        for (PhotoModel imageItem : imageBucket.getImageList()) {
            if (imageItem.isAddEnable() || TextUtils.isEmpty(imageItem.getImagePath())) {
                continue;
            }
            // The post-increment compares the count from before this entry, so the first shown
            // entry is page 0.
            if (shown++ == page) {
                return imageItem;
            }
        }
        return null;
    }

    private void updateTitle() {
        // Shows a 1-based page number over the size of the bucket's full list.
        actionbar.setTitle((currentIndex + 1) + "/" + imageBucket.getImageList().size());
    }
}
