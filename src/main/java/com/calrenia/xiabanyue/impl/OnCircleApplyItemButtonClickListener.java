/*
 * Callbacks for the agree and ignore buttons of a circle application item, each given that item's
 * model.
 */
package com.calrenia.xiabanyue.impl;

import com.calrenia.xiabanyue.activity.circle.CircleApplyModel;

public interface OnCircleApplyItemButtonClickListener {

    void onClickAgree(CircleApplyModel model);

    void onClickIgnore(CircleApplyModel model);
}
