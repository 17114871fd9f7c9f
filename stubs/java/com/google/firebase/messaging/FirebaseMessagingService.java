// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (the Firebase packages are not
// served by the registry here). Only the members the app overrides: a plain Service whose
// callbacks do nothing; a test or the start runner delivers a message by calling
// onMessageReceived/onNewToken on a created service.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    /** Called for each message delivered to the app. */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    /** Called when a new registration token is issued. */
    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
