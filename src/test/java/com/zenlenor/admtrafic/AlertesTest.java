/*
 * Robolectric tests of the alerts screen, opened as side-menu row 5, against the local
 * BackendServer. rows() flattens every laid-out child of the expandable list into a string.
 * alertRequests() filters the backend's shared request log by the page prefix, so each test counts
 * only the requests logged after a size it records first. The tests cover paging to the end with
 * one-open-group expansion and back navigation, the stored list shown while the backend is
 * offline, and alerts whose dates use another format.
 */
package com.zenlenor.admtrafic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlenor.admtrafic.activities.MainContainerMapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The very tall window keeps all fifteen rows laid out at once, since rows() only sees the list's
 * current children.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class AlertesTest {
    /**
     * Request lines for the alerts pages end with the page number, e.g. this prefix plus "1".
     */
    private static final String PAGE = "GET /callback/api/alertes/get/";

    @Test
    public void alertsScreenPagesToTheLastPageOpensOneRowAtATimeAndClosesOnBack() {
        MainContainerMapActivity map = AppTestSupport.launchMap().get();
        // The log is shared by every test in the JVM, so only entries after this count belong to
        // this test.
        int before = alertRequests().size();
        ExpandableListView list = openAlerts(map);
        // Page 1 gives five alerts plus the load-more row.
        assertEquals(6, rows(list).size());
        assertEquals("load more", rows(list).get(5));

        View loadMore = map.findViewById(R.id.rl_load_more_alertes);
        loadMore.performClick();
        // Page 2 adds five alerts (10 plus load-more = 11); page 3 adds four and the load-more row
        // goes, leaving 14.
        AppTestSupport.await(() -> rows(list).size() == 11);
        loadMore.performClick();
        AppTestSupport.await(() -> rows(list).size() == 14);
        assertEquals(Arrays.asList(
                "Accident | Il y a 1 heures | accidents_active | dropdonw",
                "Travaux | Il y a 2 heures | travaux_active | dropdonw",
                "Rétrécissement | Il y a 3 heures | retrecissements_active | dropdonw",
                "Incident | Il y a 5 heures | incident_active | dropdonw",
                "Fermeture | Il y a 8 heures | fermeture_active | dropdonw",
                "Divers | Il y a 12 heures | divers_active | dropdonw",
                "Travaux | Il y a 20 heures | travaux_active | dropdonw",
                "Divers | Il y a 23 heures | divers_active | dropdonw",
                "Fermeture | Il y a 1 j | fermeture_active | dropdonw",
                "Accident | Il y a 1 j | accidents_active | dropdonw",
                "Incident | Il y a 1 j | incident_active | dropdonw",
                "Rétrécissement | Il y a 2 j | retrecissements_active | dropdonw",
                "Divers | Il y a 3 j | divers_active | dropdonw",
                "Fermeture | Il y a 5 j | fermeture_active | dropdonw"), rows(list));
        // Exactly one request per page, in the order 1, 2, 3.
        assertEquals(Arrays.asList(PAGE + "1", PAGE + "2", PAGE + "3"), alertRequests().subList(before, before + 3));

        // Expanding the first group inserts its description as row 1 (15 rows) and switches its
        // fold icon to dropdown_active.
        list.performItemClick(list.getChildAt(0), 0, 0);
        AppTestSupport.await(() -> rows(list).size() == 15);
        assertEquals("Accident au PK 42 entre Rabat et Kénitra, voie de droite fermée.", rows(list).get(1));
        assertEquals("Accident | Il y a 1 heures | accidents_active | dropdown_active", rows(list).get(0));
        // Row 2 is now the Travaux group (id 1); opening it collapses Accident, so only one group
        // is open at a time.
        list.performItemClick(list.getChildAt(2), 2, 1);
        // The row count stays at 15 here, so idling replaces await.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Accident | Il y a 1 heures | accidents_active | dropdonw",
                "Travaux | Il y a 2 heures | travaux_active | dropdown_active",
                "Travaux de réfection de chaussée entre Settat et Berrechid."), rows(list).subList(0, 3));

        // A full back press, down then up, removes the alerts fragment and restores the home
        // title.
        map.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        map.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(map.getSupportFragmentManager().findFragmentById(R.id.container_t));
        assertEquals(map.getString(R.string.autoroute_du_maroc), ((TextView) map.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void withTheBackendDownTheStoredAlertsAreListed() {
        MainContainerMapActivity map = AppTestSupport.launchMap().get();
        List<String> firstVisit = rows(openAlerts(map));
        // Closes the screen while still online, so the second visit opens it again from the menu.
        map.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        // From here the backend refuses requests, so the reopened list must come from what the
        // first visit stored.
        AppTestSupport.backend().setOffline(true);
        try {
            int before = alertRequests().size();
            assertEquals(firstVisit, rows(openAlerts(map)));
            // The offline visit still tries page 1 once and no other page.
            assertEquals(Arrays.asList(PAGE + "1"), alertRequests().subList(before, alertRequests().size()));
        } finally {
            // Reset in finally because the backend is shared; skipping it would leave later tests
            // offline.
            AppTestSupport.backend().setOffline(false);
        }
    }

    @Test
    public void alertsDatedInAnotherFormatAreListedWithoutAnAge() {
        MainContainerMapActivity map = AppTestSupport.launchMap().get();
        // Alert dates now come in a pattern other than the default, and each row's age column is
        // then empty, as in "Accident |  | …".
        AppTestSupport.backend().setAlertDatePattern("dd/MM/yyyy HH:mm");
        try {
            List<String> rows = rows(openAlerts(map));
            assertEquals(6, rows.size());
            assertEquals("Accident |  | accidents_active | dropdonw", rows.get(0));
            assertEquals("Travaux |  | travaux_active | dropdonw", rows.get(1));
        } finally {
            // Restores the default pattern for the shared backend.
            AppTestSupport.backend().setAlertDatePattern("dd-MM-yyyy kk:mm");
        }
    }

    /** Opens "Alertes et notifications" from the side menu and waits for its first rows. */
    private static ExpandableListView openAlerts(MainContainerMapActivity map) {
        // The list fills only after the first page answers, hence the wait for a child.
        ExpandableListView list = AppTestSupport.openMenuRow(map, 5).getView().findViewById(R.id.exp_list);
        AppTestSupport.await(() -> list.getChildCount() > 0);
        return list;
    }


    /** The list's rows as shown: "title | age | type icon | fold icon", a description, or "load more". */
    private static List<String> rows(ExpandableListView list) {
        // A row with tv_child_description is a description; the load-more row is recognised by its
        // own id; any other row is a group.
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.getId() == R.id.rl_load_more_alertes) {
                rows.add("load more");
            } else if (row.findViewById(R.id.tv_child_description) != null) {
                rows.add(((TextView) row.findViewById(R.id.tv_child_description)).getText().toString());
            } else {
                rows.add(((TextView) row.findViewById(R.id.tv_group_title)).getText() + " | "
                        + ((TextView) row.findViewById(R.id.tv_group_time)).getText() + " | "
                        + icon(row.findViewById(R.id.iv_alertes_type)) + " | " + icon(row.findViewById(R.id.iv_group_icon_exp)));
            }
        }
        return rows;
    }

    private static String icon(ImageView view) {
        // Names the drawable by the resource it was created from, e.g. "accidents_active".
        return view.getResources().getResourceEntryName(shadowOf(view.getDrawable()).getCreatedFromResId());
    }

    private static List<String> alertRequests() {
        List<String> out = new ArrayList<>();
        for (String request : AppTestSupport.backend().requests()) {
            if (request.startsWith(PAGE)) out.add(request);
        }
        return out;
    }
}
