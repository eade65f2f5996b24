package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for the crash-reporting SDK's kit registration, which no registry serves: registers
 * nothing and reports nothing.
 */
public final class Fabric {

    private Fabric() {
    }

    /**
     * Empty; Fabric.with initializes the kits.
     */
    public static void with(Context context, Kit... kits) {
    }
}
