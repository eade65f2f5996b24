package com.easyandroidanimations.library;

import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

@SuppressWarnings( "unused" )
public class FadeInAnimation extends a_2 implements c_2
{
	TimeInterpolator interpolator;
	long duration;
	b_2 listener;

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

	/**
	 * Builds a new set on every call, so each start resets alpha to 0 first.
	 */
	public void a()
	{
		this.getAnimatorSet().start();
	}

	public AnimatorSet getAnimatorSet()
	{
		// Alpha is forced to 0 before the view is shown, so it doesn't appear at its old opacity.
		view.setAlpha( 0 );
		view.setVisibility( View.VISIBLE );

		AnimatorSet set = new AnimatorSet();

		// With one value the animator runs from the current alpha, 0 here, to 1.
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
					getListener().a( FadeInAnimation.this );
				}
			}
		} );
		return set;
	}

	public b_2 getListener() {
		return listener;
	}



}
