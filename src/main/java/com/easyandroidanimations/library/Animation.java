/*
 * Abstract type whose only member is a package-private View field.
 */
package com.easyandroidanimations.library;

import android.view.View;

/**
 * Base class of the fade animations: holds the view being animated.
 */
public abstract class Animation
{
	View view;
}
