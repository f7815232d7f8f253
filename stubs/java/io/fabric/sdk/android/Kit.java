// Stand-in for the Fabric SDK's Kit (not served): base type of the services passed to Fabric.with.
package io.fabric.sdk.android;

public abstract class Kit {
}
