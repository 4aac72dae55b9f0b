/*
 * Click handler for the second blog thumbnail. It passes the full blog list to
 * UserDetailFragment.openBlogPreview with index 1 as the starting picture.
 */
package com.calrenia.xiabanyue.ui.fragment.profile;

import android.view.View;

import java.util.List;

class SecondBlogClickListener implements View.OnClickListener {
    final UserDetailFragment fragment;
    final List blogs;

    SecondBlogClickListener(UserDetailFragment fragmenta, List list) {
        fragment = fragmenta;
        blogs = list;
    }

    @Override
    public void onClick(View v) {
        fragment.openBlogPreview(1, blogs);
    }
}
