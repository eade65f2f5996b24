/*
 * Runs the app's main screen: a WebView map with four bottom tabs, a left drawer menu, an alerts
 * banner and list, and device location tracking. onCreate binds the views, registers or requests
 * location updates, wires the views in initViews and loads the map page; each finished page load
 * starts an alerts fetch whose result comes back through onAlertsDelivered. Tab taps and drawer
 * choices either open fragments through AppUtils.showSlideFragment or call JavaScript functions on
 * the map page. A drawer choice only records a fragment, and the drawer-closed callback shows it,
 * so selection must come before closing. The public static fields hold the city list and the last
 * location fix.
 */
package com.zenlenor.admtrafic.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.GeolocationPermissions;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flurry.android.FlurryAgent;
import com.zenlenor.admtrafic.R;
import com.zenlenor.admtrafic.model.AlertPage;
import com.zenlenor.admtrafic.model.RouteItem;
import com.zenlenor.admtrafic.model.Ville;
import com.zenlenor.admtrafic.model.VillesContainer;
import com.zenlenor.admtrafic.fragments.AlertesFragment;
import com.zenlenor.admtrafic.fragments.DepannageFragment;
import com.zenlenor.admtrafic.fragments.DetailTabsFragment;
import com.zenlenor.admtrafic.fragments.PrepareTripFragment;
import com.zenlenor.admtrafic.fragments.PrevisionFragment;
import com.zenlenor.admtrafic.fragments.SignalerFragment;
import com.zenlenor.admtrafic.fragments.VirtualToursFragment;
import com.zenlenor.admtrafic.request.AlertsLoader;
import com.zenlenor.admtrafic.request.CitiesLoader;
import com.zenlenor.admtrafic.utils.ApiUrls;
import com.zenlenor.admtrafic.utils.AppPreferences;
import com.zenlenor.admtrafic.utils.AppState;
import com.zenlenor.admtrafic.utils.AppUtils;
import com.zenlenor.admtrafic.utils.CityDbHelper;
import com.zenlenor.admtrafic.utils.LocaleHelper;
import com.zenlenor.admtrafic.views.CustomTextView;
import com.zenlenor.admtrafic.views.ItemSelectionListener;
import com.zenlenor.admtrafic.views.SimpleLeftMenuView;

import android.support.v4.content.ContextCompat;
import ui.toast.styled.StyledToast;

import java.util.ArrayList;

/**
 * Suppresses lint's JavascriptInterface warning, which the addJavascriptInterface call in loadMap
 * would otherwise raise.
 */
@SuppressLint({"JavascriptInterface"})
public class MainContainerMapActivity extends FragmentActivity implements View.OnClickListener, LocationListener, AlertsLoader.CachedAlertsListener, MapEventListener, CitiesLoader.CitiesCallback {

    // The three @BindView fields are filled by ButterKnife.bind in onCreate, which must run before
    // initViews reads mLeftMenuView and mDrawerLayout.
    @BindView(R.id.content_container)
    protected RelativeLayout contentContainer;
    @BindView(R.id.drawerLayout)
    protected DrawerLayout mDrawerLayout;
    @BindView(R.id.navigation_view)
    protected SimpleLeftMenuView mLeftMenuView;
    // Replaced as a whole by onCloaded results in onCitiesLoaded; until then it holds an empty
    // container.
    public static VillesContainer mapPointList = new VillesContainer();
    // Both coordinates are stored as decimal strings and stay empty until the first
    // onLocationChanged call.
    public static String currentLatitude = "";
    public static String currentLongitude = "";
    public RelativeLayout transparentOverlay;
    RelativeLayout messageContainer;
    private WebView mapWebView;
    public ProgressBar webviewProgress;
    private ImageView tabEvenementIcon;
    private ImageView tabPointInteretIcon;
    private ImageView tabWebcamIcon;
    private ImageView tabSignalerIcon;
    private TextView signalerEventText;
    private TextView tabEvenementText;
    private TextView tabWebcamsText;
    private TextView tabPointInteretText;
    private TextView tabSignalerText;
    private TextView listAlertesTitle;
    private ImageButton alerteButton;
    private TextView notifAlertesTitle;
    private ImageView notifAlertesCancelButton;
    private ImageButton listAlertesCancelButton;
    private TextView alertesBadge;
    FrameLayout alerteConnectionFrame;
    Button retryButton;
    public ImageView synchIcon;
    public TextView titleText;
    ImageView menuButton;
    private RelativeLayout tabEvenementsLayout;
    private RelativeLayout tabPointInteretLayout;
    private RelativeLayout tabWebcamsLayout;
    private RelativeLayout tabSignalerLayout;
    private RelativeLayout notifAlertesLayout;
    RelativeLayout transparentAlertesLayout;
    // Events shown by the events tab, set from the launch intent or a sync tap and returned by
    // getEvents.
    private ArrayList<RouteItem> eventList;
    // Tracks whether the webcam layer (showPI/hidePI with argument 6) is on the map;
    // setWebcamActive keeps the tab icon in step with it.
    private boolean webcamActive = false;
    // The activity itself, passed to each AlertsLoader so results arrive in onAlertsDelivered and
    // onAlertsDone.
    private AlertsLoader.CachedAlertsListener callbackListener = this;
    // Only set to true, when the alert list is opened through ib_alerte; the banner cancel button
    // reads it to pick the alert icon.
    private boolean alertesShown = false;
    // True after a non-null AlertPage arrives, false after a null one.
    private boolean alertesAvailable = false;
    // Created in onCreate; when run it animates the message container out.
    public Runnable hideMessageRunnable;
    public Handler handler = new Handler();
    protected LocationManager locationManager;
    AppPreferences preferences;
    // Last drawer index picked; the drawer-closed listener reads it to decide whether to pop the
    // back stack.
    private int selectedMenuItem = 0;
    // Counts only clicks whose onClick case ends with break; cases that return leave it unchanged.
    private int clickCount = 0;
    // Holds 0 or 1; drawer item 6 flips it and drawer item 0 resets it to 0 after hiding the
    // weather layer.
    private int weatherShown = 0;
    // Parcelable list read from the launch intent's "response" extra; may be null.
    ArrayList<RouteItem> intentEvents;
    // Tab code given to DetailTabsFragment through getSelectedTab: 1 events, 2 points of interest,
    // 3 webcams, 4 signaler.
    private int selectedTab;
    FragmentManager fragmentManager;
    // geoCallback and geoOrigin hold the WebView's pending geolocation request while permission
    // request 2331 is outstanding; both are cleared at the start of each new prompt.
    GeolocationPermissions.Callback geoCallback;
    String geoOrigin;
    // True only during onStop's call to onBackPressed.
    boolean exitPending = false;
    // Constructed during field initialisation with the activity as its context.
    CityDbHelper cityDbHelper = new CityDbHelper(this);

