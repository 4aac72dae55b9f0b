/*
 * Grid picker for one photo folder, with a camera tile added at the front; the launch intent's
 * action picks the mode. A grid tap either starts the camera, sends an avatar photo to the system
 * crop screen, or opens PhotoBrowserActivity. Checkbox taps add or remove photos in the shared
 * PhotoResult.result, capped at nine, and refresh the OK button. OK either returns at once in chat
 * mode or encodes the picks on a background task and posts them as a community blog. Camera, crop
 * and browser results are passed back through setResult and finish.
 */
package com.calrenia.xiabanyue.photo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.calrenia.xiabanyue.BaseActivity;
import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.actionbar.Action;
import com.calrenia.xiabanyue.actionbar.ActionBar;
import com.calrenia.xiabanyue.actionbar.ActionItem;
import com.calrenia.xiabanyue.impl.OnPhotoCheckBoxClickListener;
import com.calrenia.xiabanyue.utils.DLog;
import com.calrenia.xiabanyue.utils.MethodUtil;
import com.calrenia.xiabanyue.utils.SDCardUtil;
import com.calrenia.xiabanyue.utils.ToastUtil;
import com.calrenia.xiabanyue.volley.RequestManager;
import com.calrenia.xiabanyue.volley.RequestParams;
import com.calrenia.xiabanyue.volley.RequestUrl;
import com.calrenia.xiabanyue.volley.response.ParentType;
import com.calrenia.xiabanyue.volley.response.ResponseObject;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.google.gson.Gson;
import com.peace.utils.view.annotation.ViewInject;
import com.peace.utils.view.annotation.event.OnClick;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片文件夹详情列表
 * 
 */
