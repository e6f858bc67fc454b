package ru.valdatix.social.saransk.adapters;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import ru.valdatix.social.saransk.adapters.holders.DefaultViewHolder;
import ru.valdatix.social.saransk.adapters.viewmodels.AdBlockViewModel;
import ru.valdatix.social.saransk.adapters.viewmodels.ViewModelWrapper;

/**
 * One adapter for every list of the app. Each item names the class of the builder that makes its
 * row, and the view type is that builder's index in the list given to the constructor.
 * add, addNewItems and clear change the data only, so callers notify; remove notifies.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class UniversalAdapter extends RecyclerView.Adapter<DefaultViewHolder> {

    private final List<DefaultViewHolder.Builder> mBuilders;
    private final List<ViewModelWrapper> mItems = new ArrayList<>();

    public UniversalAdapter(DefaultViewHolder.Builder<?>... builders) {
        this(Arrays.asList(builders));
    }

    public UniversalAdapter(List<? extends DefaultViewHolder.Builder<?>> builders) {
        mBuilders = new ArrayList<>(builders);
    }

    /**
     * The index of the first builder of the item's builder class. Two builders of one class share
     * the first one's type.
     */
    @Override
    public int getItemViewType(int position) {
        Class builderClass = mItems.get(position).getBuilderClass();
        for (int i = 0; i < mBuilders.size(); i++) {
            if (mBuilders.get(i).getClass() == builderClass) {
                return i;
            }
        }
        throw new IllegalStateException("No builder of " + builderClass + " for item " + position);
    }

    /**
     * Builders inflate with no parent, so a row without layout params gets full width and the
     * height of its content.
     */
    @NonNull
    @Override
    public DefaultViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        DefaultViewHolder holder = mBuilders.get(viewType).build(parent.getContext());
        if (holder.itemView.getLayoutParams() == null) {
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull DefaultViewHolder holder, int position) {
        holder.bind(mItems.get(position).getModel());
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public void add(ViewModelWrapper item) {
        mItems.add(item);
    }

    public void addNewItems(List<? extends ViewModelWrapper> items) {
        mItems.addAll(items);
    }

    /**
     * Wraps each model with the same builder class.
     */
    public void addNewItems(List<?> models, Class<? extends DefaultViewHolder.Builder> builderClass) {
        for (Object model : models) {
            mItems.add(new ViewModelWrapper(model, builderClass));
        }
    }

    /**
     * An out-of-range position is ignored.
     */
    public void remove(int position) {
        if (position < 0 || position >= mItems.size()) {
            return;
        }
        mItems.remove(position);
        notifyItemRemoved(position);
    }

    public void clear() {
        mItems.clear();
    }

    /**
     * The model at position, not its wrapper; null when the position is out of range.
     */
    public Object getItem(int position) {
        if (position < 0 || position >= mItems.size()) {
            return null;
        }
        return mItems.get(position).getModel();
    }

    /**
     * Takes every feed ad block out of the list.
     */
    public void removeAdBlock() {
        Iterator<ViewModelWrapper> iterator = mItems.iterator();
        int position = 0;
        while (iterator.hasNext()) {
            if (iterator.next().getModel() instanceof AdBlockViewModel) {
                iterator.remove();
                notifyItemRemoved(position);
            } else {
                position++;
            }
        }
    }
}
