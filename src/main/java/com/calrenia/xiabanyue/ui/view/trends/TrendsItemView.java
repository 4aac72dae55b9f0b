/*
 * Renders one trend post. bind fills the avatar, name, relative publish time, distance,
 * emoji-parsed text, VIP badge and a media area from a TrendsModel. The media area is built
 * through TrendsMediaHelper according to the post type. Tapping the name or avatar opens
 * HomePageActivity for the post's author, using the model stored by bind.
 */
package com.calrenia.xiabanyue.ui.view.trends;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.model.TrendsModel;
import com.calrenia.xiabanyue.ui.activity.HomePageActivity;
import com.calrenia.xiabanyue.ui.activity.im.face.EmojiManager;
import com.calrenia.xiabanyue.util.DateUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Calendar;

public class TrendsItemView extends LinearLayout {

    @ViewInject(R.id.avatar_icon)
    private SimpleDraweeView avatarView;

    @ViewInject(R.id.user_name)
    private TextView userNameView;

    @ViewInject(R.id.publish_time)
    private TextView publishTimeView;

    @ViewInject(R.id.distance)
    private TextView distanceView;

    @ViewInject(R.id.content)
    private TextView contentView;

    /**
     * Package visible, unlike the other views; bind hides it for text posts and otherwise clears
     * and refills it.
     */
    @ViewInject(R.id.media_container)
    LinearLayout mediaContainer;

    @ViewInject(R.id.vip_badge)
    private SimpleDraweeView vipBadgeView;

    /**
     * Set by bind and read by onUserInfoClicked, so a tap before the first bind has no model.
     */
    private TrendsModel trendsModel;

    public TrendsItemView(Context context) {
        this(context, null);
    }

    public TrendsItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrendsItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        View content = inflater.inflate(R.layout.trends_item, this, true);
        // inflate with attachToRoot true returns this view, so inject binds the annotated fields
        // and onUserInfoClicked on this object.
        ViewUtils.inject(content);
    }

    @OnClick({R.id.user_name, R.id.avatar_icon})
    private void onUserInfoClicked(View v) {
        Intent intent = new Intent(getContext(), HomePageActivity.class);
        // Uses the same three extras as UserSpan, so both routes open the profile the same way.
        intent.putExtra("user_code", trendsModel.getUserCode());
        intent.putExtra("user_name", trendsModel.getUserName());
        intent.putExtra("user_avatar", trendsModel.getAvatar());

        getContext().startActivity(intent);
    }

    public void bind(TrendsModel model) {
        trendsModel = model;

        // An empty avatar URL leaves the view's current image as it is.
        if (!TextUtils.isEmpty(model.getAvatar())) {
            avatarView.setImageURI(Uri.parse(model.getAvatar()));
        }
        // String.valueOf turns a null name into the text "null" instead of throwing.
        userNameView.setText(String.valueOf(model.getUserName()));

        Calendar c = DateUtils.parseDateTime(model.getPublishTime());
        publishTimeView.setText(DateUtils.formatTimeAgo(c.getTimeInMillis()));
        distanceView.setText(model.getDistance());

        if (!TextUtils.isEmpty(model.getContent())) {
            SpannableString span = EmojiManager.getInstance().parseText(getContext(), model.getContent());
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(span);

            // A new SpanTouchListener routes taps on spans in the text to the shared movement
            // method.
            contentView.setOnTouchListener(new SpanTouchListener());
        } else {
            contentView.setVisibility(View.GONE);
        }

        // The badge shows only while VIP has not expired: level 1 uses vip_0 and level 2 uses
        // vip_anim_0. Other levels hide it.
        if (!model.isVipExpFlag()) {
            if (model.getVipLvl() == 1) {
                vipBadgeView.setVisibility(View.VISIBLE);

                // Each badge is loaded from a drawable resource through Fresco with auto-play on,
                // so an animated resource plays without further calls.
                ImageRequest request = ImageRequestBuilder.newBuilderWithResourceId(R.drawable.vip_0).build();
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setUri(request.getSourceUri())
                        .setAutoPlayAnimations(true)
                        .build();
                vipBadgeView.setController(controller);
            } else if (model.getVipLvl() == 2) {
                vipBadgeView.setVisibility(View.VISIBLE);

                ImageRequest request = ImageRequestBuilder.newBuilderWithResourceId(R.drawable.vip_anim_0).build();
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setUri(request.getSourceUri())
                        .setAutoPlayAnimations(true)
                        .build();
                vipBadgeView.setController(controller);
            } else {
                vipBadgeView.setVisibility(View.GONE);
            }
        } else {
            vipBadgeView.setVisibility(View.GONE);
        }

        // type 0: text only, 1: photos, 2: video
        if (model.getType() == 0) {
            mediaContainer.setVisibility(View.GONE);
        } else {
            mediaContainer.setVisibility(View.VISIBLE);
            // Views from the previous bind are removed before new media are added.
            mediaContainer.removeAllViews();

            if (model.getType() == 2) {
                TrendsMediaHelper.addVideo(getContext(), mediaContainer, model);
            } else if (model.getType() == 1) {
                if (model.getPhotos() == null) {
                    // A photo post with no photo array stops bind here and leaves the container
                    // visible and empty; media handling is the last step, so nothing else is
                    // skipped.
                    return;
                }

                // Two or more photos use the grid, exactly one uses the single layout, and an
                // empty array adds nothing.
                if (model.getPhotos().length > 1) {
                    TrendsMediaHelper.addPhotoGrid(getContext(), mediaContainer, model);
                } else if (model.getPhotos().length == 1) {
                    TrendsMediaHelper.addSinglePhoto(getContext(), mediaContainer, model);
                }
            }
        }
    }
}
