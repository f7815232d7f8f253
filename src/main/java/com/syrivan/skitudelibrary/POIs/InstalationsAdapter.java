/*
 * A list adapter for installations that mixes three row kinds: an optional "updated" date row, an
 * optional zone picker row, and item rows showing a name, a type icon and an open-state icon. The
 * special rows take the leading positions of the same data array, so the items at those positions
 * are not drawn as items. A zone picked from the dialog is passed to the ZoneSelectorListener set
 * with setCustomButtonListner. Each getView call inflates a fresh row, and the passed-in view is
 * not reused.
 */
package com.syrivan.skitudelibrary.POIs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrivan.skitudelibrary.Globalvariables;
import com.syrivan.skitudelibrary.Helpers.SharedPreferencesHelper;
import com.syrivan.skitudelibrary.R;
import com.syrivan.skitudelibrary.Utils.UnitConverter;

import java.util.ArrayList;

public class InstalationsAdapter extends ArrayAdapter<InstalationItem> {
	
	protected Context context;
	protected int layoutResourceId;
	/**
	 * Same array given to the superclass; getView indexes it directly by list position.
	 */
	protected InstalationItem data[] = null;
	/**
	 * The view type constants also serve as positions: 0 is the date row, and 1 is the zone row
	 * when a date row exists.
	 */
	private static final int DEFAULT_CELL = 2;
	private static final int ZONES_CELL = 1;
    private static final int UPDATE_DATE_CELL = 0;
	/**
	 * True only when more than one zone is given, so a single zone shows no picker row.
	 */
	protected boolean existZones = false;
	protected boolean existUpdateDate = true;
	protected ArrayList<String> arrayZones;
	/**
	 * Button of the most recently inflated zone row; the dialog writes the chosen zone onto it.
	 */
	protected Button selectorZones;
	public ZoneSelectorListener customListner;
    /**
     * Holder pels items POI.
     */
    static class ItemPOIHolder
    {
        ImageView   icon_entry;
        TextView	name_entry;
        ImageView	icon_state;
		TextView	text_groomed;
        public View separator;
    }
	
	public InstalationsAdapter(Context context, int layoutResourceId, InstalationItem[] data, ArrayList<String> zones, boolean existUpdateDate) {
		super(context, layoutResourceId, data);
		this.context = context;
		this.layoutResourceId = layoutResourceId;
		this.data = data;
		// zones must not be null; a size of 0 or 1 turns the picker off.
		this.existZones = zones.size() > 1;
		this.arrayZones = zones;
        this.existUpdateDate = existUpdateDate;
	}

	
	public void setCustomButtonListner(ZoneSelectorListener listener) {
        this.customListner = listener;
    }
	/**
	 * Three types, matching the constants 0 to 2 that getItemViewType returns.
	 */
	@Override
    public int getViewTypeCount() {
        // Count of different layouts
        return 3;
    }
	@Override
    public int getItemViewType(int position) {
        // To return the actual layout to use in getView       
		if(position == UPDATE_DATE_CELL && existUpdateDate) return UPDATE_DATE_CELL;
        // The zone row sits at position 1 after a date row, or at 0 without one. Example:
        // existUpdateDate false and existZones true gives ZONES_CELL for position 0 and
        // DEFAULT_CELL for position 1.
        if((position == ZONES_CELL && existZones && existUpdateDate) || (position == UPDATE_DATE_CELL && !existUpdateDate && existZones)) return ZONES_CELL;
        return DEFAULT_CELL;
    }
	
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		View row = view;
		ItemPOIHolder holder = null;

