/*
 * Forwards clicks on the empty view's text to its refresh listener, passing the clicked view, and
 * ignores them while none is set.
 */
package com.calrenia.xiabanyue.ui.view.loading;

import android.view.View;

class EmptyViewClickListener implements View.OnClickListener {

    final EmptyView emptyView;

    EmptyViewClickListener(EmptyView emptyView) {
        this.emptyView = emptyView;
    }

    @Override
    public void onClick(View v) {
        if (emptyView.refreshListener != null) {
            emptyView.refreshListener.onEmptyClick(v);
        }
    }

}
