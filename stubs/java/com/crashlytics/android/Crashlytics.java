// Stand-in for the Crashlytics crash-report kit (not on Maven Central): registered through Fabric.with; reports nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
