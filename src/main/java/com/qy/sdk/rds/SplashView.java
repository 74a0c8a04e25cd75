/*
 * Splash-screen view that binds the base class to the plugin class com.qy.sdk_rx.Ads.SplashView.
 * Its overrides only delegate to the base, and setIntent adds one more reflective call.
 */
package com.qy.sdk.rds;

import android.app.Activity;
import android.content.Intent;

import com.qy.sdk.Interfaces.RDInterface;
import com.qy.sdk.Interfaces.ViewInterface;

import java.lang.reflect.Method;

public class SplashView extends ViewInterface {
    public SplashView() {
        // Each construction loads its own plugin instance into this view's loader.
        super.init("com.qy.sdk_rx.Ads.SplashView");
    }
    @Override
    public void setInterface(Activity activity, RDInterface rdInterface) {
        super.setInterface(activity,rdInterface);
    }
    @Override
    public void load() {
        super.load();
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Passes the intent to the plugin's startActivity(Intent). Failures are only printed, and
     * unlike show, no callback is notified.
     */
    public void setIntent(Intent intent) {
        try {
            Method method=loader.getClass().getMethod("startActivity", Intent.class);
            method.invoke(loader,intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    @Override
    public boolean isReady() {
        return super.isReady();
    }

}
