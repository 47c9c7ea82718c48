/*
 * Decides from the goods reply whether the player shows the recommend panel or the QR animation.
 * It also sets the two pause flags that the activity reads.
 */
package com.lanbezo.yunfu.activity;

import android.view.View;

import com.lanbezo.yunfu.model.GoodsList;
import com.lanbezo.yunfu.util.AppConfig;
import com.lanbezo.yunfu.util.JsonParser;
import com.lanbezo.yunfu.util.StringUtils;
import com.torvizo.http.RequestCallback;

import org.json.JSONObject;

class PlayerDataCallback extends RequestCallback {
	final PlayerActivity activity;

	PlayerDataCallback(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int code, final String msg) {
		// Failure clears both flags and plays the QR animation, the same outcome as an empty goods
		// list.
		activity.goodRecmd.setVisibility(View.GONE);
		activity.playQrAnimation();
		activity.isMenuPaused = false;
		activity.isQuitPaused = false;
	}

	@Override
	public void onSuccess(int code, final JSONObject object, final boolean cached) {
		GoodsList goodsList = JsonParser.parseGoodsList(object);
		// The panel shows only when goods exist and goodSwitch is "on". Message 304 then goes to
		// the activity's handler 10,000 ms later, and PlayerHandler slides the panel out on 304.
		if (goodsList.goods == null || goodsList.goods.size() == 0) {
			activity.isMenuPaused = false;
			activity.goodRecmd.setVisibility(View.GONE);
			activity.playQrAnimation();
		} else {
			if(AppConfig.goodSwitch.equals("on")){
				activity.isMenuPaused = true;
				activity.goodRecmd.setVisibility(View.VISIBLE);
				activity.handler.sendEmptyMessageDelayed(
					304, 10 * 1000);
			}else{
				activity.isMenuPaused = false;
				activity.goodRecmd.setVisibility(View.GONE);
				activity.playQrAnimation();
			}
		}

		// True only when appImage is non-empty and appSwitch is "on"; an empty appImage gives
		// false whatever the switch says.
		activity.isQuitPaused = !(StringUtils.isEmptyOrNull(goodsList.appImage)
				|| !AppConfig.appSwitch.equals("on"));
	}
}
