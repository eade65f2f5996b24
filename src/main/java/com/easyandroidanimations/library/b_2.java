package com.easyandroidanimations.library;

/**
 * Called by FadeInAnimation and FadeOutAnimation when their animation ends, with the animation.
 */
public  interface  b_2
{
    public void a(a_2 target);
}
