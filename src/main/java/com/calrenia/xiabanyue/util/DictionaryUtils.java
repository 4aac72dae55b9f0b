/*
 * Supplies fixed option lists for report reasons, body type, income bracket and height, each a
 * fresh ArrayList of KeyValueModel with an int key and a display label. findSalary and
 * findBodilyForm turn a stored key back into a new KeyValueModel by repeating the income and
 * body-type labels, so a label changed in one place must change in the other. Keys outside the
 * defined values map to null.
 */
package com.calrenia.xiabanyue.util;

import com.calrenia.xiabanyue.model.KeyValueModel;

import java.util.ArrayList;

public class DictionaryUtils {
    /**
     * Seven reasons, keyed 1 to 7 in list order. Each call builds new objects, so a caller may
     * change its list without affecting others.
     */
    public static ArrayList<KeyValueModel> getReportReasons() {
        ArrayList<KeyValueModel> reasons = new ArrayList<KeyValueModel>();
        // Each entry needs its own KeyValueModel; adding one reused object would make every
        // element show the last label.
        KeyValueModel reason = new KeyValueModel();
        reason.setKey(1);
        reason.setValue("色情低俗");
        reasons.add(reason);
        reason = new KeyValueModel();
        reason.setKey(2);
        reason.setValue("广告骚扰");
        reasons.add(reason);
        reason = new KeyValueModel();
        reason.setKey(3);
        reason.setValue("政治敏感");
        reasons.add(reason);
        reason = new KeyValueModel();
        reason.setKey(4);
        reason.setValue("谣言");
        reasons.add(reason);
        reason = new KeyValueModel();
        reason.setKey(5);
        reason.setValue("欺诈骗钱");
        reasons.add(reason);
        reason = new KeyValueModel();
        reason.setKey(6);
        reason.setValue("违法(暴力恐怖、违禁品等)");
        reasons.add(reason);
        reason = new KeyValueModel();
        reason.setKey(7);
        reason.setValue("侵权举报(诽谤、抄袭冒用)");
        reasons.add(reason);
        return reasons;
    }

    /**
     * Keys 1 to 4 here must keep the same labels as in findBodilyForm.
     */
    public static ArrayList<KeyValueModel> getBodilyFormOptions() {
        ArrayList<KeyValueModel> bodyTypes = new ArrayList<KeyValueModel>();
        KeyValueModel bodyType = new KeyValueModel();
        bodyType.setKey(1);
        bodyType.setValue("壮硕");
        bodyTypes.add(bodyType);
        bodyType = new KeyValueModel();
        bodyType.setKey(2);
        bodyType.setValue("苗条");
        bodyTypes.add(bodyType);
        bodyType = new KeyValueModel();
        bodyType.setKey(3);
        bodyType.setValue("运动型");
        bodyTypes.add(bodyType);
        bodyType = new KeyValueModel();
        bodyType.setKey(4);
        bodyType.setValue("匀称");
        bodyTypes.add(bodyType);
        return bodyTypes;
    }

    /**
     * Keys 1 to 6 run from lowest to highest range. The labels must stay in step with
     * findSalary.
     */
    public static ArrayList<KeyValueModel> getIncomeOptions() {
        ArrayList<KeyValueModel> priceRanges = new ArrayList<KeyValueModel>();

        KeyValueModel priceRange = new KeyValueModel();
        priceRange.setKey(1);
        priceRange.setValue("少于¥3000");
        priceRanges.add(priceRange);

        priceRange = new KeyValueModel();
        priceRange.setKey(2);
        priceRange.setValue("¥3000-5000");
        priceRanges.add(priceRange);

        priceRange = new KeyValueModel();
        priceRange.setKey(3);
        priceRange.setValue("¥5000-7000");
        priceRanges.add(priceRange);

        priceRange = new KeyValueModel();
        priceRange.setKey(4);
        priceRange.setValue("¥7000-9000");
        priceRanges.add(priceRange);

        priceRange = new KeyValueModel();
        priceRange.setKey(5);
        priceRange.setValue("¥9000-11000");
        priceRanges.add(priceRange);

        priceRange = new KeyValueModel();
        priceRange.setKey(6);
        priceRange.setValue("多于¥11000");
        priceRanges.add(priceRange);

        return priceRanges;
    }

    public static ArrayList<KeyValueModel> getHeightOptions() {
        ArrayList<KeyValueModel> heightList = new ArrayList<KeyValueModel>();
        // Heights run from 150 to 199 cm inclusive, 50 entries. The key equals the centimetre
        // value, so key 172 reads 172cm and a stored height needs no lookup.
        for (int i = 150; i < 200; i++) {
            KeyValueModel keyValueModel = new KeyValueModel();
            keyValueModel.setKey(i);
            keyValueModel.setValue(String.valueOf(i) + "cm");
            heightList.add(keyValueModel);
        }

        return heightList;
    }

    public static KeyValueModel findSalary(int key) {
        // Each call returns a new object. Keys other than 1 to 6, 0 included, return null, so
        // check before reading the label.
        KeyValueModel value = null;
        if (key == 1) {
            value = new KeyValueModel();
            value.setValue("少于¥3000");
            value.setKey(key);
        } else if (key == 2) {
            value = new KeyValueModel();
            value.setValue("¥3000-5000");
            value.setKey(key);
        } else if (key == 3) {
            value = new KeyValueModel();
            value.setValue("¥5000-7000");
            value.setKey(key);
        } else if (key == 4) {
            value = new KeyValueModel();
            value.setValue("¥7000-9000");
            value.setKey(key);
        } else if (key == 5) {
            value = new KeyValueModel();
            value.setValue("¥9000-11000");
            value.setKey(key);
        } else if (key == 6) {
            value = new KeyValueModel();
            value.setValue("多于¥11000");
            value.setKey(key);
        }
        return value;
    }

    public static KeyValueModel findBodilyForm(int value) {
        // The parameter is matched against the key, not the label, so 3 gives 运动型. Anything
        // outside 1 to 4 returns null.
        KeyValueModel bodyType = null;
        if (value == 1) {
            bodyType = new KeyValueModel();
            bodyType.setValue("壮硕");
            bodyType.setKey(value);
        } else if (value == 2) {
            bodyType = new KeyValueModel();
            bodyType.setValue("苗条");
            bodyType.setKey(value);
        } else if (value == 3) {
            bodyType = new KeyValueModel();
            bodyType.setValue("运动型");
            bodyType.setKey(value);
        } else if (value == 4) {
            bodyType = new KeyValueModel();
            bodyType.setValue("匀称");
            bodyType.setKey(value);
        }

        return bodyType;
    }
}
