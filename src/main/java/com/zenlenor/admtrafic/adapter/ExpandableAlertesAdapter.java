/*
 * Drives an expandable list of traffic alerts in which each alert is a group row with one child
 * row showing its description. Group rows set the title, an age text computed from the alert's add
 * date, an icon picked by alert type, and colours that depend on whether the group is expanded and
 * whether the alert is active. The groupExpanded flag is shared by all group rows that one adapter
 * draws. Each expand or collapse also changes the divider height of the activity's exp_list view.
 */
package com.zenlenor.admtrafic.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlenor.admtrafic.R;
import com.zenlenor.admtrafic.model.Alert;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class ExpandableAlertesAdapter extends BaseExpandableListAdapter {

	private FragmentActivity activity;
	private ArrayList<Alert> groups;

	/**
	 * Set true when an active alert's group is drawn expanded. Nothing in this class sets it back
	 * to false, so once it is true it holds for every later group row.
	 */
	boolean groupExpanded = false;


	public ExpandableAlertesAdapter(FragmentActivity pActivity, ArrayList<Alert> myGroups) {
		this.activity = pActivity;
		this.groups = myGroups;
	}

	/**
	 * The child position is ignored because each group has exactly one child.
	 */
	public Object getChild(int groupPosition, int childPosition) {

		Alert group = groups.get(groupPosition);
		return group.getDescription();

	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		final Alert detailedAlert = groups.get(groupPosition);
		View v = convertView;

		if (v == null) {
			LayoutInflater inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(R.layout.alertes_list_item, null);
		}
		TextView alerteDetailsTitleTextView = (TextView) v
				.findViewById(R.id.tv_child_description);
		alerteDetailsTitleTextView.setText(detailedAlert.getDescription());

		return v;
	}

	public int getChildrenCount(int groupPosition) {

		// Each alert has a single child, its description row.
		return 1;

	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are the positions themselves. Because hasStableIds returns true, the list treats an
		// id as the same item across data changes.
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		final Alert detailedAlert = (Alert) getGroup(groupPosition);
		View v = convertView;

		if (v == null) {
			LayoutInflater inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(R.layout.alertes_list_group, null);
		}

		// The font is loaded from the assets on every group bind, and the file must exist under
		// assets/fonts.
		final Typeface typeface = Typeface.createFromAsset(activity.getAssets(),
				"fonts/DroidKufi-Regular.ttf");
		TextView alerteTitleTextView = (TextView) v
				.findViewById(R.id.tv_group_title);
		TextView alerteTimeTextView = (TextView) v
				.findViewById(R.id.tv_group_time);

		alerteTitleTextView.setText(detailedAlert.getTitle().trim());
		alerteTitleTextView.setTypeface(typeface);
		alerteTimeTextView.setTypeface(typeface);

		Calendar currentTime = Calendar.getInstance();
		long diff = 0;

		// The kk pattern gives hours from 1 to 24. Formatting and then re-parsing the current time
		// drops its seconds, so both dates compare at minute precision. Add dates must use the
		// same dd-MM-yyyy kk:mm pattern to parse.
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy kk:mm");
		String currentTimeString = dateFormat.format(currentTime.getTime());
		String addedTimeString = detailedAlert.getDateAdd();

		Date currentDate = null;
		Date addedDate = null;

		// A parse failure is only printed. addedDate then stays null and diff stays 0.
		try {
			currentDate = dateFormat.parse(currentTimeString);
			addedDate = dateFormat.parse(addedTimeString);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		if (addedDate != null)
			diff = currentDate.getTime() - addedDate.getTime();
		// toHours truncates, so an alert added 90 minutes ago gives 1.
		diff = TimeUnit.MILLISECONDS.toHours(diff);

		// An add date in another format has no age to show.
		// From 24 hours on, whole days are shown: 50 hours gives 50 / 24 = 2, shown as "Il y a 2
		// j". 23 hours stays "Il y a 23 heures".
		if (addedDate == null)
			alerteTimeTextView.setText("");
		else if (diff > 23) {
			diff = diff / 24;
			alerteTimeTextView.setText("Il y a " + diff + " j");
		} else
			alerteTimeTextView.setText("Il y a " + diff + " heures");

		ImageView iconImageView = (ImageView) v
				.findViewById(R.id.iv_alertes_type);
		int icon;

		// Types 1 to 6 select incident_active, fermeture_active, travaux_active,
		// retrecissements_active, divers_active and accidents_active in that order. Any other type
		// sets no image here.
		if (detailedAlert.getType() == 1) {
			icon = R.drawable.incident_active;
			iconImageView.setImageResource(icon);
		} else if (detailedAlert.getType() == 2) {
			icon = R.drawable.fermeture_active;
			iconImageView.setImageResource(icon);
		} else if (detailedAlert.getType() == 3) {
			icon = R.drawable.travaux_active;
			iconImageView.setImageResource(icon);
		} else if (detailedAlert.getType() == 4) {
			icon = R.drawable.retrecissements_active;
			iconImageView.setImageResource(icon);
		} else if (detailedAlert.getType() == 5) {
			icon = R.drawable.divers_active;
			iconImageView.setImageResource(icon);
		} else if (detailedAlert.getType() == 6) {
			icon = R.drawable.accidents_active;
			iconImageView.setImageResource(icon);
		}

		ImageView iconExpanded = (ImageView) v.findViewById(R.id.iv_group_icon_exp);

		// An expanded row gets the dropdown_active arrow, the F9F9F9 background and a divider
		// height of 0 on exp_list, so the group runs straight into its child row.
		if (isExpanded){
			if(detailedAlert.isActif())
				groupExpanded = true;
			iconExpanded.setImageResource(R.drawable.dropdown_active);
			v.setBackgroundColor(Color.parseColor("#F9F9F9"));
			ExpandableListView alertsListView = (ExpandableListView) activity.findViewById(R.id.exp_list);
			alertsListView.setDividerHeight(0);
		}

		else{
			if(detailedAlert.isActif())
				if(groupExpanded)
					groupExpanded = true;
			// A collapsed row gets the dropdonw arrow, a white background and a divider height of
			// 2.
			iconExpanded.setImageResource(R.drawable.dropdonw);
			v.setBackgroundColor(Color.parseColor("#FFFFFF"));
			ExpandableListView alertsListView = (ExpandableListView) activity.findViewById(R.id.exp_list);
			alertsListView.setDividerHeight(2);

			if(groupExpanded){
				v.setBackgroundColor(Color.parseColor("#FFFFFF"));
				System.out.println(detailedAlert.getTitle()+": is expand and is white");
			}
		}

		// This runs after the expanded or collapsed branch and overrides its background. While
		// groupExpanded is false, every active alert's row is grey, even when it is collapsed.
		// Once any active group has been expanded, collapsed active rows stay white.
		if(detailedAlert.isActif() && !groupExpanded){
			v.setBackgroundColor(Color.parseColor("#F9F9F9"));
			System.out.println(detailedAlert.getTitle()+": is not expand and is grey");
		}



		return v;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows are selectable, so taps on them reach the list's child click listener.
		return true;
	}

}
