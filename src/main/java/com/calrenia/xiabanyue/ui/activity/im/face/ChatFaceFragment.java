/*
 * Emoji picker fragment that shows EmojiManager's pages in a ViewPager with a row of indicator
 * dots. initView builds one GridView page per emoji page with a blank page on each side, then one
 * dot per pager page with the two outer dots hidden, and finally sets up the pager on index 1.
 * FacePageChangeListener keeps currentPage at the pager index minus one, moves the checked dot and
 * bounces the pager off the blank ends. A grid tap looks up the emoji in the adapter for
 * currentPage and passes it to the listener given through setListener, which has to be set before
 * any tap.
 */
package com.calrenia.xiabanyue.ui.activity.im.face;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.model.EmojiModel;
import com.calrenia.xiabanyue.ui.BaseFragment2;
import com.calrenia.xiabanyue.ui.activity.im.EmojiSelectListener;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class ChatFaceFragment extends BaseFragment2 implements AdapterView.OnItemClickListener {

    @ViewInject(R.id.chat_face_pager)
    ViewPager viewPager;

    @ViewInject(R.id.chat_indicator)
    private LinearLayout indicatorLayout;

    /**
     * Holds one dot per entry of pageViews, so dot i matches pager index i; the first and last
     * dots stand for the blank pages.
     */
    ArrayList<ImageView> dots;

    private ArrayList<View> pageViews;
    private List<List<EmojiModel>> emojiPages;
    private List<EmojiAdapter> adapters;
    /**
     * Index into adapters of the visible emoji page, equal to the pager index minus one because of
     * the leading blank page.
     */
    int currentPage = 0;
    private EmojiSelectListener listener;

    private void initPager() {
        EmojiPagerAdapter emojiPagerAdapter = new EmojiPagerAdapter(pageViews);

        viewPager.setAdapter(emojiPagerAdapter);
        // Index 1 is the first emoji page, past the leading blank, and currentPage 0 is its
        // adapter index. The listener is attached afterwards, so this first jump does not go
        // through it.
        viewPager.setCurrentItem(1);
        currentPage = 0;
        viewPager.setOnPageChangeListener(new FacePageChangeListener(this));
    }

    public void buildPages() {
        // The finished list is one blank page, then N grids, then another blank page; for example,
        // 3 emoji pages give 5 pager pages.
        pageViews = new ArrayList<>();

        //添加左边空白页面
        View nullview1 = new View(getActivity());
        nullview1.setBackgroundColor(Color.TRANSPARENT);
        pageViews.add(nullview1);

        //添加表情视图页面
        adapters = new ArrayList<>();
        for (int i = 0; i < emojiPages.size(); ++i) {
            GridView view = new GridView(getActivity());
            EmojiAdapter adapter = new EmojiAdapter(getActivity(), emojiPages.get(i));
            view.setAdapter(adapter);
            adapters.add(adapter);
            // Every grid shares this fragment as its click listener, and onItemClick tells the
            // grids apart only through currentPage, not through the clicked view.
            view.setOnItemClickListener(this);
            // Seven columns lay out the 21 models EmojiManager puts on each page (20 emojis plus
            // the delete entry) as three rows.
            view.setNumColumns(7);
            view.setBackgroundColor(Color.TRANSPARENT);
            view.setHorizontalSpacing(4);
            view.setVerticalSpacing(18);
            view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            view.setCacheColorHint(0);
            // Padding and spacing are raw pixel values, not dp.
            view.setPadding(36, 18, 18, 36);
            view.setSelector(new ColorDrawable(Color.TRANSPARENT));
            view.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            view.setGravity(Gravity.CENTER);
            pageViews.add(view);
        }

        //添加右边空白页面
        View nullview2 = new View(getActivity());
        nullview2.setBackgroundColor(Color.TRANSPARENT);
        pageViews.add(nullview2);
    }

    public void updateDots(int position) {
        // The loop starts at 1, so the hidden leading dot is never touched; the trailing blank dot
        // is still updated but stays GONE.
        for (int i = 1; i < dots.size(); ++i) {
            if (position == i) {
                dots.get(i).setImageResource(R.drawable.emotion_pagecount_check);
            } else {
                dots.get(i).setImageResource(R.drawable.emotion_pagecount_bg);
            }
        }
    }

    public void setListener(EmojiSelectListener listener) {
        this.listener = listener;
    }

    public void buildDots() {
        dots = new ArrayList<>();
        // Clears dots from any earlier build so the indicator count matches pageViews; buildPages
        // must run first.
        indicatorLayout.removeAllViews();
        for (int i = 0; i < pageViews.size(); ++i) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setImageResource(R.drawable.emotion_pagecount_bg);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            layoutParams.leftMargin = 10;
            layoutParams.rightMargin = 10;
            // The width and height of 8 pixels replace the WRAP_CONTENT sizes copied from the
            // wrapped params.
            layoutParams.width = 8;
            layoutParams.height = 8;

            indicatorLayout.addView(imageView, layoutParams);
            // Dots for the blank pages stay in the layout and in the list so the indexes stay
            // aligned, but they are hidden.
            if (i == 0 || i == pageViews.size() - 1) {
                imageView.setVisibility(View.GONE);
            }
            // Dot 1 starts checked to match the pager opening on index 1.
            if (i == 1) {
                imageView.setImageResource(R.drawable.emotion_pagecount_check);
            }

            dots.add(imageView);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.pinchat_tool_content_emoji_layout;
    }

    @Override
    protected void initView() {
        super.initView();

        // Uses the pages filled by EmojiManager.loadEmojis; if that has not run, the pager holds
        // only the two blank pages.
        emojiPages = EmojiManager.getInstance().pages;
        buildPages();
        buildDots();
        initPager();
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The position comes from whichever grid was tapped, but the adapter is picked by
        // currentPage, which tracks the visible page.
        EmojiModel model = (EmojiModel) adapters.get(currentPage).getItem(position);
        listener.onEmojiSelected(model);
    }
}
