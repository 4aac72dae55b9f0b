/*
 * Binds moments into rows made of a TrendsItemView, an action bar and a TrendsCommentView, caching
 * them in a TrendsViewHolder. Three flags set by the host decide whether user info, the action bar
 * and the comments appear; they take effect on the next getView. The praise click calls the
 * listener directly, while the comment and more buttons use helper listener classes that receive
 * this adapter and the model. Several methods are aliases, so either name can be used.
 */
package com.calrenia.xiabanyue.ui.adapter2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.model.TrendsModel;
import com.calrenia.xiabanyue.ui.view.trends.TrendsCommentView;
import com.calrenia.xiabanyue.ui.view.trends.TrendsItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of moments: the moment itself, a bar with praise count, comment count and more button, and
 * the latest comments. The bar's clicks go to the TrendsActionListener.
 */
public class TrendsAdapter extends BaseAdapter {

    public interface TrendsActionListener {
        void onPraiseClick(View view, TrendsModel model);

        void onAvatarClick(TrendsModel model);

        void onCommentClick(TrendsModel model);

        void onMoreClick(TrendsModel model);
    }

    private List<TrendsModel> trends = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    /**
     * Package-private, not private; it is assigned through setActionListener or its alias.
     */
    TrendsActionListener listener;
    private boolean actionsEnabled = true;
    private boolean showComments = true;
    private boolean showUserInfo = true;
    /**
     * Only stored; nothing in this class reads it.
     */
    private boolean loadMore;

    public TrendsAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setActionListener(TrendsActionListener listener) {
        this.listener = listener;
    }

    /**
     * Same as setActionListener.
     */
    public void setTrendsActionListener(TrendsActionListener listener) {
        setActionListener(listener);
    }

    public void setActionsEnabled(boolean actionsEnabled) {
        this.actionsEnabled = actionsEnabled;
    }

    public void setShowComments(boolean showComments) {
        this.showComments = showComments;
    }

    public void setShowUserInfo(boolean showUserInfo) {
        this.showUserInfo = showUserInfo;
    }

    /**
     * Pages are appended by the host; this only records that more pages may follow.
     */
    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    public void clear() {
        trends.clear();
    }

    /**
     * Same as clear.
     */
    public void clearData() {
        clear();
    }

    /**
     * Appends a page and ignores null. The list changes after notifyDataSetChanged.
     */
    public void addAll(List<TrendsModel> data) {
        if (data != null) {
            trends.addAll(data);
        }
    }

    /**
     * Same as addAll.
     */
    public void addData(List<TrendsModel> data) {
        addAll(data);
    }

    @Override
    public int getCount() {
        return trends.size();
    }

    @Override
    public Object getItem(int position) {
        return trends.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TrendsViewHolder holder;
        if (convertView == null) {
            // Inflated with no parent; the holder is built once and stored as the tag.
            convertView = inflater.inflate(R.layout.list_item_trends, null);
            holder = new TrendsViewHolder();
            holder.itemView = (TrendsItemView) convertView.findViewById(R.id.trends_item_view);
            holder.actionBar = convertView.findViewById(R.id.trends_actions);
            holder.praiseText = (TextView) convertView.findViewById(R.id.trends_praise);
            holder.commentText = (TextView) convertView.findViewById(R.id.trends_comment);
            holder.moreButton = convertView.findViewById(R.id.trends_more);
            holder.commentView = (TrendsCommentView) convertView.findViewById(R.id.trends_comments);
            convertView.setTag(holder);
        } else {
            holder = (TrendsViewHolder) convertView.getTag();
        }
        final TrendsModel model = trends.get(position);

        // The moment is bound first, and the avatar and name visibility are set after it, so the
        // showUserInfo flag wins over what bind set.
        holder.itemView.bind(model);
        int userInfoVisibility = showUserInfo ? View.VISIBLE : View.GONE;
        holder.itemView.findViewById(R.id.avatar_icon).setVisibility(userInfoVisibility);
        holder.itemView.findViewById(R.id.user_name).setVisibility(userInfoVisibility);

        holder.actionBar.setVisibility(actionsEnabled ? View.VISIBLE : View.GONE);
        // isPraised equal to 1 selects the filled icon; any other value selects the plain one.
        Drawable drawable = context.getResources().getDrawable(
                model.getIsPraised() == 1 ? R.drawable.ic_praise_new : R.drawable.ic_praise);
        // setCompoundDrawables draws a drawable only with bounds set, so the minimum size becomes
        // the drawn size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        holder.praiseText.setCompoundDrawables(drawable, null, null, null);
        holder.praiseText.setText(String.valueOf(model.getPraiseNum()));
        holder.commentText.setText(String.valueOf(model.getCommentNum()));
        // Handlers are attached only when a listener exists. With none set, the bar's views get no
        // click handlers from here.
        if (listener != null) {
            holder.praiseText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onPraiseClick(v, model);
                }
            });
            // The comment and more buttons use their own listener classes, each given this adapter
            // and the row's model.
            holder.commentText.setOnClickListener(new TrendsFirstClickListener(this, model));
            holder.moreButton.setOnClickListener(new TrendsSecondClickListener(this, model));
        }

        // The comment block is shown only when the flag is on and the model has at least one
        // comment; a null or empty array hides it.
        if (showComments && model.getComments() != null && model.getComments().length > 0) {
            holder.commentView.setVisibility(View.VISIBLE);
            holder.commentView.bindComments(model);
        } else {
            holder.commentView.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Per-row cache of the views looked up at inflation.
     */
    private class TrendsViewHolder {
        TrendsItemView itemView;
        View actionBar;
        TextView praiseText;
        TextView commentText;
        View moreButton;
        TrendsCommentView commentView;
    }
}
