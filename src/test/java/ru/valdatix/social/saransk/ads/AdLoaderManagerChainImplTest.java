/*
 * Checks the feed's ad slot end to end against the test server: the slot shows a bound ad that
 * closes on its options button, parallel feeds each get their own ad, a free advert shows none, an
 * unknown block falls back to the next type, and the feed still loads when no network has an ad.
 * Each test first rewrites the server seed through restartServer, then starts the main screen and
 * looks for the ad by its text. The helpers find the ad row and count visible texts.
 */
package ru.valdatix.social.saransk.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.Test;

import java.util.Base64;
import java.util.List;
import java.util.function.Consumer;

import ru.valdatix.social.saransk.FeedTestCase;
import ru.valdatix.social.saransk.R;
import ru.valdatix.social.saransk.activities.PubActivity_;

public class AdLoaderManagerChainImplTest extends FeedTestCase {
    /**
     * Text prefix that marks the ad row in the view tree; every lookup of the ad goes through it.
     */
    private static final String AD_TEXT = "Тестов";
    /**
     * The advert's keys hold Base64 text, so an unknown block id is encoded the same way before it
     * replaces a key.
     */
    private static final JsonPrimitive UNKNOWN_BLOCK = new JsonPrimitive(
            Base64.getEncoder().encodeToString("unknown".getBytes()));

    /** Puts the seed's ad slot (type "ad", value "yandex") first on the best feed alone, then edits the advert. */
    private static void adFirstOnBest(Consumer<JsonObject> advert) throws Exception {
        // The whole seed edit runs inside one restart, so the slot changes and the advert change
        // reach the server together.
        restartServer(seed -> {
            JsonObject properties = seed.getAsJsonObject("properties");
            for (JsonElement item : properties.getAsJsonObject("posts").getAsJsonArray("items")) {
                JsonObject special = item.getAsJsonObject().getAsJsonObject("extended").getAsJsonObject("special");
                // Only items whose special type is "ad" are changed; every other post keeps its
                // seed settings.
                if ("ad".equals(special.get("type").getAsString())) {
                    special.addProperty("filterType", "best");
                    special.addProperty("position", 1);
                    // With hideFree false, the free flag set by a caller is the only thing that
                    // decides whether an ad appears.
                    special.addProperty("hideFree", false);
                }
            }
            // The caller's edit runs after the slot edits, on the same seed object, so one restart
            // carries both.
            advert.accept(properties.getAsJsonObject("advert"));
        });
    }

    private static View adRow(PubActivity_ main) {
        // The row is looked up again after the wait because waitFor only checks a condition and
        // returns nothing.
        waitFor("the ad", () -> row(main.getWindow().getDecorView(), AD_TEXT) != null);
        return row(main.getWindow().getDecorView(), AD_TEXT);
    }

    /** How many shown texts start with this. */
    private static int count(View root, String prefix) {
        // A view counts only when it is shown (which takes its ancestors into account), is a
        // TextView, and its text starts with the prefix; a hidden ad therefore adds 0.
        int found = root.isShown() && root instanceof TextView && ((TextView) root).getText().toString().startsWith(prefix) ? 1 : 0;
        // Any ViewGroup is searched further whether or not it matched, so the total adds up every
        // matching TextView in the subtree.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found += count(((ViewGroup) root).getChildAt(i), prefix);
        }
        return found;
    }

    @Test
    public void feedSlotShowsABoundYandexAdThatClosesAway() throws Exception {
        // An empty edit leaves the advert as the seed has it.
        adFirstOnBest(advert -> { });
        PubActivity_ main = startMain();
        View ad = adRow(main);
        // The list is taken from the row before the tap, so the checks afterwards still have it
        // once the ad row has left it.
        View list = (View) ad.getParent();
        List<String> texts = texts(ad);
        assertTrue(texts.toString(), texts.containsAll(List.of("Объявление 1",
                "Тестовое объявление блока R-M-000000-1", "ads.example.ru", "Реклама", "Перейти")));
        assertTrue(ad.findViewById(R.id.ya_ad_icon).isShown());
        assertTrue(((ViewGroup) ad.findViewById(R.id.ya_ad_media)).getChildCount() > 0);

        // The options button closes the ad; settle lets the removal finish before the list is
        // checked.
        tap(ad.findViewById(R.id.ya_ad_options));
        settle();
        assertNull(startingWith(list, AD_TEXT));
        // The post next to the ad is still in the list, so only the ad row went away.
        assertNotNull(startingWith(list, SQUARE));
    }

    @Test
    public void feedsAskingAtOnceEachGetAnAd() throws Exception {
        restartServer(seed -> {
            for (JsonElement item : seed.getAsJsonObject("properties").getAsJsonObject("posts").getAsJsonArray("items")) {
                JsonObject special = item.getAsJsonObject().getAsJsonObject("extended").getAsJsonObject("special");
                // Here only the position changes, so every feed keeps its own filter type and gets
                // its slot first.
                if ("ad".equals(special.get("type").getAsString())) {
                    special.addProperty("position", 1);
                }
            }
        });
        PubActivity_ main = startMain();
        View screen = main.getWindow().getDecorView();
        // The pager loads the best feed, all news and news at once; each starts with an ad of its own.
        waitFor("an ad on each feed", () -> count(screen, SQUARE) == 3
                && count(screen, "Объявление 1") == 1 && count(screen, "Приложение 2") == 1 && count(screen, "Объявление 3") == 1);

        // The list holding the post is used, so only this feed's ad is closed.
        View list = (View) row(screen, SQUARE).getParent();
        tap(row(list, AD_TEXT).findViewById(R.id.ya_ad_options));
        settle();
        assertNull(startingWith(list, AD_TEXT));
        // The three feeds showed this block's text three times; after one closes, the other two
        // keep theirs.
        assertEquals(2, count(screen, "Тестовое объявление блока R-M-000000-1"));
    }

    @Test
    public void freeAdvertShowsNoAd() throws Exception {
        // A free advert shows no ad row even though the slot asks for one.
        adFirstOnBest(advert -> advert.addProperty("free", true));
        PubActivity_ main = startMain();
        assertNull(startingWith(main.getWindow().getDecorView(), AD_TEXT));
    }

    @Test
    public void unknownBlockFallsBackToTheNextDefaultType() throws Exception {
        // Only the "cy" key is made unknown, so the chain moves on to the next default type.
        adFirstOnBest(advert -> advert.getAsJsonObject("keys").add("cy", UNKNOWN_BLOCK));
        View ad = adRow(startMain());
        assertNotNull(ad.findViewById(R.id.nativeAdView));
        // The fallback ad is recognised by its own block id in the test text.
        assertNotNull(startingWith(ad, "Тестовое объявление блока ca-app-pub-0000000000000000/0000000000"));
    }

    @Test
    public void feedLoadsWithoutTheSlotWhenNoNetworkHasAnAd() throws Exception {
        // With every key unknown no network can fill the slot, and the feed still shows without an
        // ad row.
        adFirstOnBest(advert -> advert.getAsJsonObject("keys").entrySet().forEach(key -> key.setValue(UNKNOWN_BLOCK)));
        PubActivity_ main = startMain();
        assertNull(startingWith(main.getWindow().getDecorView(), AD_TEXT));
    }
}
