/*
 * Entry point of the photo picker. It clears the shared selection and at once opens
 * PhotoWallActivity on the most recent photos, while its own list offers that recent set plus
 * every media bucket so another album can be chosen. The launching Intent's action is passed on to
 * every wall it opens, and a RESULT_OK from a wall is forwarded unchanged to this activity's
 * caller. A cancel broadcast or the Cancel action finishes it.
 */
package com.calrenia.xiabanyue.photo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calrenia.xiabanyue.BaseActivity;
import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.actionbar.Action;
import com.calrenia.xiabanyue.actionbar.ActionBar;
import com.calrenia.xiabanyue.actionbar.ActionItem;
import com.calrenia.xiabanyue.utils.DLog;
import com.peace.utils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class PhotoBucketActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @ViewInject(R.id.actionbar)
    private ActionBar actionbar;

    private ListView listView;
    private PhotoBucketAdapter imageBucketAdapter;
    /**
     * 取消选择照片的广播
     */
    private PhotoCancelReceiver receiver;

    private static final int TO_WALL_REQUEST_CODE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each picking session starts with an empty selection, since PhotoResult.result is shared
        // by all picker screens.
        PhotoResult.result.clear();

        PhotoHelper helper = PhotoHelper.getHelper();
        // init keeps only the first Context it receives, so later calls with another activity
        // change nothing.
        helper.init(PhotoBucketActivity.this);
        ArrayList<PhotoModel> list = helper.getLastedImageList();
        PhotoBucket bucket = new PhotoBucket();
        bucket.setImageList(list);
        bucket.setBucketName("最近照片");

        // The wall opens before this list is seen; returning from it without RESULT_OK leaves the
        // album list on screen.
        Intent intent = new Intent(this, PhotoWallActivity.class);
        intent.putExtra("bucket", bucket);
        intent.setAction(getIntent().getAction());
        startActivityForResult(intent, TO_WALL_REQUEST_CODE);
    }

    @Override
    protected int getCotentView() {
        return R.layout.activity_photo_bucket;
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver registered in initView before the superclass teardown.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    protected void initView() {
        receiver = new PhotoCancelReceiver();
        // Registered for the activity's whole life, so a cancel broadcast from elsewhere in the
        // picker closes this screen too.
        registerReceiver(receiver, new IntentFilter("intent.action.photo.cancel"));

        // 标题栏文字
        actionbar.setTitle(R.string.title_photo_bucket);
        actionbar.setDisplayHomeAsUpEnabled(false);
        actionbar.addAction(new ActionItem(Action.ActionMode.Text,R.string.btn_cancel, new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                setResult(RESULT_CANCELED);
                finish();
            }
        }));

        // 将所有图片按分类组成列表
        PhotoHelper helper = PhotoHelper.getHelper();
        helper.init(this);
        // Builds the same recent-photo list as onCreate again, for the first row.
        ArrayList<PhotoModel> list = helper.getLastedImageList();
        PhotoBucket bucket = new PhotoBucket();
        bucket.setImageList(list);
        bucket.setBucketName("最近照片");

        // false reuses buckets built by an earlier call, so only the first call scans the media
        // store.
        List<PhotoBucket> bukectList = helper.getBucketList(false);
        // The recent bucket goes first; getBucketList returns a new list each call, so this insert
        // leaves the helper's cache unchanged.
        bukectList.add(0, bucket);

        imageBucketAdapter = new PhotoBucketAdapter(this, bukectList);
        listView = (ListView) findViewById(R.id.listview);
        listView.setAdapter(imageBucketAdapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
        PhotoBucket imageBucket = (PhotoBucket) adapter.getItemAtPosition(position);

        Intent intent = new Intent(this, PhotoWallActivity.class);
        // The action is forwarded so the wall and browser can tell modes such as chat and avatar
        // apart.
        intent.setAction(getIntent().getAction());
        intent.putExtra("bucket", imageBucket);
        startActivityForResult(intent, TO_WALL_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful wall result closes this activity; a cancelled wall leaves the user on
        // the album list.
        if (resultCode == RESULT_OK && requestCode == TO_WALL_REQUEST_CODE) {
            DLog.d("DEBUG", "bucket 开始回传数据");
            setResult(resultCode, data);
            finish();
        }
    }

    private class PhotoCancelReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Re-checks the action, although the filter in initView only admits this one.
            if (TextUtils.equals(intent.getAction(), "intent.action.photo.cancel")) {
                finish();
            }
        }
    }
}
