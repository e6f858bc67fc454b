/*
 * Saves the city the user picks and tells the view when the save finishes; it also records a
 * suggested new city. saveCity sends analytics, clears the image cache, maps the CityEntity to a
 * domain City with CityMapper and runs the save use case. The result goes to onSaved, which
 * notifies the view. setView must come before saveCity or sendNewCity, and stop unsubscribes the
 * save.
 */
package ru.valdatix.social.saransk.presenters;

import java.util.Objects;

import ru.valdatix.social.saransk.R;
import ru.valdatix.social.saransk.activities.PubApplication;
import ru.valdatix.social.saransk.domain.entities.City;
import ru.valdatix.social.saransk.domain.interactor.DefaultSubscriber;
import ru.valdatix.social.saransk.domain.interactor.UseCase;
import ru.valdatix.social.saransk.domain.requests.SaveCityRequest;
import ru.valdatix.social.saransk.domain.responces.UseCaseResponse;
import ru.valdatix.social.saransk.entities.CityEntity;
import ru.valdatix.social.saransk.mapper.CityMapper;
import ru.valdatix.social.saransk.utils.Analytics;
import ru.valdatix.social.saransk.views.CitiesView;

public class CitiesPresenter implements Presenter<CitiesView> {
    private final UseCase<SaveCityRequest, UseCaseResponse> mSaveCityUseCase;

    /**
     * Each presenter has its own mapper, used only to turn the chosen CityEntity into a City.
     */
    final CityMapper cityMapper = new CityMapper();

    private CitiesView mCitiesView;

    public CitiesPresenter(UseCase<SaveCityRequest, UseCaseResponse> saveCityUseCase) {
        mSaveCityUseCase = saveCityUseCase;
    }

    @Override
    public void start() {
    }

    public void saveCity(CityEntity cityEntity) {
        if (cityEntity != null) {
            PubApplication.app.sendAction(Analytics.Action.choose_city, cityEntity.getName());
            PubApplication.app.getAnalytics().sendJoinCityEvent(cityEntity);
        }
        // The image cache is cleared on every call, before the entity is mapped or saved.
        PubApplication.app.cleanImagesCache();
        // A null entity throws NullPointerException here, after the cache has already been cleared
        // and with no analytics sent.
        City city = cityMapper.parse(Objects.requireNonNull(cityEntity));
        mSaveCityUseCase.execute(new SaveCityRequest(city), new DefaultSubscriber<>(this::onSaved));
    }

    public void setView(CitiesView view) {
        mCitiesView = view;
    }

    @Override
    public void stop() {
        mSaveCityUseCase.unsubscribe();
    }

    /**
     * Only shows a message and records analytics with the typed name; nothing is saved.
     */
    public void sendNewCity(String name) {
        mCitiesView.showMessage(R.string.city_sent_new, name);
        PubApplication.app.sendAction(Analytics.Action.new_city, name);
    }

    /**
     * The response content is ignored, so any delivered result counts as a finished save.
     */
    private void onSaved(UseCaseResponse response) {
        mCitiesView.onCitySaved();
    }
}
