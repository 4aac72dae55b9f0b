/*
 * Shows a user's header: avatar, VIP badge, verification label, age, height and constellation,
 * location, and follow, fan and circle counts. newInstance stores the user code and avatar URL,
 * and initView shows the avatar at once. Everything else waits for a UserModel posted on the event
 * bus, which onEvent accepts only when its user code matches. That model then backs the click
 * handlers, each of which does nothing until a model has arrived.
 */
package com.calrenia.xiabanyue.ui.fragment.profile;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.util.DateUtils;
import com.calrenia.xiabanyue.model.UserModel;
import com.calrenia.xiabanyue.photo.ImagePreviewActivity;
import com.calrenia.xiabanyue.ui.activity.UserFansActivity;
import com.calrenia.xiabanyue.ui.activity.UserFollowedActivity;
import com.calrenia.xiabanyue.ui.activity.coterie.CoterieListActivity;
import com.calrenia.xiabanyue.ui.BaseFragment2;
import com.calrenia.xiabanyue.util.EventBusHolder;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 用户基本信息展示界面
 */
public class UserProfileFragment extends BaseFragment2 {

    @ViewInject(R.id.fragment_header_image) private SimpleDraweeView avatarView; // 头像
    @ViewInject(R.id.fragment_header_vip) private SimpleDraweeView vipIcon; // vip 图标
    @ViewInject(R.id.fragment_header_attention) private TextView attentionCountText; // 关注数量
    @ViewInject(R.id.fragment_header_fans) private TextView fansCountText; // 粉丝数量
    @ViewInject(R.id.fragment_header_coterie) private TextView coterieCountText; // 圈子数量
    @ViewInject(R.id.fragment_header_name) private TextView enterpriseText; // 企业名称
    @ViewInject(R.id.fragment_header_basic_info) private TextView basicInfoText; // 基本信息
    @ViewInject(R.id.fragment_header_address) private TextView locationText; // 地址信息

    /**
     * Set in initView and used by onEvent to ignore models for other users.
     */
    private String userCode; // 用户ID
    /**
     * Null until the first matching onEvent; every click handler checks it before acting.
     */
    private UserModel userModel; // 当前界面展示的用户信息

