package com.calrenia.xiabanyue.ui.fragment.trends;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.lidroid.xutils.util.LogUtils;

import com.calrenia.xiabanyue.R;

class FooterHeightListener implements ViewTreeObserver.OnGlobalLayoutListener{
    final UserTrendsFragment fragment;

    FooterHeightListener(UserTrendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        View actionBar = fragment.getActivity().findViewById(R.id.action_bar);
        View bottomBar = fragment.getActivity().findViewById(R.id.bottom);
        View tabView = fragment.getActivity().findViewById(R.id.tabview);

        ViewGroup.LayoutParams lp = fragment.emptyFooter.getLayoutParams();
        lp.height = fragment.listView.getHeight() - actionBar.getHeight() -
                bottomBar.getHeight();

        LogUtils.d("lp.height:" + lp.height);
        fragment.emptyFooter.setLayoutParams(lp);
        fragment.emptyFooter.requestLayout();
        ViewTreeObserver obs = fragment.emptyFooter.getViewTreeObserver();
        obs.removeGlobalOnLayoutListener(this);
    }
}
