/*
 * Gathers local image paths from folders and from MediaStore, and posts picture requests: album
 * page, work card fetch and save, blog picture delete, and community blog creation. Each request
 * goes through BaseApi with its own callback. The network methods follow the pattern of the other
 * Api singletons: build JSON, call postRequest, and send any exception message to the Handler. The
 * local methods run synchronously against the content resolver of WorkApp.instance, so that
 * instance must exist before they are called.
 */
package com.calrenia.xiabanyue.api;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.photo.ImageFolder;
import com.calrenia.xiabanyue.volley.RequestParams;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PictureApi extends BaseApi {
	private static PictureApi instance = new PictureApi();
	
    private PictureApi() {
    }
    
    public static PictureApi getInstance() {
        return instance;
    }
	
	/**
	 * Returns the paths of the entries in dirPath that ImageFileFilter accepts, in the order
	 * listFiles gives, and logs each path and absolute path. listImagePaths does the same without
	 * logging and returns an array.
	 */
	public List<String> listFolderFiles(String dirPath)
	{
		List<String> list = new ArrayList<String>();
		File imageFolder = new File(dirPath);
		ImageFileFilter imageFileFilter  = new ImageFileFilter(this);
		File[] files = imageFolder.listFiles(imageFileFilter);
		for(int i = 0; i < files.length; i++){
			LogUtils.d("path = "+ files[i].getPath());
			LogUtils.d("abpath = "+ files[i].getAbsolutePath());
			list.add(files[i].getPath());
		}
		
		return list;
	}
	
	/**
     * 获取我的相册图片
     */
    public void getUserPictures(int pageIndex, String userCode,Handler handler){
        try {
            JSONObject params = new JSONObject();
            params.put("userCode", userCode);
            params.put("pageIndex", pageIndex);

            postRequest(RequestParams.buildParams("/usercenter/getUserPic", params), handler,
                    new PictureListCallback(this, handler));
        }
        catch (Exception e) {
            sendError(handler,e.getMessage());
        }
    }

    /**
     * 获取我的名片信息
     */
    public void getWorkCard(Handler handler){
        // The request carries no parameters, so null is passed to buildParams.
        try {
            postRequest(RequestParams.buildParams("/usercenter/getWorkCard", null), handler,
                    new WorkCardCallback(this, handler));
        }
        catch (Exception e) {
            sendError(handler,e.getMessage());
        }
    }

    /**
     * 删除我的图片
     */
    public void deleteBlogPicture(String imgCode,Handler handler){
        // The picture is identified only by imgCode; the reply goes to DeletePictureCallback,
        // which reports 8005 on success.
        try {
            JSONObject params = new JSONObject();
            params.put("imgCode", imgCode);

            postRequest(RequestParams.buildParams("/blog/delMyBlog", params), handler,
                    new DeletePictureCallback(this, handler));
        }
        catch (Exception e) {
            sendError(handler,e.getMessage());
        }
    }

    /**
     * 保存图片到文件夹
     */
    public void createCommunityBlog(JSONArray images, Handler handler){
        try {
            JSONObject params = new JSONObject();
            // blogType is always 1, and the images go in unchanged as the blogImage array.
            params.put("blogType", 1);
            params.put("blogImage", images);
    
            postRequest(RequestParams.buildParams("/blog/createCommunityBlog", params), handler,
                    new CreateBlogCallback(this, handler));
        }
        catch (Exception e) {
            sendError(handler,e.getMessage());
        }
    }

    //用来装所有图片文件夹
    public List<ImageFolder> getAllPhotoFolders(){
        // Builds one ImageFolder for each directory that holds a JPEG or PNG known to MediaStore,
        // preceded by an aggregate entry. Rows come newest first, so the aggregate's cover and
        // each folder's cover is its most recently modified image. For example, rows a/1.jpg,
        // b/2.png, a/3.jpg give folder a with cover 1.jpg and folder b with cover 2.png; a/3.jpg
        // is skipped as a repeat.
        ImageFolder imageFolder =new ImageFolder();
        imageFolder.setPath("/所有图片");
        HashSet<String> dirPaths = new HashSet<>();
        List<ImageFolder> imageFolderList = new ArrayList<>();
        //通过Android图片内容提供者，获取手机内的图片（Android，所有接口都是在new完后都调用相应方法，记得那时调用关闭流）
        Uri imageUri =  MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver mContentResolver = WorkApp.instance.getContentResolver();
        Cursor mCursor = mContentResolver.query(imageUri, null, MediaStore.Images.Media.MIME_TYPE + "=? or "
                        + MediaStore.Images.Media.MIME_TYPE + "=?",
                new String[] { "image/jpeg", "image/png" }, MediaStore.Images.Media.DATE_MODIFIED +" desc");
        String firstImage = null;
        int total = 0 ;
        while (mCursor.moveToNext()){
            String path  = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
            if (TextUtils.isEmpty(imageFolder.getCoverPath())){
                imageFolder.setCoverPath(path);

            }
            Log.e("TAG", path);
            if (firstImage == null){
                firstImage = path;
            }
            //获取该图片的父路径名
            File parentFile = new File(path).getParentFile();
            // A path with no parent directory is skipped and counts toward nothing.
            if (parentFile == null){
                continue;
            }
            String dirPath  = parentFile.getAbsolutePath();
            ImageFolder imageFolder1 = null;
            //利用一个HashSet防止多次扫面统一文件夹
            if (dirPaths.contains(dirPath)){
                continue;
            }else {
                dirPaths.add(dirPath);
                imageFolder1 = new ImageFolder();
                imageFolder1.setPath(dirPath);
                imageFolder1.setCoverPath(path);
            }
            // Counts come from the files on disk that ImageFolderFilter accepts, not from the
            // cursor rows, so a folder's count can include images MediaStore has not indexed. When
            // list returns null, the folder is left out of both the result and the total.
            String[] picSize = parentFile.list(new ImageFolderFilter(this));
            if (picSize != null){
                int size  = picSize.length;
                total+= size;
                imageFolder1.setCount(size);
                imageFolderList.add(imageFolder1);
            }
        }
        // The aggregate count is the sum over the listed folders; for example, 5 in a plus 2 in b
        // gives 7. Inserting at index 0 keeps the aggregate first.
        imageFolder.setCount(total);
        imageFolderList.add(0,imageFolder);
        mCursor.close();
        return imageFolderList;
    }

    /**
     * 保存名片
     */
    public void saveWorkCard(String path,Handler handler){
        try {
            JSONObject params = new JSONObject();
            params.put("image", path);

            postRequest(RequestParams.buildParams("/usercenter/saveWorkCard", params), handler,
                    new SaveWorkCardCallback(this, handler));
        }
        catch (Exception e) {
            sendError(handler,e.getMessage());
        }
    }

    public String[] listImagePaths(String dir) {
        File directory = new File(dir);
        File[] files = directory.listFiles(new ImageFileFilter(this));
        String[] paths = new String[files.length];
        for (int i = 0; i < paths.length; ++i) {
            paths[i] = files[i].getPath();
        }

        return paths;
    }

    /**
     * Returns every JPEG and PNG path known to MediaStore, newest modified first, without grouping
     * them into folders.
     */
    public List<String> getAllImagePaths() {
        List<String> results = new ArrayList<>();

        Uri imagePath  =  MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver contentResolver = WorkApp.instance.getContentResolver();
        Cursor cursor = contentResolver.query(imagePath, null, MediaStore.Images.Media.MIME_TYPE + "=? or "
                        + MediaStore.Images.Media.MIME_TYPE + "=?",
                new String[] { "image/jpeg", "image/png" }, MediaStore.Images.Media.DATE_MODIFIED +" desc ");
        while (cursor.moveToNext()){
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            results.add(path);
        }
        cursor.close();
        return results;
    }



}
