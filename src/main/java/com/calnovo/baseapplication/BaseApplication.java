package com.calnovo.baseapplication;

import com.calnovo.baseapplication.di.DaggerAppComponent;
import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication;
import timber.log.Timber;

/** Java, since it names the component that kapt generates. */
public class BaseApplication extends DaggerApplication {

    @Override
    public void onCreate() {
        // DaggerApplication injects the application here.
        super.onCreate();
        // One log tree, however often the app starts (as in tests).
        if (Timber.treeCount() == 0) {
            Timber.plant(new Timber.DebugTree());
        }
    }

    @Override
    protected AndroidInjector<? extends DaggerApplication> applicationInjector() {
        // The factory receives this application, which AppModule binds as both Context and
        // Application.
        return DaggerAppComponent.factory().create(this);
    }
}