    // Exposed to the map page's JavaScript under the name "admtrafic".
    public class MapJsBridge {

        /**
         * The context argument is not kept.
         */
        public MapJsBridge(Context context) {
        }

        @JavascriptInterface
        public void showPopup(boolean ishomeview) {
        }
    }

    // Routes the tabs, alert buttons and retry button to onClick; the fields are assigned in
    // initViews, so this must run after it.
    private void setTabListeners() {
        this.tabEvenementsLayout.setOnClickListener(this);
        this.tabPointInteretLayout.setOnClickListener(this);
        this.tabWebcamsLayout.setOnClickListener(this);
        this.tabSignalerLayout.setOnClickListener(this);
        this.alerteButton.setOnClickListener(this);
        this.notifAlertesCancelButton.setOnClickListener(this);
        this.listAlertesCancelButton.setOnClickListener(this);
        this.retryButton.setOnClickListener(this);
    }

    // Looks up the views, sets fonts, wires the menu button and the drawer, then triggers a sync
    // click so the map and tab icons start in their reset state.
    private void initViews() {
        // Both fonts are read from the app's assets once per call and shared by every text view
        // set below.
        Typeface regularTypeface = Typeface.createFromAsset(getAssets(), "fonts/DroidKufi-Regular.ttf");
        Typeface boldTypeface = Typeface.createFromAsset(getAssets(), "fonts/DroidKufi-Bold.ttf");
        this.menuButton = (ImageView) findViewById(R.id.ib_menu);
        this.menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null drawer counts as closed, so the tap opens it; otherwise the tap toggles
                // it.
                if (MainContainerMapActivity.this.mDrawerLayout == null || !MainContainerMapActivity.this.mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
                    MainContainerMapActivity.this.openDrawer();
                } else {
                    MainContainerMapActivity.this.closeDrawer(null);
                }
            }
        });
        // A transparent background lets the layout behind the WebView show until the page paints.
        this.mapWebView = (WebView) findViewById(R.id.wv_map);
        this.mapWebView.setBackgroundColor(Color.TRANSPARENT);
        this.webviewProgress = (ProgressBar) findViewById(R.id.pb_loading_webview);
        this.transparentOverlay = (RelativeLayout) findViewById(R.id.rl_transarent);
        this.tabEvenementsLayout = (RelativeLayout) findViewById(R.id.rl_tabs_evenement);
        this.tabPointInteretLayout = (RelativeLayout) findViewById(R.id.rl_tabs_point_interet);
        this.tabWebcamsLayout = (RelativeLayout) findViewById(R.id.rl_tabs_webcams);
        this.tabSignalerLayout = (RelativeLayout) findViewById(R.id.rl_tabs_signaler);
        this.tabEvenementIcon = (ImageView) findViewById(R.id.iv_tab_evenement);
        this.tabPointInteretIcon = (ImageView) findViewById(R.id.iv_tab_point_interet);
        this.tabWebcamIcon = (ImageView) findViewById(R.id.cb_tab_webcam);
        this.tabSignalerIcon = (ImageView) findViewById(R.id.iv_tab_signaler);
        this.signalerEventText = (TextView) findViewById(R.id.tv_signaler_event);
        this.signalerEventText.setTypeface(regularTypeface);
        this.alerteButton = (ImageButton) findViewById(R.id.ib_alerte);
        this.notifAlertesLayout = (RelativeLayout) findViewById(R.id.rl_notif_alertes);
        this.notifAlertesCancelButton = (ImageView) findViewById(R.id.ib_notif_alertes_cancel);
        this.listAlertesTitle = (TextView) findViewById(R.id.tv_list_alertes_title);
        this.listAlertesTitle.setTypeface(regularTypeface);
        this.notifAlertesTitle = (TextView) findViewById(R.id.tv_notif_alertes_title);
        this.notifAlertesTitle.setTypeface(regularTypeface);
        this.listAlertesCancelButton = (ImageButton) findViewById(R.id.ib_list_alertes_cancel);
        this.transparentAlertesLayout = (RelativeLayout) findViewById(R.id.rl_transarent_alertes);
        this.alertesBadge = (TextView) findViewById(R.id.text_badge_alertes);
        this.alertesBadge.setTypeface(regularTypeface);
        this.alerteConnectionFrame = (FrameLayout) findViewById(R.id.frame_alerte_connection);
        this.retryButton = (Button) findViewById(R.id.btn_wv_alerte_ressayer);
        this.messageContainer = (RelativeLayout) findViewById(R.id.rl_show_message_container);
        this.synchIcon = (ImageView) findViewById(R.id.iv_synch);
        this.titleText = (TextView) findViewById(R.id.tv_title);
        this.titleText.setTypeface(boldTypeface);
        this.tabEvenementText = (TextView) findViewById(R.id.tv_evenement);
        this.tabWebcamsText = (TextView) findViewById(R.id.tv_webcams);
        this.tabPointInteretText = (TextView) findViewById(R.id.tv_point_interet);
        this.tabSignalerText = (TextView) findViewById(R.id.tv_signaler);
        this.tabEvenementText.setTypeface(regularTypeface);
        this.tabWebcamsText.setTypeface(regularTypeface);
        this.tabPointInteretText.setTypeface(regularTypeface);
        this.tabSignalerText.setTypeface(regularTypeface);
        // The sync listener has to be in place before the performClick at the end of this method.
        this.synchIcon.setOnClickListener(this);
        // Fragment picked in the side menu; the drawer listener opens it.
        final Fragment[] fragmentHolder = new Fragment[1];
        this.mLeftMenuView.setListener(new ItemSelectionListener() {
            @Override
            public void onItemSelected(int index) {
                MainContainerMapActivity.this.selectedMenuItem = index;
                // Indexes 1 to 5 only record the fragment to open; 0 and 6 record none and reset
                // the title; 7 starts NoterAppActivity. For example, index 3 stores a
                // PrevisionFragment, closeDrawer runs, and onDrawerClosed then slides it in. An
                // index outside 0 to 7 leaves the previous value in place.
                switch (index) {
                    case 0:
                        Log.e("case 0", "menu click");
                        MainContainerMapActivity.this.showHomeTitle();
                        fragmentHolder[0] = null;
                        break;
                    case 1:
                        fragmentHolder[0] = new PrepareTripFragment();
                        break;
                    case 2:
                        fragmentHolder[0] = new DepannageFragment();
                        break;
                    case 3:
                        fragmentHolder[0] = new PrevisionFragment();
                        break;
                    case 4:
                        fragmentHolder[0] = new VirtualToursFragment();
                        break;
                    case 5:
                        fragmentHolder[0] = new AlertesFragment();
                        break;
                    case 6:
                        fragmentHolder[0] = null;
                        MainContainerMapActivity.this.showHomeTitle();
                        // Toggles between 0 and 1: from 0 it becomes 1 and showWeather() runs on
                        // the page; a second pick sets 0 and runs hideWeather().
                        MainContainerMapActivity.this.weatherShown = MainContainerMapActivity.this.weatherShown == 0 ? 1 : 0;
                        if (MainContainerMapActivity.this.weatherShown == 1) {
                            MainContainerMapActivity.this.mapWebView.loadUrl("javascript:showWeather()");
                            break;
                        } else {
                            MainContainerMapActivity.this.mapWebView.loadUrl("javascript:hideWeather()");
                            break;
                        }
                    case 7:
                        fragmentHolder[0] = null;
                        MainContainerMapActivity.this.startActivity(new Intent(MainContainerMapActivity.this, NoterAppActivity.class));
                        break;
                }
                // Runs for every index, which is what fires onDrawerClosed and shows the chosen
                // fragment.
                MainContainerMapActivity.this.closeDrawer(null);
            }
        });
        // Added with addDrawerListener, so the setDrawerListener(null) calls in openDrawer and
        // closeDrawer do not remove it.
        this.mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // Moves the content along with the drawer: with a 300 px drawer at offset 0.5 the
                // content shifts 150 px right, and at offset 0 it returns to 0.
                MainContainerMapActivity.this.contentContainer.setTranslationX(slideOffset * drawerView.getWidth());
            }

            @Override
            public void onDrawerOpened(View drawerView) {
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // The fragment is shown only after the drawer has fully closed, so the slide-in
                // does not run under the drawer.
                if (fragmentHolder[0] != null) {
                    AppUtils.showSlideFragment(MainContainerMapActivity.this, fragmentHolder[0], "", true);
                }
                // Home clears the weather layer and pops every back stack entry (null name with
                // the inclusive flag), leaving only the map.
                if (MainContainerMapActivity.this.selectedMenuItem == 0) {
                    MainContainerMapActivity.this.mapWebView.loadUrl("javascript:hideWeather()");
                    MainContainerMapActivity.this.weatherShown = 0;
                    MainContainerMapActivity.this.fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                } else if (MainContainerMapActivity.this.selectedMenuItem == 6) {
                    MainContainerMapActivity.this.fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
                // Cleared so a later close, such as one not started by a menu pick, does not show
                // the same fragment again.
                fragmentHolder[0] = null;
            }
        });
        // Locked closed, the drawer cannot be swiped open; it opens only through openDrawer from
        // the menu button.
        this.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // Runs onClick's iv_synch branch: preferences cleared, map loaded, tab icons reset and
        // launch events reapplied.
        this.synchIcon.performClick();
    }

    private void refreshState() {
    }

    private boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private void slideInRight() {
        AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
    }

    private void slideOutLeft() {
        AnimationUtils.loadAnimation(this, R.anim.slide_out_left);
    }

    // Request code 1 is matched in onRequestPermissionsResult; when the system says a rationale
    // should be shown, nothing is requested here.
    private void requestLocationPermission() {
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        }
    }

    // Registers for both GPS and network updates with zero minimum time and distance, so every fix
    // reaches onLocationChanged.
    private void registerLocationUpdates() {
        try {
            this.locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            this.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0.0f, this);
            this.locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0.0f, this);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    // The given listener is passed to setDrawerListener before closeDrawers(); every caller shown
    // passes null.
    public void closeDrawer(DrawerLayout.DrawerListener listener) {
        this.mDrawerLayout.setDrawerListener(listener);
        // closeDrawers closes every open drawer, not only the left one.
        this.mDrawerLayout.closeDrawers();
    }

    @Override
    public void onAlertsDone(boolean success) {
    }

    // Stores the page in AppState even when it is null, then either updates the alert button,
    // badge and banner text or disables them.
    @Override
    public void onAlertsDelivered(AlertPage page, String request) {
        // The menu button is enabled on every delivery, with or without a page.
        this.menuButton.setEnabled(true);
        AppState.getInstance().setAlertPage(page);
        if (page != null) {
            this.alertesAvailable = true;
            this.alerteButton.setBackgroundResource(R.drawable.alerte_active_without_cercle);
            this.alerteButton.setClickable(true);
            this.alertesBadge.setVisibility(View.GONE);
            // The badge shows active alerts minus the stored count: 7 active with 4 stored gives
            // "3" on the badge and in the menu; 4 with 4 stored takes the else branch.
            if (page.getNumberActifs() - this.preferences.getInt(getResources().getString(R.string.pref_alertes_count)) > 0) {
                this.alertesBadge.setText("" + (page.getNumberActifs() - this.preferences.getInt(getResources().getString(R.string.pref_alertes_count))));
                this.alertesBadge.setVisibility(View.VISIBLE);
                this.mLeftMenuView.setAlertsCount(page.getNumberActifs() - this.preferences.getInt(getResources().getString(R.string.pref_alertes_count)));
            } else {
                // The button image depends on whether the badge text was ever set: empty text
                // picks the plain active image, any earlier number picks the active-state image.
                this.alerteButton.setBackgroundResource(this.alertesBadge.getText().equals("") ? R.drawable.alerte_active_without_cercle : R.drawable.alerte_active_etat);
                this.alertesBadge.setVisibility(View.GONE);
            }
            // A TextView scrolls a marquee only while selected, so this is needed for the banner
            // to move.
            this.notifAlertesTitle.setSelected(true);
            String alerteContent = "";
            // Joins the titles of active alerts, each preceded by six spaces; two active alerts
            // titled A and B give "      A      B".
            for (int i = 0; i < page.getAlertes().size(); i++) {
                if (page.getAlertes().get(i).isActif()) {
                    alerteContent = alerteContent + "      " + page.getAlertes().get(i).getTitle();
                }
            }
            // When no alert is active the banner falls back to the default alerts title string.
            if (!alerteContent.equalsIgnoreCase("") && alerteContent.length() > 0) {
                this.notifAlertesTitle.setText(alerteContent);
                this.notifAlertesTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                return;
            }
            this.notifAlertesTitle.setText(getString(R.string.alertes_title));
            return;
        }
        // A null page leaves the alert button inactive and hides the banner and badge.
        this.alertesAvailable = false;
        this.alerteButton.setBackgroundResource(R.drawable.alerte);
        this.alerteButton.setClickable(false);
        this.notifAlertesLayout.setClickable(false);
        this.notifAlertesLayout.setVisibility(View.GONE);
        this.alertesBadge.setVisibility(View.GONE);
    }

    @Override
    public void onCitiesLoaded(VillesContainer villesContainer, String url) {
        mapPointList = villesContainer;
        for (int i = 0; i < villesContainer.getResponse().size(); i++) {
            this.cityDbHelper.addCity(new Ville(villesContainer.getResponse().get(i).getNom(), villesContainer.getResponse().get(i).getLatitude(), villesContainer.getResponse().get(i).getLongitude()));
        }
        this.cityDbHelper.getCities();
    }

    // Updates only the flag and the icon; no JavaScript is sent to the map here.
    public void setWebcamActive(Boolean isActive) {
        this.webcamActive = isActive;
        this.tabWebcamIcon.setImageResource(this.webcamActive ? R.drawable.camera_active : R.drawable.webcam);
    }

    public void setEvents(ArrayList<RouteItem> eventList) {
        this.eventList = eventList;
    }

    public ArrayList<RouteItem> getEvents() {
        return this.eventList;
    }

    // Must be set before a DetailTabsFragment is shown, since each tab case below sets it first.
    public void setSelectedTab(int selectedTab) {
        this.selectedTab = selectedTab;
    }

    public int getSelectedTab() {
        return this.selectedTab;
    }

    // Handles taps routed here by setTabListeners, the sync icon and the overlay; cases ending in
    // break fall to the clickCount increment, cases that return skip it.
    @Override
    public void onClick(View v) {
        Fragment fragment;
        switch (v.getId()) {
            case R.id.cb_tab_webcam:
                setSelectedTab(3);
                AppUtils.showSlideFragment(this, new DetailTabsFragment(), "DETAIL_TABS", true);
                AppUtils.animateEntrance(this.transparentOverlay);
                AppUtils.animateExit(this.signalerEventText);
                break;
            // The signaler tab keeps the signaler text visible and hides the alert banner while
            // its panel is open.
            case R.id.rl_tabs_signaler:
                setSelectedTab(4);
                AppUtils.showSlideFragment(this, new DetailTabsFragment(), "DETAIL_TABS", true);
                AppUtils.animateEntrance(this.transparentOverlay);
                AppUtils.animateEntrance(this.signalerEventText);
                this.notifAlertesLayout.setVisibility(View.GONE);
                break;
            // This acts only when DETAIL_TABS exists and is visible. When SIGNALER also
            // exists and is visible, popBackStack() runs twice.
            case R.id.rl_transarent:
                fragment = getSupportFragmentManager().findFragmentByTag("DETAIL_TABS");
                Fragment signalerFragment = getSupportFragmentManager().findFragmentByTag("SIGNALER");
                if (fragment != null && fragment.isVisible()) {
                    if (signalerFragment != null && signalerFragment.isVisible()) {
                        System.out.println("fragment signaler");
                        getSupportFragmentManager().popBackStack();
                    } else {
                        System.out.println("fragment detail tab");
                    }
                    getSupportFragmentManager().popBackStack();
                    // The overlay and signaler text are animated out only after the back stack
                    // pops are queued.
                    AppUtils.animateExit(this.transparentOverlay);
                    AppUtils.animateExit(this.signalerEventText);
                    return;
                }
                return;
            // Events tab: code 1, detail panel slides in, overlay animated in and signaler text
            // out.
            case R.id.rl_tabs_evenement:
                setSelectedTab(1);
                AppUtils.showSlideFragment(this, new DetailTabsFragment(), "DETAIL_TABS", true);
                AppUtils.animateEntrance(this.transparentOverlay);
                AppUtils.animateExit(this.signalerEventText);
                break;
            case R.id.rl_tabs_point_interet:
                setSelectedTab(2);
                AppUtils.showSlideFragment(this, new DetailTabsFragment(), "DETAIL_TABS", true);
                AppUtils.animateEntrance(this.transparentOverlay);
                AppUtils.animateExit(this.signalerEventText);
                break;
            // Delegates to the webcam icon's own listener set in onCreate, which toggles the
            // webcam layer on the map.
            case R.id.rl_tabs_webcams:
                setSelectedTab(3);
                this.tabWebcamIcon.performClick();
                break;
            // Retry after a page error hides the error frame and reloads the map page.
            case R.id.btn_wv_alerte_ressayer:
                System.out.println("loading Map");
                this.alerteConnectionFrame.setVisibility(View.GONE);
                loadMap();
                return;
            // Every path hides the badge. The button ends with the active-state image only when
            // alerts are available, the list was opened before and the badge text is not empty;
            // otherwise it ends with the plain active image.
            case R.id.ib_notif_alertes_cancel:
                this.alerteButton.setBackgroundResource(R.drawable.alerte);
                this.alertesBadge.setVisibility(View.GONE);
                AnimationUtils.loadAnimation(this, R.anim.right_slide);
                if (this.alertesBadge.getText().toString().equals("")) {
                    this.alerteButton.setBackgroundResource(R.drawable.alerte_active_without_cercle);
                    this.alertesBadge.setVisibility(View.GONE);
                }
                if (!this.alertesAvailable || !this.alertesShown) {
                    if (this.alertesBadge.getText().toString().equals("")) {
                        this.alerteButton.setBackgroundResource(R.drawable.alerte_active_without_cercle);
                    }
                    this.alertesBadge.setVisibility(View.GONE);
                    this.alerteButton.setBackgroundResource(R.drawable.alerte_active_without_cercle);
                    return;
                }
                this.alerteButton.setBackgroundResource(this.alertesBadge.getText().toString().equals("") ? R.drawable.alerte_active_without_cercle : R.drawable.alerte_active_etat);
                this.alertesBadge.setVisibility(View.GONE);
                return;
            // Swaps the banner's cancel button and title for the list versions and adds
            // AlertesFragment to container_t under the back stack name "alertes".
            case R.id.ib_alerte:
                this.alertesShown = true;
                this.notifAlertesCancelButton.setVisibility(View.GONE);
                this.listAlertesCancelButton.setVisibility(View.VISIBLE);
                this.notifAlertesTitle.setVisibility(View.GONE);
                this.listAlertesTitle.setVisibility(View.VISIBLE);
                AppUtils.animateEntrance(this.transparentAlertesLayout);
                getSupportFragmentManager().beginTransaction().add(R.id.container_t, new AlertesFragment(), "alertes").addToBackStack("alertes").commit();
                return;
            case R.id.ib_list_alertes_cancel:
                // Pops up to and including the "alertes" entry, then restores the banner's button
                // and title.
                getSupportFragmentManager().popBackStack("alertes", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                this.listAlertesCancelButton.setVisibility(View.GONE);
                this.notifAlertesCancelButton.setVisibility(View.VISIBLE);
                this.listAlertesTitle.setVisibility(View.GONE);
                this.notifAlertesTitle.setVisibility(View.VISIBLE);
                AppUtils.animateExit(this.transparentAlertesLayout);
                return;
            // Clears AppPreferences, reloads the map and resets tab icons; launch events are
            // reapplied when present, and with no launch events and no network a toast is shown.
            case R.id.iv_synch:
                AppPreferences.getInstance().clear();
                loadMap();
                resetTabIcons();
                refreshState();
                if (this.intentEvents != null) {
                    setEvents(this.intentEvents);
                    for (RouteItem item : this.intentEvents) {
                        if (item.isShow()) {
                            this.tabEvenementIcon.setImageResource(R.drawable.evenements);
                        }
                    }
                    return;
                } else if (!AppUtils.isNetworkAvailable(this)) {
                    StyledToast.create(getApplicationContext(), getString(R.string.internet_message_error), Toast.LENGTH_SHORT, true).show();
                    return;
                } else {
                    return;
                }
            default:
                return;
        }
        this.clickCount++;
    }

    // The locale is applied before setContentView so the layout inflates with the chosen language.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocaleHelper.setLocale(this, AppUtils.getCurrentLanguage());
        setContentView(R.layout.activity_main_container_map);
        // Binding must come before initViews, which uses the drawer and menu views.
        ButterKnife.bind(this);
        this.fragmentManager = getSupportFragmentManager();
        FlurryAgent.onEvent(getString(R.string.flurry_mainactivity));
        if (hasLocationPermission()) {
            registerLocationUpdates();
        } else {
            requestLocationPermission();
        }
        // preferences is read in onAlertsDelivered, which can only run after the page loaded later
        // in this method.
        this.preferences = AppPreferences.getInstance();
        initViews();
        loadMap();
        setTabListeners();
        // The visible, clickable overlay catches touches during the first load; onPageFinished or
        // onReceivedError hides it.
        this.transparentOverlay.setVisibility(View.VISIBLE);
        this.transparentOverlay.setClickable(true);
        // The launch intent must carry extras: a missing bundle throws NullPointerException, while
        // a missing "response" key gives null.
        this.intentEvents = getIntent().getExtras().getParcelableArrayList("response");
        if (this.intentEvents != null) {
            setEvents(this.intentEvents);
            for (RouteItem item : this.intentEvents) {
                if (item.isShow()) {
                    this.tabEvenementIcon.setImageResource(R.drawable.evenements);
                }
            }
        }
        // Calls hidePI(6) or showPI(6) on the page based on the current flag, then flips the flag
        // and icon.
        this.tabWebcamIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MainContainerMapActivity.this.webcamActive) {
                    MainContainerMapActivity.this.mapWebView.loadUrl("javascript:hidePI(6)");
                } else {
                    MainContainerMapActivity.this.mapWebView.loadUrl("javascript:showPI(6)");
                }
                MainContainerMapActivity.this.setWebcamActive(!MainContainerMapActivity.this.webcamActive);
            }
        });
        this.hideMessageRunnable = new Runnable() {
            @Override
            public void run() {
                AppUtils.animateExit(MainContainerMapActivity.this.messageContainer);
            }
        };
        // The loaded cities come back through onCitiesLoaded.
        new CitiesLoader(this, ApiUrls.getVillesUrl(), this).load();
    }

    // Configures the WebView, starts loading the map URL and installs new clients and the
    // JavaScript bridge; each call replaces the clients set by the previous call.
    public void loadMap() {
        this.alerteConnectionFrame.setVisibility(View.GONE);
        this.mapWebView.getSettings().setJavaScriptEnabled(true);
        this.mapWebView.getSettings().setGeolocationEnabled(true);
        // Allows http resources inside the https map page.
        this.mapWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        this.mapWebView.loadUrl(ApiUrls.getMapUrl());
        this.mapWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Shows the active sync image and the progress bar for the duration of each page
                // load.
                MainContainerMapActivity.this.synchIcon.setImageResource(R.drawable.refresh_active);
                AppUtils.animateEntrance(MainContainerMapActivity.this.synchIcon);
                MainContainerMapActivity.this.webviewProgress.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                MainContainerMapActivity.this.webviewProgress.setVisibility(View.GONE);
                MainContainerMapActivity.this.transparentOverlay.setVisibility(View.GONE);
                MainContainerMapActivity.this.transparentOverlay.setOnClickListener(MainContainerMapActivity.this);
                // The AlertsLoader is built with the alerts URL and listener and is then started
                // through the static loadAlerts; the instance is not kept.
                new AlertsLoader(MainContainerMapActivity.this, ApiUrls.alertsUrl, 1, MainContainerMapActivity.this.callbackListener, false);
                AlertsLoader.loadAlerts();
                MainContainerMapActivity.this.synchIcon.setAnimation(null);
                MainContainerMapActivity.this.synchIcon.setImageResource(R.drawable.refresh2);
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                view.loadUrl("about:blank");
                MainContainerMapActivity.this.transparentOverlay.setVisibility(View.GONE);
                MainContainerMapActivity.this.transparentOverlay.setOnClickListener(MainContainerMapActivity.this);
                MainContainerMapActivity.this.alerteConnectionFrame.setVisibility(View.VISIBLE);
                new AlertsLoader(MainContainerMapActivity.this, ApiUrls.alertsUrl, 1, MainContainerMapActivity.this.callbackListener, false);
                AlertsLoader.loadAlerts();
            }

            @Override
            @SuppressLint("LongLogTag")
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                // The built-in account goes only to the map's own host; any other host is refused.
                if (!host.equals(Uri.parse(ApiUrls.getMapUrl()).getHost())) {
                    handler.cancel();
                    return;
                }
                handler.proceed("admtrafic", "PASSWORD_PLACEHOLDER");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                System.out.println(url);
                if (!url.startsWith("admtrafic://showPopup")) {
                    return false;
                }
                if (url.contains("true")) {
                    MainContainerMapActivity.this.slideInRight();
                } else if (url.contains("false")) {
                    MainContainerMapActivity.this.slideOutLeft();
                }
                return true;
            }
        });
        this.mapWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                Toast.makeText(MainContainerMapActivity.this, message, Toast.LENGTH_SHORT).show();
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
                MainContainerMapActivity.this.geoCallback = null;
                MainContainerMapActivity.this.geoOrigin = null;
                if (ContextCompat.checkSelfPermission(MainContainerMapActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(MainContainerMapActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                        new AlertDialog.Builder(MainContainerMapActivity.this).setMessage("Permisssion request message").setNeutralButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                MainContainerMapActivity.this.geoOrigin = origin;
                                MainContainerMapActivity.this.geoCallback = callback;
                                ActivityCompat.requestPermissions(MainContainerMapActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 2331);
                            }
                        }).show();
                    } else {
                        MainContainerMapActivity.this.geoOrigin = origin;
                        MainContainerMapActivity.this.geoCallback = callback;
                        ActivityCompat.requestPermissions(MainContainerMapActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 2331);
                    }
                } else {
                    // The two true arguments allow access and retain the decision for this origin.
                    callback.invoke(origin, true, true);
                }
            }
        });
        // Added on every loadMap call under the same name.
        this.mapWebView.addJavascriptInterface(new MapJsBridge(this), "admtrafic");
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onLocationChanged(Location location) {
        // Each coordinate is turned into its Double string form, such as 33.57 giving "33.57".
        currentLatitude = location.getLatitude() + "";
        currentLongitude = location.getLongitude() + "";
    }

    @Override
    public void onProviderEnabled(String provider) {
        // The toast shows for any provider, GPS or network.
        Toast.makeText(this, getString(R.string.gps_actif), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onProviderDisabled(String provider) {
        Toast.makeText(this, getString(R.string.gps_inactif), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        // Swaps the tab labels for fixed Arabic text; each tab layout's child 1 must be a
        // CustomTextView or the cast throws.
        if (AppUtils.getCurrentLanguage().equals("ar")) {
            ((CustomTextView) this.tabEvenementsLayout.getChildAt(1)).setText("أحداث");
            ((CustomTextView) this.tabPointInteretLayout.getChildAt(1)).setText("نقاط الإهتمام ");
            ((CustomTextView) this.tabWebcamsLayout.getChildAt(1)).setText("كاميرات");
            ((CustomTextView) this.tabSignalerLayout.getChildAt(1)).setText("تبليغ");
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    // An open drawer is only closed. Otherwise the back stack count decides what happens. Any count
    // other than 2, including 0, falls through to super.onBackPressed(). At exactly 2 the back
    // stack is popped through entry 1 and the map refreshed; the activity stays. While
    // exitPending is set (a stop), neither runs. AppPreferences is reset on every path.
    @Override
    public void onBackPressed() {
        Log.e("onBackPressed", " test MainContainerMapActivity");
        if (this.mDrawerLayout == null || !this.mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
            if (this.fragmentManager != null) {
                int backStackEntryCount = this.fragmentManager.getBackStackEntryCount();
                // Count 0 also reaches the check below, so the title is reset and
                // super.onBackPressed runs.
                if (backStackEntryCount == 0) {
                    showHomeTitle();
                } else if (!this.exitPending && backStackEntryCount == 2) {
                    // The 1 here is a back stack entry id as returned by commit, not a position;
                    // that entry and everything above it are popped.
                    this.fragmentManager.popBackStack(1, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    this.exitPending = false;
                    // Reloads the map through the sync branch of onClick.
                    this.synchIcon.performClick();
                }
                if (backStackEntryCount != 2 && !this.exitPending) {
                    showHomeTitle();
                    super.onBackPressed();
                }
            }
        } else {
            closeDrawer(null);
        }
        // Runs after every path, including the drawer-close path and the call made from onStop.
        AppPreferences.getInstance().clear();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Starts the Flurry session; a return within 10000 ms of the session end continues the
        // same session.
        FlurryAgent.onStartSession(this, getString(R.string.flurry_api_key));
        FlurryAgent.setContinueSessionMillis(10000);
    }

    @Override
    public void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
        // exitPending is set around the call so that onBackPressed skips the back navigation while
        // the activity is stopping. The preference reset at the end of onBackPressed still runs.
        this.exitPending = true;
        onBackPressed();
        this.exitPending = false;
    }

    // The home title is restored when the back stack holds exactly 1 entry.
    public void onFragmentPopped() {
        // Only a count of exactly 1 restores the title; other counts leave it.
        if (this.fragmentManager.getBackStackEntryCount() == 1) {
            showHomeTitle();
        }
    }

    // Shows the sync icon and restores the home title text.
    public void showHomeTitle() {
        this.synchIcon.setVisibility(View.VISIBLE);
        this.titleText.setText(getString(R.string.autoroute_du_maroc));
    }

    // setDrawerListener(null) clears any listener set earlier that way but keeps the one added in
    // initViews.
    public void openDrawer() {
        this.mDrawerLayout.setDrawerListener(null);
        this.mDrawerLayout.openDrawer(Gravity.LEFT);
        Fragment tabFragment = getSupportFragmentManager().findFragmentByTag("DETAIL_TABS");
        SignalerFragment signalerFragment = (SignalerFragment) getSupportFragmentManager().findFragmentByTag("SIGNALER");
        // A visible detail panel is dismissed through the overlay's click path; before the first
        // page finish or load error the overlay has no click listener and nothing happens.
        if (tabFragment != null && tabFragment.isVisible()) {
            this.transparentOverlay.performClick();
        }
    }

    public void resetTabIcons() {
        // Restores the default images for all four tabs; the webcam reset goes through
        // setWebcamActive and sends no JavaScript.
        this.tabEvenementIcon.setImageResource(R.drawable.evenements);
        this.tabPointInteretIcon.setImageResource(R.drawable.pont_interet);
        setWebcamActive(false);
        this.tabSignalerIcon.setImageResource(R.drawable.signaler);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 1 is the request code of onCreate's prompt: a grant registers the same updates.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            registerLocationUpdates();
        }
        // 2331 is the request code used for the map's geolocation prompt.
        if (requestCode == 2331) {
            // An empty result array, as from a cancelled request, is treated as a denial and the
            // page is refused location.
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {

                if (this.geoCallback != null) {
                    this.geoCallback.invoke(this.geoOrigin, false, false);
                    return;
                }
                return;
            }

            if (this.geoCallback != null) {
                // The page is allowed and the decision retained, then location updates are
                // registered whether or not a callback was pending.
                this.geoCallback.invoke(this.geoOrigin, true, true);
            }
            registerLocationUpdates();


        }
    }

    // Navigation events are mapped to tab taps: started opens points of interest, paused shows
    // webcams, resumed opens events and stopped opens signaler.
    @Override
    public void onNavigationStarted() {
        // A tap on the points of interest tab sets tab code 2 and slides in the detail panel.
        this.tabPointInteretLayout.performClick();
    }

    @Override
    public void onNavigationPaused() {
        if (!this.webcamActive) {
            this.tabWebcamIcon.performClick();
        }
        // The layer is toggled only when hidden, so webcamActive ends true with the layer shown.
        setWebcamActive(true);
    }

    @Override
    public void onNavigationResumed() {
        this.tabEvenementsLayout.performClick();
    }

    @Override
    public void onNavigationStopped() {
        this.tabSignalerLayout.performClick();
    }

    @Override
    public void onError(boolean error) {

    }
}
