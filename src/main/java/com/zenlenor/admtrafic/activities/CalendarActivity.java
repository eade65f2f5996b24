/*
 * Date picker shown as a full-screen activity with a transparent background. It lets the user
 * choose a day from today up to a maximum date passed in the intent. onCreate reads the "date"
 * extra, which is the maximum, and the optional "old_date" extra, which is the preselected day,
 * both as dd-MM-yyyy. It then calls setupCalendar, which styles the calendar, greys out days
 * outside the range and wires the header arrows. A valid pick is sent to the static dateListener
 * and closes the activity. An out-of-range pick resets the selection to now.
 */
package com.zenlenor.admtrafic.activities;

import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenlenor.admtrafic.R;
import com.zenlenor.admtrafic.utils.AppUtils;
import com.zenlenor.admtrafic.utils.LocaleHelper;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.format.TitleFormatter;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.CalendarMode;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;

import java.text.DateFormat;
import java.text.Format;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class CalendarActivity extends AppCompatActivity {

    @BindView(R.id.tvMonth)
    TextView tvMonth;
    @BindView(R.id.tvYear)
    TextView tvYear;
    @BindView(R.id.headerCalendar)
    LinearLayout headerCalendar;
    @BindView(R.id.ivPrevMonth)
    ImageView ivPrevMonth;
    @BindView(R.id.ivNextMonth)
    ImageView ivNextMonth;
    @BindView(R.id.headerCalendarContainer)
    RelativeLayout headerCalendarContainer;
    @BindView(R.id.calendarView)
    MaterialCalendarView calendarView;
    @BindView(R.id.calendarContainer)
    RelativeLayout calendarContainer;
    /**
     * All of these use the locale of the current resources configuration, so month names follow
     * the app language.
     */
    SimpleDateFormat monthFormat,yearFormat,dateFormat;
    Format monthNameFormat;
    /**
     * Static, so the caller sets it before launching this activity. It is never cleared here, and
     * a null listener just skips the callback.
     */
    public static DateSelectionListener dateListener;
    /**
     * today only feeds the first header text. maxDate is the last allowed day, parsed from the
     * "date" extra.
     */
    private Date today,maxDate;
    private Date selectedDate;
    /**
     * Set to the current moment in setupCalendar and used as the lower bound for greying.
     */
    Date minDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);
        // The locale is set before the date formats are built, so the formats pick up the chosen
        // language.
        LocaleHelper.setLocale(this, AppUtils.getCurrentLanguage());
        // Views must be bound before the header texts below are set.
        ButterKnife.bind(this);
        initDateFormats();
        this.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        today = new Date();

        tvMonth.setText(monthFormat.format(today));
        tvYear.setText(yearFormat.format(today));

        Bundle extras = getIntent().getExtras();
        String date = extras.getString("date");
        String old_date = extras.getString("old_date");

        // If parsing fails, the trace is printed and the field stays unset. A null selectedDate
        // then falls back to today in setupCalendar.
        try {
           maxDate = dateFormat.parse(date);
            if (old_date != null){
                selectedDate = dateFormat.parse(old_date);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        setupCalendar();
    }

    private void initDateFormats(){
        monthFormat = new SimpleDateFormat("MMMM",getResources().getConfiguration().locale);
        yearFormat = new SimpleDateFormat("yyyy",getResources().getConfiguration().locale);
        dateFormat = new SimpleDateFormat("dd-MM-yyyy", getResources().getConfiguration().locale);
        monthNameFormat = new SimpleDateFormat("MMMM",getResources().getConfiguration().locale);
    }

    void setupCalendar(){
        Typeface calTypeface = Typeface.createFromAsset(getAssets(),"fonts/DroidKufi-Regular.ttf");

        calendarView.setTopbarVisible(false);
        MaterialCalendarView.StateBuilder builder = calendarView.state().edit();
        // 2 is java.util.Calendar.MONDAY, so weeks start on Monday.
        builder.setFirstDayOfWeek(2);
        builder.setCalendarDisplayMode(CalendarMode.MONTHS);
        builder.commit();

        calendarView.setTitleFormatter(new TitleFormatter() {
            @Override
            public CharSequence format(CalendarDay day) {
                // The newlines put month and year on separate lines of the title.
                DateFormat dateFormat = new SimpleDateFormat("\nMMMM\nyyyy\n", CalendarActivity.this.getResources().getConfiguration().locale);
                return dateFormat.format(day.getDate());
            }
        });

        if(selectedDate != null)
            calendarView.setSelectedDate(selectedDate);
        else
            calendarView.setSelectedDate(new Date());

        tvMonth.setTypeface(calTypeface);
        tvYear.setTypeface(calTypeface);

        minDate = new Date();

        // greys out the days outside [today, maxDate]
        calendarView.addDecorator(new DayViewDecorator() {
            @Override
            public void decorate(DayViewFacade facade) {
                facade.addSpan(new ForegroundColorSpan(android.graphics.Color.GRAY));
            }

            @Override
            public boolean shouldDecorate(CalendarDay day) {
                // Days are compared as whole calendar days, so today itself is not greyed even
                // though minDate holds the current time.
                return day.isBefore(com.prolificinteractive.materialcalendarview.CalendarDay.from(minDate)) || day.isAfter(com.prolificinteractive.materialcalendarview.CalendarDay.from(maxDate));
            }
        });

        calendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {

                // diff is the tapped day's midnight minus now, and dif_date is maxDate minus the
                // tapped day.
                long diff = date.getDate().getTime() - new Date().getTime();
                long dif_date = maxDate.getTime() - date.getDate().getTime();


                // TimeUnit.DAYS.convert truncates toward zero. Tapping today at 00:00 when it is
                // 14:00 gives -14h, which becomes 0 days and is accepted. Tapping yesterday gives
                // -38h, which becomes -1 and is rejected. A day after maxDate gives -24h, which
                // becomes -1 and is rejected.
                if (TimeUnit.DAYS.convert(dif_date, TimeUnit.MILLISECONDS) < 0 || TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS) < 0){
                    calendarView.setSelectedDate(new Date());

                    // The header shows the tapped day's month, not the reset selection's.
                    tvMonth.setText(monthNameFormat.format(date.getDate()));
                    tvYear.setText(yearFormat.format(date.getDate()));
                }

                else {
                    if (dateListener != null){
                        dateListener.onDateSelected(date.getDate());
                    }

                    // The activity closes only after a valid selection has been reported.
                    finish();
                }
            }
        });

        calendarView.setOnMonthChangedListener(new OnMonthChangedListener() {
            @Override
            public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
                tvMonth.setText(monthFormat.format(date.getDate()));
                tvYear.setText(yearFormat.format(date.getDate()));

            }
        });

        // For French, the arrow images are swapped for the prev_date and next_date drawables.
        if (AppUtils.getCurrentLanguage().equalsIgnoreCase("fr")){
            ivPrevMonth.setImageResource(R.drawable.prev_date);
            ivNextMonth.setImageResource(R.drawable.next_date);
        }

        ivNextMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarView.goToNext();
            }
        });

        ivPrevMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarView.goToPrevious();
            }
        });
    }
}
