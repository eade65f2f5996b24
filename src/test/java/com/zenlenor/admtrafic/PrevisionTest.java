/*
 * Tests the traffic-forecast screen opened from side-menu row 3: its entry and exit bar charts,
 * the station list, and the calendar activity that picks the day, plus
 * PrevisionFragment.onGraphSaved and CalendarActivity driven directly. Request URLs and intent
 * extras use the day-month-year query format, while the screen shows the full French date; both
 * formatters are fields so that every test uses the same patterns. Backend hold, release and
 * setGarbled are used to hold answers back or spoil them, and each is undone in a finally block.
 * The helpers below read the backend's request log, the progress of each bar, and the calendar's
 * day cells found by walking its view tree.
 */
package com.zenlenor.admtrafic;

import static com.zenlenor.admtrafic.AppTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.LayerDrawable;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.zenlenor.admtrafic.activities.CalendarActivity;
import com.zenlenor.admtrafic.activities.MainContainerMapActivity;
import com.zenlenor.admtrafic.fragments.PrevisionFragment;
import com.zenlenor.admtrafic.model.graph.GraphResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class PrevisionTest {
    /**
     * Day-month-year as the forecast request and the calendar extras carry it.
     */
    private final SimpleDateFormat query = new SimpleDateFormat("dd-MM-yyyy", Locale.ROOT);
    /**
     * French locale so that day and month names match the screen's text.
     */
    private final SimpleDateFormat full = new SimpleDateFormat("EEEE d MMMM yyyy", Locale.FRENCH);

    @Test
    public void forecastFollowsChosenStationAndPickedDay() {
        MainContainerMapActivity map = AppTestSupport.launchMap().get();
        View view = AppTestSupport.openMenuRow(map, 3).getView();
        ViewGroup entree = view.findViewById(R.id.chartEntree);
        // The charts fill asynchronously; the default bars are read only once the entry chart has
        // rows.
        await(() -> entree.getChildCount() > 0);
        TextView station = view.findViewById(R.id.tv_gare);
        TextView date = view.findViewById(R.id.tvDate);
        assertEquals("Bouskoura", station.getText().toString());
        assertEquals(full.format(new Date()), date.getText().toString());
        List<Integer> defaultBars = bars(entree);
        assertEquals(8, defaultBars.size());
        int total = 0;
        for (int p : defaultBars) total += p;
        // Each bar is a percent rounded down (see the header test: 119 of 120 gives 99), so eight
        // bars lose less than 8 in total and the sum stays above 92.
        assertTrue("bars are percents of the day's total: " + defaultBars, total > 92 && total <= 100);
        assertEquals(8, bars(view.findViewById(R.id.chartSortie)).size());

        view.findViewById(R.id.btnSelectGare).performClick();
        // Lets the station list be laid out so its rows have view holders.
        frames();
        RecyclerView list = view.findViewById(R.id.mrecycler);
        row(list, 1).findViewById(R.id.mTextView).performClick();
        String today = query.format(new Date());
        // Choosing row 1 requests the forecast for today's date with station code BRC.
        await(() -> AppTestSupport.backend().requests().toString().contains("/api/prevision?date=" + today + "&gare=BRC"));
        await(() -> !bars(entree).equals(defaultBars));
        assertEquals("Berrechid", station.getText().toString());
        // The list container is hidden once a station is picked.
        assertEquals(View.GONE, view.findViewById(R.id.listContainer).getVisibility());
        view.findViewById(R.id.btnSelectGare).performClick();
        frames();
        // Reopening the list shows the radio button of the chosen row checked and the default row
        // unchecked.
        assertFalse(((RadioButton) row(list, 0).findViewById(R.id.mRadioButton)).isChecked());
        assertTrue(((RadioButton) row(list, 1).findViewById(R.id.mRadioButton)).isChecked());
        view.findViewById(R.id.popupBackButton).performClick();

        Calendar twoDays = Calendar.getInstance();
        twoDays.add(Calendar.DAY_OF_MONTH, 2);
        // pastLast is one day beyond the last selectable day, which is today plus 7.
        Calendar pastLast = Calendar.getInstance();
        pastLast.add(Calendar.DAY_OF_MONTH, 8);
        Calendar last = Calendar.getInstance();
        last.add(Calendar.DAY_OF_MONTH, 7);
        CalendarActivity calendar = openCalendar(map, view);
        // The calendar is started with the last selectable day in "date" and the currently shown
        // day in "old_date".
        assertEquals(query.format(last.getTime()), calendar.getIntent().getStringExtra("date"));
        assertEquals(today, calendar.getIntent().getStringExtra("old_date"));
        TextView month = calendar.findViewById(R.id.tvMonth);
        SimpleDateFormat monthName = new SimpleDateFormat("MMMM", Locale.FRENCH);
        Calendar next = Calendar.getInstance();
        next.add(Calendar.MONTH, 1);
        // Month navigation: next shows the following month's French name, previous returns to the
        // current one.
        calendar.findViewById(R.id.ivNextMonth).performClick();
        frames();
        assertEquals(monthName.format(next.getTime()), month.getText().toString());
        calendar.findViewById(R.id.ivPrevMonth).performClick();
        frames();
        assertEquals(monthName.format(new Date()), month.getText().toString());
        // A day within range closes the calendar and asks again for that day, keeping station BRC.
        day(calendar, twoDays.getTime()).performClick();
        assertTrue(calendar.isFinishing());
        await(() -> AppTestSupport.backend().requests().toString().contains("/api/prevision?date=" + query.format(twoDays.getTime()) + "&gare=BRC"));
        assertEquals(full.format(twoDays.getTime()), date.getText().toString());

        // Forecast request count before an out-of-range pick, to show that it sends nothing.
        int asked = forecasts();
        calendar = openCalendar(map, view);
        day(calendar, pastLast.getTime()).performClick();
        frames();
        // The day past the range is ignored: the calendar stays open and no request is added.
        assertFalse(calendar.isFinishing());
        assertEquals(asked, forecasts());
    }

    @Test
    public void aTrafficAnswerThatIsNotJsonStopsTheChartSpinners() {
        MainContainerMapActivity map = AppTestSupport.launchMap().get();
        // Set after the map is launched, so only requests made from here on get the non-JSON
        // answer.
        AppTestSupport.backend().setGarbled("GET /api/peages");
        try {
            View view = AppTestSupport.openMenuRow(map, 3).getView();
            // Both chart loaders must end hidden even though the answer could not be read, and no
            // bars are drawn.
            await(() -> view.findViewById(R.id.chartEntreeLoader).getVisibility() == View.GONE
                    && view.findViewById(R.id.chartSortieLoader).getVisibility() == View.GONE);
            assertEquals(0, ((ViewGroup) view.findViewById(R.id.chartEntree)).getChildCount());
        } finally {
            AppTestSupport.backend().setGarbled(null);
        }
    }

    @Test
    public void aSecondForecastScreenOpenedWhileTheFirstLoadsLeavesTheFirstItsCharts() {
        MainContainerMapActivity map = AppTestSupport.launchMap().get();
        View first;
        View second;
        // Answers are held until release, so both screens' requests are pending at the same time;
        // each must still end with its own eight rows.
        AppTestSupport.backend().hold("GET /api/peages");
        try {
            first = AppTestSupport.openMenuRow(map, 3).getView();
            second = AppTestSupport.openMenuRow(map, 3).getView();
        } finally {
            AppTestSupport.backend().release();
        }
        for (View view : new View[]{first, second}) {
            await(() -> ((ViewGroup) view.findViewById(R.id.chartEntree)).getChildCount() == 8);
            assertEquals("Bouskoura", ((TextView) view.findViewById(R.id.tv_gare)).getText().toString());
        }
    }

    @Test
    public void barIsPercentOfHeaderTotalColouredFromAnswer() {
        MainContainerMapActivity map = AppTestSupport.launchMap().get();
        PrevisionFragment fragment = new PrevisionFragment();
        map.getSupportFragmentManager().beginTransaction().add(R.id.container_t, fragment).commitNow();
        // Worked values: entry total 120 gives 30→25, 119→99 (99.17 rounded down) and 1→0 (0.83);
        // exit total 90 gives 90→100. Colour names with spaces, capitals or French words map to
        // yellow, green and red.
        fragment.onGraphSaved(new Gson().fromJson("{header:{max_graph_entree:120,max_graph_sortie:90},response:{"
                + "entree:[{name:'a',y:30,color:' Orange'},{name:'b',y:119,color:'GREEN'},{name:'c',y:1,color:'rouge'}],"
                + "sortie:[{name:'a',y:90,color:'red'}]}}", GraphResponse.class), "");
        ViewGroup entree = fragment.getView().findViewById(R.id.chartEntree);
        assertEquals(Arrays.asList(25, 99, 0), bars(entree));
        assertEquals(Arrays.asList(100), bars(fragment.getView().findViewById(R.id.chartSortie)));
        int[] colours = {R.color.chart_yellow, R.color.chart_green, R.color.chart_red};
        for (int i = 0; i < 3; i++) {
            // The colour is checked on layer 1 of the bar's layered progress drawable, tinted with
            // SRC_IN.
            ProgressBar bar = entree.getChildAt(i).findViewById(R.id.mprogress);
            assertEquals(new PorterDuffColorFilter(map.getResources().getColor(colours[i]), PorterDuff.Mode.SRC_IN),
                    ((LayerDrawable) bar.getProgressDrawable()).getDrawable(1).getColorFilter());
        }
    }

    @Test
    public void calendarAcceptsTodayToLastDateOnly() {
        List<Date> picked = new ArrayList<>();
        // Static listener: every date the calendar accepts is appended to picked, in order.
        CalendarActivity.dateListener = picked::add;
        Calendar last = Calendar.getInstance();
        last.add(Calendar.DAY_OF_MONTH, 7);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        Calendar pastLast = (Calendar) last.clone();
        pastLast.add(Calendar.DAY_OF_MONTH, 1);
        // The last selectable day is today plus 7, and the current day is today.
        Intent intent = new Intent().putExtra("date", query.format(last.getTime())).putExtra("old_date", query.format(new Date()));

        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class, intent).setup().get();
        frames();
        // Days outside today through the last day are greyed; both ends of the range are not.
        assertTrue(greyed(day(calendar, yesterday.getTime())));
        assertTrue(greyed(day(calendar, pastLast.getTime())));
        assertFalse(greyed(day(calendar, new Date())));
        assertFalse(greyed(day(calendar, last.getTime())));
        // A greyed day does not close the calendar; today does.
        day(calendar, yesterday.getTime()).performClick();
        assertFalse(calendar.isFinishing());
        day(calendar, new Date()).performClick();
        assertTrue(calendar.isFinishing());

        // A fresh activity, since the first one is finishing; picking the last day is accepted
        // too.
        calendar = Robolectric.buildActivity(CalendarActivity.class, intent).setup().get();
        frames();
        day(calendar, last.getTime()).performClick();
        assertTrue(calendar.isFinishing());
        // Compared as CalendarDay so that the time of day is ignored.
        assertEquals(Arrays.asList(CalendarDay.from(new Date()), CalendarDay.from(last)),
                Arrays.asList(CalendarDay.from(picked.get(0)), CalendarDay.from(picked.get(1))));
    }

    private CalendarActivity openCalendar(MainContainerMapActivity map, View prevision) {
        prevision.findViewById(R.id.BtnSelectDate).performClick();
        // The intent the forecast screen started is taken and built into a real activity by hand.
        Intent intent = shadowOf(map).getNextStartedActivity();
        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class, intent).setup().get();
        frames();
        return calendar;
    }


    private static View row(RecyclerView list, int position) {
        // Works only for positions that are bound to a view holder; any other position gives null
        // here.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void frames() {
        // Runs main-looper tasks due within the next second, so delayed posts and layout happen
        // before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static int forecasts() {
        int n = 0;
        for (String r : AppTestSupport.backend().requests()) {
            // Counts every logged request whose text contains the forecast path.
            if (r.contains("/api/prevision")) n++;
        }
        return n;
    }

    private static List<Integer> bars(ViewGroup chart) {
        List<Integer> out = new ArrayList<>();
        for (int i = 0; i < chart.getChildCount(); i++) {
            out.add(((ProgressBar) chart.getChildAt(i).findViewById(R.id.mprogress)).getProgress());
        }
        return out;
    }

    private static boolean greyed(TextView day) {
        CharSequence text = day.getText();
        // A day counts as greyed when its text carries any ForegroundColorSpan; plain text means
        // the default colour.
        return text instanceof Spanned && ((Spanned) text).getSpans(0, text.length(), ForegroundColorSpan.class).length > 0;
    }

    /** The calendar's shown cell for that day (DayView is package-private in the library). */
    private static TextView day(CalendarActivity calendar, Date date) {
        // Breadth-first walk of the views under the calendar, starting from its root.
        List<View> views = new ArrayList<>();
        views.add(calendar.findViewById(R.id.calendarView));
        while (!views.isEmpty()) {
            View v = views.remove(0);
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views.add(((ViewGroup) v).getChildAt(i));
            } else if (v.getClass().getSimpleName().equals("DayView") && v.getVisibility() == View.VISIBLE) {
                try {
                    java.lang.reflect.Method getDate = v.getClass().getMethod("getDate");
                    // The class is not public, so the method is made accessible before being
                    // invoked.
                    getDate.setAccessible(true);
                    if (CalendarDay.from(date).equals(getDate.invoke(v))) return (TextView) v;
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
            }
        }
        // Reached when no visible cell holds that day, e.g. one not on the shown month page.
        throw new AssertionError("no day cell for " + date);
    }
}
