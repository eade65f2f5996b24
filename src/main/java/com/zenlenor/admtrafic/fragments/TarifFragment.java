/*
 * Drives a screen of route entries grouped into five collapsible sections. Tapping a section title
 * shows or hides a detail layout and swaps its arrow icon. Tapping a route entry opens a detail
 * fragment that receives the route's two endpoint names and eight rate strings. onCreateView
 * inflates the layout, updates the host activity's header through configureHeader, and looks up
 * every view into fields; only after that does it install the listeners, which read those fields
 * when clicked. Every route listener writes into the one shared Bundle destArgs and passes it to a
 * new DetailDepannageFragment through AppUtils.showSlideFragment.
 */
package com.zenlenor.admtrafic.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlenor.admtrafic.R;
import com.zenlenor.admtrafic.activities.MainContainerMapActivity;
import com.zenlenor.admtrafic.utils.AppUtils;

/**
 * Holds no data of its own beyond view references and the shared argument Bundle, so all state
 * lives in the inflated view tree and is rebuilt each time onCreateView runs.
 */
public class TarifFragment extends Fragment {

	/**
	 * References into the inflated layout, assigned in onCreateView and null before it. The five
	 * title views toggle the sections, callLabel opens the dialer, and each destN/BlocM view is
	 * one tappable route entry: 5 in section 1, 10 in section 2, 1 in section 3, 6 in section 4
	 * and 7 in section 5, 29 in all.
	 */
	TextView dest1Bloc1, dest2Bloc1, dest3Bloc1, dest4Bloc1, dest5Bloc1,
			dest1Bloc2, dest2Bloc2, dest3Bloc2, dest4Bloc2, dest5Bloc2,
			dest6Bloc2, dest7Bloc2, dest8Bloc2, dest9Bloc2, dest10Bloc2,
			dest1Bloc3, dest1Bloc4, dest2Bloc4, dest3Bloc4, dest4Bloc4,
			dest5Bloc4, dest6Bloc4, dest1Bloc5, dest2Bloc5, dest3Bloc5,
			dest4Bloc5, dest5Bloc5, dest6Bloc5, dest7Bloc5, titleBloc1,
			titleBloc3, titleBloc2, titleBloc4, titleBloc5, callLabel;

	/**
	 * Expandable containers shown or hidden by the title listeners. Their visibility is the only
	 * record of whether a section is open, since no separate flag is kept.
	 */
	RelativeLayout detailLayout1, detailLayout2, detailLayout3, detailLayout4,
			detailLayout5;

	/**
	 * Arrow icons that mirror the state of the matching detail layout: icon2 while the layout is
	 * visible, icon1 once it is hidden.
	 */
	ImageView arrowImage1, arrowImage2, arrowImage3, arrowImage4, arrowImage5;

	/**
	 * One Bundle instance shared by every route listener and handed as-is to each detail fragment
	 * created. Each listener rewrites all ten keys it uses before handing it over, so values from
	 * an earlier tap never linger under those keys. Because it is final and created with the
	 * fragment, it exists before any view is inflated.
	 */
	final Bundle destArgs = new Bundle();

