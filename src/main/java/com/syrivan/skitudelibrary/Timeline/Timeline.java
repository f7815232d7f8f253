/*
 * Builds a three-column photo grid and fills it from the timeline service. onCreateView picks the
 * query from the arguments, either the encoded username or the current resort id, and starts
 * loadPhotos, which downloads and parses the answer on a new thread and posts the parsed photos to
 * the main thread to be added to the adapter. The adapter starts empty, so the grid shows nothing
 * until that post runs.
 */
package com.syrivan.skitudelibrary.Timeline;

import android.app.Fragment;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrivan.skitudelibrary.Globalvariables;
import com.syrivan.skitudelibrary.R;
import com.syrivan.skitudelibrary.TrackDetail.Gallery.TrackGalleryAdapter;
import com.syrivan.skitudelibrary.Utils.HTTPFunctions;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * Photos of a user's timeline (argument "username"; "isProfileView" shows the username above
 * them) or, without a username, of the current resort's timeline. The photos are fetched from
 * the timeline service on a background thread and shown in a grid.
 */
public class Timeline extends Fragment {

    private static final String PHOTOS_URL = "https://data.stats-service.example/timeline/photos.php";

    private TrackGalleryAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.timeline, container, false);
        // Missing arguments act as an empty bundle, so username is "" and the resort timeline is
        // loaded.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        String username = args.getString("username", "");

        TextView title = (TextView) view.findViewById(R.id.timeline_title);
        // The title shows only when both the profile flag and a username are given.
        if (args.getBoolean("isProfileView") && !username.isEmpty()) {
            title.setText(username);
        } else {
            title.setVisibility(View.GONE);
        }

        RecyclerView photosView = (RecyclerView) view.findViewById(R.id.timeline_photos);
        photosView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        adapter = new TrackGalleryAdapter(getActivity(), new ArrayList<TimelineItem>());
        photosView.setAdapter(adapter);

        // For example username "snow fan" gives "username=snow%20fan"; an empty username gives
        // "id_resort=" followed by the current resort id.
        String query = username.isEmpty() ? "id_resort=" + Globalvariables.getIdResort() : "username=" + Uri.encode(username);
        // getServerUrl may swap the scheme and host for the configured server.
        loadPhotos(HTTPFunctions.getServerUrl(PHOTOS_URL) + "?" + query);
        return view;
    }

    /** A failed request leaves the grid empty. */
    private void loadPhotos(final String url) {
        // Copied into final locals so the thread and the posted Runnable can use them.
        final TrackGalleryAdapter target = adapter;
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread() {
            public void run() {
                final ArrayList<TimelineItem> photos = new ArrayList<>();
                try {
                    // The "\A" delimiter makes next() return the whole stream as one token.
                    Scanner scanner = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A");
                    JSONArray array = new JSONObject(scanner.next()).getJSONArray("photos");
                    scanner.close();
                    // If an element fails to parse, the photos already added are still posted.
                    for (int i = 0; i < array.length(); i++) {
                        photos.add(new TimelineItem(array.getJSONObject(i)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Adapter changes are made on the main looper, where the RecyclerView reads them.
                mainHandler.post(new Runnable() {
                    public void run() {
                        for (TimelineItem photo : photos) {
                            target.addItem(photo);
                        }
                        target.notifyDataSetChanged();
                    }
                });
            }
        }.start();
    }
}
