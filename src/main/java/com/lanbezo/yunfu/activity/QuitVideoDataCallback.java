/*
 * Fills the quit-video screen from a goods reply, choosing between the goods row and the app image
 * by the same rules as the pause screen; a failed request hides both.
 */
package com.lanbezo.yunfu.activity;

import android.view.View;

import com.lanbezo.yunfu.util.AppConfig;
import com.lanbezo.yunfu.util.JsonParser;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torvizo.http.RequestCallback;

import org.json.JSONObject;

class QuitVideoDataCallback extends RequestCallback {
	final QuitVideoActivity activity;

	QuitVideoDataCallback(QuitVideoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onFailure(int code, final String msg) {
		activity.goodsScrollView.setVisibility(View.GONE);
		activity.appImage.setVisibility(View.GONE);
	}

	@Override
	public void onSuccess(int code, final JSONObject json, final boolean cached) {
		activity.videoData = JsonParser.parseGoodsList(json);

		activity.goodsAdapter.setGoods(activity.videoData.goods);
		
		// Only a non-null empty list lands here; null goods go to the else branch, where
		// goodSwitch decides alone.
		if(((activity.videoData.goods!=null)&&(activity.videoData.goods.size()==0))){
			
			activity.goodsScrollView.setVisibility(View.GONE);
			
			if(AppConfig.appSwitch.equals("on")){
				activity.appImage.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(activity.videoData.appImage, activity.appImage, activity.appImageOptions);
			}else{
				activity.appImage.setVisibility(View.GONE);
			}
	
		}else{
			
			// With goodSwitch "on" the row is refreshed and focused; otherwise the row is hidden
			// and appSwitch decides the image. With both switches "off", neither view is shown.
			if(AppConfig.goodSwitch.equals("on")){
				activity.goodsList.refreshItems();
				activity.goodsList.requestFocus();
			}else{
				activity.goodsScrollView.setVisibility(View.GONE);
				
				if(AppConfig.appSwitch.equals("on")){
					activity.appImage.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(activity.videoData.appImage, activity.appImage, activity.appImageOptions);
				}else{
					activity.appImage.setVisibility(View.GONE);
				}
			}
		}

	}
}
