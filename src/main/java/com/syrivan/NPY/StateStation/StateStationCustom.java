/*
 * Shows a ski station's real-time snow report. Once the view is inflated, two cursor loaders read
 * the whole general table and the whole snow_zone table from the real-time database, and
 * onLoadFinished fills the layout from each result. The general row sets the open/closed labels,
 * road access text and icon, open and expected lift and slope counts, the update time and the
 * avalanche risk. When the resort id is 589, it reads paired Barèges and La Mongie columns instead
 * of the single-site ones. Each snow_zone row inflates one item view appended to the centre area.
 * The inflated view is kept in a field that onLoadFinished writes into and onDestroy clears.
 */
package com.syrivan.NPY.StateStation;

import android.app.LoaderManager;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrivan.NPY.R;
import com.syrivan.skitudelibrary.Databases.DataBaseHelperSkitudeRTDATA;
import com.syrivan.skitudelibrary.Globalvariables;
import com.syrivan.skitudelibrary.Helpers.DateAndTimeHelper;
import com.syrivan.skitudelibrary.SkitudeFragment;
import com.commonsware.cwac.loaderex.SQLiteCursorLoader;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StateStationCustom extends SkitudeFragment implements LoaderManager.LoaderCallbacks<Cursor> {
	
	/**
	 * Loader ids. onCreateLoader and onLoadFinished both switch on them, so each id pairs one
	 * query with one branch of UI code.
	 */
	protected static final int LIFTS_SLOPES_ID = 1;
	protected static final int ZONES_ID = 2;
	private View view;
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops the reference to the inflated layout so the fragment does not keep it after
		// destruction.
		view = null;
	}
	
	@Override 
	public void onCreate(Bundle savedInstanceState){
		// Set before calling the superclass, so the flag is already in place for whatever the base
		// onCreate does with it.
		checkOutdatedData = true;
		super.onCreate(savedInstanceState);
	} 

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.state_station_npy, container, false); 

