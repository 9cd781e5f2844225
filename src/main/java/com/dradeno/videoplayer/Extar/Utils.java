package com.dradeno.videoplayer.Extar;

public class Utils {
    /**
     * The player's time labels: "1:02:05" from one hour up, else "01:05".
     */
    public static String stringForTime(int milliseconds) {
        return VitamioView.getDuration(milliseconds);
    }
}
