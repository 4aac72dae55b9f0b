/*
 * Lists user cards: avatar, nickname, enterprise, constellation with an icon, age styled by
 * gender, a relative last-update time and an optional VIP badge. Each UserModel wraps a
 * SimpleUserModel that holds the profile fields, while the update time stays on the outer model.
 * getView inflates rows against the parent, fills the holder by xUtils injection and keeps it in
 * the row tag. getConstellationIcon maps the sign text to a drawable. addUsers appends and clear
 * empties, and neither notifies the view. The SuppressWarnings annotation covers the older
 * getDrawable and getColor resource calls.
 */
package com.calrenia.xiabanyue.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.model.SimpleUserModel;
import com.calrenia.xiabanyue.model.UserModel;
import com.calrenia.xiabanyue.util.DateUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class UserAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<UserModel> users = new ArrayList<>();

    public UserAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Compares the text exactly against twelve sign names with TextUtils.equals, which accepts
     * null. It returns 0 when nothing matches, null included, and getView reads 0 as no icon.
     */
    private int getConstellationIcon(String constellation) {
        if (TextUtils.equals(constellation, "白羊"))
            return R.drawable.constellation_aries;

        if (TextUtils.equals(constellation, "金牛"))
            return R.drawable.constellation_taurus;

        if (TextUtils.equals(constellation, "双子"))
            return R.drawable.constellation_gemini;

        if (TextUtils.equals(constellation, "巨蟹"))
            return R.drawable.constellation_cancer;

        if (TextUtils.equals(constellation, "狮子"))
            return R.drawable.constellation_leo;

        if (TextUtils.equals(constellation, "处女"))
            return R.drawable.constellation_virgo;

        if (TextUtils.equals(constellation, "天秤"))
            return R.drawable.constellation_libra;

        if (TextUtils.equals(constellation, "天蝎"))
            return R.drawable.constellation_scorpio;

        if (TextUtils.equals(constellation, "射手"))
            return R.drawable.constellation_sagittarius;

        if (TextUtils.equals(constellation, "摩羯"))
            return R.drawable.constellation_capricorn;

        if (TextUtils.equals(constellation, "水瓶"))
            return R.drawable.constellation_aquarius;

        if (TextUtils.equals(constellation, "双鱼"))
            return R.drawable.constellation_pisces;

        return 0;
    }

    public void clear() {
        users.clear();
    }

    public void addUsers(List<UserModel> userModels) {
        if (userModels != null)
            users.addAll(userModels);
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_user, parent, false);

            holder = new UserHolder();
            ViewUtils.inject(holder, convertView);

            convertView.setTag(holder);

        } else {
            holder = (UserHolder) convertView.getTag();
        }

        UserModel userModel = users.get(position);
        SimpleUserModel model = userModel.getUserModel();
        holder.nickName.setText(model.getNickName());
        holder.enterpriseName.setText(model.getEnterpriseName());
        // The label is the stored sign text followed by a fixed suffix character.
        holder.constellationText.setText(model.getConstellation() + "座");

        int constellationRes = getConstellationIcon(model.getConstellation());
        // A 0 result skips the icon. setCompoundDrawables draws nothing without explicit bounds,
        // so the drawable is first sized to its minimum width and height.
        if (constellationRes != 0) {
            Drawable constellationDrawable = context.getResources().getDrawable(constellationRes);
            constellationDrawable.setBounds(0, 0, constellationDrawable.getMinimumWidth(),
                    constellationDrawable.getMinimumHeight());
            holder.constellationText.setCompoundDrawables(constellationDrawable, null, null, null);
        }

        holder.ageText.setText(String.valueOf(model.getAge()));
        // Gender 1 gets cyan text, a cyan circle and the male icon. Any other value, 0 included,
        // gets the pink styling and the female icon. Both branches set colour, background and
        // icon, so a recycled row takes on the new user's look.
        if (model.getGender() == 1) {
            holder.ageText.setTextColor(context.getResources().getColor(R.color.cyan));
            holder.ageText.setBackgroundResource(R.drawable.txt_circle_cyan);
            Drawable male = context.getResources().getDrawable(R.drawable.male_icon);
            male.setBounds(0, 0, male.getMinimumWidth(), male.getMinimumHeight());
            holder.ageText.setCompoundDrawables(male, null, null, null);
        } else {
            holder.ageText.setTextColor(context.getResources().getColor(R.color.pink));
            holder.ageText.setBackgroundResource(R.drawable.txt_circle_pink);
            Drawable female = context.getResources().getDrawable(R.drawable.female_icon);
            female.setBounds(0, 0, female.getMinimumWidth(), female.getMinimumHeight());
            holder.ageText.setCompoundDrawables(female, null, null, null);
        }

        // A null or empty head URL skips the avatar load for this bind.
        if (!TextUtils.isEmpty(model.getHeadUrl())) {
            holder.avatar.setImageURI(Uri.parse(model.getHeadUrl()));
        }

        // A value longer than 19 characters is cut to its first 19 before DateUtils.parseToMillis;
        // for example, a 23-character string loses its last 4. The resulting millis become
        // relative text through formatTimeAgoWithMonths. A null or empty value hides the field
        // with GONE, which collapses its space.
        if (!TextUtils.isEmpty(userModel.getLastUpdateTime())) {
            String s = userModel.getLastUpdateTime();
            // Only the first 19 characters are parsed
            if (s.length() > 19) {
                s = s.substring(0, 19);
            }
            // Logs the trimmed string that is about to be parsed.
            LogUtils.d("s:" + s);
            long time = DateUtils.parseToMillis(s);
            holder.updateTime.setVisibility(View.VISIBLE);
            holder.updateTime.setText(DateUtils.formatTimeAgoWithMonths(time));
        } else {
            holder.updateTime.setVisibility(View.GONE);
        }

        // The badge is set only for an unexpired VIP of level 1 (mark_king) or 2 (mark_diamond).
        // Any other case hides it.
        if (!model.isVipExpFlag()) {
            if (model.getVipLvl() == 1) {
                holder.vipIcon.setVisibility(View.VISIBLE);
                // The badge resource becomes a Fresco controller built from the resource request's
                // source URI, with animation autoplay enabled, so an animated drawable plays on
                // its own. The level 2 branch repeats this with its own drawable.
                ImageRequest request = ImageRequestBuilder.newBuilderWithResourceId(R.drawable.mark_king).build();
                AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder()
                        .setUri(request.getSourceUri())
                        .setAutoPlayAnimations(true)
                        .build();
                holder.vipIcon.setController(draweeController);
            } else if (model.getVipLvl() == 2) {
                holder.vipIcon.setVisibility(View.VISIBLE);
                ImageRequest request = ImageRequestBuilder.newBuilderWithResourceId(R.drawable.mark_diamond).build();
                AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder()
                        .setUri(request.getSourceUri())
                        .setAutoPlayAnimations(true)
                        .build();
                holder.vipIcon.setController(draweeController);
            } else {
                holder.vipIcon.setVisibility(View.GONE);
            }
        } else {
            holder.vipIcon.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Injection fills these package-private fields from the listed ids. avatar and vipIcon are
     * Drawee views, so they take URIs and controllers.
     */
    class UserHolder {
        @ViewInject(R.id.view_head)
        SimpleDraweeView avatar;
        @ViewInject(R.id.user_name)
        TextView nickName;
        @ViewInject(R.id.txt_enterprise_name)
        TextView enterpriseName;
        @ViewInject(R.id.txt_age)
        TextView ageText;
        @ViewInject(R.id.txt_constellation)
        TextView constellationText;
        @ViewInject(R.id.txt_update_time)
        TextView updateTime;
        @ViewInject(R.id.img_vip)
        SimpleDraweeView vipIcon;
    }
}
