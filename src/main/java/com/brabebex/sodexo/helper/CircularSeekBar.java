package com.brabebex.sodexo.helper;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.brabebex.sodexo.StyleableAttrs;

/**
 * An arc-shaped seek bar drawn around the view centre. Angles are in degrees, with 0 at three
 * o'clock and values increasing clockwise, matching Canvas arcs. Progress is an int kept
 * consistent with the pointer angle; each change rebuilds the derived state through
 * updateDrawingState.
 */
public class CircularSeekBar extends View {
    /**
     * The default colours use alpha 100 of 255, so they are semi-transparent.
     */
    protected static final int DEFAULT_PROGRESS_COLOR = Color.argb(100, 156, 24, 33);
    protected static final int DEFAULT_CIRCLE_COLOR = Color.argb(100, 0xD3, 0xD3, 0xD3);
    /**
     * {@code Paint} instance used to draw the inactive circle.
     */
    protected Paint circlePaint;

    /**
     * {@code Paint} instance used to draw the circle fill.
     */
    protected Paint circleFillPaint;

    /**
     * {@code Paint} instance used to draw the circle progress.
     */
    protected Paint progressPaint;
    protected Paint progressGlowPaint;

    protected Path circlePath;
    /**
     * {@code Paint} instance used to draw the pointer.
     */
    protected Paint pointerPaint;
    protected Paint pointerHaloPaint;
    protected Paint pointerHaloBorderPaint;

    /**
     * The stroke width used to paint the circle.
     */
    protected float strokeWidth;

    /**
     * The custom X radius in pixels, used when the custom radius is enabled.
     */
    protected float width;

    /**
     * The custom Y radius in pixels, used when the custom radius is enabled.
     */
    protected float height;

    /**
     * The radius of the pointer in pixels.
     */
    protected float pointerRadius;

    /**
     * The width of the pointer halo in pixels.
     */
    protected float pointerHaloWidth;

    /**
     * The width of the pointer halo border in pixels.
     */
    protected float pointerBorderWidth;

    /**
     * The {@code RectF} which defines the bounds for the circle. This
     * is used to determine whether the pointer is touched, and for drawing
     * the arc.
     */
    protected RectF bounds = new RectF();

    /**
     * The start angle of the CircularSeekBar.
     */
    protected float startAngle;

    /**
     * The end angle of the CircularSeekBar.
     */
    protected float endAngle;

    /**
     * The sweep in degrees of the arc from the start angle to the end angle.
     */
    protected float arcSweep;

    /**
     * Holds the color values for each attribute which
     * is parsed from the xml file.
     */
    protected int pointerColor = 0;
    protected int pointerHaloColor = 0;
    protected int pointerHaloColorOnTouch = 0;
    protected int circleColor = DEFAULT_CIRCLE_COLOR;
    protected int circleFillColor = 0;
    protected int circleProgressColor = DEFAULT_PROGRESS_COLOR;
    /**
     * The alpha value for the pointer halo. This is initially set to
     * 135 and is read from the alpha of the pointer halo color.
     */
    protected int pointerAlpha = 135;

    /**
     * The alpha value for the pointer (or pointer halo) when
     * the pointer is being pressed. When this value is 255
     * the pointer or pointer halo is completely visible, when
     * 0, they are invisible.
     */
    protected int pointerAlphaOnTouch = 100;

    /**
     * The current angle in degrees of the progress pointer,
     * relative to the start angle.
     */
    protected float progressAngle;

    /**
     * Represents the current progress. This is the value which can
     * be get and set with the methods {@link #getProgress} and
     * {@link #setProgress}.
     */
    protected int progress;

    /**
     * The max of the CircularSeekBar.
     */
    protected int max;

    /**
     * Indicates if the pointer was pressed. If the CircularSeekBar is
     * touched on the pointer or on the circle, this will be set to true,
     * otherwise false. If this is set to true, then the pointer will be
     * drawn with a border around its halo.
     */
    protected boolean pointerPressed;

    /**
     * The current angle in degrees of the progress pointer, measured
     * in the same way as the start angle.
     */
    protected float pointerAngle;

