/*
 * Shows the screen offered when leaving a video: continue and quit buttons, plus a goods row or
 * app image. QuitVideoDataCallback fills these from a goods request keyed by the intent's "vid"
 * extra. The views, adapter and image options sit in package-private fields that the callback
 * writes to. The caller reads the result: 1 means continue, RESULT_CANCELED means quit.
 */
package com.lanbezo.yunfu.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbezo.jingshoumei.R;
import com.lanbezo.yunfu.adapter.GoodsAdapter;
import com.lanbezo.yunfu.data.ApiClient;
import com.lanbezo.yunfu.model.GoodsList;
import com.lanbezo.yunfu.util.DisplayOptions;
import com.lanbezo.yunfu.view.HorizontalOverScrollView;
import com.lanbezo.yunfu.view.WukongHorizontalLinearLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.torvizo.http.RequestCallback;

public class QuitVideoActivity extends Activity implements View.OnClickListener {
	/**
	 * Built at construction time with this instance, so it exists before onCreate starts the
	 * request.
	 */
	private RequestCallback dataCallback = new QuitVideoDataCallback(this);
	
	DisplayImageOptions appImageOptions;

	GoodsList videoData;
	WukongHorizontalLinearLayout goodsList;
	HorizontalOverScrollView goodsScrollView;
	ImageView appImage;
	GoodsAdapter goodsAdapter;

	/**
	 * Left empty, so the back key does nothing and the user must choose one of the two buttons.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.activity_quit_video_quit:
			// Quit and continue differ only in the result code; both finish the screen.
			setResult(Activity.RESULT_CANCELED);
			finish();
			break;
		case R.id.activity_quit_video_continue:
			setResult(1);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quit_video);

		TextView cont = (TextView) findViewById(R.id.activity_quit_video_continue);
		TextView quit = (TextView) findViewById(R.id.activity_quit_video_quit);
		String vid = getIntent().getStringExtra("vid");

		goodsList = (WukongHorizontalLinearLayout) findViewById(R.id.activity_quit_video_goods_list);
		goodsScrollView = (HorizontalOverScrollView) findViewById(R.id.activity_quit_video_goods);
		appImage = (ImageView) findViewById(R.id.activity_quit_video_app);
		
		// Starts as an empty list and is replaced by the parsed list when the reply arrives.
		videoData = new GoodsList();
		
		goodsAdapter = new GoodsAdapter(this);
		goodsList.setAdapter(goodsAdapter);
		
		cont.setOnClickListener(this);
		quit.setOnClickListener(this);
		
		appImageOptions = DisplayOptions.createDisplayOptions(R.drawable.tuijianapp);

		// Started last so all views, the adapter and appImageOptions exist before the callback can use
		// them.
		ApiClient.getInstance().fetchGoods(vid, dataCallback, this);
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
