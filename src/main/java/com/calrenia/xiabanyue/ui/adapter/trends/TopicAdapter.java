/*
 * Binds topics into grid cells inflated from R.layout.grid_item_topic, reusing convertView when
 * the grid offers one. The host appends with addAll or empties the list with clear, then calls
 * notifyDataSetChanged. Each cell shows the topic picture, the name tinted with the topic colour
 * when one is given, and the number of moments.
 */
package com.calrenia.xiabanyue.ui.adapter.trends;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.model.TopicModel;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid cells of topics: picture, name in the topic's colour and the number of moments.
 */
public class TopicAdapter extends BaseAdapter {

    /**
     * Backing list read by getCount, getItem and getView; it is changed only by clear and addAll.
     */
    private List<TopicModel> topics = new ArrayList<>();
    private LayoutInflater inflater;

    public TopicAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public void clear() {
        topics.clear();
    }

    /**
     * Appends and ignores null. The grid changes after notifyDataSetChanged.
     */
    public void addAll(List<TopicModel> data) {
        if (data != null) {
            topics.addAll(data);
        }
    }

    @Override
    public int getCount() {
        return topics.size();
    }

    @Override
    public Object getItem(int position) {
        return topics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with no parent, and the child views are looked up on every bind because no
            // holder is cached.
            convertView = inflater.inflate(R.layout.grid_item_topic, null);
        }
        TopicModel topic = topics.get(position);
        SimpleDraweeView image = (SimpleDraweeView) convertView.findViewById(R.id.topic_image);
        TextView name = (TextView) convertView.findViewById(R.id.topic_name);
        TextView count = (TextView) convertView.findViewById(R.id.topic_count);

        // setImageURI is called on every bind, even when there is no path, so a recycled cell
        // always gets a new request.
        image.setImageURI(Uri.parse(TextUtils.isEmpty(topic.getPicPath()) ? "" : topic.getPicPath()));
        name.setText(topic.getName());
        String color = topic.getColor();
        if (!TextUtils.isEmpty(color)) {
            // Colours come with or without the leading '#'.
            name.setTextColor(Color.parseColor(color.startsWith("#") ? color : "#" + color));
        }
        // The count is turned into text before setText.
        count.setText(String.valueOf(topic.getTrendsNum()));
        return convertView;
    }
}
