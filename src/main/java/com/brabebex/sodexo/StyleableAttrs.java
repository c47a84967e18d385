package com.brabebex.sodexo;

/**
 * The attribute sets custom views read from their XML (aapt makes them from res/values/attrs.xml;
 * their attributes stand in name order, which is the order of the indexes the views read).
 */
public final class StyleableAttrs {

    public static final int[] CircularSeekBar = R.styleable.CircularSeekBar;

    private StyleableAttrs() {
    }
}
