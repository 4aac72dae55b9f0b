/*
 * Click handler for the first blog thumbnail. It hands the whole blog list to
 * UserDetailFragment.openBlogPreview with index 0, so the preview opens on that picture.
 */
package com.calrenia.xiabanyue.ui.fragment.profile;

import android.view.View;

import java.util.List;

class FirstBlogClickListener implements View.OnClickListener {
    // 该Fragment实例的外部类引用对象
    final UserDetailFragment fragment;
    final List blogs;

    FirstBlogClickListener(UserDetailFragment fragment, List list) {
        this.fragment = fragment;
        this.blogs = list;
    }

    @Override
    public void onClick(View v) {
        fragment.openBlogPreview(0, blogs);
    }
}
