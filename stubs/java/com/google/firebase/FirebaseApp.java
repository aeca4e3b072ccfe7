// Stand-in for Firebase (a Google service that cannot be reached here).
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp sDefault;
    private final Context mApplicationContext;

    private FirebaseApp(Context applicationContext) {
        mApplicationContext = applicationContext;
    }

    /** The default app, on the application context of the latest caller. */
    public static FirebaseApp initializeApp(Context context) {
        sDefault = new FirebaseApp(context.getApplicationContext());
        return sDefault;
    }

    public static FirebaseApp getInstance() {
        return sDefault;
    }

    public Context getApplicationContext() {
        return mApplicationContext;
    }
}
