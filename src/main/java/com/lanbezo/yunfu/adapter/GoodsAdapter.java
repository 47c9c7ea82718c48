/*
 * Shows a list of goods, each with a picture and a price, and opens GoodDetailsActivity when one
 * is tapped. The adapter is its own click listener: bindView stores each GoodsItem in its view's
 * tag, and onClick reads it back to fill the intent. setGoods swaps the whole list, and getCount
 * and bindView read whichever list is current.
 */
package com.lanbezo.yunfu.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanbezo.jingshoumei.R;
import com.lanbezo.yunfu.activity.GoodDetailsActivity;
import com.lanbezo.yunfu.model.GoodsItem;
import com.lanbezo.yunfu.util.DisplayOptions;
import com.lanbezo.yunfu.view.WukongRelativeLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 商品列表适配器
 * 
 */
public class GoodsAdapter extends BaseListAdapter implements View.OnClickListener {

	private LayoutInflater inflater;
	private DisplayImageOptions imageOptions;
	private Context context;
	/**
	 * Starts empty, so getCount is 0 until setGoods is called.
	 */
	private ArrayList goods;

	public GoodsAdapter(Context context) {
		this.context = context;
		goods = new ArrayList();
		inflater = LayoutInflater.from(context);
		imageOptions = DisplayOptions.createDisplayOptions(R.drawable.goods_placeholder);
	}


	public int getCount() {
		return goods.size();
	}

	public View getView(int position, ViewGroup parent, View convertView) {
		if (convertView == null) {
            // Inflated against the parent without attaching, so the parent's layout params apply.
            convertView = inflater.inflate(R.layout.goods_item, parent, false);
        }
		bindView(position, convertView);
		return convertView;
	}

	public void bindView(int position, View convertView) {
		if (convertView == null)
			return;
		ImageView goodsPicImage = (ImageView) convertView.findViewById(R.id.goods_pic);
		WukongRelativeLayout pic_container = (WukongRelativeLayout) convertView.findViewById(R.id.goods_pic_item);
		// The border color is set on every bind, not only when the view is created.
		pic_container.setBorderColor(context.getResources().getColor(R.color.goods_pic_border_pressed));
		GoodsItem goodItem = (GoodsItem) goods.get(position);
		// A null item skips the picture and price, and stores a null tag, so onClick ignores a tap
		// on that row.
		if (goodItem != null) {
			ImageLoader.getInstance().displayImage(goodItem.picUrl, goodsPicImage, imageOptions);
			TextView goodsPrice = (TextView) convertView.findViewById(R.id.goods_price);
			goodsPrice.setText(goodItem.price);
		}
		convertView.setTag(goodItem);
		convertView.setOnClickListener(this);
	}

	/**
	 * Keeps the caller's list object itself, so later changes to it show on the next bind. Nothing
	 * here triggers a redraw.
	 */
	public void setGoods(ArrayList goods) {
		this.goods = goods;
	}


	@Override
	public void onClick(View v) {
		GoodsItem goods = (GoodsItem) v.getTag();
		// Both the item and the context must be non-null before the analytics event and the
		// launch.
		if (goods != null && context != null) {
			MobclickAgent.onEvent(context, "check_goods_details");
			Intent intent = new Intent(context, GoodDetailsActivity.class);
			// The key "good_pic" carries the item's buyUrl. GoodDetailsActivity must read all
			// three keys with these spellings.
			intent.putExtra("source", goods.source);
			intent.putExtra("source_pic", goods.sourcePicUrl);
			intent.putExtra("good_pic", goods.buyUrl);
			context.startActivity(intent);

		}
	}

}
