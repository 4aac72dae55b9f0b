/*
 * Empty abstract base for ActionItem implementations; it adds no members.
 */
package com.calrenia.xiabanyue.ui.view.actionbar;

public abstract class BaseActionItem implements ActionItem {

}
