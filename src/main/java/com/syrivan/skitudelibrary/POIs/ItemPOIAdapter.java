/*
 * A list adapter for points of interest that reuses row views through a holder kept in the row
 * tag. Each row shows the name, or the type when the name is empty, and a description built from
 * the type or difficulty plus the distance. The icon is a thumbnail loaded with Glide, or the
 * item's type icon when there is no thumbnail. Featured items get a promo background, and closed
 * items get an overlay when navigation is enabled.
 */
package com.syrivan.skitudelibrary.POIs;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrivan.skitudelibrary.Globalvariables;
import com.syrivan.skitudelibrary.R;
import com.bumptech.glide.Glide;

public class ItemPOIAdapter extends ArrayAdapter<InstalationItem> {

	protected int             layoutResourceId;
	protected InstalationItem data[]         = null;
	protected Context         context;
	/**
	 * Built once from AT_DISTANCE padded with spaces, so it can sit between the description and
	 * the distance text.
	 */
	protected String atString = "";
	/**
	 * Holder pels items POI.
	 */
	static class ItemPOIHolder
	{
		ImageView   icon_entry;
		ImageView	state_closed_overlap;
		ImageView arrow;
		TextView name_entry;
		TextView	 desc_entry;
		RelativeLayout fons;
	}

	public ItemPOIAdapter(Context context,
			int layoutResourceId,
			InstalationItem[] data)
	{
		super(context,
				layoutResourceId,
				data);

		this.context          = context;
		this.layoutResourceId = layoutResourceId;
		this.data             = data;
		atString = " "+ context.getString(R.string.AT_DISTANCE) +" ";
	}

	@Override
	public View getView(
			int position,
			View item_view,
			ViewGroup parent)
	{
		View row          = item_view;
		ItemPOIHolder holder = null;

		// A new row inflates and caches its child views in the holder; a recycled row reads them
		// back from its tag.
		if (row == null)
		{
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);
			
			holder = new ItemPOIHolder();

			holder.icon_entry = (ImageView) row.findViewById(R.id.icon_entry);
			holder.state_closed_overlap = (ImageView) row.findViewById(R.id.state_closed_overlap);
			holder.name_entry = (TextView)  row.findViewById(R.id.name_entry);
			holder.desc_entry = (TextView)row.findViewById(R.id.desc_entry);
			holder.fons = (RelativeLayout)row.findViewById(R.id.fons_poi);
			holder.arrow = (ImageView)row.findViewById(R.id.fletxa);
			row.setTag(holder);
		}
		else
		{
			holder = (ItemPOIHolder)row.getTag();
		}
		
		InstalationItem poi = data[position];
		String name = poi.getName();

		if(name.isEmpty()) {
			name = poi.getType();
		}

		holder.name_entry.setText(name);
		if(poi.getDestacado() == 1) {
			holder.fons.setBackgroundResource(R.color.background_promo);
		}else{
			holder.fons.setBackgroundResource(R.color.skitude_background);
		}
		// Runs only when the has_navigator resource parses as true and the global opening-state
		// flag is set; otherwise the arrow and overlay keep their previous visibility, which on a
		// reused row is that of its earlier item.
		if (Boolean.parseBoolean(context.getResources().getString(R.string.has_navigator)) && Globalvariables.isConsiderOpeningState()){
			if(poi.getState() == 0) {
				//mostrar tancat
				holder.arrow.setVisibility(View.INVISIBLE);
				holder.state_closed_overlap.setVisibility(View.VISIBLE);

			}else{
				holder.arrow.setVisibility(View.VISIBLE);
				holder.state_closed_overlap.setVisibility(View.GONE);

			}
		}
		String description = "";
		String poi_type = poi.getType();
		if(poi_type != null) {
			description = description + poi_type;
		}

		// A negative key means no difficulty; any other key indexes four labels, easy through very
		// hard, so it must be 0 to 3.
		String difficulty_text = poi.getDifficultyTextKey() < 0 ? "" : context.getResources().getString(new int[]{R.string.SN_LUSA_easy, R.string.SN_LUSA_intermediate, R.string.SN_LUSA_hard, R.string.SN_LUSA_very_hard}[poi.getDifficultyTextKey()]);

		if(!difficulty_text.isEmpty()) {
			// When there is a difficulty label, the formatted difficulty text replaces the type
			// text entirely.
			description = String.format(context.getString(R.string.LAB_SLOPE_DIFFICULTY_ANDROID), difficulty_text);
		}

		String distance_text = poi.getDistanceText();
		if(distance_text != null) {
			description = description + atString + distance_text.trim();
		}
		// The text is lowercased and then its first letter is capitalised, so a type of "BAR" with
		// no distance becomes "Bar"; a one-character description is left as it is.
		if(!description.isEmpty() && description.length() >= 2){
			description = description.toLowerCase();
			description = Character.toUpperCase(description.charAt(0)) + description.substring(1);
		}
		if(holder.desc_entry != null) {
			holder.desc_entry.setText(description);
		}

		String icon = poi.getThumb();
		if(icon != null && !icon.isEmpty()) {
			Glide.with(context)
					.load(icon)
					.placeholder(R.drawable.resource_eventerror)
					.error(R.drawable.resource_eventerror)
					.into(holder.icon_entry);
		}else{
			// A load still pending from the row's previous place must not land over the icon.
			Glide.clear(holder.icon_entry);
			// With no thumbnail URL, the item's type icon resource is shown instead.
			holder.icon_entry.setImageResource(poi.getTypeResource());
		}

		return row;
	}
}
