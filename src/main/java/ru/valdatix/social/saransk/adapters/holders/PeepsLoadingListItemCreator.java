/*
 * Supplies the footer row for a paginated RecyclerView, since the paginate library asks it to
 * create and bind that row. Whether a new holder shows a progress wheel or an error row with a
 * retry button depends on the hasError flag at creation time. That flag is set from outside
 * through setHasError. Binding only toggles visibility, hiding the row when it sits at the
 * configured first position.
 */
package ru.valdatix.social.saransk.adapters.holders;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.paginate.recycler.LoadingListItemCreator;
import com.pnikosis.materialishprogress.ProgressWheel;

import ru.valdatix.social.saransk.R;

public class PeepsLoadingListItemCreator implements LoadingListItemCreator {
    /**
     * Read only in onCreateViewHolder, so changing it does not alter holders that already exist.
     */
    private boolean hasError = false;

    private final int mColor;
    /**
     * The row is hidden at this position. For example, with 0 a footer at position 0 is GONE and
     * one at position 5 is VISIBLE.
     */
    private final int mFirstPosition;
    private final IRetryLoadMoreCallback mRetryLoadMoreCallback;

    public PeepsLoadingListItemCreator(int color, int firstPosition, IRetryLoadMoreCallback retryLoadMoreCallback) {
        mColor = color;
        mFirstPosition = firstPosition;
        mRetryLoadMoreCallback = retryLoadMoreCallback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        if (hasError) {
            // attachToRoot is false because RecyclerView attaches the view itself.
            view = inflater.inflate(R.layout.list_item_post_error, parent, false);
            return new ErrorViewHolder(view, mColor, mRetryLoadMoreCallback);
        } else {
            view = inflater.inflate(R.layout.list_item_post_loading, parent, false);
            return new LoadingViewHolder(view, mColor);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        boolean first = (position == mFirstPosition) ? true : false;

        // Any holder that is not a LoadingViewHolder is cast to ErrorViewHolder. This matches the
        // two types onCreateViewHolder can return.
        if (viewHolder instanceof LoadingViewHolder) {
            ((LoadingViewHolder) viewHolder).bind(first);
        } else {
            ((ErrorViewHolder) viewHolder).bind(first);
        }
    }

    public void setHasError(boolean hasError) {
        this.hasError = hasError;
    }

    static class ErrorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final View mItemView;

        public ErrorViewHolder(View itemView, int color, IRetryLoadMoreCallback retryLoadMoreCallback) {
            super(itemView);
            mItemView = itemView;

            View view = mItemView.findViewById(R.id.item_post_error_btn_retry);
            // The retry click calls the callback directly, so the callback must be non-null when
            // the button is tapped.
            view.setOnClickListener(view1 -> retryLoadMoreCallback.retryLoadMore());
        }

        public void bind(boolean forceVisible) {
            // true hides the row and false shows it.
            mItemView.setVisibility(forceVisible ? View.GONE : View.VISIBLE);
        }

        @Override
        public void onClick(View view) {
            Log.d(ErrorViewHolder.class.getName(), "-> onClick -> load next!");
        }
    }

    static class LoadingViewHolder extends RecyclerView.ViewHolder {

        private final ProgressWheel mProgressWheel;
        private final View mLayoutError;
        private final View mItemView;

        public LoadingViewHolder(View itemView, int color) {
            super(itemView);
            mItemView = itemView;

            mProgressWheel = mItemView.findViewById(R.id.item_post_loading_progress_wheel);
            mLayoutError = mItemView.findViewById(R.id.item_post_loading_error);
            // The color is applied once here, and bind does not change it.
            mProgressWheel.setBarColor(color);
        }

        public void bind(boolean forceVisible) {
            // Same visibility rule as the error row, so both footer kinds behave alike at the
            // first position.
            mItemView.setVisibility(forceVisible ? View.GONE : View.VISIBLE);
        }
    }
}
