/*
 * Fades a view in to full opacity by building an AnimatorSet around a single alpha ObjectAnimator.
 * animate() builds the set and starts it at once, while getAnimatorSet() only builds it and leaves
 * starting to the caller. When the set ends, the listener returned by getListener() is told, if
 * there is one.
 */
package com.easyandroidanimations.library;

import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

@SuppressWarnings( "unused" )
public class FadeInAnimation extends Animation implements Combinable
{
	/**
	 * Applied to the whole set; the constructor defaults it to accelerate-then-decelerate.
	 */
	TimeInterpolator interpolator;
	/**
	 * Length of the fade in milliseconds, 500 by default.
	 */
	long duration;
	/**
	 * Stays null after construction, so no end callback fires unless it is set.
	 */
	AnimationListener listener;

	/**
	 * Fades the view from completely transparent to completely opaque.
	 * @param view The view to be animated
	 */
	public FadeInAnimation( View view )
	{
		this.view = view;
		this.interpolator = new AccelerateDecelerateInterpolator();
		this.duration = 500;
		listener = null;
	}

	public void animate()
	{
		this.getAnimatorSet().start();
	}

	public AnimatorSet getAnimatorSet()
	{
		// The view is forced to fully transparent and visible before animating, so the fade always
		// starts at alpha 0 whatever its earlier state.
		view.setAlpha( 0 );
		view.setVisibility( View.VISIBLE );

		AnimatorSet set = new AnimatorSet();

		// Only an end value is given, so the animator starts from the alpha just set above.
		ObjectAnimator alpha = ObjectAnimator.ofFloat(view, View.ALPHA, 1);

		set.play(alpha);
		set.setInterpolator(interpolator);
		set.setDuration(duration);
		set.addListener( new AnimatorListenerAdapter()
		{
			@Override
			public void onAnimationEnd( android.animation.Animator animation )
			{
				if ( getListener() != null )
				{
					getListener().onAnimationEnd( FadeInAnimation.this );
				}
			}
		} );
		return set;
	}

	public AnimationListener getListener() {
		return listener;
	}



}
