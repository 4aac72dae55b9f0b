/*
 * Abstract base activity for picking images: subclasses implement the callbacks, showPhotoPicker
 * starts the choice, and onActivityResult routes each returning request code to its callback.
 * cameraUri is the one piece of state shared between takePhoto and the camera result. It is saved
 * with the instance state, so a recreated activity still knows where the photo was written.
 * Results other than RESULT_OK are dropped, so the callbacks run only on success.
 */
package com.calrenia.xiabanyue.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.calrenia.xiabanyue.photo.SelectedImages;
import com.calrenia.xiabanyue.ui.BaseActivity;
import com.calrenia.xiabanyue.ui.fragment.dialog.ListDialog;
import com.calrenia.xiabanyue.util.DateUtils;
import com.calrenia.xiabanyue.util.StorageUtils;

import java.io.File;

/**
 * Base for screens that pick a picture: a dialog offers the image wall (request 102) or the camera
 * (103). Album paths go to onPhotosSelected, the camera file to onPhotoUri, and a picture passed to
 * cropImage comes back square from the crop screen (104) as a bitmap in onImageBitmap.
 */
public abstract class AvatarActivity extends BaseActivity {

    /**
     * Set by takePhoto and read when request 103 returns; it is null if no takePhoto ran in this
     * or the saved instance.
     */
    private Uri cameraUri;

    /**
     * Called before the image wall opens, to set single or multiple selection.
     */
    public abstract void preparePhotoPick();

    /**
     * Receives the paths held by the SelectedImages singleton when the image wall returns 102.
     */
    public abstract void onPhotosSelected(String[] paths);

    /**
     * Receives cameraUri, the file the camera was told to write.
     */
    public abstract void onPhotoUri(Uri uri);

    /**
     * Empty by default; subclasses that call cropImage override it to receive the cropped bitmap.
     */
    public void onImageBitmap(Bitmap bitmap) {
    }

    public void showPhotoPicker() {
        // The two rows are handled by PhotoPickItemListener, which gets both this activity and the
        // dialog.
        ListDialog dialog = ListDialog.newInstance(new String[]{"从相册选择", "拍照"});
        dialog.setItemClickListener(new PhotoPickItemListener(this, dialog));
        dialog.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * The photo is written to a time-named file in the image temp dir, whose Uri is handed to
     * onPhotoUri when the camera returns.
     */
    public void takePhoto() {
        // The name is a 14-digit timestamp plus .jpg at second precision, so two photos taken in
        // the same second share a name and the later overwrites the earlier.
        String fileName = DateUtils.formatMillis(System.currentTimeMillis(), "yyyyMMddHHmmss") + ".jpg";
        // The temp dir string is joined directly to the name, so getImageTempDir must end with a
        // separator.
        cameraUri = Uri.fromFile(new File(StorageUtils.getImageTempDir(this) + fileName));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera writes the full image to that file and the result intent
        // carries no picture, which is why the Uri is kept in a field.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivityForResult(intent, 103);
    }

    public void cropImage(Uri uri) {
        // If no installed app handles this action, startActivityForResult throws
        // ActivityNotFoundException.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // A 1:1 aspect with a 300 by 300 output gives the square bitmap that returns in the data
        // extra.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        // return-data asks for the bitmap inside the result intent rather than in a file, which is
        // why case 104 reads getExtras.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 104);
    }

    /**
     * A file Uri gives its path; a content Uri is looked up in the media store.
     */
    public String getPathFromUri(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        // Asks only for the DATA column; a null or empty cursor leaves the result null.
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            // Closed for every non-null cursor, whether or not a row was found.
            cursor.close();
        }
        return path;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Kept across recreation, since the camera app may run while this activity is destroyed.
        outState.putParcelable("cameraUri", cameraUri);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A recreated activity gets the Uri back here, so request 103 can still pass it on.
        cameraUri = savedInstanceState.getParcelable("cameraUri");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks end here, so no callback sees a partial result.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 102:
                // The image wall leaves its picks in the SelectedImages singleton; the result
                // intent itself is not read.
                onPhotosSelected(SelectedImages.getInstance().getSelectedPathArray());
                break;
            case 103:
                onPhotoUri(cameraUri);
                break;
            case 104:
                // A crop that returns no intent or no extras is skipped instead of read.
                if (data != null && data.getExtras() != null) {
                    onImageBitmap((Bitmap) data.getExtras().getParcelable("data"));
                }
                break;
        }
    }
}
