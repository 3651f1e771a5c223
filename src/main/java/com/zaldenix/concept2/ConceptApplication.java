package com.zaldenix.concept2;

import android.app.Application;

/**
 * The app's process-wide start: sets up the libraries that need it before any screen opens.
 */
public class ConceptApplication extends Application {

    private static ConceptApplication instance;

    public static ConceptApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
