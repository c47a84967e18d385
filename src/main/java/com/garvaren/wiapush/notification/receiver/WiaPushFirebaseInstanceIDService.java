/*
 * Reacts to a Firebase token refresh by comparing the new token with the one held in SdkStorage,
 * and re-registers the device only when they differ; a missing stored token counts as different.
 */
package com.garvaren.wiapush.notification.receiver;

import app.core.Logger;
import app.metadata.SdkStorage;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.garvaren.wiapush.core.model.Device;

public class WiaPushFirebaseInstanceIDService extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {


        String storedToken = SdkStorage.getPushToken(getApplicationContext());

        String refreshedToken = FirebaseInstanceId.getInstance().getToken();



        // The comparison avoids a repeat registration when Firebase reports a refresh with an
        // unchanged token.
        if (!refreshedToken.equals(storedToken)) {
            Logger.logWithLevel(Logger.levelOff,"Not Equal Refreshed token: " + refreshedToken);
            Device.register(getApplicationContext(), null);
        }
        else {
            Logger.logWithLevel(Logger.levelOff,"Equal Refreshed token: " + refreshedToken);
        }



    }
}
