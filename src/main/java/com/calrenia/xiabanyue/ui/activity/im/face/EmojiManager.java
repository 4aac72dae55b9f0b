/*
 * Lazily created singleton that loads the emoji table from string-array resources and turns text
 * into spans. loadEmojis pairs each face key with its character and keeps a character-to-key map
 * for text parsing. It also builds an EmojiModel for each key that has a drawable and cuts the
 * models into fixed pages for the picker. parseExpression and parseText replace known bracketed
 * codes with half-size image spans, and parseText also marks "#...#" topics with a colour and a
 * TopicSpan. loadEmojis must run before the pages or conversions are used, and calling it again
 * appends to the emoji and page lists.
 */
package com.calrenia.xiabanyue.ui.activity.im.face;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.Log;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.model.EmojiModel;
import com.calrenia.xiabanyue.ui.view.trends.TopicSpan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiManager {
    private static EmojiManager instance;
    /**
     * Number of emojis per page. buildPage adds a delete entry, so each page holds pageSize + 1
     * models.
     */
    private int pageSize = 20;
    /**
     * Maps an emoji character code to its drawable resource name; applyFaces reads it.
     */
    private HashMap<String, String> faceNames = new HashMap<>();
    private List<EmojiModel> emojis = new ArrayList<>();
    public List<List<EmojiModel>> pages = new ArrayList<>();

    private EmojiManager() {

    }

    public static EmojiManager getInstance() {
        if (instance == null) {
            instance = new EmojiManager();
        }

        return instance;
    }

    /**
     * Returns null for an empty key. Otherwise it covers the whole key with one baseline-aligned
     * image span of the drawable.
     */
    public SpannableString buildImageSpan(Context context, int resId, String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }

        Drawable d = context.getResources().getDrawable(resId);
        // Sets the bounds to half the intrinsic size, so a 64×64 drawable draws at 32×32.
        d.setBounds(0, 0, d.getIntrinsicWidth() / 2, d.getIntrinsicHeight() / 2);
        ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);

        SpannableString spannableString = new SpannableString(key);
        spannableString.setSpan(span, 0, key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * With pageSize 20, page index 1 takes emojis 20 to 39. A short last page is padded with blank
     * models up to 20, and the delete model then makes 21.
     */
    private List<EmojiModel> buildPage(int index) {
        int start = index * pageSize;
        int end = start + pageSize;
        if (end > emojis.size()) {
            end = emojis.size();
        }
        List<EmojiModel> emojiModels = new ArrayList<>();
        emojiModels.addAll(emojis.subList(start, end));

        // The padding keeps the delete entry in the same grid slot on every page.
        if (emojiModels.size() < pageSize) {
            for (int i = emojiModels.size(); i < pageSize; ++i) {
                EmojiModel model = new EmojiModel();
                emojiModels.add(model);
            }
        }

        // This is always true after the padding step, because subList yields at most pageSize
        // items.
        if (emojiModels.size() == pageSize) {
            EmojiModel model = new EmojiModel();
            model.setId(R.drawable.emotion_del_normal);
            emojiModels.add(model);
        }

        return emojiModels;
    }

    /**
     * Finds the first known code at or after start, covers it with a half-size, bottom-aligned
     * image span, then recurses from its end and leaves this loop. For "a[x][y]", the code at 1 is
     * handled and the recursive call starts at 4. Each replaced code adds one level of recursion.
     */
    private void applyFaces(Context context, SpannableString span, Pattern p, int start) throws Exception {
        Matcher m = p.matcher(span);
        while (m.find()) {
            String character = m.group();
            // The matcher rescans from the beginning on each call, so matches before start,
            // already handled by an earlier call, are skipped.
            if (m.start() >= start) {
                String imageName = faceNames.get(character);
                if (TextUtils.isEmpty(imageName)) {
                    continue;
                }

                // Resolves the drawable by name at run time; 0 means this package has no such
                // drawable, and the search then moves on.
                int resId = context.getResources().getIdentifier(imageName, "drawable", context.getPackageName());
                if (resId == 0) {
                    continue;
                }

                Drawable d = context.getResources().getDrawable(resId);
                d.setBounds(0, 0, d.getIntrinsicWidth() / 2, d.getIntrinsicHeight() / 2);
                ImageSpan imageSpan = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
                int end = m.start() + character.length();
                span.setSpan(imageSpan, m.start(), end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Recurses only when text remains after the match.
                if (end < span.length()) {
                    applyFaces(context, span, p, end);
                }
                break;
            }
        }
    }

    /**
     * Marks every match at or after start with a blue foreground and a TopicSpan built with the
     * common_text_red colour. Unlike applyFaces, it loops over all matches itself.
     */
    private void highlightTopics(Context context, SpannableString span, Pattern p, int start) throws Exception {
        Matcher m = p.matcher(span);
        while (m.find()) {
            String character = m.group();
            if (m.start() >= start) {
                int end = m.start() + character.length();
                int color = context.getResources().getColor(R.color.common_text_red);
                span.setSpan(new ForegroundColorSpan(Color.BLUE), m.start(), end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                span.setSpan(new TopicSpan(context, color, character), m.start(), end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * Null or empty content gives an empty span. An exception from applyFaces is logged, and the
     * span is returned with whatever was applied up to that point.
     */
    public SpannableString parseExpression(Context context, String content) {
        SpannableString span;

        if (TextUtils.isEmpty(content)) {
            content = "";
        }
        span = new SpannableString(content);

        // 通过传入的正则表达式来生成一个pattern
        Pattern emotionPatern = Pattern.compile("\\[[^\\]]+\\]", Pattern.CASE_INSENSITIVE);
        try {
            applyFaces(context, span, emotionPatern, 0);
        } catch (Exception e) {
            Log.e("dealExpression", e.getMessage());
        }
        return span;
    }

    public void loadEmojis(Context context) {
        // The two arrays are read in parallel, so faceValues[i] is the character for the drawable
        // name faceKeys[i]. A shorter values array raises an exception that is caught, which keeps
        // what was loaded so far but leaves the pages unbuilt.
        String[] faceKeys = context.getResources().getStringArray(R.array.emotion_face_keys);
        String[] faceValues = context.getResources().getStringArray(R.array.emotion_face_values);
        int size = faceKeys.length;
        try {
            for (int i = 0; i < size; ++i) {
                // The name mapping is stored even when the drawable is missing; applyFaces then
                // skips that code because getIdentifier returns 0.
                faceNames.put(faceValues[i], faceKeys[i]);
                int resId = context.getResources().getIdentifier(faceKeys[i], "drawable", context.getPackageName());
                if (resId == 0) {
                    continue;
                }

                EmojiModel model = new EmojiModel();
                model.setId(resId);
                model.setCharacter(faceValues[i]);
                model.setFaceName(faceKeys[i]);
                emojis.add(model);
            }

            // The integer division runs before 0.1 is added, so the count is emojis.size() /
            // pageSize + 1. For example, 45 emojis give 3 pages, 40 give 3 pages with the last one
            // all padding, and 0 give 1 page.
            int pageCount = (int) Math.ceil(emojis.size() / pageSize + 0.1);
            for (int i = 0; i < pageCount; i++) {
                pages.add(buildPage(i));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Applies emoji images first, then topic highlighting on the same span. An exception in either
     * step is printed, and the other step still runs.
     */
    public SpannableString parseText(Context context, String text) {
        SpannableString span;
        if (TextUtils.isEmpty(text)) {
            span = new SpannableString("");
        } else {
            span = new SpannableString(text);
        }

        // 设置正则表达式
        String zhengze = "\\[[^\\]]+\\]";
        // 通过传入的正则表达式来生成一个pattern
        Pattern sinaPatten = Pattern.compile(zhengze, Pattern.CASE_INSENSITIVE);
        try {
            applyFaces(context, span, sinaPatten, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Matches "#", one or more characters other than "#", "|" or ".", then "#", such as
        // "#travel#".
        String topictePatten = "\\#([^\\#|.]+)\\#";
        sinaPatten = Pattern.compile(topictePatten, Pattern.CASE_INSENSITIVE);
        try {
            highlightTopics(context, span, sinaPatten, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return span;
    }
}
