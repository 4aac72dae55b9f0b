/* Stand-in for the obfuscated Fresco blur postprocessor b.a.a.a.a_2 (not served): blurs the decoded bitmap with the FastBlur stand-in. */
package b.a.a.a;

import android.content.Context;
import android.graphics.Bitmap;

import com.facebook.imagepipeline.request.BasePostprocessor;
import com.wangjie.androidbucket.utils.imageprocess.blur.FastBlur;

public class a_2 extends BasePostprocessor {

	private final int radius;

	public a_2(Context context, int radius) {
		this.radius = radius;
	}

	@Override
	public void process(Bitmap bitmap) {
		FastBlur.doBlur(bitmap, radius, true);
	}
}
