/*
 * Shows alerts as a paged expandable list inside a MainContainerMapActivity host, which it casts
 * to for the title and back handling. After the view is built, it requests page 1 through
 * AlertsLoader with itself as the listener. onAlertsLoaded uses requestStep to tell the first
 * response, which fills the list, records totalPages and may add a load-more footer, from later
 * ones, which append and either advance currentPage or drop the footer. A click on the footer
 * requests currentPage and bumps requestStep. While resumed, the view takes the back key and pops
 * the fragment itself.
 */
package com.zenlenor.admtrafic.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.flurry.android.FlurryAgent;
import com.zenlenor.admtrafic.R;
import com.zenlenor.admtrafic.activities.MainContainerMapActivity;
import com.zenlenor.admtrafic.adapter.ExpandableAlertesAdapter;
import com.zenlenor.admtrafic.model.Alert;
import com.zenlenor.admtrafic.model.AlertPage;
import com.zenlenor.admtrafic.request.AlertsLoader;
import com.zenlenor.admtrafic.request.AlertsLoader.AlertsListener;
import com.zenlenor.admtrafic.utils.ApiUrls;
import com.zenlenor.admtrafic.utils.AppUtils;

import java.util.ArrayList;

public class AlertesFragment extends Fragment  implements View.OnClickListener, AlertsListener {

    private ArrayList<Alert> alertes = new ArrayList<Alert>();

    private ExpandableListView expandableList;
    /**
     * Starts at 2 because page 1 is already requested in onViewCreated; it is the page fetched on
     * the next load-more click.
     */
    private int currentPage = 2;
    private ExpandableAlertesAdapter adapter;
    Context mainActivity;

    private RelativeLayout loadMoreLayout;
    private View footerView;

    private ProgressBar paginationProgress;
    /**
     * Passed to every AlertsLoader so that each response reaches onAlertsLoaded on this fragment.
     */
    private AlertsListener pagingListener = this;

    /**
     * At 1 the next response is handled as the first page; loadNextPage raises it so that all
     * later responses are appended instead.
     */
    int requestStep = 1;
    private AlertPage response;
    private int totalPages;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View alertesView = inflater.inflate(R.layout.fragment_alertes, container, false);

        return alertesView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept as a Context but cast to MainContainerMapActivity in setAlertesTitle and the back
        // handler, so any other host activity fails with ClassCastException.
        mainActivity = getActivity();
        // On recreation from saved state, the top back-stack entry is popped instead of reloading
        // the list.
        if (savedInstanceState != null) {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setAlertesTitle();
        initViews(view);
        // The constructor sets up the request and the static loadAlerts call starts it; 1 fills
        // the same slot as currentPage in loadNextPage.
        new AlertsLoader(getActivity(), ApiUrls.alertsUrl, 1, pagingListener, true);
        AlertsLoader.loadAlerts();

    }

    private void initViews(View view) {
        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.pb_loading_alertes);
        expandableList = (ExpandableListView) view.findViewById(R.id.exp_list);

        LayoutInflater layoutInflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent; it joins the list only in populateList, and only when more
        // pages remain.
        footerView = layoutInflater.inflate(R.layout.view_footer_list_alertes, null, false);

        paginationProgress = (ProgressBar) footerView.findViewById(R.id.pb_loading_alertes_pagination);

