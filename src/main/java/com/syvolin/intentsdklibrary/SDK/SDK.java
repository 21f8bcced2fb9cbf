/*
 * Run state shared by MyApp, the floating pause panel and the run engine (AutoThread): whether an
 * automation is running or paused, the index of the action being run and how many actions there
 * are. Volatile, as the engine reads them on its own thread.
 */
package com.syvolin.intentsdklibrary.SDK;

public class SDK {
    public static volatile boolean isRunning;
    public static volatile boolean pause;
    public static volatile int nowActionNum;
    public static volatile int allActionNum;
}
