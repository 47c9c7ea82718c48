/*
 * Fills the pause screen from a goods list reply. The goods go to the adapter first, then either
 * the goods row or the app image is shown. The choice depends on whether goods came back and on
 * the goodSwitch and appSwitch settings; a failed request hides both.
 */
package com.lanbezo.yunfu.activity;

import android.view.View;

import com.lanbezo.yunfu.util.AppConfig;
import com.lanbezo.yunfu.util.JsonParser;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torvizo.http.RequestCallback;

import org.json.JSONObject;

class PauseDataCallback extends RequestCallback {
	final PauseActivity activity;

	PauseDataCallback(PauseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int code, final String msg) {
		activity.goodsScroll.setVisibility(View.GONE);
		activity.appIcon.setVisibility(View.GONE);
	}

	@Override
	public void onSuccess(int code, final JSONObject json, final boolean cached) {
		activity.model = JsonParser.parseGoodsList(json);
		activity.adapter.setGoods(activity.model.goods);
		
		// Only a non-null empty list takes this branch; a null goods list falls to the else
		// branch, where goodSwitch alone decides.
		if(((activity.model.goods!=null)&&(activity.model.goods.size()==0))){
			
			activity.goodsScroll.setVisibility(View.GONE);
			
			// Example: no goods and appSwitch "on" shows the app image; any other switch value
			// hides it, leaving neither view visible.
			if(AppConfig.appSwitch.equals("on")){
				activity.appIcon.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(activity.model.appImage, activity.appIcon, activity.displayOptions);
			}else{
				activity.appIcon.setVisibility(View.GONE);
			}
	
		}else{
			
			if(AppConfig.goodSwitch.equals("on")){
				
				activity.goodsList.refreshItems();
				activity.goodsList.requestFocus();
			
			}else{
				
				activity.goodsScroll.setVisibility(View.GONE);
				
				if(AppConfig.appSwitch.equals("on")){
					activity.appIcon.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(activity.model.appImage, activity.appIcon, activity.displayOptions);
				}else{
					activity.appIcon.setVisibility(View.GONE);
				}

			}
		}

	}
}
