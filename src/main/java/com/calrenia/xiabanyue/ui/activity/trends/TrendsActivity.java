/*
 * Turns the result of a picker or camera into a start of TrendsPublishActivity. Images, from
 * request 100 or 102, go as mode 1 with their paths held in the shared SelectedImages singleton. A
 * video, from request 101, goes as mode 2 with its VideoModel attached. The only state kept here
 * is photoPath and the one-time hint, whose seen flag lives in PrefStore under
 * trends_showcase_1_key.
 */
package com.calrenia.xiabanyue.ui.activity.trends;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.bus.setting.PrefStore;
import com.calrenia.xiabanyue.model.VideoModel;
import com.calrenia.xiabanyue.photo.SelectedImages;
import com.calrenia.xiabanyue.ui.BaseActivity;
import com.calrenia.xiabanyue.ui.view.popup.QuadActionPopup;
import com.calrenia.xiabanyue.util.ToastUtils;

import java.util.List;

/**
 * Host of the moment lists (TrendsFragment, TrendsListFragment, TrendsListFragment2), which show
 * their new-reply header only under it. It owns the publish menu (text, photos, video, camera) and
 * opens TrendsPublishActivity with what the menu returned. The layout needs fl_trends_showcase_1.
 */
public abstract class TrendsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set by TrendsPublishListener before the camera starts; read on result 102.
     */
    String photoPath;

    /**
     * Set in initData, which also makes this activity the view's click listener.
     */
    View showcase1View;

    @Override
    protected void initData() {
        super.initData();
        showcase1View = findViewById(R.id.fl_trends_showcase_1);
        showcase1View.setOnClickListener(this);
        // The publish hint shows until it is tapped once.
        if (!PrefStore.getBoolean(this, "trends_showcase_1_key", false)) {
            // post runs TrendsVisibleRunnable on the UI thread once the view is attached, not
            // during initData itself.
            showcase1View.post(new TrendsVisibleRunnable(this));
        }
    }

    /**
     * Each call builds a new QuadActionPopup under anchor, and its choices go to a
     * TrendsPublishListener bound to this activity.
     */
    public void showPublishMenu(View anchor) {
        QuadActionPopup popup = new QuadActionPopup(this);
        popup.setListener(new TrendsPublishListener(this));
        popup.showAsDropDown(anchor);
    }

    @Override
    public void onClick(View v) {
        // Any tap on the hint hides it and stores the seen flag, so initData skips the hint on
        // later starts.
        showcase1View.setVisibility(View.GONE);
        PrefStore.saveBoolean(this, "trends_showcase_1_key", true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                // Picked images travel through SelectedImages; mode 1 is images, mode 2 a video.
                List<String> result = SelectedImages.getInstance().getSelectedPaths();
                // A null or empty selection shows a toast instead of opening the publisher; the
                // paths themselves are not put in the intent.
                if (result != null && result.size() > 0) {
                    Intent intent = new Intent(this, TrendsPublishActivity.class);
                    intent.putExtra("mode", 1);
                    startActivity(intent);
                } else {
                    ToastUtils.show(this, R.string.photo_not_selected);
                }
            } else if (requestCode == 101) {
                // A missing video_model extra leaves video null, and a toast is shown instead.
                VideoModel video = (VideoModel) data.getSerializableExtra("video_model");
                if (video != null) {
                    Intent intent = new Intent(this, TrendsPublishActivity.class);
                    intent.putExtra("mode", 2);
                    intent.putExtra("video_model", video);
                    startActivity(intent);
                } else {
                    ToastUtils.show(this, R.string.video_not_selected);
                }
            } else if (requestCode == 102) {
                // An empty or null photoPath skips the whole branch silently, with no toast.
                if (!TextUtils.isEmpty(photoPath)) {
                    Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    scanIntent.setData(Uri.parse("file://" + photoPath));
                    sendBroadcast(scanIntent);
                    // The photo is appended to the shared selection, so any paths already picked
                    // stay alongside it when the publisher opens in mode 1.
                    SelectedImages.getInstance().getSelectedPaths().add(photoPath);
                    Intent intent = new Intent(this, TrendsPublishActivity.class);
                    intent.putExtra("mode", 1);
                    startActivity(intent);
                }
            }
        }
    }
}
