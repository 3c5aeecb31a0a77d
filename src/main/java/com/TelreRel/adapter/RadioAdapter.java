/*
 * Lists radio stations by name, using the platform's one-line list row. A null list counts as
 * empty, and after setList the caller must call notifyDataSetChanged to refresh the view.
 */
package com.TelreRel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.TelreRel.instance.Music;

import java.util.ArrayList;

/**
 * 选择电台的列表，每行一个电台名称
 */
public class RadioAdapter extends BaseAdapter {
	private Context c;
	private ArrayList<Music> list;

	public RadioAdapter(Context c) {
		super();
		this.c = c;
	}

	public void setList(ArrayList<Music> list) {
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
		// The root of simple_list_item_1 is a TextView, which is why the cast holds. Passing
		// parent with attachToRoot false gives the row the parent's layout params without adding
		// the row to it. convertView is not reused.
		TextView tv = (TextView) LayoutInflater.from(c).inflate(
				android.R.layout.simple_list_item_1, parent, false);
		tv.setText(list.get(position).getName());
		return tv;
	}
}
