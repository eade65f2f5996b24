/*
 * Drives the trip-preparation screen of the map activity under Robolectric: city picks, vehicle
 * class, route swap and the fuel-consumption step, checking both what the screen shows and the
 * toll requests the test backend records. Each test launches its own map activity, and openTrip
 * returns the root view that tap, pick and fuelCost then search by id. Toll requests are read back
 * from the backend's request log by prefix, so the assertions compare bare query strings. Answers
 * arrive asynchronously after a click, so checks wait through AppTestSupport.await or settle
 * before reading a field.
 */
package com.zenlenor.admtrafic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.zenlenor.admtrafic.activities.MainContainerMapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PrepareTripTest {
    /**
     * Prefix of a recorded toll request; tarifs strips it so that only the query string, e.g.
     * "categorie=1&start=...", is compared.
     */
    private static final String TARIF = "GET /peagetarif?";

    @Test
    public void tripFromCasablancaToRabatShowsTollPerClassRouteSwapAndFuelCost() {
        MainContainerMapActivity map = AppTestSupport.launchMap().get();
        View screen = openTrip(map);
        assertEquals("Préparer votre voyage", map.titleText.getText().toString());

        // Departure is picked before arrival; once both are set the screen asks for the toll, and
        // the wait polls the price field because the answer is shown later.
        pick(map, screen, R.id.tvfrom, R.id.mrecycler, "Casablanca");
        pick(map, screen, R.id.tvto, R.id.mrecycler2, "Rabat");
        AppTestSupport.await(() -> text(screen, R.id.tvPeagePrice).length() > 0);
        // With no class tapped the request carries categorie=1, then start and end names and their
        // lat,lng pairs in that same order.
        assertEquals("categorie=1&start=Casablanca&end=Rabat&startlatlng=33.5731,-7.5898&endlatlng=34.0209,-6.8416", lastTarif());
        // The two spaces in "43  DH" are part of the shown text, so the comparison is exact.
        assertEquals("43  DH", text(screen, R.id.tvPeagePrice));
        assertEquals("Via Rabat", text(screen, R.id.tvVia));
        assertEquals("Casablanca - Rabat", text(screen, R.id.tvRemarque));
        assertEquals("58 min", text(screen, R.id.tvRequiredTime));
        assertEquals("(106.5 km)", text(screen, R.id.tvkilometrage));
        assertEquals("http://roadinfo.example/itinerary/33.5731,-7.5898/34.0209,-6.8416",
                shadowOf((WebView) screen.findViewById(R.id.mWebView)).getLastLoadedUrl());

        // Choosing car3 resends the toll request with categorie=3; waiting for the price to
        // change, not for the request, makes sure the new answer is already on screen.
        tap(screen, R.id.car3);
        AppTestSupport.await(() -> !text(screen, R.id.tvPeagePrice).equals("43  DH"));
        assertEquals("categorie=3&start=Casablanca&end=Rabat&startlatlng=33.5731,-7.5898&endlatlng=34.0209,-6.8416", lastTarif());
        assertEquals("128  DH", text(screen, R.id.tvPeagePrice));

        // The swap of the two city fields is checked at once, but the new toll request and map
        // reload happen later, hence the wait on the last recorded query.
        tap(screen, R.id.btnSwitch);
        assertEquals("Rabat", text(screen, R.id.tvfrom));
        assertEquals("Casablanca", text(screen, R.id.tvto));
        AppTestSupport.await(() -> lastTarif().contains("start=Rabat&end=Casablanca"));
        // The map page is reloaded with the coordinates in the new order, departure first.
        assertEquals("http://roadinfo.example/itinerary/34.0209,-6.8416/33.5731,-7.5898",
                shadowOf((WebView) screen.findViewById(R.id.mWebView)).getLastLoadedUrl());

        tap(screen, R.id.btnConnecterVotreVoitureInformation);
        // Worked value: 106.5 km at 7 L/100 km is 7.455 L, times 10 DH is 74.55 DH; the 0.01
        // tolerance absorbs float rounding from parsing the shown text.
        float cost = fuelCost(map, screen, "7", "10 dh");
        assertEquals("7 L/100 km", text(screen, R.id.tvConsomationmoyennevalue));
        assertEquals("10.0 DH", text(screen, R.id.tvCarburantPriceValue));
        assertEquals(106.5 * 10 * 7 / 100, cost, 0.01);
    }

    /** A longer trip: hours and minutes, the km with decimals, and the cost at a half-dirham price chosen before the cities. */
    @Test
    public void longTripShowsHoursMinutesDecimalKmAndCostsAtTheHalfDirhamPriceChosenFirst() {
        MainContainerMapActivity map = AppTestSupport.launchMap().get();
        View screen = openTrip(map);
        // The price is chosen before any city, so the cost has to be worked out again once the
        // route arrives; the value returned here is not used.
        tap(screen, R.id.btnConnecterVotreVoitureStep1);
        fuelCost(map, screen, "6", "8.5 dh");
        assertEquals("8.5 DH", text(screen, R.id.tvCarburantPriceValue));
        pick(map, screen, R.id.tvfrom, R.id.mrecycler, "Casablanca");
        pick(map, screen, R.id.tvto, R.id.mrecycler2, "Tanger");
        AppTestSupport.await(() -> text(screen, R.id.tvRequiredTime).length() > 0);
        // Unlike the 58 min trip above, this duration is shown split into hours and minutes.
        assertEquals("3 h 18 min", text(screen, R.id.tvRequiredTime));
        assertEquals("(364.18 km)", text(screen, R.id.tvkilometrage));
        // Worked value: 364.18 km × 6 / 100 is 21.85 L, times 8.5 DH is about 185.73 DH.
        assertEquals(364.18 * 8.5 * 6 / 100, cost(screen), 0.01);
    }

    @Test
    public void switchingModifyingOrChoosingTheArrivalFirstAsksForTheCitiesAndSendsNothing() {
        MainContainerMapActivity map = AppTestSupport.launchMap().get();
        View screen = openTrip(map);
        // Toll request count before any tap; it is compared at the end to show that none of the
        // refused actions sent one.
        int before = tarifs().size();

        // With no cities chosen the swap shows the prompt toast instead of swapping.
        tap(screen, R.id.btnSwitch);
        assertEquals("Veuillez sélectionner la ville de départ et la ville d'arrivée", ShadowToast.getTextOfLatestToast());

        tap(screen, R.id.btnConnecterVotreVoitureStep1);
        tap(screen, R.id.btnConnecterVotreVoitureLLconso);
        // Clears earlier toasts so that the next assertion can only be satisfied by the
        // Information button's own toast.
        ShadowToast.reset();
        tap(screen, R.id.btnConnecterVotreVoitureInformation);
        assertEquals("Veuillez sélectionner la ville de départ et la ville d'arrivée", ShadowToast.getTextOfLatestToast());

        // Arrival alone gives the shorter message that asks only for the departure city.
        pick(map, screen, R.id.tvto, R.id.mrecycler2, "Rabat");
        assertEquals("Veuillez sélectionner la ville de départ", ShadowToast.getTextOfLatestToast());
        // Lets pending work run before recounting, so a late toll request would still be caught.
        AppTestSupport.settle(map);
        assertEquals(before, tarifs().size());
    }

    @Test
    public void aCityListAnswerThatIsNotJsonLeavesTheMapAndTripScreensWorking() {
        // The city list is answered with text that is not JSON; the finally block clears this so
        // it never outlives the test, even when an assertion fails.
        AppTestSupport.backend().setGarbled("GET /api/villes");
        try {
            // Count taken before launch so the wait below looks only at requests made by this
            // launch.
            int before = AppTestSupport.backend().requests().size();
            MainContainerMapActivity map = AppTestSupport.launchMap().get();
            AppTestSupport.await(() -> AppTestSupport.backend().requests().subList(before,
                    AppTestSupport.backend().requests().size()).contains("GET /api/villes"));
            AppTestSupport.settle(map);
            // Opening the trip screen after the bad answer must still work and show its title.
            openTrip(map);
            assertEquals("Préparer votre voyage", map.titleText.getText().toString());
        } finally {
            AppTestSupport.backend().setGarbled(null);
        }
    }

    /** The screen is rebuilt (the phone turned, say) while the route is asked for: the old screen is gone when it arrives. */
    @Test
    public void aRouteArrivingAfterItsScreenIsGoneIsDropped() {
        ActivityController<MainContainerMapActivity> controller = AppTestSupport.launchMap();
        MainContainerMapActivity map = controller.get();
        View screen = openTrip(map);
        final List<String> finished = new ArrayList<>();
        // Records the URL of every request the app-wide queue finishes; it is added before the
        // picks so the toll request is seen.
        ApplicationController.getInstance().getRequestQueue().addRequestFinishedListener(
                (RequestQueue.RequestFinishedListener<Object>) request -> finished.add(request.getUrl()));
        pick(map, screen, R.id.tvfrom, R.id.mrecycler, "Casablanca");
        pick(map, screen, R.id.tvto, R.id.mrecycler2, "Rabat");
        // Rebuilds the activity while the toll request is still pending, so its answer comes back
        // after the old screen has been destroyed.
        controller.recreate();
        AppTestSupport.await(() -> finished.toString().contains("/peagetarif?"));
    }

    /** Opens "Préparer votre voyage" from the side menu of the started map screen. */
    private static View openTrip(MainContainerMapActivity map) {
        // Side-menu row 1 is this screen.
        return AppTestSupport.openMenuRow(map, 1).getView();
    }

    /** Taps a view the screen shows. */
    private static void tap(View screen, int id) {
        View view = screen.findViewById(id);
        // A tap on a hidden view fails with the view's resource name instead of clicking something
        // the user could not reach.
        assertTrue(view.getResources().getResourceEntryName(id) + " shown", view.isShown());
        view.performClick();
    }

    /** Taps the city field and then the row holding the city in the list it opens. */
    private static void pick(MainContainerMapActivity map, View screen, int field, int list, String city) {
        tap(screen, field);
        // Lets the city list fill before its rows are scanned.
        AppTestSupport.settle(map);
        RecyclerView rows = screen.findViewById(list);
        // Only the rows currently laid out as children are scanned, so a city outside them is
        // reported as not listed.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (text(rows.getChildAt(i), R.id.mTextView).equals(city)) {
                rows.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError(city + " not listed");
    }

    /** In the open consumption step: chooses the two spinner rows, confirms, and returns the fuel cost shown. */
    private static float fuelCost(MainContainerMapActivity map, View screen, String consumption, String price) {
        // Settles first so that both spinners have their rows before they are searched.
        AppTestSupport.settle(map);
        choose((Spinner) screen.findViewById(R.id.spConsomationMoyenne), consumption);
        choose((Spinner) screen.findViewById(R.id.spPriceCarburant), price);
        // Lets the selections be delivered before the confirm button is tapped.
        AppTestSupport.settle(map);
        tap(screen, R.id.btnConnecterVotreVoitureLLconso);
        return cost(screen);
    }

    /** The fuel cost shown, "<number> DH" (0 while none is shown). */
    private static float cost(View screen) {
        String cost = text(screen, R.id.tvCarburantPrice);
        if (cost.isEmpty()) return 0;
        // The shown text must end in " DH"; for example "74.55 DH" parses to 74.55.
        assertEquals(" DH", cost.substring(cost.length() - 3));
        return Float.parseFloat(cost.substring(0, cost.length() - 3));
    }

    private static void choose(Spinner spinner, String row) {
        for (int i = 0; i < spinner.getCount(); i++) {
            // Rows are matched by their toString, e.g. "10 dh" as the spinner lists it, not the
            // "10.0 DH" the screen shows after confirming.
            if (spinner.getItemAtPosition(i).toString().equals(row)) {
                spinner.setSelection(i);
                return;
            }
        }
        throw new AssertionError(row + " not listed");
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static List<String> tarifs() {
        List<String> out = new ArrayList<>();
        for (String request : AppTestSupport.backend().requests()) {
            // "GET /peagetarif?categorie=1&..." is kept as "categorie=1&...".
            if (request.startsWith(TARIF)) out.add(request.substring(TARIF.length()));
        }
        return out;
    }

    private static String lastTarif() {
        List<String> all = tarifs();
        // Gives "" when no toll request has been recorded, so contains() in a wait simply keeps
        // waiting.
        return all.isEmpty() ? "" : all.get(all.size() - 1);
    }

}
