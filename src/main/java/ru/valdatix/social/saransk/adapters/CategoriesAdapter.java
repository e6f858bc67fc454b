/*
 * Backs a drop-down list of categories where both the closed view and each drop-down row are a
 * single TextView showing the category name, inflated from two different layouts. The superclass
 * is built without objects, so its own item storage stays empty; count, items and text all come
 * from the list passed in, which these overrides read directly.
 */
package ru.valdatix.social.saransk.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import ru.valdatix.social.saransk.R;
import ru.valdatix.social.saransk.domain.entities.Category;

public class CategoriesAdapter extends ArrayAdapter<Category> {

	private final List<Category> mCategoryList;

	public CategoriesAdapter(Context context, List<Category> categoryList) {
		super(context, R.layout.item_category_wall);
		mCategoryList = categoryList;
	}

	@Override
	public int getCount() {
		return mCategoryList.size();
	}

	@Override
	public Category getItem(int position) {
		return mCategoryList.get(position);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		TextView tvCategoryName;

		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_spinner_category_drop, null);

		}
		// The cast assumes the layout's root view is itself a TextView; a recycled convertView is
		// reused as is and only its text is replaced.
		tvCategoryName = (TextView) convertView;
		tvCategoryName.setText(mCategoryList.get(position).getName());
		return convertView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tvCategoryName;

		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_category_wall, null);
		}
		tvCategoryName = (TextView) convertView;
		tvCategoryName.setText(mCategoryList.get(position).getName());
		return convertView;
	}
}