    /**
     * Represents the current X and Y coordinate in user space
     * of the progress pointer. This point will always lie on
     * the progress {@code Path}.
     */
    protected float[] pointerPosition = new float[2];

    /**
     * The minimum size (either width or height) of the touch target in dp,
     * equal to 48dp.
     */
    protected final float minTouchSize = 48f;

    /**
     * The density of the screen.
     */
    protected final float density = getResources().getDisplayMetrics().density;

    /**
     * The X extent of the rectangle the CircularSeekBar will be drawn inside.
     */
    protected float radiusX;

    /**
     * The Y extent of the rectangle the CircularSeekBar will be drawn inside.
     */
    protected float radiusY;

    /**
     * The touch angle, relative to the start angle, of the last handled touch event.
     */
    protected float lastTouchAngle;

    /**
     * When true, the view measures as a square and both radii are set to the smaller of the two.
     */
    protected boolean keepSquare;

    /**
     * When true, the XML width and height values cap radiusX and radiusY. They can only shrink the
     * radii, never enlarge them.
     */
    protected boolean customRadiusEnabled;

    /**
     * When true, a drag keeps moving the pointer even after the touch leaves the outer touch
     * radius.
     */
    protected boolean ignoreTouchBounds;

    protected boolean isTouchEnabled = true;

    /**
     * While true, dragging across the start or end of the arc pins progress at 0 or at max.
     */
    protected boolean lockEnabled = true;

    /**
     * Represents the angle of a touch event in degrees, relative to the start angle.
     */
    protected float touchAngle;
    /**
     * The reverse values equal 360 minus the forward value, that is, the same distance measured
     * counterclockwise.
     */
    protected float reverseTouchAngle;
    protected float touchAngleFromEnd;
    protected float reverseTouchAngleFromEnd;

    /**
     * The clockwise angle from the pointer to the touch at ACTION_DOWN; its reverse counterpart is
     * measured counterclockwise.
     */
    protected float touchOffset;
    protected float reverseTouchOffset;

