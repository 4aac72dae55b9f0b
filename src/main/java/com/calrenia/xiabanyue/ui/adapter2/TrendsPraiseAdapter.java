/*
 * Lists users who praised a post, each with an avatar, a name and a possible VIP badge. Entries
 * only change through clearPraises and addPraises. getView injects a holder with xUtils once per
 * row and reuses it. The badge is chosen from the expired flag and the VIP level, and it is set
 * explicitly in every branch because rows are recycled.
 */
package com.calrenia.xiabanyue.ui.adapter2;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.model.TrendsPraiseModel;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class TrendsPraiseAdapter extends BaseAdapter {

    private List<TrendsPraiseModel> praises = new ArrayList<>();
    private LayoutInflater inflater;

    public TrendsPraiseAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Index access with no range check. It throws IndexOutOfBoundsException outside
     * 0..getCount()-1.
     */
    public TrendsPraiseModel getPraise(int i) {
        return praises.get(i);
    }

    public void clearPraises() {
        praises.clear();
    }

    public void addPraises(List<TrendsPraiseModel> data) {
        // A null list is ignored. The caller then refreshes the list with notifyDataSetChanged.
        if (data != null) {
            praises.addAll(data);
        }
    }

    @Override
    public int getCount() {
        return praises.size();
    }

    @Override
    public Object getItem(int position) {
        return getPraise(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        PraiseViewHolder bindObject;
        if (view == null) {
            view = inflater.inflate(R.layout.list_item_praise_listview, null);
            bindObject = new PraiseViewHolder();
            // ViewUtils.inject fills the holder's @ViewInject fields from this row view.
            ViewUtils.inject(bindObject, view);
            view.setTag(bindObject);
        } else {
            bindObject = (PraiseViewHolder) view.getTag();
        }
        TrendsPraiseModel praise = praises.get(position);
        bindObject.userName.setText(praise.getUserName());
        // Uri.parse throws NullPointerException on a null avatar, so each praise needs one.
        bindObject.avatar.setImageURI(Uri.parse(praise.getAvatar()));
        // The badge is hidden when the flag is set. Levels other than 1 and 2 hide the badge
        // too.
        if (!praise.isVipExpFlag()) {
            if (praise.getVipLvl() == 1) {
                bindObject.vipBadge.setVisibility(View.VISIBLE);
                // The drawable's resource id becomes a source URI for a new controller, and
                // autoplay makes an animated badge run. Level 2 follows the same steps with the
                // premium drawable.
                ImageRequest request = ImageRequestBuilder
                        .newBuilderWithResourceId(R.drawable.home_badge_vip_common)
                        .build();
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setUri(request.getSourceUri())
                        .setAutoPlayAnimations(true)
                        .build();
                bindObject.vipBadge.setController(controller);
            } else if (praise.getVipLvl() == 2) {
                bindObject.vipBadge.setVisibility(View.VISIBLE);
                ImageRequest lastBadgeRequest = ImageRequestBuilder
                        .newBuilderWithResourceId(R.drawable.home_badge_vip_premium)
                        .build();
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setUri(lastBadgeRequest.getSourceUri())
                        .setAutoPlayAnimations(true)
                        .build();
                bindObject.vipBadge.setController(controller);
            } else {
                bindObject.vipBadge.setVisibility(View.GONE);
            }
        } else {
            bindObject.vipBadge.setVisibility(View.GONE);
        }
        return view;
    }

    class PraiseViewHolder {
        @ViewInject(R.id.user_avatar)
        SimpleDraweeView avatar;
        @ViewInject(R.id.vip_badge)
        SimpleDraweeView vipBadge;
        @ViewInject(R.id.user_name)
        TextView userName;
    }
}
