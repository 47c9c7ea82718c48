/*
 * Shows a horizontal list of goods for the video whose id comes in the "vid" extra. onCreate
 * attaches an empty GoodsAdapter to the list first and then asks ApiClient for the goods.
 * PauseDataCallback receives the result and holds a reference to this activity. The close button
 * is the only control; it finishes the screen.
 */
package com.lanbezo.yunfu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lanbezo.jingshoumei.R;
import com.lanbezo.yunfu.adapter.GoodsAdapter;
import com.lanbezo.yunfu.data.ApiClient;
import com.lanbezo.yunfu.model.GoodsList;
import com.lanbezo.yunfu.util.DisplayOptions;
import com.lanbezo.yunfu.view.HorizontalOverScrollView;
import com.lanbezo.yunfu.view.WukongHorizontalLinearLayout;
import com.torvizo.http.RequestCallback;

public class PauseActivity extends Activity	implements View.OnClickListener {
	WukongHorizontalLinearLayout goodsList;
	GoodsList model;
	GoodsAdapter adapter;
	HorizontalOverScrollView goodsScroll;
	ImageView appIcon;
	DisplayImageOptions displayOptions;

	/**
	 * Created together with the activity so that fetchGoods in onCreate can hand it over; its
	 * handling of the response is done outside this class.
	 */
	private RequestCallback callback = new PauseDataCallback(this);
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Only the close button is wired to this listener; any other id is ignored.
		case R.id.activity_pause_btn:
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pause);
		Intent intent = getIntent();
		String vid = intent.getStringExtra("vid");
		goodsList = (WukongHorizontalLinearLayout) findViewById(R.id.activity_pause_goods_list);
		goodsScroll = (HorizontalOverScrollView) findViewById(R.id.activity_pause_goods);
		appIcon = (ImageView) findViewById(R.id.activity_pause_app);
		model = new GoodsList();
		// The adapter is attached before the request starts, so the list exists while the goods
		// are still loading.
		adapter = new GoodsAdapter(this);
		goodsList.setAdapter(adapter);

		((ImageView)findViewById(R.id.activity_pause_btn)).setOnClickListener(this);

		// Prepared so that the tuijianapp drawable is the placeholder for images shown on this
		// screen.
		displayOptions = DisplayOptions.createDisplayOptions(R.drawable.tuijianapp);
		ApiClient.getInstance().fetchGoods(vid, callback, this);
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
