/*
 * Shows the real-time snow report for a single site. onCreateView inflates the layout and, if the
 * general table exists, starts one cursor loader over it. onLoadFinished then copies the first row
 * into the view: station status (open, partial or closed), road access text and icon, open and
 * expected lift counts, and the update time. The inflated view is kept in a field that
 * onLoadFinished writes into and onDestroy clears.
 */
package com.syrivan.NPY.StateStation;

import android.app.LoaderManager;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrivan.NPY.R;
import com.syrivan.skitudelibrary.Databases.DataBaseHelperSkitudeRTDATA;
import com.syrivan.skitudelibrary.Helpers.DateAndTimeHelper;
import com.syrivan.skitudelibrary.SkitudeFragment;
import com.commonsware.cwac.loaderex.SQLiteCursorLoader;

import java.util.Date;

public class StateStationCustomPicDuMidi extends SkitudeFragment implements LoaderManager.LoaderCallbacks<Cursor> {

	/**
	 * The only loader id. onLoadFinished ignores cursors delivered under any other id.
	 */
	protected static final int LIFTS_SLOPES_ID = 1;
	private View view;
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		view = null;
	}
	
	@Override 
	public void onCreate(Bundle savedInstanceState){
		// Set before calling the superclass, so the flag is already in place during the base
		// onCreate.
		checkOutdatedData = true;
		super.onCreate(savedInstanceState);
	} 

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.state_station_picdumidi, container, false); 

//		Screen name for analytic purposes
 		sendScreenNameToAnalytics("Real Time - Snow Report");
		
 		getActivity().setTitle(R.string.NPY_lb_title_snow_conditions);
		
		// Without the general table no loader starts, and the bare layout stays as inflated.
		if (!DataBaseHelperSkitudeRTDATA.getInstance(this.getActivity().getApplicationContext()).existTableInRTDATA("general")){
			return view; //Nothing to show, wait for refresh
		}else{
			// Restarts an existing loader that is not started. Otherwise initLoader creates it or
			// reuses the running one and redelivers its last cursor.
			if (getLoaderManager().getLoader(LIFTS_SLOPES_ID) != null && !getLoaderManager().getLoader(LIFTS_SLOPES_ID).isStarted()) {
				getLoaderManager().restartLoader(LIFTS_SLOPES_ID, null, this);
			} else {
				getLoaderManager().initLoader(LIFTS_SLOPES_ID, null, this);
			}
		}
				 
		return view; 
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Stays null for any id other than LIFTS_SLOPES_ID.
		SQLiteCursorLoader loader = null;
		String sql = null;
		DataBaseHelperSkitudeRTDATA databaseRT = DataBaseHelperSkitudeRTDATA.getInstance(this.getActivity().getApplicationContext());

		switch (id) {
		case LIFTS_SLOPES_ID:
			sql = "SELECT * FROM general";
			loader = new SQLiteCursorLoader(getActivity(), databaseRT, sql, null);
			break;
		}

		return loader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {

		// An empty table leaves the layout as inflated.
		if (cursorLoader.getId() == LIFTS_SLOPES_ID && cursor.getCount()>0){
			cursor.moveToFirst();

			//Station status
			TextView stationStatusLabel = (TextView) view.findViewById(R.id.lab_obertura1);
			String open = cursor.getString(cursor.getColumnIndex("open"));
			// Only text equal to "true" (ignoring case) counts as open. partial is read only for
			// an open station, so a closed one shows closed whatever partial holds.
			boolean openB = Boolean.parseBoolean(open);
			if (openB) {
				String partial = cursor.getString(cursor.getColumnIndex("partial"));
				boolean partialB = Boolean.parseBoolean(partial);
				if (partialB) {					
					stationStatusLabel.setText(getString(R.string.LAB_STATION_PARTIAL));
				} else {
					stationStatusLabel.setText(getString(R.string.LAB_STATION_OPEN));
				}
			} else {
				stationStatusLabel.setText(getString(R.string.LAB_STATION_CLOSED));
			}

			//Lifts
			int lifts = cursor.getInt(cursor.getColumnIndex("open_lifts"));
			int expected_lifts = cursor.getInt(cursor.getColumnIndex("expected_lifts"));

			//Route condition
			String route_condition = cursor.getString(cursor.getColumnIndex("route_status"));
			// The access row is made visible only when route_status has text. Its title is the
			// road_condition string with " La Mongie" appended.
			if (route_condition != null && !route_condition.isEmpty()) {


				LinearLayout linear = (LinearLayout) view.findViewById(R.id.accessos);
				linear.setVisibility(View.VISIBLE);

				TextView text = (TextView) view.findViewById(R.id.lab_accessos);

				text.setText(getStringResourceByName(route_condition));

				TextView label = (TextView) view.findViewById(R.id.titol_acces1);
				String aux = getString(R.string.road_condition);
				aux = aux + " La Mongie";
				label.setText(aux);

			} 
			
			//Put the code to the drawable
			int roadCondition = cursor.getColumnIndex("route_status_code");
			// -1 means there is no route_status_code column. Otherwise the code picks the drawable
			// by name, e.g. "1" gives icon_widget_routes_1.
			if (roadCondition != -1){
				String codeRoad = cursor.getString(roadCondition);
				int idResource = getDrawableResourceByName("icon_widget_routes_"+codeRoad);
				
				ImageView road_condition = (ImageView) view.findViewById(R.id.icon_road_condition1);
				road_condition.setImageResource(idResource);
			}

			//Lifts
			TextView openLiftsLabel = (TextView) view.findViewById(R.id.lab_remuntadorsoberts);
			openLiftsLabel.setText(Integer.toString(lifts));

			//Expected Lifts 
			if (expected_lifts > 0) {
				// A positive expected count is shown and its row made visible. Zero or less makes
				// the row INVISIBLE, which keeps its space.
				TextView expectedLiftsLabel = (TextView) view
						.findViewById(R.id.lab_remuntadorsExpec);
				expectedLiftsLabel.setText(Integer.toString(expected_lifts));
				view.findViewById(R.id.LinearLayoutExpected).setVisibility(View.VISIBLE);
			} else {
				LinearLayout linear = (LinearLayout) view
						.findViewById(R.id.LinearLayoutExpected);
				linear.setVisibility(View.INVISIBLE);
			}

			//Time
			long time = cursor.getLong(cursor.getColumnIndex("updated"));
			Date theDate = new Date(time * 1000);		
			String FechaActualizacion = DateAndTimeHelper.getFormattedDate(theDate, 0, activity);
			TextView updatedLabel = (TextView) view.findViewById(R.id.updated);
			updatedLabel.setText(getText(R.string.SN_lb_fecha) + " " + FechaActualizacion);

		} 

	}
	
	private int getDrawableResourceByName(String aString) {
		// Yields 0 when no drawable of that name exists in this package.
		int resId = getResources().getIdentifier(aString, "drawable", "com.syrivan.NPY");
		return resId;        

	}
	
	/**
	 * The text of the string resource of that name in this package. An unknown name gives id 0,
	 * and the name itself is shown.
	 */
	private String getStringResourceByName(String aString) {
		int resId = getResources().getIdentifier(aString, "string", "com.syrivan.NPY");
		return resId != 0 ? getString(resId) : aString;

	}

	/**
	 * Nothing to release: onLoadFinished copies values into views and keeps no reference to the
	 * cursor.
	 */
	@Override
	public void onLoaderReset(Loader<Cursor> loader) {


	}

}
