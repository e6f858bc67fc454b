/*
 * Loads the saved set of visible categories through a use case and passes the list to the attached
 * view. restoreVisibleCategories runs the use case with a new subscriber, and each result goes to
 * onCategoriesLoaded, which forwards the entity to the view. setView must be called before a
 * result arrives. stop unsubscribes the use case, and start does nothing.
 */
package ru.valdatix.social.saransk.presenters;

import java.util.List;

import ru.valdatix.social.saransk.domain.entities.Category;
import ru.valdatix.social.saransk.domain.interactor.DefaultSubscriber;
import ru.valdatix.social.saransk.domain.interactor.UseCase;
import ru.valdatix.social.saransk.domain.requests.UseCaseRequest;
import ru.valdatix.social.saransk.domain.responces.UseCaseResponse;
import ru.valdatix.social.saransk.views.CategoriesFilterView;

public class CategoriesFilterPresenter implements Presenter<CategoriesFilterView> {

    private final UseCase<UseCaseRequest, UseCaseResponse<List<Category>>> mRestoreVisibleCategoriesUseCase;

    /**
     * Each restore gets its own subscriber, which sends its results to onCategoriesLoaded.
     */
    private DefaultSubscriber<UseCaseResponse<List<Category>>> createRestoreVisibleCategoriesSubscriber() {
        return new DefaultSubscriber<>(this::onCategoriesLoaded);
    }

    private CategoriesFilterView mCategoriesFilterView;

    public CategoriesFilterPresenter(UseCase<UseCaseRequest, UseCaseResponse<List<Category>>> restoreVisibleCategoriesUseCase) {
        mRestoreVisibleCategoriesUseCase = restoreVisibleCategoriesUseCase;
    }

    public void setView(CategoriesFilterView view) {
        mCategoriesFilterView = view;
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {
        mRestoreVisibleCategoriesUseCase.unsubscribe();
    }

    private void onCategoriesLoaded(UseCaseResponse<List<Category>> response) {
        // Assumes setView has already been called; with no view set, this throws
        // NullPointerException.
        mCategoriesFilterView.onCategoriesLoaded(response.getEntity());
    }

    public void restoreVisibleCategories() {
        // Passes a null request, because this use case is run without any input.
        mRestoreVisibleCategoriesUseCase.execute(null, createRestoreVisibleCategoriesSubscriber());
    }
}
