/*
 * Shows a user's pictures in a pull-to-refresh grid, fetching one page at a time by POSTing the
 * user code and pageIndex through RequestManager and appending each parsed list to
 * UserPictureAdapter. When the shown user is the logged-in one, page 1 starts with an add tile
 * that opens PhotoBucketActivity. The picked path comes back in onActivityResult, ImageLoadTask
 * encodes it off the main thread, and publish uploads it, after which the grid reloads from page
 * 1. pageIndex is the shared cursor: pull-down and a successful upload reset it to 1, and
 * handleData advances it. While the grid is empty, failures show an empty view that can retry;
 * otherwise they show a toast.
 */
package com.calrenia.xiabanyue.activity.zone;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.calrenia.xiabanyue.BaseFragment;
import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.model.BlogModel;
import com.calrenia.xiabanyue.model.PageModel;
import com.calrenia.xiabanyue.model.UserObject;
import com.calrenia.xiabanyue.model.UserPagerPictureModel;
import com.calrenia.xiabanyue.photo.PhotoBucketActivity;
import com.calrenia.xiabanyue.photo.PhotoPreviewActivity;
import com.calrenia.xiabanyue.utils.DLog;
import com.calrenia.xiabanyue.utils.MethodUtil;
import com.calrenia.xiabanyue.utils.ToastUtil;
import com.calrenia.xiabanyue.view.loading.EmptyView;
import com.calrenia.xiabanyue.view.loading.LoadingView;
import com.calrenia.xiabanyue.view.pulltorefresh.PullToRefreshBase;
import com.calrenia.xiabanyue.view.pulltorefresh.PullToRefreshGridView;
import com.calrenia.xiabanyue.volley.RequestManager;
import com.calrenia.xiabanyue.volley.RequestParams;
import com.calrenia.xiabanyue.volley.RequestUrl;
import com.calrenia.xiabanyue.volley.response.ParentType;
import com.calrenia.xiabanyue.volley.response.ResponseObject;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.google.gson.Gson;
import com.peace.utils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserPictureFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<GridView>,
		EmptyView.OnEmptyRefreshListener {
	/**
	 * Request code for the picker; onActivityResult acts only when both this and RESULT_OK match.
	 */
	public static final int ADD_PHOTO_REQUEST_CODE = 0x00;
	@ViewInject(R.id.picture_gridview)
	private PullToRefreshGridView gridView;
	private UserPictureAdapter mAdapter;
	@ViewInject(R.id.loadView)
	private LoadingView loadingView;
	@ViewInject(R.id.emptyview)
	private EmptyView emptyView;
	/**
	 * Whose pictures are listed. It comes from the "userCode" argument on first creation and from
	 * saved state afterwards, so the fragment needs that argument when first created.
	 */
	private String userCode;
	/**
	 * Page number sent by the next loadPicture call, starting at 1.
	 */
	private int pageIndex = 1;
	/**
	 * Captured in initView before the first request goes out; isCurrentUser reads it when each
	 * response is handled.
	 */
	private UserObject loginUserObject;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			userCode = getArguments().getString("userCode");
		} else {
			userCode = savedInstanceState.getString("userCode");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("userCode", userCode);
	}

	@Override
	protected int getCotentView() {
		return R.layout.zone_user_picture_fragment;
	}

	@Override
	protected void initView() {
		this.loginUserObject = WorkApp.getLoginUserObject();
		mAdapter = new UserPictureAdapter(getActivity());
		gridView.setAdapter(mAdapter);
		gridView.setOnItemClickListener(this);
		gridView.setOnRefreshListener(this);
		gridView.setMode(PullToRefreshBase.Mode.BOTH);
		// The loading view stands in as the grid's empty view until the first failure swaps in
		// emptyView.
		gridView.setEmptyView(loadingView);
		loadPicture();
	}

	/**
	 * The result depends only on userCode and the logged-in user's code, so it stays the same for
	 * the fragment's life.
	 */
	private boolean isCurrentUser(UserObject userObject) {
		return TextUtils.equals(userCode, loginUserObject.getUserCode());
	}

	private void loadPicture() {
		String url = RequestUrl.URL_BASE;
		JSONObject params = getParams();
		// RequestParams.buildParams wraps the userCode/pageIndex body in the app's request
		// envelope and names the action; every call POSTs to URL_BASE.
		JSONObject jsonRequest = RequestParams.buildParams(getActivity(),
				"/usercenter/getUserPic", params);
		JsonRequest<JSONObject> request = new JsonObjectRequest(Method.POST,
				url, jsonRequest, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						// The pull-to-refresh spinner is stopped first, so it ends on both success
						// and failure.
						setLoadFinished();
						DLog.d("DEBUG", "response = " + response.toString());
						// ParentType describes ResponseObject<UserPagerPictureModel>, so Gson can
						// fill the generic data field.
						ParentType type = new ParentType(ResponseObject.class,
								UserPagerPictureModel.class);
						ResponseObject<UserPagerPictureModel> resp = new Gson()
								.fromJson(response.toString(), type.getType());
						// Only a result of 10000 reaches handleData; any other value wraps
						// resultDesc in a plain VolleyError, which handleError shows as its
						// message.
						if (resp.result == 10000) {
							handleData(resp);
						} else {
							handleError(new VolleyError(resp.resultDesc));
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						setLoadFinished();
						handleError(error);
					}
				});
		// Tagged with this fragment, so cancelAll(this) in onDestroy drops it.
		RequestManager.addRequest(request, this);

	}

	/**
	 * Reads userCode and pageIndex at call time, so the page sent is wherever handleData or a
	 * reset last left it.
	 */
	private JSONObject getParams() {
		JSONObject params = null;
		try {
			params = new JSONObject();
			params.put("userCode", userCode);
			params.put("pageIndex", pageIndex);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}

	/**
	 * Volley's network, parse, server and timeout errors map to string resources; anything else,
	 * including errors built from resultDesc, uses its own message. With an empty adapter the
	 * message goes into emptyView, whose tap retries through onEmptyClick. Otherwise only a toast
	 * appears and the grid stays as it is.
	 */
	private void handleError(VolleyError error) {
		String msg;
		if (error instanceof NetworkError) {
			msg = getResources().getString(R.string.error_network);
		} else if (error instanceof ParseError) {
			msg = getResources().getString(R.string.error_parse);
		} else if (error instanceof ServerError) {
			msg = getResources().getString(R.string.error_server);
		} else if (error instanceof TimeoutError) {
			msg = getResources().getString(R.string.error_timeout);
		} else {
			msg = error.getMessage();
		}
		if (mAdapter.getCount() == 0) {
			setEmptyViewVisiable();
			emptyView.setEmptyViewText(msg);
			emptyView.setEmptyViewIcon(R.drawable.load_fail_img);
			emptyView.setOnEmptyRefreshListener(this);
			gridView.setEmptyView(emptyView);
		} else {
			ToastUtil.showToast(getActivity(), msg);
		}
	}

	private void handleData(ResponseObject<UserPagerPictureModel> resp) {
		PageModel page = resp.data.getPage();
		if (pageIndex == 1) {
			// Page 1 replaces the list. On the user's own profile the add tile is prepended here,
			// so it always sits at adapter index 0.
			mAdapter.clear();
			if (isCurrentUser(loginUserObject)) {
				BlogModel blogModel = new BlogModel();
				blogModel.setAddEnable(true);
				mAdapter.addBlogModel(blogModel);
			}
			
			mAdapter.addList(resp.data.getList());
			mAdapter.notifyDataSetChanged();
			// pageIndex advances only while the adapter holds fewer items than page.total.
			// Otherwise the next pull-up asks for the same page again. The add tile, when shown,
			// is left out of the count.
			if (mAdapter.getCount() - (isCurrentUser(loginUserObject) ? 1 : 0) < page.total) {
				pageIndex++;
			}
			
		} else {
			// For later pages, the count is taken before the new list is appended. Example: 20 of
			// 25 shown, so 20 < 25 and the next 5 are added, moving to page 3. The following
			// pull-up finds 25 not below 25, shows load_over and adds nothing from that response.
			if (mAdapter.getCount() - (isCurrentUser(loginUserObject) ? 1 : 0) < page.total) {
				mAdapter.addList(resp.data.getList());
				mAdapter.notifyDataSetChanged();
				pageIndex++;
			} else {
				ToastUtil.showToast(getActivity(), R.string.load_over);
			}

		}
		// The add tile alone counts as content. With neither tile nor pictures, handleError fills
		// emptyView with this message.
		if (mAdapter.getCount() > 0) {
			setEmptyViewAndLoadViewGone();
		}else{
			handleError(new VolleyError("没有数据"));
		}
	}

	/**
	 * The add tile opens the bucket picker for a result. Any other tile opens the preview with the
	 * URLs of every non-add item. On the own profile the position is lowered by one because the
	 * add tile holds index 0 but is not in urls; for example, tapping index 3 previews urls[2].
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		final BlogModel blogModel = (BlogModel) adapterView
				.getItemAtPosition(position);
		if (!blogModel.isAddEnable()) {
			List<BlogModel> list = mAdapter.getList();
			List<BlogModel> news = new ArrayList<BlogModel>();
			for (BlogModel bm : list) {
				if (!bm.isAddEnable()) {
					news.add(bm);
				}
			}
			String[] urls = new String[news.size()];
			for (int i = 0; i < urls.length; i++) {
				urls[i] = news.get(i).getBlogPic();
			}
			Intent intent = new Intent(getActivity(), PhotoPreviewActivity.class);
			if(isCurrentUser(loginUserObject)){
				intent.putExtra("position", position-1);
			}else{
				intent.putExtra("position", position);
			}
			intent.putExtra("urls", urls);
			startActivity(intent);
		} else {
			Intent intent = new Intent(getActivity(),
					PhotoBucketActivity.class);
			intent.setAction("intent.action.photo.zone");
			startActivityForResult(intent, ADD_PHOTO_REQUEST_CODE);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		RequestManager.cancelAll(this);
	}

	/**
	 * Retry from emptyView: shows the loading view and reloads with the current pageIndex.
	 */
	@Override
	public void onEmptyClick(View view) {
		setLoadViewVisiable();
		loadPicture();
	}

	private void setEmptyViewVisiable() {
		emptyView.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.GONE);
	}

	private void setLoadViewVisiable() {
		emptyView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
	}

	private void setEmptyViewAndLoadViewGone() {
		emptyView.setVisibility(View.GONE);
		loadingView.setVisibility(View.GONE);
	}

	private void setLoadFinished() {
		gridView.onRefreshComplete();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		// Restarts from page 1; handleData then clears the adapter before adding the fresh list.
		pageIndex = 1;
		loadPicture();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		// Asks for the current pageIndex, which handleData has already moved past the pages shown.
		loadPicture();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		DLog.d("DEBUG", "fragment 接收回传数据");
		
		DLog.d("DEBUG", "resultCode = " + resultCode);
		DLog.d("DEBUG", "requestCode = " + requestCode);
		DLog.d("DEBUG", "data = " + data);
		// A picked path is uploaded. A RESULT_OK without data only reloads from page 1.
		if(resultCode == Activity.RESULT_OK && requestCode == ADD_PHOTO_REQUEST_CODE){
			if(data != null){
				String path = data.getStringExtra("path");
				ImageLoadTask task = new ImageLoadTask();
				task.execute(path);
			}else{
				pageIndex = 1;
				loadPicture();
			}
		}
		
	}
	
	/**
	 * Loads and encodes the picked image on a background thread into a one-element JSONArray, then
	 * hands that array to publish on the main thread.
	 */
	private class ImageLoadTask extends AsyncTask<String, Integer, Object> {
		private JSONArray bitmapArray = new JSONArray();
	
		@Override
		protected Object doInBackground(String... params) {
			Bitmap bitmap = MethodUtil.getimage(params[0]);
			bitmapArray.put(MethodUtil.bitmaptoString(bitmap));
			// Only the encoded string is kept, so the bitmap can be recycled right away.
			if(bitmap != null && !bitmap.isRecycled()){
				bitmap.recycle();
			}
			// The return value is not read; onPostExecute uses the bitmapArray field instead.
			return true;
		}

		@Override
		protected void onPostExecute(Object result) {
			publish(bitmapArray);
		}
	}
	
	/**
	 * Upload body: blogType 1 plus the encoded images under blogImage.
	 */
	private JSONObject getParams(JSONArray bitmapArray) {
		JSONObject params = null;
		try {
			params = new JSONObject();
			params.put("blogType", 1);
			params.put("blogImage", bitmapArray);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}
	
	private void publish(JSONArray bitmapArray){
		// Shows a blocking dialog, which is dismissed on both the success and the error path.
		showLoadingDialog("正在上传...");
		String url = RequestUrl.URL_BASE;
		JSONObject params = getParams(bitmapArray);
		JSONObject jsonRequest = RequestParams.buildParams(getActivity(),
				"/blog/createCommunityBlog", params);
		JsonRequest<JSONObject> request = new JsonObjectRequest(Method.POST,
				url, jsonRequest, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						dismissLoadingDialog();
						DLog.d("DEBUG", "response = " + response.toString());
						ParentType type = new ParentType(ResponseObject.class,
								String.class);
						ResponseObject<String> resp = new Gson().fromJson(
								response.toString(), type.getType());
						// On result 10000 the server's message is toasted and the grid reloads
						// from page 1 to show the new picture. Other results go through
						// handleError, which is only a toast while pictures are shown.
						if (resp.result == 10000) {
							ToastUtil.showToast(getActivity(), resp.resultDesc);
							pageIndex = 1;
							loadPicture();
						} else {
							handleError(new VolleyError(resp.resultDesc));
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						DLog.d("debug", "error = " + error.getMessage());
						dismissLoadingDialog();
						handleError(error);
					}
				});
		RequestManager.addRequest(request, this);
	}

}
