/*
 * Stand-in for CrystalRangeSeekbar's single seek bar (com.crystal:crystalrangeseekbar, which no
 * registry here serves): one thumb on a bar from min_value to max_value; dragging moves it and
 * each change goes to the change listener (app.callback.NumberConsumer) as a whole number.
 */
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.callback.NumberConsumer;

public class CrystalSeekbar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float minValue, maxValue, selected;
    private NumberConsumer changeListener;

    public CrystalSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        minValue = selected = CrystalRangeSeekbar.attribute(context, attrs, "min_value", 0);
        maxValue = CrystalRangeSeekbar.attribute(context, attrs, "max_value", 100);
    }

    public void setOnSeekbarChangeListener(NumberConsumer listener) {
        changeListener = listener;
    }

    public CrystalSeekbar setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        return this;
    }

    public CrystalSeekbar setMinStartValue(float value) {
        selected = value;
        return this;
    }

    /**
     * Takes the values set, keeping the thumb on the bar, and reports it.
     */
    public void apply() {
        selected = Math.max(minValue, Math.min(maxValue, selected));
        if (changeListener != null) changeListener.accept(Math.round(selected));
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float width = Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight());
        selected = minValue + Math.max(0, Math.min(1, (event.getX() - getPaddingLeft()) / width)) * (maxValue - minValue);
        apply();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        float x = getPaddingLeft() + (selected - minValue) / (maxValue - minValue) * (getWidth() - getPaddingLeft() - getPaddingRight());
        paint.setStrokeWidth(8);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(getPaddingLeft(), y, getWidth() - getPaddingRight(), y, paint);
        paint.setColor(Color.rgb(0x1E, 0x3A, 0x8A));
        canvas.drawLine(getPaddingLeft(), y, x, y, paint);
        canvas.drawCircle(x, y, y / 2, paint);
    }
}
