/*
 * Shows a traffic forecast as two bar charts, one for entries and one for exits, for a chosen
 * station and date. When the view is created, a TrafficLoader is started on the peages URL. Its
 * onTrafficData callback stores the response in prevision, draws both charts, picks the station
 * flagged as default and wires the station-list button. Picking a station (onIndexChanged) or a
 * date (onDateSelected, reached through the static CalendarActivity.dateListener set in onCreate)
 * starts a GraphLoader on the forecast URL, and onGraphSaved redraws the charts. Both handlers
 * read prevision, so they depend on the first load having arrived.
 */
package com.zenlenor.admtrafic.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlenor.admtrafic.R;
import com.zenlenor.admtrafic.activities.CalendarActivity;
import com.zenlenor.admtrafic.activities.DateSelectionListener;
import com.zenlenor.admtrafic.activities.MainContainerMapActivity;
import com.zenlenor.admtrafic.adapter.GaresAdapter;
import com.zenlenor.admtrafic.model.graph.GraphResponse;
import com.zenlenor.admtrafic.model.graph.Station;
import com.zenlenor.admtrafic.request.GraphLoader;
import com.zenlenor.admtrafic.request.TrafficLoader;
import com.zenlenor.admtrafic.utils.ApiUrls;
import com.zenlenor.admtrafic.utils.AppUtils;
import com.zenlenor.admtrafic.utils.LocaleHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * The fragment is the callback target for both loaders and for the calendar screen, and it is
 * passed as the listener to GaresAdapter.
 */
