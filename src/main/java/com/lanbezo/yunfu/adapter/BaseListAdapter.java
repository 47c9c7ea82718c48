/*
 * Minimal adapter contract. Here getView takes the parent before convertView, unlike Android's
 * Adapter.
 */
package com.lanbezo.yunfu.adapter;

import android.view.View;
import android.view.ViewGroup;

public abstract class BaseListAdapter {
	public abstract int getCount();

	public abstract void bindView(int position, View view);

	public abstract View getView(int position, ViewGroup parent, View convertView);

}
