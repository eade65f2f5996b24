/*
 * Asset paths of the regular and bold fonts that CustomTextView uses.
 */
package com.zenlenor.admtrafic.views;

public class FontPaths {

    public static String regularFontPath = "fonts/DroidKufi-Regular.ttf";
    public static String boldFontPath = "fonts/DroidKufi-Bold.ttf";

}
