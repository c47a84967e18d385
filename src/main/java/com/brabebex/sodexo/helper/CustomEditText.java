/*
 * EditText that clears its own text when a tap is released over its right-side compound drawable.
 * Both constructors register a text watcher and the inner touch listener. The listener uses
 * clearDrawable, captured by setCompoundDrawables, and that drawable's current bounds to decide
 * whether an ACTION_UP landed on it.
 */
package com.brabebex.sodexo.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

@SuppressLint("AppCompatCustomView")
public class CustomEditText extends EditText {
    /**
     * Last non-null right drawable passed to setCompoundDrawables; with no initializer, a value
     * stored while the superclass constructor runs is kept.
     */
    private Drawable clearDrawable;

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new EditTextPasswordWatcher(this));
        this.setOnTouchListener(new ClearButtonTouchListener(this));
    }

    @Override
    protected void finalize() throws Throwable {
        clearDrawable = null;
        super.finalize();
    }

    @Override
    public void setCompoundDrawables(Drawable left, Drawable top,
                                     Drawable right, Drawable bottom) {
        // A null right drawable does not reset the field, so the listener stays armed after the
        // icon is removed, and the index 2 check in onTouch then stops the clear.
        if (right != null) {
            clearDrawable = right;
        }
        super.setCompoundDrawables(left, top, right, bottom);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addTextChangedListener(new EditTextPasswordWatcher(this));
        this.setOnTouchListener(new ClearButtonTouchListener(this));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public class ClearButtonTouchListener implements View.OnTouchListener {

        EditText editText;
        public ClearButtonTouchListener(EditText editText) {
            this.editText = editText;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (clearDrawable == null) {
                return false;
            }
            if (event != null) {

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Index 2 of getCompoundDrawables is the right drawable; with a 400px-wide
                    // view and a 48px-wide drawable, releases at x >= 352 clear the text.
                    if (editText != null
                            && editText.getCompoundDrawables()[2] != null
                            && event.getX() >= (editText.getWidth() - editText
                            .getCompoundDrawables()[2].getBounds().width())) {
                        editText.setText("");
                    }

                }
            }
            // Returning false lets the view's normal touch handling still run after a clear.
            return false;
        }
    }
}
