/*
 * Single-method callback; implementers receive the finished animation object as its base type.
 */
package com.easyandroidanimations.library;

/**
 * Called by FadeInAnimation and FadeOutAnimation when their animation ends, with the animation.
 */
public  interface  AnimationListener
{
    public void onAnimationEnd(Animation target);
}
