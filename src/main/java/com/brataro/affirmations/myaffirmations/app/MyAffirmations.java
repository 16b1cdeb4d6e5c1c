package com.brataro.affirmations.myaffirmations.app;

import android.app.Application;
import android.content.Context;

public class MyAffirmations extends Application {
    private static MyAffirmations instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static MyAffirmations getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }
}
