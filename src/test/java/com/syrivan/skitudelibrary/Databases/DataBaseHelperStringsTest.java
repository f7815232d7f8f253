package com.syrivan.skitudelibrary.Databases;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import server.StubServer;

import static org.junit.Assert.assertEquals;

/** J19 (the download itself: DatabaseDownloadTest): all strings in the app's locale, the key standing in. */
@RunWith(RobolectricTestRunner.class)
public class DataBaseHelperStringsTest {

    @Test
    public void downloadedStringsAreReadWithTheKeyAsFallback() throws Exception {
        StubServer.start();
        com.syrivan.TestSupport.resetSingletons();
        Context context = RuntimeEnvironment.getApplication();
        DataBaseHelperStrings.getInstance(context).unzipDB();
        DataBaseHelperStrings strings = DataBaseHelperStrings.getInstance(context);
        assertEquals("no_such_key", strings.getString(context, "no_such_key"));
        HashMap<String, String> map = strings.getSkitudeStrings(context, new HashMap<String, String>());
        assertEquals("Updated", DataBaseHelperStrings.getStringWitKeyOtherwiseReturnKey("LAB_UPDATED", map));
        assertEquals("no_such_key", DataBaseHelperStrings.getStringWitKeyOtherwiseReturnKey("no_such_key", map));
    }
}
