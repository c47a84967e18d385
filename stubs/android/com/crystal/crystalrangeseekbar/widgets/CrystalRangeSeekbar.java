/*
 * Stand-in for CrystalRangeSeekbar's range seek bar (com.crystal:crystalrangeseekbar, which no
 * registry here serves): two thumbs on a bar from min_value to max_value (layout attributes,
 * default 0 to 100). Dragging moves the nearer thumb; every change goes to the change listener and
 * the lift of the finger to the final value listener, as whole numbers. The app's app.callback
 * types are its listeners.
 */
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.callback.NumberPairConsumer;
import app.callback.NumberPairListener;

public class CrystalRangeSeekbar extends View {
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    float minValue, maxValue, selectedMin, selectedMax;
    private boolean movingMax;
    private NumberPairListener changeListener;
    private NumberPairConsumer finalValueListener;

    public CrystalRangeSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only min_value and max_value are read here, so the thumbs always start at the bar's
        // ends; the library also takes attributes such as min_start_value, max_start_value, steps
        // and gap, which this stub ignores.
        minValue = selectedMin = attribute(context, attrs, "min_value", 0);
        maxValue = selectedMax = attribute(context, attrs, "max_value", 100);
    }

    static float attribute(Context context, AttributeSet attrs, String name, float fallback) {
        int id = context.getResources().getIdentifier(name, "attr", context.getPackageName());
        if (id == 0 || attrs == null) return fallback;
        TypedArray values = context.obtainStyledAttributes(attrs, new int[]{id});
        float value = values.getFloat(0, fallback);
        values.recycle();
        return value;
    }

    public void setOnRangeSeekbarChangeListener(NumberPairListener listener) {
        changeListener = listener;
        changed();
    }

    public void setOnRangeSeekbarFinalValueListener(NumberPairConsumer listener) {
        finalValueListener = listener;
    }

    private void changed() {
        if (changeListener != null) changeListener.onNumberPair(Math.round(selectedMin), Math.round(selectedMax));
        invalidate();
    }

    float valueAt(float x) {
        float fraction = Math.max(0, Math.min(1, (x - getPaddingLeft()) / Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight())));
        return minValue + fraction * (maxValue - minValue);
    }

    float xOf(float value) {
        return getPaddingLeft() + (value - minValue) / (maxValue - minValue) * (getWidth() - getPaddingLeft() - getPaddingRight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float value = valueAt(event.getX());
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            movingMax = Math.abs(value - selectedMax) < Math.abs(value - selectedMin) || (value > selectedMax);
        }
        if (movingMax) selectedMax = Math.max(value, selectedMin);
        else selectedMin = Math.min(value, selectedMax);
        changed();
        if (event.getAction() == MotionEvent.ACTION_UP && finalValueListener != null) {
            finalValueListener.accept(Math.round(selectedMin), Math.round(selectedMax));
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setStrokeWidth(8);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(xOf(minValue), y, xOf(maxValue), y, paint);
        paint.setColor(Color.rgb(0x1E, 0x3A, 0x8A));
        canvas.drawLine(xOf(selectedMin), y, xOf(selectedMax), y, paint);
        canvas.drawCircle(xOf(selectedMin), y, y / 2, paint);
        canvas.drawCircle(xOf(selectedMax), y, y / 2, paint);
    }
}
