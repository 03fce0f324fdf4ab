package com.elvalio.filemanager.main.storage.ui.animation;

import android.animation.Animator;
import android.animation.TimeInterpolator;

/** A small animation API over android.animation.Animator. */
public abstract class Animation {

    public interface AnimationListener {
        void onAnimationStart(Animation animation);
        void onAnimationEnd(Animation animation);
        void onAnimationRepeat(Animation animation);
    }

    final Animator animator;

    Animation(Animator animator) {
        this.animator = animator;
    }

    public void addListener(final AnimationListener listener) {
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator a) {
                listener.onAnimationStart(Animation.this);
            }

            @Override
            public void onAnimationEnd(Animator a) {
                listener.onAnimationEnd(Animation.this);
            }

            @Override
            public void onAnimationCancel(Animator a) {
            }

            @Override
            public void onAnimationRepeat(Animator a) {
                listener.onAnimationRepeat(Animation.this);
            }
        });
    }

    public void setInterpolator(TimeInterpolator interpolator) {
        animator.setInterpolator(interpolator);
    }

    public void start() {
        animator.start();
    }
}
