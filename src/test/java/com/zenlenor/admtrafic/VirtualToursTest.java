/*
 * Tests the virtual-reality screen from side-menu row 4: troncon, direction and PK spinners that
 * fill one another and lead to a 360 video search opening a vnd.youtube intent, and a list of
 * virtual visits shown in a web view. Further tests cover a failing search, garbled catalogue
 * answers, a Start with no direction, and two screens whose requests are held back and then
 * released together. openScreen launches the map and stores it in the map field so that tests can
 * read its started intents and strings. choose imitates a user pick, and label reads a spinner row
 * by its model type. Every backend setting a test changes is undone in a finally block.
 */
package com.zenlenor.admtrafic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenlenor.admtrafic.activities.MainContainerMapActivity;
import com.zenlenor.admtrafic.model.Direction;
import com.zenlenor.admtrafic.model.Pk;
import com.zenlenor.admtrafic.model.Troncon;
import com.zenlenor.admtrafic.model.Visit;
import com.zenlenor.admtrafic.request.VisitLoader;
import com.zenlenor.admtrafic.utils.ApiUrls;
import com.zenlenor.admtrafic.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VirtualToursTest {

    /**
     * Set by openScreen; tests that launch the map themselves assign it directly.
     */
    private MainContainerMapActivity map;

    /** Opens "Réalité virtuelle" (menu row 4) from the side menu of the started map screen. */
    private View openScreen() {
        map = AppTestSupport.launchMap().get();
        return AppTestSupport.openMenuRow(map, 4).getView();
    }

    /** A pick as the spinner's list makes it (setSelection(int) alone is told twice under Robolectric). */
    private static void choose(Spinner spinner, int position) {
        // No animation, and idling the main looper delivers the selection listener before the
        // caller reads the next spinner.
        spinner.setSelection(position, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String label(Spinner spinner, int position) {
        // Any row that is neither Troncon nor Direction is cast to Pk, so every row, prompt rows
        // included, must be one of these model types.
        Object item = spinner.getItemAtPosition(position);
        return item instanceof Troncon ? ((Troncon) item).getNom()
                : item instanceof Direction ? ((Direction) item).getNom() : ((Pk) item).getPk();
    }

    @Test
    public void startOpensTheVideoOfTheChosenPk() {
        View screen = openScreen();
        Spinner troncons = screen.findViewById(R.id.spTroncon);
        Spinner directions = screen.findViewById(R.id.spSensParcour);
        Spinner pks = screen.findViewById(R.id.spPointklm);
        AppTestSupport.await(() -> troncons.getCount() > 1);
        assertEquals(map.getString(R.string.selectionner_troncon), label(troncons, 0));
        assertEquals("Rabat - Tanger", label(troncons, 2));

        // Picking a troncon fills the direction spinner, and picking a direction fills the PK
        // spinner.
        choose(troncons, 2);
        assertEquals("Tanger-Rabat", label(directions, 2));
        choose(directions, 2);
        assertEquals("PK120", label(pks, 2));
        choose(pks, 2);
        // Drains intents the map started earlier, so the next one can only come from Start.
        while (shadowOf(map).getNextStartedActivity() != null) {
            // the map screen's own start (location permission request) is not ours
        }
        screen.findViewById(R.id.btnDemarrerVideo).performClick();
        // The loader is shown while the search is pending.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.avi).getVisibility());

        AppTestSupport.await(() -> shadowOf(map).peekNextStartedActivity() != null);
        Intent video = shadowOf(map).getNextStartedActivity();
        // The search is sent with the direction name and PK, and the video intent's data comes
        // from its answer.
        assertEquals("vnd.youtube:tr120D", video.getDataString());
        assertTrue(AppTestSupport.backend().requests().contains("GET /videos360/search?id_direction=Tanger-Rabat&pk=PK120"));
        // After the answer the form container is back and the loader hidden.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.video360Container).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.avi).getVisibility());
    }

    @Test
    public void arabicSearchOpensTheVideoOfTheChosenPk() {
        // Language is saved before launching, so the screen is built in Arabic; the same picks
        // must still find the same video.
        AppUtils.saveLanguage("ar");
        View screen = openScreen();
        pickPk(screen, 2);
        while (shadowOf(map).getNextStartedActivity() != null) {
            // the map screen's own start is not ours
        }
        screen.findViewById(R.id.btnDemarrerVideo).performClick();
        AppTestSupport.await(() -> shadowOf(map).peekNextStartedActivity() != null);
        assertEquals("vnd.youtube:tr120D", shadowOf(map).getNextStartedActivity().getDataString());
    }

    @Test
    public void aSearchThatFailsBringsTheFormBack() {
        View screen = openScreen();
        pickPk(screen, 2);
        // Offline only after the picks have loaded, so only the search fails; the form must come
        // back and the loader be hidden.
        AppTestSupport.backend().setOffline(true);
        try {
            screen.findViewById(R.id.btnDemarrerVideo).performClick();
            AppTestSupport.await(() -> screen.findViewById(R.id.video360Container).getVisibility() == View.VISIBLE);
        } finally {
            AppTestSupport.backend().setOffline(false);
        }
        assertEquals(View.GONE, screen.findViewById(R.id.avi).getVisibility());
    }

    @Test
    public void startWithoutDirectionShowsItsMessageAndSendsNothing() {
        View screen = openScreen();
        Spinner troncons = screen.findViewById(R.id.spTroncon);
        AppTestSupport.await(() -> troncons.getCount() > 1);
        // Troncon only, no direction: Start must show the direction message and send no request.
        choose(troncons, 1);
        int sent = AppTestSupport.backend().requests().size();
        screen.findViewById(R.id.btnDemarrerVideo).performClick();
        // Idling delivers the toast before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(map.getString(R.string.sens_parcour_alert), ShadowToast.getTextOfLatestToast());
        assertEquals(sent, AppTestSupport.backend().requests().size());
    }

    @Test
    public void tappingAVisitShowsItsPageAndBackHidesIt() {
        View screen = openScreen();
        // The radio button switches to the visit list.
        screen.findViewById(R.id.radio_virtuals_tours).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.virtualToursContainer).getVisibility());
        RecyclerView list = screen.findViewById(R.id.rcycler_virtuals_visites);
        AppTestSupport.await(() -> list.getAdapter() != null && list.getChildCount() == 3);
        View second = list.getChildAt(1);
        assertEquals("Aire de Sidi Yamani", ((TextView) second.findViewById(R.id.tv_item)).getText().toString());
        // Each row's icon is loaded from its own icon path, here visit 2.
        AppTestSupport.await(() -> ((ImageView) second.findViewById(R.id.img)).getDrawable() != null);
        assertTrue(AppTestSupport.backend().requests().contains("GET /virtualvisits/icon/2.png"));

        // Tapping a row shows the player, loads that visit's page and sets the header to the label
        // plus the visit's name.
        second.findViewById(R.id.container).performClick();
        View player = screen.findViewById(R.id.vrContainer);
        assertEquals(View.VISIBLE, player.getVisibility());
        assertTrue(shadowOf((WebView) screen.findViewById(R.id.wvVirtualTours)).getLastLoadedUrl().endsWith("/virtualvisits/visit/2"));
        assertEquals(map.getString(R.string.visite_virtuelle_de_l_aire_de_service_de_n) + " Aire de Sidi Yamani",
                ((TextView) screen.findViewById(R.id.tvHeader)).getText().toString());

        screen.findViewById(R.id.btnBack).performClick();
        assertEquals(View.GONE, player.getVisibility());
    }

    @Test
    public void aSecondScreenOpenedWhileTheFirstLoadsLeavesTheFirstItsVisitsAndTroncons() {
        map = AppTestSupport.launchMap().get();
        View first;
        View second;
        // Requests matching this prefix are held until release, so both screens' visit and
        // catalogue loads are pending together.
        AppTestSupport.backend().hold("GET /v");
        try {
            first = AppTestSupport.openMenuRow(map, 4).getView();
            second = AppTestSupport.openMenuRow(map, 4).getView();
        } finally {
            AppTestSupport.backend().release();
        }
        for (View screen : new View[]{first, second}) {
            RecyclerView visits = screen.findViewById(R.id.rcycler_virtuals_visites);
            Spinner troncons = screen.findViewById(R.id.spTroncon);
            AppTestSupport.await(() -> visits.getAdapter() != null && visits.getAdapter().getItemCount() == 3);
            AppTestSupport.await(() -> troncons.getCount() > 1);
            assertEquals("Rabat - Tanger", label(troncons, 2));
        }
    }

    @Test
    public void videosAskedOnTwoScreensAtOnceEachReachTheirScreen() {
        View first = openScreen();
        pickPk(first, 2);
        // Held after the first screen's picks, so both searches are pending at once; each screen
        // must still hide its loader and show its form.
        AppTestSupport.backend().hold("GET /videos360/search");
        View second;
        try {
            first.findViewById(R.id.btnDemarrerVideo).performClick();
            second = AppTestSupport.openMenuRow(map, 4).getView();
            pickPk(second, 1);
            second.findViewById(R.id.btnDemarrerVideo).performClick();
        } finally {
            AppTestSupport.backend().release();
        }
        for (View screen : new View[]{first, second}) {
            AppTestSupport.await(() -> screen.findViewById(R.id.avi).getVisibility() == View.GONE);
            assertEquals(View.VISIBLE, screen.findViewById(R.id.video360Container).getVisibility());
        }
    }

    @Test
    public void answersThatAreNotTheCataloguesReachTheErrorCallbacks() {
        // With a garbled catalogue the troncon spinner keeps only its prompt row, so its count is
        // 1.
        AppTestSupport.backend().setGarbled("GET /videos/catalogue");
        View screen;
        try {
            screen = openScreen();
            AppTestSupport.await(() -> AppTestSupport.backend().requests().contains("GET /videos/catalogue"));
            AppTestSupport.settle(map);
        } finally {
            AppTestSupport.backend().setGarbled(null);
        }
        assertEquals(1, ((Spinner) screen.findViewById(R.id.spTroncon)).getCount());

        // An array so that the anonymous callback can set the flag.
        final boolean[] failed = {false};
        // Pointed at the city list: a JSON answer of the wrong shape must reach onError(true),
        // never onVisitsLoaded.
        new VisitLoader(map, ApiUrls.getVillesUrl(), new VisitLoader.VisitCallback() {
            @Override
            public void onVisitsLoaded(List<Visit> visits, String url) {
                throw new AssertionError("a city list is no visit list");
            }

            @Override
            public void onError(boolean error) {
                failed[0] = error;
            }
        }).load();
        AppTestSupport.await(() -> failed[0]);
    }

    /** On a loaded screen: picks the second troncon, its second direction and the given pk (the form's Start then has all it needs). */
    private static void pickPk(View screen, int pk) {
        Spinner troncons = screen.findViewById(R.id.spTroncon);
        // The spinners fill only after the catalogue answer, so the picks wait for troncon rows
        // first.
        AppTestSupport.await(() -> troncons.getCount() > 1);
        choose(troncons, 2);
        choose((Spinner) screen.findViewById(R.id.spSensParcour), 2);
        choose((Spinner) screen.findViewById(R.id.spPointklm), pk);
    }

    @Test
    public void aTronconOrDirectionPickedAgainKeepsOnePrompt() {
        View screen = openScreen();
        Spinner troncons = screen.findViewById(R.id.spTroncon);
        Spinner directions = screen.findViewById(R.id.spSensParcour);
        Spinner pks = screen.findViewById(R.id.spPointklm);
        AppTestSupport.await(() -> troncons.getCount() > 1);
        // Picking troncon 1, then 2, then 1 again must rebuild the direction list rather than add
        // a second prompt, which would move "Casablanca-Rabat" off position 1.
        choose(troncons, 1);
        choose(troncons, 2);
        choose(troncons, 1);
        assertEquals("Casablanca-Rabat", label(directions, 1));
        choose(directions, 1);
        choose(directions, 2);
        choose(directions, 1);
        // Five rows: one prompt and the section's PKs; an extra prompt from the repeated direction
        // pick would push PK10 off position 1.
        assertEquals(5, pks.getCount());
        assertEquals("PK10", label(pks, 1));
    }
}
