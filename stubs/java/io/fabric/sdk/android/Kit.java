// Stand-in for the Fabric SDK's Kit (not on Maven Central): base type of the services passed to Fabric.with.
package io.fabric.sdk.android;

public abstract class Kit {
}
