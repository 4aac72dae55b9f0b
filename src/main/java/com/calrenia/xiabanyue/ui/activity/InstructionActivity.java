/*
 * Runs a three-page intro pager that sits above a row of three dots, keeping exactly one dot
 * selected for the current page. Each of the two buttons stores "flag_first_open_app" as false,
 * opens the login or the register screen, and finishes this activity.
 */
package com.calrenia.xiabanyue.ui.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.ui.BaseActivity;
import com.calrenia.xiabanyue.ui.activity.login.LoginActivity;
import com.calrenia.xiabanyue.ui.activity.login.RegisterActivity;
import com.calrenia.xiabanyue.ui.adapter.ViewPagerAdapter;
import com.calrenia.xiabanyue.bus.setting.PrefStore;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class InstructionActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    @ViewInject(R.id.pager)
    private ViewPager pager = null;

    @ViewInject(R.id.dot1)
    private ImageView firstDot = null;

    @ViewInject(R.id.dot2)
    private ImageView secondDot = null;

    @ViewInject(R.id.dot3)
    private ImageView thirdDot = null;

    /**
     * There is one page per drawable. The dot handling in onPageSelected assumes exactly three.
     */
    private int[] pageImages = new int[]{R.drawable.instruction_page_1, R.drawable.instruction_page_2, R.drawable.instruction_page_3};
    private List<View> pageViews = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_instruction_pager;
    }

    @Override
    protected void initData() {
        super.initData();
        // Each page is inflated on its own and shows its drawable through a Fresco controller,
        // built from the source URI of a resource request, with animations set to play
        // automatically.
        for (int i = 0; i < pageImages.length; i++) {
            View view = getLayoutInflater().inflate(R.layout.item_instruction_page, null);
            SimpleDraweeView imageHeadView = (SimpleDraweeView) view.findViewById(R.id.image_head);

            ImageRequest request = ImageRequestBuilder
                    .newBuilderWithResourceId(pageImages[i])
                    .build();

            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri(request.getSourceUri())
                    .setAutoPlayAnimations(true)
                    .build();
            imageHeadView.setController(controller);

            pageViews.add(view);
        }

        ViewPagerAdapter adapter = new ViewPagerAdapter(pageViews);
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(this);
        // With three pages, a limit of 2 keeps every page alive from any position, so pages are
        // never rebuilt while swiping.
        pager.setOffscreenPageLimit(2);

        // onPageSelected does not fire for the first page, so its dot is selected here.
        firstDot.setSelected(true);
    }

    @OnClick(R.id.register_button)
    public void doLogin(View v) {
        PrefStore.saveBoolean(this, "flag_first_open_app", false);

        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);

        finish();
    }

    @OnClick(R.id.button_register)
    public void doRegister(View v) {
        PrefStore.saveBoolean(this, "flag_first_open_app", false);

        Intent intent = new Intent(this, RegisterActivity.class);
        // Tags the intent with an action string that RegisterActivity can check.
        intent.setAction("intent.action.from.instruction.to.register");
        startActivity(intent);

        finish();

    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Positions outside 0 to 2 leave the dots unchanged.
        switch (i) {
            case 0:
                firstDot.setSelected(true);
                secondDot.setSelected(false);
                thirdDot.setSelected(false);
                break;
            case 1:
                firstDot.setSelected(false);
                secondDot.setSelected(true);
                thirdDot.setSelected(false);
                break;
            case 2:
                firstDot.setSelected(false);
                secondDot.setSelected(false);
                thirdDot.setSelected(true);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

}