public class PrevisionFragment extends android.support.v4.app.Fragment implements DateSelectionListener, MarkerListener, TrafficLoader.TrafficListener, IndexListener, GraphLoader.GraphSaveListener {
    TextView stationText, prevText, entreText, sortieText, riskLowText, riskMediumText, riskHighText;
    ImageView popupBackButton;
    LinearLayout chartEntree, chartSortie;
    ImageView btnSelectDate, btnSelectGare;
    TextView dateText, titleText, textPrev;
    RelativeLayout listContainer, mainContainer,container2,container3;
    ProgressBar chartEntreeLoader, chartSortieLoader;
    GraphLoader previsionTask;
    /**
     * Starts at the moment the fragment is constructed, so a forecast request made before any date
     * is picked uses today.
     */
    Date selectedDate = new Date();
    /**
     * Both formats give a two-digit day, a two-digit month and a four-digit year joined by
     * hyphens. displayFormat formats the request date and the "old_date" extra. parseFormat only
     * parses the header's max date, and the parsed value is not kept.
     */
    SimpleDateFormat parseFormat = new SimpleDateFormat("dd-MM-yyyy");
    SimpleDateFormat displayFormat = new SimpleDateFormat("dd-MM-yyyy");
    private Context context;
    /**
     * Null until onTrafficData runs. The station list and the header max date are read from here.
     */
    private GraphResponse prevision;
    private Station selectedGare;
    RecyclerView recyclerView;
    GaresAdapter garesAdapter;


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        showHeader();
        return layoutInflater.inflate(R.layout.fragment_prevision_trafic, viewGroup, false);
    }

    @Override
    public void onIndexChanged(int index) {
        Station gare = prevision.getResponse().getStations().get(index);
        stationText.setText(gare.getNom());
        selectedGare = gare;
        Station tmp;
        for (int i = 0; i < prevision.getResponse().getStations().size(); i++) {
            tmp = prevision.getResponse().getStations().get(i);
            if (i == index) {
                tmp.setDefaultSelected("true");
                selectedGare = prevision.getResponse().getStations().get(i);
                // onGareSelected has an empty body in this class.
                onGareSelected(selectedGare);
            } else {
                tmp.setDefaultSelected("false");

            }
        }



        garesAdapter.notifyDataSetChanged();


        // Hides the list and restores the main panel; the btnSelectGare listener in onTrafficData
        // slides the list back up to translation 0.
        listContainer.animate().translationY(listContainer.getHeight()).start();
        listContainer.setVisibility(View.GONE);
        mainContainer.setVisibility(View.VISIBLE);


        // A request is built only when a station is set; otherwise the method returns without
        // loading. The station code and the date are sent with the date formatted as dd-MM-yyyy.
        if(selectedGare != null && selectedDate != null){
            SimpleDateFormat parseFormat = new SimpleDateFormat("dd-MM-yyyy");
            previsionTask =  new GraphLoader(getActivity(), ApiUrls.getPrevisionUrl(), this, parseFormat.format(selectedDate), selectedGare.getCode());
        }
        else if(selectedGare != null){
            SimpleDateFormat parseFormat = new SimpleDateFormat("dd-MM-yyyy");
            previsionTask =  new GraphLoader(getActivity(), ApiUrls.getPrevisionUrl(), this, parseFormat.format(selectedDate), selectedGare.getCode());
        }
        else{
            return;
        }
        // The result arrives in onGraphSaved, which redraws both charts.
        previsionTask.loadGraph();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Typeface type = Typeface.createFromAsset(getActivity().getAssets(), "fonts/DroidKufi-Regular.ttf");
        Typeface boldType = Typeface.createFromAsset(getActivity().getAssets(), "fonts/DroidKufi-Bold.ttf");
        stationText = (TextView) view.findViewById(R.id.tv_gare);
        prevText = (TextView) view.findViewById(R.id.prev);
        entreText = (TextView) view.findViewById(R.id.entre);
        sortieText = (TextView) view.findViewById(R.id.sortie);
        riskLowText = (TextView) view.findViewById(R.id.risque_faible);
        riskMediumText = (TextView) view.findViewById(R.id.risque_moyen);
        riskHighText = (TextView) view.findViewById(R.id.risque_eleve);
        popupBackButton = (ImageView) view.findViewById(R.id.popupBackButton);
        chartEntree = (LinearLayout) view.findViewById(R.id.chartEntree);
        chartSortie = (LinearLayout) view.findViewById(R.id.chartSortie);
        btnSelectGare = (ImageView) view.findViewById(R.id.btnSelectGare);
        dateText = (TextView) view.findViewById(R.id.tvDate);
        titleText = (TextView) view.findViewById(R.id.tv_title_prev);
        textPrev = (TextView) view.findViewById(R.id.tv_text_prev);
        prevText.setTypeface(type);
        textPrev.setTypeface(type);
        riskHighText.setTypeface(type);
        riskMediumText.setTypeface(type);
        riskLowText.setTypeface(type);
        titleText.setTypeface(boldType);
        stationText.setTypeface(boldType);
        sortieText.setTypeface(boldType);
        entreText.setTypeface(boldType);

        btnSelectDate = (ImageView) view.findViewById(R.id.BtnSelectDate);
        LinearLayout cle = (LinearLayout) view.findViewById(R.id.container5);
        LinearLayout cle1 = (LinearLayout) view.findViewById(R.id.cle1);
        LinearLayout cle2 = (LinearLayout) view.findViewById(R.id.cle2);
        LinearLayout cle3 = (LinearLayout) view.findViewById(R.id.cle3);
        LinearLayout clechart = (LinearLayout) view.findViewById(R.id.clechart);
        RelativeLayout mheader2 = (RelativeLayout) view.findViewById(R.id.mheader2);
        listContainer = (RelativeLayout) view.findViewById(R.id.listContainer);
        mainContainer = (RelativeLayout) view.findViewById(R.id.mainContainer);
        container2 = (RelativeLayout) view.findViewById(R.id.container2);
        container3 = (RelativeLayout) view.findViewById(R.id.container3);
        ImageView backButton = (ImageView) view.findViewById(R.id.backButton);
        TextView actionBartitle = (TextView) view.findViewById(R.id.actonBartitle);
        recyclerView = (RecyclerView) view.findViewById(R.id.mrecycler);
        chartEntreeLoader = (ProgressBar) view.findViewById(R.id.chartEntreeLoader);
        chartSortieLoader = (ProgressBar) view.findViewById(R.id.chartSortieLoader);
        // The result comes back through onTrafficData, or through onTrafficError on failure.
        TrafficLoader trafficLoader = new TrafficLoader(getActivity(), ApiUrls.getPeagesUrl(), this);
        trafficLoader.load();
        // Runs only when a response is already held, for example when the view is recreated on the
        // same fragment instance.
        if (prevision != null)
            try {
                parseFormat.parse(prevision.getHeader().getDateMax());
            } catch (ParseException e) {
                e.printStackTrace();
            }

        // Opens the calendar with the header max date and the current selection. Any Throwable is
        // swallowed, so if prevision is still null the tap does nothing.
        btnSelectDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent(getActivity(), CalendarActivity.class);
                    intent.putExtra("date", prevision.getHeader().getDateMax());
                    intent.putExtra("old_date", displayFormat.format(selectedDate));
                    startActivity(intent);
                } catch (Throwable th) {
                }
            }
        });
        // container2 and container3 forward taps to the station and date buttons, so their whole
        // rows are clickable.
        container2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              btnSelectGare.performClick();
            }
        });
        container3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnSelectDate.performClick();
            }
        });


    }

    public void onGareSelected(Station gare) {
    }

    /**
     * Builds one column per entry point. Each column has weight 1 and the weight sum equals the
     * count, so all columns are the same width. Each bar's height is a percentage of the header's
     * max entry value.
     */
    void fillEntreeChart(GraphResponse ls) {
        chartEntreeLoader.setVisibility(View.VISIBLE);
        // Clears the bars from any earlier load so that a reload replaces them instead of adding
        // more.
        if (chartEntree.getChildCount() > 0)
            chartEntree.removeAllViews();

        LinearLayout.LayoutParams param;
        RelativeLayout r;
        chartEntree.setWeightSum(ls.getResponse().getEntrees().size());
        int sum = ls.getHeader().getMaxGraphEntree();
        for (int i = 0; i < ls.getResponse().getEntrees().size(); i++) {
            r = (RelativeLayout) getActivity().getLayoutInflater().inflate(R.layout.chart_item, null, false);
            param = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
            r.setLayoutParams(param);
            ProgressBar p = (ProgressBar) r.findViewById(R.id.mprogress);
            p.setMax(100);
            LayerDrawable progressBarDrawable = (LayerDrawable) p.getProgressDrawable();
            // Only the second layer of the bar drawable is tinted, and SRC_IN keeps that layer's
            // shape while replacing its colour.
            Drawable progressDrawable = progressBarDrawable.getDrawable(1);

            // The colour is trimmed and compared ignoring case, so " Orange " maps to
            // chart_yellow, "green" maps to chart_green, and any other value maps to chart_red. A
            // null colour throws a NullPointerException, which both callers catch.
            if (ls.getResponse().getEntrees().get(i).getColor().trim().toLowerCase().equalsIgnoreCase("orange"))
                progressDrawable.setColorFilter(getResources().getColor(R.color.chart_yellow), PorterDuff.Mode.SRC_IN);
            else if (ls.getResponse().getEntrees().get(i).getColor().trim().toLowerCase().equalsIgnoreCase("green"))
                progressDrawable.setColorFilter(getResources().getColor(R.color.chart_green), PorterDuff.Mode.SRC_IN);
            else progressDrawable.setColorFilter(getResources().getColor(R.color.chart_red), PorterDuff.Mode.SRC_IN);
            // y is scaled against the header max. For example, y = 30 with a max of 120 gives a
            // progress of 25 out of 100.
            p.setProgress((int) (ls.getResponse().getEntrees().get(i).getY() * 100 / sum));
            TextView t = (TextView) r.findViewById(R.id.text);
            t.setText(ls.getResponse().getEntrees().get(i).getName());
            chartEntree.addView(r);
            chartEntree.invalidate();
        }
        chartEntreeLoader.setVisibility(View.GONE);
    }

    @Override
    public void onTrafficData(GraphResponse ls, String request) {
        this.prevision = ls;
        try {
            fillSortieChart(prevision);
            fillEntreeChart(prevision);
            // The date is shown as weekday name, day, month name and year in the configuration
            // locale.
            SimpleDateFormat format = new SimpleDateFormat("EEEE d MMMM yyyy", getResources().getConfiguration().locale);
            dateText.setText(format.format(new Date()));
            for (int i = 0; i < prevision.getResponse().getStations().size(); i++) {
                Station s = prevision.getResponse().getStations().get(i);
                if (s.getDefaultSelected().equalsIgnoreCase("true")) {
                    stationText.setText(s.getNom());
                    selectedGare = s;
                    break;
                }
            }
            btnSelectGare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setupList();
                    mainContainer.setVisibility(View.GONE);
                    listContainer.setVisibility(View.VISIBLE);
                    // The list is placed one height below and then animated up to 0 over the
                    // platform's medium animation time.
                    listContainer.animate().translationYBy(listContainer.getHeight()).translationY(0.0f).setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));
                }
            });
            popupBackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mainContainer.setVisibility(View.VISIBLE);
                    listContainer.setVisibility(View.GONE);
                }
            });
        } catch (NullPointerException ex) {
            Log.e("error", "catched", ex);
        }
    }

    @Override
    public void onDateSelected(Date date) {
        try {
            long days = date.getTime() - new Date().getTime();
            parseFormat.parse(prevision.getHeader().getDateMax());
            if (TimeUnit.DAYS.convert(days, TimeUnit.MILLISECONDS) >= 0) {
                selectedDate = date;
                SimpleDateFormat format = new SimpleDateFormat("EEEE d MMMM yyyy", getResources().getConfiguration().locale);
                dateText.setText(format.format(date));
                if (selectedGare != null && selectedDate != null) {
                    // Concatenating with "" turns the station code into a String whatever its
                    // type.
                    previsionTask = new GraphLoader(getActivity(), ApiUrls.getPrevisionUrl(), this, displayFormat.format(selectedDate), "" + selectedGare.getCode());
                    // The spinners are shown here; the fill methods hide them again once the
                    // charts are drawn.
                    chartSortieLoader.setVisibility(View.VISIBLE);
                    chartEntreeLoader.setVisibility(View.VISIBLE);
                    previsionTask.loadGraph();
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTrafficError(boolean ms) {
        chartEntreeLoader.setVisibility(View.GONE);
        chartSortieLoader.setVisibility(View.GONE);
    }

    /**
     * Same as fillEntreeChart, but uses the exit list and the header's max exit value.
     */
    void fillSortieChart(GraphResponse ls) {
        chartSortieLoader.setVisibility(View.VISIBLE);
        if (chartSortie.getChildCount() > 0)
            chartSortie.removeAllViews();

        LinearLayout.LayoutParams param;
        RelativeLayout r;
        chartSortie.setWeightSum(ls.getResponse().getSorties().size());
        int sum = ls.getHeader().getMaxGraphSortie();
        for (int i = 0; i < ls.getResponse().getSorties().size(); i++) {
            r = (RelativeLayout) getActivity().getLayoutInflater().inflate(R.layout.chart_item, null, false);
            param = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
            r.setLayoutParams(param);
            ProgressBar p = (ProgressBar) r.findViewById(R.id.mprogress);
            p.setMax(100);
            LayerDrawable progressBarDrawable = (LayerDrawable) p.getProgressDrawable();
            Drawable progressDrawable = progressBarDrawable.getDrawable(1);

            if (ls.getResponse().getSorties().get(i).getColor().trim().toLowerCase().equalsIgnoreCase("orange"))
                progressDrawable.setColorFilter(getResources().getColor(R.color.chart_yellow), PorterDuff.Mode.SRC_IN);
            else if (ls.getResponse().getSorties().get(i).getColor().trim().toLowerCase().equalsIgnoreCase("green"))
                progressDrawable.setColorFilter(getResources().getColor(R.color.chart_green), PorterDuff.Mode.SRC_IN);
            else progressDrawable.setColorFilter(getResources().getColor(R.color.chart_red), PorterDuff.Mode.SRC_IN);
            p.setProgress((int) (ls.getResponse().getSorties().get(i).getY() * 100 / sum));
            TextView t = (TextView) r.findViewById(R.id.text);
            t.setText(ls.getResponse().getSorties().get(i).getName());
            chartSortie.addView(r);
            chartSortie.invalidate();
        }
        chartSortieLoader.setVisibility(View.GONE);
    }

    @Override
    public void onGraphSaved(GraphResponse ls, String request) {
        try {
            fillSortieChart(ls);
            fillEntreeChart(ls);
        } catch (NullPointerException ex) {
            Log.e("error", "catched", ex);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = getActivity();
        CalendarActivity.dateListener = this;
        if (savedInstanceState != null)
            getActivity().getSupportFragmentManager().popBackStack();
        LocaleHelper.setLocale(getContext(), AppUtils.getCurrentLanguage());
    }

    /**
     * The context must be a MainContainerMapActivity; any other host makes the cast throw a
     * ClassCastException.
     */
    public void showHeader() {
        ((MainContainerMapActivity) context).synchIcon.setVisibility(View.GONE);
        ((MainContainerMapActivity) context).titleText.setText(getString(R.string.prevision_trafic));
    }

    /**
     * Builds a new adapter over prevision's station list on every tap of the station button, so it
     * needs prevision to be loaded.
     */
    void setupList() {
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);
        garesAdapter = new GaresAdapter(prevision.getResponse().getStations(), this);
        recyclerView.setAdapter(garesAdapter);

    }

}
