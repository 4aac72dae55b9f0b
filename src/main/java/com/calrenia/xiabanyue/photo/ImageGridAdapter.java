/*
 * Supplies grid cells for one folder's images, each with a thumbnail loaded from its file path, a
 * dark overlay when the path is in the shared SelectedImages list, and a checkbox shown only in
 * multi-select mode. The path list is loaded once in the constructor from PictureApi, either every
 * image or just one folder's files. Checkbox taps go through SelectClickListener to the
 * OnItemSelectListener, which makes the actual selection change.
 */
package com.calrenia.xiabanyue.photo;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.api.PictureApi;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class ImageGridAdapter extends BaseAdapter {

    private List<String> paths = new ArrayList<String>();

    private LayoutInflater inflater;

    public static class GridViewHolder {
        @ViewInject(R.id.photo)
        public SimpleDraweeView imageView;

        @ViewInject(R.id.select_layout)
        public View checkBox;
    }

    public interface OnItemSelectListener {
        void onItemSelected(GridViewHolder holder, String path);
    }

    /**
     * Package-private so SelectClickListener can read it; while it is null, checkbox taps do
     * nothing.
     */
    OnItemSelectListener selectListener;

    public ImageGridAdapter(Context context, ImageFolder folder) {
        inflater = LayoutInflater.from(context);

        // "/所有图片" is the pseudo-folder holding every image
        if(TextUtils.equals("/所有图片", folder.getPath())) {
            paths = PictureApi.getInstance().getAllImagePaths();
        } else {
            paths = PictureApi.getInstance().listFolderFiles(folder.getPath());
        }
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        selectListener = listener;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridViewHolder viewHolder = null;
        if(convertView == null) {
            // Passing the parent with attachToRoot false gives the cell layout params from the
            // grid without adding it to the grid here.
            convertView = inflater.inflate(R.layout.list_item_image_selector, parent, false);
            viewHolder = new GridViewHolder();
            ViewUtils.inject(viewHolder, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GridViewHolder)convertView.getTag();
        }

        String path = paths.get(position);

        boolean isSelected = SelectedImages.getInstance().isPathSelected(path);

        viewHolder.imageView.setTag(path);
        viewHolder.imageView.setImageURI(Uri.parse("file://" + path));
        // Both branches set the filter because cells are recycled; #77000000 is a partly
        // transparent black overlay that darkens picked images.
        if(isSelected) {
            viewHolder.imageView.setColorFilter(Color.parseColor("#77000000"));
        } else {
            viewHolder.imageView.setColorFilter(null);
        }

        if(SelectedImages.getInstance().isMultiSelect()) {
            viewHolder.checkBox.setVisibility(View.VISIBLE);
            viewHolder.checkBox.setSelected(isSelected);
            // A new listener on each bind captures this cell's holder and current path, so a
            // recycled cell reports the path it now shows, not an earlier one.
            viewHolder.checkBox.setOnClickListener(new SelectClickListener(this, viewHolder, path));
        } else {
            // In single-select mode the checkbox takes no space, and picking happens only through
            // the grid's item click.
            viewHolder.checkBox.setVisibility(View.GONE);
        }

        return convertView;
    }
}
