/*
 * Drives the main screen: it fills the view with a city and its categories, taken first from a
 * synchronous read and otherwise from an asynchronous parameters load, and it compares server-sent
 * version numbers to start an app update. init tries the synchronous use case and falls back to
 * loadParameters. loadParameters shows a loading state, runs the load and also refreshes the FCM
 * token. Both result handlers hide the loading state. setView must come first, because every path
 * writes to the stored view and checkVersion casts it to an Activity.
 */
package ru.valdatix.social.saransk.presenters;

import android.app.Activity;

import androidx.core.content.ContextCompat;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.install.model.AppUpdateType;

import io.reactivex.rxjava3.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

import ru.valdatix.social.saransk.R;
import ru.valdatix.social.saransk.domain.entities.Category;
import ru.valdatix.social.saransk.domain.entities.City;
import ru.valdatix.social.saransk.domain.entities.CityAndCategories;
import ru.valdatix.social.saransk.domain.entities.Properties;
import ru.valdatix.social.saransk.domain.exceptions.MustRestartException;
import ru.valdatix.social.saransk.domain.interactor.DefaultSubscriber;
import ru.valdatix.social.saransk.domain.interactor.SyncUseCase;
import ru.valdatix.social.saransk.domain.interactor.UseCase;
import ru.valdatix.social.saransk.domain.requests.ApplicationStateRequest;
import ru.valdatix.social.saransk.domain.requests.LoadParametersRequest;
import ru.valdatix.social.saransk.domain.requests.UseCaseRequest;
import ru.valdatix.social.saransk.domain.responces.UseCaseResponse;
import ru.valdatix.social.saransk.entities.CategoryEntity;
import ru.valdatix.social.saransk.mapper.CategoryEntityMapper;
import ru.valdatix.social.saransk.mapper.Mapper;
import ru.valdatix.social.saransk.services.UpdateManager;
import ru.valdatix.social.saransk.utils.AnalyticsUtils;
import ru.valdatix.social.saransk.utils.Logger;
import ru.valdatix.social.saransk.utils.TrackingUtils;
import ru.valdatix.social.saransk.views.MainView;

public class MainPresenter implements Presenter<MainView> {

	private final UseCase<LoadParametersRequest,UseCaseResponse<CityAndCategories>> mLoadParametersUseCase;
	private final SyncUseCase<UseCaseRequest,UseCaseResponse<CityAndCategories>> mSyncLoadParamsUseCase;
	private final UseCase<UseCaseRequest,UseCaseResponse<Boolean>> mRefreshFcmTokenUseCase;
	private final UseCase<ApplicationStateRequest,UseCaseResponse<Boolean>> mApplicationStateUseCase;
    private final Mapper<Category, CategoryEntity> mCategoryEntityMapper = new CategoryEntityMapper();

	private MainView mMainView;

    public MainPresenter(
    		UseCase<LoadParametersRequest,UseCaseResponse<CityAndCategories>> loadParametersUseCase,
    		SyncUseCase<UseCaseRequest,UseCaseResponse<CityAndCategories>> syncLoadParamsUseCase,
    		UseCase<UseCaseRequest,UseCaseResponse<Boolean>> refreshFcmTokenUseCase,
    		UseCase<ApplicationStateRequest,UseCaseResponse<Boolean>> applicationStateUseCase) {
		mLoadParametersUseCase = loadParametersUseCase;
		mSyncLoadParamsUseCase = syncLoadParamsUseCase;
		mRefreshFcmTokenUseCase = refreshFcmTokenUseCase;
		mApplicationStateUseCase = applicationStateUseCase;
	}

	/**
	 * consume and hideLoading run before the status check, so the loading state is cleared on
	 * every outcome.
	 */
	private void onParametersLoaded(UseCaseResponse<CityAndCategories> response) {
		mLoadParametersUseCase.consume();
		mMainView.hideLoading();

		if(! response.isStatusOk()) {
			mMainView.showError(R.string.error_load_params);
			return;
		}

		CityAndCategories cityAndCategories = response.getEntity();
		if(! checkVersion(cityAndCategories.getProperties())) return;

		// A response without a city or without categories makes the view restart the app instead
		// of showing partial data.
		if(cityAndCategories.getCity() == null || cityAndCategories.getCategories() == null) {
			mMainView.restartApp();
		}
		else updateData(convertCategories(cityAndCategories.getCategories()), cityAndCategories.getCity());
	}

