/*
 * Drives a virtual-reality screen with two modes switched by radio buttons: a 360-video search
 * form and a list of virtual visits. onViewCreated binds the views and starts two requests; the
 * catalogue result fills the troncon spinner, and each choice there fills the next spinner
 * (troncon, then sens, then pk), recording selectedSens and selectedPk. Start checks that all
 * three spinners are past their prompt row, then loads the 360 segment and hands its video id to
 * openYoutube. onResult shows the WebView container and loads a visit URL into it. onCreate must
 * run before onCreateView, because configureHeader reads the context that onCreate stores.
 */
package com.zenlenor.admtrafic.fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlenor.admtrafic.R;
import com.zenlenor.admtrafic.activities.MainContainerMapActivity;
import com.zenlenor.admtrafic.activities.MapEventListener;
import com.zenlenor.admtrafic.adapter.DirectionAdapter;
import com.zenlenor.admtrafic.adapter.TronconAdapter;
import com.zenlenor.admtrafic.adapter.TronconListAdapter;
import com.zenlenor.admtrafic.adapter.VirtualToursAdapter;
import com.zenlenor.admtrafic.model.Direction;
import com.zenlenor.admtrafic.model.Pk;
import com.zenlenor.admtrafic.model.Troncon;
import com.zenlenor.admtrafic.model.Video360;
import com.zenlenor.admtrafic.model.VideoCatalogue;
import com.zenlenor.admtrafic.model.Visit;
import com.zenlenor.admtrafic.request.SegmentDetailLoader;
import com.zenlenor.admtrafic.request.SegmentDetailLoader.SegmentDetailListener;
import com.zenlenor.admtrafic.request.SegmentLoader;
import com.zenlenor.admtrafic.request.SegmentLoader.SegmentsListener;
import com.zenlenor.admtrafic.request.VisitLoader;
import com.zenlenor.admtrafic.request.VisitLoader.VisitCallback;
import com.zenlenor.admtrafic.utils.ApiUrls;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class VirtualToursFragment extends android.support.v4.app.Fragment implements View.OnClickListener, VisitCallback,
        ResultListener, SegmentDetailListener, SegmentsListener {

    /**
     * Host activity stored in onCreate; configureHeader casts it and onViewCreated reads fonts
     * from its assets.
     */
    private Context context;
    /**
     * Name of the chosen direction, set by the sens spinner; with selectedPk it builds the
     * 360-video URL when Start is tapped.
     */
    private String selectedSens;
    /**
     * Pk label chosen in the pk spinner; it stays null until a pk past the prompt row is selected.
     */
    private String selectedPk;
    /**
     * The host activity, cast in onCreate; onClick calls one of its navigation methods after
     * popping the back stack.
     */
    private MapEventListener tabsController;
    /**
     * Fragment's own reference under its callback type, handed to VisitLoader so that results
     * reach onVisitsLoaded.
     */
    VisitCallback visitCallback = this;
    /**
     * Fragment's own reference, handed to SegmentDetailLoader so that the catalogue reaches
     * onDetail or onDetailFailed.
     */
    SegmentDetailListener catalogueCallback = this;

    RadioButton radioVideo360;
    RadioButton radioVirtualTours;

    Spinner tronconSpinner;
    Spinner sensSpinner;
    Spinner pkSpinner;

    Button startButton;
    LinearLayout video360Container;
    LinearLayout virtualToursContainer;

    WebView webView;

    AVLoadingIndicatorView loadingIndicator;

    VisitLoader visitLoader;
    SegmentDetailLoader catalogueLoader;
    SegmentLoader video360Loader;
    RecyclerView virtualToursList;
    VirtualToursAdapter virtualToursAdapter;
    FrameLayout vrContainer;
    TextView headerText;
    ImageView backButton;
    TextView areaText;

    @Override
    public void onPause() {
        super.onPause();
        // Loaders are cancelled only while isAdded(). Each may still be null; video360Loader is
        // only created once Start passes its checks.
        if (isAdded()) {
            if (visitLoader != null)
                visitLoader.cancel();
            if (catalogueLoader != null)
                catalogueLoader.cancel();
            if (video360Loader != null)
                video360Loader.cancel();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // Runs before inflation and reads context, so onCreate must already have set it. A host
        // other than MainContainerMapActivity fails the cast.
        configureHeader();
        View view = inflater.inflate(R.layout.fragment_virtuals_tours,
                container, false);
        return view;
    }

    /**
     * Requests start before the views are found, and their callbacks use the spinners and list
     * bound further down. The same assets are read through context and through getActivity(),
     * which here are the same activity.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Typeface droidKufiReg = Typeface.createFromAsset(context.getAssets(),
                "fonts/DroidKufi-Regular.ttf");
        Typeface droidKufiBold = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/DroidKufi-Bold.ttf");
        // The loaded visits come back through onVisitsLoaded.
        visitLoader = new VisitLoader(getActivity(), ApiUrls.getVirtualVisitsUrl(),
                visitCallback);
        visitLoader.load();
        // The video catalogue comes back through onDetail; a failure goes to onDetailFailed, which
        // does nothing.
        catalogueLoader = new SegmentDetailLoader(getActivity(), ApiUrls.getVideosCatalogueUrl(),
                catalogueCallback);
        catalogueLoader.load();

        radioVideo360 = (RadioButton) view.findViewById(R.id.radio_video360);
        radioVirtualTours = (RadioButton) view.findViewById(R.id.radio_virtuals_tours);
        RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.radio_grp);
        loadingIndicator = (AVLoadingIndicatorView) view.findViewById(R.id.avi);
        tronconSpinner = (Spinner) view.findViewById(R.id.spTroncon);
        sensSpinner = (Spinner) view.findViewById(R.id.spSensParcour);
        pkSpinner = (Spinner) view.findViewById(R.id.spPointklm);
        startButton = (Button) view.findViewById(R.id.btnDemarrerVideo);
        video360Container = (LinearLayout) view.findViewById(R.id.video360Container);
        areaText = (TextView) view.findViewById(R.id.tv_aire);
        TextView visiteVirtuelleText = (TextView) view.findViewById(R.id.tv_visite_virtuelle);
        virtualToursList = (RecyclerView) view.findViewById(R.id.rcycler_virtuals_visites);
        virtualToursContainer = (LinearLayout) view.findViewById(R.id.virtualToursContainer);
        RelativeLayout detailVirtualToursContainer = (RelativeLayout) view.findViewById(R.id.detail_virtual_tours_container);
        webView = (WebView) view.findViewById(R.id.wvVirtualTours);
        backButton = (ImageView) view.findViewById(R.id.btnBack);
        headerText = (TextView) view.findViewById(R.id.tvHeader);
        vrContainer = (FrameLayout) view.findViewById(R.id.vrContainer);
        RelativeLayout detailTabContainer = (RelativeLayout) view.findViewById(R.id.rl_detail_tab_container);

        radioVideo360.setTypeface(droidKufiBold);
        radioVirtualTours.setTypeface(droidKufiBold);
        areaText.setTypeface(droidKufiReg);



        // Besides the click handlers, this gives each spinner a prompt-only list until the
        // catalogue arrives.
        bindListeners();



    }

    /**
     * The form comes back and the spinner goes away before the video opens, so returning from the
     * player shows the search form again.
     */
    @Override
    public void onSegments(Video360 segment, String request) {
        loadingIndicator.hide();
        video360Container.setVisibility(View.VISIBLE);
        loadingIndicator.setVisibility(View.GONE);
        // The video id is read from the segment's getRespense() payload and opened in the YouTube
        // app or a browser.
        openYoutube(segment.getRespense().getIdVideo());
    }

    @Override
    public void onSegmentsFailed(boolean failed) {
        // A failed search brings the form back, as onSegments does, so that Start can be tapped again.
        loadingIndicator.hide();
        video360Container.setVisibility(View.VISIBLE);
        loadingIndicator.setVisibility(View.GONE);

    }

    /**
     * The isAdded guard is needed because getString and getActivity need an attached fragment; a
     * result arriving after detach is dropped.
     */
    @Override
    public void onDetail(final VideoCatalogue catalogue, String request) {

        if (isAdded()) {
            try {
                Troncon troncon0 = new Troncon();
                troncon0.setNom(getString(R.string.selectionner_troncon));
                // The prompt Troncon goes straight into the catalogue's own list, unlike the
                // copied direction and pk lists, so spinner position n is troncon n. Example: [A,
                // B] becomes [prompt, A, B] and position 2 gives B.
                catalogue.getTroncon().add(0, troncon0);
                TronconListAdapter tronconAdapter = new TronconListAdapter(
                        getActivity(), R.layout.spinner_row_item, catalogue.getTroncon());
                tronconSpinner.setAdapter(tronconAdapter);

                // One-element array so the anonymous listeners can replace the current direction
                // list; captured locals cannot be reassigned.
                final List<Direction> directions[] = new List[]{null};

                tronconSpinner
                        .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parentView,
                                                       View selectedItemView, int position, long id) {

                                // Position 0 is the prompt row; choosing it leaves the sens
                                // spinner as it was.
                                if (position > 0) {
                                    directions[0] = catalogue.getTroncon()
                                            .get(position).getDirection();
                                    directions[0] = new ArrayList<Direction>(directions[0]);
                                    Direction direction0 = new Direction();
                                    direction0
                                            .setNom(getString(R.string.selectionner_un_sens_parcour));
                                    // The prompt goes into a copy of the Troncon's direction list, so
                                    // index n again lines up with spinner position n.
                                    directions[0].add(0, direction0);
                                    DirectionAdapter sensAdapter = new DirectionAdapter(
                                            getActivity(), R.layout.spinner_row_item,
                                            directions[0]);
                                    sensSpinner.setAdapter(sensAdapter);

                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parentView) {
                            }
                        });

                // Holder for the current pk list, shared by the sens and pk listeners in the same
                // way as directions.
                final List<Pk> pks[] = new List[]{null};

                sensSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parentView,
                                               View selectedItemView, int position, long id) {
                        // Position 0 is the prompt row, so the sens name and pk list are only
                        // taken from a real direction.
                        if (position > 0) {
                        // Index position in the copied list is the direction shown at that spinner
                        // row, because the prompt sits at index 0.
                        selectedSens = directions[0].get(position).getNom();
                        pks[0] = directions[0].get(position)
                                .getPk();
                        pks[0] = new ArrayList<Pk>(pks[0]);
                        Pk pk0 = new Pk();
                        pk0.setPk(getString(R.string.select_pk));
                        // Same prompt-at-index-0 rule for a copy of the chosen direction's pk list.
                        pks[0].add(0, pk0);
                        TronconAdapter pkAdapter = new TronconAdapter(getActivity(),
                                R.layout.spinner_row_item, pks[0]);
                        pkSpinner.setAdapter(pkAdapter);
                    }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parentView) {
                    }
                });

                pkSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parentView,
                                               View selectedItemView, int position, long id) {
                        // The prompt row at position 0 is skipped, so selectedPk only ever holds a
                        // real pk label.
                        if (position > 0) {
                            try {
                                selectedPk = pks[0].get(position).getPk();
                            } catch (NullPointerException e) {
                            }
                        }
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> parentView) {
                    }
                });


            } catch (NullPointerException e) {
                // A NullPointerException in the setup, such as a missing troncon list, stops it
                // here and is only logged; steps already done stay in effect, and if the troncon
                // list was missing the spinners keep the prompt-only adapters from
                // populateSpinners.
                Log.e("error", "error", e);
                e.printStackTrace();
            }
        }

    }

    /**
     * Shows the visit player: the container is made visible, the URL loads in the WebView with
     * JavaScript enabled by bindListeners, and the header reads the localized title, a space and
     * the visit name.
     */
    @Override
    public void onResult( String videoUrl, String name) {

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        vrContainer.setVisibility(View.VISIBLE);
        webView.loadUrl(videoUrl);
        headerText.setText(getResources().getString(
                R.string.visite_virtuelle_de_l_aire_de_service_de_n)
                + " " + name);

    }

    @Override
    public void onError(boolean isError) {

    }

    @Override
    public void onDetailFailed(boolean failed) {

    }

    @Override
    public void onClick(View v) {

        // Every tab id pops the back stack, then calls one MapEventListener method; R.id.backButton
        // only does the former.
        switch (v.getId()) {
            case R.id.rl_tabs_evenement_detail:
                getActivity().getSupportFragmentManager().popBackStack();
                tabsController.onNavigationResumed();
                break;

            case R.id.rl_tabs_signaler_detail:
                getActivity().getSupportFragmentManager().popBackStack();
                tabsController.onNavigationStopped();
                break;

            case R.id.rl_tabs_point_interet_detail:
                getActivity().getSupportFragmentManager().popBackStack();
                tabsController.onNavigationStarted();
                break;

            case R.id.rl_tabs_webcams_detail:
                getActivity().getSupportFragmentManager().popBackStack();
                tabsController.onNavigationPaused();
                break;

            case R.id.backButton:
                Log.i("btnBack","btn back pressed by onclick");
                getActivity().getSupportFragmentManager().popBackStack();
                break;

            default:
                break;
        }


    }

    /**
     * Builds the visit list once per result. The adapter gets this fragment, and the default
     * LinearLayoutManager lays the rows out vertically.
     */
    @Override
    public void onVisitsLoaded(List<Visit> visitList,
                               String url) {
        try {
            Log.e("fragment result", visitList.size() + " -- " + visitList.toString());
            virtualToursAdapter = new VirtualToursAdapter(visitList, VirtualToursFragment.this);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            virtualToursList.setLayoutManager(mLayoutManager);
            virtualToursList.setItemAnimator(new DefaultItemAnimator());
            virtualToursList.setAdapter(virtualToursAdapter);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public void openYoutube(String videoId) {
        String url = "http://www.youtube.com/watch?v=" + videoId;
        Intent youtubeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + videoId));
        Intent webIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(url));
        try {
            getActivity().startActivity(youtubeIntent);
        } catch (ActivityNotFoundException ex) {
            getActivity().startActivity(webIntent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Casting here makes a host other than MainContainerMapActivity fail as soon as the
        // fragment is created.
        tabsController = (MainContainerMapActivity) getActivity();
        context = getActivity();

        // When the fragment is recreated from saved state, the back stack is popped, so the screen
        // closes instead of coming back.
        if (savedInstanceState != null) {
            getActivity().getSupportFragmentManager().popBackStack();
        }

        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }
    }

    /**
     * Only acts while the player is shown; the back button calls it to close the WebView container
     * without leaving the screen.
     */
    public void hideVideo() {

        if (vrContainer.getVisibility() == View.VISIBLE) {
            vrContainer.setVisibility(View.GONE);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        }

    }

    /**
     * Each spinner starts with a one-element list holding only its prompt. The position-0 checks
     * in Start then refuse to search until onDetail supplies real rows.
     */
    void populateSpinners() {

        Troncon troncon0 = new Troncon();
        troncon0.setNom(getString(R.string.selectionner_troncon));
        List<Troncon> tronconList = new ArrayList<Troncon>();
        tronconList.add(troncon0);
        TronconListAdapter tronconAdapter = new TronconListAdapter(getActivity(),
                R.layout.spinner_row_item, tronconList);
        tronconSpinner.setAdapter(tronconAdapter);

        Direction direction0 = new Direction();
        direction0.setNom(getString(R.string.selectionner_un_sens_parcour));
        List<Direction> directions = new ArrayList<Direction>();
        directions.add(direction0);
        DirectionAdapter sensAdapter = new DirectionAdapter(getActivity(),
                R.layout.spinner_row_item, directions);
        sensSpinner.setAdapter(sensAdapter);

        Pk pk0 = new Pk();
        pk0.setPk(getString(R.string.select_pk));
        List<Pk> pks = new ArrayList<Pk>();
        pks.add(pk0);
        TronconAdapter pkAdapter = new TronconAdapter(getActivity(),
                R.layout.spinner_row_item, pks);
        pkSpinner.setAdapter(pkAdapter);

    }

    /**
     * Must run after the views are bound in onViewCreated, since every handler and the WebView
     * setting use those fields.
     */
    void bindListeners() {

        radioVideo360
                .setOnClickListener(new RadioButton.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RadioButton rb = (RadioButton) v;
                        // Each radio button acts only when the click leaves it checked, showing
                        // its own container and hiding the other one.
                        if (rb.isChecked()) {
                            video360Container.setVisibility(View.VISIBLE);
                            virtualToursContainer.setVisibility(View.GONE);
                        }
                    }
                });

        radioVirtualTours
                .setOnClickListener(new RadioButton.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RadioButton rb = (RadioButton) v;
                        if (rb.isChecked()) {
                            video360Container.setVisibility(View.GONE);
                            virtualToursContainer.setVisibility(View.VISIBLE);

                        }
                    }
                });

        // Visit pages loaded by onResult run in this WebView with JavaScript turned on.
        webView.getSettings().setJavaScriptEnabled(true);

        populateSpinners();

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: troncon, sens, pk. The first spinner still on its
                // prompt row gets its own toast, and nothing is sent.
                if (tronconSpinner.getSelectedItemPosition() == 0) {
                    ui.toast.styled.StyledToast.create(getActivity(),
                            getString(R.string.tronçon_alert), Toast.LENGTH_SHORT, true).show();
                } else if (sensSpinner.getSelectedItemPosition() == 0) {
                    ui.toast.styled.StyledToast.create(getActivity(),
                            getString(R.string.sens_parcour_alert), Toast.LENGTH_SHORT,
                            true).show();
                } else if (pkSpinner.getSelectedItemPosition() == 0) {
                    ui.toast.styled.StyledToast.create(getActivity(), getString(R.string.pk_alert),
                            Toast.LENGTH_SHORT, true).show();
                } else {
                    // The form is hidden while loading; onSegments and onSegmentsFailed both show
                    // it again and hide the indicator.
                    video360Container.setVisibility(View.GONE);
                    loadingIndicator.setVisibility(View.VISIBLE);
                    loadingIndicator.show();
                    // Each tap replaces the field, so onPause cancels only the most recent
                    // 360-video request.
                    video360Loader = new SegmentLoader(getActivity(), ApiUrls.buildVideos360Url(selectedSens, selectedPk), VirtualToursFragment.this);
                    video360Loader.load();
                }

            }
        });

        // The back arrow only closes the visit player through hideVideo; popping the back stack is
        // done elsewhere, in onClick.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("btnBack","btn back pressed by onclicklistenner");
                hideVideo();
            }
        });

    }

    /**
     * Hides the host's sync icon and sets its title. It needs context to be a
     * MainContainerMapActivity, which onCreate has already set.
     */
    public void configureHeader() {
        ((MainContainerMapActivity) context).synchIcon
                .setVisibility(View.GONE);
        ((MainContainerMapActivity) context).titleText
                .setText(getString(R.string.realite_virtuelle));
    }

}
