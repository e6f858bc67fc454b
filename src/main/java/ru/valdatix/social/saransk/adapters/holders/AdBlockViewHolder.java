/*
 * Shows a titled block of ads. The holder gives its inner RecyclerView a vertical list layout
 * once, and each bind swaps in the title and the ads adapter carried by the view model. The
 * Builder inflates the block layout without a parent, so holders can be created from a context
 * alone.
 */
package ru.valdatix.social.saransk.adapters.holders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ru.valdatix.social.saransk.R;
import ru.valdatix.social.saransk.adapters.viewmodels.AdBlockViewModel;

public class AdBlockViewHolder extends DefaultViewHolder<AdBlockViewModel> {
	private final TextView tvTitle;
	private final RecyclerView adRecyclerView;

	public AdBlockViewHolder(View itemView) {
		super(itemView);
		tvTitle = itemView.findViewById(R.id.tvTitle);
		adRecyclerView = itemView.findViewById(R.id.adRecyclerView);

		// Nested scrolling is turned off so the inner list takes no part in nested scrolling with
		// the list that contains it.
		adRecyclerView.setNestedScrollingEnabled(false);
		adRecyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
	}

	@Override
	public void bind(AdBlockViewModel item) {
		tvTitle.setText(item.title);
		adRecyclerView.setAdapter(item.feedAdAdapter);
	}

	public static class Builder implements DefaultViewHolder.Builder<AdBlockViewModel> {
		@Override
		public AdBlockViewHolder build(Context context) {
			View wrappedView = LayoutInflater.from(context).inflate(R.layout.item_ad_block, null);
			return new AdBlockViewHolder(wrappedView);
		}
	}
}
