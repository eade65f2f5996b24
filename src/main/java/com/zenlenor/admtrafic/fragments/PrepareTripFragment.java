/*
 * Drives a trip-planning screen: the user picks a departure and an arrival city from two pop-up
 * lists, a vehicle class and, optionally, a fuel consumption and a fuel price. Once both cities
 * are set, loadRoute asks a server for the toll price, route text, duration and distance, while
 * the WebView loads a map page for the same pair. The fuel cost shown is distance times price
 * times consumption divided by 100. The chosen cities, vehicle class, distance and fuel figures
 * live in fields that the click handlers, the spinner listeners and the request callback all read
 * and write. onCreate must run before onViewCreated, because the host context it stores is used
 * for the toolbar and the font, and every view must be looked up before setupListeners attaches
 * handlers to it.
 */
package com.zenlenor.admtrafic.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlenor.admtrafic.R;
import com.zenlenor.admtrafic.activities.MainContainerMapActivity;
import com.zenlenor.admtrafic.adapter.VilleDArriverAdapter;
import com.zenlenor.admtrafic.adapter.VillesAdapter;
import com.zenlenor.admtrafic.model.ParcoursInfo;
import com.zenlenor.admtrafic.model.Ville;
import com.zenlenor.admtrafic.model.VillesContainer;
import com.zenlenor.admtrafic.request.FormRequest;
import com.zenlenor.admtrafic.utils.ApiUrls;
import com.zenlenor.admtrafic.utils.AppUtils;
import com.zenlenor.admtrafic.utils.CityDbHelper;
import com.zenlenor.admtrafic.utils.DigitUtils;
import com.zenlenor.admtrafic.utils.LocaleHelper;
import com.zenlenor.admtrafic.utils.WebViewScrollview;
import com.wang.avi.AVLoadingIndicatorView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The fragment's own onItemClick does nothing; the two city lists use their own anonymous
 * listeners, built in setupDepartureList and setupArrivalList.
 */
public class PrepareTripFragment extends android.support.v4.app.Fragment implements ItemClickListener {

    TextView fuelPriceText;
    TextView connectStep1Button;
    LinearLayout connectFirstStepLayout;
    RelativeLayout consumptionLayout;
    TextView modifyButton;
    LinearLayout infoContainer;

    Spinner consumptionSpinner;
    Spinner fuelPriceSpinner;
    TextView consumptionConfirmButton;
    LinearLayout step2Layout;
    TextView fuelPriceValue;
    TextView consumptionValue;

    TextView requiredTimeText;
        RelativeLayout infoLayout;

        TextView distanceText;

        private WebViewScrollview infoScrollView;

        public RelativeLayout departureListContainer;
        public RelativeLayout arrivalListContainer;
        /**
         * Last position picked in the departure list, or -1 until one is picked; it is handed to
         * each new adapter when the list is opened.
         */
        private int departureIndex=-1;
        private int arrivalIndex=-1;

        TextView departureText;
        TextView arrivalText;
        TextView remarkText;
        AVLoadingIndicatorView loadingIndicator;

        WebView mapWebView;

        TextView descriptionText;
        TextView titleText;
        TextView fuelLabel;
        TextView tollLabel;
        ImageView switchButton;

        TextView tollPriceText;

        RadioButton vehicle1Radio,vehicle2Radio,vehicle3Radio;

        TextView viaText;



        private Context hostContext;
        private Ville departureCity;
        private Ville arrivalCity;
        RecyclerView arrivalRecycler;
        RecyclerView departureRecycler;

        private VilleDArriverAdapter arrivalAdapter;
        private VillesAdapter departureAdapter;

        /**
         * Starts true and is set to false when a page finishes or when the one-second timer in
         * onPageStarted fires; nothing in this class sets it back to true.
         */
        private Boolean pageLoading=true;
        TextView infoLabel;
        ImageView departureBackButton;
        public ProgressBar webLoadingBar;

        ImageView arrivalBackButton;

