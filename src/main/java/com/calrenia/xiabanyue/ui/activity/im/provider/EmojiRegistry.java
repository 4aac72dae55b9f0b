/*
 * Builds emoji items from three parallel resource arrays (codes, drawable ids and names) and keeps
 * them in static fields, together with the screen density. init must run before getEmojis returns
 * anything but null. Each call to init replaces the map and the list.
 */
package com.calrenia.xiabanyue.ui.activity.im.provider;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.Log;

import com.calrenia.xiabanyue.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EmojiRegistry {

  // 所有emoji
  private static Map<Integer, EmojiItem> emojiMap;
  private static Resources resources;
  private static List<EmojiItem> emojis;
  public static List<EmojiItem> getEmojis() {
    return emojis;
  }
  private static float density;

  public static void init(Context context) {
    emojiMap = new HashMap<Integer, EmojiItem>();
    emojis = new ArrayList<EmojiItem>();
    resources = context.getResources();
    int[] codes = resources.getIntArray(R.array.rc_extend_code);
    TypedArray ar = resources.obtainTypedArray(R.array.rc_extend_res);
    String[] names = resources.getStringArray(R.array.rc_extend_name);
    if (codes.length != ar.length()) {
      throw new RuntimeException("Emoji resource init fail.");
    }
    // Starting at -1 with a pre-increment makes i run from 0 to codes.length - 1.
    for (int i = -1; ++i < codes.length;) {
      // getResourceId yields -1 when entry i is not a resource reference.
      EmojiItem item = new EmojiItem(codes[i], ar.getResourceId(i, -1),
              names[i]);
      // With a duplicate code, the later item replaces the earlier one in the map, but both stay
      // in the list.
      emojiMap.put(codes[i], item);
      emojis.add(item);
    }
    density = context.getResources().getDisplayMetrics().density;
    Log.d("SystemUtils", "density:" + density);
  }
}
