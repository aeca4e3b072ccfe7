// Stand-in for Google Play services (a Google service that cannot be reached here).
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
