/*
 * Wraps Toast.makeText behind a static factory that cannot be instantiated.
 */
package ui.toast.styled;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the styled toast library, which no registry serves: gives a plain toast with the
 * text and duration; the icon flag changes nothing.
 */
public final class StyledToast {

    private StyledToast() {
    }

    public static Toast create(Context context, CharSequence text, int duration, boolean withIcon) {
        return Toast.makeText(context, text, duration);
    }
}
