/*
 * Binds the resort list that StationsMenu builds: each StationsMenuItem becomes one
 * stations_menu_item row showing its title, with a divider under every row except the last. Every
 * position reports the same view type, so every row uses ResortMenuViewHolder. The fragment reads
 * the tapped item back through getItemAtPosition.
 */
package com.syrivan.NPY.StationsMenu;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrivan.NPY.R;

import java.util.ArrayList;

public class StationsMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private ArrayList<StationsMenuItem> stationsMenuList; // items that populate the recycler view
    /**
     * The only view type, returned for every position.
     */
    protected static final int BUTTON_ID = 3;
    private Resources res;

    public StationsMenuAdapter(Context con, ArrayList<StationsMenuItem> stationsMenuList) {
        this.res = con.getResources();
        // Keeps the caller's list itself, so clear() also empties the list the fragment built.
        this.stationsMenuList = stationsMenuList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.stations_menu_item, parent, false);
        return  new ResortMenuViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Always true, since onCreateViewHolder builds only this holder type.
        if (holder instanceof ResortMenuViewHolder) {
            StationsMenuItem item = getItemAtPosition(position);
            // The typeface is loaded from the asset again on every bind.
            Typeface type = Typeface.createFromAsset(res.getAssets(), "fonts/OpenSans-Regular.ttf");

            // With 8 items, positions 0 to 6 show the divider and position 7 hides it.
            ResortMenuViewHolder vh = (ResortMenuViewHolder) holder;
            vh.text.setTypeface(type);

            vh.text.setText(item.getTitle());
            // Draw the divider if it is not the last;
            if (position < stationsMenuList.size() -1) vh.divider.setVisibility(View.VISIBLE);
            else vh.divider.setVisibility(View.GONE);

        }
    }

    @Override
    public int getItemCount() {
        return  stationsMenuList.size();
    }

    /**
     * Empties the shared list without notifying the RecyclerView.
     */
    public void clear() {
        stationsMenuList.clear();
    }

    @Override
    public int getItemViewType(int position) {

        return BUTTON_ID;
    }

    /*******************************************************************************************
     * Child Views Classes
     */

    public class ResortMenuViewHolder extends RecyclerView.ViewHolder {

        TextView text;
        LinearLayout divider;

        public ResortMenuViewHolder(View itemView) {
            super(itemView);

            divider = (LinearLayout) itemView.findViewById(R.id.divider);
            text = (TextView) itemView.findViewById(R.id.textViewResort);
        }
    }

    public StationsMenuItem getItemAtPosition(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0 to size minus 1.
        return stationsMenuList.get(position);
    }

}
