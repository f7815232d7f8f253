/*
 * Robolectric tests of the track photo gallery. The first test writes a real 40x30 PNG to a temp
 * file and binds three rows into ImageViews sized 120x120: that local path, a missing URL on the
 * stub server and an existing one. It then waits for the error drawable on the missing one and for
 * the other two to fade in. The second test puts a Timeline for resort 2480 into the main
 * container and waits for three photos. It then puts in a Timeline for user "joan" in profile view
 * and waits for two photos, checking the title shows the username.
 */
package com.syrivan.skitudelibrary.TrackDetail.Gallery;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrivan.NPY.CoorpMainActivity;
import com.syrivan.skitudelibrary.Globalvariables;
import com.syrivan.skitudelibrary.R;
import com.syrivan.skitudelibrary.Timeline.Timeline;
import com.syrivan.skitudelibrary.Timeline.TimelineItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

import server.StubServer;

import static com.syrivan.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The track photo gallery (a local file or a URL), and the timeline that shows it. */
@RunWith(RobolectricTestRunner.class)
public class TrackGalleryAdapterTest {

    private Activity activity;
    /**
     * Base URL returned by StubServer.start(), used to build the photo URLs.
     */
    private String server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        resetSingletons();
        activity = Robolectric.buildActivity(CoorpMainActivity.class).setup().get();
    }

    /**
     * 0 when no drawable is set, else the resource id Robolectric recorded for it, so the error
     * image can be recognised by its id.
     */
    private static int resId(ImageView view) {
        return view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void localFileAndUrlLoadAndAMissingUrlShowsTheErrorImage() throws Exception {
        File photo = File.createTempFile("photo", ".png");
        // A blank image written as a real PNG, so the local path decodes as a photo.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", photo);
        TrackGalleryAdapter adapter = new TrackGalleryAdapter(activity, new ArrayList<>(Arrays.asList(
                new TimelineItem("marta", "", photo.getPath(), "", 0, "", ""),
                new TimelineItem("marta", "", server + "/photos/missing.jpg", "", 0, "", ""),
                new TimelineItem("marta", "", server + "/photos/marta.png", "", 0, "", ""))));
        // Only a parent for creating the item views; it is never attached or laid out itself.
        FrameLayout parent = new FrameLayout(activity);
        // An array, so the waitFor lambdas can read views filled in by the loop.
        final ImageView[] images = new ImageView[3];
        for (int i = 0; i < 3; i++) {
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
            // The holder's item view is itself the ImageView.
            images[i] = (ImageView) holder.itemView;
            images[i].layout(0, 0, 120, 120);
            adapter.onBindViewHolder(holder, i);
        }
        // Index 1 is the missing URL, which ends on the cover_std error image.
        waitFor(() -> resId(images[1]) == R.drawable.cover_std);
        // a loaded photo fades in over the placeholder
        for (final int i : new int[]{0, 2}) {
            waitFor(() -> fadedIn(images[i]));
        }
    }

    @Test
    public void timelineShowsTheResortsOrTheUsersPhotos() throws Exception {
        // Set before creating the Timeline, so the first fragment shows this resort's photos.
        Globalvariables.setIdResort(2480);
        Timeline resortTimeline = new Timeline();
        // commitNow runs the transaction at once, so getView() below already returns the
        // fragment's view.
        activity.getFragmentManager().beginTransaction().replace(R.id.main_container, resortTimeline).commitNow();
        final RecyclerView photos = (RecyclerView) resortTimeline.getView().findViewById(R.id.timeline_photos);
        waitFor(() -> photos.getAdapter().getItemCount() == 3);

        Bundle args = new Bundle();
        args.putString("username", "joan");
        args.putBoolean("isProfileView", true);
        Timeline userTimeline = new Timeline();
        userTimeline.setArguments(args);
        activity.getFragmentManager().beginTransaction().replace(R.id.main_container, userTimeline).commitNow();
        final RecyclerView userPhotos = (RecyclerView) userTimeline.getView().findViewById(R.id.timeline_photos);
        waitFor(() -> userPhotos.getAdapter().getItemCount() == 2);
        // In profile view the title shows the username passed in the arguments.
        assertEquals("joan", ((TextView) userTimeline.getView().findViewById(R.id.timeline_title)).getText().toString());
    }
}
