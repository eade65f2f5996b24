/*
 * Robolectric tests of the map activity's own jobs outside the detail panel: the alerts ticker and
 * list, the city list kept both in memory and in a database table, the side menu, switching
 * language, back and refresh, HTTP auth for the map page, location updates, and the rate-the-app
 * screens. A @Before step resets two pieces of static state that would otherwise carry over
 * between tests in the same JVM. Tests drive the activity through view clicks and through direct
 * calls to its WebView clients and callbacks. They then compare screen text, drawables and started
 * intents against what the test backend serves or against string resources.
 */
package com.zenlenor.admtrafic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlenor.admtrafic.activities.CalendarActivity;
import com.zenlenor.admtrafic.activities.MainContainerMapActivity;
import com.zenlenor.admtrafic.activities.NoterAppActivity;
import com.zenlenor.admtrafic.fragments.AlertesFragment;
import com.zenlenor.admtrafic.fragments.DetailDepannageFragment;
import com.zenlenor.admtrafic.fragments.PrevisionFragment;
import com.zenlenor.admtrafic.model.Alert;
import com.zenlenor.admtrafic.model.AlertPage;
import com.zenlenor.admtrafic.model.Ville;
import com.zenlenor.admtrafic.model.VillesContainer;
import com.zenlenor.admtrafic.utils.CityDbHelper;

import butterknife.internal.DebouncingOnClickListener;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

/** The map screen's own jobs: alerts line, cities, side menu, language, back and refresh, location, rate the app. */
@RunWith(RobolectricTestRunner.class)
public class MapScreenTest {

    @Before
    public void freshProcess() throws Exception {
        // The city list is static: a new process starts with it empty.
        MainContainerMapActivity.mapPointList = new VillesContainer();
        // So is ButterKnife's click debouncing: a click whose re-enabling post was never run (a test
        // that ended before idling) would swallow every later click on a bound view.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        // The field is private and static in ButterKnife's listener, so reflection is needed, and
        // passing null as the target sets the static value.
        enabled.setAccessible(true);
        enabled.set(null, true);
    }

    private static boolean drawerOpen(MainContainerMapActivity activity) {
        return ((DrawerLayout) activity.findViewById(R.id.drawerLayout)).isDrawerOpen(Gravity.START);
    }