    /**
     * The keys "user_code" and "user_avatar" are read back in initView.
     */
    public static Fragment newInstance(String userCode, String avatarUrl) {
        Fragment fragment = new UserProfileFragment();
        Bundle args = new Bundle();
        args.putString("user_code", userCode);
        args.putString("user_avatar", avatarUrl);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The badge shows only when the expiry flag is false: level 1 uses the low icon and level 2
     * the high icon, while other levels leave visibility unchanged. A true flag hides the badge.
     */
    private void updateVipIcon(UserModel userModel) {
        if (!userModel.isVipExpFlag()) {
            if (userModel.getVipLvl() == 1) {
                vipIcon.setVisibility(View.VISIBLE);

                // The drawable resource is turned into a URI through ImageRequest, so Fresco can
                // load it with animations playing automatically.
                ImageRequest request = ImageRequestBuilder.newBuilderWithResourceId(R.drawable.vip_small_low_icon)
                        .build();
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setUri(request.getSourceUri()).setAutoPlayAnimations(true).build();
                vipIcon.setController(controller);

            } else if (userModel.getVipLvl() == 2) {
                vipIcon.setVisibility(View.VISIBLE);

                ImageRequest request = ImageRequestBuilder.newBuilderWithResourceId(R.drawable.vip_small_high_icon)
                        .build();
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setUri(request.getSourceUri()).setAutoPlayAnimations(true).build();
                vipIcon.setController(controller);

            }
        } else {
            vipIcon.setVisibility(View.GONE);
        }
    }

    /**
     * A verify status of "2" selects the enterprise icon, color and dark background. Any other
     * value, null included, gets the personal icon and color.
     */
    private void updateEnterprise(UserModel userModel) {
        enterpriseText.setText(userModel.getEnterpriseName());

        Drawable drawable = null;
        int textColor = -1;
        if (TextUtils.equals(userModel.getVerifyStatus(), "2")) {
            drawable = getResources().getDrawable(R.drawable.auth_enterprise_icon);
            textColor = getResources().getColor(R.color.user_auth_enterprise_text_color);
            enterpriseText.setBackgroundResource(R.drawable.point_black_bg);
        } else {
            drawable = getResources().getDrawable(R.drawable.auth_personage_icon);
            textColor = getResources().getColor(R.color.user_auth_personage_text_color);
        }
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size first; with unset bounds the icon would have zero size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        enterpriseText.setCompoundDrawables(null, null, drawable, null);
        enterpriseText.setTextColor(textColor);
    }

    /**
     * Each count is inserted into the format pattern of its own string resource.
     */
    private void updateCounts(UserModel userModel) {
        String attentionText = String.format(getString(R.string.text_header_attention), userModel.getAttentionCount());
        attentionCountText.setText(attentionText);

        String fansText = String.format(getString(R.string.text_header_fans), userModel.getFansCount());
        fansCountText.setText(fansText);

        String coterieText = String.format(getString(R.string.text_header_coterie), userModel.getCoterieCount());
        coterieCountText.setText(coterieText);
    }

    /**
     * Sex 1 gets the male icon and every other value the female icon. Parts are joined with "  ·
     * " only between parts that are present, skipping an age or height of zero or less and an
     * empty constellation. For example, age 25 with height 0 and no constellation gives "25岁",
     * while age 25 with height 170 gives "25岁  ·  170cm".
     */
    private void updateBasicInfo(UserModel userModel) {
        int sex = userModel.getSex();
        int age = userModel.getAge();
        int height = userModel.getHeight();
        String constellation = userModel.getConstellation();

        Drawable drawable = null;
        if (sex == 1) {
            drawable = getResources().getDrawable(R.drawable.male_icon);
        } else {
            drawable = getResources().getDrawable(R.drawable.female_icon);
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        StringBuffer buffer = new StringBuffer();
        if (age > 0) {
            buffer.append(age + "岁");
        }
        if (height > 0) {
            if (buffer.length() > 0) {
                buffer.append("  ·  ");
            }
            buffer.append(height + "cm");
        }
        if (!TextUtils.isEmpty(constellation)) {
            if (buffer.length() > 0) {
                buffer.append("  ·  ");
            }
            buffer.append(constellation);
        }
        basicInfoText.setText(buffer.toString());
        basicInfoText.setCompoundDrawables(drawable, null, null, null);
    }

    private void updateLocation(UserModel userModel) {
        StringBuffer buffer = new StringBuffer();

        // On the viewer's own profile, province and hometown are shown as they are, without the
        // last-update time.
        if (userModel.getUserCode().equals(WorkApp.getUserCode())) {
            buffer.append(userModel.getHomeProvinceName() + userModel.getHometownName());
        } else {
            // For other users the place comes first, and the relative last-update time is added
            // only when a place is present and the time string is non-empty.
            if (!TextUtils.isEmpty(userModel.getHomeProvinceName() + userModel.getHometownName())) {
                buffer.append(userModel.getHomeProvinceName() + userModel.getHometownName());
            }
            if (buffer.length() > 0 && !TextUtils.isEmpty(userModel.getLastUpdateTime())) {
                buffer.append("  ·  ");
                buffer.append(DateUtils.formatTimeAgo(DateUtils.parseToMillis(userModel.getLastUpdateTime())));
            }
        }
        locationText.setText(buffer.toString());
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_header_user_analyze;
    }

    @Override
    protected void initView() {
        // The avatar passed in the arguments shows before any UserModel arrives; onEvent later
        // replaces it with the model's head URL.
        userCode = getArguments().getString("user_code");

        String avatarUrl = getArguments().getString("user_avatar");
        if (!TextUtils.isEmpty(avatarUrl)) {
            avatarView.setImageURI(Uri.parse(avatarUrl));
        }
    }

    @OnClick({R.id.fragment_header_image})
    protected void onAvatarClick(View v) {
        if (userModel != null) {
            // Opens the previewer on a one-item array holding the model's head URL.
            Intent intent = new Intent(getActivity(), ImagePreviewActivity.class);
            intent.putExtra("position", 0);
            intent.putExtra("urls", new String[]{userModel.getHeadUrl()});
            startActivity(intent);
        }
    }

    @OnClick(R.id.fragment_header_coterie)
    protected void onButtonCoterieClick(View v) {
        if (userModel != null) {
            // The circle, fan and follow screens all receive the user under the "user_code" extra.
            Intent intent = new Intent(getActivity(), CoterieListActivity.class);
            intent.putExtra("user_code", userModel.getUserCode());
            intent.setAction("intent.action.from.homepage.to.coterielist");
            startActivity(intent);
        }
    }

    @OnClick(R.id.fragment_header_fans)
    protected void onButtonFansClick(View v) {
        if (userModel != null) {
            Intent intent = new Intent(getActivity(), UserFansActivity.class);
            intent.putExtra("user_code", userModel.getUserCode());
            startActivity(intent);
        }
    }

    @OnClick(R.id.fragment_header_attention)
    protected void onButtonFollowClick(View v) {
        if (userModel != null) {
            Intent intent = new Intent(getActivity(), UserFollowedActivity.class);
            intent.putExtra("user_code", userModel.getUserCode());
            startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here pairs with unregistering in onDestroy, and it is what lets onEvent
        // receive posted UserModel objects.
        EventBusHolder.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHolder.getInstance().unregister(this);
    }

    /**
     * 事件响应方法
     */
    public void onEvent(UserModel userModel) {
        // A model for another user is ignored. A match is stored for the click handlers, and every
        // header section is redrawn from it. UserDetailFragment.toggleAttention posts such a model
        // after a follow change, so the fan count shown here follows it.
        if (userModel != null && userCode.equals(userModel.getUserCode())) {
            this.userModel = userModel;

            // 当前基本信息数据
            avatarView.setImageURI(Uri.parse(this.userModel.getHeadUrl()));
            updateVipIcon(userModel);
            updateEnterprise(userModel);
            updateBasicInfo(userModel);
            updateLocation(userModel);
            updateCounts(userModel);
        }
    }

}
