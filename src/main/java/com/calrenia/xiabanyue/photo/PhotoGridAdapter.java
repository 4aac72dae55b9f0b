/*
 * Backs the photo wall's grid. Each cell shows either a camera tile, for entries flagged as
 * add-entries, or the photo itself, with a checkbox whose state is read from the shared selection.
 * Checkbox taps go to the host's listener with the tapped PhotoModel, and the action string
 * decides whether checkboxes are shown at all.
 */
package com.calrenia.xiabanyue.photo;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.impl.OnPhotoCheckBoxClickListener;
import com.peace.utils.ViewUtils;
import com.peace.utils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class PhotoGridAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<PhotoModel> list = new ArrayList<PhotoModel>();
    private OnPhotoCheckBoxClickListener onPhotoCheckBoxClickListener;
    /**
     * Default when setAction is not called; only the avatar action changes rendering, by hiding
     * the checkboxes.
     */
    private String action = "intent.action.photo.zone";

    public PhotoGridAdapter(Context mContext) {
        mInflater = LayoutInflater.from(mContext);
    }

    public void setOnPhotoCheckBoxClickListener(OnPhotoCheckBoxClickListener onPhotoCheckBoxClickListener) {
        this.onPhotoCheckBoxClickListener = onPhotoCheckBoxClickListener;
    }

    public void setAction(String action) {
        this.action = action;
    }

    /**
     * Appends to the current items; a null list is ignored.
     */
    public void addList(List<PhotoModel> imgs) {
        if (imgs != null) {
            list.addAll(imgs);
        }
    }

    /**
     * Returns the backing list itself, so changes made through it change what the grid shows.
     */
    public List<PhotoModel> getList() {
        return list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup group) {
        ViewHolder holder = null;
        // A recycled cell keeps its ViewHolder in the view tag, so injection runs only when a cell
        // is first inflated.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.photo_wall_adapter_itme, group, false);
            holder = new ViewHolder();

            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final PhotoModel photoModel = list.get(position);
        if (photoModel != null) {
            if (photoModel.isAddEnable()) {
                holder.viewPhoto.setVisibility(View.GONE);
                holder.viewCarma.setVisibility(View.VISIBLE);
            } else {
                holder.viewPhoto.setVisibility(View.VISIBLE);
                holder.viewCarma.setVisibility(View.GONE);
            }

            // Under the avatar action the checkbox is hidden; every other action shows it.
            if (TextUtils.equals(action, "intent.action.photo.avatar")) {
                holder.btnCheckbox.setVisibility(View.GONE);
            } else {
                holder.btnCheckbox.setVisibility(View.VISIBLE);
            }

            // 防止图片错位
            if (!photoModel.isAddEnable() && !TextUtils.isEmpty(photoModel.getImagePath())) {
                // Tags the ImageView with the path it is about to load; add-entries and pathless
                // entries skip loading.
                holder.imgPhoto.setTag(photoModel.getImagePath());
                WorkApp.finalBitmap.displayAlbum(holder.imgPhoto, "file://" + photoModel.getImagePath());
            }

            // 设置checkbox
            holder.btnCheckbox.setSelected(PhotoResult.isExisted(photoModel));

            // A new listener is set on each bind and captures this position's model, so a recycled
            // checkbox never reports the photo it showed before.
            holder.btnCheckbox.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Taps are ignored until a listener is set.
                    if (onPhotoCheckBoxClickListener != null) {
                        onPhotoCheckBoxClickListener.onClickCheck(photoModel);
                    }
                }
            });
        }

        return convertView;
    }

    public static class ViewHolder {
        @ViewInject(R.id.img_photo)
        public ImageView imgPhoto;
        @ViewInject(R.id.btn_checkbox)
        public View btnCheckbox;
        @ViewInject(R.id.img_checkbox)
        public ImageView imgCheckbox;
        @ViewInject(R.id.view_photo)
        public View viewPhoto;
        @ViewInject(R.id.view_carma)
        public View viewCarma;
    }
}
