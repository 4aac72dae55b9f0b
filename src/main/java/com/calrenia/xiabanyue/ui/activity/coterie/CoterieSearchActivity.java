/*
 * Shows a pull-to-refresh list of coterie search results. onCreate attaches an initially empty
 * adapter and listener objects that each receive this activity. Results arrive later through
 * handleMessage: message 11016 appends a page of SearchCoterieResp items to the adapter, and 1002
 * carries a Volley error. The injected view fields are read right after super.onCreate, so they
 * must be bound by then.
 */
package com.calrenia.xiabanyue.ui.activity.coterie;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.ui.BaseActivity;
import com.calrenia.xiabanyue.ui.adapter.ItemListAdapter;
import com.calrenia.xiabanyue.ui.adapter.ViewHolder;
import com.calrenia.xiabanyue.ui.view.pulltorefresh.PullToRefreshListView;
import com.calrenia.xiabanyue.volley.response.ResponseList;
import com.calrenia.xiabanyue.volley.response.coterie.SearchCoterieResp;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class CoterieSearchActivity extends BaseActivity {

	@ViewInject(R.id.coterie_serach_activity_edit)
	EditText searchEdit;
	@ViewInject(R.id.lv_coterie_search_list)
	private PullToRefreshListView listView;
	@ViewInject(R.id.imgv_title_close)
	private ImageView backView;
	@ViewInject(R.id.imgv_coterie_page_clear_view)
	private ImageView clearView;

	CoterieSearchAdapter adapter;

	int pageIndex = 1;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_coterie_search;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The adapter starts with an empty list and only grows through addItems in handleMessage.
		adapter = new CoterieSearchAdapter(this,new ArrayList<SearchCoterieResp>(), R.layout.item_search_coterie);
		backView.setOnClickListener(new CoterieSearchCloseClickListener(this));
		clearView.setOnClickListener(new CoterieSearchClickListener(this));
		listView.setAdapter(adapter);
		listView.setOnLastItemVisibleListener(new CoterieSearchLoadMoreListener(this));
		listView.setOnItemClickListener(new CoterieSearchItemClickListener(this));

	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			// The page is appended to the rows already shown, so successive pages accumulate. Both
			// this case and 1002 dismiss the loading dialog first.
			case 11016: {
				dismissLoadingDialog();
				// The cast assumes msg.obj is a ResponseList whose data holds SearchCoterieResp
				// items.
				ResponseList list = (ResponseList) msg.obj;
				List<SearchCoterieResp> data = list.data;
				adapter.addItems(data);
				adapter.notifyDataSetChanged();
				break;
			}
			case 1002:
				dismissLoadingDialog();
				com.android.volley.VolleyError error = (com.android.volley.VolleyError) msg.obj;
				handleError2(error);
				break;
		}
	}

	private void handleError2(com.android.volley.VolleyError error) {
		if (error instanceof com.android.volley.NetworkError) {
		} else if (error instanceof com.android.volley.ServerError) {
		} else if (error instanceof com.android.volley.AuthFailureError) {
		} else if (error instanceof com.android.volley.ParseError) {

		}

	}

	class CoterieSearchAdapter extends ItemListAdapter<SearchCoterieResp> {
		public CoterieSearchAdapter(Context context, List<SearchCoterieResp> items, int layoutId) {
			super(context, items, layoutId);
		}

		@Override
		public void setViewContent(ViewHolder holder, SearchCoterieResp item) {
			bindCoterie(holder, item);
		}

		/**
		 * 显示搜索到的圈子
		 * 
		 * @param holder
		 * @param item
		 *            搜索到的圈子
		 */
		public void bindCoterie(ViewHolder holder, SearchCoterieResp item) {
			holder.setText2(R.id.name, item.getName());
			// Rows are recycled, so both branches must set visibility. A null or empty
			// introduction uses GONE, which collapses its space in the row.
			if (!TextUtils.isEmpty(item.getIntroduction())) {
				holder.findView(R.id.introduction).setVisibility(View.VISIBLE);
				holder.setText2(R.id.introduction, item.getIntroduction());
			} else {
				holder.findView(R.id.introduction).setVisibility(View.GONE);
			}
			SimpleDraweeView iconPic = (SimpleDraweeView) holder.findView(R.id.img);
			// A null or empty picture path shows the default_moment drawable. Any other path is
			// parsed as a URI and loaded into the SimpleDraweeView.
			if(item.getPicPath()==null||item.getPicPath().equals(""))
			{
				iconPic.setImageResource(R.drawable.default_moment);
			}else{
				if (!TextUtils.isEmpty(item.getPicPath()))
					iconPic.setImageURI(Uri.parse(item.getPicPath()));
			}
		}
	}

}