//		Screen name for analytic purposes
 		sendScreenNameToAnalytics("Real Time - Snow Report");
		
 		getActivity().setTitle(R.string.NPY_lb_title_snow_conditions);
		
		// Without the general table there is nothing to query, so the bare layout is returned and
		// neither loader is started.
		if (!DataBaseHelperSkitudeRTDATA.getInstance(this.getActivity().getApplicationContext()).existTableInRTDATA("general")){
			return view; //Nothing to show, wait for refresh
		}else{
			
			// A loader that exists but is not started is restarted so its query runs again.
			// Otherwise initLoader either creates it or reattaches to the running one and
			// redelivers its last cursor.
			if (getLoaderManager().getLoader(LIFTS_SLOPES_ID) != null && !getLoaderManager().getLoader(LIFTS_SLOPES_ID).isStarted()) {
				getLoaderManager().restartLoader(LIFTS_SLOPES_ID, null, this);
			} else {
				getLoaderManager().initLoader(LIFTS_SLOPES_ID, null, this);
			}
			
			// Same start-or-restart rule for the zone loader. The two loaders are independent, so
			// their results may arrive in either order.
			if (getLoaderManager().getLoader(ZONES_ID) != null && !getLoaderManager().getLoader(ZONES_ID).isStarted()) {
				getLoaderManager().restartLoader(ZONES_ID, null, this);
			} else {
				getLoaderManager().initLoader(ZONES_ID, null, this);
			}
			
		}
				 
		return view; 
	}
	
	private String getStringResourceByName(String aString) {
		// The text of the string resource of that name in this package. An unknown name gives id
		// 0, and the name itself is shown.
		int resId = getResources().getIdentifier(aString, "string", "com.syrivan.NPY");
		return resId != 0 ? getString(resId) : aString;

	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Stays null for any id other than the two constants.
		SQLiteCursorLoader loader = null;
		String sql = null;
		DataBaseHelperSkitudeRTDATA databaseRT = DataBaseHelperSkitudeRTDATA.getInstance(this.getActivity().getApplicationContext());

		switch (id) {
		case LIFTS_SLOPES_ID:
			// Reads every column of the general table, but onLoadFinished uses only the first row.
			sql = "SELECT * FROM general";
			loader = new SQLiteCursorLoader(getActivity(), databaseRT, sql, null);
			break;
		case ZONES_ID:
			// Every snow_zone row becomes one item view in onLoadFinished.
			sql = "SELECT * FROM snow_zone";
			loader = new SQLiteCursorLoader(getActivity(), databaseRT, sql, null);
			break;			
		}

		return loader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {

		// Branches on the loader id, so each query's cursor is rendered by its own case.
		switch (cursorLoader.getId()) {
		
		case LIFTS_SLOPES_ID:
			// An empty general table leaves the layout as inflated.
			if (cursor.getCount()>0){
				cursor.moveToFirst();
				int opened_lifts = cursor.getInt(cursor.getColumnIndex("open_lifts"));
				int opened_slopes = cursor.getInt(cursor.getColumnIndex("open_slopes"));
				int expected_lifts = cursor.getInt(cursor.getColumnIndex("expected_lifts"));
				int expected_slopes = cursor.getInt(cursor.getColumnIndex("expected_slopes"));
				//If the avalanche column can't be read, the value stays "no_value" and the risk stays -1
				int risc_allaus = -1;
				String avalancheColumnValue = "no_value";
				try {
					avalancheColumnValue = cursor.getString(cursor.getColumnIndex("avalanche"));
				} catch (Exception e) {
					//Nothing to do
				}
				
				// A value of "-", "no_value" or null leaves the risk at -1. Any other text is
				// parsed as an integer, e.g. "3" gives risk 3, which later selects the level-3
				// label and icon.
				if (avalancheColumnValue != null && (!avalancheColumnValue.equals("-")) && (!avalancheColumnValue.equals("no_value")) ){
					risc_allaus = Integer.parseInt(avalancheColumnValue);
				}

				/*
				 * La Mongie y Bareges. Modificamos la UI para tener en cuenta esto.
				 */

				if (Globalvariables.getIdResort() == 589) {

					// For this resort the row carries paired columns, one set per site, filling
					// the first and second slots of the layout.
					String openOne = cursor.getString(cursor.getColumnIndex("open_bareges"));
					String openTwo = cursor.getString(cursor.getColumnIndex("open_lamongie"));

					// Only text equal to "true" (ignoring case) counts as open. A null or empty
					// value leaves the label as laid out.
					if (openOne != null && !openOne.isEmpty()) {
						boolean openOneB = Boolean.parseBoolean(openOne);

						TextView openView1 = (TextView) view.findViewById(R.id.lab_obertura1);
						if (openOneB) {
							openView1.setText(getString(R.string.LAB_NPY_BAREGES_OPEN));
						} else {
							openView1.setText(getString(R.string.LAB_NPY_BAREGES_CLOSED));
						}	
					}

					if (openTwo != null && !openTwo.isEmpty()) {
						boolean openTwoB = Boolean.parseBoolean(openTwo);

						// The second opening row is made visible only when the La Mongie column
						// holds a value.
						LinearLayout layout = (LinearLayout) view.findViewById(R.id.layout_obertura2);
						layout.setVisibility(View.VISIBLE);
						TextView openView2 = (TextView) view.findViewById(R.id.lab_obertura2);

						if (openTwoB) {
							openView2.setText(getString(R.string.LAB_NPY_LAMONGIE_OPEN));
						} else {
							openView2.setText(getString(R.string.LAB_NPY_LAMONGIE_CLOSED));
						}	
					}

					String routeConditionBareges = cursor.getString(cursor.getColumnIndex("route_status_bareges"));
					String routeConditionLaMongie = cursor.getString(cursor.getColumnIndex("route_status_lamongie"));

					if (routeConditionBareges != null && !routeConditionBareges.isEmpty()) {

						TextView text = (TextView) view.findViewById(R.id.lab_accessos);

						TextView label1 = (TextView) view.findViewById(R.id.titol_acces1);
						// The site name is appended after the title text already in the layout,
						// with one space between them.
						String aux = label1.getText().toString();
						aux += " " + Html.fromHtml("Bar\u00e8ges");
						label1.setText(aux);
						// The status value is used as a string resource name;
						// getStringResourceByName falls back to the raw value.
						text.setText(getStringResourceByName(routeConditionBareges));
					}

					if (routeConditionLaMongie != null && !routeConditionLaMongie.isEmpty()) {	

						//Make linear appear
						LinearLayout linear = (LinearLayout) view.findViewById(R.id.accessos2);
						linear.setVisibility(View.VISIBLE);

						TextView text = (TextView) view.findViewById(R.id.lab_accessos2);
						text.setText(getStringResourceByName(routeConditionLaMongie));

						TextView label2 = (TextView) view.findViewById(R.id.titol_acces2);
						String aux = label2.getText().toString();
						aux = aux + " La Mongie";
						label2.setText(aux);
					}

					//Put the code to the drawable
					int routeColumnBareges = cursor.getColumnIndex("route_status_code_bareges");
					// getColumnIndex returns -1 when the column is absent, so rows without a route
					// code keep the icon from the layout.
					if (routeColumnBareges != -1){
						String codeBareges = cursor.getString(routeColumnBareges);
						// The icon is looked up by name, e.g. code "2" asks for drawable
						// icon_widget_routes_2.
						int idResource = getDrawableResourceByName("icon_widget_routes_"+codeBareges);

						ImageView road_condition = (ImageView) view.findViewById(R.id.icon_road_condition1);
						road_condition.setImageResource(idResource);
					}

					//Put the code to the drawable
					int routeColumnLaMongie = cursor.getColumnIndex("route_status_code_lamongie");
					if (routeColumnLaMongie != -1){
						String codeRoute = cursor.getString(routeColumnLaMongie);
						int idResource = getDrawableResourceByName("icon_widget_routes_"+codeRoute);

						ImageView road_condition = (ImageView) view.findViewById(R.id.icon_road_condition2);
						road_condition.setImageResource(idResource);
					}


				} else { 
					//Route condition		
					String open = cursor.getString(cursor.getColumnIndex("open"));
					// Single-site rows use the same open-flag rule as above, but with the generic
					// station open and closed strings.
					if (open != null && !open.isEmpty()){
						boolean openB = Boolean.parseBoolean(open);

						TextView openLabel = (TextView) view.findViewById(R.id.lab_obertura1);
						if (openB){
							openLabel.setText(getString(R.string.LAB_STATION_OPEN));
						}
						else {
							openLabel.setText(getString(R.string.LAB_STATION_CLOSED));
						}				
					}
					// Sets the access text only when the route_status column exists and holds a
					// non-null value.
					if ( cursor.getColumnIndex("route_status") != -1){
						String route_status = cursor.getString(cursor.getColumnIndex("route_status"));
						TextView route_status_label = (TextView) view.findViewById(R.id.lab_accessos);
						if (route_status != null)
							route_status_label.setText(getStringResourceByName(route_status));
					}

					//Put the code to the drawable
					int roadCondition = cursor.getColumnIndex("route_status_code");
					if (roadCondition != -1){
						String codeRoad = cursor.getString(roadCondition);
						int idResource = getDrawableResourceByName("icon_widget_routes_"+codeRoad);

						ImageView road_condition = (ImageView) view.findViewById(R.id.icon_road_condition1);
						road_condition.setImageResource(idResource);
					}
				}//end of else La Mongie y Bareges

				//Lifts			
				TextView openLiftsLabel = (TextView) view.findViewById(R.id.lab_remuntadorsoberts);
				// Reached after both branches above, so every resort gets its open lift and slope
				// counts.
				openLiftsLabel.setText(Integer.toString(opened_lifts));

				//Slopes
				TextView slopes = (TextView) view.findViewById(R.id.lab_pistesobertes);
				slopes.setText(Integer.toString(opened_slopes));

				//Expected slopes
				if (expected_slopes > 0){
					TextView labelExpectedSlopes = (TextView) view.findViewById(R.id.lab_expected_slopes);
					labelExpectedSlopes.setText(Integer.toString(expected_slopes));
				} else {
					LinearLayout linear = (LinearLayout) view.findViewById(R.id.LinearLayoutSlopesExpected);
					linear.setVisibility(View.INVISIBLE);
				}

				//Expected Lifts 
				if (expected_lifts > 0){
					TextView expectedLiftsLabel = (TextView) view.findViewById(R.id.lab_remuntadors_expec);
					expectedLiftsLabel.setText(Integer.toString(expected_lifts));	
				} else {
					LinearLayout linear = (LinearLayout) view.findViewById(R.id.LinearLayoutLiftsExpected);
					linear.setVisibility(View.INVISIBLE);

				}

				// updated holds seconds and is multiplied by 1000 for Date's milliseconds, e.g.
				// 1000000000 becomes 1000000000000.
				long time = cursor.getLong(cursor.getColumnIndex("updated"));
				Date theDate = new Date(time * 1000);		
				String FechaActualizacion = DateAndTimeHelper.getFormattedDate(theDate, 0, activity);
				TextView updated = (TextView) view.findViewById(R.id.updated);
				updated.setText(getText(R.string.LAB_UPDATED) + " " + FechaActualizacion);

				ImageView iconRiesgAllaus = (ImageView) view.findViewById(R.id.icon_avalanche_risk);
				TextView labelRisc = (TextView) view.findViewById(R.id.lab_avalanche);

				// The avalanche block is hidden for the resort whose id equals the picdumidi
				// integer resource. Every other resort gets the risk label and icon.
				if (Globalvariables.getIdResort() != getResources().getInteger(R.integer.picdumidi)) {
					// Stays 0 unless the risk is 0 to 5, so the other two branches pass resource 0
					// to the icon.
					int icon_id = 0;
				
					// Only risks 0 to 5 are shown as a level. The range check means the default
					// case is never reached.
					if ((risc_allaus >= 0) && (risc_allaus <= 5)) {
						String labelRisc_aux = "-";
						switch (risc_allaus) {
						case 0:
							labelRisc_aux = getString(R.string.LAB_AVALANCHE_0);
							icon_id = R.drawable.icon_avalanche_risk_0;
							break;
						case 1:
							labelRisc_aux = getString(R.string.LAB_AVALANCHE_1);
							icon_id = R.drawable.icon_avalanche_risk_1;
							break;
						case 2:
							labelRisc_aux = getString(R.string.LAB_AVALANCHE_2);
							icon_id = R.drawable.icon_avalanche_risk_2;
							break;
						case 3:
							labelRisc_aux = getString(R.string.LAB_AVALANCHE_3);
							icon_id = R.drawable.icon_avalanche_risk_3;
							break;
						case 4:
							labelRisc_aux = getString(R.string.LAB_AVALANCHE_4);
							icon_id = R.drawable.icon_avalanche_risk_4;
							break;
						case 5:
							labelRisc_aux = getString(R.string.LAB_AVALANCHE_5);
							icon_id = R.drawable.icon_avalanche_risk_5;
							break;
						default:
							labelRisc_aux = getString(R.string.LAB_AVALANCHE_0);
							icon_id = R.drawable.icon_avalanche_risk_0;
							break;
						}

						// Puts the level before its text, e.g. risk 3 gives "3/5 " followed by the
						// level-3 string.
						labelRisc_aux = risc_allaus + "/5" + " " + labelRisc_aux;
						labelRisc.setText(labelRisc_aux);
					}else if ("no_value".equals(avalancheColumnValue)) { //Not defined
						labelRisc.setVisibility(LinearLayout.GONE);
						TextView labelRiscAllaus = (TextView) view.findViewById(R.id.titol_risc_allaus);
						labelRiscAllaus.setVisibility(LinearLayout.GONE);
					} else {
						//Defined but no value
						labelRisc.setText("-");
					}
					iconRiesgAllaus.setImageResource(icon_id);
				}else{
					labelRisc.setVisibility(LinearLayout.GONE);
					TextView labelRiscAllaus = (TextView) view.findViewById(R.id.titol_risc_allaus);
					labelRiscAllaus.setVisibility(LinearLayout.GONE);
				}
			}
			break;

		case ZONES_ID:
			// Each row's item view is appended to this container after any children it already
			// has.
			LinearLayout centre = (LinearLayout) view.findViewById(R.id.area_centre_resort);
			int count = cursor.getCount();
			if (count > 0) {
				cursor.moveToFirst();
				// moveToFirst comes before the do-while, so the body runs once per row, the first
				// row included.
				do {

					cursor.getInt(cursor.getColumnIndex("_id"));

					String snow_type = cursor.getString(cursor.getColumnIndex("snow_type"));
					int snow_type_id = 0;

					// Two German snow types map to fixed string resources.
					if (snow_type.equals("Sulz/Harsch"))
						snow_type = getString(R.string.SulzHarsch);
					else if (snow_type.equals("Fr\u00fchlingsschnee"))
						snow_type = getString(R.string.Fruhlingsschnee);
					else {
						//Other snow types are looked up as string resources by name
						snow_type_id = getResources().getIdentifier(snow_type, "string", "com.syrivan.NPY");
						if (snow_type_id != 0)
							snow_type = getString(snow_type_id);
					}

					//Build the layout
					LayoutInflater inflater = getActivity().getLayoutInflater();
					// Inflated without a parent, then added to the centre container at the end of
					// the loop body.
					View theView = inflater.inflate(R.layout.state_station_item, null);

					TextView title = (TextView) theView.findViewById(R.id.title_seccio);
					title.setText(cursor.getString(cursor.getColumnIndex("name")));

					TextView snowdepth = (TextView) theView.findViewById(R.id.lab_snowdepth);
					// max_snow is shown as stored, with " cm" appended.
					snowdepth.setText(cursor.getString(cursor.getColumnIndex("max_snow"))+" cm");

					TextView snowflake = (TextView) theView.findViewById(R.id.lab_snowflake);
					snowflake.setText(snow_type);

					String snowfall = cursor.getString(cursor.getColumnIndex("snow_fall"));
					// An empty or "0" snow_fall shows only the last snowfall date. Otherwise the
					// amount follows it, e.g. "15" gives the date then " - 15 cm".
					if (snowfall.isEmpty() || snowfall.equals("0")) { //Check empty or not Set
						TextView snowfallLbl = (TextView) theView.findViewById(R.id.lab_last_snowfall);
						SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
						// date_last_snowfall is in seconds. It is scaled to milliseconds and
						// formatted day/month/year in the device's default time zone.
						String date = format.format(new Date(cursor.getLong(cursor.getColumnIndex("date_last_snowfall")) * 1000));
						snowfallLbl.setText(date);
					} else {
						TextView snowfallLbl = (TextView) theView.findViewById(R.id.lab_last_snowfall);
						SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
						String date = format.format(new Date(cursor.getLong(cursor.getColumnIndex("date_last_snowfall")) * 1000));
						snowfallLbl.setText(date + " - " + snowfall+" cm");
					}

					centre.addView(theView);
				} while (cursor.moveToNext());

			}
			break;
			
		}

	}
	
	private int getDrawableResourceByName(String aString) {
		// Yields 0 when no drawable of that name exists in this package.
		int resId = getResources().getIdentifier(aString, "drawable", "com.syrivan.NPY");
		return resId;        

	}

	/**
	 * Nothing to release: onLoadFinished copies values into views and keeps no reference to the
	 * cursor.
	 */
	@Override
	public void onLoaderReset(Loader<Cursor> loader) {


	}



}