        /**
         * After onViewCreated, departureCities, arrivalCities and cities all refer to the same
         * list object, so a change to one is seen through all three.
         */
        List<Ville> departureCities;
        List<Ville> cities;
    List<Ville> arrivalCities;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The two RecyclerViews are looked up here, but their layout managers and adapters are
            // only attached when a list is opened.
            View view = inflater.inflate(R.layout.fragment_preparer, container, false);
            departureRecycler = (RecyclerView) view.findViewById(R.id.mrecycler);
            arrivalRecycler = (RecyclerView) view.findViewById(R.id.mrecycler2);
            return view;
        }



        @Override
        public void onViewCreated(View view, Bundle savedInstanceState){
            super.onViewCreated(view,savedInstanceState);

            // updateToolbar casts hostContext, which onCreate sets, so this call depends on
            // onCreate having run first.
            updateToolbar();
            Typeface font_normal = Typeface.createFromAsset(hostContext.getAssets(),"fonts/DroidKufi-Regular.ttf");
            Typeface font_bold = Typeface.createFromAsset(getActivity().getAssets(),"fonts/DroidKufi-Bold.ttf");
            cities = new ArrayList<Ville>();
            arrivalCities=new ArrayList<Ville>();
            departureCities=new ArrayList<Ville>();

            departureText=(TextView)view.findViewById(R.id.tvfrom);
            departureText.setTypeface(font_normal);
            arrivalText=(TextView)view.findViewById(R.id.tvto);
            arrivalText.setTypeface(font_normal);
            switchButton=(ImageView)view.findViewById(R.id.btnSwitch);

            vehicle1Radio=(RadioButton)view.findViewById(R.id.car1);
            vehicle2Radio=(RadioButton)view.findViewById(R.id.car2);
            vehicle3Radio=(RadioButton)view.findViewById(R.id.car3);

            remarkText=(TextView)view.findViewById(R.id.tvRemarque);
            remarkText.setTypeface(font_normal);

            distanceText=(TextView)view.findViewById(R.id.tvkilometrage);
            distanceText.setTypeface(font_normal);

            viaText=(TextView)view.findViewById(R.id.tvVia);
            viaText.setTypeface(font_bold);
            requiredTimeText=(TextView)view.findViewById(R.id.tvRequiredTime);
            requiredTimeText.setTypeface(font_bold);

            mapWebView=(WebView)view.findViewById(R.id.mWebView);

            // These views are looked up but not used further.
            view.findViewById(R.id.line2);

            descriptionText=(TextView)view.findViewById(R.id.text);
            descriptionText.setTypeface(font_normal);

            infoLabel=(TextView)view.findViewById(R.id.txt);
            infoLabel.setTypeface(font_normal);
            titleText=(TextView)view.findViewById(R.id.textTitle);
            titleText.setTypeface(font_bold);

            view.findViewById(R.id.line14);
            ImageView carburantImage = (ImageView) view.findViewById(R.id.ivCarburant);
            fuelLabel =(TextView)view.findViewById(R.id.tvCarburant);
            fuelLabel.setTypeface(font_bold);
            fuelPriceText=(TextView)view.findViewById(R.id.tvCarburantPrice);
            fuelPriceText.setTypeface(font_normal);
            view.findViewById(R.id.line15);
            ImageView peageImage = (ImageView) view.findViewById(R.id.ivPeage);
            tollLabel =(TextView)view.findViewById(R.id.tvPeage);
            tollLabel.setTypeface(font_bold);
            tollPriceText=(TextView)view.findViewById(R.id.tvPeagePrice);
            tollPriceText.setTypeface(font_normal);

            view.findViewById(R.id.line16);

            ImageView imgConnect = (ImageView) view.findViewById(R.id.imgConnect);
            ImageView positionimg = (ImageView) view.findViewById(R.id.positionimg);
            view.findViewById(R.id.line0);
            view.findViewById(R.id.line1);

            connectStep1Button=(TextView)view.findViewById(R.id.btnConnecterVotreVoitureStep1);
            connectStep1Button.setTypeface(font_bold);
        connectFirstStepLayout =(LinearLayout)view.findViewById(R.id.connecterVotreVoitureFirststep);
        step2Layout = (LinearLayout)view.findViewById(R.id.constraintConnecterVotreVoitureStep2);
        consumptionLayout=(RelativeLayout) view.findViewById(R.id.llconsomation);
        modifyButton=(TextView)view.findViewById(R.id.btnConnecterVotreVoitureInformation);
        modifyButton.setTypeface(font_bold);
        infoContainer = (LinearLayout)view.findViewById(R.id.infoContainer);
        consumptionSpinner=(Spinner)view.findViewById(R.id.spConsomationMoyenne);
        fuelPriceSpinner=(Spinner)view.findViewById(R.id.spPriceCarburant);
        consumptionConfirmButton=(TextView)view.findViewById(R.id.btnConnecterVotreVoitureLLconso);
        modifyButton.setTypeface(font_bold);
        modifyButton.setTypeface(font_bold);
        fuelPriceValue=(TextView)view.findViewById(R.id.tvCarburantPriceValue);



        consumptionValue=(TextView)view.findViewById(R.id.tvConsomationmoyennevalue);

            loadingIndicator =(AVLoadingIndicatorView)view.findViewById(R.id.avi);
            infoLayout =(RelativeLayout)view.findViewById(R.id.rlinfo);
            infoScrollView =(WebViewScrollview)view.findViewById(R.id.ns_info);

            departureListContainer=(RelativeLayout)view.findViewById(R.id.listContainer);
            arrivalListContainer=(RelativeLayout)view.findViewById(R.id.listContainer2);

            departureBackButton=(ImageView)view.findViewById(R.id.popupBackButton);
            arrivalBackButton=(ImageView)view.findViewById(R.id.popupBackButton2);
            webLoadingBar =(ProgressBar)view.findViewById(R.id.pb_loading_webview1);

            // These three calls need the views above to be looked up already; setupListeners
            // dereferences each of them when it attaches its handler.
            setupListeners();
            setupSpinners();
            initWebView();
            final CityDbHelper db= new CityDbHelper(getContext());
            // Cities already loaded by the host activity take priority; they are copied into a new
            // list so that later changes here do not touch the activity's container.
            VillesContainer mapCities= MainContainerMapActivity.mapPointList;
            if(mapCities!=null) {
                cities=new ArrayList<Ville>(mapCities.getResponse());

            }
            else{
                // Falls back to the local database. An empty result only shows a toast, so both
                // pickers then open on an empty list.
                cities=db.getCities();
                if(cities.size()==0){
                    ui.toast.styled.StyledToast.create(getActivity(),getString(R.string.internet_message_error), Toast.LENGTH_SHORT,true).show();
                }
            }
        // Replaces the empty lists created above, so the departure and arrival pickers show the
        // same cities.
        arrivalCities=departureCities=cities;




        }

    /**
     * Clears the cached pages and history left by earlier loads, and enables JavaScript, which the
     * map page is given the chance to run.
     */
    private void initWebView(){

        mapWebView.clearCache(true);
        mapWebView.clearHistory();
        mapWebView.getSettings().setJavaScriptEnabled(true);
        mapWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mapWebView.setWebViewClient(new TripWebViewClient());



    }
    /**
     * Toggles the two loading indicators as map pages start and finish, and keeps every link
     * inside the same WebView.
     */
    public class TripWebViewClient extends WebViewClient{

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            webLoadingBar.setVisibility(View.GONE);
            loadingIndicator.setVisibility(View.GONE);
            pageLoading=false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            webLoadingBar.setVisibility(View.VISIBLE);
            // The handler is bound to the looper of the thread calling onPageStarted, so the
            // runnable later runs on that same thread and can touch the progress bar.
            Handler timerHandler = new Handler(Looper.myLooper());
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    if(pageLoading==true){
                        webLoadingBar.setVisibility(View.GONE);
                        pageLoading=false;
                    }
                }
            };
            // After 1000 ms the bar is hidden if no finish has been seen yet, so a slow page does
            // not keep the bar on screen.
            timerHandler.postDelayed(r, 1000);
        }



        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {

            webLoadingBar.setVisibility(View.GONE);
            loadingIndicator.setVisibility(View.GONE);
            // WebViewClient's default handling cancels the load, so a page with a certificate
            // error is not shown; the indicators are hidden first so they do not stay visible.
            super.onReceivedSslError(view, handler, error);
        }
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    /**
     * Sends one request for the pair of cities, using carType as it stands at call time, and fills
     * the toll, via, route, duration, distance and fuel-cost texts from the answer. The result
     * arrives later in onFormResult.
     */
    void loadRoute(Ville departureCity,Ville arrivalCity) {
        FormRequest request = new FormRequest(getActivity(), ApiUrls.buildPeageTarifUrl(carType,departureCity,arrivalCity), new FormRequest.FormListener() {
            @Override
            public void onFormResult(ParcoursInfo parcoursInfo, String request) {
                // A screen left before the answer has no resources to fill its panel with.
                if (!isAdded()) {
                    return;
                }

                if (parcoursInfo != null) {

                    tollPriceText.setText(parcoursInfo.getPrice() + " " + getString(R.string.dh));
                    viaText.setText(getString(R.string.via)+" "+parcoursInfo.getVia());
                    remarkText.setText(parcoursInfo.getItineraire());

                    // The duration is in seconds and is split with integer division. Example: 5400
                    // s gives 1 h and 30 min, while 3600 s gives 1 h and 0 min, which shows as "1
                    // h".
                    int timeSeconds = parcoursInfo.getDuration();
                    int timeHour = timeSeconds / 3600;
                    int timeMin = (timeSeconds % 3600) / 60;

                    // Both a zero duration and one under a minute show "0 min". For example, 45 s
                    // gives timeHour 0 and timeMin 0, so the inner else branch runs.
                    if (timeSeconds != 0) {
                        if (timeHour != 0) {
                            if (timeMin != 0) {
                                requiredTimeText.setText(timeHour+" "+getString(R.string.h)+" "+timeMin + " " + getString(R.string.min));
                            } else {
                                requiredTimeText.setText(timeHour + " " + getString(R.string.h));
                            }
                        } else {
                            if (timeMin != 0) {
                                requiredTimeText.setText(timeMin + " " + getString(R.string.min));
                            } else {
                                requiredTimeText.setText("0" + " " + getString(R.string.min));
                            }
                        }
                    } else {
                        requiredTimeText.setText("0" + " " + getString(R.string.min));
                    }




                    String currentLang = AppUtils.getCurrentLanguage();
                    // Switch from Arabic to French while the distance is formatted,
                    // then restore the previous language.
                    if (AppUtils.getCurrentLanguage().equals("ar")) {
                        LocaleHelper.setLocale(getContext(), "fr");
                    }
                    // The ENGLISH symbols make the decimal separator a dot, so Float.valueOf can
                    // parse the formatted text. The "##.##" pattern keeps at most two decimals.
                    DecimalFormat df = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
                    // Metres become kilometres rounded to two places: 123456 m becomes 123.456,
                    // which is formatted as "123.46" and stored as 123.46.
                    // consumptionConfirmButton reads the stored value again later.
                    distanceKm=Float.valueOf(df.format(parcoursInfo.getDistance()/1000f));
                    distanceText.setText("("+distanceKm+""+getString(R.string.km)+")");

                    // The cost is skipped until a fuel price has been chosen and a distance is
                    // known. With 123.46 km at a price of 10 and a consumption of 6, it gives
                    // 123.46 × 10 × 6 / 100 = 74.076.
                    if(fuelPrice>0 && distanceKm>0)
                        fuelPriceText.setText(distanceKm*fuelPrice*fuelConsumption/100+getString(R.string.dh));
                    // Restores the language saved before the Arabic check, whether or not it was
                    // switched.
                    LocaleHelper.setLocale(getContext(),currentLang);



                } else
                    ui.toast.styled.StyledToast.create(getActivity(), getString(R.string.internet_message_error), Toast.LENGTH_SHORT,true).show();


            }

            @Override
            public void onFormFailure(boolean networkError) {

            }
        });
        request.send();
    }
        /**
         * Kilometres from the last successful answer, rounded to two decimals; it stays 0 until
         * one arrives, and 0 keeps the fuel cost from being computed.
         */
        private float distanceKm;


        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Stored here because onViewCreated and updateToolbar need the host, and onCreate runs
            // before them.
            hostContext=getActivity();
            // When the fragment is being restored from saved state, it pops the top entry of the
            // activity's fragment back stack.
            if (savedInstanceState != null) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        }

        @Override
        public void onItemClick(View view, int position) {

        }

        /**
         * Wires up the city pickers, the swap button, the steps of the vehicle panel, the two
         * spinners and the vehicle radios. All of them share this fragment's selection fields.
         */
        void setupListeners() {
            departureText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shows the pop-up first and then builds a fresh adapter, so the list reflects
                    // departureIndex at the moment it opens.
                    departureListContainer.setVisibility(View.VISIBLE);
                    setupDepartureList();

                }
            });
            arrivalText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setupArrivalList();
                    arrivalListContainer.setVisibility(View.VISIBLE);

                }
            });

            departureBackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    departureListContainer.setVisibility(View.GONE);

                }
            });

            arrivalBackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    arrivalListContainer.setVisibility(View.GONE);

                }
            });

            // Swaps the two cities and reloads both the toll data and the map for the reversed
            // trip. If either city is missing, a toast asks for a selection.
            switchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(departureCity!=null && arrivalCity!=null) {
                        Ville tmp=departureCity;
                        departureCity=arrivalCity;
                        arrivalCity=tmp;
                        departureText.setText(departureCity.getNom());
                        arrivalText.setText(arrivalCity.getNom());
                        loadRoute(departureCity, arrivalCity);
                        mapWebView.loadUrl(ApiUrls.buildItineraryUrl(departureCity,arrivalCity));
                    }else{
                        ui.toast.styled.StyledToast.create(getActivity(),getString(R.string.veuillez_selectionner_laville), Toast.LENGTH_SHORT,true).show();
                    }


                }
            });


            // First step of the vehicle panel: the introductory block is hidden and the
            // consumption and price form is shown.
            connectStep1Button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    connectFirstStepLayout.setVisibility(View.GONE);
                    step2Layout.setVisibility(View.VISIBLE);

                }
            });


            consumptionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Position 0 is skipped, so the first entry of the list never changes the
                    // label or the stored consumption.
                    if(position >0){
                        consumptionValue.setText(consumptionSpinner.getSelectedItem().toString()+getString(R.string.litreper100km));

                        // Only the leading digits of the item text are kept. The regex check stops
                        // Float.valueOf from being called on text with no digit, which would throw
                        // NumberFormatException.
                        String tmp=DigitUtils.extractLeadingDigits(consumptionSpinner.getSelectedItem().toString());
                        if(tmp.matches(".*\\d+.*") )
                            fuelConsumption=Float.valueOf(tmp);

                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            fuelPriceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The label is computed from the position rather than read from the item:
                    // position 1 shows 8, and position 3 shows 8 + 0.5 × 2 = 9.0. Position 0
                    // leaves the label unchanged.
                    if( position>1)
                        fuelPriceValue.setText(8+0.5*(position-1)+getString(R.string.dh));
                    else if(position==1){
                        fuelPriceValue.setText(8+getString(R.string.dh));
                    }
                    // The stored price comes from the leading digits of the item text, not from
                    // the value computed for the label, and it is parsed even when position is 0.
                    String tmp=DigitUtils.extractLeadingDigits(fuelPriceSpinner.getSelectedItem().toString());
                    if(tmp.matches(".*\\d+.*") )
                        fuelPrice=Float.valueOf(tmp);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // Closes the form and, once both cities are chosen, shows the info panels and the map.
            // The cost is recomputed only if a price and a distance are both above zero.
            consumptionConfirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    consumptionLayout.setVisibility(View.VISIBLE);
                    step2Layout.setVisibility(View.GONE);

                    if(departureCity!=null && arrivalCity!=null) {
                        if(fuelPrice>0 && distanceKm>0) {
                            fuelPriceText.setText(distanceKm * fuelPrice * fuelConsumption / 100 + getString(R.string.dh));
                            // Once a cost has been shown, the button that reopens the form is
                            // relabelled.
                            modifyButton.setText(getString(R.string.modifier));
                        }
                        infoLayout.setVisibility(View.VISIBLE);
                        infoScrollView.setVisibility(View.VISIBLE);
                        infoContainer.setVisibility(View.VISIBLE);
                        mapWebView.setVisibility(View.VISIBLE);
                        step2Layout.setVisibility(View.GONE);

                    }


                }
            });
            // Reverses the confirm step: it hides the info panels and the map and shows the form
            // again, but only once both cities are chosen.
            modifyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(departureCity!=null&& arrivalCity!=null){
                        infoLayout.setVisibility(View.GONE);
                        infoScrollView.setVisibility(View.GONE);
                        infoContainer.setVisibility(View.GONE);
                        consumptionLayout.setVisibility(View.VISIBLE);
                        mapWebView.setVisibility(View.GONE);
                        step2Layout.setVisibility(View.VISIBLE);
                    }

                    else
                        ui.toast.styled.StyledToast.create(getActivity(),getString(R.string.veuillez_selectionner_laville), Toast.LENGTH_SHORT,true).show();
                }
            });

            // Each radio sets carType to 1, 2 or 3, and that value goes into the toll URL; the
            // route is requested again right away if both cities are set.
            vehicle1Radio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(vehicle1Radio.isChecked()){

                        carType=1;
                        if(departureCity!=null && arrivalCity!=null) {
                            loadRoute(departureCity, arrivalCity);
                        }
                    }

                }
            });
            vehicle2Radio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(vehicle2Radio.isChecked()){

                        carType=2;
                        if(departureCity!=null && arrivalCity!=null) {
                            loadRoute(departureCity, arrivalCity);
                        }

                    }
                }
            });

            vehicle3Radio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(vehicle3Radio.isChecked()){

                        carType=3;
                        if(departureCity!=null && arrivalCity!=null) {
                            loadRoute(departureCity, arrivalCity);
                        }

                    }

                }
            });


            // While the map is touched the surrounding scroll view stops scrolling.
            mapWebView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {

                    // Each event type in this switch disables the outer scroll view, except
                    // ACTION_UP, which only gives focus to the WebView.
                    switch (event.getAction()) {

                        case MotionEvent.ACTION_MOVE:
                        case MotionEvent.ACTION_SCROLL:
                            infoScrollView.setEnableScrolling(false);
                            break;

                        case MotionEvent.ACTION_DOWN:
                            infoScrollView.setEnableScrolling(false);
                            break;

                        case MotionEvent.ACTION_UP:

                            if (!view.hasFocus()) {
                                view.requestFocus();
                            }
                            break;

                    }
                    // Returning false lets the WebView handle the same event, so the map still
                    // pans and zooms.
                    return false;

                }
            });
            // Touching the info container turns outer scrolling back on. Returning true consumes
            // the touch, so the container's children do not receive it.
            infoContainer.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    infoScrollView.setEnableScrolling(true);

                    return true;
                }
            });



        }
    /**
     * Vehicle class sent with every toll request; 1 until one of the radios is clicked.
     */
    int carType=1;

        /**
         * Both adapters are filled from array resources. Setting an adapter can trigger an initial
         * onItemSelected for position 0, which the listeners above handle.
         */
        void setupSpinners() {
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(),
                    R.array.consommation_moyenne, R.layout.spinner_row_item);

            ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(getActivity(),
                    R.array.prix_carburant, R.layout.spinner_row_item);

            consumptionSpinner.setAdapter(adapter);

            fuelPriceSpinner.setAdapter(adapter2);
        }
        /**
         * Litres per 100 km and price per litre, taken from the spinners; both stay 0 until a
         * usable item is picked, and a zero price blocks the cost calculation.
         */
        float fuelConsumption=0;
        float fuelPrice=0;

        /**
         * Requires the host to be a MainContainerMapActivity; any other host makes the cast throw
         * ClassCastException.
         */
        public void updateToolbar(){
            ((MainContainerMapActivity) hostContext).synchIcon.setVisibility(View.GONE);
            ((MainContainerMapActivity) hostContext).titleText.setText((getString(R.string.preparer_votre_voyage)));

        }

        /**
         * A new adapter is built on every opening. A pick stores its position and city, and if an
         * arrival is already shown it requests the route and loads the map.
         */
        void setupDepartureList() {



                LinearLayoutManager departureLinearlayoutManager = new LinearLayoutManager(getActivity());
                departureRecycler.setLayoutManager(departureLinearlayoutManager);

                departureRecycler.setNestedScrollingEnabled(false);
                departureAdapter = new VillesAdapter(departureCities,departureIndex, new ItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {

                        departureListContainer.setVisibility(View.GONE);
                        departureIndex=position;
                        departureCity = departureCities.get(departureIndex);

                        if (departureCity != null) {
                                departureText.setText(departureCity.getNom());

                            // The second condition compares references, not text content; the
                            // check that actually decides whether a route is loaded is the arrival
                            // length test below.
                            if(departureText.getText()!=null && departureText.getText() !="") {
                                if(arrivalText.getText()!=null && arrivalText.getText().length()!=0) {
                                    loadRoute(departureCity, arrivalCity);
                                    mapWebView.loadUrl(ApiUrls.buildItineraryUrl(departureCity, arrivalCity));
                                    // A hidden map means the panels are not shown yet or the form
                                    // is open, so the steps are hidden and the result panels are
                                    // revealed. Either way, the final setVisibility call leaves
                                    // the map visible.
                                    if(mapWebView.getVisibility()==View.GONE) {
                                        connectFirstStepLayout.setVisibility(View.GONE);
                                        step2Layout.setVisibility(View.GONE);
                                        consumptionLayout.setVisibility(View.VISIBLE);
                                        infoLayout.setVisibility(View.VISIBLE);
                                        infoScrollView.setVisibility(View.VISIBLE);
                                        infoContainer.setVisibility(View.VISIBLE);
                                    }
                                    else if(infoContainer.getVisibility()==View.VISIBLE){
                                            infoLayout.setVisibility(View.VISIBLE);
                                            mapWebView.setVisibility(View.GONE);
                                            infoContainer.setVisibility(View.VISIBLE);
                                            infoScrollView.setVisibility(View.VISIBLE);
                                            consumptionLayout.setVisibility(View.VISIBLE);

                                    }
                                    mapWebView.setVisibility(View.VISIBLE);
                                }
                        }
                        }
                    }
                });
                departureRecycler.setAdapter(departureAdapter);

            }

        /**
         * Same flow as setupDepartureList, but a pick made before any departure city is shown
         * produces a toast instead of a request.
         */
        void setupArrivalList() {

            LinearLayoutManager arrivalLinearlayoutManager = new LinearLayoutManager(getActivity());
            arrivalRecycler.setLayoutManager(arrivalLinearlayoutManager);

            arrivalRecycler.setNestedScrollingEnabled(false);
            arrivalAdapter = new VilleDArriverAdapter(arrivalCities,arrivalIndex,new ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {

                    arrivalListContainer.setVisibility(View.GONE);
                    arrivalIndex=position;
                    arrivalCity = arrivalCities.get(arrivalIndex);

                    if (arrivalCity != null) {

                            arrivalText.setText(arrivalCity.getNom());
                        // The departure city must already show text; the arrival half of the test
                        // passes because the name was just set above.
                        if(departureText.getText()!=null && departureText.getText().length()!=0
                                && arrivalText.getText()!=null && arrivalText.getText() !="") {
                                loadRoute(departureCity, arrivalCity);

                                mapWebView.loadUrl( ApiUrls.buildItineraryUrl(departureCity, arrivalCity));
                                // Same panel switching as in the departure picker; the map is made
                                // visible again after this block in every branch.
                                if(mapWebView.getVisibility()==View.GONE) {
                                    connectFirstStepLayout.setVisibility(View.GONE);
                                    step2Layout.setVisibility(View.GONE);
                                    consumptionLayout.setVisibility(View.VISIBLE);
                                    infoLayout.setVisibility(View.VISIBLE);
                                    infoContainer.setVisibility(View.VISIBLE);
                                    infoScrollView.setVisibility(View.VISIBLE);
                                }
                                else if(infoContainer.getVisibility()==View.VISIBLE){
                                    mapWebView.setVisibility(View.GONE);
                                        infoLayout.setVisibility(View.VISIBLE);
                                        infoContainer.setVisibility(View.VISIBLE);
                                        infoScrollView.setVisibility(View.VISIBLE);
                                        consumptionLayout.setVisibility(View.VISIBLE);

                                }

                                mapWebView.setVisibility(View.VISIBLE);


                        }
                        else
                            ui.toast.styled.StyledToast.create(getActivity(),getString(R.string.veuillez_selectionner_laville_depart), Toast.LENGTH_SHORT,true).show();
                    }
                }
            });
            // The adapter replaces any previous one, so each opening of the list starts from the
            // current arrivalIndex.
            arrivalRecycler.setAdapter(arrivalAdapter);

        }
    }
