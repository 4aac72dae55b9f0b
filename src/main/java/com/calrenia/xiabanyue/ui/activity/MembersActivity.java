/*
 * Shows the logged-in user's membership card: name and mobile drawn with a gradient, plus a level
 * badge chosen by VIP level. The badge is loaded by Fresco from a local resource URI built from
 * the drawable id.
 */
package com.calrenia.xiabanyue.ui.activity;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.net.Uri;
import com.calrenia.xiabanyue.R;
import android.view.View;
import android.widget.TextView;

import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.model.UserModel;
import com.calrenia.xiabanyue.ui.BaseActivity;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionBar;
import com.calrenia.xiabanyue.ui.view.actionbar.SimpleActionItem;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.view.annotation.ViewInject;

public class MembersActivity extends BaseActivity {


    @ViewInject(R.id.action_bar)
    private ActionBar actionBar;

    @ViewInject(R.id.level_img)
    private SimpleDraweeView levelImage;

    @ViewInject(R.id.text_name)
    private TextView nameText;
    @ViewInject(R.id.text_mobile)
    private TextView mobileText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_members;
    }

    @Override
    protected void initData() {
        actionBar.setActionbarTitle(R.string.members_title);

        actionBar.setHomeAction(new SimpleActionItem(R.drawable.actionbar_home_back, new MembersBackListener(this)));

        int levelImgId = 0;
        UserModel user = WorkApp.getCurrentUser();
        if (user != null) {
            nameText.setText(user.getName());
            mobileText.setText(user.getMobile());

            // A vertical gradient from #ece1ec at y=0 to black at y=90 px. CLAMP keeps anything
            // below 90 px black. The same shader is shared by both text views.
            Shader linear = new LinearGradient(0, 0, 0, 90, Color.parseColor("#ece1ec"), Color.parseColor("#000000"), Shader.TileMode.CLAMP);
            nameText.getPaint().setShader(linear);
            mobileText.getPaint().setShader(linear);
        }

        // Level 1 is silver and level 2 is gold. Anything else, including having no user, shows
        // the common badge and hides the name and mobile.
        if (user != null && user.getVipLvl() == 1) {
            levelImgId = R.drawable.members_level_silver;
        } else if (user != null && user.getVipLvl() == 2) {
            levelImgId = R.drawable.members_level_gold;
        } else {
            levelImgId = R.drawable.members_level_common;
            nameText.setVisibility(View.GONE);
            mobileText.setVisibility(View.GONE);
        }

        Uri imageUri = new Uri.Builder()
                .scheme(UriUtil.LOCAL_RESOURCE_SCHEME)
                .path(String.valueOf(levelImgId))
                .build();
        levelImage.setImageURI(imageUri);
    }
}
