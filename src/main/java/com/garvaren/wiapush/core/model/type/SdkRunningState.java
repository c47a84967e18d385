/*
 * Three int codes: RUNNING 0, STOP 1, DEFAULT -1; none is final.
 */
package com.garvaren.wiapush.core.model.type;

public class SdkRunningState
{
    public static int RUNNING = 0;
    public static int STOP = 1;
    public static int DEFAULT = -1;
}
