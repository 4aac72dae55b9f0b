/*
 * Backs a list view with a growing list of blog models, where each row shows only the blog's
 * picture. Callers fill the list with addBlogs and empty it with clear. Neither call notifies the
 * view, so the caller must trigger the refresh. getView reuses a recycled row through the holder
 * stored in its tag, then loads the picture by URL.
 */
package com.calrenia.xiabanyue.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.model.BlogModel;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class BlogAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;
    /**
     * Created empty and never reassigned, so getBlogs returns the same live list the adapter draws
     * from. Changes made through it show on the next redraw.
     */
    private List<BlogModel> blogs = new ArrayList<>();

    public BlogAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public List<BlogModel> getBlogs() {
        return blogs;
    }

    /**
     * A null list is ignored. Otherwise the items are appended after the existing ones, so
     * repeated calls page in more blogs.
     */
    public void addBlogs(List<BlogModel> models) {
        if (models != null)
            blogs.addAll(models);
    }

    public void clear() {
        blogs.clear();
    }

    @Override
    public int getCount() {
        return blogs.size();
    }

    @Override
    public Object getItem(int position) {
        return blogs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BlogHolder holder;

        // A row is inflated only when there is none to recycle. The holder caches the picture view
        // in the row's tag, so later binds skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_blog, null);
            holder = new BlogHolder();
            holder.picture = (SimpleDraweeView) convertView.findViewById(R.id.img_blog_picture);
            convertView.setTag(holder);
        } else {
            holder = (BlogHolder) convertView.getTag();
        }

        BlogModel blog = blogs.get(position);
        // A null or empty picture URL clears the picture view.
        if (!TextUtils.isEmpty(blog.getBlogPic()))
            holder.picture.setImageURI(Uri.parse(blog.getBlogPic()));
        else
            holder.picture.setImageURI((Uri) null);

        return convertView;
    }

    class BlogHolder {
        SimpleDraweeView picture;
    }
}
