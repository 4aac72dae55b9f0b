/*
 * Shows a user's profile page: a header with name and cover, a pager with two tabs, and share and
 * menu actions. onCreate fills the header from intent extras, then asks UserApi for the full user,
 * with replies coming back to handleMessage. Once the user arrives, setupContent, updateUserInfo
 * and updateActionButtons run in that order, and the user is posted on eventBus. onHeaderScroll
 * moves the header, cover and toolbar alpha using the geometry from computeHeaderGeometry. The
 * fields user and currentUser are read by the pager adapter, so the pages are only built after
 * user is set.
 */
package com.calrenia.xiabanyue.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.api.UserApi;
import com.calrenia.xiabanyue.model.UserModel;
import com.calrenia.xiabanyue.share.ShareHelper;
import com.calrenia.xiabanyue.ui.fragment.dialog.MessageDialog;
import com.calrenia.xiabanyue.ui.fragment.profile.UserDetailFragment;
import com.calrenia.xiabanyue.ui.fragment.profile.UserProfileFragment;
import com.calrenia.xiabanyue.ui.fragment.trends.UserTrendsFragment;
import com.calrenia.xiabanyue.ui.view.parallax.ParallaxFragment;
import com.calrenia.xiabanyue.ui.view.parallax.ScrollTabHolderFragment;
import com.calrenia.xiabanyue.ui.view.parallax.ScrollTabPagerAdapter;
import com.calrenia.xiabanyue.ui.view.popup.UserMenuPopup;
import com.calrenia.xiabanyue.volley.RequestUrl;
import com.calrenia.xiabanyue.volley.response.ResponseObject;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.math.BigDecimal;

import com.calrenia.xiabanyue.R;

public class HomePageActivity extends ParallaxFragment {

    @ViewInject(R.id.text_name)
    private TextView nameText;

    @ViewInject(R.id.layout_header)
    private View toolbar;
    /**
     * Looked up in onCreate rather than injected; it also serves as the container for the
     * UserProfileFragment added there.
     */
    private View coverImage;

    @ViewInject(R.id.button_more)
    private View moreButton;

    @ViewInject(R.id.button_edit)
    private View editButton;
    /**
     * Comes from the "user_code" intent extra and is used for the info request.
     */
    String userCode;
    /**
     * Null until message 7005 delivers it; replaced again after an edit returns in
     * onActivityResult.
     */
    UserModel user;
    private TabLayout tabLayout;
    private UserModel currentUser;

    /**
     * Builds the share target URL from the user's code; for example, code "u1" gives
     * URL_SHARE_BASE + "/share/homepage/u1.htm". The title is the app name followed by "名片".
     */
    void shareCard(SHARE_MEDIA platform, UserModel user) {
        String title = getString(R.string.app_name) + "名片";
        String content = user.getName();
        String imageUrl = user.getHeadUrl();
        String targetUrl = RequestUrl.URL_SHARE_BASE + "/share/homepage/" + user.getUserCode() + ".htm";
        ShareHelper sharer = new ShareHelper(HomePageActivity.this);
        // The content has to be set on the helper before share(platform) sends it.
        sharer.shareWithImageUrl(title, content, imageUrl, targetUrl);
        sharer.share(platform);
    }

