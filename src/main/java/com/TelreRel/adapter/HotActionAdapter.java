/*
 * Feeds a list view with one ImageView for each bitmap, and a null list counts as empty.
 */
package com.TelreRel.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * 热门活动列表，每行一张活动图片
 */
public class HotActionAdapter extends BaseAdapter {
	private Activity ac;
	private List<Bitmap> list;

	public HotActionAdapter(Activity ac) {
		super();
		this.ac = ac;
	}

	/**
	 * Does not notify observers, so the caller must call notifyDataSetChanged after swapping the
	 * list.
	 */
	public void setList(List<Bitmap> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is built on every call and convertView is never reused. adjustViewBounds lets
		// the row height follow the bitmap's aspect ratio.
		ImageView iv = new ImageView(ac);
		iv.setAdjustViewBounds(true);
		iv.setImageBitmap(list.get(position));
		return iv;
	}
}
