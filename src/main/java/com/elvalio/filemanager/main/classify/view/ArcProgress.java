/*
 * A ProgressBar that draws its value as a round-capped ring, starting at the top and running
 * clockwise. The constructor reads the stroke width, colours, gap and style from XML attributes
 * and builds one stroked Paint. onSizeChanged then sets arcBounds, which onDraw uses. onDraw draws
 * the grey track and the coloured progress arc only when style is 0. It never calls the
 * superclass, so with any other style the view draws nothing of its own.
 */
package com.elvalio.filemanager.main.classify.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

import com.mobile.app.file.manager.explorer.R;

public class ArcProgress extends ProgressBar {

      /**
       * Width of the ring stroke in pixels; it also sets how far arcBounds is inset from the view
       * edges.
       */
      private int strokeWidth;
      private int backColor;
      private int progressColor;
      private int thickness;
      private float arcSize;
      private int paintColor;

    /**
     * Field initializers run after the superclass constructor, so getResources inside dpToPx is
     * available here; 15dp truncates to 22px at density 1.5.
     */
    final private int defaultStrokeWidth = dpToPx(15);
    
    final private int defaultBackColor = 0xffEAEAEA;
    final private int defaultProgressColor = 0xffffff00;
    final private int defaultOffset = 0;
    final private int defaultThickness = 4;
    final private int minThickness = 2;
    final private int maxThickness = 8;

    
    // ==========arc draw==========
    final private int startAngle = 270;
    /**
     * One Paint is shared by both arcs; onDraw switches its colour between the track and progress
     * colours on each draw.
     */
    private Paint paint;
    // arc bounds rectangle
    private RectF arcBounds;
    // only style 0 draws the arc
    private int style = 1;
    /**
     * Degrees of the circle left undrawn; the track and progress together span 360 minus this
     * value.
     */
    private int gapAngle = 0;
    private final int defaultArcSize = dpToPx(72);
    public ArcProgress(Context context) {
        this(context, null);
    }
    public ArcProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public ArcProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // if settings are not ok, they will be setted by default settings

        TypedArray arr = getContext().obtainStyledAttributes(attrs, R.styleable.ArcProgress);
        strokeWidth = arr.getDimensionPixelOffset(R.styleable.ArcProgress_ap_paint_width, defaultStrokeWidth);
        backColor = arr.getColor(R.styleable.ArcProgress_ap_track_color, defaultBackColor);
        progressColor = arr.getColor(R.styleable.ArcProgress_ap_progress_tint, defaultProgressColor);

        // The thickness attribute is read and clamped here; for example, 10 becomes 8 and 1
        // becomes 2.
        thickness = arr.getInt(R.styleable.ArcProgress_ap_thickness, defaultThickness);
        arcSize = arr.getDimensionPixelOffset(R.styleable.ArcProgress_ap_sweep_size, defaultArcSize);
        paintColor = arr.getColor(R.styleable.ArcProgress_ap_color, 0xffEAEAEA);
        thickness = Math.max(Math.min(thickness, maxThickness), minThickness);

        // Style defaults to 1, which draws nothing in onDraw; layouts must set ap_style to 0 to
        // show the ring.
        gapAngle = arr.getInt(R.styleable.ArcProgress_ap_progress_gap, 0);
        style = arr.getInt(R.styleable.ArcProgress_ap_style, 1);

        // Anti-aliasing plus a round cap gives smooth ends to the progress arc; STROKE draws only
        // an outline, not a filled wedge.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        paint.setColor(paintColor);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);

        paint.setStyle(Paint.Style.STROKE);
        // The TypedArray is recycled only after every attribute has been read.
        arr.recycle();
        
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        canvas.save();

        float progress;
        // Float division turns progress into a fraction of max; for example, 30 of 120 gives 0.25.
        progress = getProgress() * 1.0f / getMax();

        if (style == 0) {
            // With a gap of 60 and progress 0.25, the sweep is 75°. The track then starts at 345°
            // and sweeps 225°, and the progress arc covers 270° to 345°, 300° in all.
            float sweepAngle = (360 - gapAngle) * progress;
            paint.setColor(backColor);
            canvas.drawArc(arcBounds, startAngle + sweepAngle, 360 - gapAngle - sweepAngle, false, paint);
            paint.setColor(progressColor);
            // At zero progress only the track is drawn.
            if (getProgress() > 0) {
                canvas.drawArc(arcBounds, startAngle, sweepAngle, false, paint);
            }
        }
        
        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The bounds are inset by half the stroke, because a stroke is centred on its path; with w
        // 200 and a stroke of 40, the arc runs from 20 to 180 and stays inside the view.
        final int left = strokeWidth / 2, top = strokeWidth / 2;
        final int right = w - strokeWidth / 2, bottom = h - strokeWidth / 2;
        arcBounds = new RectF(left, top, right, bottom);
    }

    /**
     * The cast truncates the scaled value rather than rounding it.
     */
    protected int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
