/*
 * Lists cities in a RecyclerView with a letter column and fast-scroll section labels.
 * onBindViewHolder compares each city's first trimmed character with the previous city's, and
 * CityViewHolder shows the letter only when they differ, so in a list ordered by name each run of
 * cities sharing a letter shows it once. A tap on a row passes the city last bound to that holder
 * to the listener given at construction.
 */
package ru.valdatix.social.saransk.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.l4digital.fastscroll.FastScroller;

import java.util.List;

import ru.valdatix.social.saransk.R;
import ru.valdatix.social.saransk.entities.CityEntity;
import ru.valdatix.social.saransk.fragments.CitiesFragment;

public class CitiesAdapter extends RecyclerView.Adapter<CitiesAdapter.CityViewHolder> implements FastScroller.SectionIndexer {

	private final List<CityEntity> mCities;
	private final CitiesFragment.OnCityChoose mOnCityChooseListener;

	public CitiesAdapter(List<CityEntity> cities, CitiesFragment.OnCityChoose onCityChooseListener) {
		mCities = cities;
		mOnCityChooseListener = onCityChooseListener;
	}

	@Override
	public CityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View content = inflater.inflate(R.layout.item_city, parent, false);
		return new CityViewHolder(content, mOnCityChooseListener);
	}

	@Override
	public void onBindViewHolder(CityViewHolder holder, int position) {
		CityEntity city = mCities.get(position);
		String cityName = city.getName();
		// The first letter is shown only when it differs from the previous city's one
		boolean isPreviousCharacterDifferent = true;
		// Position 0, or an empty name on either side, keeps the letter visible. Example: "Orel"
		// after "Omsk" gives 'O' == 'O', so the letter is hidden; "Penza" after "Orel" shows 'P'.
		if (position > 0 && !TextUtils.isEmpty(cityName)) {
			String previousCityName = mCities.get(position - 1).getName();
			if (!TextUtils.isEmpty(previousCityName)) {
				char previousChar = previousCityName.trim().charAt(0);
				char nowChar = cityName.trim().charAt(0);
				isPreviousCharacterDifferent = previousChar != nowChar;
			}
		}
		holder.bind(city, isPreviousCharacterDifferent);
	}

	@Override
	public int getItemCount() {
		return mCities.size();
	}

	@Override
	public String getSectionText(int position) {
		// Uses the untrimmed first character as the scroller bubble text; a null or empty name
		// makes the lookup throw, which is turned into an empty label.
		try {
			return String.valueOf(mCities.get(position).getName().charAt(0));
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Holds one row and keeps the city from the latest bind, so a click reports the city currently
	 * shown rather than the one it was created for.
	 */
	public static class CityViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		final TextView mTvCityName;
		final TextView mTvCityCharacter;

		private final CitiesFragment.OnCityChoose mOnCityChooseListener;
		private CityEntity mCity;

		CityViewHolder(View itemView, CitiesFragment.OnCityChoose onCityChooseListener) {
			super(itemView);
			itemView.setOnClickListener(this);
			mTvCityName = itemView.findViewById(R.id.tvCityName);
			mTvCityCharacter = itemView.findViewById(R.id.tvCityCharacter);
			mOnCityChooseListener = onCityChooseListener;
		}

		void bind(CityEntity city, boolean isPreviousCharacterDifferent) {
			mCity = city;
			String cityName = city.getName();
			// An empty or null name clears both texts and returns early, leaving the letter's
			// visibility as an earlier bind set it.
			if (TextUtils.isEmpty(cityName)) {
				mTvCityName.setText("");
				mTvCityCharacter.setText("");
				return;
			}

			cityName = cityName.trim();
			mTvCityName.setText(cityName);
			mTvCityCharacter.setText(cityName.substring(0, 1));
			// INVISIBLE rather than GONE keeps the letter's space reserved, so the name does not
			// shift position between rows.
			mTvCityCharacter.setVisibility(isPreviousCharacterDifferent ? View.VISIBLE : View.INVISIBLE);
		}

		@Override
		public void onClick(View v) {
			// A click before any bind passes null, since mCity is only set in bind.
			mOnCityChooseListener.onCity(mCity);
		}
	}
}
