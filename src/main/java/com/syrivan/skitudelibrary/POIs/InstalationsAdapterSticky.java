/*
 * Adds sticky section headers from the StickyListHeaders library to the installations adapter,
 * with one header per zone. getHeaderId groups rows by the hash of their zone name, and
 * getHeaderView shows that name in capitals, or a hidden empty view when there is no usable zone.
 * Rows are still drawn by the parent's getView.
 */
package com.syrivan.skitudelibrary.POIs;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrivan.skitudelibrary.R;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class InstalationsAdapterSticky extends InstalationsAdapter implements StickyListHeadersAdapter{


	public InstalationsAdapterSticky(Context context, int layoutResourceId,
			InstalationItem[] data, ArrayList<String> zones, InstalationsAdapter.ZoneSelectorListener listener, boolean existUpdateCell) {
		super(context, layoutResourceId, data, zones, existUpdateCell);
		// These repeat what the parent constructor already stored.
		this.context = context;
		this.layoutResourceId = layoutResourceId;
		this.data = data;
		// Unlike the parent, the listener is set at construction, so zone picks work without a
		// separate call.
		setCustomButtonListner(listener);
	}

	@Override
	public View getHeaderView(int position, View view, ViewGroup parent) {
		View rowHeader = view;
		// A zone that is null, empty or the literal "null" gets an empty, hidden header, so no title
		// bar shows for it.
		if(data[position].getZone() != null && !data[position].getZone().equals("") && !data[position].getZone().equals("null")) {
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			rowHeader = inflater.inflate(R.layout.header_list, parent, false);

			HeaderViewHolder holderHeader = new HeaderViewHolder();
			holderHeader.text = (TextView) rowHeader.findViewById(R.id.textHeaderList);
			Typeface tFace = Typeface.createFromAsset(context.getResources().getAssets(), "fonts/opensans_regular.ttf");
			holderHeader.text.setTypeface(tFace);
			holderHeader.text.setAllCaps(true);

			rowHeader.setTag(holderHeader);
			// The zone text is shown as is; setAllCaps above turns it into capitals on screen.
			String zoneName = "" + data[position].getZone();
			holderHeader.text.setText(zoneName);
		}else{
			rowHeader = new LinearLayout(getContext());
			rowHeader.setVisibility(View.GONE);
		}
		return rowHeader;
	}

	@Override
	public long getHeaderId(int position) {
		// Adjacent rows with equal zone names get the same id and so share one header; a null or
		// empty zone gets 0. The literal "null" still gets its own hash id, but its header view is
		// hidden.
		if(data[position].getZone() != null && !data[position].getZone().isEmpty()) {
			return data[position].getZone().hashCode();
		}else return 0;
	}
	class HeaderViewHolder {
		TextView text;
		LinearLayout layoutHeader;
	}
}
