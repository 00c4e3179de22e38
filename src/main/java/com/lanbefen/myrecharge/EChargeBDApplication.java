package com.lanbefen.myrecharge;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

public class EChargeBDApplication extends Application {
    private static EChargeBDApplication instance;
    private static Tracker mTracker;

    // Filled by HomeActivity before it opens LastFiveTransactionResult and LastTraxResult
    public List<String> lastFiveTransaction = new ArrayList<>();
    public ArrayList<SV_Last15Transaction> lastTrxList = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public static synchronized Tracker tracker() {
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(instance).newTracker(Constants.GoogleAnalyticId);
        }
        return mTracker;
    }

    public boolean isNetworkAvailable() {
        return Constants.isNetworkAvailable(this);
    }
}
