/*
 * Checks that the feed asks the social network's groups.isMember method whether a signed-in user
 * with no stored groups belongs to the group a special post offers.
 */
package ru.valdatix.social.saransk.data.network;

import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;

import org.junit.Test;

import ru.valdatix.social.saransk.FeedTestCase;
import ru.valdatix.social.saransk.activities.PubApplication;
import ru.valdatix.social.saransk.domain.entities.vk.Profile;
import ru.valdatix.social.saransk.domain.repository.AppStorage;

public class GroupMemberTest extends FeedTestCase {

    @Test
    public void feedAsksTheServerWhetherAUserWithoutGroupsIsInTheOfferedGroup() throws Exception {
        // An empty membership list for user 100 is what makes the user "without groups".
        restartServer(seed -> seed.getAsJsonObject("memberships").add("100", new JsonArray()));
        AppStorage storage = PubApplication.app.getLocalStorage();
        storage.setAccessToken("vk-test-token");
        storage.saveCurrentProfile(new Profile(100, null, "Иван", "Тестов", null, 2, null));
        // The token and profile are saved before the start so the request can carry both.
        startMain();
        // The seed's group special "Подпишитесь на Афишу Саранска" offers group 3.
        assertTrue(requested("/method/groups.isMember", "group_id=3", "user_id=100", "access_token=vk-test-token"));
    }
}
