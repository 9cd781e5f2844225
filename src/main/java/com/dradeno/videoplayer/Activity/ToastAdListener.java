package com.dradeno.videoplayer.Activity;

import android.content.Context;
import android.widget.Toast;

import com.dradeno.videoplayer.R;
import com.google.android.gms.ads.AdListener;

/**
 * Tells the user of each ad event with a short Toast.
 */
public class ToastAdListener extends AdListener {
    Context context;

    public ToastAdListener(Context context) {
        this.context = context;
    }

    @Override
    public void onAdLoaded() {
        Toast.makeText(context, R.string.ad_loaded, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        Toast.makeText(context, context.getString(R.string.ad_failed, errorCode), Toast.LENGTH_SHORT).show();
    }
}
