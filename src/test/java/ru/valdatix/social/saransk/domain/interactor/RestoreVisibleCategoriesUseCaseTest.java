/*
 * Checks that the filters screen, opened in a new process with no categories held in memory, still
 * shows the row for hidden sources once one source has been hidden.
 */
package ru.valdatix.social.saransk.domain.interactor;

import android.app.Activity;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import ru.valdatix.social.saransk.AppTestCase;
import ru.valdatix.social.saransk.activities.FiltersActivity_;
import ru.valdatix.social.saransk.activities.PubApplication;
import ru.valdatix.social.saransk.domain.entities.vk.Group;

public class RestoreVisibleCategoriesUseCaseTest extends AppTestCase {

    @Test
    public void filtersWithoutCategoriesInMemoryStillOfferTheHiddenSources() {
        // A source was hidden earlier; the process starts again straight into the filters, so
        // no categories are held.
        PubApplication.app.getLocalStorage().addHiddenSource(
                new Gson().fromJson("{\"id\":4,\"name\":\"ДТП и ЧП Саранск\"}", Group.class));
        // The filters open directly, with no main screen before them to load categories.
        Activity filters = launch(FiltersActivity_.class, FiltersActivity_.intent(RuntimeEnvironment.getApplication()).get());
        // The test passes as soon as the row appears; waitFor is the only check.
        waitFor("the hidden sources row", () -> withText(filters.getWindow().getDecorView(), "Скрытые источники") != null);
    }
}
