/*
 * Plays one animated emoji. It reads an emojiCode int extra and finds its position in the
 * rc_extend_code array. The drawable at the same position in the parallel rc_extend_res array is
 * then passed to a Fresco controller with autoplay switched on.
 */
package com.calrenia.xiabanyue.ui.activity.im;

import android.content.res.TypedArray;

import com.calrenia.xiabanyue.ui.BaseActivity;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionBar;
import com.calrenia.xiabanyue.ui.view.actionbar.SimpleActionItem;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.lidroid.xutils.view.annotation.ViewInject;

import com.calrenia.xiabanyue.R;

public class AnimationPreviewActivity extends BaseActivity {

	@ViewInject(R.id.image_emoji)
	private SimpleDraweeView emojiView;

	@ViewInject(R.id.action_bar)
	private ActionBar actionBar;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_address_edit;
	}

	@Override
	protected void initData() {
		actionBar.setActionbarLabel("返回");
		actionBar.setHomeAction(new SimpleActionItem(R.drawable.actionbar_home_back, new BackClickListener(this)));


		// A missing extra gives -1. Unless the array itself holds -1, that matches no code and so
		// falls back to the first emoji.
		int emojiCode = getIntent().getIntExtra("emojiCode", -1);

		int[] emojiCodes = getResources().getIntArray(R.array.rc_extend_code);
		// The two arrays are read by the same index: entry i of rc_extend_code names the emoji
		// whose drawable is entry i of rc_extend_res.
		TypedArray emojiResources = getResources().obtainTypedArray(R.array.rc_extend_res);
		int index = 0;
		for(; index < emojiCodes.length; ++index)
		{
			if(emojiCodes[index] == emojiCode)
			{
				break;
			}
		}
		// unknown code falls back to the first emoji
		if(index >= emojiCodes.length)
		{
			index = 0;
		}
		int emojiResId = emojiResources.getResourceId(index, -1);
		ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithResourceId(emojiResId).build();
		// The built request is used only for its source URI. Autoplay makes the animation start as
		// soon as the image has loaded.
		AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
				.setUri(imageRequest.getSourceUri())
				.setAutoPlayAnimations(true)
				.build();
		emojiView.setController(controller);
	}
}