    private static String text(MainContainerMapActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String menuRow(MainContainerMapActivity activity, int position, int id) {
        // getChildAt only sees laid-out children, so a position with no child gives null, and the
        // text lookup fails there.
        View row = ((ListView) activity.findViewById(R.id.menu_items_list)).getChildAt(position);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static WebView map(MainContainerMapActivity activity) {
        return (WebView) activity.findViewById(R.id.wv_map);
    }

    private static int resId(View view, boolean background) {
        // Returns the resource a drawable was built from, taken from the background or from the
        // ImageView's image, so a test can tell which of two icons is showing.
        return shadowOf(background ? view.getBackground() : ((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    private static String firstCity() {
        // The first city's name tells the tests which language the list was last fetched in.
        return ((Ville) MainContainerMapActivity.mapPointList.getResponse().get(0)).getNom();
    }

    /** The backend's first page of alerts, as the app gets it. */
    private static JSONObject alertsPage() throws Exception {
        // Reads the same alerts page straight from the backend's port, so the expectations come
        // from the served data rather than from constants.
        try (InputStream in = new URL("http://127.0.0.1:" + AppTestSupport.backend().port() + "/callback/api/alertes/get/1").openStream()) {
            // The \A delimiter makes the Scanner return the whole stream as one token, and the
            // response object is taken out of the envelope.
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONObject("response");
        }
    }

    @Test
    public void pageFinishedShowsActiveAlertsAndTheAlertButtonOpensTheirList() throws Exception {
        final MainContainerMapActivity activity = AppTestSupport.launchMap().get();
        WebView webView = map(activity);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
        // Alerts arrive asynchronously after the page has finished; a non-empty badge marks their
        // arrival.
        AppTestSupport.await(() -> text(activity, R.id.text_badge_alertes).length() > 0);

        JSONObject page = alertsPage();
        // Rebuilds the ticker line the way the activity is expected to build it: each active
        // alert's title prefixed with six spaces, inactive ones skipped, so active titles A and B
        // give six spaces, A, six spaces, B.
        String line = "";
        JSONArray alertes = page.getJSONArray("alertes");
        for (int i = 0; i < alertes.length(); i++) {
            if (alertes.getJSONObject(i).getBoolean("isActif")) {
                line += "      " + alertes.getJSONObject(i).getString("titre");
            }
        }
        String count = String.valueOf(page.getInt("numberActifs"));
        assertEquals(count, text(activity, R.id.text_badge_alertes));
        // Menu row 5 must carry the same active count as the badge.
        assertEquals(count, menuRow(activity, 5, R.id.alertsCountText));
        assertEquals(line, text(activity, R.id.tv_notif_alertes_title));

        // Dismissing the ticker switches the alert button's background to the drawable without a
        // circle.
        activity.findViewById(R.id.ib_notif_alertes_cancel).performClick();
        assertEquals(R.drawable.alerte_active_without_cercle, resId(activity.findViewById(R.id.ib_alerte), true));

        // The alert button puts AlertesFragment in container_t and swaps the ticker title for the
        // list title; the list's cancel button removes it and brings the ticker back.
        activity.findViewById(R.id.ib_alerte).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container_t) instanceof AlertesFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_list_alertes_title).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_notif_alertes_title).getVisibility());
        activity.findViewById(R.id.ib_list_alertes_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.container_t));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_notif_alertes_title).getVisibility());
    }

    @Test
    public void theMapAndTheAlertsListAskingAtOnceEachGetTheirAlerts() {
        final MainContainerMapActivity activity = AppTestSupport.launchMap().get();
        WebView webView = map(activity);
        // Alert requests are held by the backend until release, so the map's request and the
        // list's request are outstanding together; releasing in finally lets them complete even if
        // a step throws.
        AppTestSupport.backend().hold("GET /callback/api/alertes");
        try {
            shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
            activity.findViewById(R.id.ib_alerte).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            AppTestSupport.backend().release();
        }
        ExpandableListView list = activity.findViewById(R.id.exp_list);
        // Both requests must be answered: the badge gets its count and the expandable list gets an
        // adapter.
        AppTestSupport.await(() -> text(activity, R.id.text_badge_alertes).length() > 0 && list.getExpandableListAdapter() != null);
    }

    @Test
    public void noActiveAlertShowsTheAlertsTitle() {
        MainContainerMapActivity activity = AppTestSupport.launchMap().get();
        Alert accident = new Alert();
        accident.setTitle("Accident");
        accident.setActif(true);
        AlertPage page = new AlertPage();
        page.setAlertes(new ArrayList<>(Arrays.asList(accident)));
        // A hand-built page is delivered directly, with no network; one active alert gives six
        // spaces followed by its title.
        activity.onAlertsDelivered(page, "");
        assertEquals("      Accident", text(activity, R.id.tv_notif_alertes_title));

        accident.setActif(false);
        // With no active alert the ticker falls back to the alertes_title string instead of an
        // empty line.
        activity.onAlertsDelivered(page, "");
        assertEquals(activity.getString(R.string.alertes_title), text(activity, R.id.tv_notif_alertes_title));
    }

    @Test
    public void startKeepsTheCitiesInMemoryAndInTheFrenchTable() {
        MainContainerMapActivity activity = AppTestSupport.launchMap().get();
        // Once the static list has been filled, CityDbHelper's table must hold the same number of
        // cities, with the same first entry.
        AppTestSupport.await(() -> !MainContainerMapActivity.mapPointList.getResponse().isEmpty());
        assertEquals("Casablanca", firstCity());
        ArrayList<Ville> stored = new CityDbHelper(activity).getCities();
        assertEquals(MainContainerMapActivity.mapPointList.getResponse().size(), stored.size());
        assertEquals("Casablanca", stored.get(0).getNom());
    }

    @Test
    public void menuRowsOpenScreensComeHomeAndRate() {
        MainContainerMapActivity activity = AppTestSupport.launchMap().get();
        // openMenuRow returns the fragment a row opens, or null: row 3 opens PrevisionFragment and
        // retitles the bar, while row 0 opens nothing and restores the home title.
        assertTrue(AppTestSupport.openMenuRow(activity, 3) instanceof PrevisionFragment);
        assertEquals(activity.getString(R.string.prevision_trafic), text(activity, R.id.tv_title));

        assertNull(AppTestSupport.openMenuRow(activity, 0));
        assertEquals(activity.getString(R.string.autoroute_du_maroc), text(activity, R.id.tv_title));

        shadowOf(activity).clearNextStartedActivities(); // the location permission request made at start
        // Row 7 starts NoterAppActivity instead of showing a fragment.
        AppTestSupport.openMenuRow(activity, 7);
        assertEquals(NoterAppActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void languageRadiosSwitchToArabicAndBack() {
        ActivityController<MainContainerMapActivity> controller = AppTestSupport.launchMap();
        AppTestSupport.await(() -> !MainContainerMapActivity.mapPointList.getResponse().isEmpty());
        controller.get().findViewById(R.id.radio_arab).performClick();
        // The waits key on the first city's name, since the city list is fetched again in the new
        // language; the map URL gains lang=ar, and the title, tab and menu labels switch to
        // Arabic, both in memory and in the city table.
        AppTestSupport.await(() -> !"Casablanca".equals(firstCity()));
        MainContainerMapActivity arabic = controller.get();
        assertEquals("http://www.roadinfo.example/carte?lang=ar", shadowOf(map(arabic)).getLastLoadedUrl());
        assertTrue(AppTestSupport.backend().requests().contains("GET /api/villes?lang=ar"));
        assertEquals("الدار البيضاء", firstCity());
        assertEquals("الدار البيضاء", new CityDbHelper(arabic).getCities().get(0).getNom());
        assertEquals("الطرق السيارة بالمغرب", text(arabic, R.id.tv_title));
        assertEquals("أحداث", text(arabic, R.id.tv_evenement));
        assertEquals("حركة السير المباشرة", menuRow(arabic, 0, R.id.tvText));

        // Going back to French drops the lang parameter from the map URL and restores the French
        // labels.
        arabic.findViewById(R.id.radio_french).performClick();
        AppTestSupport.await(() -> "Casablanca".equals(firstCity()));
        MainContainerMapActivity french = controller.get();
        assertEquals("http://www.roadinfo.example/carte", shadowOf(map(french)).getLastLoadedUrl());
        assertEquals("Autoroutes du Maroc", text(french, R.id.tv_title));
        assertEquals("Trafic en temps réel", menuRow(french, 0, R.id.tvText));
    }

    @Test
    public void backClosesTheDrawerThenLeavesAndRefreshWithoutNetworkSaysSo() {
        // Launches with the backend offline and restores it in finally, so the rest of the test
        // and later tests see a working server.
        AppTestSupport.backend().setOffline(true);
        MainContainerMapActivity activity;
        try {
            activity = AppTestSupport.launchMap().get();
        } finally {
            AppTestSupport.backend().setOffline(false);
        }
        activity.findViewById(R.id.ib_menu).performClick();
        AppTestSupport.settle(activity);
        assertTrue(drawerOpen(activity));
        // The first back only closes the drawer and leaves the activity running.
        activity.onBackPressed();
        AppTestSupport.settle(activity);
        assertFalse(drawerOpen(activity));
        assertFalse(activity.isFinishing());

        View webcam = activity.findViewById(R.id.cb_tab_webcam);
        webcam.performClick();
        assertEquals(R.drawable.camera_active, resId(webcam, false));
        // With no active network, refresh shows the internet error toast and resets the ticked
        // webcam icon, and the map's last load is still the base page URL.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.findViewById(R.id.iv_synch).performClick();
        assertEquals(activity.getString(R.string.internet_message_error), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.webcam, resId(webcam, false));
        assertEquals("http://www.roadinfo.example/carte", shadowOf(map(activity)).getLastLoadedUrl());

        // With the drawer closed and no screen open, back finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    private static Fragment top(MainContainerMapActivity activity) {
        // Idles first so that pending transactions, back-stack pops included, are applied before
        // the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container_t);
    }

    @Test
    public void leavingTheAppKeepsItsScreensAndBackThenClosesOneAtATime() {
        ActivityController<MainContainerMapActivity> controller = AppTestSupport.launchMap();
        MainContainerMapActivity activity = controller.get();
        Fragment prevision = AppTestSupport.openMenuRow(activity, 3);
        // Stopping and restarting must keep the very same fragment instance on top rather than a
        // rebuilt one.
        controller.pause().stop();
        assertFalse(activity.isFinishing());
        controller.restart().resume();
        assertSame(prevision, top(activity));

        // Row 2 opens the fragment named tarifs here; titre and then dest4_bloc1 lead on to
        // DetailDepannageFragment, and each back press pops exactly one screen, first back to
        // tarifs and then to prevision.
        Fragment tarifs = AppTestSupport.openMenuRow(activity, 2);
        tarifs.getView().findViewById(R.id.titre).performClick();
        tarifs.getView().findViewById(R.id.dest4_bloc1).performClick();
        AppTestSupport.await(() -> top(activity) instanceof DetailDepannageFragment);
        activity.onBackPressed();
        assertSame(tarifs, top(activity));
        activity.onBackPressed();
        assertSame(prevision, top(activity));
    }

    @Test
    public void theBuiltInAccountGoesOnlyToTheMapHost() {
        MainContainerMapActivity activity = AppTestSupport.launchMap().get();
        final List<String> answers = new ArrayList<>();
        // Records what the client did with each request: proceed with the user name, or cancel.
        HttpAuthHandler handler = new HttpAuthHandler() {
            @Override
            public void proceed(String username, String password) {
                answers.add(username);
            }

            @Override
            public void cancel() {
                answers.add("cancel");
            }
        };
        shadowOf(map(activity)).getWebViewClient().onReceivedHttpAuthRequest(map(activity), handler, "www.roadinfo.example", "carte");
        shadowOf(map(activity)).getWebViewClient().onReceivedHttpAuthRequest(map(activity), handler, "other.example", "carte");
        // Only the map host gets the built-in account; the request from any other host is
        // cancelled.
        assertEquals(Arrays.asList("admtrafic", "cancel"), answers);
    }

    @Test
    public void locationFixesProviderMessagesAndMapGeolocationPrompt() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainContainerMapActivity activity = AppTestSupport.launchMap().get();
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(33.5731);
        fix.setLongitude(-7.5898);
        shadowOf(locationManager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        // The fix is kept in static string fields, written the way the doubles print.
        assertEquals("33.5731", MainContainerMapActivity.currentLatitude);
        assertEquals("-7.5898", MainContainerMapActivity.currentLongitude);

        // Turning the GPS provider off and on shows the gps_inactif toast and then the gps_actif
        // toast.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.gps_inactif), ShadowToast.getTextOfLatestToast());
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.gps_actif), ShadowToast.getTextOfLatestToast());

        // Without the permission, the map page's prompt waits for the user's answer to request 2331.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The callback fills this array, so the test can see that it has not been called yet and
        // then what it was called with.
        final Object[] answer = new Object[3];
        shadowOf(map(activity)).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://www.roadinfo.example", new GeolocationPermissions.Callback() {
            @Override
            public void invoke(String origin, boolean allow, boolean retain) {
                answer[0] = origin;
                answer[1] = allow;
                answer[2] = retain;
            }
        });
        assertEquals(2331, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertNull(answer[0]);
        // After the grant, the page origin is answered with allow and retain both true.
        activity.onRequestPermissionsResult(2331, shadowOf(activity).getLastRequestedPermission().requestedPermissions, new int[]{0, 0});
        assertEquals(Arrays.asList("http://www.roadinfo.example", true, true), Arrays.asList(answer));
    }

    @Test
    public void rateOpensTheStorePageOverTheMapAndLaterCloses() throws Exception {
        MainContainerMapActivity activity = AppTestSupport.launchMap().get();
        shadowOf(activity).clearNextStartedActivities();
        AppTestSupport.openMenuRow(activity, 7);
        // Replays the intent the map started into a NoterAppActivity built by Robolectric.
        NoterAppActivity noter = Robolectric.buildActivity(NoterAppActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        noter.findViewById(R.id.btnNoter).performClick();
        // The rate button must start a VIEW intent at the store URI for the app's package.
        Intent store = shadowOf(noter).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=com.zenlenor.admtrafic"), store.getData());
        shadowOf(Looper.getMainLooper()).idle();
        // The later button finishes the rating screen once the pending posts have run.
        noter.findViewById(R.id.btnPlustard).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // runs ButterKnife's re-enabling of clicks
        assertTrue(noter.isFinishing());

        // Both screens over the map are translucent, so the map is paused, not stopped (its onStop leaves the app).
        for (Class<?> overlay : Arrays.asList(NoterAppActivity.class, CalendarActivity.class)) {
            Resources.Theme theme = activity.getResources().newTheme();
            // Each overlay's theme resource is applied to a fresh Theme and windowIsTranslucent is
            // read from it, with false when the attribute is unset.
            theme.applyStyle(activity.getPackageManager().getActivityInfo(new ComponentName(activity, overlay), 0).getThemeResource(), true);
            assertTrue(theme.obtainStyledAttributes(new int[]{android.R.attr.windowIsTranslucent}).getBoolean(0, false));
        }
    }

    @Test
    public void rateOpensTheWebPageWhereNoStoreAppAnswers() {
        // checkActivities(true) makes starting an intent that nothing resolves fail, so the store
        // intent has no handler; only the web URL resolves, to a fake browser, and the rate button
        // must fall back to it.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.zenlenor.admtrafic"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, browser);
        NoterAppActivity noter = Robolectric.buildActivity(NoterAppActivity.class).setup().get();
        noter.findViewById(R.id.btnNoter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(web.getData(), shadowOf(noter).getNextStartedActivity().getData());
    }
}
