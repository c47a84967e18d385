// Stand-in for Firebase Instance ID (a Google Play services device service; the served firebase-iid
// gets its token from Play services, which this host lacks). The device issues one token per app
// process here; only the members the app calls.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();
    private final String token = UUID.randomUUID().toString().replace("-", "");

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    public String getToken() {
        return token;
    }
}
