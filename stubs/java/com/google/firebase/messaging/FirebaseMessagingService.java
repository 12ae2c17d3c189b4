/* Stand-in for Firebase Messaging's FirebaseMessagingService: a plain Service whose subclass gets
 * each push message through onMessageReceived. No push transport is rebuilt here: a message is
 * handed to onMessageReceived by whoever holds the service (a test, or the app's run). */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
