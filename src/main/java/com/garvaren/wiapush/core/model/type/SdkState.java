/*
 * Opt-state codes compared against SdkStorage.getState: OPT_OUT 0, OPT_IN 1, DEFAULT -1.
 */
package com.garvaren.wiapush.core.model.type;

public class SdkState
{
    public static int OPT_OUT = 0;
    public static int OPT_IN = 1;
    public static int DEFAULT = -1;
}
