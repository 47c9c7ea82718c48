/*
 * Displays a product's picture, its source logo and a source line built from the "good_pic",
 * "source_pic" and "source" intent extras. The images load through the shared ImageLoader, and the
 * product picture shows a placeholder until it arrives. A click on the button closes the screen,
 * and the analytics agent is told about each resume and pause.
 */
package com.lanbezo.yunfu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbezo.jingshoumei.R;
import com.lanbezo.yunfu.util.DisplayOptions;

public class GoodDetailsActivity extends Activity  implements android.view.View.OnClickListener{
	/*-********************************回调区********************************-*/
	
	@Override
	public void onClick(View view) {
		// Only the details button registers this listener, so any click it gets closes the screen.
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_details);
		Intent intent = getIntent();
		if (intent==null) {
			finish();
		}
		String goodsSource = intent.getStringExtra("source");
        String sourcePicUrl = intent.getStringExtra("source_pic");
        String goodsPicUrl = intent.getStringExtra("good_pic");
        /** 展示图 商品图片 和 来源 */
        ImageView pic = (ImageView) findViewById(R.id.activity_goods_details_pic);
        TextView source = (TextView) findViewById(R.id.activity_goods_details_source);
        ImageView sourcePic = (ImageView) findViewById(R.id.activity_goods_details_source_pic);
        // The product picture shows the placeholder drawable until it loads; the source logo has
        // no options.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(goodsPicUrl,pic, DisplayOptions.createDisplayOptions(R.drawable.placeholder));
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(sourcePicUrl,sourcePic);
        // The source name fills both format arguments of the goods_details_source string.
        source.setText(getString(R.string.goods_details_source, goodsSource,goodsSource));
        ((TextView) findViewById(R.id.activity_goods_details_btn)).setOnClickListener(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
	}
}
