/*
 * Feeds a grid of local image file paths with click callbacks for previewing and removing. The
 * list holds plain paths plus an optional "+" entry that stands for the add-image cell.
 * notifyDataSetChanged appends that entry when there are fewer than 9 items, and addImage inserts
 * new paths just before the last position. The export methods drop one item when "+" is present
 * and read the rest from the front. Clicks are forwarded through small listener objects that read
 * this adapter's listener field.
 */
package com.calrenia.xiabanyue.ui.adapter2;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.calrenia.xiabanyue.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class ImageGridAdapter extends BaseAdapter {

    /**
     * Local file paths. Once notifyDataSetChanged has run with fewer than 9 entries, the "+" entry
     * is also in the list.
     */
    private List<String> imagePaths = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Package-visible so that ImagePreviewClickListener and ImageRemoveClickListener can call it.
     * It may be null, and those listeners then do nothing.
     */
    ImageActionListener listener;
    private Uri addIconUri;

    public interface ImageActionListener {
        void onRemove(int position);

        void onPreview(int position);
    }

    public ImageGridAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        // A res URI whose path is the drawable's numeric id, which a SimpleDraweeView can load as
        // a local resource for the add cell.
        addIconUri = new Uri.Builder()
                .scheme("res")
                .path(String.valueOf(R.drawable.star_picture))
                .build();
    }

    public void clearImages() {
        // This also removes "+", so the add cell only comes back on the next notifyDataSetChanged.
        imagePaths.clear();
    }

    public void removeImage(int position) {
        // Removes by index, including the "+" cell if its index is given. Callers then call
        // notifyDataSetChanged to refresh and re-add "+".
        imagePaths.remove(position);
    }

    class ImageViewHolder {

        @ViewInject(R.id.image)
        SimpleDraweeView image;
        @ViewInject(R.id.image_delete_btn)
        ImageView deleteIcon;
    }

    public void setListener(ImageActionListener listener) {
        this.listener = listener;
    }

    public void addImage(String path) {
        // Skips null and duplicate paths. It adds only while "+" is in the list, placing the path
        // at size - 1, so ["a", "+"] plus "b" becomes ["a", "b", "+"].
        if (path != null && !imagePaths.contains(path) && imagePaths.contains("+")) {
            imagePaths.add(imagePaths.size() - 1, path);
        }
    }

    public void addImages(List<String> data) {
        if (data != null) {
            // Appends as given, with no duplicate or null-element check and no "+" handling.
            imagePaths.addAll(data);
        }
    }

    public String getImage(int position) {
        return imagePaths.get(position);
    }

    public String[] getImageUris() {
        int total = imagePaths.size();
        if (imagePaths.contains("+")) {
            total -= 1;
        }
        String[] args = new String[total];
        for (int i = 0; i < total; i++) {
            args[i] = "file://" + imagePaths.get(i);
        }
        return args;
    }

    public String[] getImagePaths() {
        int total = imagePaths.size();
        if (imagePaths.contains("+")) {
            total -= 1;
        }
        // Unlike getImageUris, this returns null rather than an empty array when there are no
        // images, and it adds no scheme.
        if (total > 0) {
            String[] args = new String[total];
            for (int i = 0; i < total; i++) {
                args[i] = imagePaths.get(i);
            }
            return args;
        }
        return null;
    }

    @Override
    public int getCount() {
        return imagePaths.size();
    }

    @Override
    public Object getItem(int position) {
        return getImage(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ImageViewHolder imageViewHolder;
        if (view == null) {
            view = inflater.inflate(R.layout.product_image_grid_item, viewGroup, false);
            imageViewHolder = new ImageViewHolder();
            ViewUtils.inject(imageViewHolder, view);
            view.setTag(imageViewHolder);
        } else {
            imageViewHolder = (ImageViewHolder) view.getTag();
            // Marks a recycled cell for a fresh layout pass before it is re-bound.
            view.forceLayout();
        }
        String s = imagePaths.get(position);
        LogUtils.d("url:" + s);
        if (!TextUtils.isEmpty(s)) {
            // The "+" cell shows the add icon with no delete button. Every other cell shows its
            // file with a delete button.
            if (s.equals("+")) {
                imageViewHolder.deleteIcon.setVisibility(View.GONE);
                imageViewHolder.image.setImageURI(addIconUri);
            } else {
                imageViewHolder.deleteIcon.setVisibility(View.VISIBLE);
                imageViewHolder.image.setImageURI(Uri.parse("file://" + s));
            }
            // New listeners are built on each bind so that each one carries the position this cell
            // now shows.
            imageViewHolder.image.setOnClickListener(new ImagePreviewClickListener
                    (this, position));
            imageViewHolder.deleteIcon.setOnClickListener(new ImageRemoveClickListener
                    (this, position));
        } else {
            // An empty path hides both views in the cell.
            imageViewHolder.image.setVisibility(View.GONE);
            imageViewHolder.deleteIcon.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        // "+" is the add-image cell, appended while fewer than 9 entries exist
        if (imagePaths.size() < 9 && !imagePaths.contains("+")) {
            imagePaths.add("+");
        }
        super.notifyDataSetChanged();
    }
}
