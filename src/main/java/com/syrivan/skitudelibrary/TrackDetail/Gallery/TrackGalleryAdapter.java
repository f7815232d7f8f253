/*
 * Shows a list of TimelineItem photos as RecyclerView rows, one image per row, loading each with
 * Glide from either a local file path or a remote URL depending on isLocal(). The adapter works on
 * the caller's own list, and the clear, add and remove helpers change that list without calling
 * any notify method themselves. Every row shares one view type and one layout.
 */
package com.syrivan.skitudelibrary.TrackDetail.Gallery;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syrivan.skitudelibrary.R;
import com.syrivan.skitudelibrary.Timeline.TimelineItem;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

public class TrackGalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    Resources res;

    /**
     * Same list instance the caller passed in, so changes made outside the adapter also change
     * what it shows.
     */
    ArrayList<TimelineItem> photosList;

    public TrackGalleryAdapter (Context context, ArrayList<TimelineItem> photosList){
        this.context = context;
        this.res = context.getResources();
        this.photosList = photosList;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row is type 0, which is why onBindViewHolder can cast every holder to
        // PhotoViewHolder.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo_detail_track, parent, false);
        return new PhotoViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TimelineItem item = photosList.get(position);
        // A null entry skips binding, leaving the holder's image as it was before.
        if (item != null){
            int placeholder_timeline = R.drawable.placeholder_timeline;

            if (item.isLocal()){
                //Photo stored locally
                Uri uri = Uri.fromFile(new File(item.getPhotoUrl()));
                try {
                    // Glide shows placeholder_timeline while loading and cover_std if the load
                    // fails; exceptions thrown while building the request are only logged.
                    Glide
                            .with(context)
                            .load(uri)
                            .centerCrop()
                            .placeholder(placeholder_timeline)
                            .error(R.drawable.cover_std)
                            .into(((PhotoViewHolder) holder).image);
                } catch (Exception e) {
                    Log.i("Glide loadurl ", "ex: " + e);
                }
            } else {
                //Photo loaded from its URL
                try {
                    // Remote items pass the URL string straight to Glide.
                    Glide
                            .with(context)
                            .load(item.getPhotoUrl())
                            .centerCrop()
                            .placeholder(placeholder_timeline)
                            .error(R.drawable.cover_std)
                            .into(((PhotoViewHolder) holder).image);
                } catch (Exception e) {
                    Log.i("Glide loadurl2 ", "ex: " + e);
                }
            }
        }
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            // The ImageView is looked up once here, so each bind reuses it.
            image = (ImageView) itemView.findViewById(R.id.photo_detail_track);
        }
    }

    @Override
    public int getItemCount() {
        return photosList.size();
    }
    public void clear() {
        photosList.clear();
    }

    public void addItem(TimelineItem item){
        photosList.add(item);
    }

    public void addItemAtPosition(TimelineItem item, int pos){
        // ArrayList.add(index, item) throws if pos is outside 0 to size.
        photosList.add(pos, item);
    }

    public void removeItem(int position){
        photosList.remove(position);
    }

    public TimelineItem getItemAtPosition(int position){
        return photosList.get(position);
    }
}
