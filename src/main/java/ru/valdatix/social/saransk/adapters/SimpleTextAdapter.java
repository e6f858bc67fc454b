/*
 * Shows plain strings in a drop-down list, using one layout for the closed view and another for
 * each row, with both roots cast to TextView. The constructor leaves ArrayAdapter's own storage
 * empty, so count, items and text all come from the given list.
 */
package ru.valdatix.social.saransk.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import ru.valdatix.social.saransk.R;

public class SimpleTextAdapter extends ArrayAdapter<String> {

	private final List<String> mStringList;

	public SimpleTextAdapter(Context context, List<String> stringList) {
		super(context, R.layout.item_category_wall);
		mStringList = stringList;
	}

	@Override
	public int getCount() {
		return mStringList.size();
	}

	@Override
	public String getItem(int position) {
		return mStringList.get(position);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		TextView tvName;

		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_spinner_category_drop, null);

		}
		tvName = (TextView) convertView;
		tvName.setText(mStringList.get(position));
		return convertView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tvName;

		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_category_wall, null);
		}
		// A recycled view is assumed to come from the same layout, so only its text changes.
		tvName = (TextView) convertView;
		tvName.setText(mStringList.get(position));
		return convertView;
	}
}
