/*
 * Fades a view out to full transparency, then hides it and puts its alpha back. animate() builds
 * and starts the set, while getAnimatorSet() only builds it. The end listener hides the view,
 * restores the alpha, and then tells the listener from getListener() if there is one.
 */
package com.easyandroidanimations.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

@SuppressWarnings( "unused" )
public class FadeOutAnimation extends Animation implements Combinable
{
	/**
	 * Applied to the whole set; the constructor defaults it to accelerate-then-decelerate.
	 */
	TimeInterpolator interpolator;
	/**
	 * Fade length in milliseconds, 500 by default.
	 */
	long duration;
	AnimationListener listener;

	/**
	 * Fades the view from completely opaque to completely transparent. Sets view's visibility to View.INVISIBLE.
	 * @param view The view to be animated
	 */
	public FadeOutAnimation( View view )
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

		// The starting alpha is read before the fade so it can be restored once the view is
		// hidden. For example, a view at 0.8 ends INVISIBLE with alpha 0.8 again.
		float alpha = view.getAlpha();

		AnimatorSet set = new AnimatorSet();
		ObjectAnimator colorFade = ObjectAnimator.ofFloat(
				view,
				View.ALPHA,
				0f);
		set.play(colorFade);
		set.setInterpolator(interpolator);
		set.setDuration(duration);
		set.addListener( new AnimatorListenerAdapter()
		{
			@Override
			public void onAnimationEnd( Animator animation )
			{
				// Hiding comes before the alpha is restored, so the view doesn't flash back into
				// sight.
				view.setVisibility( View.INVISIBLE );
				view.setAlpha(alpha);
				if ( getListener() != null )
				{
					getListener().onAnimationEnd( FadeOutAnimation.this );
				}
			}
		} );
		return set;
	}


	public AnimationListener getListener() {
		return listener;
	}

}
