// Stand-in for the crystalrangeseekbar library's CrystalRangeSeekbar: a two-thumb range bar (default 0..5000)
// that reports whole-number (Long) values while dragging (valueChanged) and on release (finalValue).
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;

public class CrystalRangeSeekbar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density = getResources().getDisplayMetrics().density;
    private final float radius = 10 * density;
    private float absMin = 0, absMax = 5000, selMin = absMin, selMax = absMax;
    private boolean draggingMax, dragging;
    private OnRangeSeekbarChangeListener changeListener;
    private OnRangeSeekbarFinalValueListener finalListener;

    public CrystalRangeSeekbar(Context context) {
        super(context);
    }

    /**
     * XML attributes go only to View here, so the library's own attributes such as min_value and
     * max_value set in a layout are not read. The range stays 0..5000 until setMinValue and
     * setMaxValue are called, whereas the library's widget reads those attributes.
     */
    public CrystalRangeSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CrystalRangeSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMinValue(float min) {
        absMin = selMin = min;
        invalidate();
    }

    public void setMaxValue(float max) {
        absMax = selMax = max;
        invalidate();
    }

    public void setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener listener) {
        changeListener = listener;
    }

    public void setOnRangeSeekbarFinalValueListener(OnRangeSeekbarFinalValueListener listener) {
        finalListener = listener;
    }

    private float xOf(float value) {
        return radius + (value - absMin) / (absMax - absMin) * (getWidth() - 2 * radius);
    }

    private float valueAt(float x) {
        return absMin + (x - radius) / (getWidth() - 2 * radius) * (absMax - absMin);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (40 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setStrokeWidth(4 * density);
        paint.setColor(0xFFCCCCCC);
        canvas.drawLine(radius, y, getWidth() - radius, y, paint);
        paint.setColor(0xFF52AF47);
        canvas.drawLine(xOf(selMin), y, xOf(selMax), y, paint);
        canvas.drawCircle(xOf(selMin), y, radius, paint);
        canvas.drawCircle(xOf(selMax), y, radius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float dMin = Math.abs(x - xOf(selMin)), dMax = Math.abs(x - xOf(selMax));
                draggingMax = dMax < dMin || (dMax == dMin && x > xOf(selMax));
                dragging = true;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    return false;
                }
                float v = valueAt(x);
                if (draggingMax) {
                    selMax = Math.max(selMin, Math.min(absMax, v));
                } else {
                    selMin = Math.min(selMax, Math.max(absMin, v));
                }
                invalidate();
                if (changeListener != null) {
                    changeListener.valueChanged(Math.round((double) selMin), Math.round((double) selMax));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging && finalListener != null) {
                    finalListener.finalValue(Math.round((double) selMin), Math.round((double) selMax));
                }
                dragging = false;
                return true;
        }
        return super.onTouchEvent(event);
    }
}
