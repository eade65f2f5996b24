package d.a.a.a;

import android.content.Context;

/**
 * Stand-in for the crash-reporting SDK's kit registration, which no registry serves: registers
 * nothing and reports nothing.
 */
public final class c_2 {

    private c_2() {
    }

    public static void a(Context context, i... kits) {
    }
}
