// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (com.google.firebase.messaging),
// which is not served here: a plain Service base; whoever delivers a push message calls
// onMessageReceived with it.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
