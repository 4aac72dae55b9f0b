/*
 * Resolves RongIM group ids into Group objects that carry a name and a picture. The first
 * character of the id is dropped to get the circle code, and the local CircleManager store is
 * checked first. On a miss the circle is fetched through ImManager and saved, so later lookups
 * find it in the store.
 */
package com.calrenia.xiabanyue.ui.activity.im;

import android.net.Uri;
import android.text.TextUtils;

import com.calrenia.xiabanyue.api.CircleManager;
import com.calrenia.xiabanyue.model.CircleModel;
import com.lidroid.xutils.util.LogUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Group;

class GroupInfoLoader implements RongIM.GroupInfoProvider {

    final ImManager controller;

    GroupInfoLoader(ImManager controller) {
        this.controller = controller;
    }

    @Override
    public Group getGroupInfo(String groupId) {
        LogUtils.d("getGroupInfo============================");
        // Requires a non-empty id, because substring(1) throws on an empty string. For example,
        // "B123" gives circle code "123".
        String circleCode = groupId.substring(1, groupId.length());
        LogUtils.d("groupId ================================" + groupId);
        LogUtils.d("circleCode ================================" + circleCode);
        CircleModel circle = CircleManager.getInstance().getCircle(circleCode);
        if (circle == null) {
            LogUtils.d("从服务器获取群组信息============================");
            circle = controller.fetchRemoteCircle(groupId);
            if (circle != null) {
                CircleManager.getInstance().saveCircle(circle);
            }
        }
        if (circle != null) {
            LogUtils.d("从本地数据库获取群组信息============================");
            String name = circle.getName();
            LogUtils.d("name =======================" + name);
            LogUtils.d("model.getPicUrl() =======================" + circle.getPicUrl());
            // An empty picture URL gives a null portrait instead of an empty Uri. An empty name is
            // replaced by a fixed error label.
            Uri uri = !TextUtils.isEmpty(circle.getPicUrl()) ? Uri.parse(circle.getPicUrl()) : null;
            String groupName = TextUtils.isEmpty(name) ? "群组数据异常" : name;
            Group group = new Group(groupId, groupName, uri);
            return group;
        }
        return null;
    }
}