        if(getItemViewType(position) == UPDATE_DATE_CELL)  {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(R.layout.update_date, parent, false);
            TextView textUpdated =(TextView) row.findViewById(R.id.updated_data);
            RelativeLayout relativeUpdate =(RelativeLayout) row.findViewById(R.id.relative_update_date);
            // Summer mode shows the summer conditions timestamp and other modes show the snow one;
            // an empty timestamp hides the whole date row.
            if(SharedPreferencesHelper.getInstance(context).getString("seasonMode","winter").equals("summer")) {
                if(!Globalvariables.getSummerConditionsUpdated().isEmpty()) {
                    relativeUpdate.setVisibility(View.VISIBLE);
                    textUpdated.setText(context.getText(R.string.LAB_UPDATED) + " " + Globalvariables.getSummerConditionsUpdated());
                }else{
                    relativeUpdate.setVisibility(View.GONE);
                }
            }else{

                if(!Globalvariables.getSnowConditionsUpdated().isEmpty()) {
                    relativeUpdate.setVisibility(View.VISIBLE);
                    textUpdated.setText(context.getText(R.string.LAB_UPDATED) + " " + Globalvariables.getSnowConditionsUpdated());
                }else{
                    relativeUpdate.setVisibility(View.GONE);
                }
            }


        }
		else
        if (getItemViewType(position) == ZONES_CELL)  {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(R.layout.picker_zones_insatalations_item, parent, false);
			selectorZones = (Button)row.findViewById(R.id.buttonZoneSelector);
			
			Typeface tFace2 = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Regular.ttf");
			selectorZones.setTypeface(tFace2);


            selectorZones.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The dialog lists the zones in arrayZones order, so the clicked index i maps
					// straight back to arrayZones.get(i).
					final CharSequence[] items = arrayZones.toArray(new CharSequence[arrayZones.size()]);
					
					AlertDialog.Builder builder = new AlertDialog.Builder(InstalationsAdapter.this.context);
					builder.setItems(items, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							// Without a listener, a pick does nothing, and the button text is not
							// changed either.
							if(customListner != null) {
								String selected = arrayZones.get(i);
								customListner.onZoneClickListner(selected);
								selectorZones.setText(selected);
							}
						}            
					});            
					AlertDialog alert = builder.create();            
					alert.show();            
				
				}
			});
			
        }else{
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);
			
			holder = new ItemPOIHolder();
			holder.icon_entry = (ImageView)row.findViewById(R.id.icon_entry);
			holder.name_entry = (TextView)row.findViewById(R.id.name_entry);
			Typeface tFace = Typeface.createFromAsset(context.getResources().getAssets(), "fonts/opensans_regular.ttf");
			holder.name_entry.setTypeface(tFace);
			holder.icon_state = (ImageView)row.findViewById(R.id.icon_state);
			// Only items whose groomed value is "1" show the groomed label, with the name laid out
			// to its left. The holder is stored as the row tag only in this case.
			if(data[position].getGroomed().equals("1")) {
				holder.text_groomed = (TextView) row.findViewById(R.id.text_groomed);
				Typeface tFace2 = Typeface.createFromAsset(context.getResources().getAssets(), "fonts/RobotoCondensed-Bold.otf");
				holder.text_groomed.setTypeface(tFace2);
				row.setTag(holder);
				RelativeLayout.LayoutParams lparams = (RelativeLayout.LayoutParams) holder.name_entry.getLayoutParams();
				lparams.addRule(RelativeLayout.LEFT_OF, R.id.text_groomed);
				holder.name_entry.setLayoutParams(lparams);
				holder.text_groomed.setVisibility(View.VISIBLE);
			}
        }
		// The holder is only set for item rows, so the date and zone rows skip all item binding.
		if(holder != null) {
			InstalationItem item = data[position];
			holder.name_entry.setText(item.getName());
			String drawableType = "";
			// Slope icons are found by name as "icon_pista" plus the difficulty letter code;
			// getIdentifier gives 0 when no such drawable exists.
			if(item.getType().equals("slope") || item.getType().equals("slopes")) {
				if(item.getDifficultyLetterCode() != null) {
										int imageSymbolResource = context.getResources().getIdentifier("icon_pista" + item.getDifficultyLetterCode(), "drawable", context.getPackageName());
					holder.icon_state.setImageResource(imageSymbolResource);
				}
			}else if(item.getType().equals("lift") || item.getType().equals("lifts")) {
				if(item.getLift_type()!=null && !item.getLift_type().isEmpty()){
					// Lift types map to drawable names, and several types share one icon; an
					// unknown type leaves the name empty, so the lookup below gives 0.
					switch(item.getLift_type()) {
						case "gondola":
							drawableType = "icon_gondola";
							break;
						case "chair_lift":
							drawableType = "icon_chairlift";
							break;
						case "t-bar":
							drawableType = "icon_tbar";
							break;
						case "rope_tow":
							drawableType = "icon_rope_tow";
							break;
						case "magic_carpet":
							drawableType = "icon_magiccarpet";
							break;
						case "lift":
							drawableType = "icon_chairlift";
							break;
						case "cable_car":
							drawableType = "icon_gondola";
							break;
					}
				}
				int imageSymbolResource = context.getResources().getIdentifier(drawableType, "drawable", context.getPackageName());
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				// When a lift icon exists, the name starts 70dp from the left and icon_state is
				// placed 14dp in and vertically centred; without one, the name starts at 17dp.
				if(imageSymbolResource != 0) {
					params.setMargins(UnitConverter.dpToPx(70, context.getResources()), UnitConverter.dpToPx(21, context.getResources()),UnitConverter.dpToPx(35, context.getResources()), UnitConverter.dpToPx(21, context.getResources()));
					RelativeLayout.LayoutParams paramsState = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					paramsState.setMargins(UnitConverter.dpToPx(14, context.getResources()), 0,0,0);
					paramsState.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
					holder.icon_state.setLayoutParams(paramsState);
				}else{
					params.setMargins(UnitConverter.dpToPx(17,context.getResources()), UnitConverter.dpToPx(21, context.getResources()),UnitConverter.dpToPx(35,context.getResources()), UnitConverter.dpToPx(21, context.getResources()));
				}
				holder.name_entry.setLayoutParams(params);
				holder.icon_state.setImageResource(imageSymbolResource);
			}		
			
			try {
				// The separator depends on the zone of the next item, so the last item, which has
				// no next item, is skipped. Any exception in this block is caught and ignored.
				if(existZones && data.length > (position+1)) {


					// At a zone boundary, where the next item has a different zone, the separator
					// is hidden.
					if(!data[position].getZone().equals(data[position+1].getZone())) {
						holder.separator = row.findViewById(R.id.separator);
						if(holder.separator != null) {holder.separator.setVisibility(View.GONE);}
					}else {
						holder.separator.setVisibility(View.VISIBLE);
					}
				}				

			}catch(Exception e) {
				
			}
			String drawableState = "";

			// States 0 to 3 select the four small state drawables; any other value leaves the name
			// empty and the lookup gives 0.
			if(item.getState() == 0) {
				drawableState = "icon_small_close";;
			} else if (item.getState() == 1) {
				drawableState = "icon_small_open";;
			} else if (item.getState() == 2) {
				drawableState = "icon_small_parcial";
			} else if (item.getState() == 3) {
				drawableState = "icon_small_expected";;
			}
			int imageStateResource = context.getResources().getIdentifier(drawableState, "drawable", context.getPackageName());
			holder.icon_entry.setImageResource(imageStateResource);
			
		}
		return row;
		
	}

	/**
	 * Receives the zone name chosen in the zone picker dialog.
	 */
	public interface ZoneSelectorListener{
		public abstract void onZoneClickListner(String data);
	}
}
