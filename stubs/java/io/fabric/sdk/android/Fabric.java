// Stand-in for the Fabric SDK (not on Maven Central): with() logs the kits it is given; nothing is sent.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {

    public static void with(Context context, Kit... kits) {
        for (Kit kit : kits) {
            Log.i("Fabric", "Kit " + kit.getClass().getName());
        }
    }
}
