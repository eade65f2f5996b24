package d.a.a.a;

/**
 * Stand-in for the crash-reporting SDK's kit base class, which no registry serves. A kit here
 * does nothing.
 */
public abstract class i {
}
