/*
 * Gathers the saved city, the visible filtered categories and the properties into one success
 * response, synchronously on the calling thread.
 */
package ru.valdatix.social.saransk.domain.interactor;

import java.util.List;

import ru.valdatix.social.saransk.domain.entities.Category;
import ru.valdatix.social.saransk.domain.entities.City;
import ru.valdatix.social.saransk.domain.entities.CityAndCategories;
import ru.valdatix.social.saransk.domain.entities.Properties;
import ru.valdatix.social.saransk.domain.repository.AppStorage;
import ru.valdatix.social.saransk.domain.requests.UseCaseRequest;
import ru.valdatix.social.saransk.domain.responces.UseCaseResponse;

public class SyncLoadParamsUseCase extends SyncUseCase<UseCaseRequest, UseCaseResponse<CityAndCategories>> {

    private final AppStorage mAppStorage;

    public SyncLoadParamsUseCase(AppStorage appStorage) {
        this.mAppStorage = appStorage;
    }

    @Override
    public UseCaseResponse<CityAndCategories> execute(UseCaseResponse<CityAndCategories> paramResponse) {

        final City city = mAppStorage.restoreCity();
        final List<Category> categories = mAppStorage.restoreVisibleFilteredCategories();
        final Properties properties = mAppStorage.restoreProperties();
        // No value is checked, so a null city, category list or properties object is passed along
        // inside a success response.
        return UseCaseResponse.buildSuccessResponse(new CityAndCategories(city, categories, properties));
    }
}
