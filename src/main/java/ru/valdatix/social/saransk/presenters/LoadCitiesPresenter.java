/*
 * Loads the city list through one use case, maps each result to a view entity, hands the list to
 * the view and then picks a city near the location in the response; saving a chosen city goes
 * through a second use case. Load results reach onCitiesLoaded or onLoadError, and save results
 * reach onSaved. setView must be called before any result arrives, because every callback writes
 * to the stored view. stop unsubscribes both use cases.
 */
package ru.valdatix.social.saransk.presenters;

import android.location.Location;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;

import io.reactivex.rxjava3.observers.DisposableObserver;

import java.util.List;

import ru.valdatix.social.saransk.R;
import ru.valdatix.social.saransk.activities.PubApplication;
import ru.valdatix.social.saransk.domain.entities.City;
import ru.valdatix.social.saransk.domain.entities.LocationEntity;
import ru.valdatix.social.saransk.domain.interactor.DefaultSubscriber;
import ru.valdatix.social.saransk.domain.interactor.UseCase;
import ru.valdatix.social.saransk.domain.requests.LoadCitiesRequest;
import ru.valdatix.social.saransk.domain.requests.SaveCityRequest;
import ru.valdatix.social.saransk.domain.responces.CitiesWithLocation;
import ru.valdatix.social.saransk.domain.responces.UseCaseResponse;
import ru.valdatix.social.saransk.entities.CityEntity;
import ru.valdatix.social.saransk.mapper.CityEntityMapper;
import ru.valdatix.social.saransk.mapper.CityMapper;
import ru.valdatix.social.saransk.mapper.LocationEntityMapper;
import ru.valdatix.social.saransk.mapper.Mapper;
import ru.valdatix.social.saransk.utils.Analytics;
import ru.valdatix.social.saransk.utils.LocationUtils;
import ru.valdatix.social.saransk.utils.Logger;
import ru.valdatix.social.saransk.views.LoadCitiesView;

public class LoadCitiesPresenter implements Presenter<LoadCitiesView> {

    /**
     * Mappers between domain types and view entities, which each presenter instance builds for
     * itself.
     */
    final Mapper<City, CityEntity> mCityEntityMapper = new CityEntityMapper();
    final Mapper<CityEntity, City> mCityMapper = new CityMapper();
    final Mapper<LocationEntity, Location> mLocationEntityMapper = new LocationEntityMapper();
    private final UseCase<SaveCityRequest , UseCaseResponse> mSaveCityUseCase;
    private final UseCase<LoadCitiesRequest, UseCaseResponse<CitiesWithLocation>> mLoadCitiesUseCase;
    private LoadCitiesView mLoadCitiesView;

    public LoadCitiesPresenter(UseCase<LoadCitiesRequest, UseCaseResponse<CitiesWithLocation>> loadCitiesUseCase,
                               UseCase<SaveCityRequest, UseCaseResponse> saveCityUseCase) {
        mSaveCityUseCase = saveCityUseCase;
        mLoadCitiesUseCase = loadCitiesUseCase;

	}

	public void setView(LoadCitiesView view) {
		mLoadCitiesView = view;
	}

    /**
     * A new observer is built on every call, so start and loadCities never pass on one that was
     * already disposed; success goes to onCitiesLoaded and errors go to onLoadError.
     */
    private DisposableObserver<UseCaseResponse<CitiesWithLocation>> createLoadCitiesSubscriber() {
        return new DefaultSubscriber<>(this::onCitiesLoaded, this::onLoadError);
    }

    @Override
    public void start() {
        // Subscribes a fresh observer to the load use case without building a new request.
        mLoadCitiesUseCase.subscribe(createLoadCitiesSubscriber());
    }

    @Override
	public void stop() {
        // The save use case is unsubscribed here too, since saveCity attaches an observer to it.
        mLoadCitiesUseCase.unsubscribe();
        mSaveCityUseCase.unsubscribe();
	}