    /**
     * Only on Lollipop and later, which matches the translucent layout chosen in getLayoutId and
     * the status bar height added in computeHeaderGeometry.
     */
    private void setTransparentStatusBar() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // make transparent status bar
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // A status bar colour of 0 is fully transparent, so the cover image shows through
            // behind it.
            window.setStatusBarColor(0);
        }

    }

    private void updateUserInfo() {
        if (user != null) {
            // If a back name is set, it is shown with the real name in brackets, as "back(name)".
            if (!TextUtils.isEmpty(user.getBackName()))
                nameText.setText(user.getBackName() + "(" + user.getName() + ")");
            else
                nameText.setText(user.getName());

            // A sex value of 1 picks the male cover, and any other value picks the female cover.
            if (user.getSex() == 1)
                coverImage.setBackgroundResource(R.drawable.home_page_cover_male);
            else
                coverImage.setBackgroundResource(R.drawable.home_page_cover_female);

        }

    }

    private void updateActionButtons() {
        // Either edit or more becomes visible, never both: edit when the viewed user is the
        // logged-in user. This needs currentUser to be non-null.
        if (user != null)
            if (currentUser.getUserCode().equals(user.getUserCode())) {
                editButton.setVisibility(View.VISIBLE);
            } else {
                moreButton.setVisibility(View.VISIBLE);
            }
    }

    @Override
    protected int getLayoutId() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
            return R.layout.activity_home_page_translucent;
        else
            return R.layout.activity_home_page;
    }

    @Override
    protected void onHeaderScroll(int y) {
        // The header follows the scroll upward, but is clamped at topPadding. The cover moves a
        // third as far in the opposite direction, so a header at -90 puts the cover at +30.
        float translationY = Math.max(-y, topPadding);
        headerView.setTranslationY(translationY);
        coverImage.setTranslationY(-translationY / 3f);
        // The alpha is the fraction of the clamp distance that has been reached. It is rounded
        // half-up to two decimals, so 0.125 becomes 0.13.
        float alpha = Math.abs(translationY) / Math.abs(topPadding);
        BigDecimal bd = new BigDecimal(alpha);
        alpha = bd.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        toolbar.setAlpha(alpha);

        LogUtils.d("translationY:" + translationY + ", alpha:" + alpha);
    }

    public void showActionDialog(UserModel user) {
        // Shows a bottom sheet with share options, each option wired to a listener that receives
        // this activity, the dialog and the user.
        final Dialog dialog = new AlertDialog.Builder(this).create();

        final View view = View.inflate(this, R.layout.dialog_share_bottom, null);
        // The dialog is shown before its window is changed, so the view set last by setContentView
        // replaces the AlertDialog's default content.
        dialog.show();
        dialog.getWindow().setWindowAnimations(R.style.bottom_dialog_anim);
        view.findViewById(R.id.share_qq).setOnClickListener(new HomePageShareQqListener(HomePageActivity.this, dialog, user));
        view.findViewById(R.id.share_qzone).setOnClickListener(new HomePageShareQzoneListener(HomePageActivity.this, dialog, user));
        view.findViewById(R.id.share_wechat).setOnClickListener(new HomePageShareWeixinListener(HomePageActivity.this, dialog, user));
        view.findViewById(R.id.share_wechat_moments).setOnClickListener(new HomePageShareWeixinCircleListener(HomePageActivity.this, dialog, user));
        view.findViewById(R.id.btn_dismiss).setOnClickListener(new HomePageDismissListener(HomePageActivity.this, dialog));
        view.findViewById(R.id.send_card).setOnClickListener(new HomePageSendCardListener(HomePageActivity.this, dialog, user));

        Window window = dialog.getWindow();
        // 获取window的LayoutParams
        WindowManager.LayoutParams attributes = window.getAttributes();
        DisplayMetrics metric = getResources().getDisplayMetrics();
        int width = metric.widthPixels; // 屏幕宽度
        int height = metric.heightPixels; // 屏幕高度
        attributes.y = 0;
        // The inflated view has not been laid out yet, so getHeight() is 0 here and y becomes half
        // the screen height, for example 960 on a 1920-pixel screen.
        attributes.y = height / 2 - view.getHeight() / 2 + attributes.y;
        // The width is stretched to the full screen width.
        attributes.width = width;
        window.setAttributes(attributes);
        window.setContentView(view);
    }

    @Override
    protected void computeHeaderGeometry() {
        tabOffset = getResources().getDimensionPixelSize(R.dimen.home_page_tab_offset);
        headerHeight = getResources().getDimensionPixelSize(R.dimen.home_page_tab_offset);

        int statusBarHeight = 0;
        if (Build.VERSION.SDK_INT >= 21)
            statusBarHeight = getResources().getDimensionPixelSize(R.dimen.status_bar_height);

        // topPadding is the status bar height (0 below API 21), plus the action bar height, plus
        // the part of the header that sits above the tab offset.
        topPadding = statusBarHeight + getResources().getDimensionPixelSize(R.dimen.home_page_action_bar_height) + (getResources().getDimensionPixelSize(R.dimen.home_page_header_height) - tabOffset);
        LogUtils.d("mMinHeaderTranslation:" + topPadding);
        // bottomPadding is passed to HomePagerAdapter as its paddingTop.
        bottomPadding = 2;

    }

    @Override
    protected void setupContent() {
        // The adapter is created once and reused on later calls. Its pages read user, so this must
        // run after user is set.
        if (pagerAdapter == null)
            pagerAdapter = new HomePagerAdapter(getSupportFragmentManager(), bottomPadding);

        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(createPageChangeListener());
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        LogUtils.d("what:" + msg.what);
        switch (msg.what) {

            // Reply to the user info request. The pages are only built when the returned user is
            // non-null and its type is not 4.
            case 7005:
                ResponseObject<UserModel> userInfoResp = (ResponseObject<UserModel>) msg.obj;
                user = userInfoResp.data;
                if (user != null) {
                    // A user type of 4 shows the user_disabled_message dialog. Its listener is
                    // HomePageBackListener, and the pager is never set up.
                    if (user.getUserType() == 4) {
                        try {
                            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                            Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
                            // Any earlier dialog with the same "dialog" tag is removed in the same
                            // transaction, so two dialogs are not stacked.
                            if (prev != null) {
                                ft.remove(prev);
                            }
                            MessageDialog messageDialog = MessageDialog.newInstance(getString(R.string.user_disabled_message));
                            messageDialog.setClickListener(new HomePageBackListener(HomePageActivity.this));
                            messageDialog.show(ft, "dialog");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        setupContent();
                        updateUserInfo();
                        updateActionButtons();
                        eventBus.post(user);
                    }
                }
                break;
            case 7002:
                dismissLoadingDialog();
                // Flips the isBlack flag: 1 becomes 2, and any other value becomes 1.
                if (user.getIsBlack() == 1)
                    user.setIsBlack(2);
                else
                    user.setIsBlack(1);
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                // Request code 100 is the one used by onButtonEditClick. The edited user replaces
                // the field, and it is posted again on eventBus.
                case 100:
                    if (data != null) {
                        user = (UserModel) data.getSerializableExtra("user_model");
                        // 更新用户名
                        nameText.setText(user.getName());

                        eventBus.post(user);
                    }
                    break;
            }
        }

    }

    @OnClick(R.id.button_back)
    protected void onButtonBackClick(View view) {
        finish();
    }

    @OnClick(R.id.button_edit)
    protected void onButtonEditClick(View view) {
        Intent intent = new Intent(HomePageActivity.this, UserInfoEditActivity.class);
        startActivityForResult(intent, 100);
    }

    @OnClick(R.id.button_more)
    protected void onButtonMoreClick(final View view) {
        // The popup receives the loaded user, so it relies on message 7005 having arrived.
        UserMenuPopup um = new UserMenuPopup(this, user);
        um.setListener(new HomePageMenuListener(HomePageActivity.this));
        um.showAsDropDown(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The order matters: the window flags and header geometry are set before the views are
        // looked up and positioned.
        setTransparentStatusBar();

        computeHeaderGeometry();

        headerView = findViewById(R.id.layout_user_info);
        viewPager = (ViewPager) findViewById(R.id.pager);
        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        coverImage = findViewById(R.id.image_cover);

        // Restores the translations saved under the same keys in onSaveInstanceState.
        if (savedInstanceState != null) {
            float ty = savedInstanceState.getFloat("image_translation_y");
            coverImage.setTranslationY(ty);
            ty = savedInstanceState.getFloat("header_translation_y");
            headerView.setTranslationY(ty);
        }

        currentUser = WorkApp.getCurrentUser();
        userCode = getIntent().getStringExtra("user_code");

        // The intent's name and gender fill the header straight away. They are overwritten by
        // updateUserInfo once the full user loads.
        String userName = getIntent().getStringExtra("user_name");
        nameText.setText(userName);

        int userGender = getIntent().getIntExtra("user_gender", 0);
        if (userGender == 1)
            coverImage.setBackgroundResource(R.drawable.home_page_cover_male);
        else
            coverImage.setBackgroundResource(R.drawable.home_page_cover_female);

        String userAvatar = getIntent().getStringExtra("user_avatar");

        getSupportFragmentManager().beginTransaction().add(R.id.image_cover, UserProfileFragment.newInstance(userCode, userAvatar)).commit();

        // The reply arrives later in handleMessage through handler.
        UserApi.getInstance().getUserInfo(userCode, handler);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putFloat("image_translation_y", coverImage.getTranslationY());
        outState.putFloat("header_translation_y", headerView.getTranslationY());
        super.onSaveInstanceState(outState);
    }

    /**
     * Has two fixed pages: 0 is the detail page built from user, and 1 is the trends page built
     * from the user's code. Any other position throws.
     */
    private class HomePagerAdapter extends ScrollTabPagerAdapter {
        public HomePagerAdapter(final FragmentManager fm, int paddingTop) {
            super(fm, paddingTop);
        }

        @Override
        public Fragment getItem(int position) {
            ScrollTabHolderFragment fragment = null;
            switch (position) {
                case 0:
                    fragment = UserDetailFragment.newInstance(position, user);
                    break;
                case 1:
                    fragment = UserTrendsFragment.newInstance(position, user.getUserCode());
                    break;
                default:
                    throw new IllegalArgumentException("Wrong page given " + position);
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title = "";
            boolean isSelf = false;
            // The tab titles switch between "个人…" and "TA的…" depending on whether the viewed user
            // is the logged-in user.
            if (currentUser.getUserCode().equals(user.getUserCode())) {
                isSelf = true;
            }

            switch (position) {
                case 0:
                    if (isSelf) title = "个人主页";
                    else title = "TA的主页";
                    break;
                case 1:
                    if (isSelf) title = "个人动态";
                    else title = "TA的动态";
                    break;
                default:
                    throw new IllegalArgumentException("wrong position for the fragment in vehicle page");
            }
            return title;
        }
    }
}
