// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here).
package com.google.android.gms.ads;

public class ResponseInfo {
    private final String mResponseId;
    private final String mMediationAdapterClassName;

    public ResponseInfo(String responseId, String mediationAdapterClassName) {
        mResponseId = responseId;
        mMediationAdapterClassName = mediationAdapterClassName;
    }

    public String getResponseId() {
        return mResponseId;
    }

    public String getMediationAdapterClassName() {
        return mMediationAdapterClassName;
    }
}
