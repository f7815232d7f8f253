/*
 * Feeds a RecyclerView for a resort screen whose rows are chosen by each ResortMenuItem's type
 * string: a header with cover, avatar, distance and favourite toggle, section titles, a leader
 * row, a grid of resort menu entries, photo cards, and a loading row for null entries.
 * getItemViewType maps each item to a view-type code, onCreateViewHolder inflates the matching
 * holder, and onBindViewHolder dispatches to a bind method for that holder. Images load through
 * Glide, while clicks leave either through StationMenuClickListener or by opening fragments with
 * the supplied FragmentManager and CoorpResortMenuHelper. The favourite state is one adapter-wide
 * flag, read from the favourites database when the header is bound and flipped by the favourite
 * buttons before a background sync. The list is changed in place by clear, addItem and removeItem,
 * which don't notify, while addStationMenuList replaces the contents and notifies once.
 */
package com.syrivan.skitudelibrary.Resorts;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syrivan.skitudelibrary.Databases.DataBaseHelperFavResorts;
import com.syrivan.skitudelibrary.Databases.DataBaseHelperSkitudeData;
import com.syrivan.skitudelibrary.Databases.DataBaseHelperSkitudeFF;
import com.syrivan.skitudelibrary.Globalvariables;
import com.syrivan.skitudelibrary.Helpers.DateAndTimeHelper;
import com.syrivan.skitudelibrary.Helpers.SharedPreferencesHelper;
import com.syrivan.skitudelibrary.Menu.CalculableHeightGridView;
import com.syrivan.skitudelibrary.Menu.CoorpResortMenuHelper;
import com.syrivan.skitudelibrary.Menu.CoorpResortMenuItem;
import com.syrivan.skitudelibrary.R;
import com.syrivan.skitudelibrary.Timeline.Timeline;
import com.syrivan.skitudelibrary.Utils.RoundedCornersTransformation;
import com.syrivan.skitudelibrary.Utils.UnitConverter;
import com.syrivan.skitudelibrary.Utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.util.ArrayList;

class ResortMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These six codes are what getItemViewType returns and what onCreateViewHolder switches on, so
     * they must stay distinct; a new row kind needs a code, a case in both methods and a holder
     * class.
     */
    private final int VIEW_TIMELINE = 0;
    private final int VIEW_PROGRESS = 1;
    private final int VIEW_HEADER = 2;
    private final int VIEW_TITLE = 3;
    private final int VIEW_LEADER = 4;
    private final int VIEW_COORP_MENU = 5;

    private ArrayList<ResortMenuItem> stationMenuList;
    private Context context;
    private int screenWidth;
    private FragmentManager fragmentManager;
    private SharedPreferences prefs;
    private Resources res;
    private StationMenuClickListener stationMenuClickListener;
    String date_text = "";
    /**
     * One favourite flag for the whole adapter, not one per row: it is set from the favourites
     * database each time a header is bound and flipped by onFavStateChanged, and
     * configureFavButton shows whatever the last of those left.
     */
    private boolean isFavorite = false;
    /**
     * Used by the grid cells to open either a submenu or a section when a menu entry is tapped.
     */
    protected CoorpResortMenuHelper menuHelper;

    /**
     * The list is stored by reference rather than copied, so the caller and the adapter share it
     * and the mutators below change that same list; the Resources object is cached in res for
     * string lookups while binding.
     */
    ResortMenuAdapter(Context context, FragmentManager fragmentManager, ArrayList<ResortMenuItem> stationMenuList,
                      int screenWidth, SharedPreferences prefs, CoorpResortMenuHelper menuHelper) {
        this.context = context;
        res = context.getResources();
        this.stationMenuList = stationMenuList;
        this.screenWidth = screenWidth;
        this.fragmentManager = fragmentManager;
        this.prefs = prefs;
        this.menuHelper = menuHelper;
    }

    /**
     * The listener may stay null; every click handler that uses it checks for null first and then
     * does nothing.
     */
    void setTimelineOnItemClickListener(StationMenuClickListener onItemClickTimeline) {
        stationMenuClickListener = onItemClickTimeline;
    }

    /**
     * clear, addItem and removeItem change the list without telling RecyclerView, so callers must
     * call a notify method afterwards (addStationMenuList does) or the rows on screen go stale;
     * removeItem with a position outside 0..size-1 throws IndexOutOfBoundsException.
     */
    public void clear() {
        stationMenuList.clear();
    }

    public void addItem(ResortMenuItem element) {
        stationMenuList.add(element);
    }

    public void removeItem(int pos) {
        stationMenuList.remove(pos);
    }

    /**
     * Out-of-range positions throw; a position holding a loading-row placeholder returns null.
     */
    public ResortMenuItem getItemAtPosition(int pos) {
        return stationMenuList.get(pos);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        switch (viewType) {
            case VIEW_TIMELINE:
                View timelineView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_timeline_track, parent, false);
                viewHolder = new PhotoViewHolder(timelineView);
                break;
            case VIEW_PROGRESS:
                View progressView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_loadmore, parent, false);
                viewHolder = new ProgressViewHolder(progressView);
                break;
            case VIEW_HEADER:
                View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.station_menu_header, parent, false);
                viewHolder = new HeaderViewHolder(headerView);
                break;
            case VIEW_TITLE:
                View titleView = LayoutInflater.from(parent.getContext()).inflate(R.layout.station_menu_title, parent, false);
                viewHolder = new TitleViewHolder(titleView);
                break;
            case VIEW_LEADER:
                View leaderView = LayoutInflater.from(parent.getContext()).inflate(R.layout.station_menu_leader, parent, false);
                viewHolder = new LeaderViewHolder(leaderView);
                break;
            case VIEW_COORP_MENU:
                View menuView = LayoutInflater.from(parent.getContext()).inflate(R.layout.station_menu_grid, parent, false);
                viewHolder = new CoorpMenuViewHolder(menuView);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        final ResortMenuItem currentItem = stationMenuList.get(position);

        if (holder instanceof PhotoViewHolder) {
            bindPhotoViewHolder((PhotoViewHolder) holder, currentItem);

        } else if (holder instanceof HeaderViewHolder) {
            bindHeaderViewHolder((HeaderViewHolder) holder, currentItem);

        } else if (holder instanceof CoorpMenuViewHolder) {
            // Grid rows get their cells from the CoorpMenuItemsAdapter attached when the holder is
            // created, not from this bind call.
            bindCoorpMenuViewHolder((CoorpMenuViewHolder) holder, currentItem);

        } else if (holder instanceof LeaderViewHolder) {
            bindLeaderViewHolder((LeaderViewHolder) holder, currentItem);

        } else if (holder instanceof TitleViewHolder) {

            // The leader-distance section title is hidden when the resort has no leader, matching
            // the leader row, which also collapses in that case. A recycled title shows again first.
            ((TitleViewHolder) holder).sectionTitle.setVisibility(View.VISIBLE);
            if (!currentItem.getTitle().isEmpty() &&
                    currentItem.getTitle().equals(res.getString(R.string.LAB_LEADER_DISTANCE))) {

                if (currentItem.getResortItem().getLeaderUsername() != null) {
                    ((TitleViewHolder) holder).sectionTitle.setText(currentItem.getTitle());
                } else {
                    ((TitleViewHolder) holder).sectionTitle.setVisibility(View.GONE);
                }
            } else {
                ((TitleViewHolder) holder).sectionTitle.setText(currentItem.getTitle());
            }
        } else {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    /**
     * The leader block shows only when the resort has a leader username; otherwise the whole
     * layout collapses to GONE, just as the leader title row is hidden in onBindViewHolder.
     */
    private void bindLeaderViewHolder(final LeaderViewHolder holder, final ResortMenuItem currentItem) {
        if (currentItem.getResortItem().getLeaderUsername() != null) {
            holder.leader_profile_layout.setVisibility(View.VISIBLE);

            String leaderAvatar = currentItem.getResortItem().getLeaderAvatar();

            // Glide decodes the avatar as a bitmap and falls back to icon_profile on error; the
            // setResource override wraps each decoded bitmap in a circular RoundedBitmapDrawable
            // before it is shown.
            RequestManager requestManager = Glide.with(context);
            requestManager.load(leaderAvatar)
                    .asBitmap()
                    .error(R.drawable.icon_profile)
                    .centerCrop()
                    .into(new BitmapImageViewTarget(holder.leader_profilePicture) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.
                                    create(context.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            holder.leader_profilePicture.setImageDrawable(circularBitmapDrawable);
                        }
                    });

            holder.leader_profilePicture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (stationMenuClickListener != null) {
                        stationMenuClickListener.onLeaderAvatarClick(currentItem.getResortItem().getLeaderUsername());
                    }
                }
            });

            // Any stored unit-system value other than "metric", including an unexpected one, shows
            // the imperial distance string.
            if (SharedPreferencesHelper.getInstance(context).getPreferenceReferenceUnitSystem()
                    .equals("metric")) {
                holder.leaderDistance.setText(currentItem.getResortItem().getLeaderDistanceMetric());
            } else {
                holder.leaderDistance.setText(currentItem.getResortItem().getLeaderDistanceImperial());
            }

            holder.leaderUsername.setText(currentItem.getResortItem().getLeaderUsername());

            // The avatar and the surrounding layout report different events: the avatar sends the
            // leader's username, the layout sends no data.
            holder.leader_profile_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (stationMenuClickListener != null) {
                        stationMenuClickListener.onLeaderLayoutClick();
                    }
                }
            });
        } else {
            holder.leader_profile_layout.setVisibility(View.GONE);
        }
    }

    private void bindHeaderViewHolder(final HeaderViewHolder holder, ResortMenuItem currentItem) {
        // When the cover URL is null or empty, the bundled cover_std drawable is loaded through
        // Glide instead, so a recycled header never keeps an older cover.
        String cover = currentItem.getResortItem().getCover();
        RequestManager requestManager = null;
        if (cover != null && !cover.isEmpty()) {
            requestManager = Glide.with(context);
            requestManager.load(currentItem.getResortItem().getCover())
                    .centerCrop()
                    .into(holder.cover);
        } else {
            requestManager = Glide.with(context);
            requestManager.load(R.drawable.cover_std)
                    .centerCrop()
                    .into(holder.cover);
        }
        String country = currentItem.getResortItem().getCountry();
        int distance = currentItem.getResortItem().getDistance();
        // The distance line is written only when the country is non-empty and the distance is
        // nonzero; the country must be non-null because isEmpty is called on it. The pair's two
        // strings are joined with no space, so a pair of "12" and "km" shows as the AT_DISTANCE
        // text, a space, then "12km", and the country gets a trailing comma.
        if (!country.isEmpty() && distance != 0) {
            Pair<String, String> shortUseSystemPair = UnitConverter.getDistanceWithCurrentUnitSystem(distance, SharedPreferencesHelper
                    .getInstance(context).getPreferenceReferenceUnitSystem());
            String distanceText = shortUseSystemPair.first + shortUseSystemPair.second;
            holder.resortDistance.setText(context.getString(R.string.AT_DISTANCE) + " " + distanceText);
            holder.resortCountry.setText(country + ",");
        }

        String avatar = currentItem.getResortItem().getAvatar();

        // While the avatar URL loads, image_resort is the placeholder, and the same drawable is
        // loaded directly when there is no URL.
        if (avatar != null && !avatar.isEmpty()) {
            requestManager = Glide.with(context);
            requestManager.load(avatar)
                    .placeholder(R.drawable.image_resort)
                    .bitmapTransform(new RoundedCornersTransformation(context, 15, 2))
                    .into(holder.avatar);
        } else {
            requestManager = Glide.with(context);
            requestManager.load(R.drawable.image_resort)
                    .bitmapTransform(new RoundedCornersTransformation(context, 15, 2))
                    .into(holder.avatar);
        }

        requestManager = Glide.with(context);
        requestManager.load(R.drawable.background_avatar)
                .bitmapTransform(new RoundedCornersTransformation(context, 8, 1))
                .into(holder.background_avatar);

        // The favourite lookup uses the resort id from Globalvariables and the stored username
        // (empty string when none), not any data on the bound item.
        isFavorite = DataBaseHelperFavResorts.getInstance(context).
                isfavorite(Globalvariables.getIdResort(), prefs.getString("username", ""), context);
        configureFavButton(holder);

        // Both buttons go to the same toggle; configureFavButton keeps only one of them visible at
        // a time.
        holder.favBtnActive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onFavStateChanged(holder);
            }
        });

        holder.favBtnInactive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onFavStateChanged(holder);
            }
        });
    }

    private void bindPhotoViewHolder(PhotoViewHolder holder, final ResortMenuItem currentItem) {
        // Photo cards show the poster's name, a place-and-time line, a circular user image and the
        // activity thumbnail.
        String thumbnailUrl = currentItem.getPhotoItem().getActivityThumbnail();
        final String rowUsername = currentItem.getPhotoItem().getUserName();
        String timestamp = DateAndTimeHelper.getDateTimeline(currentItem.getPhotoItem().getTimestamp(), context);

        holder.userName.setText(currentItem.getPhotoItem().getUserName());
        String resortName = currentItem.getPhotoItem().getResortName();
        String city = currentItem.getPhotoItem().getCity();
        // Any click listener left on a recycled view is removed, since this method sets none on
        // the resort name.
        holder.resortName.setOnClickListener(null);

        // The literal string "null" counts as missing. With a resort name the line reads "resort,
        // time"; without one but with a city it reads "city, time"; with neither the text is empty
        // and the timestamp is not shown.
        if (resortName == null || resortName.equals("null") || resortName.isEmpty()) {
            if (city == null || city.equals("null") || city.isEmpty()) {
                holder.resortName.setText("");
            } else {
                holder.resortName.setText(city + ", " + timestamp);
            }
        } else {
            holder.resortName.setText(resortName + ", " + timestamp);
        }

        if (currentItem.getPhotoItem().getLayoutVisivility() == RecyclerView.GONE) {
            holder.activityInfoLayout.setVisibility(RecyclerView.GONE);
        } else {
            holder.activityInfoLayout.setVisibility(RecyclerView.VISIBLE);
        }

        // Parsing into a Uri lets Glide load either a remote URL or a local path; the image is
        // cropped into a circle the same way as the leader avatar.
        Uri userPhotoUri = Uri.parse(currentItem.getPhotoItem().getUserImageUrlOrPath());

        RequestManager requestManager = Glide.with(context);
        int placeholder_timeline = R.drawable.placeholder_timeline;
        requestManager.load(userPhotoUri)
                .asBitmap()
                .error(R.drawable.icon_profile)
                .fitCenter()
                .into(new BitmapImageViewTarget(holder.userImage) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.
                                create(context.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        holder.userImage.setImageDrawable(circularBitmapDrawable);
                    }
                });

        holder.userImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping your own avatar does nothing; any other user's avatar opens a Timeline
                // fragment in profile mode for that username.
                if (!rowUsername.equals(prefs.getString("username", ""))) {
                    Bundle bundle = new Bundle();
                    // The flag is true when the user is already a contact, telling the profile to
                    // drop its add-contact button.
                    bundle.putBoolean("shouldRemoveAddContactButton", DataBaseHelperSkitudeFF
                            .getInstance(context).isUserMyContact(rowUsername));
                    bundle.putBoolean("isProfileView", true);
                    bundle.putString("username", rowUsername);

                    Timeline userProfileFragment = new Timeline();
                    userProfileFragment.setArguments(bundle);

                    // The profile replaces whatever is in main_container, and the back-stack entry
                    // lets Back return to this menu.
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.main_container, userProfileFragment, "fragmentTimeline");
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                }
            }
        });

        // With no thumbnail URL, Glide.clear cancels any request still pending on this recycled
        // view so a previous row's image can't arrive after the view is blanked.
        if (thumbnailUrl != null && !thumbnailUrl.isEmpty()) {
            Glide.with(context)
                    .load(thumbnailUrl)
                    .asBitmap()
                    .placeholder(placeholder_timeline)
                    .into(holder.thumbnail);
        } else {
            Glide.clear(holder.thumbnail);
            holder.thumbnail.setImageDrawable(null);
        }
        holder.activityInfoLayout.setVisibility(View.GONE);
        holder.iconDistance.setImageResource(0);
    }

    @Override
    public int getItemCount() {
        return stationMenuList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (stationMenuList.get(position) != null) {
            switch (stationMenuList.get(position).getItemType()) {
                case "photo":
                    return VIEW_TIMELINE;

                case "header":
                    return VIEW_HEADER;

                case "leader":
                    return VIEW_LEADER;

                case "title":
                    return VIEW_TITLE;

                case "coorp_menu":
                    return VIEW_COORP_MENU;

                default:
                    return VIEW_TITLE;
            }
        } else {
            return VIEW_PROGRESS;
        }
    }

    private boolean shouldOpenResort(int idResort) {
        if (context.getString(R.string.app_type).equals("Skitude")) {
            if (res.getString(R.string.legal_name).equals("Skitude")) {
                return true;
            } else {
                boolean itemInList = false;
                for (int i = 0; i < DataBaseHelperSkitudeData.getInstance(context).getIdsArray().size(); i++) {
                    if (idResort == DataBaseHelperSkitudeData.getInstance(context).getIdsArray().get(i)) {
                        itemInList = true;
                        break;
                    }
                }
                if (itemInList) {
                    return true;
                } else {
                    return false;
                }
            }
        } else {
            return false;
        }
    }

    private class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        }
    }

    /**
     * The whole card is clickable; getAdapterPosition returns RecyclerView.NO_POSITION (-1) if the
     * row was removed before the click is handled, and the listener receives that value unchanged.
     */
    private class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView userName;
        TextView resortName;
        ImageView userImage;
        ImageView thumbnail;
        TextView trackType;
        TextView distance;
        ImageView iconDistance;
        LinearLayout activityInfoLayout;
        RelativeLayout cardView;

        PhotoViewHolder(View v) {
            super(v);
            userName = (TextView) v.findViewById(R.id.username);
            resortName = (TextView) v.findViewById(R.id.resort_name);

            trackType = (TextView) v.findViewById(R.id.track_type);
            distance = (TextView) v.findViewById(R.id.track_distance);
            userImage = (ImageView) v.findViewById(R.id.user_photo);
            thumbnail = (ImageView) v.findViewById(R.id.thumbnail);
            iconDistance = (ImageView) v.findViewById(R.id.imageView_distance);

            activityInfoLayout = (LinearLayout) v.findViewById(R.id.activity_info);
            cardView = (RelativeLayout) v.findViewById(R.id.card_view);

            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (stationMenuClickListener != null) {
                stationMenuClickListener.onPhotoClick(itemView, getAdapterPosition());
            }
        }
    }

    /**
     * Holds the single text view used for section titles, including the leader-distance title that
     * onBindViewHolder can hide.
     */
    private class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView sectionTitle;

        TitleViewHolder(View v) {
            super(v);
            sectionTitle = (TextView) v.findViewById(R.id.station_menu_title);
        }
    }

    /**
     * Looks up the leader avatar, the layout wrapping it, and the distance and username texts that
     * bindLeaderViewHolder fills.
     */
    private class LeaderViewHolder extends RecyclerView.ViewHolder {
        ImageView leader_profilePicture;
        RelativeLayout leader_profile_layout;
        TextView leaderDistance;
        TextView leaderUsername;

        LeaderViewHolder(View v) {
            super(v);
            leader_profilePicture = (ImageView) v.findViewById((R.id.profile_lider_picture));

            leader_profile_layout = (RelativeLayout) v.findViewById(R.id.lider_profile_layout);

            leaderDistance = (TextView) v.findViewById(R.id.distancia_lider);

            leaderUsername = (TextView) v.findViewById(R.id.name_lider);
        }
    }

    private void bindCoorpMenuViewHolder(CoorpMenuViewHolder holder, ResortMenuItem currentItem) {
    }

    /**
     * A fresh grid adapter is attached once per holder at creation; binding the row later does not
     * replace it.
     */
    private class CoorpMenuViewHolder extends RecyclerView.ViewHolder {
        CalculableHeightGridView gridview;

        CoorpMenuViewHolder(View v) {
            super(v);
            gridview = (CalculableHeightGridView) v.findViewById(R.id.gridview);
            gridview.setAdapter(new CoorpMenuItemsAdapter(context));
        }
    }

    /**
     * The two favourite buttons are separate views, shown one at a time by configureFavButton.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        ImageView cover;
        Button favBtnInactive;
        Button favBtnActive;
        ImageView background_avatar;
        TextView resortCountry;
        TextView resortDistance;

        HeaderViewHolder(View v) {
            super(v);
            avatar = (ImageView) v.findViewById((R.id.avatar_image));
            cover = (ImageView) v.findViewById(R.id.cover_image);
            favBtnInactive = (Button) v.findViewById(R.id.buttonFavouriteInactive);
            favBtnActive = (Button) v.findViewById(R.id.buttonFavouriteActive);
            background_avatar = (ImageView) v.findViewById(R.id.background_avatar);
            resortCountry = (TextView) v.findViewById(R.id.resort_country);
            resortDistance = (TextView) v.findViewById(R.id.resort_distance);

        }
    }

    /**
     * Every method here reads the menu entries from the list element at index 1, so that slot must
     * hold the item carrying the coorp menu list whenever the grid is shown; getCount throws if
     * the list has fewer than two elements.
     */
    public class CoorpMenuItemsAdapter extends BaseAdapter {
        private Context mContext;

        public CoorpMenuItemsAdapter(Context c) {
            mContext = c;
        }

        public int getCount() {
            return stationMenuList.get(1).getCoorpResortMenuList().size();
        }

        /**
         * getItem and getItemId return fixed values; cells are found only by position inside
         * getView.
         */
        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        /**
         * A new cell is fully built and styled unless convertView was built for this same item.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            View grid;

            // The reuse test compares tags by reference: a convertView is kept only when its tag
            // is the very CoorpResortMenuItem object at this position; otherwise a new cell is
            // inflated and tagged with that object.
            if (convertView == null || convertView.getTag() != stationMenuList.get(1).getCoorpResortMenuList().get(position)) {
                grid = LayoutInflater.from(mContext).inflate(R.layout.generic_resort_menu_item, null);
                grid.setTag(stationMenuList.get(1).getCoorpResortMenuList().get(position));

                RelativeLayout cardView = (RelativeLayout) grid.findViewById(R.id.cardView);
                TextView textView = (TextView) grid.findViewById(R.id.title);
                ImageView imageView = (ImageView) grid.findViewById(R.id.image);


                // The stored season mode picks the icon tint: "summer" uses the summer accent
                // colour and any other value, including none, uses the default accent.
                if(SharedPreferencesHelper.getInstance(context).getString("seasonMode","").equals("summer")) {
                    imageView.setColorFilter(context.getResources().getColor(R.color.accent_color_summer));
                } else {
                    imageView.setColorFilter(context.getResources().getColor(R.color.accent_color));
                }


                textView.setText(stationMenuList.get(1).getCoorpResortMenuList().get(position).getTitle());

                imageView.setImageResource(stationMenuList.get(1).getCoorpResortMenuList().get(position).getImageResource());

                // The entry is read again by position when tapped, then opened as a submenu if it
                // has one or as a section otherwise, both through menuHelper with the adapter's
                // fragment manager.
                cardView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        final CoorpResortMenuItem currentMenuItem = stationMenuList.get(1).getCoorpResortMenuList().get(position);
                        if (currentMenuItem.HasSubmenu()) {
                            menuHelper.openSubmenu(currentMenuItem, fragmentManager, context);
                        } else {
                            menuHelper.openSection(currentMenuItem, fragmentManager, context);
                        }
                    }
                });

                //Highlighted items: blue background and white title
                switch (stationMenuList.get(1).getCoorpResortMenuList().get(position).getId()) {
                    case 1:
                    case 44:
                    case 138:
                    case 139:
                    case 132:
                    case 133:
                    case 144:
                    case 145:
                    case 202:
                    case 203:
                        cardView.setBackgroundColor(Color.parseColor("#1c56ff"));
                        textView.setTextColor(Color.WHITE);
                }

                // The font is applied to the cell's views after all text and colours are set.
                Utils.setFontToView(context, grid, "fonts/OpenSans-Regular.ttf");

            } else {
                grid = convertView;
            }

            return grid;
        }
    }

    /**
     * Replaces the contents and notifies RecyclerView once; the argument must be a different list
     * object from the one held, because clear() empties the held list before the copy starts.
     */
    public void addStationMenuList(ArrayList<ResortMenuItem> stationMenuList) {

        clear();

        for (int i = 0; i < stationMenuList.size(); i++) {

            addItem(stationMenuList.get(i));
        }
        notifyDataSetChanged();
    }


    /*******************  Favourite implementation   **********************/

    private void configureFavButton(HeaderViewHolder holder) {
        if (isFavorite) {
            holder.favBtnActive.setVisibility(View.VISIBLE);
            holder.favBtnInactive.setVisibility(View.INVISIBLE);

            if(SharedPreferencesHelper.getInstance(context).getString("seasonMode","").equals("summer")){
                holder.favBtnActive.setBackgroundResource(R.drawable.favourite_button_active_shape_summer);
            }

        } else {
            // Labels of seven characters or fewer get tighter icon padding (-14) and a left
            // padding of 3; a six-character label takes this path, while an eight-character one
            // keeps the layout's padding.
            if (res.getString(R.string.LAB_FAV).length() <= 7) {
                holder.favBtnInactive.setCompoundDrawablePadding(-14);
                holder.favBtnInactive.setPadding(3, 0, 0, 0);
            }

            if(SharedPreferencesHelper.getInstance(context).getString("seasonMode","").equals("summer")){
                holder.favBtnInactive.setTextColor(context.getResources().getColor(R.color.primary_color_summer));
                holder.favBtnInactive.setBackgroundResource(R.drawable.favourite_button_shape_summer);
                // In summer mode the inactive icon is tinted with SRC_ATOP so only its drawn
                // pixels take the summer primary colour.
                Drawable inactiveIcon = context.getResources().getDrawable(R.drawable.icon_home_favoritos_normal);
                inactiveIcon.setColorFilter(context.getResources().getColor(R.color.primary_color_summer), PorterDuff.Mode.SRC_ATOP);
                holder.favBtnInactive.setCompoundDrawablesWithIntrinsicBounds(inactiveIcon, null, null, null);
            }

            holder.favBtnInactive.setVisibility(View.VISIBLE);
            holder.favBtnActive.setVisibility(View.INVISIBLE);

        }
    }

    /**
     * The toggle needs both a working connection and a stored username; if either is missing a
     * toast is shown and the favourite state stays as it was.
     */
    private void onFavStateChanged(HeaderViewHolder holder) {
        if (Utils.isInternetActive(context)) {
            if (!SharedPreferencesHelper.getInstance(context).
                    getString("username", "").equals("")) {
                final String USERNAME = SharedPreferencesHelper.getInstance(context).
                        getString("username", "");
                // The flag flips before the database write so the stored value matches the new
                // state, the buttons update at once, and the sync runs on a separate thread so it
                // stays off the UI thread.
                isFavorite = !isFavorite;
                DataBaseHelperFavResorts.getInstance(context).
                        setFavorite(isFavorite, Globalvariables.getIdResort(), USERNAME, context);
                configureFavButton(holder);
                new Thread() {
                    public void run() {
                        DataBaseHelperFavResorts.getInstance(context).favoritesSync(context);
                    }
                }.start();

            } else {
                // No username means no logged-in user, so a login-required toast is shown instead
                // of changing the favourite.
                Toast.makeText(context,
                        R.string.SN_alrt_loginReqTitle, Toast.LENGTH_LONG).show();
            }

        } else {
            Toast.makeText(context, R.string.ERR_NO_INTERNET, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Callbacks set by the hosting screen: a photo card tap with its view and adapter position, a
     * leader avatar tap with the leader's username, and a leader layout tap.
     */
    interface StationMenuClickListener {
        void onPhotoClick(View view, int pos);

        void onLeaderAvatarClick(String username);

        void onLeaderLayoutClick();
    }
}
