/*
 * A generic holder that pairs a list of items of type T with a page object.
 */
package com.calrenia.xiabanyue.model;

import java.util.List;

public class TrendsResp<T>
{
    public List<T> items;
    public PageModel page;
}
