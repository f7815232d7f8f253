/*
 * Fragment that lists the challenges stored in the local app database. It reads every
 * skitude_challenges row newest start date first. It keeps those in the app language whose resort
 * is among the ids taken from the arguments, or every resort when no usable id is given. Each row
 * shows title, date range and short description. resortIds and addId turn the string arguments
 * into ids, skipping zero, blank and non-numeric entries.
 */
package com.syrivan.skitudelibrary.Challenges;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syrivan.skitudelibrary.Databases.DataBaseHelperAppData;
import com.syrivan.skitudelibrary.R;
import com.syrivan.skitudelibrary.Utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The challenges of the resort ("idResort") or resorts ("idResortsArray") in the app language;
 * with no resort, all of them.
 */
public class Challenges extends Fragment {

    /**
     * The empty constructor lets the framework recreate the fragment; all input arrives through
     * setArguments.
     */
    public Challenges() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A fragment created without arguments behaves as if every argument were absent: the title
        // stays as it is and all resorts are listed.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        if (args.getString("title") != null) {
            getActivity().setTitle(args.getString("title"));
        }
        View view = inflater.inflate(R.layout.challenges, container, false);

        ArrayList<ChallengeItem> challenges = new ArrayList<>();
        List<Integer> ids = resortIds(args);
        String lang = Utils.getLang(getActivity());
        // Filtering happens in Java after loading the whole table, so the list keeps the query's
        // startdate order.
        for (ChallengeItem item : DataBaseHelperAppData.getInstance(getActivity())
                .getChallengesFromDB("SELECT * FROM skitude_challenges ORDER BY startdate DESC")) {
            // item.getLanguage() must not be null, or equals throws. contains boxes the int to an
            // Integer, so it matches by value: with ids [3, 12], a row of resort 12 is kept and
            // one of resort 5 is not.
            if (item.getLanguage().equals(lang) && (ids.isEmpty() || ids.contains(item.getIdResort()))) {
                challenges.add(item);
            }
        }
        ListView list = (ListView) view.findViewById(R.id.challenges_list);
        // The empty view takes the list's place when no challenge passes the filter.
        list.setEmptyView(view.findViewById(R.id.challenges_empty));
        list.setAdapter(new ArrayAdapter<ChallengeItem>(getActivity(), R.layout.challenges_row, challenges) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows are recycled, and all three text fields are set on every call, so text from
                // an earlier item never remains.
                View row = convertView != null ? convertView
                        : LayoutInflater.from(getContext()).inflate(R.layout.challenges_row, parent, false);
                ChallengeItem item = getItem(position);
                ((TextView) row.findViewById(R.id.challenge_title)).setText(item.getTitle());
                ((TextView) row.findViewById(R.id.challenge_dates)).setText(item.getStartDate() + " - " + item.getEndDate());
                ((TextView) row.findViewById(R.id.challenge_short_description)).setText(item.getShortDescription());
                return row;
            }
        });
        return view;
    }

    /** The resorts of "idResortsArray", else of "idResort"; none means every resort. */
    private static List<Integer> resortIds(Bundle args) {
        List<Integer> ids = new ArrayList<>();
        String[] array = args.getStringArray("idResortsArray");
        if (array != null) {
            for (String id : array) addId(ids, id);
        }
        // The single idResort is read only when the array gave no usable id; for example ["0",
        // "x"] falls back to idResort.
        if (ids.isEmpty()) addId(ids, args.getString("idResort"));
        return ids;
    }

    /** Keeps resort ids only (0 = no resort). */
    private static void addId(List<Integer> ids, String id) {
        try {
            // trim accepts padded values such as " 5 ". A null id throws NullPointerException on
            // trim, which is caught like a non-number, so a missing argument adds nothing.
            int value = Integer.parseInt(id.trim());
            if (value != 0) ids.add(value);
        } catch (NullPointerException | NumberFormatException e) {
            // not an id
        }
    }
}
