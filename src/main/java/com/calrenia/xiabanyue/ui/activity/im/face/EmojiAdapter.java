/*
 * Grid adapter for one page of EmojiModel items; it recycles item views through a holder stored as
 * the view tag. Each cell shows one of three things: the delete icon, an empty filler cell, or an
 * emoji image tagged with its model.
 */
package com.calrenia.xiabanyue.ui.activity.im.face;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.model.EmojiModel;

import java.util.List;

public class EmojiAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private int count = 0;
    private List<EmojiModel> emojis;

    public EmojiAdapter(Context context, List<EmojiModel> emojis) {
        inflater = LayoutInflater.from(context);
        this.emojis = emojis;
        // The count is fixed when the adapter is built, so later changes to the list's size do not
        // change getCount.
        count = emojis.size();
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        return emojis.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        EmojiModel model = emojis.get(position);
        EmojiViewHolder holder = null;
        if (view == null) {
            holder = new EmojiViewHolder();
            view = inflater.inflate(R.layout.layout_pinchat_chatting_item_emoja, null);
            holder.icon = (ImageView) view.findViewById(R.id.chatting_emoja_image);
            view.setTag(holder);
        } else {
            holder = (EmojiViewHolder) view.getTag();
        }

        // The delete entry is recognised by its drawable id, which EmojiManager.buildPage sets.
        if (model.getId() == R.drawable.emotion_del_normal) {
            view.setBackgroundDrawable(null);
            holder.icon.setImageResource(model.getId());
        } else if (TextUtils.isEmpty(model.getCharacter())) {
            view.setBackgroundDrawable(null);
            holder.icon.setImageDrawable(null);
        } else {
            // Only real emojis get their model as the icon's tag.
            holder.icon.setTag(model);
            holder.icon.setImageResource(model.getId());
        }

        return view;
    }

    class EmojiViewHolder {
        public ImageView icon;
    }
}