    private void onParametersError(Throwable throwable) {
        Logger.logException(throwable);
		mLoadParametersUseCase.consume();
		mMainView.hideLoading();
		// MustRestartException is the only error that triggers a restart; any other failure shows
		// the parameters error.
		if(throwable instanceof MustRestartException) {
			mMainView.restartApp();
			return;
		}
		mMainView.showError(R.string.error_load_params);
    }

	public void loadParameters() {
		mMainView.showLoading();
		DisposableObserver<UseCaseResponse<CityAndCategories>> parametersSubscriber = new DefaultSubscriber<>(
            this::onParametersLoaded, this::onParametersError
        );
		mLoadParametersUseCase.execute(new LoadParametersRequest(), parametersSubscriber);
        // The token refresh starts right after the load and does not wait for its result.
        refreshFcmToken();
    }

    public void refreshFcmToken() {
        DisposableObserver<UseCaseResponse<Boolean>> refreshFcmTokenSubscriber = new DefaultSubscriber<>();
        // The request is null, and the bare DefaultSubscriber attaches no handlers to the result.
        mRefreshFcmTokenUseCase.execute(null, refreshFcmTokenSubscriber);
    }

	public void init() {
		// The entity is dereferenced directly, so the synchronous use case must return one.
		CityAndCategories cityAndCategories = mSyncLoadParamsUseCase.execute(null).getEntity();
		City city = cityAndCategories.getCity();
		List<Category> categories = cityAndCategories.getCategories();

		// A missing city or missing categories fall back to the asynchronous load, which shows the
		// loading state.
		if(categories == null || city == null){
			loadParameters();
			return;
		}

		updateData(convertCategories(categories), city);
	}

	private boolean checkVersion(Properties properties) {
		if(properties == null) return true;
		// The view is cast to Activity, so MainView must be implemented by an Activity for this
		// path to work.
		Activity activity = (Activity) mMainView;
        // When the update manager invokes this listener, a snackbar with a duration of 600000 ms
        // appears on the content view, and its action calls completeUpdate.
        UpdateManager.getInstance().attachUpdateListener(() -> {
            Snackbar bar = Snackbar.make(activity.findViewById(android.R.id.content), "\u041e\u0431\u043d\u043e\u0432\u043b\u0435\u043d\u0438\u0435 \u0437\u0430\u0433\u0440\u0443\u0436\u0435\u043d\u043e.", 600000);
            bar.setAction("\u041f\u0435\u0440\u0435\u0437\u0430\u043f\u0443\u0441\u0442\u0438\u0442\u044c", view -> UpdateManager.getInstance().completeUpdate());
            bar.setActionTextColor(ContextCompat.getColor(mMainView.getContext(), R.color.color_accent));
            bar.show();
        });
		// The constant 285 is compared with both versions. A minimum above it requests an
		// IMMEDIATE update and skips the FLEXIBLE check. Example: min 290 gives IMMEDIATE; min 280
		// with current 290 gives FLEXIBLE; both at 285 or below request nothing.
		if(285 < properties.getMinVersion()) {
			UpdateManager.getInstance().checkForUpdate(activity, AppUpdateType.IMMEDIATE);
			return true;
		}
		if(285 < properties.getCurrentVersion())
			UpdateManager.getInstance().checkForUpdate(activity, AppUpdateType.FLEXIBLE);
		return true;
	}

	private void updateData(List<CategoryEntity> categories, City city) {
		mMainView.dataLoaded(categories,city);
        // The city is passed to analytics each time data reaches the view.
        AnalyticsUtils.setCity(city);
	}

	private List<CategoryEntity> convertCategories(List<Category> parameterCategories) {
		// Null or empty input yields a new empty list, so the view never receives null categories.
		if(parameterCategories != null && parameterCategories.size() > 0) {
			return Stream.of(parameterCategories)
					.map(mCategoryEntityMapper::parse)
					.collect(Collectors.toList());
		}
		return new ArrayList<>();
	}

    public void setView(MainView view) {
        mMainView = view;
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
        // Only the parameters load is unsubscribed; the token and application-state use cases are
        // left attached.
        mLoadParametersUseCase.unsubscribe();
    }

	public void openApplication() {
		DisposableObserver<UseCaseResponse<Boolean>> subscriber = new DefaultSubscriber<>();
		// Reports the open state with a subscriber that has no callbacks.
		mApplicationStateUseCase.execute(ApplicationStateRequest.open(), subscriber);
	}

	public void closeApplication() {
		DisposableObserver<UseCaseResponse<Boolean>> subscriber = new DefaultSubscriber<>();
		mApplicationStateUseCase.execute(ApplicationStateRequest.close(), subscriber);
		// TrackingUtils.send(true) is called right after the close-state request is issued.
		TrackingUtils.send(true);
	}
}
