package com.zenlenor.admtrafic.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.zenlenor.admtrafic.ApplicationController;
import com.zenlenor.admtrafic.R;
import com.zenlenor.admtrafic.activities.MainContainerMapActivity;
import com.zenlenor.admtrafic.model.SignalResponse;
import com.zenlenor.admtrafic.request.PositionReporter;
import com.zenlenor.admtrafic.request.PositionReporter.PositionListener;
import com.zenlenor.admtrafic.utils.ApiUrls;
import com.zenlenor.admtrafic.utils.AppState;
import com.zenlenor.admtrafic.utils.AppUtils;

/**
 * Confirmation screen for one traffic signal. The countdown sends it on its own, Send sends it at
 * once, and Cancel or Back drops it.
 */
public class SignalerFragment extends android.support.v4.app.Fragment implements
		View.OnClickListener, PositionListener {

	private Context hostActivity;

	private ImageView signalIcon;
	private TextView signalLabel;
	private RelativeLayout sendButton, cancelButton;
	private ProgressBar loadingBar;
	private TextView countdownText;

	/**
	 * Available height read from AppState; the container gets this minus 80
	 */
	private int screenHeight;

	/**
	 * signal type to be sent to the server 1:accident, 2:travaux, 3:incident ,
	 * 4:retrecissements , 5:controle_police , 6:embouteillage
	 */
	private int signalType;

	/**
	 *
	 * Countdown timer before sending the signal
	 */
	private CountDownTimer countDownTimer;

	/**
	 * Alias of this for the anonymous CountDownTimer, where this would mean the timer rather than
	 * the fragment.
	 */
	private PositionListener signalCallback = this;

	private void bindViews(View v) {
		signalIcon = (ImageView) v.findViewById(R.id.iv_signaler_choice);
		signalLabel = (TextView) v.findViewById(R.id.tv_signaler_choice);

		sendButton = (RelativeLayout) v.findViewById(R.id.btn_signaler_envoyer);
		cancelButton = (RelativeLayout) v
				.findViewById(R.id.btn_signaler_annuler);
		loadingBar = (ProgressBar) v.findViewById(R.id.pb_loading_signaler);
		countdownText = (TextView) v.findViewById(R.id.test_countdown);

	}

	/**
	 * Makes visible again the three signal rows that onActivityCreated hid. Cancelling the timer keeps
	 * onFinish from sending a report after the signal was dropped.
	 */
	private void dismissSignal() {
		getActivity().getSupportFragmentManager().popBackStack();
		getActivity().findViewById(R.id.ll_signal_first_line).setVisibility(View.VISIBLE);
		getActivity().findViewById(R.id.ll_signal_second_line).setVisibility(
				View.VISIBLE);
		getActivity().findViewById(R.id.ll_signal_sep).setVisibility(View.VISIBLE);
		countDownTimer.cancel();
	}

	private void registerBackKey() {

		// An OnKeyListener only fires on the focused view, so this view is made focusable and
		// takes focus first.
		getView().setFocusableInTouchMode(true);
		getView().requestFocus();
		getView().setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				// Acting on ACTION_DOWN only keeps the matching ACTION_UP from dismissing a second
				// time.
				if (event.getAction() == KeyEvent.ACTION_DOWN
						&& keyCode == KeyEvent.KEYCODE_BACK) {
					dismissSignal();
					((MainContainerMapActivity) hostActivity)
							.onFragmentPopped();
				}

				// Only Back is consumed; other keys keep their normal action.
				return keyCode == KeyEvent.KEYCODE_BACK;
			}
		});
	}

	private void bindClickListeners() {
		sendButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

	}

	@Override
	public void onResume() {
		super.onResume();
		registerBackKey();

	}

	@Override
	public void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(getActivity(), getString(R.string.flurry_api_key));
		// Flurry joins a session restarted within 10000 ms (10 s) to the previous one instead of
		// opening a new session.
		FlurryAgent.setContinueSessionMillis(10000);
		// The countdown and the send that onStop cancelled start again. Cancelling first ends the
		// run that onCreateView started, so that one countdown sends the report once.
		countDownTimer.cancel();
		countDownTimer.start();
		sendButton.setEnabled(true);

	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(getActivity());
		// The tag must match the one the request was queued under; any other string cancels
		// nothing.
		ApplicationController.getInstance().cancelPendingRequests(
				"json_obj_req_signaler");
		// Closing the panel from the map's overlay removes this screen without dismissSignal; the
		// countdown must not send the dropped report then.
		countDownTimer.cancel();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_signaler, container,
				false);

		RelativeLayout rl = (RelativeLayout) rootView
				.findViewById(R.id.signaer_fragment_container);

		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rl.getLayoutParams();
		// Height in pixels: a stored 1280 gives 1200.
		lp.height = screenHeight - 80;

		rl.setLayoutParams(lp);

		bindViews(rootView);
		// Must follow bindViews, since it writes to signalIcon and signalLabel.
		setSignalType(signalType);
		bindClickListeners();

		// 11000 ms in total with a tick every 1000 ms. When it ends, the report goes out without a
		// tap.
		countDownTimer = new CountDownTimer(11000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {

				// Integer division drops the remainder, so 4300 ms left shows 4.
				countdownText.setText(millisUntilFinished / 1000 + "");
			}

			@Override
			public void onFinish() {

				// Coordinates are read from MainContainerMapActivity's static fields when the
				// timer ends, not when the screen opened.
				new PositionReporter(getActivity(),
						ApiUrls.getSignalerEventUrl(), signalCallback,
						AppUtils.getSignalerValue(getActivity(), signalType),
						MainContainerMapActivity.currentLatitude,
						MainContainerMapActivity.currentLongitude, loadingBar);
				PositionReporter.send();
				sendButton.setEnabled(false);
			}
		}.start();

		return rootView;

	}

	@Override
	public void onReportSent(SignalResponse response, String request) {
		// A null response is a failed send: the screen stays, so that Send can be tapped again.
		if (!isAdded()) {
			return;
		}
		if (response == null) {
			sendButton.setEnabled(true);
			return;
		}
		dismissSignal();
		// The message container animates in, and hideMessageRunnable is posted to hide it 3000 ms
		// later.
		AppUtils.animateEntrance(((MainContainerMapActivity) getActivity())
				.findViewById(R.id.rl_show_message_container));
		((MainContainerMapActivity) getActivity()).handler.postDelayed(
				((MainContainerMapActivity) getActivity()).hideMessageRunnable, 3000);

		loadingBar.setVisibility(View.GONE);
		getActivity().getSupportFragmentManager().popBackStack();
		AppUtils.animateExit(((MainContainerMapActivity) getActivity())
				.findViewById(R.id.rl_transarent));
		AppUtils.animateExit(((MainContainerMapActivity) getActivity())
				.findViewById(R.id.tv_signaler_event));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);

		// These rows stay hidden while this screen is shown; dismissSignal makes them visible
		// again.
		getActivity().findViewById(R.id.ll_signal_first_line).setVisibility(
				View.INVISIBLE);
		getActivity().findViewById(R.id.ll_signal_second_line).setVisibility(
				View.INVISIBLE);
		getActivity().findViewById(R.id.ll_signal_sep).setVisibility(
				View.INVISIBLE);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hostActivity = getActivity();
		FlurryAgent.onEvent(getString(R.string.flurry_signaler));
		/**
		 * Getting dimensions from the singleton
		 */
		screenHeight = AppState.getInstance().getAvailableHeight();

		/**
		 * Getting the signal type from the singleton
		 */
		signalType = AppState.getInstance().getSignalType();

		if (savedInstanceState != null) {
			getActivity().getSupportFragmentManager().popBackStack();
		}
	}

	void setSignalType(int type) {

		/**
		 * Getting string resources
		 */

		int labelID;
		// Types 1 to 6 match the list on signalType. Any other value leaves the icon and label as
		// inflated.
		switch (type) {
		case 1:
			labelID = R.string.accidents_text;
			signalIcon.setImageResource(R.drawable.accidents_active);
			signalLabel.setText(getString(labelID));
			break;

		case 2:
			labelID = R.string.travaux_text;
			signalIcon.setImageResource(R.drawable.travaux_active);
			signalLabel.setText(getString(labelID));
			break;

		case 3:
			labelID = R.string.incidents_text;
			signalIcon.setImageResource(R.drawable.incident_active);
			signalLabel.setText(getString(labelID));
			break;

		case 4:
			labelID = R.string.retrecissements_text;
			signalIcon.setImageResource(R.drawable.retrecissements_active);
			signalLabel.setText(getString(labelID));
			break;

		case 5:
			labelID = R.string.controle_police_text;
			signalIcon.setImageResource(R.drawable.controle_police_active);
			signalLabel.setText(getString(labelID));
			break;

		case 6:
			labelID = R.string.embouteillage_text;
			signalIcon.setImageResource(R.drawable.embouteillage_active);
			signalLabel.setText(getString(labelID));
			break;
		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_signaler_envoyer:
			// Same report as the timer's onFinish, built from the current signalType and
			// coordinates. The countdown and Send stop, so it goes out once.
			countDownTimer.cancel();
			sendButton.setEnabled(false);
			new PositionReporter(getActivity(), ApiUrls.getSignalerEventUrl(),
					signalCallback, AppUtils.getSignalerValue(getActivity(), signalType),
					MainContainerMapActivity.currentLatitude,
					MainContainerMapActivity.currentLongitude, loadingBar);
			PositionReporter.send();
			break;

		case R.id.btn_signaler_annuler:
			dismissSignal();
			break;

		default:
			break;
		}

	}
}
