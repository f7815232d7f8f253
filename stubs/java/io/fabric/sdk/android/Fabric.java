// Stand-in for the Fabric SDK (not served): with() records the kits and logs them; nothing is sent.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class Fabric {

    private static final Map<String, Kit> kits = new LinkedHashMap<>();

    public static synchronized void with(Context context, Kit... newKits) {
        for (Kit kit : newKits) {
            if (kits.put(kit.getIdentifier(), kit) == null) {
                Log.i("Fabric", "Initialised kit " + kit.getIdentifier());
            }
        }
    }
}
