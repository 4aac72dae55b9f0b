/*
 * Empty abstract base for Action implementations; it adds no members.
 */
package com.calrenia.xiabanyue.actionbar;

public abstract class AbstractAction implements Action {
}
