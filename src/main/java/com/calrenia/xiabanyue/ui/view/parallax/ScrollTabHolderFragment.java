package com.calrenia.xiabanyue.ui.view.parallax;

import android.app.Activity;
import android.widget.AbsListView;
import android.widget.ScrollView;

import com.calrenia.xiabanyue.ui.BaseFragment2;

/**
 * Base fragment for pager pages that holds the hosting activity as its ScrollTabHolder. It also
 * holds the page position used to tag the events it forwards.
 */
public abstract class ScrollTabHolderFragment extends BaseFragment2
implements ScrollTabHolder
{
  protected ScrollTabHolder scrollTabHolder;
  protected int pagePosition;

  @Override
  public void onScrollOffsetChanged(int scrollY, int headerHeight) {
  }

  @Override
  public void onListViewScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int position) {
  }

  @Override
  public void onScrollViewScroll(ScrollView view, int l, int t, int oldl, int oldt, int position) {
  }

  @Override
  public void onAttach(Activity paramActivity)
  {
    super.onAttach(paramActivity);
    try
    {
      // The hosting activity must implement ScrollTabHolder; otherwise the ClassCastException is
      // rethrown with a message naming the activity.
      scrollTabHolder = ((ScrollTabHolder)paramActivity);
    }
    catch (ClassCastException ex) {
      throw new ClassCastException(paramActivity.toString() + " must implement ScrollTabHolder");
    }
  }

  @Override
  public void onDetach()
  {
    // Cleared before detaching, so the scroll listeners, which check for null, stop forwarding
    // after this point.
    this.scrollTabHolder = null;
    super.onDetach();
  }
}
