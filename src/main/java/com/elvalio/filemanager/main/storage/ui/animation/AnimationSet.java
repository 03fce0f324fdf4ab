package com.elvalio.filemanager.main.storage.ui.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;

/** Plays animations together. */
public class AnimationSet extends Animation {

    public AnimationSet() {
        super(new AnimatorSet());
    }

    public void playTogether(Animation[] animations) {
        Animator[] animators = new Animator[animations.length];
        for (int i = 0; i < animations.length; i++) {
            animators[i] = animations[i].animator;
        }
        ((AnimatorSet) animator).playTogether(animators);
    }
}
