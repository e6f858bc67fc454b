package ru.valdatix.social.saransk.adapters.holders;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row of a UniversalAdapter list, showing one model of type T.
 */
public abstract class DefaultViewHolder<T> extends RecyclerView.ViewHolder {

    public DefaultViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Shows item in this row. A recycled row is bound again with another item.
     */
    public abstract void bind(T item);

    public View getView() {
        return itemView;
    }

    /**
     * Creates rows of one kind. The adapter tells kinds apart by the builder's class.
     */
    public interface Builder<T> {
        DefaultViewHolder<T> build(Context context);
    }
}
