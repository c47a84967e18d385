package com.brabebex.sodexo;

/**
 * The attribute sets custom views read from their XML (aapt makes them from res/values/attrs.xml;
 * their attributes stand in name order, which is the order of the indexes the views read).
 */
public final class StyleableAttrs {

    public static final int[] CircularSeekBar = R.styleable.CircularSeekBar;

    /** Plus SPTextView: 0 = font file name under assets/fonts. */
    public static final int[] SPTextView = R.styleable.SPTextView;

    /** Plus SPTitleView: 0 = subtitle, 1 = title. */
    public static final int[] title_attributes = R.styleable.title_attributes;

    private StyleableAttrs() {
    }
}