        loadMoreLayout = (RelativeLayout) footerView.findViewById(R.id.rl_load_more_alertes);


    }


    /**
     * handle the backKeyPress and prevent Activity Back navigation.
     */
    private void setupBackKeyListener() {

        // The view must be focusable and focused, or the key listener below never receives the
        // back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {

                    // On back press: pop this fragment, animate the overlays out, switch the
                    // cancel icon and title back to their notification versions, then tell the
                    // host through onFragmentPopped.
                    getActivity().getSupportFragmentManager().popBackStack();
                    AppUtils.animateExit(getActivity().findViewById(R.id.rl_transarent));
                    AppUtils.animateExit(getActivity().findViewById(R.id.tv_signaler_event));

                    getActivity().findViewById(R.id.ib_list_alertes_cancel).setVisibility(View.GONE);
                    getActivity().findViewById(R.id.ib_notif_alertes_cancel).setVisibility(View.VISIBLE);

                    getActivity().findViewById(R.id.tv_list_alertes_title).setVisibility(View.GONE);
                    getActivity().findViewById(R.id.tv_notif_alertes_title).setVisibility(View.VISIBLE);

                    AppUtils.animateExit(getActivity()
                            .findViewById(R.id.rl_transarent_alertes));
                    ((MainContainerMapActivity) mainActivity).onFragmentPopped();
                }
                // Only back is consumed; other keys keep their normal action.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
    }


    /**
     * Registered on every resume because getView() exists by then and focus may have moved away.
     */
    @Override
    public void onResume() {

        super.onResume();
        // handle backKeyPress and prevent Activity Back navigation.
        setupBackKeyListener();
    }

    @Override
    public void onStart() {
        super.onStart();
        FlurryAgent.onStartSession(getActivity(), getString(R.string.flurry_api_key));
        // Lets the analytics session carry on if the fragment starts again within 10 seconds of
        // stopping.
        FlurryAgent.setContinueSessionMillis(10000L);

    }

    @Override
    public void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(getActivity());
    }


    /**
     * Nothing happens when loading finishes; all handling is in onAlertsLoaded.
     */
    @Override
    public void onAlertsLoadFinished(boolean fromCache) {

    }

    public void setAlertesTitle() {
        ((MainContainerMapActivity) mainActivity).synchIcon.setVisibility(View.GONE);
        ((MainContainerMapActivity) mainActivity).titleText.setText(getString(R.string.alertes_title));
    }

    @Override
    public void onDestroy() {
        // Clears the list before the fragment goes away.
        alertes.clear();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Only the footer's load-more layout is registered with this listener.
            case R.id.rl_load_more_alertes:
                loadNextPage();
                break;

            default:
                break;
        }
    }

    private void populateList() {

        // getCurrentPage() is a String, so a non-numeric value throws NumberFormatException.
        // Example: totalPages 3 with current "1" adds the footer.
        if (totalPages > Integer.parseInt(response.getCurrentPage())) {
            expandableList.addFooterView(footerView);
            loadMoreLayout.setOnClickListener(this);
        }

        // An empty first page creates no adapter, and the list stays without one.
        if (alertes != null && alertes.size() > 0) {

            adapter = new ExpandableAlertesAdapter(getActivity(), alertes);
            expandableList.setAdapter(adapter);

        }

        expandableList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            // Each listener keeps its own last expanded group, so opening a new group collapses
            // the previous one and only one stays open.
            int lastGroup = -1;

            @Override
            public void onGroupExpand(int i) {
                if (i != lastGroup) {
                    expandableList.collapseGroup(lastGroup);
                }
                lastGroup = i;
            }
        });

    }


    @Override
    public void onAlertsLoaded(AlertPage alertPage, String request) {


        // The first response replaces the list rather than appending to it.
        if (requestStep == 1) {
            Log.d("PREDEV", "processFinishF : " + requestStep);
            this.response = alertPage;
            alertes = new ArrayList<>();

            // A null page leaves the list empty and adds no footer.
            if (response != null) {

                alertes.addAll(response.getAlertes());

                totalPages = response.getTotalPages();

                populateList();
            }

        } else {

            Log.d("PREDEV", "processFinishMore : " + requestStep);
            // Later responses hide the footer spinner, append the new alerts and refresh the
            // existing adapter.
            paginationProgress.setVisibility(View.GONE);
            Log.d("finish alertesArraysize", alertes.size() + "");

            alertes.addAll(alertPage.getAlertes());
            adapter.notifyDataSetChanged();

            // Example with totalPages 3: the first click loads page 2 and the response raises
            // currentPage to 3. The next click loads page 3, 3 < 3 is false, and the footer is
            // removed.
            if (currentPage < totalPages) {
                currentPage++;
            } else {
                expandableList.removeFooterView(footerView);

            }

            Log.d("after add", alertes.size() + "");

        }

    }

    private void loadNextPage() {

        // The spinner shows until onAlertsLoaded hides it.
        paginationProgress.setVisibility(View.VISIBLE);

        Log.d("alertesArray size :::: ", alertes.size() + "");
        Log.d("countPaging", currentPage + "");

        new AlertsLoader(getActivity(), ApiUrls.alertsUrl, currentPage, pagingListener, true);
        AlertsLoader.loadAlerts();

        // Raised after the request is made so that its response is appended, not treated as the
        // first page.
        requestStep++;
    }
}
