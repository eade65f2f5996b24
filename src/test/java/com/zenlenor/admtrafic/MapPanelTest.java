/*
 * Robolectric tests of the map screen's detail panel: ticking event layers, toggling the webcam
 * and weather layers, and sending or dropping road reports. Each test launches the map activity
 * and marks its WebView page as finished so the overlay reacts. It then opens a tab, clicks views
 * inside it and checks either the last javascript: URL handed to the WebView or the report POSTs
 * recorded by the test backend. Clicks that add or remove fragments need the main looper idled
 * before the DETAIL_TABS or SIGNALER fragment can be found. The automatic report countdown is
 * driven by idling the looper for fixed spans of time.
 */
package com.zenlenor.admtrafic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlenor.admtrafic.activities.MainContainerMapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MapPanelTest {

    /** The map page has loaded, as the WebView host reports it: the overlay becomes tappable. */
    private static WebView mapLoaded(MainContainerMapActivity map) {
        WebView web = map.findViewById(R.id.wv_map);
        // Hands the finish event to the activity's own WebViewClient, with the URL the activity
        // last loaded, so whatever it does once the page is ready runs here.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        return web;
    }

    /**
     * The click only schedules the fragment transaction, so the looper must be idled before
     * DETAIL_TABS can be found; if no such fragment exists afterwards, getView is called on null
     * and the test fails there.
     */
    private static View openTab(MainContainerMapActivity map, int tabId) {
        map.findViewById(tabId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return map.getSupportFragmentManager().findFragmentByTag("DETAIL_TABS").getView();
    }

    /**
     * Only the most recent load is kept, so each check must come straight after the click it is
     * about.
     */
    private static String lastUrl(WebView web) {
        return shadowOf(web).getLastLoadedUrl();
    }

    private static boolean checked(View panel, int id) {
        return ((CheckBox) panel.findViewById(id)).isChecked();
    }

    /**
     * Two layers are ticked, the panel is dismissed and then reopened: the tick state must outlive
     * the removed fragment, and unticking must send hideEvent with the same number that was used
     * to show the layer.
     */
    @Test
    public void eventLayersShowOnMapAndStayTickedWhenPanelReopens() {
        MainContainerMapActivity map = AppTestSupport.launchMap().get();
        WebView web = mapLoaded(map);

        View panel = openTab(map, R.id.rl_tabs_evenement);
        panel.findViewById(R.id.cb_e_accidents).performClick();
        // The test pins accidents to event 6 and roadworks to event 3 in the javascript calls.
        assertEquals("javascript:showEvent(6)", lastUrl(web));
        panel.findViewById(R.id.cb_e_travaux).performClick();
        assertEquals("javascript:showEvent(3)", lastUrl(web));

        // Tapping the transparent overlay removes the whole panel, and the removal is only visible
        // to findFragmentByTag after idling.
        map.findViewById(R.id.rl_transarent).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(map.getSupportFragmentManager().findFragmentByTag("DETAIL_TABS"));

        panel = openTab(map, R.id.rl_tabs_evenement);
        assertTrue(checked(panel, R.id.cb_e_accidents));
        assertTrue(checked(panel, R.id.cb_e_travaux));
        // Incidents was never ticked and stays unticked, so the state is kept per layer, not for
        // the panel as a whole.
        assertFalse(checked(panel, R.id.cb_e_incidents));
        panel.findViewById(R.id.cb_e_accidents).performClick();
        assertEquals("javascript:hideEvent(6)", lastUrl(web));
    }

    @Test
    public void webcamsTabAndWeatherMenuRowToggleTheirLayers() {
        MainContainerMapActivity map = AppTestSupport.launchMap().get();
        WebView web = mapLoaded(map);
        ImageView webcamIcon = map.findViewById(R.id.cb_tab_webcam);

        // The webcams tab toggles its layer directly without opening a panel, so the URL can be
        // read with no idling; each click also swaps the tab icon between the camera_active and
        // webcam drawables.
        map.findViewById(R.id.rl_tabs_webcams).performClick();
        assertEquals("javascript:showPI(6)", lastUrl(web));
        assertEquals(R.drawable.camera_active, shadowOf(webcamIcon.getDrawable()).getCreatedFromResId());
        map.findViewById(R.id.rl_tabs_webcams).performClick();
        assertEquals("javascript:hidePI(6)", lastUrl(web));
        assertEquals(R.drawable.webcam, shadowOf(webcamIcon.getDrawable()).getCreatedFromResId());

        ListView menu = map.findViewById(R.id.menu_items_list);
        // performItemClick needs a row view, so one is built from the adapter for position 6, and
        // that position is also passed as the id; the test pins row 6 as the weather toggle, with
        // show and hide alternating on repeated clicks.
        menu.performItemClick(menu.getAdapter().getView(6, null, menu), 6, 6);
        assertEquals("javascript:showWeather()", lastUrl(web));
        menu.performItemClick(menu.getAdapter().getView(6, null, menu), 6, 6);
        assertEquals("javascript:hideWeather()", lastUrl(web));
    }

    private static MainContainerMapActivity launchMapWithFix(double latitude, double longitude) {
        // The permission is granted before launch, so the activity starts with location already
        // allowed, unlike the tests that grant it afterwards through onRequestPermissionsResult.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        return fix(AppTestSupport.launchMap().get(), latitude, longitude);
    }

    private static MainContainerMapActivity fix(MainContainerMapActivity map, double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // Pushes a GPS fix through the shadow LocationManager, then idles so the listeners run;
        // the activity is returned so calls can be chained, as in sendJamReport(fix(map, ...)).
        shadowOf((LocationManager) map.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        return map;
    }

    private static List<String> reports() {
        List<String> reports = new ArrayList<String>();
        for (String request : AppTestSupport.backend().requests()) {
            // Keeps only report POSTs, in arrival order; callers take the size before acting and
            // then index from that point to reach the new request.
            if (request.startsWith("POST /callback/api/event/signaler")) {
                reports.add(request);
            }
        }
        return reports;
    }

    /** Sends a traffic-jam report from the signaler tab and returns the request that reached the backend. */
    private static String sendJamReport(MainContainerMapActivity map) {
        mapLoaded(map);
        // Counting before the send makes reports().get(before) this report even when earlier
        // reports were already recorded.
        int before = reports().size();
        View panel = openTab(map, R.id.rl_tabs_signaler);
        panel.findViewById(R.id.ll_signal_embouteillage).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Picking the jam row opens a separate SIGNALER fragment, whose choice label must show the
        // jam text before the send button is pressed.
        View signaler = map.getSupportFragmentManager().findFragmentByTag("SIGNALER").getView();
        assertEquals(map.getString(R.string.embouteillage_text), ((TextView) signaler.findViewById(R.id.tv_signaler_choice)).getText().toString());
        signaler.findViewById(R.id.btn_signaler_envoyer).performClick();
        View message = map.findViewById(R.id.rl_show_message_container);
        // The visible confirmation marks the end of the round trip; indexing reports() afterwards
        // relies on the POST already having been recorded by then.
        AppTestSupport.await(() -> message.getVisibility() == View.VISIBLE);
        return reports().get(before);
    }

    @Test
    public void sendingAReportPostsItsCodeAndPositionThenConfirms() {
        MainContainerMapActivity map = launchMapWithFix(33.5731, -7.5898);
        String report = sendJamReport(map);
        // The fix values appear verbatim in the request, so 33.5731 must show up as
        // latitude=33.5731, and any rounding or reformatting in the reporter would fail these
        // checks.
        assertTrue(report, report.contains("type=8"));
        assertTrue(report, report.contains("latitude=33.5731"));
        assertTrue(report, report.contains("longitude=-7.5898"));
        // A successful send also closes the panel.
        assertNull(map.getSupportFragmentManager().findFragmentByTag("DETAIL_TABS"));
        // Four seconds of looper time are enough for the confirmation to hide again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.INVISIBLE, map.findViewById(R.id.rl_show_message_container).getVisibility());

        // A fresh report screen left untouched sends its report once when the countdown runs out.
        int before = reports().size();
        // The police-check row is chosen and never sent by hand: after twelve seconds of looper
        // time the screen sends it by itself, exactly one new request with type=7.
        openTab(map, R.id.rl_tabs_signaler).findViewById(R.id.ll_signal_controle_police).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        AppTestSupport.await(() -> map.findViewById(R.id.rl_show_message_container).getVisibility() == View.VISIBLE);
        assertEquals(before + 1, reports().size());
        assertTrue(reports().get(before), reports().get(before).contains("type=7"));
    }

    @Test
    public void locationAllowedAtTheFirstStartGivesReportsTheirPosition() {
        MainContainerMapActivity map = AppTestSupport.launchMap().get();
        // Launching without the permission requests it with code 1; the grant is then delivered by
        // hand, 0 being PERMISSION_GRANTED, because Robolectric does not answer permission
        // requests by itself.
        assertEquals(1, shadowOf(map).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        map.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{0});
        String report = sendJamReport(fix(map, 34.0209, -6.8416));
        assertTrue(report, report.contains("latitude=34.0209") && report.contains("longitude=-6.8416"));
    }

    @Test
    public void locationAllowedFromTheMapPagePromptGivesReportsTheirPosition() {
        MainContainerMapActivity map = AppTestSupport.launchMap().get();
        WebView web = map.findViewById(R.id.wv_map);
        // The map page's geolocation prompt requests the permission with code 2331; its callback
        // is left empty because only the position carried by the later report is checked here.
        shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://www.roadinfo.example", (origin, allow, retain) -> { });
        assertEquals(2331, shadowOf(map).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The permissions passed back are the ones from that last request, and there are two grant
        // results because that request carries two permissions.
        map.onRequestPermissionsResult(2331, shadowOf(map).getLastRequestedPermission().requestedPermissions, new int[]{0, 0});
        String report = sendJamReport(fix(map, 35.7595, -5.834));
        assertTrue(report, report.contains("latitude=35.7595") && report.contains("longitude=-5.834"));
    }

    @Test
    public void aFailedReportStaysToBeSentAgainAndTheCountdownWaitsWhileTheAppIsLeft() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<MainContainerMapActivity> controller = AppTestSupport.launchMap();
        MainContainerMapActivity map = fix(controller.get(), 33.5731, -7.5898);
        mapLoaded(map);
        int before = reports().size();
        openTab(map, R.id.rl_tabs_signaler).findViewById(R.id.ll_signal_travaux).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View signaler = map.getSupportFragmentManager().findFragmentByTag("SIGNALER").getView();
        View send = signaler.findViewById(R.id.btn_signaler_envoyer);
        // An answer that is not JSON, then a server down: each send fails, and the screen stays to send again.
        try {
            // A garbled answer on the report path: the send button is disabled while the request
            // is out and enabled again once the spinner is gone.
            AppTestSupport.backend().setGarbled("POST /callback/api/event/signaler");
            send.performClick();
            assertFalse(send.isEnabled());
            AppTestSupport.await(() -> reporterSpinner(signaler) == View.GONE);
            assertTrue(send.isEnabled());
            // The second attempt is made with the server offline and must end the same way, with
            // the spinner gone and the button usable.
            AppTestSupport.backend().setGarbled(null);
            AppTestSupport.backend().setOffline(true);
            send.performClick();
            AppTestSupport.await(() -> reporterSpinner(signaler) == View.GONE && send.isEnabled());
        } finally {
            // Resets the backend even when an assertion fails, so later tests see a working
            // server.
            AppTestSupport.backend().setGarbled(null);
            AppTestSupport.backend().setOffline(false);
        }
        // The very same SIGNALER view is still shown, so a failed send keeps the screen rather
        // than closing it, and no confirmation appears.
        assertEquals(signaler, map.getSupportFragmentManager().findFragmentByTag("SIGNALER").getView());
        assertFalse(map.findViewById(R.id.rl_show_message_container).getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        // By this point exactly two report POSTs have been recorded from this screen.
        assertEquals(before + 2, reports().size());

        // Leaving the app stops the countdown; coming back starts it again, and it sends the report.
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        assertEquals(before + 2, reports().size());
        // After restart and resume the countdown runs again and sends a third report.
        controller.restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        AppTestSupport.await(() -> map.findViewById(R.id.rl_show_message_container).getVisibility() == View.VISIBLE);
        assertEquals(before + 3, reports().size());
    }

    /** The spinner PositionReporter.send() shows the moment a report goes out (the POST itself arrives later). */
    private static int reporterSpinner(View signaler) {
        return signaler.findViewById(R.id.pb_loading_signaler).getVisibility();
    }

    @Test
    public void droppedReportIsNeverSent() {
        MainContainerMapActivity map = launchMapWithFix(33.5731, -7.5898);
        mapLoaded(map);

        View panel = openTab(map, R.id.rl_tabs_signaler);
        panel.findViewById(R.id.ll_signal_accident).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View signaler = map.getSupportFragmentManager().findFragmentByTag("SIGNALER").getView();
        // Cancelling during the countdown must stop the automatic send: after twelve seconds the
        // SIGNALER fragment is gone, the first row of choices is shown again and the spinner never
        // appeared.
        signaler.findViewById(R.id.btn_signaler_annuler).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        assertNull(map.getSupportFragmentManager().findFragmentByTag("SIGNALER"));
        assertEquals(View.VISIBLE, panel.findViewById(R.id.ll_signal_first_line).getVisibility());
        assertEquals(View.GONE, reporterSpinner(signaler));

        // Closing the whole panel from the map's overlay during the countdown drops it too.
        panel.findViewById(R.id.ll_signal_travaux).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The signaler view is fetched again for this second report screen and kept after the
        // panel closes, so its spinner can still be checked.
        signaler = map.getSupportFragmentManager().findFragmentByTag("SIGNALER").getView();
        // An overlay tap during the countdown removes the whole panel and drops the pending
        // report.
        map.findViewById(R.id.rl_transarent).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        assertNull(map.getSupportFragmentManager().findFragmentByTag("DETAIL_TABS"));
        assertEquals(View.GONE, reporterSpinner(signaler));
    }
}