	/**
	 * Builds the screen in a fixed order: inflate, header, view lookups, then listeners. The
	 * listener setup dereferences the view fields, so it cannot move above the lookups.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework attaches the returned view itself;
		// container is still passed so the root's layout parameters are resolved against it.
		View view = inflater.inflate(R.layout.fragment_tarif_, container, false);

		// Works only on the host activity's own views, not on this fragment's, so it does not
		// depend on the lookups below. It does require the host to be a MainContainerMapActivity,
		// because it casts getActivity() to that type.
		configureHeader();

		// Each id must exist in fragment_tarif_; findViewById returns null for an id the layout
		// lacks, and the listener setup below would then fail when it calls setOnClickListener on
		// that field.
		titleBloc1 = (TextView) view.findViewById(R.id.titre);
		// titleBloc3 is looked up before titleBloc2 here; the order of these assignments has no
		// effect, since each one only fills its own field.
		titleBloc3 = (TextView) view.findViewById(R.id.titre3);
		titleBloc2 = (TextView) view.findViewById(R.id.titre2);
		titleBloc4 = (TextView) view.findViewById(R.id.titre4);
		titleBloc5 = (TextView) view.findViewById(R.id.titre5);
		// Despite its type, this view acts as a button: setTitleClickListeners gives it the dial
		// action.
		callLabel = (TextView) view.findViewById(R.id.call_layout);

		// relative1 to relative5 are the collapsible bodies. The title listeners decide which
		// title opens which body, and that pairing is not simply by number.
		detailLayout1 = (RelativeLayout) view.findViewById(R.id.relative1);
		detailLayout2 = (RelativeLayout) view.findViewById(R.id.relative2);
		detailLayout3 = (RelativeLayout) view.findViewById(R.id.relative3);
		detailLayout4 = (RelativeLayout) view.findViewById(R.id.relative4);
		detailLayout5 = (RelativeLayout) view.findViewById(R.id.relative5);

		// img_trafic_1 to img_trafic_5 hold the arrows; each is swapped together with the detail
		// layout of the same number.
		arrowImage1 = (ImageView) view.findViewById(R.id.img_trafic_1);
		arrowImage2 = (ImageView) view.findViewById(R.id.img_trafic_2);
		arrowImage3 = (ImageView) view.findViewById(R.id.img_trafic_3);
		arrowImage4 = (ImageView) view.findViewById(R.id.img_trafic_4);
		arrowImage5 = (ImageView) view.findViewById(R.id.img_trafic_5);

		// Section 1 has five route entries, dest1_bloc1 to dest5_bloc1, each wired to its own
		// listener in setDestinationClickListeners.
		dest1Bloc1 = (TextView) view.findViewById(R.id.dest1_bloc1);
		dest2Bloc1 = (TextView) view.findViewById(R.id.dest2_bloc1);
		dest3Bloc1 = (TextView) view.findViewById(R.id.dest3_bloc1);
		dest4Bloc1 = (TextView) view.findViewById(R.id.dest4_bloc1);
		dest5Bloc1 = (TextView) view.findViewById(R.id.dest5_bloc1);

		// Section 2 is the largest, with ten entries, dest1_bloc2 to dest10_bloc2.
		dest1Bloc2 = (TextView) view.findViewById(R.id.dest1_bloc2);
		dest2Bloc2 = (TextView) view.findViewById(R.id.dest2_bloc2);
		dest3Bloc2 = (TextView) view.findViewById(R.id.dest3_bloc2);
		dest4Bloc2 = (TextView) view.findViewById(R.id.dest4_bloc2);
		dest5Bloc2 = (TextView) view.findViewById(R.id.dest5_bloc2);
		dest6Bloc2 = (TextView) view.findViewById(R.id.dest6_bloc2);
		dest7Bloc2 = (TextView) view.findViewById(R.id.dest7_bloc2);
		dest8Bloc2 = (TextView) view.findViewById(R.id.dest8_bloc2);
		dest9Bloc2 = (TextView) view.findViewById(R.id.dest9_bloc2);
		dest10Bloc2 = (TextView) view.findViewById(R.id.dest10_bloc2);

		// Section 3 has a single route entry.
		dest1Bloc3 = (TextView) view.findViewById(R.id.dest1_bloc3);

		// Section 4 holds six route entries.
		dest1Bloc4 = (TextView) view.findViewById(R.id.dest1_bloc4);
		dest2Bloc4 = (TextView) view.findViewById(R.id.dest2_bloc4);
		dest3Bloc4 = (TextView) view.findViewById(R.id.dest3_bloc4);
		dest4Bloc4 = (TextView) view.findViewById(R.id.dest4_bloc4);
		dest5Bloc4 = (TextView) view.findViewById(R.id.dest5_bloc4);
		dest6Bloc4 = (TextView) view.findViewById(R.id.dest6_bloc4);

		// Section 5 holds seven route entries, the last group looked up before the listeners are
		// installed.
		dest1Bloc5 = (TextView) view.findViewById(R.id.dest1_bloc5);
		dest2Bloc5 = (TextView) view.findViewById(R.id.dest2_bloc5);
		dest3Bloc5 = (TextView) view.findViewById(R.id.dest3_bloc5);
		dest4Bloc5 = (TextView) view.findViewById(R.id.dest4_bloc5);
		dest5Bloc5 = (TextView) view.findViewById(R.id.dest5_bloc5);
		dest6Bloc5 = (TextView) view.findViewById(R.id.dest6_bloc5);
		dest7Bloc5 = (TextView) view.findViewById(R.id.dest7_bloc5);

		// Must run after every dest field is assigned above, because each setOnClickListener call
		// dereferences one of them.
		setDestinationClickListeners();

		// Also installs the dial action on callLabel, so that label does nothing until this call
		// has run.
		setTitleClickListeners();

		// The view is returned unattached; the fragment framework adds it to container.
		return view;
	}

	/**
	 * Only delegates to the superclass; all setup for this screen happens in onCreateView.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Installs six listeners: five section toggles and the dial action. Each toggle flips one
	 * detail layout between GONE and VISIBLE and sets the matching arrow drawable, so a tap on an
	 * open section closes it and a tap on a closed one opens it.
	 */
	void setTitleClickListeners() {
		titleBloc1.setOnClickListener(new OnClickListener() {

			// Suppresses the warning for the single-argument Resources.getDrawable, which is
			// deprecated on newer API levels.
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				// Only GONE counts as closed. A layout left INVISIBLE by other code would take the
				// else branch and become GONE, so the first tap would not open it.
				if (detailLayout1.getVisibility() == View.GONE) {
					detailLayout1.setVisibility(View.VISIBLE);
					// icon2 marks an open section. The drawable is fetched through getActivity(),
					// so the fragment must be attached when the tap arrives.
					arrowImage1.setImageDrawable(getActivity().getResources()
							.getDrawable(R.drawable.icon2));
				} else {
					// Hiding with GONE rather than INVISIBLE removes the section's space from the
					// layout, so the sections below move up.
					detailLayout1.setVisibility(View.GONE);
					arrowImage1.setImageDrawable(getActivity().getResources()
							.getDrawable(R.drawable.icon1));
				}
			}
		});

