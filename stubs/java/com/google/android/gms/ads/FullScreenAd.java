// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here).
// What its interstitial and rewarded formats share: the response, the callbacks and the show.
package com.google.android.gms.ads;

import android.app.Activity;

public abstract class FullScreenAd {
    private final ResponseInfo mResponseInfo;
    private final long mValueMicros;
    private FullScreenContentCallback mCallback;
    private OnPaidEventListener mPaidListener;

    protected FullScreenAd(ResponseInfo responseInfo, long valueMicros) {
        mResponseInfo = responseInfo;
        mValueMicros = valueMicros;
    }

    public ResponseInfo getResponseInfo() {
        return mResponseInfo;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        mCallback = callback;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        mPaidListener = listener;
    }

    /** Shows, pays, rewards (when reward is given) and is dismissed; an activity that is gone fails. */
    protected void present(Activity activity, Runnable reward) {
        AdServer.post(() -> {
            if (activity.isFinishing() || activity.isDestroyed()) {
                mCallback.onAdFailedToShowFullScreenContent(new AdError(1, "The activity is finishing or destroyed"));
                return;
            }
            mCallback.onAdShowedFullScreenContent();
            if (mPaidListener != null) {
                mPaidListener.onPaidEvent(AdServer.paid(mValueMicros));
            }
            if (reward != null) {
                reward.run();
            }
            mCallback.onAdDismissedFullScreenContent();
        });
    }
}
