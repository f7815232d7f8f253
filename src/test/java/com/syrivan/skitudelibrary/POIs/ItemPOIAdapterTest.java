/*
 * Builds ItemPOIAdapter rows inside the main activity and checks what each row shows. The title is
 * the name, or the type when the name is empty. The description is built from the type and
 * distance, or from the difficulty. Promoted items get a promo background, and a thumbnail is
 * loaded from the StubServer. The closed overlay appears when Globalvariables asks for the opening
 * state to be considered.
 */
package com.syrivan.skitudelibrary.POIs;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrivan.NPY.CoorpMainActivity;
import com.syrivan.skitudelibrary.Globalvariables;
import com.syrivan.skitudelibrary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

import static com.syrivan.TestSupport.fadedIn;
import static com.syrivan.TestSupport.resetSingletons;
import static com.syrivan.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** POI rows (name or type, difficulty text, distance, promo background, closed overlay). */
@RunWith(RobolectricTestRunner.class)
public class ItemPOIAdapterTest {

    /**
     * Makes an item for a row. promoted is the destacado flag, where 1 gives the promo background,
     * and every item gets the profile icon as its type drawable.
     */
    private static InstalationItem poi(String name, String type, int difficulty, String distance, int promoted) {
        InstalationItem item = new InstalationItem();
        item.setName(name);
        item.setType(type);
        item.setDifficultyTextKey(difficulty);
        item.setDistanceText(distance);
        item.setDestacado(promoted);
        item.setTypeResource(R.drawable.icon_profile);
        return item;
    }

    @Test
    public void rowsShowNameDescriptionBackgroundAndIcon() throws Exception {
        String server = StubServer.start();
        resetSingletons();
        Activity activity = Robolectric.buildActivity(CoorpMainActivity.class).setup().get();
        // The padded upper-case distance " 300 M " comes out trimmed and lower-cased in the
        // description.
        InstalationItem barWithThumb = poi("Bar du Lac", "BAR", -1, " 300 M ", 1);
        barWithThumb.setThumb(server + "/photos/2480-terrace.png");
        ItemPOIAdapter adapter = new ItemPOIAdapter(activity, R.layout.item_poi, new InstalationItem[]{
                barWithThumb,
                poi("", "slope", 2, null, 0)});
        FrameLayout parent = new FrameLayout(activity);

        View bar = adapter.getView(0, null, parent);
        assertEquals("Bar du Lac", ((TextView) bar.findViewById(R.id.name_entry)).getText().toString());
        assertEquals("Bar at 300 m", ((TextView) bar.findViewById(R.id.desc_entry)).getText().toString());
        assertEquals(activity.getResources().getColor(R.color.background_promo),
                ((ColorDrawable) bar.findViewById(R.id.fons_poi).getBackground()).getColor());
        // the thumbnail comes from its URL, over the placeholder
        final ImageView thumb = (ImageView) bar.findViewById(R.id.icon_entry);
        // a row recycled at once for a place without thumbnail keeps that place's icon
        ImageView recycled = (ImageView) adapter.getView(1, adapter.getView(0, null, parent), parent).findViewById(R.id.icon_entry);
        // Image loading is asynchronous, so the test polls until the thumbnail has faded in.
        waitFor(() -> fadedIn(thumb));
        assertFalse(fadedIn(recycled));

        View slope = adapter.getView(1, null, parent);
        assertEquals("slope", ((TextView) slope.findViewById(R.id.name_entry)).getText().toString());
        // Difficulty 2 maps to the hard label. The formatted text is lower-cased and then given a
        // capital first letter, and the row must match that.
        String expected = String.format(activity.getString(R.string.LAB_SLOPE_DIFFICULTY_ANDROID),
                activity.getString(R.string.SN_LUSA_hard)).toLowerCase();
        assertEquals(Character.toUpperCase(expected.charAt(0)) + expected.substring(1),
                ((TextView) slope.findViewById(R.id.desc_entry)).getText().toString());
        // A row that is not promoted keeps the default background.
        assertEquals(activity.getResources().getColor(R.color.skitude_background),
                ((ColorDrawable) slope.findViewById(R.id.fons_poi).getBackground()).getColor());

        // with the opening state considered, a closed POI gets the closed overlay
        Globalvariables.setConsiderOpeningState(true);
        // The bar item never had an opening state set, and with the flag on it counts as closed.
        assertEquals(View.VISIBLE, adapter.getView(0, null, parent).findViewById(R.id.state_closed_overlap).getVisibility());
        // The flag is static, so it is switched back before other tests run.
        Globalvariables.setConsiderOpeningState(false);
    }
}
