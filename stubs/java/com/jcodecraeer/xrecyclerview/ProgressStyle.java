// Stands in for com.jcodecraeer.xrecyclerview.ProgressStyle of the XRecyclerView library: the names
// of the spinner styles that the app asks for (the stand-in XRecyclerView draws none of them).
package com.jcodecraeer.xrecyclerview;

public class ProgressStyle {
    public static final int BallSpinFadeLoader = 22;
    public static final int Pacman = 25;
}
