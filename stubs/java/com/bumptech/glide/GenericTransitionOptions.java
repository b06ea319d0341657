/*
 * Stand-in for Glide's GenericTransitionOptions: the animation shown when the image arrives.
 */
package com.bumptech.glide;

public class GenericTransitionOptions<T> {
    final int animationId;

    private GenericTransitionOptions(int animationId) {
        this.animationId = animationId;
    }

    public static <T> GenericTransitionOptions<T> with(int animationId) {
        return new GenericTransitionOptions<>(animationId);
    }
}
