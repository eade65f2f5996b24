package com.zenlenor.admtrafic.activities;

import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.d_2;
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
import com.prolificinteractive.materialcalendarview.b0.g;
import com.prolificinteractive.materialcalendarview.b_2;
import com.prolificinteractive.materialcalendarview.c_2;
import com.prolificinteractive.materialcalendarview.j;
import com.prolificinteractive.materialcalendarview.k;
import com.prolificinteractive.materialcalendarview.p;
import com.prolificinteractive.materialcalendarview.q;

import java.text.DateFormat;
import java.text.Format;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Lets the user pick a day from today up to the day in the 'date' extra. The pick goes to
 * dateListener and the screen closes.
 */
public class CalendarActivity extends d_2 {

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
    SimpleDateFormat monthFormat,yearFormat,dateFormat;
    Format monthNameFormat;
    /**
     * Static, so the caller sets it before starting this activity. When it is null, a valid pick
     * just closes the screen.
     */
    public static DateSelectionListener dateListener;
    private Date today,maxDate;
    private Date selectedDate;
    Date minDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);
        // The locale is set before initDateFormats, which reads the configuration locale for every
        // format.
        LocaleHelper.setLocale(this, AppUtils.getCurrentLanguage());
        ButterKnife.bind(this);
        initDateFormats();
        this.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        today = new Date();

        tvMonth.setText(monthFormat.format(today));
        tvYear.setText(yearFormat.format(today));

        // The 'date' extra is required as dd-MM-yyyy and sets the last selectable day. 'old_date'
        // is optional and preselects a day.
        Bundle extras = getIntent().getExtras();
        String date = extras.getString("date");
        String old_date = extras.getString("old_date");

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
        MaterialCalendarView.h builder = calendarView.i().a();
        builder.a(2);
        builder.a(c_2.MONTHS);
        builder.a();

        calendarView.setTitleFormatter(new g() {
            @Override
            public CharSequence a(b_2 day) {
                // The newlines put month and year on separate title lines.
                DateFormat dateFormat = new SimpleDateFormat("\nMMMM\nyyyy\n", CalendarActivity.this.getResources().getConfiguration().locale);
                String r = dateFormat.format(day.b());
                return r;
            }
        });

        // Without an old date, today is preselected.
        if(selectedDate != null)
            calendarView.setSelectedDate(selectedDate);
        else
            calendarView.setSelectedDate(new Date());

        tvMonth.setTypeface(calTypeface);
        tvYear.setTypeface(calTypeface);

        // Includes the current time of day, not midnight.
        minDate = new Date();

        int min = android.graphics.Color.GRAY;
        // greys out the days outside [today, maxDate]
        calendarView.a(new j() {
            @Override
            public void a(k facade) {
                facade.a(new ForegroundColorSpan(min));
            }

            @Override
            public boolean a(b_2 day) {
                return day.b(com.prolificinteractive.materialcalendarview.b_2.a(minDate)) || day.a(com.prolificinteractive.materialcalendarview.b_2.a(maxDate));
            }
        });

        calendarView.setOnDateChangedListener(new p() {
            @Override
            public void a(MaterialCalendarView widget, b_2 date, boolean selected) {

                // DAYS.convert truncates toward zero. A diff of -15 hours (-54,000,000 ms) gives 0
                // and passes. Only a full day or more before now gives a negative count.
                long diff = date.b().getTime() - new Date().getTime();
                long dif_date = maxDate.getTime() - date.b().getTime();


                // Out of range: today is reselected, the header shows the tapped month, and the
                // screen stays open.
                if (TimeUnit.DAYS.convert(dif_date, TimeUnit.MILLISECONDS) < 0 || TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS) < 0){
                    calendarView.setSelectedDate(new Date());

                    tvMonth.setText(monthNameFormat.format(date.b()));
                    tvYear.setText(yearFormat.format(date.b()));
                }

                else {
                    if (dateListener != null){
                        dateListener.onDateSelected(date.b());
                    }

                    // Closes even when no listener is set.
                    finish();
                }
            }
        });

        calendarView.setOnMonthChangedListener(new q() {
            @Override
            public void a(MaterialCalendarView widget, b_2 date) {
                tvMonth.setText(monthFormat.format(date.b()));
                tvYear.setText(yearFormat.format(date.b()));

            }
        });

        // Only French swaps in these arrow images; other languages keep the layout's own.
        if (AppUtils.getCurrentLanguage().equalsIgnoreCase("fr")){
            ivPrevMonth.setImageResource(R.drawable.prev_date);
            ivNextMonth.setImageResource(R.drawable.next_date);
        }

        ivNextMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarView.e();
            }
        });

        ivPrevMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarView.f();
            }
        });
    }
}
