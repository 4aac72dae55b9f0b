/*
 * Shows gifts with a picture, a name and a price line whose meaning depends on the display mode
 * fixed at construction. addGifts appends and then calls notifyDataSetChanged itself. clear only
 * empties the list, so a caller that clears without adding must refresh separately. getView reuses
 * rows through a holder in the tag and loads the picture by URL through the Drawee view.
 */
package com.calrenia.xiabanyue.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.model.GiftModel;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class GiftAdapter2 extends BaseAdapter {
    LayoutInflater inflater = null;
    /**
     * Set once in the constructor. The value 2 selects the count display; any other value selects
     * the ingot price.
     */
    private int displayMode;
    List<GiftModel> gifts = new ArrayList<>();

    public GiftAdapter2(Context context, int displayMode) {
        inflater = LayoutInflater.from(context);
        this.displayMode = displayMode;
    }

    public void clear() {
        gifts.clear();
    }

    public void addGifts(List<GiftModel> models) {
        if (models != null)
            gifts.addAll(models);

        // This runs even when models is null, so a null call still redraws the current contents.
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return gifts.size();
    }

    @Override
    public Object getItem(int position) {
        return gifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GiftHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_gift, null);

            holder = new GiftHolder();
            holder.icon = (SimpleDraweeView) convertView.findViewById(R.id.img_gift_thumbnail);
            holder.name = (TextView) convertView.findViewById(R.id.txt_gift_name);
            holder.price = (TextView) convertView.findViewById(R.id.txt_gift_price);

            convertView.setTag(holder);
        } else {
            holder = (GiftHolder) convertView.getTag();
        }

        GiftModel gift = gifts.get(position);
        // In mode 2, a gift with count 3 shows "3". In any other mode, an ingot count of 30 shows
        // 30 followed by the fixed unit word.
        holder.name.setText(gift.getName());

        // Mode 2 shows the gift count instead of its price
        if (displayMode == 2)
            holder.price.setText(gift.getCount() + "");
        else
            holder.price.setText(gift.getIngotCount() + "元宝");

        // A null or empty path skips the image load for this bind.
        if (!TextUtils.isEmpty(gift.getPicPath()))
            holder.icon.setImageURI(Uri.parse(gift.getPicPath()));

        return convertView;
    }

    class GiftHolder {
        SimpleDraweeView icon;
        TextView name;
        TextView price;
    }
}
