/*
 * Wraps one shared Universal Image Loader instance behind a lazily created singleton. The loader
 * is configured once, and fixed display option sets are built for general images, albums, two
 * circular avatar styles and the launch screen. Callers get the instance through create, then
 * either display a URL straight into an ImageView or load a bitmap into a listener. Each public
 * method only picks the matching option set and forwards the call to the loader.
 */
package com.calrenia.xiabanyue.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.calrenia.xiabanyue.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class FinalBitmap {
	
	/**
	 * Holds the single instance; it is set on the first create call and never cleared.
	 */
	private static FinalBitmap mFinalBitmap;
	
	private ImageLoader imageLoader;
	
	private DisplayImageOptions albumOptions;

	private DisplayImageOptions commonOptions;
	
	private DisplayImageOptions avatarOptions;

	private DisplayImageOptions launchOptions; 
	
	private DisplayImageOptions circleAvatarOptions;
	
	
	
	/**
	 * Private so that only create builds the object; the Context feeds only the loader
	 * configuration, so only the first caller's Context is used.
	 */
	private FinalBitmap(Context ctx){
		imageLoader = ImageLoader.getInstance();
		// Worker threads run at NORM_PRIORITY minus 2, that is 5 - 2 = 3, with a pool of three.
		// LIFO starts the most recently requested image first. The memory cache keeps one decoded
		// size per URI.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(ctx)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.threadPoolSize(3)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				
				.writeDebugLogs()
				.build();
		// init must run before any load or display call; because the constructor runs once, the
		// loader is configured once.
		imageLoader.init(config);
		
		// RGB_565 stores 2 bytes per pixel instead of 4, with no alpha channel. IN_SAMPLE_INT
		// decodes with an integer downsampling factor.
		commonOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.img_loading)
				.showImageForEmptyUri(R.drawable.img_loading)
				.showImageOnFail(R.drawable.img_loading)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.build();
		
		// CircleBitmapDisplayer crops the bitmap to a circle when it is shown; one placeholder
		// covers loading, an empty URI and failure.
		avatarOptions = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.avatar_default)
			.showImageOnFail(R.drawable.avatar_default)
			.showImageOnLoading(R.drawable.avatar_default)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.displayer(new CircleBitmapDisplayer())
			.bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.build();
		
		circleAvatarOptions = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.default_circle_avatar)
		.showImageOnFail(R.drawable.default_circle_avatar)
		.showImageOnLoading(R.drawable.default_circle_avatar)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.displayer(new CircleBitmapDisplayer())
		.bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.build();
		
		 
		// Uses the same settings as commonOptions.
		albumOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.img_loading)
				.showImageForEmptyUri(R.drawable.img_loading)
				.showImageOnFail(R.drawable.img_loading)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.build();
		
		// Sets no loading placeholder and no bitmapConfig, so the library default applies to both.
		launchOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.start)
				.showImageOnFail(R.drawable.start)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.build();
	}
	
	/**
	 * synchronized so that two threads calling at once cannot each build an instance and
	 * initialise the loader twice.
	 */
	public synchronized static FinalBitmap create(Context ctx){
		if (mFinalBitmap == null) {
			mFinalBitmap = new FinalBitmap(ctx);
		}
		return mFinalBitmap;
	}
	

	/**
	 * Decodes without a view and hands the bitmap to the listener callbacks.
	 */
	public void loadCommonImage(String loadImgUrl, ImageLoadingListener imageLoadingListener){
		imageLoader.loadImage(loadImgUrl, commonOptions, imageLoadingListener);
	}
	
	public void loadAlbumImage(String loadImgUrl, ImageLoadingListener imageLoadingListener){
		imageLoader.loadImage(loadImgUrl, albumOptions, imageLoadingListener);
	}
	
	public void display(ImageView view, String url){
		imageLoader.displayImage(url, view, commonOptions);
	}
	
	public void displayAlbum(ImageView view, String url){
		imageLoader.displayImage(url, view, albumOptions);
	}
	
	public void displayAvatar(ImageView view, String url, ImageLoadingListener listener){
		imageLoader.displayImage(url, view, avatarOptions, listener);
	}
	
	public void displayAvatar(ImageView view, String url){
		imageLoader.displayImage(url, view, avatarOptions);
	}
	
	public void displayCircle(ImageView view, String url){
		imageLoader.displayImage(url, view, circleAvatarOptions);
	}
	
	
	public void displayLaunch(ImageView view, String url){
		imageLoader.displayImage(url, view, launchOptions);
	}
	/**
	 * A null view is skipped; otherwise the pending display task for that view is cancelled.
	 */
	public void CancleDidplay(ImageView view){
		if (view!=null) {
			imageLoader.cancelDisplayTask(view);
		}
	}
	

}
