package com.brabebex.sodexo;

import android.content.Context;

import com.brabebex.sodexo.core.dagger.DaggerNetComponent;
import com.brabebex.sodexo.core.dagger.NetComponent;
import com.brabebex.sodexo.core.dagger.NetModule;
import com.garvaren.wiapush.core.application.WiaPushApplication;
import com.brabebex.sodexo.plusapplication.data.User;

/**
 * The app's Application (manifest). It extends the push SDK's WiaPushApplication, the one
 * Application the SDK offers, so the SDK's activity tracker runs in this process too; on top it
 * builds the Dagger component that hands the card API and the user state to the screens and
 * presenters.
 */
public class SodexoApplication extends WiaPushApplication {

    private static SodexoApplication instance;
    private NetComponent netComponent;
    /** The Plus user that registration signs in (the Plus session keeps it too). */
    public User user;

    public static SodexoApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        netComponent = DaggerNetComponent.builder()
                .netModule(new NetModule(getString(R.string.card_api_url)))
                .build();
    }

    public NetComponent getNetComponent() {
        return netComponent;
    }
}
