package com.elvalio.filemanager.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/** Scanning beam that sweeps up and down over the move height while a scan runs. */
public class ScanAnimationView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float moveHeight;
    private float offset;

    public ScanAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMoveHeight(float moveHeight) {
        this.moveHeight = moveHeight;
    }

    public void startScanAnimation() {
        animator = ValueAnimator.ofFloat(0, moveHeight);
        animator.setDuration(1500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offset = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void stopScanAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    public boolean isScanAnimating() {
        return animator != null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (animator == null) {
            return;
        }
        float beam = 24 * getResources().getDisplayMetrics().density;
        paint.setShader(new LinearGradient(0, offset - beam, 0, offset, 0x0033B5E5, 0xCC33B5E5, Shader.TileMode.CLAMP));
        canvas.drawRect(0, offset - beam, getWidth(), offset, paint);
    }
}
