/*
 * Shows a filterable list of cities taken from the "cities" fragment argument and passes the
 * picked or typed city to the presenter. Once the subclass has bound mRvCities and cities, it
 * calls onAfterInflation, which unwraps, sorts and filters the list and builds an adapter over
 * mFilteredCities. Filter text changes rewrite that same list in place. Picking a row calls
 * saveCity, a typed name goes to sendNewCity, and onCitySaved opens the pub activity.
 */
package ru.valdatix.social.saransk.fragments;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

import ru.valdatix.social.saransk.adapters.CitiesAdapter;
import ru.valdatix.social.saransk.di.components.DaggerCitiesCasesComponent;
import ru.valdatix.social.saransk.entities.CityEntity;
import ru.valdatix.social.saransk.presenters.CitiesPresenter;
import ru.valdatix.social.saransk.presenters.Presenter;
import ru.valdatix.social.saransk.utils.DialogUtils;
import ru.valdatix.social.saransk.views.CitiesView;

@SuppressWarnings("unused")
public class CitiesFragment extends BaseFragment implements CitiesView {
    CitiesPresenter mCitiesPresenter;

    RecyclerView mRvCities;
    private List<CityEntity> mCities;
    private List<CityEntity> mFilteredCities;
    private CitiesAdapter mCitiesAdapter;
    Parcelable cities;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Injection runs only while the presenter is unset, so a later onActivityCreated keeps the
        // existing instance. setView still runs on every call.
        if (mCitiesPresenter == null) {
            DaggerCitiesCasesComponent.builder()
                    .applicationComponent(getApplicationComponent())
                    .build()
                    .inject(this);
        }
        mCitiesPresenter.setView(this);
    }

    void onAfterInflation() {
        // With no "cities" argument, no layout manager or adapter is set and mCities,
        // mFilteredCities and mCitiesAdapter stay null.
        if (cities != null) {
            //noinspection unchecked
            mCities = (List<CityEntity>) Parcels.unwrap(cities);
            // Orders by the whole trimmed name. Empty names are sorted here and then dropped by
            // the filter below.
            mCities = Stream.of(mCities)
                    .sorted((cityEntity, cityEntity2) -> {
                        String name1 = cityEntity.getName();
                        String name2 = cityEntity2.getName();
                        // Two empty names compare as 0, and an empty name sorts before any
                        // non-empty one; for example, "" against "Ruzaevka" gives -1.
                        if (TextUtils.isEmpty(name1)) {
                            return TextUtils.isEmpty(name2) ? 0 : -1;
                        }
                        if (TextUtils.isEmpty(name2)) {
                            return 1;
                        }
                        // String.compareTo orders by character code, so it is case-sensitive; "
                        // Zubova" against "Ardatov" trims to "Zubova" and "Ardatov" and returns a
                        // positive value.
                        return name1.trim().compareTo(name2.trim());
                    })
                    .filter(value -> !TextUtils.isEmpty(value.getName()))
                    .collect(Collectors.toList());
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            mRvCities.setLayoutManager(linearLayoutManager);
            // A separate copy lets the filter clear and refill the adapter's list while mCities
            // keeps the full sorted set.
            mFilteredCities = new ArrayList<>(mCities);
            // The adapter gets this same list object, so onTextChangesOnCityFilter only has to
            // mutate it and call notifyDataSetChanged.
            mCitiesAdapter = new CitiesAdapter(mFilteredCities, this::onCityChoose);
            mRvCities.setAdapter(mCitiesAdapter);
        }
    }

    private void onCityChoose(CityEntity cityEntity) {
        mCitiesPresenter.saveCity(cityEntity);
    }

    /**
     * Matching is a case-insensitive substring test over the full list, so "сар" keeps "Саранск".
     * Empty text keeps every city, because contains("") is true.
     */
    void onTextChangesOnCityFilter(final TextView tv, CharSequence charSequence) {
        mFilteredCities.clear();
        mFilteredCities.addAll(Stream.of(mCities)
                .filter(item -> item.getName().toLowerCase().contains(charSequence.toString().toLowerCase()))
                .collect(Collectors.toList()));
        mCitiesAdapter.notifyDataSetChanged();
    }

    void onInputCityClick() {
        // The dialog takes onNewCity as its input callback and a button listener that only hides
        // the keyboard.
        DialogUtils.showNoCityErrorDialog(getContext(),
                this::onNewCity,
                (dialog, which) -> hideSoftKeyboard());
    }

    private void onNewCity(String textToNewCity) {
        // The keyboard is hidden before the name goes to the presenter.
        hideSoftKeyboard();
        mCitiesPresenter.sendNewCity(textToNewCity);
    }

    @Override
    public void onCitySaved() {
        getNavigator().openPubActivity();
    }

    @Override
    public Presenter getPresenter() {
        return mCitiesPresenter;
    }

    @SuppressWarnings("WeakerAccess")
    public interface OnCityChoose {
        void onCity(CityEntity chosenCity);
    }

    @SuppressWarnings("WeakerAccess")
    public interface OnCityInputListener {
        void onCity(String text);
    }
}
