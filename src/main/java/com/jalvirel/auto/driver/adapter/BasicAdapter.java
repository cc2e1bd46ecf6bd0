/*
 * Backs a list widget with a caller-supplied List, reporting its size and items by position and
 * using the position itself as the row id; subclasses draw the rows.
 */
package com.jalvirel.auto.driver.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Adapter over a list; subclasses build the rows in getView.
 */
public abstract class BasicAdapter<T> extends BaseAdapter {
	protected List<T> list;

	public BasicAdapter(Context context, List<T> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
