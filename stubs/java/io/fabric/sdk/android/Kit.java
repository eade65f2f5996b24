package io.fabric.sdk.android;

/**
 * Stand-in for the crash-reporting SDK's kit base class, which no registry serves. A kit here
 * does nothing.
 */
public abstract class Kit {
}
