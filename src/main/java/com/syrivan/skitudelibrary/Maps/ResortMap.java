package com.syrivan.skitudelibrary.Maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrivan.skitudelibrary.R;

/**
 * Stand-in for the interactive resort map (a map renderer that is not part of this project): it
 * shows the installation's map reference and coordinates from its arguments ("reference", "lat",
 * "lon") under the screen title given in "title".
 */
public class ResortMap extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.resort_map, container, false);
        Bundle args = getArguments();
        if (args != null) {
            getActivity().setTitle(args.getString("title", ""));
            TextView info = (TextView) view.findViewById(R.id.resort_map_info);
            info.setText(args.getString("reference", "") + "\n"
                    + args.getDouble("lat") + ", " + args.getDouble("lon"));
        }
        return view;
    }
}
