package ru.valdatix.social.saransk.adapters.viewmodels;

import ru.valdatix.social.saransk.adapters.holders.DefaultViewHolder;

/**
 * A list item for UniversalAdapter: the model and the class of the builder whose rows show it.
 */
public class ViewModelWrapper<T> {

    private final T mModel;
    private final Class<? extends DefaultViewHolder.Builder> mBuilderClass;

    public ViewModelWrapper(T model, Class<? extends DefaultViewHolder.Builder> builderClass) {
        mModel = model;
        mBuilderClass = builderClass;
    }

    public static <T> ViewModelWrapper<T> build(T model, Class<? extends DefaultViewHolder.Builder> builderClass) {
        return new ViewModelWrapper<>(model, builderClass);
    }

    public T getModel() {
        return mModel;
    }

    public Class<? extends DefaultViewHolder.Builder> getBuilderClass() {
        return mBuilderClass;
    }
}
