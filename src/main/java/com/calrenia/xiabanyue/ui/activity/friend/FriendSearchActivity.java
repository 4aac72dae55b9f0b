/*
 * Searches users by text, one page at a time. SearchButtonClickListener resets page to 1, clears
 * the adapter, shows a loading dialog and requests page 1 for the typed text. LoadMoreListener
 * raises page and requests the next page when the last row becomes visible. Every reply with what
 * 7010 is appended to the same adapter. searchInput, adapter and page are package-private because
 * those listener classes read and change them directly.
 */
package com.calrenia.xiabanyue.ui.activity.friend;

import android.os.Bundle;
import android.os.Message;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.volley.NetworkError;
import com.android.volley.ServerError;
import com.android.volley.AuthFailureError;
import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.model.UserModel;
import com.calrenia.xiabanyue.ui.BaseActivity;
import com.calrenia.xiabanyue.ui.adapter.UserAdapter;
import com.calrenia.xiabanyue.ui.view.pulltorefresh.PullToRefreshListView;
import com.calrenia.xiabanyue.volley.response.ResponseList;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class FriendSearchActivity extends BaseActivity {

    /**
     * Read again on every request, so editing the text between load-mores changes the query for
     * later pages.
     */
    @ViewInject(R.id.et_search)
    EditText searchInput;

    @ViewInject(R.id.close)
    private ImageView closeButton;

    @ViewInject(R.id.search_friend_button)
    private ImageView searchButton;

    @ViewInject(R.id.list)
    private PullToRefreshListView listView;

    UserAdapter adapter;
    /**
     * The 1-based number of the page last requested. The search button sets it to 1, each
     * load-more adds 1, and a failed request takes 1 back.
     */
    int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_friend_search;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 7010: {
                dismissLoadingDialog();
                // Results from a new search and from load-more both arrive here and are appended
                // in arrival order.
                ResponseList<UserModel> response = (ResponseList<UserModel>) msg.obj;
                List<UserModel> users = response.data;
                adapter.addUsers(users);
                adapter.notifyDataSetChanged();
                break;
            }
            // A failed request closes the loading dialog and gives back its page, and handleError3
            // takes no further action.
            case 1002: {
                dismissLoadingDialog();
                VolleyError errorResult = (VolleyError) msg.obj;
                handleError3(errorResult);
                // For example, after two load-mores page is 3; if page 3 fails it drops to 2, so
                // the next load-more asks for 3 again. A failed first page stays at 1.
                if (page > 1) {
                    page--;
                }
                break;
            }
            default:
                break;
        }
    }

    private void handleError3(VolleyError error) {
        if (error instanceof NetworkError) {

        } else if (error instanceof ServerError) {

        } else if (error instanceof AuthFailureError) {

        } else if (error instanceof ParseError) {

        } else {

        }
    }

    /**
     * The injected views are dereferenced only after super.onCreate, so they must be set by the
     * time it returns. The list stays empty until the search button is pressed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new UserAdapter(this);
        closeButton.setOnClickListener(new CloseClickListener(this));
        searchButton.setOnClickListener(new SearchButtonClickListener(this));
        listView.setAdapter(adapter);
        listView.setOnLastItemVisibleListener(new LoadMoreListener(this));
        listView.setOnItemClickListener(new SearchResultItemClickListener(this));

    }

}
