package com.elvalio.filemanager.main.storage.ui.animation;

import android.animation.ObjectAnimator;

/** Animates one property of an object. */
public class PropertyAnimation extends Animation {

    private PropertyAnimation(ObjectAnimator animator) {
        super(animator);
    }

    public static PropertyAnimation ofFloat(Object target, String property, float[] values) {
        return new PropertyAnimation(ObjectAnimator.ofFloat(target, property, values));
    }
}
