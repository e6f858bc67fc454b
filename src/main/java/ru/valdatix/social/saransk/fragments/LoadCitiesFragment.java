/*
 * Drives the city step: asks the presenter for cities, then either confirms a single city in a
 * dialog or opens the city chooser. The presenter calls back onCitiesLoaded with the full list,
 * kept for the chooser, and onCityLoaded with one city or null. Confirming saves the city, and
 * onCitySaved opens the main activity. When changeCity is set the chooser is always used, and
 * connection errors show a dialog with retry and finish buttons.
 */
package ru.valdatix.social.saransk.fragments;

import android.app.Activity;
import android.os.Bundle;

import java.util.List;

import ru.valdatix.social.saransk.R;
import ru.valdatix.social.saransk.di.components.DaggerCitiesCasesComponent;
import ru.valdatix.social.saransk.entities.CityEntity;
import ru.valdatix.social.saransk.presenters.LoadCitiesPresenter;
import ru.valdatix.social.saransk.presenters.Presenter;
import ru.valdatix.social.saransk.utils.DialogUtils;
import ru.valdatix.social.saransk.utils.Logger;
import ru.valdatix.social.saransk.views.LoadCitiesView;

public class LoadCitiesFragment extends BaseFragment implements LoadCitiesView {
    boolean changeCity;

    private List<CityEntity> mCities = null;

    LoadCitiesPresenter mLoadCitiesPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A presenter that is already assigned is kept; otherwise the component injects one.
        // setView follows, so the presenter has this view before onAfterInflation calls
        // loadCities.
        if (mLoadCitiesPresenter == null) {
            DaggerCitiesCasesComponent.builder()
                    .applicationComponent(getApplicationComponent())
                    .build().inject(this);
        }
        mLoadCitiesPresenter.setView(this);
    }

    void onAfterInflation() {
        loadCities();
    }

    private void openCityDialog(CityEntity city) {
        // Confirming saves the shown city, the other button opens the chooser, and dismissing the
        // dialog finishes the activity.
        DialogUtils.showCityDialog(getContext(), city.getName(),
                (dialogInterface, i) -> saveCity(city),
                (dialogInterface, i) -> openChooseCity(),
                dialogInterface -> finishActivity());
    }

    private void openChooseCity() {
        // mCities stays null until onCitiesLoaded has been called, and that null is passed on as
        // is.
        getNavigator().openChooseCity(mCities);
    }

    private void saveCity(CityEntity city) {
        mLoadCitiesPresenter.saveCity(city);
    }

    private void loadCities() {
        // The presenter receives the inverse of changeCity: true for a plain start, false when the
        // screen was opened to change the city.
        mLoadCitiesPresenter.loadCities(!changeCity);
    }

    @Override
    public void showConnectionErrorDialog(Throwable e) {
        Logger.logException(e);
        Activity activity = getActivity();
        // The error is logged first; without an attached activity there is nothing to show the
        // dialog on, so the method stops.
        if (activity == null) {
            return;
        }
        // runOnUiThread lets this callback come from any thread; retry simply calls loadCities
        // again.
        activity.runOnUiThread(() -> {
            DialogUtils.showConnectionErrorDialog(getContext(),
                    getString(R.string.error_connection),
                    (dialogInterface, i) -> loadCities(),
                    (dialogInterface, i) -> finishActivity());
        });
    }

    @Override
    public void onCitySaved() {
        getNavigator().openPubActivity();
    }

    @Override
    public void onCityLoaded(CityEntity city) {
        // For example, changeCity false with a non-null city shows the confirm dialog; changeCity
        // true, or a null city, opens the chooser directly.
        if (changeCity || city == null) {
            openChooseCity();
        } else {
            openCityDialog(city);
        }
    }

    @Override
    public void onCitiesLoaded(List<CityEntity> cities) {
        mCities = cities;
    }

    @Override
    public Presenter getPresenter() {
        return mLoadCitiesPresenter;
    }
}
