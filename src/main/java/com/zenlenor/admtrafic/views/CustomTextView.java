/*
 * A text view that replaces its font with one of two asset fonts, chosen by an integer style read
 * from the "fonts" styleable attributes. Each constructor ends in init, which applies the font
 * unless the view is drawn in the layout editor. Fonts go through a static cache keyed by asset
 * path, so each path is read from assets once and then shared by all instances. setTextStyle
 * changes the style later and reapplies the font at once.
 */
package com.zenlenor.admtrafic.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.zenlenor.admtrafic.R;

import java.util.Hashtable;

public class CustomTextView extends AppCompatTextView {

    /**
     * Shared by all instances and keyed by asset path; nothing in this class ever removes entries.
     */
    private static Hashtable<String, Typeface> fontCache = new Hashtable<String, Typeface>(4);

    private Context context;
    private int textStyle;
    private Typeface typeface;

    public CustomTextView(Context context) {
        this(context, null);
        init(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

        TypedArray styledAttributes = context.obtainStyledAttributes(attrs,
                R.styleable.fonts);
        // Index 0 of the fonts styleable; when the attribute is absent the default 2 selects the
        // bold font.
        textStyle = styledAttributes.getInteger(0, 2);

        init(context);

        styledAttributes.recycle();
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray styledAttributes = context.obtainStyledAttributes(attrs,
                R.styleable.fonts);
        textStyle = styledAttributes.getInteger(0, 2);

        init(context);

        styledAttributes.recycle();
    }

    /**
     * Returns the cached typeface for the asset path; on a miss it creates it from assets and
     * stores it, so later calls with the same path skip the asset read.
     */
    public static Typeface loadFont(Context context, String typeface) {
        Typeface tf = fontCache.get(typeface);

        if(tf == null) {
            tf = Typeface.createFromAsset(context.getAssets(), typeface);
            fontCache.put(typeface, tf);
        }
        return tf;
    }

    private void init(Context context) {
        this.context = context;

        // In the layout editor the font is not set, so the preview does not depend on loading
        // assets.
        if (!isInEditMode()) {
            applyTypeface();
        }
    }

    private void applyTypeface() {
        // style 2 selects the bold font, anything else the regular one
        typeface = loadFont(
                context,
                textStyle == 2 ? FontPaths.boldFontPath : FontPaths.regularFontPath
        );

        this.setTypeface(typeface);
    }

    /**
     * Takes effect immediately: 2 gives bold, any other value gives regular.
     */
    public void setTextStyle(int textStyle) {
        this.textStyle = textStyle;
        applyTypeface();
    }
}
