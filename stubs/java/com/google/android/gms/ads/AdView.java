// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here).
// The banner view: a plain grey box of the ad's size.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class AdView extends View {
    /** A banner impression's value in USD micros. */
    private static final long BANNER_VALUE_MICROS = 500;

    private AdSize mAdSize;
    private String mAdUnitId;
    private AdListener mAdListener;
    private OnPaidEventListener mPaidListener;
    private ResponseInfo mResponseInfo;
    private boolean mDestroyed = false;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
    }

    public void setAdSize(AdSize adSize) {
        mAdSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        mAdListener = listener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        mPaidListener = listener;
    }

    public ResponseInfo getResponseInfo() {
        return mResponseInfo;
    }

    /** Loaded, then one impression and one paid event; nothing arrives after destroy. */
    public void loadAd(AdRequest request) {
        AdServer.load(getContext(), error -> {
            if (!mDestroyed && mAdListener != null) {
                mAdListener.onAdFailedToLoad(error);
            }
        }, info -> {
            if (mDestroyed) {
                return;
            }
            mResponseInfo = info;
            if (mAdListener != null) {
                mAdListener.onAdLoaded();
                mAdListener.onAdImpression();
            }
            if (mPaidListener != null) {
                mPaidListener.onPaidEvent(AdServer.paid(BANNER_VALUE_MICROS));
            }
        });
    }

    public void destroy() {
        mDestroyed = true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mAdSize == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension((int) (mAdSize.getWidth() * density), (int) (mAdSize.getHeight() * density));
    }
}
