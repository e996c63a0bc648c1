// Stand-in for Google Play services wearable (needs the Play services app, which Robolectric
// lacks): only the members this app calls. Phone and watch run in this one process, and messages
// and data items reach the listener services of the manifest in-process (see DataLayer).
package com.google.android.gms.wearable;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Receives the messages and data items of the paths that its intent filters in the manifest name
 * (actions MESSAGE_RECEIVED and DATA_CHANGED, data of scheme wear with a path or path prefix).
 * Created at its first delivery and kept for the rest of the application, as a service bound for
 * the deliveries would be; the callbacks run on the main thread.
 */
public abstract class WearableListenerService extends Service {

    public void onMessageReceived(MessageEvent messageEvent) {}

    public void onDataChanged(DataEventBuffer dataEvents) {}

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    void attach(Context context) {
        attachBaseContext(context);
    }
}
