/*
 * Shows one list of users, fetched once when the screen starts, with a search entry in the action
 * bar. initData wires the action bar and list, then asks UserApi.getPeopleHubList to post its
 * result to the inherited handler. handleMessage takes that reply: what 7009 appends the users to
 * the adapter, and 1002 turns the VolleyError into a toast through handleError. Tapping a row
 * opens HomePageActivity for that user, and the action-bar search item opens FriendSearchActivity.
 * Pull-to-refresh is disabled, so the list is not reloaded while the screen stays open.
 */
package com.calrenia.xiabanyue.ui.activity.friend;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.NetworkError;
import com.android.volley.ServerError;
import com.android.volley.AuthFailureError;
import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.api.UserApi;
import com.calrenia.xiabanyue.model.SimpleUserModel;
import com.calrenia.xiabanyue.model.UserModel;
import com.calrenia.xiabanyue.ui.BaseActivity;
import com.calrenia.xiabanyue.ui.adapter.UserAdapter;
import com.calrenia.xiabanyue.ui.activity.HomePageActivity;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionBar;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionItem;
import com.calrenia.xiabanyue.ui.view.actionbar.SimpleActionItem;
import com.calrenia.xiabanyue.ui.view.pulltorefresh.PullToRefreshBase;
import com.calrenia.xiabanyue.ui.view.pulltorefresh.PullToRefreshListView;
import com.calrenia.xiabanyue.util.ToastUtils;
import com.calrenia.xiabanyue.volley.response.ResponseList;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class FriendAddActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {

    @ViewInject(R.id.action_bar)
    private ActionBar actionBar;
    @ViewInject(R.id.friend_add_list_view)
    private PullToRefreshListView listView;

    /**
     * Built during field initialisation with this as its activity; initData adds it to the action
     * bar, and a tap starts FriendSearchActivity.
     */
    private SimpleActionItem addAction = new SimpleActionItem(
            ActionItem.ActionType.Image, R.drawable.actionbar_friend_search,
            new SearchEntryClickListener(this));
    private UserAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_friend_add;
    }

    @Override
    public void handleError(VolleyError error) {
        // Known Volley subclasses map to string resources, checked in this order. Any other error,
        // such as a bare VolleyError, shows its own getMessage text, which may be null.
        String msg = "";
        if (error instanceof NetworkError) {
            msg = getResources().getString(R.string.error_network_check);
        } else if (error instanceof ServerError) {
            msg = getResources().getString(R.string.error_server_abnormal);
        } else if (error instanceof AuthFailureError) {
            msg = getResources().getString(R.string.error_auth_failed);
        } else if (error instanceof ParseError) {
            msg = getResources().getString(R.string.error_data_parse);
        } else {
            msg = error.getMessage();
        }
        ToastUtils.show(this, msg);
    }

    @Override
    protected void initData() {
        actionBar.setActionbarTitle(R.string.friend_add_title);
        actionBar.setHomeAction(new SimpleActionItem(R.drawable.actionbar_home_back,
                new BackClickListener(this)));
        actionBar.addAction(addAction);
        adapter = new UserAdapter(this);
        listView.setAdapter(adapter);
        // DISABLED turns off both pull directions, so getPeopleHubList below is the only request
        // this screen makes.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setOnItemClickListener(this);
        // The reply arrives later through handler, as what 7009 on success or 1002 on failure.
        UserApi.getInstance().getPeopleHubList(handler);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        LogUtils.d("what:" + msg.what);
        // Only 7009 and 1002 are handled here; super.handleMessage runs first for every message,
        // and all other codes are ignored.
        switch (msg.what) {
            case 7009: {
                dismissLoadingDialog();
                ResponseList<UserModel> response = (ResponseList<UserModel>) msg.obj;
                List<UserModel> users = response.data;
                // addUsers appends rather than replaces, so a second 7009 reply would add the same
                // users again.
                adapter.addUsers(users);
                adapter.notifyDataSetChanged();
                break;
            }
            case 1002: {
                dismissLoadingDialog();
                VolleyError errorResult = (VolleyError) msg.obj;
                handleError(errorResult);
                break;
            }

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Every row is read as a UserModel. The nested SimpleUserModel supplies the user_code,
        // user_name and user_avatar extras that HomePageActivity receives.
        UserModel user = (UserModel) parent.getItemAtPosition(position);
        SimpleUserModel userModel = user.getUserModel();
        Intent intent = new Intent(this, HomePageActivity.class);
        intent.putExtra("user_code", userModel.getUserCode());
        intent.putExtra("user_name", userModel.getNickName());
        intent.putExtra("user_avatar", userModel.getHeadUrl());
        startActivity(intent);
    }

}
