/*
 * Bundles a city, its categories and the properties into one holder whose fields cannot be
 * reassigned. The list reference is stored as given, so the caller can still change its contents.
 */
package ru.valdatix.social.saransk.domain.entities;

import java.util.List;

public class CityAndCategories {


    private final City mCity;
    private final List<Category> mCategories;
    private final Properties mProperties;

    public CityAndCategories(City city,
                             List<Category> categories, Properties properties) {
        mCity = city;
        mCategories = categories;
        mProperties = properties;
    }

    public City getCity() {
        return mCity;
    }

    public List<Category> getCategories() {
        return mCategories;
    }

    public Properties getProperties() {
        return mProperties;
    }
}
