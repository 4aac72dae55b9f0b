/*
 * Inflates a title-bar layout into this frame and fills its logo, title, label and a row of action
 * views built from ActionItem descriptions. Each action view and the home button carry their
 * ActionItem as the view tag and share this object as click listener. onClick reads the tag back
 * and forwards the click to that item's own listener. Fields are bound by xUtils injection, so the
 * layout has to be inflated before ViewUtils.inject runs.
 */
package com.calrenia.xiabanyue.ui.view.actionbar;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionItem.ActionType;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class ActionBar extends FrameLayout implements OnClickListener {

    @ViewInject(R.id.ab_show_logo)
    private ImageView logo;

    @ViewInject(R.id.ab_home_layout)
    private FrameLayout homeButton;

    @ViewInject(R.id.ab_title)
    private TextView title;

    @ViewInject(R.id.ab_label)
    private TextView label;

    @ViewInject(R.id.ab_actions_container)
    private LinearLayout actionContainer;

    @ViewInject(R.id.ab_customerview)
    private RelativeLayout customerView;

    private LayoutInflater inflater;

    public ActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        // Attaches the layout to this frame; inject then looks up the annotated fields inside it,
        // so this step must come first.
        inflater.inflate(R.layout.view_action_bar, this, true);
        ViewUtils.inject(this);
    }

    /**
     * Builds one view per item type. Image and Text inflate a row layout with actionContainer as
     * parent for layout params, without attaching it. View uses the item's own view. Tag and click
     * listener go on whichever view results, which links it back to onClick.
     */
    private View createActionView(ActionItem item) {
        View v = null;
        if (item.getType() == ActionType.Image) {
            v = inflater.inflate(R.layout.view_action_item, actionContainer, false);
            ImageView im = (ImageView) v.findViewById(R.id.action_icon);
            im.setImageResource(item.getResId());
        } else if (item.getType() == ActionType.Text) {
            v = inflater.inflate(R.layout.view_action_item_text, actionContainer, false);
            TextView tv = (TextView) v.findViewById(R.id.action_label);
            // With no text, the resource id is used as a string resource; otherwise the text is
            // parsed as HTML, so simple markup renders as styled text.
            if (TextUtils.isEmpty(item.getText())) {
                tv.setText(item.getResId());
            } else {
                tv.setText(Html.fromHtml(item.getText()));
            }
        } else if (item.getType() == ActionType.View) {
            v = item.getCustomView();
        }
        v.setTag(item);
        v.setOnClickListener(this);
        return v;
    }

    public View getActionAt(int pos) {
        return actionContainer.getChildAt(pos);
    }

    public void clearActions() {
        actionContainer.removeAllViews();
    }

    /**
     * pos is handed to LinearLayout.addView and must lie between 0 and the current action count.
     */
    public void addAction(ActionItem action, int pos) {
        actionContainer.addView(createActionView(action), pos);
    }

    /**
     * 添加ActionItem
     * 
     * @param action
     */
    public void addAction(ActionItem action) {
        // Appends by using the child count as the index; with 2 actions present the new one goes
        // to index 2.
        addAction(action, actionContainer.getChildCount());
    }

    /**
     * 获取logo
     */
    public ImageView getActionBarLogo() {
        return logo;
    }

    /**
     * 获取Action数量
     */
    public int getActionCount() {
        return actionContainer.getChildCount();
    }

    public TextView getActionbarLabel() {
        return label;
    }

    /**
     * 返回Title的View
     */
    public TextView getActionbarTitle() {
        return title;
    }

    public RelativeLayout getCustomerView() {
        return customerView;
    }

    /**
     * Shared by action views and the home button. A view whose tag is not an ActionItem, or whose
     * item has no listener, is ignored.
     */
    @Override
    public void onClick(View v) {
        Object o = v.getTag();
        if (o instanceof ActionItem) {
            View.OnClickListener l = ((ActionItem) o).getClickListener();
            if (l != null) {
                l.onClick(v);
            }
        }
    }

    /**
     * The item is stored as the tag so onClick can find its listener, and the home area is made
     * visible here.
     */
    public void setActionBarHomeListener(ActionItem action) {
        homeButton.setTag(action);
        homeButton.setOnClickListener(this);
        homeButton.setVisibility(View.VISIBLE);
    }

    public void setActionBarLogo(int resId) {
        logo.setImageResource(resId);
    }

    public void setActionbarLabel(int resId) {
        label.setText(resId);
    }

    public void setActionbarLabel(CharSequence rCs) {
        label.setText(rCs);
    }

    public void setActionbarTitle(int resId) {
        title.setText(resId);
    }

    public void setActionbarTitle(CharSequence rCs) {
        title.setText(rCs);
    }

    public void showTitle(String text) {
        title.setText(text);
    }

    /**
     * The button's drawable becomes the home (left) action.
     */
    public void addButton(ActionItem button) {
        setHomeAction(button);
    }

    /**
     * Only the logo's visibility changes; the home button area keeps its own visibility.
     */
    public void setDisplayHomeAsUpEnabled(boolean show) {
        logo.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Uses only the item's resource id, shown as the logo image, and its listener; type and text
     * are not read.
     */
    public void setHomeAction(ActionItem action) {
        setActionBarLogo(action.getResId());
        setActionBarHomeListener(action);
    }

    public void setOnTitleClickListener(View.OnClickListener l) {
        title.setOnClickListener(l);
    }

}