    /**
     * Initialize the {@code CircularSeekBar} by extracting attributes from XML and initializing
     * the paints.
     *
     * @param attrs   AttributeSet from the XML.
     * @param defStyle Style resources.
     */
    protected void initAttributes(AttributeSet attrs, int defStyle) {
        // The numeric indices in readAttributes are positions in StyleableAttrs.CircularSeekBar,
        // so reordering that array changes which attribute each index reads. initPaints must run
        // after readAttributes because it reads the fields set there.
        TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableAttrs.CircularSeekBar, defStyle, 0);
        readAttributes(a);
        a.recycle();
        initPaints();

    }

    /**
     * Read the attributes from the xml layout.
     *
     * @param a TypedArray containing the styleable attributes.
     */
    protected void readAttributes(TypedArray a) {
        // Defaults are given in dp and scaled by density. For example, 30dp at density 2.0 gives
        // 60px.
        width = a.getDimension(4, 30f * density);
        height = a.getDimension(5, 30f * density);

        pointerRadius = a.getDimension(17, 7f * density);
        pointerHaloWidth = a.getDimension(16, 6f * density);
        pointerBorderWidth =  a.getDimension(13, 2 * density);

        strokeWidth = a.getDimension(3, 15f * density);

        pointerColor = a.getColor(12, pointerColor);
        pointerHaloColor = a.getColor(14, pointerHaloColor);
        pointerHaloColorOnTouch = a.getColor(15, pointerHaloColorOnTouch);
        circleColor = a.getColor(0, circleColor);
        circleProgressColor = a.getColor(2, circleProgressColor);
        circleFillColor = a.getColor(1, circleFillColor);
        // The halo alpha comes from the halo colour's own alpha, not from a separate attribute.
        pointerAlpha = Color.alpha(pointerHaloColor);
        pointerAlphaOnTouch = a.getInt(11, 100);

        //keep the alpha within 0..255
        if (pointerAlphaOnTouch > 255 || pointerAlphaOnTouch < 0) {
            // An out-of-range value falls back to 100 instead of being clamped. For example, 300
            // becomes 100.
            pointerAlphaOnTouch = 100;
        }

        // The progress math divides by max. setMax accepts only positive values.
        max = a.getInt(9, 100);
        progress = a.getInt(18, 0);
        customRadiusEnabled = a.getBoolean(20, false);
        keepSquare = a.getBoolean(8, true);
        ignoreTouchBounds = a.getBoolean(10, false);
        lockEnabled = a.getBoolean(7, lockEnabled);

        startAngle = a.getFloat(19, 270f);
        // Java's % keeps the sign of the dividend, so 360 is added back before the second %. This
        // maps any angle into [0, 360): for example, -90 gives 270 and 450 gives 90.
        startAngle = (startAngle % 360.0f + 360.0f) % 360.0f;

        endAngle = a.getFloat(6, 270f);
        endAngle = (endAngle % 360.0f + 360.0f) % 360.0f;

        //keep the start and end angles from being equal
        if (startAngle == endAngle) {
            // Equal angles would give a zero sweep. Nudging the end angle gives a sweep of 359.9:
            // with start 270 and end 269.9, (360 - 0.1) % 360 = 359.9.
            endAngle -= 0.1f;
        }
    }

    /**
     * Initialize all {@code Paint} objects with default attributes.
     */
    protected void initPaints() {
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setDither(true);
        circlePaint.setColor(circleColor);
        circlePaint.setStrokeWidth(strokeWidth);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeJoin(Paint.Join.ROUND);
        circlePaint.setStrokeCap(Paint.Cap.ROUND);

        circleFillPaint = new Paint();
        circleFillPaint.setAntiAlias(true);
        circleFillPaint.setDither(true);
        circleFillPaint.setColor(circleFillColor);
        circleFillPaint.setStyle(Paint.Style.FILL);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setDither(true);
        progressPaint.setColor(circleProgressColor);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeJoin(Paint.Join.ROUND);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        progressGlowPaint = new Paint();
        // The glow copies progressPaint, so it must be built after that paint is fully configured.
        // Only the 5dp blur is added.
        progressGlowPaint.set( progressPaint );
        progressGlowPaint.setMaskFilter(new BlurMaskFilter(5 * density, BlurMaskFilter.Blur.NORMAL));

        pointerPaint = new Paint();
        pointerPaint.setAntiAlias(true);
        pointerPaint.setDither(true);
        pointerPaint.setStyle(Paint.Style.FILL);
        pointerPaint.setColor(pointerColor);
        pointerPaint.setStrokeWidth(pointerRadius);

        pointerHaloPaint = new Paint();
        // setColor replaces the alpha as well, so setAlpha has to follow it.
        pointerHaloPaint.set(pointerPaint);
        pointerHaloPaint.setColor(pointerHaloColor);
        pointerHaloPaint.setAlpha(pointerAlpha);
        pointerHaloPaint.setStrokeWidth(pointerRadius + pointerHaloWidth);

        pointerHaloBorderPaint = new Paint();
        // The border inherits the pointer colour and is drawn as a ring, not a filled disc.
        pointerHaloBorderPaint.set( pointerPaint );
        pointerHaloBorderPaint.setStrokeWidth( pointerBorderWidth );
        pointerHaloBorderPaint.setStyle( Paint.Style.STROKE );
    }

    /**
     * Get the max of the CircularSeekBar.
     *
     * @return The max of the CircularSeekBar.
     */
    public synchronized int getMax() {
        return max;
    }

    /**
     * Get the color of the circle.
     *
     * @return An integer color value for the circle.
     *         Default is gray semi-transparent
     */
    public int getCircleColor() {
        return circleColor;
    }

    /**
     * Get the color of the circle.
     *
     * @return An integer color value for the fill of the circle.
     *         Default is fully transparent
     */
    public int getCircleFillColor() {
        return circleFillColor;
    }

    /**
     * Get the color of the progress on the circle.
     *
     * @return An integer color value for the progress on the circle.
     */
    public int getCircleProgressColor() {
        return circleProgressColor;
    }

    /**
     * Get the color of the pointer.
     *
     * @return An integer color value for the pointer.
     */
    public int getPointerColor() {
        return pointerColor;
    }

    /**
     * Get the color of the halo around the pointer.
     *
     * @return An integer color value for the halo around the pointer.
     */
    public int getPointerHaloColor() {
        return pointerHaloColor;
    }

    /**
     * Get the alpha value of the halo around the pointer.
     * The value is between 0 and 255.
     *
     * @return An integer alpha value for the halo around the pointer.
     */
    public int getPointerAlpha() {
        return pointerAlpha;
    }

    /**
     * Get the alpha value of the pointer or the halo around
     * the pointer when the it is beeing pressed.
     * The value is between 0 and 255.
     *
     * @return An integer alpha value for the halo around the pointer (when pressed).
     */
    public int getPointerAlphaOnTouch() {
        return pointerAlphaOnTouch;
    }

    /**
     * Return the current progress. Progress is a value between 0 and {@code max}.
     * The progress is actually represented by the current angle of the pointer,
     * so it is computed from the angle. This method is not expensive to call.
     *
     * @return Current progress. A value between 0 and {@code max}.
     */
    public int getProgress() {
        // The value is derived from the angle and rounded. For example, with max 100, a sweep of
        // 180 and progressAngle 90, the result is 50.
        return Math.round(max * progressAngle / arcSweep);
    }

    /**
     * Set the lock enable. While the lock is enabled, dragging past
     * the start or the end holds the progress at 0 or at max.
     */
    public void setLockEnabled(boolean enabled) {
        lockEnabled = enabled;
    }

    /**
     * Check if the SeekBar is touch enabled.
     *
     * @return <code>true</code> if SeekBar is touch enabled, <code>false</code> otherwise.
     *         The default value is <code>true</code>
     */
    public boolean getIsTouchEnabled() {
        return isTouchEnabled;
    }

    /**
     * Enable/disable touch on the SeekBar.
     */
    public void setIsTouchEnabled(boolean isTouchEnabled) {
        this.isTouchEnabled = isTouchEnabled;
    }

    /**
     * Listener type accepted by {@link #setOnSeekBarChangeListener}.
     */
    public interface OnSeekBarChangeListener {
    }

    /**
     * Update the current pointer angle using the current progress value.
     * This is done so that the next progress value can be calculated.
     */
    protected void updatePointerAngle() {
        //normalize it first
    	pointerAngle = ((float) progress /  max * arcSweep + startAngle) % 360;
    }

    /**
     * Update the pointer position given the current pointerAngle
     */
    protected void updatePointerPosition() {
        // The pointer sits at the far end of the progress arc. When that path has no length, for
        // example when progressAngle is 0, getPosTan returns false and the pointer is placed at
        // the start of the full arc instead.
        PathMeasure pathMeasure = new PathMeasure(progressPath, false);
        boolean result = pathMeasure.getPosTan(pathMeasure.getLength(), pointerPosition, null);
        if ( !result ) {
            new PathMeasure( circlePath, false ).getPosTan( 0, pointerPosition, null );
        }
    }

    /**
     * Rebuilt by updatePaths and read by onDraw and updatePointerPosition.
     */
    protected Path progressPath;
    /**
     * Update the progress angle using the current pointer angle.
     */
    protected void updateProgressAngle() {
        //normalize the angle first
        progressAngle = pointerAngle - startAngle;
        // The result is the clockwise distance from the start angle. For example, with start 270
        // and pointer 45, -225 + 360 = 135.
        progressAngle = progressAngle < 0 ? progressAngle + 360 : progressAngle;
    }

    /**
     * Update the bounding rectangle for the circular path.
     */
    protected void updateBounds() {
        // The bounds are centred on the origin because onDraw translates the canvas to the view
        // centre, and touch coordinates are taken relative to that centre.
        bounds.set( -radiusX, -radiusY, radiusX, radiusY );
    }

    /**
     * Update the arc sweep from the start and end angles.
     */
    protected void updateArcSweep(){
        // This gives the clockwise sweep from start to end. For example, start 270 and end 90 give
        // (360 - 180) % 360 = 180, and start 0 and end 270 give 630 % 360 = 270.
        arcSweep = (360 - (startAngle - endAngle)) % 360;
        if ( arcSweep <= 0.0f ) {
        	// Equal angles give 0, and the progress math divides by arcSweep, so 0 is replaced by
        	// a full circle.
        	arcSweep = 360.0f;
        }
    }

    protected void updatePaths() {
        circlePath = new Path();
        circlePath.addArc(bounds, startAngle, arcSweep);

        progressPath = new Path();
        progressPath.addArc(bounds, startAngle, progressAngle);
    }

    protected void updateDrawingState() {
        // Order matters. The pointer angle uses arcSweep, the progress angle uses the pointer
        // angle, the paths use the bounds and progressAngle, and the pointer position is read from
        // the finished paths.
        updateArcSweep();
        updatePointerAngle();
        updateProgressAngle();
        updateBounds();
        updatePaths();
        updatePointerPosition();
    }

    public CircularSeekBar(Context context) {
        super(context);
        // Paths and the pointer position are built only in onMeasure. Until the view is measured
        // they are null.
        initAttributes(null, 0);
    }

    public CircularSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, 0);
    }

    public CircularSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // This moves the origin to the view centre so that the centred bounds line up with the
        // view.
        canvas.translate(getWidth()/2, getHeight()/2);
        canvas.drawPath( circlePath, circlePaint);
        // The blurred copy is drawn first so that the sharp stroke sits on top of the glow.
        canvas.drawPath( progressPath, progressGlowPaint );
        canvas.drawPath( progressPath, progressPaint);
        canvas.drawPath( circlePath, circleFillPaint);

        canvas.drawCircle(pointerPosition[0], pointerPosition[1], pointerRadius + pointerHaloWidth , pointerHaloPaint);

        canvas.drawCircle(pointerPosition[0], pointerPosition[1], pointerRadius, pointerPaint);

        if ( pointerPressed ) {
            // Adding half the border width puts the ring's inner edge on the halo's outer edge.
            canvas.drawCircle(pointerPosition[0], pointerPosition[1], pointerRadius + pointerHaloWidth + pointerBorderWidth/2, this.pointerHaloBorderPaint);
        }


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int height = getDefaultSize(getSuggestedMinimumHeight(),
                heightMeasureSpec);
        int width = getDefaultSize(getSuggestedMinimumWidth(),
                widthMeasureSpec);

        if (keepSquare) {
            final int min = Math.min(width, height);
            setMeasuredDimension(min, min);
        } else {
            setMeasuredDimension(width, height);
        }


        // The inset leaves room for the stroke, the pointer and its border at the edge. For
        // example, with a 300px width, stroke 30, pointer 14 and border 4: 150 - 30 - 14 - 6 =
        // 100.
        radiusY = height/2.0f - strokeWidth - pointerRadius - pointerBorderWidth*1.5f;
        radiusX = width/2.0f - strokeWidth - pointerRadius - pointerBorderWidth*1.5f;

        if (customRadiusEnabled) {
            // Only shrinks the radius when the custom size is smaller than the inset value.
            if (this.height - strokeWidth - pointerRadius - pointerBorderWidth < radiusY) {
                radiusY = this.height - strokeWidth - pointerRadius - pointerBorderWidth*1.5f;
            }

            if (this.width - strokeWidth - pointerRadius - pointerBorderWidth < radiusX) {
                radiusX = this.width - strokeWidth - pointerRadius - pointerBorderWidth*1.5f;
            }
        }

        if (keepSquare) {
            // keepSquare forces a circle by using the smaller radius on both axes.
            radiusX = radiusY = Math.min(radiusY, radiusX);
        }

        // This is the first point where the drawing state is computed. It is recomputed on every
        // measure.
        updateDrawingState();
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // This assumes the state is the Bundle built in onSaveInstanceState. The fill colour and
        // angles are not saved, so they come from XML again.
        Bundle bundle = (Bundle) state;
        super.onRestoreInstanceState(bundle.getParcelable("PARENT"));
        max = bundle.getInt("MAX");
        progress = bundle.getInt("PROGRESS");

        circleColor = bundle.getInt("mCircleColor");
        circleProgressColor = bundle.getInt("mCircleProgressColor");
        pointerColor = bundle.getInt("mPointerColor");
        pointerHaloColor = bundle.getInt("mPointerHaloColor");
        pointerHaloColorOnTouch = bundle.getInt("mPointerHaloColorOnTouch");
        pointerAlpha = bundle.getInt("mPointerAlpha");
        pointerAlphaOnTouch = bundle.getInt("mPointerAlphaOnTouch");
        lockEnabled = bundle.getBoolean("lockEnabled");
        isTouchEnabled = bundle.getBoolean("isTouchEnabled");

        // Paints are rebuilt so the restored colours and alpha take effect. This also resets any
        // pressed halo state.
        initPaints();

        updateDrawingState();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        Bundle state = new Bundle();
        state.putParcelable("PARENT", superState);
        state.putInt("MAX", max);
        state.putInt("PROGRESS", progress);
        state.putInt("mCircleColor", circleColor);
        state.putInt("mCircleProgressColor", circleProgressColor);
        state.putInt("mPointerColor", pointerColor);
        state.putInt("mPointerHaloColor", pointerHaloColor);
        state.putInt("mPointerHaloColorOnTouch", pointerHaloColorOnTouch);
        state.putInt("mPointerAlpha", pointerAlpha);
        state.putInt("mPointerAlphaOnTouch", pointerAlphaOnTouch);
        state.putBoolean("lockEnabled", lockEnabled);
        state.putBoolean("isTouchEnabled", isTouchEnabled);
        return state;
    }

    /**
     * Handle touch screen motion events.
     */
	@Override
    public boolean onTouchEvent(MotionEvent event) {

        if ( !isTouchEnabled ) return false;

        // Converts to coordinates relative to the view centre, the same space as bounds.
        float mX = event.getX() - getWidth()/2;
        float mY = event.getY() - getHeight()/2;

        // Because bounds is centred at 0,0, this is the negated offset. Its length is the distance
        // from the centre.
        float eventX = bounds.centerX()-mX;
        float eventY = bounds.centerY()-mY;
        float touchEventRadius = (float) Math.sqrt( Math.pow( eventX, 2 ) + Math.pow( eventY, 2 ) );

        // The touch band is at least 48dp wide around the arc. For example, at density 2 with a
        // 20px stroke, 48px is added on each side.
        float minimumTouchTarget = minTouchSize*density;
        float additionalRadius;
        if ( strokeWidth < minimumTouchTarget ) {
            additionalRadius = minimumTouchTarget/2;
        } else {
            additionalRadius = strokeWidth/2;
        }

        float outerRadius = Math.max( radiusY, radiusX ) + additionalRadius;
        float innerRadius = Math.min( radiusY, radiusX ) - additionalRadius;
        
        // Convert touch event to degrees
        float angle = (float) ( Math.atan2( mY, mX ) / Math.PI * 180 % 360 );
        // With y pointing down, atan2 gives clockwise degrees from three o'clock. A touch straight
        // below the centre gives 90.
        if ( angle < 0 ) {
            angle += 360;
        }

        // Measured clockwise from the start angle. For example, with start 270 and a touch at 0,
        // the result is 90.
        touchAngle = angle - startAngle;
        touchAngle = touchAngle < 0 ? touchAngle + 360 : touchAngle;
        reverseTouchAngle = 360 - touchAngle;
        touchAngleFromEnd = angle - endAngle;
        touchAngleFromEnd = touchAngleFromEnd < 0 ? touchAngleFromEnd + 360 : touchAngleFromEnd;
        reverseTouchAngleFromEnd = 360 - touchAngleFromEnd;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // pointerRadius·180/(π·r) is the angle in degrees spanned by the pointer radius at
                // radius r. For example, r = 100px and pointer = 14px give about 8.0.
                float bearingRadius = pointerRadius*180;
                float lengthInRadians = (float) (bearingRadius/(Math.max(radiusX, radiusY)*Math.PI));
                touchOffset = angle - pointerAngle;
                touchOffset = touchOffset < 0 ? touchOffset + 360 : touchOffset;
                reverseTouchOffset = 360 - touchOffset;

                // A hit inside the band within that angle on either side of the pointer grabs it.
                // Otherwise, a touch in the band on the arc jumps the pointer there, and anything
                // else is not consumed.
                if ( touchEventRadius >= innerRadius && touchEventRadius <= outerRadius
                        && (touchOffset <= lengthInRadians || reverseTouchOffset <= lengthInRadians) ) {

                    // Grabbing the pointer keeps its current angle, so it does not jump to the
                    // exact finger position.
                    float newAngle = pointerAngle;
                    setProgressBasedOnAngle( newAngle );
                    lastTouchAngle = touchAngle;
                    clockwise = true;

                    pointerHaloPaint.setAlpha(this.pointerAlphaOnTouch);
                    pointerHaloPaint.setColor(this.pointerHaloColorOnTouch);

                    updateDrawingState();
                    invalidate();
                    pointerPressed = true;
                    reachedEnd = false;
                    reachedStart = false;
                    break;
                } else if ( touchAngle > arcSweep ) {
                    pointerPressed = false;
                    return false;
                } else if ( touchEventRadius >= innerRadius && touchEventRadius <= outerRadius ) {
                    //move the pointer to the touched position
                    setProgressBasedOnAngle( angle );
                    lastTouchAngle = touchAngle;
                    clockwise = true;

                    pointerHaloPaint.setAlpha(this.pointerAlphaOnTouch);
                    pointerHaloPaint.setColor(this.pointerHaloColorOnTouch);

                    updateDrawingState();
                    invalidate();
                    pointerPressed = true;
                    reachedEnd = false;
                    reachedStart = false;
                    break;

                } else {
                    pointerPressed = false;
                    return false;
                }

            case MotionEvent.ACTION_MOVE:
                // Drags count only after a handled ACTION_DOWN.
                if ( !pointerPressed ) return false;


                // A jump of more than 180 degrees between events means the touch wrapped across
                // the start angle rather than travelling that far. For example, moving
                // counterclockwise from 5 to 355 marks reachedStart.
                if ( lastTouchAngle < touchAngle ) {
                    if ( touchAngle - lastTouchAngle > 180 && !clockwise  ) {
                        reachedStart = true;
                        reachedEnd = false;
                    } else {
                        clockwise = true;
                    }

                } else {

                    if ( lastTouchAngle - touchAngle > 180 && clockwise ) {
                        reachedEnd = true;
                        reachedStart = false;
                    } else {
                        clockwise = false;
                    }

                }

                //disable reached end or start if we change directions over the touch wall
                if ( reachedStart && clockwise ) {
                    reachedStart = false;
                }
                if ( reachedEnd && !clockwise ) {
                    reachedEnd = false;
                }

                //disable reached start or end if we move more than 90 degrees away from the wall
                if ( reachedStart && !clockwise && reverseTouchAngle > 90 ) {
                    reachedStart = false;
                }

                if ( reachedEnd && clockwise && touchAngleFromEnd > 90 ) {
                    reachedEnd = false;
                }

                // On a partial arc, moving clockwise from inside the sweep to beyond it marks the
                // end as reached.
                if ( !reachedEnd ) {
                    if ( touchAngle > arcSweep && clockwise && lastTouchAngle < arcSweep ) {
                        reachedEnd = true;
                    }
                }

                // While the lock is enabled and a wall is reached, progress stays pinned until the
                // flags clear.
                if ( reachedStart && lockEnabled ) {
                    progress = 0;

                    updateDrawingState();
                    invalidate();
                    lastTouchAngle = touchAngle;
                    break;
                } else if ( reachedEnd && lockEnabled ) {
                    progress = max;

                    updateDrawingState();
                    invalidate();
                    lastTouchAngle = touchAngle;
                    break;
                }

                // During a drag only the outer radius is checked. Angles in the gap leave progress
                // unchanged but still redraw.
                if ( ignoreTouchBounds || (touchEventRadius <= outerRadius ) ) {
                    if ( !(touchAngle > arcSweep) )
                        setProgressBasedOnAngle( angle );

                    updateDrawingState();
                    invalidate();
                    lastTouchAngle = touchAngle;
                }
                break;

            case MotionEvent.ACTION_UP:

                // The halo is restored before the pressed check, so it resets even when this touch
                // was not consumed.
                pointerHaloPaint.setAlpha(this.pointerAlpha);
                pointerHaloPaint.setColor(this.pointerHaloColor);

                if ( !pointerPressed ) return false;
                pointerPressed = false;
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                pointerHaloPaint.setAlpha(this.pointerAlpha);
                pointerHaloPaint.setColor(this.pointerHaloColor);

                pointerPressed = false;
                invalidate();
                break;
        }

        // This stops parents such as scroll containers from taking over a drag. It applies only to
        // moves.
        if ( event.getAction() == MotionEvent.ACTION_MOVE && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }

        return true;
    }

    /**
     * Set the progress based on the an angle. The angle
     * should be in the same representation as the pointerAngle.
     *
     */
    protected void setProgressBasedOnAngle( float angle ) {
        // The angle is absolute, like pointerAngle, not relative to the start. For example, max
        // 10, sweep 270 and progressAngle 100 give round(3.70) = 4.
        pointerAngle = angle;
        updateProgressAngle();
    	progress = Math.round( (max) * progressAngle/arcSweep );
    }

    protected boolean clockwise;
    protected boolean reachedEnd;
    /**
     * Starts true, but every handled ACTION_DOWN clears both flags before a drag.
     */
    protected boolean reachedStart = true;

    /**
     * Accepts an {@code OnSeekBarChangeListener}; no notifications are delivered to it.
     *
     * @param listener The {@code OnSeekBarChangeListener}.
     */
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
    }


    /**
     * Set the color of the CircularSeekBar circle.
     */
    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
        this.circlePaint.setColor(this.circleColor);
        invalidate();
    }

    /**
     * Set the color of the CircularSeekBar Fill Paint.
     */
    public void setCircleFillColor(int circleColor) {
        this.circleFillColor = circleColor;
        this.circleFillPaint.setColor(this.circleFillColor);
        invalidate();
    }

    /**
     * Set the color of the CircularSeekBar circle progress.
     */
    public void setCircleProgressColor(int circleProgressColor) {
        this.circleProgressColor = circleProgressColor;
        this.progressPaint.setColor(this.circleProgressColor);
        invalidate();
    }

    /**
     * Set the color of the CircularSeekBar pointer.
     */
    public void setPointerColor(int pointerColor) {
        this.pointerColor = pointerColor;
        this.pointerPaint.setColor(this.pointerColor);
        invalidate();
    }

    /**
     * Set the color of the CircularSeekBar pointer halo.
     */
    public void setPointerHaloColor(int pointerHaloColor) {
        this.pointerHaloColor = pointerHaloColor;
        this.pointerHaloPaint.setColor(this.pointerHaloColor);
        invalidate();
    }

    /**
     * Sets the alpha of the CircularSeekBar halo.
     *
     * @param pointerAlpha Integer between 0 and 255, where 0 corresponds to
     * full transparency and 255 to opaque.
     */
    public void setPointerAlpha( int pointerAlpha ){
        // Values outside 0..255 are ignored silently.
        if ( pointerAlpha >= 0 && pointerAlpha <= 255 ) {
            this.pointerAlpha = pointerAlpha;
            this.pointerHaloPaint.setAlpha(this.pointerAlpha);
            invalidate();
        }
    }

    /**
     * Sets the alpha of the CircularSeekBar halo when the pointer
     * is touched or selected.
     * @param pointerAlphaOnTouch Integer between 0 and 255, where 0 corresponds to
     * full transparency and 255 to opaque.
     */
    public void setPointerAlphaOnTouch( int pointerAlphaOnTouch ){
        // The value is only stored here. It takes effect at the next ACTION_DOWN.
        if ( pointerAlphaOnTouch >= 0 && pointerAlphaOnTouch <= 255 ) {
            this.pointerAlphaOnTouch = pointerAlphaOnTouch;
        }
    }

    /**
     * Set the max of the CircularSeekBar. Values that are not positive
     * are ignored. If the new max is less than or equal to the current
     * progress, then the progress will be reset to zero.
     */
    public void setMax( int max ) {
        if ( max > 0 ) {
            // For example, with progress 50, setMax(50) resets progress to 0.
            if ( max <= progress ) {
                progress = 0;
            }

            this.max = max;

            updateDrawingState();
            invalidate();
        }
    }

    /**
     * Set the progress of the CircularSeekBar and redraw it if the value changed.
     *
     */
    public void setProgress(int progress) {
        // There is no clamping against 0 or max here.
        if ( this.progress != progress ) {
            this.progress = progress;
            updateDrawingState();
            invalidate();
        }
    }

}