		// The third title controls detailLayout2 and arrowImage2, not the third pair. For example,
		// tapping titre3 while relative2 is GONE shows relative2 and sets img_trafic_2 to icon2.
		titleBloc3.setOnClickListener(new OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				if (detailLayout2.getVisibility() == View.GONE) {
					detailLayout2.setVisibility(View.VISIBLE);
					arrowImage2.setImageDrawable(getActivity().getResources()
							.getDrawable(R.drawable.icon2));
				} else {
					detailLayout2.setVisibility(View.GONE);
					arrowImage2.setImageDrawable(getActivity().getResources()
							.getDrawable(R.drawable.icon1));
				}
			}
		});

		// The second title controls detailLayout3 and arrowImage3, the mirror of the pairing
		// above, so each of the first three layouts still has exactly one title.
		titleBloc2.setOnClickListener(new OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				if (detailLayout3.getVisibility() == View.GONE) {
					detailLayout3.setVisibility(View.VISIBLE);
					arrowImage3.setImageDrawable(getActivity().getResources()
							.getDrawable(R.drawable.icon2));
				} else {
					detailLayout3.setVisibility(View.GONE);
					arrowImage3.setImageDrawable(getActivity().getResources()
							.getDrawable(R.drawable.icon1));
				}
			}
		});

		// The fourth and fifth titles pair by number: titre4 with relative4 and img_trafic_4.
		titleBloc4.setOnClickListener(new OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				if (detailLayout4.getVisibility() == View.GONE) {
					detailLayout4.setVisibility(View.VISIBLE);
					arrowImage4.setImageDrawable(getActivity().getResources()
							.getDrawable(R.drawable.icon2));
				} else {
					detailLayout4.setVisibility(View.GONE);
					arrowImage4.setImageDrawable(getActivity().getResources()
							.getDrawable(R.drawable.icon1));
				}
			}
		});

		// Same toggle for titre5, relative5 and img_trafic_5; no toggle closes the other sections,
		// so several can be open at once.
		titleBloc5.setOnClickListener(new OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				if (detailLayout5.getVisibility() == View.GONE) {
					detailLayout5.setVisibility(View.VISIBLE);
					arrowImage5.setImageDrawable(getActivity().getResources()
							.getDrawable(R.drawable.icon2));
				} else {
					detailLayout5.setVisibility(View.GONE);
					arrowImage5.setImageDrawable(getActivity().getResources()
							.getDrawable(R.drawable.icon1));
				}
			}
		});

		// Opens the dialer instead of placing a call.
		callLabel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			  // ACTION_DIAL only pre-fills the number in the dialer and waits for the user, so no
			  // call permission is needed. The tel: URI carries the fixed number 5050.
			  Intent intentLost = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:5050"));
			  // Launched through the fragment's startActivity, which forwards the request through
			  // the host activity.
			  startActivity(intentLost);
			}
			});
	}

	/**
	 * Wires all 29 route entries. Each listener follows the same four steps: resolve the departure
	 * and arrival names from string resources, write them and eight fixed rate texts into
	 * destArgs, create a new DetailDepannageFragment with destArgs as its arguments, and show it
	 * with AppUtils.showSlideFragment. To change a route, edit only its own listener; none of the
	 * values are shared through constants.
	 */
	void setDestinationClickListeners() {
		/** Bloc 1 click listeners start */
		dest1Bloc1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Names come from string resources rather than literals, so they follow the
				// device's locale. The rates below stay fixed literals in every locale.
				String depart = getActivity().getResources().getString(R.string.casablanca);
				String arrive = getActivity().getResources().getString(R.string.bouznika);

				// destDepart and destArrive carry the endpoint names. Renaming a key here changes
				// what the detail fragment receives under that name.
				destArgs.putString("destDepart", depart);
				destArgs.putString("destArrive", arrive);
				// v1 to v8 are plain display strings and no arithmetic is done on them. For
				// example, "200dh et 8 dh/km" is passed exactly as written, spaces included.
				destArgs.putString("v1", "150 dh/30 mn");
				destArgs.putString("v2", "200dh et 8 dh/km");
				destArgs.putString("v3", "175dh et 8dh/km");
				destArgs.putString("v4", "250dh et 10dh/km");
				destArgs.putString("v5", "500 dh");
				destArgs.putString("v6", "800 dh");
				destArgs.putString("v7", "1200 dh/h");
				destArgs.putString("v8", "2500 dh/h");

				// A new fragment is built for every tap, so the detail screen never reuses an
				// earlier instance.
				Fragment detailDestFragment = new DetailDepannageFragment();
				// Arguments must be attached before the fragment is added; the framework rejects
				// setArguments on a fragment that is already added and whose state has been saved.
				// Every new fragment receives the same destArgs object.
				detailDestFragment.setArguments(destArgs);
				// The empty string and true are passed unchanged in every listener of this method.
				AppUtils.showSlideFragment(getActivity(), detailDestFragment, "", true);

			}
		});

		// Chains onto the previous entry: its departure, bouznika, is the arrival of dest1Bloc1,
		// and the eight rates repeat the set used by dest1Bloc1.
		dest2Bloc1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				String depart = getActivity().getResources().getString(R.string.bouznika);
				String arrive = getActivity().getResources().getString(R.string.rabat);

				destArgs.putString("destDepart", depart);
				destArgs.putString("destArrive", arrive);
				destArgs.putString("v1", "150 dh/30 mn");
				destArgs.putString("v2", "200dh et 8 dh/km");
				destArgs.putString("v3", "175dh et 8dh/km");
				destArgs.putString("v4", "250dh et 10dh/km");
				destArgs.putString("v5", "500 dh");
				destArgs.putString("v6", "800 dh");
				destArgs.putString("v7", "1200 dh/h");
				destArgs.putString("v8", "2500 dh/h");

				Fragment detailDestFragment = new DetailDepannageFragment();
				detailDestFragment.setArguments(destArgs);
				AppUtils.showSlideFragment(getActivity(), detailDestFragment, "", true);

			}
		});

		// Breaks the chain: it departs from mohammedia instead of the previous arrival, rabat,
		// while keeping the same eight rates as the two entries above.
		dest3Bloc1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String depart = getActivity().getResources().getString(R.string.mohammedia);
				String arrive = getActivity().getResources().getString(R.string.nassim);

				destArgs.putString("destDepart", depart);
				destArgs.putString("destArrive", arrive);
				destArgs.putString("v1", "150 dh/30 mn");
				destArgs.putString("v2", "200dh et 8 dh/km");
				destArgs.putString("v3", "175dh et 8dh/km");
				destArgs.putString("v4", "250dh et 10dh/km");
				destArgs.putString("v5", "500 dh");
				destArgs.putString("v6", "800 dh");
				destArgs.putString("v7", "1200 dh/h");
				destArgs.putString("v8", "2500 dh/h");

				Fragment detailDestFragment = new DetailDepannageFragment();
				detailDestFragment.setArguments(destArgs);
				AppUtils.showSlideFragment(getActivity(), detailDestFragment, "", true);
			}
		});

		// Picks up from dest3Bloc1's arrival, nassim, and is the first entry in section 1 with its
		// own rates.
		dest4Bloc1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String depart = getActivity().getResources().getString(R.string.nassim);
				String arrive = getActivity().getResources().getString(R.string.bir_jdid);

				destArgs.putString("destDepart", depart);
				destArgs.putString("destArrive", arrive);
				// The lower rates of this route, for example v1 "130 dh/30 mn" against "150 dh/30
				// mn" above, are separate literals, so changing the common set elsewhere leaves
				// them untouched.
				destArgs.putString("v1", "130 dh/30 mn");
				destArgs.putString("v2", "150dh et 5 dh/km");
				destArgs.putString("v3", "165dh et 7 dh/km");
				destArgs.putString("v4", "240dh et 9 dh/km");
				destArgs.putString("v5", "400 dh");
				destArgs.putString("v6", "750 dh");
				destArgs.putString("v7", "1000 dh/h");
				destArgs.putString("v8", "2450 dh/h");

				Fragment detailDestFragment = new DetailDepannageFragment();
				detailDestFragment.setArguments(destArgs);
				AppUtils.showSlideFragment(getActivity(), detailDestFragment, "", true);
			}
		});

		// Continues from bir_jdid to el_jadida, with another rate set of its own: v1 140, v7 "1100
		// dh/h" and v8 "2400 dh/h".
		dest5Bloc1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String depart = getActivity().getResources().getString(R.string.bir_jdid);
				String arrive = getActivity().getResources().getString(R.string.el_jadida);

				destArgs.putString("destDepart", depart);
				destArgs.putString("destArrive", arrive);
				destArgs.putString("v1", "140 dh/30 mn");
				destArgs.putString("v2", "150dh et 6 dh/km");
				destArgs.putString("v3", "170dh et 8 dh/km");
				destArgs.putString("v4", "250dh et 10dh/km");
				destArgs.putString("v5", "400 dh");
				destArgs.putString("v6", "750 dh");
				destArgs.putString("v7", "1100 dh/h");
				destArgs.putString("v8", "2400 dh/h");

				Fragment detailDestFragment = new DetailDepannageFragment();
				detailDestFragment.setArguments(destArgs);
				AppUtils.showSlideFragment(getActivity(), detailDestFragment, "", true);
			}
		});
		/* Bloc 1 click listeners end */

		/* Bloc 2 click listeners start */
		dest1Bloc2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Section 2 starts again from casablanca. Its first entry repeats dest1Bloc1's
				// rates, written with a space in "175dh et 8 dh/km" where section 1 wrote
				// "8dh/km".
				String depart = getActivity().getResources().getString(R.string.casablanca);
				String arrive = getActivity().getResources().getString(R.string.bpv_berrechid);

				destArgs.putString("destDepart", depart);
				destArgs.putString("destArrive", arrive);
				destArgs.putString("v1", "150 dh/30 mn");
				destArgs.putString("v2", "200dh et 8 dh/km");
				destArgs.putString("v3", "175dh et 8 dh/km");
				destArgs.putString("v4", "250dh et 10dh/km");
				destArgs.putString("v5", "500 dh");
				destArgs.putString("v6", "800 dh");
				destArgs.putString("v7", "1200 dh/h");
				destArgs.putString("v8", "2500 dh/h");

				Fragment detailDestFragment = new DetailDepannageFragment();
				detailDestFragment.setArguments(destArgs);
				AppUtils.showSlideFragment(getActivity(), detailDestFragment, "", true);
			}
		});

		dest2Bloc2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Continues the section 2 chain from bpv_berrechid, using the common rate set
				// again.
				String depart = getActivity().getResources().getString(R.string.bpv_berrechid);
				String arrive = getActivity().getResources().getString(R.string.settat_centre);

				destArgs.putString("destDepart", depart);
				destArgs.putString("destArrive", arrive);
				destArgs.putString("v1", "150 dh/30 mn");
				destArgs.putString("v2", "200dh et 8 dh/km");
				destArgs.putString("v3", "175dh et 8 dh/km");
				destArgs.putString("v4", "250dh et 10dh/km");
				destArgs.putString("v5", "500 dh");
				destArgs.putString("v6", "800 dh");
				destArgs.putString("v7", "1200 dh/h");
				destArgs.putString("v8", "2500 dh/h");

				Fragment detailDestFragment = new DetailDepannageFragment();
				detailDestFragment.setArguments(destArgs);
				AppUtils.showSlideFragment(getActivity(), detailDestFragment, "", true);
			}
		});
		
		// Has the lowest values in the file, for example v1 "100 dh/30 mn", v2 "100dh et 5.5
		// dh/km" and v8 "1500 dh/h".
		dest3Bloc2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String depart = getActivity().getResources().getString(R.string.settat_centre);
				String arrive = getActivity().getResources().getString(R.string.skhour_rhamna);

				destArgs.putString("destDepart", depart);
				destArgs.putString("destArrive", arrive);
				destArgs.putString("v1", "100 dh/30 mn");
				destArgs.putString("v2", "100dh et 5.5 dh/km");
				destArgs.putString("v3", "120dh et 6 dh/km");
				destArgs.putString("v4", "170dh et 7dh/km");
				destArgs.putString("v5", "330 dh");
				destArgs.putString("v6", "550 dh");
				destArgs.putString("v7", "800 dh/h");
				destArgs.putString("v8", "1500 dh/h");

				Fragment detailDestFragment = new DetailDepannageFragment();
				detailDestFragment.setArguments(destArgs);
				AppUtils.showSlideFragment(getActivity(), detailDestFragment, "", true);
			}
		});

		// Returns to the common rate set after the lower-priced entry above.
		dest4Bloc2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String depart = getActivity().getResources().getString(R.string.skhour_rhamna);
				String arrive = getActivity().getResources().getString(R.string.benguerir);

				destArgs.putString("destDepart", depart);
				destArgs.putString("destArrive", arrive);
				destArgs.putString("v1", "150 dh/30 mn");
				destArgs.putString("v2", "200dh et 8 dh/km");
				destArgs.putString("v3", "175dh et 8 dh/km");
				destArgs.putString("v4", "250dh et 10dh/km");
				destArgs.putString("v5", "500 dh");
				destArgs.putString("v6", "800 dh");
				destArgs.putString("v7", "1200 dh/h");
				destArgs.putString("v8", "2500 dh/h");

				Fragment detailDestFragment = new DetailDepannageFragment();
				detailDestFragment.setArguments(destArgs);
				AppUtils.showSlideFragment(getActivity(), detailDestFragment, "", true);
			}
		});
		
		// The last link ending at bpv_marrakech; the next entry does not start from there.
		dest5Bloc2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String depart = getActivity().getResources().getString(R.string.benguerir);
				String arrive = getActivity().getResources().getString(R.string.bpv_marrakech);

				destArgs.putString("destDepart", depart);
				destArgs.putString("destArrive", arrive);
				destArgs.putString("v1", "150 dh/30 mn");
				destArgs.putString("v2", "200dh et 8 dh/km");
				destArgs.putString("v3", "175dh et 8 dh/km");
				destArgs.putString("v4", "250dh et 10dh/km");
				destArgs.putString("v5", "500 dh");
				destArgs.putString("v6", "800 dh");
				destArgs.putString("v7", "1200 dh/h");
				destArgs.putString("v8", "2500 dh/h");

				Fragment detailDestFragment = new DetailDepannageFragment();
				detailDestFragment.setArguments(destArgs);
				AppUtils.showSlideFragment(getActivity(), detailDestFragment, "", true);
			}
		});
		
		// Departs from bifurcation_agadir, not from bpv_marrakech, so the chain restarts here.
		dest6Bloc2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String depart = getActivity().getResources().getString(R.string.bifurcation_agadir);
				String arrive = getActivity().getResources().getString(R.string.rn8);

				destArgs.putString("destDepart", depart);
				destArgs.putString("destArrive", arrive);
				// Mixes values: v1 is 140 and v2 "160dh et 6 dh/km", while v3 to v8 except v5 "400
				// dh" keep the common set.
				destArgs.putString("v1", "140 dh/30 mn");
				destArgs.putString("v2", "160dh et 6 dh/km");
				destArgs.putString("v3", "175dh et 8 dh/km");
				destArgs.putString("v4", "250dh et 10dh/km");
				destArgs.putString("v5", "400 dh");
				destArgs.putString("v6", "800 dh");
				destArgs.putString("v7", "1200 dh/h");
				destArgs.putString("v8", "2500 dh/h");

				Fragment detailDestFragment = new DetailDepannageFragment();
				detailDestFragment.setArguments(destArgs);
				AppUtils.showSlideFragment(getActivity(), detailDestFragment, "", true);
			}
		});
		
		// From here to dest10Bloc2 each entry starts where the previous one ended: rn8, chichaoua,
		// imintanout, argana, agadir.
		dest7Bloc2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String depart = getActivity().getResources().getString(R.string.rn8);
				String arrive = getActivity().getResources().getString(R.string.chichaoua);

				destArgs.putString("destDepart", depart);
				destArgs.putString("destArrive", arrive);
				destArgs.putString("v1", "150 dh/30 mn");
				destArgs.putString("v2", "200dh et 8 dh/km");
				destArgs.putString("v3", "175dh et 8 dh/km");
				destArgs.putString("v4", "250dh et 10dh/km");
				destArgs.putString("v5", "500 dh");
				destArgs.putString("v6", "800 dh");
				destArgs.putString("v7", "1200 dh/h");
				destArgs.putString("v8", "2500 dh/h");

				Fragment detailDestFragment = new DetailDepannageFragment();
				detailDestFragment.setArguments(destArgs);
				AppUtils.showSlideFragment(getActivity(), detailDestFragment, "", true);
			}
		});
		
		// Same common rate set as dest7Bloc2; only the two resource ids differ.
		dest8Bloc2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String depart = getActivity().getResources().getString(R.string.chichaoua);
				String arrive = getActivity().getResources().getString(R.string.imintanout);

				destArgs.putString("destDepart", depart);
				destArgs.putString("destArrive", arrive);
				destArgs.putString("v1", "150 dh/30 mn");
				destArgs.putString("v2", "200dh et 8 dh/km");
				destArgs.putString("v3", "175dh et 8 dh/km");
				destArgs.putString("v4", "250dh et 10dh/km");
				destArgs.putString("v5", "500 dh");
				destArgs.putString("v6", "800 dh");
				destArgs.putString("v7", "1200 dh/h");
				destArgs.putString("v8", "2500 dh/h");

				Fragment detailDestFragment = new DetailDepannageFragment();
				detailDestFragment.setArguments(destArgs);
				AppUtils.showSlideFragment(getActivity(), detailDestFragment, "", true);
			}
		});

		// Again only the endpoint ids change from the entry above.
		dest9Bloc2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String depart = getActivity().getResources().getString(R.string.imintanout);
				String arrive = getActivity().getResources().getString(R.string.argana);

				destArgs.putString("destDepart", depart);
				destArgs.putString("destArrive", arrive);
				destArgs.putString("v1", "150 dh/30 mn");
				destArgs.putString("v2", "200dh et 8 dh/km");
				destArgs.putString("v3", "175dh et 8 dh/km");
				destArgs.putString("v4", "250dh et 10dh/km");
				destArgs.putString("v5", "500 dh");
				destArgs.putString("v6", "800 dh");
				destArgs.putString("v7", "1200 dh/h");
				destArgs.putString("v8", "2500 dh/h");

				Fragment detailDestFragment = new DetailDepannageFragment();
				detailDestFragment.setArguments(destArgs);
				AppUtils.showSlideFragment(getActivity(), detailDestFragment, "", true);
			}
		});
		
		// Ends section 2 at agadir.
		dest10Bloc2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String depart = getActivity().getResources().getString(R.string.argana);
				String arrive = getActivity().getResources().getString(R.string.agadir);

				destArgs.putString("destDepart", depart);
				destArgs.putString("destArrive", arrive);
				destArgs.putString("v1", "150 dh/30 mn");
				destArgs.putString("v2", "200dh et 8 dh/km");
				destArgs.putString("v3", "175dh et 8 dh/km");
				destArgs.putString("v4", "250dh et 10dh/km");
				destArgs.putString("v5", "500 dh");
				destArgs.putString("v6", "800 dh");
				destArgs.putString("v7", "1200 dh/h");
				destArgs.putString("v8", "2500 dh/h");

				Fragment detailDestFragment = new DetailDepannageFragment();
				detailDestFragment.setArguments(destArgs);
				AppUtils.showSlideFragment(getActivity(), detailDestFragment, "", true);
			}
		});
		
		/* Bloc 2 click listeners end */
		
		/* Bloc 3 click Listeners start */
		dest1Bloc3.setOnClickListener(new OnClickListener() {

			// The single route of section 3, with the highest short-term values in the file: v1
			// "180 dh/30 mn" and v7 "1500 dh/h".
			@Override
			public void onClick(View v) {
				
				String depart = getActivity().getResources().getString(R.string.khouribga);
				String arrive = getActivity().getResources().getString(R.string.beni_mellal);

				destArgs.putString("destDepart", depart);
				destArgs.putString("destArrive", arrive);
				destArgs.putString("v1", "180 dh/30 mn");
				destArgs.putString("v2", "180dh et 8 dh/km");
				// v6 "1000 dh" further down is also the highest value of that slot among all
				// routes.
				destArgs.putString("v3", "200dh et 10 dh/km");
				destArgs.putString("v4", "250dh et 12dh/km");
				destArgs.putString("v5", "500 dh");
				destArgs.putString("v6", "1000 dh");
				destArgs.putString("v7", "1500 dh/h");
				destArgs.putString("v8", "2500 dh/h");

				Fragment detailDestFragment = new DetailDepannageFragment();
				detailDestFragment.setArguments(destArgs);
				AppUtils.showSlideFragment(getActivity(), detailDestFragment, "", true);
			}
		});
		/*Bloc 3 click listeners end */
		
		/* Bloc 4 click listeners start*/
		dest1Bloc4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Section 4 starts at rabat, the same place section 1's dest2Bloc1 reaches, and
				// keeps the common rate set throughout.
				String depart = getActivity().getResources().getString(R.string.rabat);
				String arrive = getActivity().getResources().getString(R.string.kenitra_nord);

				destArgs.putString("destDepart", depart);
				destArgs.putString("destArrive", arrive);
				destArgs.putString("v1", "150 dh/30 mn");
				destArgs.putString("v2", "200dh et 8 dh/km");
				destArgs.putString("v3", "175dh et 8 dh/km");
				destArgs.putString("v4", "250dh et 10dh/km");
				destArgs.putString("v5", "500 dh");
				destArgs.putString("v6", "800 dh");
				destArgs.putString("v7", "1200 dh/h");
				destArgs.putString("v8", "2500 dh/h");

				Fragment detailDestFragment = new DetailDepannageFragment();
				detailDestFragment.setArguments(destArgs);
				AppUtils.showSlideFragment(getActivity(), detailDestFragment, "", true);
			}
		});
		
		dest2Bloc4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Each of the following section 4 entries departs from the arrival of the one
				// before, ending at port_oued_r_mel.
				String depart = getActivity().getResources().getString(R.string.kenitra_nord);
				String arrive = getActivity().getResources().getString(R.string.sidi_allal_tazi);

				destArgs.putString("destDepart", depart);
				destArgs.putString("destArrive", arrive);
				destArgs.putString("v1", "150 dh/30 mn");
				destArgs.putString("v2", "200dh et 8 dh/km");
				destArgs.putString("v3", "175dh et 8 dh/km");
				destArgs.putString("v4", "250dh et 10dh/km");
				destArgs.putString("v5", "500 dh");
				destArgs.putString("v6", "800 dh");
				destArgs.putString("v7", "1200 dh/h");
				destArgs.putString("v8", "2500 dh/h");

				Fragment detailDestFragment = new DetailDepannageFragment();
				detailDestFragment.setArguments(destArgs);
				AppUtils.showSlideFragment(getActivity(), detailDestFragment, "", true);
			}
		});
		
		dest3Bloc4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Identical rates to the entry above; only the endpoints change.
				String depart = getActivity().getResources().getString(R.string.sidi_allal_tazi);
				String arrive = getActivity().getResources().getString(R.string.mly_bousselham);

				destArgs.putString("destDepart", depart);
				destArgs.putString("destArrive", arrive);
				destArgs.putString("v1", "150 dh/30 mn");
				destArgs.putString("v2", "200dh et 8 dh/km");
				destArgs.putString("v3", "175dh et 8 dh/km");
				destArgs.putString("v4", "250dh et 10dh/km");
				destArgs.putString("v5", "500 dh");
				destArgs.putString("v6", "800 dh");
				destArgs.putString("v7", "1200 dh/h");
				destArgs.putString("v8", "2500 dh/h");

				Fragment detailDestFragment = new DetailDepannageFragment();
				detailDestFragment.setArguments(destArgs);
				AppUtils.showSlideFragment(getActivity(), detailDestFragment, "", true);
			}
		});
		
		dest4Bloc4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Another link in the section 4 chain, with unchanged rates.
				String depart = getActivity().getResources().getString(R.string.mly_bousselham);
				String arrive = getActivity().getResources().getString(R.string.sidi_el_yamani);

				destArgs.putString("destDepart", depart);
				destArgs.putString("destArrive", arrive);
				destArgs.putString("v1", "150 dh/30 mn");
				destArgs.putString("v2", "200dh et 8 dh/km");
				destArgs.putString("v3", "175dh et 8 dh/km");
				destArgs.putString("v4", "250dh et 10dh/km");
				destArgs.putString("v5", "500 dh");
				destArgs.putString("v6", "800 dh");
				destArgs.putString("v7", "1200 dh/h");
				destArgs.putString("v8", "2500 dh/h");

				Fragment detailDestFragment = new DetailDepannageFragment();
				detailDestFragment.setArguments(destArgs);
				AppUtils.showSlideFragment(getActivity(), detailDestFragment, "", true);
			}
		});
		
		dest5Bloc4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Arrives at tanger, where the last section 4 entry departs.
				String depart = getActivity().getResources().getString(R.string.sidi_el_yamani);
				String arrive = getActivity().getResources().getString(R.string.tanger);

				destArgs.putString("destDepart", depart);
				destArgs.putString("destArrive", arrive);
				destArgs.putString("v1", "150 dh/30 mn");
				destArgs.putString("v2", "200dh et 8 dh/km");
				destArgs.putString("v3", "175dh et 8 dh/km");
				destArgs.putString("v4", "250dh et 10dh/km");
				destArgs.putString("v5", "500 dh");
				destArgs.putString("v6", "800 dh");
				destArgs.putString("v7", "1200 dh/h");
				destArgs.putString("v8", "2500 dh/h");

				Fragment detailDestFragment = new DetailDepannageFragment();
				detailDestFragment.setArguments(destArgs);
				AppUtils.showSlideFragment(getActivity(), detailDestFragment, "", true);
			}
		});
		
		dest6Bloc4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Last entry of section 4.
				String depart = getActivity().getResources().getString(R.string.tanger);
				String arrive = getActivity().getResources().getString(R.string.port_oued_r_mel);

				destArgs.putString("destDepart", depart);
				destArgs.putString("destArrive", arrive);
				destArgs.putString("v1", "150 dh/30 mn");
				destArgs.putString("v2", "200dh et 8 dh/km");
				destArgs.putString("v3", "175dh et 8 dh/km");
				destArgs.putString("v4", "250dh et 10dh/km");
				destArgs.putString("v5", "500 dh");
				destArgs.putString("v6", "800 dh");
				destArgs.putString("v7", "1200 dh/h");
				destArgs.putString("v8", "2500 dh/h");

				Fragment detailDestFragment = new DetailDepannageFragment();
				detailDestFragment.setArguments(destArgs);
				AppUtils.showSlideFragment(getActivity(), detailDestFragment, "", true);
			}
		});
		/* Bloc 4 click Listeners end */
		
		/* Bloc 5 click listeners start*/
		dest1Bloc5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Section 5 departs from sab and uses its own values, for example v5 "410 dh" and
				// v6 "780 dh", which appear in no other listener.
				String depart = getActivity().getResources().getString(R.string.sab);
				String arrive = getActivity().getResources().getString(R.string.khemisset);

				destArgs.putString("destDepart", depart);
				destArgs.putString("destArrive", arrive);
				destArgs.putString("v1", "145 dh/30 mn");
				destArgs.putString("v2", "155dh et 6 dh/km");
				destArgs.putString("v3", "170dh et 7 dh/km");
				destArgs.putString("v4", "250dh et 10dh/km");
				destArgs.putString("v5", "410 dh");
				destArgs.putString("v6", "780 dh");
				destArgs.putString("v7", "1200 dh/h");
				destArgs.putString("v8", "2500 dh/h");

				Fragment detailDestFragment = new DetailDepannageFragment();
				detailDestFragment.setArguments(destArgs);
				AppUtils.showSlideFragment(getActivity(), detailDestFragment, "", true);
			}
		});
		
		dest2Bloc5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Continues from khemisset. v2 holds a decimal rate, "150dh et 5.9 dh/km"; it
				// stays text, so the decimal point is shown exactly as written.
				String depart = getActivity().getResources().getString(R.string.khemisset);
				String arrive = getActivity().getResources().getString(R.string.meknes_est);

				destArgs.putString("destDepart", depart);
				destArgs.putString("destArrive", arrive);
				destArgs.putString("v1", "150 dh/30 mn");
				destArgs.putString("v2", "150dh et 5.9 dh/km");
				destArgs.putString("v3", "170dh et 8 dh/km");
				destArgs.putString("v4", "240dh et 9dh/km");
				destArgs.putString("v5", "450 dh");
				destArgs.putString("v6", "800 dh");
				destArgs.putString("v7", "1100 dh/h");
				destArgs.putString("v8", "2400 dh/h");

				Fragment detailDestFragment = new DetailDepannageFragment();
				detailDestFragment.setArguments(destArgs);
				AppUtils.showSlideFragment(getActivity(), detailDestFragment, "", true);
			}
		});
		
		dest3Bloc5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				String depart = getActivity().getResources().getString(R.string.meknes_est);
				String arrive = getActivity().getResources().getString(R.string.fes);

				destArgs.putString("destDepart", depart);
				destArgs.putString("destArrive", arrive);
				// Same rates as dest2Bloc5 except v1, which drops from 150 to 130.
				destArgs.putString("v1", "130 dh/30 mn");
				destArgs.putString("v2", "150dh et 5.9 dh/km");
				destArgs.putString("v3", "170dh et 8 dh/km");
				destArgs.putString("v4", "240dh et 9dh/km");
				destArgs.putString("v5", "450 dh");
				destArgs.putString("v6", "800 dh");
				destArgs.putString("v7", "1100 dh/h");
				destArgs.putString("v8", "2400 dh/h");

				Fragment detailDestFragment = new DetailDepannageFragment();
				detailDestFragment.setArguments(destArgs);
				AppUtils.showSlideFragment(getActivity(), detailDestFragment, "", true);
			}
		});
		
		dest4Bloc5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Has the only fractional base value in the file, "237.5dh et 10dh/km" in v4,
				// along with v7 "800 dh/h" and v8 "1850 dh/h".
				String depart = getActivity().getResources().getString(R.string.fes);
				String arrive = getActivity().getResources().getString(R.string.echangeur_tahla);

				destArgs.putString("destDepart", depart);
				destArgs.putString("destArrive", arrive);
				destArgs.putString("v1", "135 dh/30 mn");
				destArgs.putString("v2", "152dh et 6 dh/km");
				destArgs.putString("v3", "166dh et 8 dh/km");
				destArgs.putString("v4", "237.5dh et 10dh/km");
				destArgs.putString("v5", "450 dh");
				destArgs.putString("v6", "720 dh");
				destArgs.putString("v7", "800 dh/h");
				destArgs.putString("v8", "1850 dh/h");

				Fragment detailDestFragment = new DetailDepannageFragment();
				detailDestFragment.setArguments(destArgs);
				AppUtils.showSlideFragment(getActivity(), detailDestFragment, "", true);
			}
		});
		
		dest5Bloc5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Departs from echangeur_tahla, the arrival of the entry above, and returns to the
				// common set apart from v2 "160dh et 6 dh/km".
				String depart = getActivity().getResources().getString(R.string.echangeur_tahla);
				String arrive = getActivity().getResources().getString(R.string.m_soun);

				destArgs.putString("destDepart", depart);
				destArgs.putString("destArrive", arrive);
				destArgs.putString("v1", "150 dh/30 mn");
				destArgs.putString("v2", "160dh et 6 dh/km");
				destArgs.putString("v3", "175dh et 8 dh/km");
				destArgs.putString("v4", "250dh et 10dh/km");
				destArgs.putString("v5", "500 dh");
				destArgs.putString("v6", "800 dh");
				destArgs.putString("v7", "1200 dh/h");
				destArgs.putString("v8", "2500 dh/h");

				Fragment detailDestFragment = new DetailDepannageFragment();
				detailDestFragment.setArguments(destArgs);
				AppUtils.showSlideFragment(getActivity(), detailDestFragment, "", true);
			}
		});
		
		dest6Bloc5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Introduces "5.8 dh/km" and "7.5 dh/km" in v2 and v3, which the next entry
				// repeats.
				String depart = getActivity().getResources().getString(R.string.m_soun);
				String arrive = getActivity().getResources().getString(R.string.taourirt_est);

				destArgs.putString("destDepart", depart);
				destArgs.putString("destArrive", arrive);
				destArgs.putString("v1", "150 dh/30 mn");
				destArgs.putString("v2", "155dh et 5.8 dh/km");
				destArgs.putString("v3", "170dh et 7.5 dh/km");
				destArgs.putString("v4", "245dh et 9dh/km");
				destArgs.putString("v5", "500 dh");
				destArgs.putString("v6", "800 dh");
				destArgs.putString("v7", "1200 dh/h");
				destArgs.putString("v8", "2500 dh/h");

				Fragment detailDestFragment = new DetailDepannageFragment();
				detailDestFragment.setArguments(destArgs);
				AppUtils.showSlideFragment(getActivity(), detailDestFragment, "", true);
			}
		});
		
		dest7Bloc5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Final listener; its rates are identical to dest6Bloc5, so changing one of these
				// two routes does not change the other.
				String depart = getActivity().getResources().getString(R.string.taourirt_est);
				String arrive = getActivity().getResources().getString(R.string.oujda);

				destArgs.putString("destDepart", depart);
				destArgs.putString("destArrive", arrive);
				destArgs.putString("v1", "150 dh/30 mn");
				destArgs.putString("v2", "155dh et 5.8 dh/km");
				destArgs.putString("v3", "170dh et 7.5 dh/km");
				destArgs.putString("v4", "245dh et 9dh/km");
				destArgs.putString("v5", "500 dh");
				destArgs.putString("v6", "800 dh");
				destArgs.putString("v7", "1200 dh/h");
				destArgs.putString("v8", "2500 dh/h");

				Fragment detailDestFragment = new DetailDepannageFragment();
				detailDestFragment.setArguments(destArgs);
				AppUtils.showSlideFragment(getActivity(), detailDestFragment, "", true);
			}
		});
		/* Bloc 5 click listeners end */
	}

	/**
	 * Hides the host's synchIcon and sets the header title to the Tarifs_de_depannage string. Both
	 * fields are reached through a cast of getActivity(), so this works only while the fragment is
	 * attached to a MainContainerMapActivity; onCreateView calls it each time the view is built.
	 */
	public void configureHeader() {
		((MainContainerMapActivity) getActivity()).synchIcon.setVisibility(View.GONE);
		((MainContainerMapActivity) getActivity()).titleText.setText(getString(R.string.Tarifs_de_depannage));
	}

}
