// Stand-in for the Appnext SDK (an ad service, not rebuilt here): it shows no bubble.
package com.appnext.appnextsdk;

import android.content.Context;

public class Appnext {
    public Appnext(Context context) {
    }

    public void showBubble() {
    }
}
