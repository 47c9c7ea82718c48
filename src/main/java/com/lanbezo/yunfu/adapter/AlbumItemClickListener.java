/*
 * Handles taps on album rows using the position stored in the view tag. Row 0, with the
 * recommendation switch on, opens the companion app at most once per 10 seconds. Every other row
 * starts PlayerActivity with the entry's ids and the adapter's calorie and position values.
 */
package com.lanbezo.yunfu.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.lanbezo.jingshoumei.R;
import com.lanbezo.yunfu.activity.PlayerActivity;
import com.lanbezo.yunfu.model.VideoEntry;
import com.lanbezo.yunfu.util.AppConfig;
import com.umeng.analytics.MobclickAgent;

class AlbumItemClickListener implements View.OnClickListener {
  final AlbumAdapter adapter;

  AlbumItemClickListener(AlbumAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void onClick(View v) {
    int position = ((Integer) v.getTag()).intValue();
    VideoEntry entry = (VideoEntry) adapter.items.get(position);
    if (position == 0 && AppConfig.recommendSwitch.equals("on")) {
      // Throttle: a tap 4000 ms after the last accepted one is not over 10000, so only the second
      // toast shows. lastClickTime changes only on accepted taps.
      if (System.currentTimeMillis() - adapter.lastClickTime > 10000) {
        adapter.lastClickTime = System.currentTimeMillis();
        MobclickAgent.onEvent(adapter.activity, "v3_moresport_click");
        adapter.openTtjs();
        Toast.makeText(adapter.activity, adapter.activity.getString(R.string.opening_ttjs), Toast.LENGTH_SHORT).show();
      } else {
        Toast.makeText(adapter.activity, adapter.activity.getString(R.string.opening_ttjs2), Toast.LENGTH_SHORT).show();
      }
    } else {
      Intent intent = new Intent(adapter.activity, PlayerActivity.class);
      intent.putExtra("com.torvizo.player.stream_api", adapter.album.playerApi);
      intent.putExtra("com.torvizo.player.videoid", entry.vid);
      intent.putExtra("com.torvizo.player.stream_title", entry.name);
      // This key is spelled "wukongtc", unlike the other "torvizo" keys; PlayerActivity must read
      // it with the same spelling.
      intent.putExtra("com.wukongtc.player.calorie", adapter.calorie);
      intent.putExtra("pos", adapter.position);
      // Carries the downloadState that bindView set to 0 for downloaded entries.
      intent.putExtra("videoStatus", entry.downloadState);
      adapter.activity.startActivity(intent);
    }
  }
}
