/*
 * Upgrade listener for the xUtils database whose onUpgrade is empty, so a version change runs no
 * migration code.
 */
package com.calrenia.xiabanyue;

import com.lidroid.xutils.DbUtils;

final class NoOpUpgradeListener implements DbUtils.DbUpgradeListener {
    @Override
    public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
        // nothing to upgrade
    }
}
