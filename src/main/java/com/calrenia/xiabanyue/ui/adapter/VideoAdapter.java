/*
 * Lists media items whose type decides the row's look. Type 0 shows an image icon with the
 * thumbnail hidden; any other type shows a movie icon plus a thumbnail generated from the video
 * file path. getVideo gives typed access by position, and getItem delegates to it. addVideos
 * appends and clear empties, and neither notifies the view. Rows are filled by xUtils injection
 * and the holder is kept in the tag.
 */
package com.calrenia.xiabanyue.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.model.VideoModel;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class VideoAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<VideoModel> videos = new ArrayList<>();

    public VideoAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public VideoModel getVideo(int postion) {
        return videos.get(postion);
    }

    public void clear() {
        videos.clear();
    }

    public void addVideos(List<VideoModel> models) {
        if (models != null)
            videos.addAll(models);
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public Object getItem(int position) {
        return getVideo(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VideoHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_video, parent, false);
            holder = new VideoHolder();
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (VideoHolder) convertView.getTag();
        }

        VideoModel model = videos.get(position);

        // A null entry skips all binding for the row.
        if (model != null) {
            holder.typeIcon.setVisibility(View.VISIBLE);

            if (model.getType() == 0) {
                holder.typeIcon.setImageResource(R.drawable.msg_img_yellow);
                holder.thumbnail.setVisibility(View.GONE);
            } else {
                holder.typeIcon.setImageResource(R.drawable.msg_movie_yellow);
                holder.thumbnail.setVisibility(View.VISIBLE);
                // ThumbnailUtils.createVideoThumbnail decodes a frame from the file at the given
                // path, at MINI_KIND size, on the calling thread, and does so on every bind. It
                // can return null when the video cannot be read, and setImageBitmap with null
                // leaves the view empty.
                Bitmap bitmap = ThumbnailUtils
                        .createVideoThumbnail(model.getVideoPath(), MediaStore.Images.Thumbnails.MINI_KIND);
                holder.thumbnail.setImageBitmap(bitmap);
            }
        }

        return convertView;
    }

    /**
     * The outer class can still reach these private fields, and injection sets them by the
     * annotated ids.
     */
    class VideoHolder {
        @ViewInject(R.id.img_type)
        private ImageView typeIcon;
        @ViewInject(R.id.img_thumbnail)
        private ImageView thumbnail;
    }

}
