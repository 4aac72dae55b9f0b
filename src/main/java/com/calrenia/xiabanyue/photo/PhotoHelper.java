/*
 * Reads JPEG images from the external MediaStore through a process-wide singleton. init stores the
 * first Context and its ContentResolver, and both query methods need it to have run first.
 * getBucketList groups every image by bucket id into PhotoBuckets, newest first, and caches them
 * until a refresh is asked for; getLastedImageList returns up to 100 of the newest images and
 * caches nothing.
 */
package com.calrenia.xiabanyue.photo;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore.Images.Media;
import android.util.SparseArray;

import com.calrenia.xiabanyue.utils.DLog;

import java.util.ArrayList;
import java.util.List;

public class PhotoHelper {
    /**
     * Created on the first getHelper call and then kept for the life of the process.
     */
    private static PhotoHelper instance;

    Context context;
    ContentResolver cr;
    /**
     * Keyed by MediaStore bucket id; filled by buildBucketList and cleared before each rebuild.
     */
    SparseArray<PhotoBucket> bucketList = new SparseArray<PhotoBucket>();
    boolean hasBuildImagesBucketList = false;

    private PhotoHelper() {
    }

    public static PhotoHelper getHelper() {
        if (instance == null) {
            instance = new PhotoHelper();
        }
        return instance;
    }

    /**
     * 初始化
     * 
     * @param context
     */
    public void init(Context context) {
        // Only the first call sets the context and resolver; later calls are ignored.
        if (this.context == null) {
            this.context = context;
            cr = context.getContentResolver();
        }
    }

    /**
     * 得到图片集
     */
    private void buildBucketList() {
        String columns[] = new String[] { Media._ID, Media.BUCKET_ID, Media.PICASA_ID, Media.DATA, Media.DISPLAY_NAME, Media.TITLE, Media.SIZE,
                Media.BUCKET_DISPLAY_NAME, "datetaken" };

        // 得到一个游标
        String sortOrder = "datetaken desc ";
        // Only the two JPEG MIME types are selected, sorted by date taken, newest first, so each
        // bucket's list is also newest first.
        Cursor cur = cr.query(Media.EXTERNAL_CONTENT_URI, columns, "mime_type in (?,?) ", new String[] { "image/jpeg", "image/jpg" }, sortOrder);

        // 构造bucket
        if (cur.moveToFirst()) {
            int photoIDIndex = cur.getColumnIndexOrThrow(Media._ID);
            int photoPathIndex = cur.getColumnIndexOrThrow(Media.DATA);
            int bucketDisplayNameIndex = cur.getColumnIndexOrThrow(Media.BUCKET_DISPLAY_NAME);
            int bucketIdIndex = cur.getColumnIndexOrThrow(Media.BUCKET_ID);
            do {
                int _id = cur.getInt(photoIDIndex);
                int bucketId = cur.getInt(bucketIdIndex);
                String path = cur.getString(photoPathIndex);
                String bucketName = cur.getString(bucketDisplayNameIndex);

                // The first image seen for a bucket id creates the bucket and names it from that
                // row's display name.
                PhotoBucket bucket = bucketList.get(bucketId);
                if (bucket == null) {
                    bucket = new PhotoBucket();
                    bucketList.put(bucketId, bucket);
                    bucket.setImageList(new ArrayList<PhotoModel>());
                    bucket.setBucketName(bucketName);
                }

                PhotoModel imageItem = new PhotoModel();
                imageItem.setImageId(_id);
                imageItem.setImagePath(path);
                bucket.getImageList().add(imageItem);

            } while (cur.moveToNext());
        }
        // Set even when the cursor had no rows, so an empty store is not scanned again until a
        // refresh.
        hasBuildImagesBucketList = true;
    }

    public List<PhotoBucket> getBucketList(boolean refresh) {
        // Rebuilds on refresh or when no build has happened yet; otherwise the cached buckets are
        // reused.
        if (refresh || (!refresh && !hasBuildImagesBucketList)) {
            bucketList.clear();
            buildBucketList();
        }

        // Copies into a fresh list in ascending bucket-id order, so callers can insert without
        // touching the cache; the PhotoBucket objects themselves are shared.
        List<PhotoBucket> tmpList = new ArrayList<PhotoBucket>();
        for (int i = 0; i < bucketList.size(); i++) {
            PhotoBucket photoBucket = bucketList.valueAt(i);
            tmpList.add(photoBucket);
        }

        return tmpList;
    }

    public ArrayList<PhotoModel> getLastedImageList() {
        ArrayList<PhotoModel> items = new ArrayList<PhotoModel>();

        String columns[] = new String[] { Media._ID, Media.BUCKET_ID, Media.PICASA_ID, Media.DATA, Media.DISPLAY_NAME, Media.TITLE, Media.SIZE,
                Media.BUCKET_DISPLAY_NAME, "datetaken", Media.MIME_TYPE };
        // The limit is appended to the sort clause, capping the query at the 100 newest images.
        String sortOrder = "datetaken desc  limit  100 ";
        Cursor cur = cr.query(Media.EXTERNAL_CONTENT_URI, columns, "mime_type in (?,?) ", new String[] { "image/jpeg", "image/jpg" }, sortOrder);

        // A null or empty cursor yields an empty list.
        if (cur != null && cur.moveToFirst()) {
            int photoIDIndex = cur.getColumnIndexOrThrow(Media._ID);
            int photoPathIndex = cur.getColumnIndexOrThrow(Media.DATA);

            do {
                int _id = cur.getInt(photoIDIndex);
                String path = cur.getString(photoPathIndex);

                DLog.d("DEBUG", "照片" + _id + "的路径 ： " + path);

                PhotoModel imageItem = new PhotoModel();
                imageItem.setImageId(_id);
                imageItem.setImagePath(path);
                items.add(imageItem);
            } while (cur.moveToNext());
        }

        return items;
    }
}