public class PhotoWallActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, OnPhotoCheckBoxClickListener{
	@ViewInject(R.id.actionbar)
	private ActionBar actionbar;
	@ViewInject(R.id.tabbar_view)
	private RelativeLayout tabbar;
	@ViewInject(R.id.btn_ok)
	private Button btnOk;
	/**
	 * Folder from the intent; initView inserts the camera placeholder at index 0 of its list.
	 */
	private PhotoBucket imageBucket;
	private PhotoGridAdapter mAdapter;
	private UpdateResultReceiver receiver;
	/**
	 * Request codes matched in onActivityResult.
	 */
	private static final int TO_BROWSER_REQUEST_CODE = 1;//前往浏览
	private static final int TO_CAMERA_REQUEST_CODE = 3;//前往相机
	private static final int TO_CROP_REQUEST_CODE = 4;//前往裁剪										
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected int getCotentView() {
		return R.layout.activity_photo_wall;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration at the end of initView.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	protected void initView() {
		receiver = new UpdateResultReceiver();
		// Avatar mode hides the bottom tab bar, since an avatar is cropped right away rather than
		// picked by checkbox.
		if(TextUtils.equals(getIntent().getAction(), "intent.action.photo.avatar")){
			tabbar.setVisibility(View.GONE);
		}else{
			TextUtils.equals(getIntent().getAction(), "intent.action.photo.chat");
		}
		// The intent must carry the "bucket" extra; its name is read on the next line.
		imageBucket = (PhotoBucket) getIntent().getSerializableExtra("bucket");
		actionbar.setTitle(imageBucket.getBucketName());
		actionbar.setLabel(R.string.title_photo_browser);
		actionbar.setHomeAction(new ActionItem(R.drawable.actionbar_back_selector,new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}));
		actionbar.addAction(new ActionItem(Action.ActionMode.Text, R.string.btn_cancel, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				sendBroadcast(new Intent("intent.action.photo.cancel"));
			}
		}));
		//动态增加一条拍照视图
		PhotoModel photoModel=new PhotoModel();
		// addEnable marks the camera tile; its path is a marker text, not a file, and no code
		// opens it.
		photoModel.setAddEnable(true);
		photoModel.setImagePath("this is a add image view ,but not a image");
		// Putting the tile at index 0 shifts every real photo one grid position to the right,
		// which onItemClick undoes with position-1.
		imageBucket.getImageList().add(0, photoModel);
		mAdapter = new PhotoGridAdapter(this);
		mAdapter.addList(imageBucket.getImageList());
		mAdapter.setAction(getIntent().getAction());
		mAdapter.setOnPhotoCheckBoxClickListener(this);
		GridView gridView = (GridView) findViewById(R.id.gridview);
		gridView.setAdapter(mAdapter);
		gridView.setOnItemClickListener(this);
		// Sets the OK button from any picks already in the static store before this screen opened.
		updateResult();
		registerReceiver(receiver, new IntentFilter("intent.action.update.photo.result"));
	}

	@OnClick(R.id.btn_ok)
	public void clickOk(View view) {
		if(TextUtils.equals(getIntent().getAction(), "intent.action.photo.chat")){
			// Chat mode returns RESULT_OK with no data; the picks stay in PhotoResult.result.
			setResult(RESULT_OK);
			finish();
		}else{
			new ImageLoadTask().execute();
		}
	}


	@OnClick(R.id.btn_preview)
	public void clickPreview(View view) {
		// Nothing opens when no photo is picked.
		if(PhotoResult.result.size()!=0){
			PhotoBucket imageBucket=new PhotoBucket();
			imageBucket.setBucketName("预览");
			List<PhotoModel> list=new ArrayList<PhotoModel>();
			SparseArray<PhotoModel> sparseArray = PhotoResult.result;
			// SparseArray keeps its keys in ascending order, so the preview lists photos by image
			// id, not in the order they were picked.
			for(int i=0;i<sparseArray.size();i++){
				PhotoModel photoModel = sparseArray.valueAt(i);
				list.add(photoModel);
			}
			imageBucket.setImageList(list);
			Intent intent=new Intent(this,PhotoBrowserActivity.class);
			intent.putExtra("bucket", imageBucket);
			intent.putExtra("position", 0);
			startActivityForResult(intent, TO_BROWSER_REQUEST_CODE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		PhotoModel photoModel = (PhotoModel)parent.getItemAtPosition(position);
		if(photoModel.isAddEnable()){
			takePicture();
		} else if(TextUtils.equals(getIntent().getAction(), "intent.action.photo.avatar")){
			File file = new File(photoModel.getImagePath());
			if(file.exists()) {
				intentToCrop(Uri.fromFile(file));
			} else {
				ToastUtil.showToast(PhotoWallActivity.this, "文件不存在或者已经丢失");
			}
		} else { 
			PhotoBucket imageBucket=new PhotoBucket();
			imageBucket.setBucketName("预览");
			List<PhotoModel> list=this.imageBucket.getImageList();
			for(PhotoModel p:list){
				if(!p.isAddEnable()){
					// The placeholder is left out, so this list lines up with the grid shifted by
					// one.
					imageBucket.getImageList().add(p);
				}
			}
			Intent intent = new Intent(this, PhotoBrowserActivity.class);
			// Converts the grid position to a list index: grid position 3 opens photo index 2.
			intent.putExtra("position", position-1);
			intent.putExtra("bucket", imageBucket);
			startActivityForResult(intent, TO_BROWSER_REQUEST_CODE);
		}
	}

	/**
	 * Builds the request data: blogType 1 marks an image post, and blogImage holds one encoded
	 * string per picked photo. If put throws, the stack trace is printed and the object built so
	 * far is returned, so the result is never null.
	 */
	private JSONObject getParams(JSONArray bitmapArray){
		
		JSONObject jsonObj = null;
		try{
			jsonObj = new JSONObject();
			jsonObj.put("blogType", 1); //动态类型  1 图片
			jsonObj.put("blogImage", bitmapArray);			
		}catch(JSONException e){			
			e.printStackTrace();
		}
		return jsonObj;
	}

	private void publish(JSONArray bitmapArray){
		showLoadingDialog("正在上传...");
		String url = RequestUrl.URL_BASE;	
		JSONObject data = getParams(bitmapArray);
		// The endpoint path goes to buildParams along with the data, while the request itself is
		// posted to the base URL.
		JSONObject jsonRequest = RequestParams.buildParams(this, "/blog/createCommunityBlog",data);

		JsonRequest<JSONObject> request = new JsonObjectRequest(Request.Method.POST,url,jsonRequest,
			new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					// The loading dialog is dismissed on both the success and the error path.
					dismissLoadingDialog();
					DLog.d("DEBUG","response = "+response.toString());
					ParentType type = new ParentType(ResponseObject.class,String.class);
					ResponseObject<String> resp = new Gson().fromJson(response.toString(), type.getType());
					// Only result code 10000 counts as success. Any other code becomes a plain
					// VolleyError holding resultDesc, which falls to handleError's last branch and
					// is shown as is.
					if(resp.result == 10000){
						handleData(resp);
					}else{
						handleError(new VolleyError(resp.resultDesc));
					}
				}
			}, 
			new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					dismissLoadingDialog();
					handleError(error);
				}
			});
		RequestManager.addRequest(request, this);
	}

	/**
	 * Shows the server's message and finishes with RESULT_OK.
	 */
	private void handleData(ResponseObject<String> resp){
		ToastUtil.showToast(this, resp.resultDesc);
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * Maps Volley error types to string resources. NoConnectionError extends NetworkError, so it
	 * gets the network message; unknown types show their own message.
	 */
	private void handleError(VolleyError error){
		String msg;
		if(error instanceof NetworkError) {
            msg = getResources().getString(
                    R.string.error_network);
        } else if (error instanceof ParseError) {
            msg = getResources().getString(
                    R.string.error_parse);
        } else if (error instanceof ServerError) {
            msg = getResources().getString(
                    R.string.error_server);
        } else if (error instanceof TimeoutError) {
            msg = getResources().getString(
                    R.string.error_timeout);
        }else{
        	msg = error.getMessage();
        }	
		ToastUtil.showToast(this, msg);	
	}

	@Override
	public void onClickCheck(PhotoModel imageItem) {
		// A tap on a photo already in the store removes it by its image id.
		if(PhotoResult.isExisted(imageItem)){
			PhotoResult.result.remove(imageItem.getImageId());
			mAdapter.notifyDataSetChanged();
		}else{
			// The cap is nine: with nine picked, a tenth tap only shows the toast and stores
			// nothing.
			if(PhotoResult.result.size()<9){
				// Keyed by image id, so the same photo can never be stored twice.
				PhotoResult.result.put(imageItem.getImageId(), imageItem);
				mAdapter.notifyDataSetChanged();
			}else{
				ToastUtil.showToast(this, "最多可以选择9张照片");
			}
		}
		updateResultCount();
	}

	/**
	 * With three picks the button reads "确定(3/9)" and is enabled; with none it is disabled and has
	 * no count.
	 */
	private void updateResultCount(){
		if(PhotoResult.result.size()!=0){
			btnOk.setText("确定("+PhotoResult.result.size()+"/9)");
			btnOk.setEnabled(true);
			btnOk.setBackgroundResource(R.drawable.button_photo_ok_selector);
		}else{
			btnOk.setText("确定");
			btnOk.setEnabled(false);
			btnOk.setBackgroundResource(R.drawable.button_photo_ok_disable);
		}
	}
	
	/**
	 * Loads and encodes the picks off the main thread, then posts them from onPostExecute, which
	 * runs on the UI thread.
	 */
	private class ImageLoadTask extends AsyncTask<String, Integer, Object> {
		private JSONArray bitmapArray;

		public ImageLoadTask() {
			bitmapArray = new JSONArray();
		}
		@Override
		protected Object doInBackground(String... params) {
			// Reads the shared static store from the background thread, in ascending image-id
			// order.
			SparseArray<PhotoModel> sparseArray = PhotoResult.result;
			for(int i=0;i<sparseArray.size();i++){
				PhotoModel photoModel = sparseArray.valueAt(i);
				Bitmap bitmap = MethodUtil.getimage(photoModel.getImagePath());	
				bitmapArray.put(MethodUtil.bitmaptoString(bitmap));
				// Each bitmap is recycled once it has been encoded, so only one decoded image is
				// held in memory at a time.
				if(bitmap!=null && !bitmap.isRecycled()){
					bitmap.recycle();	
				}					
			}
			return true;
		}
		@Override
		protected void onPostExecute(Object result) {
			// The upload starts only after every picked photo has been encoded.
			publish(bitmapArray);
		}
	}
	
	/**
	 * Called on creation and whenever another screen broadcasts a change to the picks.
	 */
	private void updateResult(){
		updateResultCount();
	}
	
	private class UpdateResultReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// Checks the action again even though the filter only admits this one.
			if(TextUtils.equals(intent.getAction(), "intent.action.update.photo.result")){
				updateResult();
			}
		}
	}
	
	private void intentToCrop(Uri uri) {
    	// Asks the crop screen for a 1:1, 300x300 JPEG. Because return-data is true, the image
    	// comes back in the result intent, which is passed on as it is.
    	Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);			// 长宽比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300); 		// 输出图片大小
		intent.putExtra("outputY", 300);
		intent.putExtra("outputFormat", "JPEG");// 返回格式
		intent.putExtra("noFaceDetection", true); // 头像识别
		intent.putExtra("return-data", true);
		startActivityForResult(intent, TO_CROP_REQUEST_CODE);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled; a cancel or any other code leaves this screen open.
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode){
			case TO_CAMERA_REQUEST_CODE:
				DLog.d("debug", " onActivityResult TO_CAMERA_REQUEST_CODE ");
				// tempFile is null when takePicture could not build the output path, and then the
				// camera result is ignored.
				if(tempFile != null){
					DLog.d("debug", " tempFile  "+tempFile);
					if(TextUtils.equals("intent.action.photo.avatar", getIntent().getAction())){
						DLog.d("debug", " ACTION_AVATAR  ");
						// In avatar mode the new photo goes through crop; in other modes its file
						// path is returned in the "path" extra.
						intentToCrop(Uri.fromFile(tempFile));
					}else{
						DLog.d("debug", " onActivityResult  "+mImagePath);
						Intent intent=new Intent();
						intent.putExtra("path", mImagePath);
						setResult(RESULT_OK, intent);
						finish();
					}
				}
				break;
			case TO_CROP_REQUEST_CODE:
				// A crop result without data leaves this screen open.
				if(data != null){
					setResult(RESULT_OK, data);
					finish();
				}
				break;
			case TO_BROWSER_REQUEST_CODE:
				// The browser's result, possibly null, is passed on as it is.
				setResult(RESULT_OK, data);
				finish();
				break;
			default:
				break;
			}
			break;
		}
	}
	/**
	 * Set in takePicture and read when the camera result arrives.
	 */
	String mImagePath = "";
	File tempFile = null;
	/**
	 * 拍照获取图片
	 */
	private void takePicture() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		try{
			// The file name is the current time in milliseconds plus ".jpg", placed in the folder
			// that SDCardUtil.getImagePath returns.
			mImagePath = SDCardUtil.getImagePath(this)
					+ String.valueOf(System.currentTimeMillis()) + ".jpg";
			tempFile = new File(mImagePath);
			Uri uri = Uri.fromFile(tempFile);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		}catch(Exception e){
			// On any failure the camera still starts, with no output file, and the null tempFile
			// makes onActivityResult skip its result.
			tempFile = null;
		}
		startActivityForResult(intent, TO_CAMERA_REQUEST_CODE);
	}
}