    // The city with id 61 wins when it is within 40 km, or when no city at all is within 200 km.
    private CityEntity findNearestLocation(List<CityEntity> cityEntities, Location current) {
        // Without a location no city is chosen, and onCitiesLoaded passes null on to the view.
        if(current == null)return null;

        // Distances are in metres, as Location.distanceTo returns them. saransk starts at 1000000,
        // well above 40000, so when no city has id 61 the early return below is skipped.
        float minDistance = Float.MAX_VALUE, saransk = 1000000;
        CityEntity nearest = null, saranskCity = null;

        // If several entries have id 61, the last one wins.
        for (CityEntity city : cityEntities) {
            if(city.getId() == 61) {
                saransk = current.distanceTo(LocationUtils.getLocation(city.getLatitude(), city.getLongitude()));
                saranskCity = city;
            }
        }

        if(saransk <= 40000) {
            return saranskCity;
        }

        // Linear scan over all cities, id 61 included; with an empty list, nearest stays null and
        // minDistance stays at Float.MAX_VALUE.
        for (CityEntity city : cityEntities) {
            Location location = LocationUtils.getLocation(city.getLatitude(), city.getLongitude());
            float distance = current.distanceTo(location);
            // The strict comparison keeps the first city when two distances tie.
            if(minDistance > distance) {
                minDistance = distance;
                nearest = city;
            }
        }

        // Because the id-61 city is also in the scan above, minDistance can only exceed 200000
        // when that city is farther than 200 km too. Example: id 61 at 60 km with another city at
        // 30 km returns the other city.
        if(minDistance > 200000 && saranskCity != null) {
            return saranskCity;
        }

        return nearest;
    }

    /**
     * Logs the failure before the view shows a connection-error dialog built from it.
     */
    private void onLoadError(Throwable throwable) {
        Logger.logException(throwable);
        mLoadCitiesView.showConnectionErrorDialog(throwable);
    }

    private void onCitiesLoaded(UseCaseResponse<CitiesWithLocation> response) {
        // consume runs first, so it happens on the rejected branch as well as on the success path.
        mLoadCitiesUseCase.consume();
		CitiesWithLocation citiesWithLocation = response.getEntity();
		// A failed status or a missing entity ends here with an error, and the view gets neither a
		// list nor a city.
		if(!response.isStatusOk() || citiesWithLocation == null) {
			mLoadCitiesView.showError(R.string.error_load_cities);
			return;
		}

		// The view receives this mapped list, and the nearest-city search runs on the same list,
		// so the chosen city is one of the shown objects.
		List<CityEntity> cities = Stream.of(citiesWithLocation.getCities())
				.map(mCityEntityMapper::parse)
				.collect(Collectors.toList());
		mLoadCitiesView.onCitiesLoaded(cities);

		Location location = null;
		// The location is optional in the response; when it is absent, findNearestLocation gets
		// null and the view is told null.
		if(citiesWithLocation.getLocation() != null) {
			location = mLocationEntityMapper.parse(citiesWithLocation.getLocation());
		}
		CityEntity nearest = findNearestLocation(cities, location);
		mLoadCitiesView.onCityLoaded(nearest);
    }

    /**
     * A failed save shows the same error text as a failed load; only an OK status reaches
     * onCitySaved.
     */
    private void onSaved(UseCaseResponse response) {
        if(!response.isStatusOk()) {
            mLoadCitiesView.showError(R.string.error_load_cities);
            return;
        }
        mLoadCitiesView.onCitySaved();
    }

    /**
     * needGetLocation goes into the request; whether a location comes back decides whether
     * onCitiesLoaded can preselect a city.
     */
    public void loadCities(boolean needGetLocation) {
		mLoadCitiesUseCase.execute(new LoadCitiesRequest(needGetLocation), createLoadCitiesSubscriber());
    }

	public void saveCity(CityEntity city) {
		// Analytics is sent only for a non-null city, but the image cache is cleaned and the save
		// request runs either way.
		if(city != null) PubApplication.app.sendAction(Analytics.Action.choose_city, city.getName());
		PubApplication.app.cleanImagesCache();
        mSaveCityUseCase.execute(new SaveCityRequest(mCityMapper.parse(city)), new DefaultSubscriber<>(this::onSaved));
    }
}
