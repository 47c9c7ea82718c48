/*
 * Static helpers that decode drawable resources into bitmaps, build a looping seven-frame
 * buffering animation from them, create image-loader display options and release bitmaps held by
 * views. The recycle methods detach the drawable from the view before recycling its bitmap, so the
 * view stops drawing that bitmap.
 */
package com.lanbezo.yunfu.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.InputStream;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lanbezo.jingshoumei.R;

public class DisplayOptions {

	/** 根据资源ID加载位图 */
	public static Bitmap loadBitmap(Context context,int resourceId){
		Bitmap bitmap = null;
		// ARGB_8888 keeps full colour with alpha at four bytes per pixel.
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		/** 当系统内存不足时可回收Bitmap的像素数据 */
		options.inPurgeable = true;
		/** 与inPurgeable配合，允许共享输入数据 */
		options.inInputShareable = true;
		// The stream is closed quietly after decoding, whether or not decoding produced a bitmap.
		InputStream in = context.getResources().openRawResource(resourceId);
		bitmap = BitmapFactory.decodeStream(in, null, options);
		com.loopj.android.http.AsyncHttpClient.silentCloseInputStream(in);
		return bitmap;
	}

	/** 创建帧动画 */
	public static AnimationDrawable createFrameAnimation(Context context){
		// Seven frames at 50 ms each give a 350 ms cycle, and setOneShot(false) repeats it until
		// stopped.
		AnimationDrawable frameAnimation = new AnimationDrawable();
		frameAnimation.addFrame(new BitmapDrawable(loadBitmap(context, R.drawable.buffer_animation1)), 50);
		frameAnimation.addFrame(new BitmapDrawable(loadBitmap(context, R.drawable.buffer_animation2)), 50);
		frameAnimation.addFrame(new BitmapDrawable(loadBitmap(context, R.drawable.buffer_animation3)), 50);
		frameAnimation.addFrame(new BitmapDrawable(loadBitmap(context, R.drawable.buffer_animation4)), 50);
		frameAnimation.addFrame(new BitmapDrawable(loadBitmap(context, R.drawable.buffer_animation5)), 50);
		frameAnimation.addFrame(new BitmapDrawable(loadBitmap(context, R.drawable.buffer_animation6)), 50);
		frameAnimation.addFrame(new BitmapDrawable(loadBitmap(context, R.drawable.buffer_animation7)), 50);
		frameAnimation.setOneShot(false);
		return frameAnimation;
	}

	/** 创建显示图片选项 */
	public static DisplayImageOptions createDisplayOptions(int loadingDrawableID){
		// The same drawable is shown while loading, for an empty URI and on failure; images are
		// cached on disk only, not in memory.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(loadingDrawableID)
		.showImageForEmptyUri(loadingDrawableID)
		.showImageOnFail(loadingDrawableID)
		.cacheInMemory(false)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.ARGB_8888)
		.build();
		return options;
	}

	/** 回收View的背景 */
	public static void recycleViewBackground(View view) {
		if (view != null) {
			Drawable drawable = view.getBackground();
			// Only frame animations are handled, and every frame must be a BitmapDrawable, as
			// createFrameAnimation builds them, or the cast throws.
			if (drawable instanceof AnimationDrawable) {
				AnimationDrawable ad = (AnimationDrawable) drawable;
				for (int i = 0; i < ad.getNumberOfFrames(); i++) {
					BitmapDrawable bd = (BitmapDrawable) ad.getFrame(i);
					Bitmap bmp = bd.getBitmap();
					// The background and callback are cleared before recycling so the view no
					// longer draws the frames; clearing them again on later frames changes
					// nothing.
					view.setBackgroundDrawable(null);
					ad.setCallback(null);
					// Missing or already recycled bitmaps are skipped, so a second call does not
					// recycle twice.
					if (bmp != null && !bmp.isRecycled()) {
						bmp.recycle();
					}
				}
			}
		}
	}

	/** 回收ViewGroup的背景 */
	public static void recycleGroupBackground(ViewGroup group){
		if (group != null) {
			Drawable drawable = group.getBackground();
			// Only a plain bitmap background is released; other drawable types stay in place.
			if(drawable instanceof BitmapDrawable){
				Bitmap bmp = ((BitmapDrawable) drawable).getBitmap();
				group.setBackgroundDrawable(null);
				if (bmp != null && !bmp.isRecycled()) {
					bmp.recycle();
				}
			}
		}
	}

	/** 回收ImageView的图片 */
	public static void recycleImageView(ImageView imageView) {
		if (imageView != null) {
			Drawable d = imageView.getDrawable();
			// Only bitmap drawables are released; other drawables stay on the view.
			if (d instanceof BitmapDrawable) {
				BitmapDrawable drawable = (BitmapDrawable) imageView
						.getDrawable();
				Bitmap bmp = drawable.getBitmap();
				imageView.setImageDrawable(null);
				if (bmp != null && !bmp.isRecycled())
					bmp.recycle();
			}
		}
	}

	public static void setBitmapResource(ImageView imageView, Context context,
			int resId) {
		// A null view is ignored; the bitmap is decoded again from the resource on every call.
		if (imageView != null) {
			imageView.setImageDrawable(new BitmapDrawable(loadBitmap(context,resId)));
		}
	}
}
