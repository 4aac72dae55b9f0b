/*
 * Feeds a list of activity cards. Activities are appended with addActivities or dropped with
 * clear, and getView binds each ActivityModel into a recycled row with title, cover, enrollment
 * count, a status label and a date range. The status code decides whether the enrollment line
 * appears, the label text, and the label's color and leading icon; status 3 alone gets a separate
 * color and a camera icon.
 */
package com.calrenia.xiabanyue.ui.huodong.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import com.calrenia.xiabanyue.R;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrenia.xiabanyue.util.DateUtils;
import com.calrenia.xiabanyue.model.huodong.ActivityModel;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class ActivityListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Backing list kept in append order; no method here calls notifyDataSetChanged.
     */
    private List<ActivityModel> activities = new ArrayList<>();

    public ActivityListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public ActivityModel getActivity(int index) {
        return activities.get(index);
    }

    public void clear() {
        activities.clear();
    }

    /**
     * A null list is ignored, and duplicates are kept.
     */
    public void addActivities(List<ActivityModel> models) {
        if (null != models) {
            activities.addAll(models);
        }
    }


    @Override
    public int getCount() {
        return activities.size();
    }

    @Override
    public Object getItem(int position) {
        return getActivity(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across reloads.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ActivityViewHolder holder;
        if (null == convertView) {
            // The row is inflated against the parent without attaching to it, so its XML layout
            // params apply, and the holder is cached in the tag for reuse.
            convertView = inflater.inflate(R.layout.homepage_activity_list_item, parent, false);
            holder = new ActivityViewHolder();
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ActivityViewHolder) convertView.getTag();
        }
        ActivityModel activity = activities.get(position);
        if (null != activity) {
            holder.title.setText(activity.getTitle());
            String cover = activity.getTitleImg();
            // An empty or null cover URL becomes an empty string, because Uri.parse cannot take
            // null.
            holder.avatar.setImageURI(Uri.parse(TextUtils.isEmpty(cover) ? "" : cover));
            // Every status except 3 shows the enrollment line. string_enroll_info is formatted
            // with the count, and the text from offset 3 up to the first 报 is colored, so the
            // formatted text must contain 报 at or after index 3 or setSpan throws.
            if(activity.getStatus()!=3){
                String enrollFormat = String.format(context.getString(R.string.string_enroll_info), activity.getEnrollCount());
                SpannableStringBuilder style = new SpannableStringBuilder(enrollFormat);
                int start = 3;
                int end=enrollFormat.indexOf("报");
                style.setSpan(new ForegroundColorSpan(Color.parseColor("#fc708f")),
                        start, end,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                holder.enrollInfo.setText(style);
                holder.enrollInfo.setVisibility(View.VISIBLE);
            }else{
               holder.enrollInfo.setVisibility(View.GONE);
            }
            // Label mapping: 0 gives already-enrolled or enroll-now depending on isEnroll, 1 gives
            // enrollment ended, 2 in progress, 3 highlights review and 4 full. Any other code
            // falls back to enroll now.
            if (activity.getStatus() == 0) {
                if (activity.isEnroll()) {
                    holder.status.setText("已报名");
                } else {
                    holder.status.setText("马上报名");
                }

            } else if (activity.getStatus() == 1) {
                holder.status.setText("报名已结束");
            } else if (activity.getStatus() == 2) {
                holder.status.setText("活动进行中");
            } else if (activity.getStatus() == 3) {
                holder.status.setText("精彩回顾");
            } else if (activity.getStatus() == 4) {
                holder.status.setText("活动已满");
            } else {
                holder.status.setText("马上报名");
            }
            // The color and icon are set on every bind so a recycled row never keeps the previous
            // state. Bounds are set explicitly because setCompoundDrawables needs them.
            Drawable drawable=null;
            if (activity.getStatus() == 3) {
                holder.status.setTextColor(Color.parseColor("#34bbed"));
                 drawable = context.getResources().getDrawable(R.drawable.camera);
            }  else {
                holder.status.setTextColor(Color.parseColor("#fc708f"));
                 drawable = context.getResources().getDrawable(R.drawable.index_heart);
            }
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.status.setCompoundDrawables(drawable, null, null, null);

            // Both dates are parsed and reformatted as yyyy.MM.dd, joined with "--" and inserted
            // into string_time.
            String startTimeString = DateUtils.formatDate(DateUtils.parseDate(activity.getStartTime()),"yyyy.MM.dd");
            String endTimeString = DateUtils.formatDate(DateUtils.parseDate(activity.getEndTime()),"yyyy.MM.dd");
            String timeFormat = String.format(context.getString(R.string.string_time), startTimeString+"--"+endTimeString);
            holder.time.setText(timeFormat);

        }
        return convertView;
    }

    /**
     * Fields follow the view ids in homepage_activity_list_item and are filled by
     * ViewUtils.inject.
     */
    private class ActivityViewHolder {
        @ViewInject(R.id.title)
        TextView title;
        @ViewInject(R.id.avatar)
        SimpleDraweeView avatar;
        @ViewInject(R.id.time)
        TextView time;
        @ViewInject(R.id.enroll_info)
        TextView enrollInfo;
        @ViewInject(R.id.status)
        TextView status;

    }
}
