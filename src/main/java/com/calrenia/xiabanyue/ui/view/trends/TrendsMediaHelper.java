/*
 * Static builders that inflate media views into a given container and attach click listeners that
 * carry the model. Trend posts get a video thumbnail with a play button, a single photo whose
 * Fresco controller reports to ImageResizeListener, or a photo grid with two or three columns.
 * Activity posts get one row per picture with its caption, and taps on those rows share one array
 * of the non-empty picture URLs.
 */
package com.calrenia.xiabanyue.ui.view.trends;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.model.TrendsModel;
import com.calrenia.xiabanyue.model.huodong.ActivityModel;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class TrendsMediaHelper {

    public static void addVideo(Context context, LinearLayout container, TrendsModel model) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View content = inflater.inflate(R.layout.media_video, null);

        SimpleDraweeView thumbnailView = (SimpleDraweeView) content.findViewById(R.id.video_thumbnail);
        // Without a thumbnail URL, no image URI is set on the thumbnail.
        if (!TextUtils.isEmpty(model.getVideoThumbnail())) {
            thumbnailView.setImageURI(Uri.parse(model.getVideoThumbnail()));
        }
        View playView = content.findViewById(R.id.play);
        // Only the play view is clickable, and its listener receives the context and the model.
        playView.setOnClickListener(new VideoOpenClickListener(context, model));

        container.addView(content);
    }

    public static void addActivityPictures(Context context, LinearLayout container, ActivityModel model) {
        // The first pass collects the non-empty URLs in order; the resulting array is shared by
        // every row's preview listener.
        int length = model.getActivityPictureList().length;

        List<String> list = new ArrayList<String>();
        for (int i = 0; i < length; ++i) {
            if (!TextUtils.isEmpty(model.getActivityPictureList()[i].getUrl())) {
                list.add(model.getActivityPictureList()[i].getUrl());
            }
        }

        // Example: pictures with URLs a, empty and b give urls [a, b], and the row for b opens at
        // index 1.
        String[] urls = new String[list.size()];
        for (int i = 0; i < list.size(); ++i) {
            urls[i] = list.get(i);
        }

        // The second pass makes one row per picture, including pictures without a URL.
        for (int i = 0; i < length; ++i) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View content = inflater.inflate(R.layout.activity_media_picture, null);

            SimpleDraweeView imageView = (SimpleDraweeView) content.findViewById(R.id.image);
            TextView contentView = (TextView) content.findViewById(R.id.content);

            String url = model.getActivityPictureList()[i].getUrl();
            String c = model.getActivityPictureList()[i].getContent();
            if (!TextUtils.isEmpty(c)) {
                contentView.setText(c);
            } else {
                // An empty caption hides the text and an empty URL hides the image, so a picture
                // with neither still adds an empty row.
                contentView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(url)) {
                imageView.setImageURI(Uri.parse(url));

                // indexOf returns the first match, so a repeated URL opens at its first position.
                int index = list.indexOf(url);
                imageView.setOnClickListener(new UrlsPreviewClickListener(context, index, urls));
            } else {
                imageView.setVisibility(View.GONE);
            }

            container.addView(content);
        }
    }

    public static void addSinglePhoto(Context context, LinearLayout container, TrendsModel model) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View content = inflater.inflate(R.layout.media_single_photo, null);

        SimpleDraweeView photoView = (SimpleDraweeView) content.findViewById(R.id.image);
        // Reads the first photo, so at least one is required; TrendsItemView calls this only when
        // the array has exactly one.
        String url = model.getPhotos()[0];
        LogUtils.d("url:" + url);

        // The listener is set on the Fresco controller, so it receives this image's load callbacks
        // along with the view.
        ImageResizeListener listener = new ImageResizeListener(photoView, context);
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setControllerListener(listener)
                .setUri(Uri.parse(url))
                .build();
        photoView.setController(controller);
        photoView.setOnClickListener(new SinglePhotoClickListener(context, model));

        container.addView(content);
    }

    public static void addPhotoGrid(Context context, LinearLayout container, TrendsModel model) {
        GridLayout photoGrid = new GridLayout(container.getContext());
        photoGrid.setOrientation(GridLayout.HORIZONTAL);

        int length = model.getPhotos().length;
        // Exactly four photos make a 2x2 grid; any other count uses three columns.
        int colNum = length == 4 ? 2 : 3;

        for (int i = 0; i < length; ++i) {
            // Row and column come from the index: with five photos and three columns, index 4 goes
            // to row 1, column 1.
            int row = i / colNum;
            int col = i % colNum;

            LayoutInflater inflater = LayoutInflater.from(context);
            View content = inflater.inflate(R.layout.media_photo, null);
            SimpleDraweeView imageView = (SimpleDraweeView) content.findViewById(R.id.image);
            imageView.setImageURI(Uri.parse(model.getPhotos()[i]));
            // Each listener carries its own position, so the preview can open at the tapped photo.
            imageView.setOnClickListener(new PhotoPreviewClickListener(context, i, model));

            GridLayout.Spec rowSpec = GridLayout.spec(row);
            GridLayout.Spec columnSpec = GridLayout.spec(col);
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams(rowSpec, columnSpec);
            lp.setGravity(Gravity.CENTER);
            photoGrid.addView(content, lp);
        }

        container.addView(photoGrid);
    }

}
