// Stand-in for Google Play services wearable (needs the Play services app, which Robolectric
// lacks): only the members this app calls. Phone and watch run in this one process, and messages
// and data items reach the listener services of the manifest in-process (see DataLayer).
package com.google.android.gms.wearable;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * The wearable network of this process: the paired device is always connected, and the stored
 * data items are shared by both sides, as the synced data layer is. A message or changed item goes
 * to every listener service of the application whose intent filter matches its action and
 * wear://local/path, posted to the main thread. One layer per application: a new application
 * (each Robolectric test) starts with no items and no services.
 */
final class DataLayer {
    static final String PEER_NODE_ID = "paired";
    private static final String LOCAL_NODE_ID = "local";
    private static final String MESSAGE_RECEIVED = "com.google.android.gms.wearable.MESSAGE_RECEIVED";
    private static final String DATA_CHANGED = "com.google.android.gms.wearable.DATA_CHANGED";

    private static DataLayer current;

    private final Context app;
    private final Map<String, DataItem> items = new LinkedHashMap<>();
    private final Map<String, WearableListenerService> services = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private int requestId;

    private DataLayer(Context app) {
        this.app = app;
    }

    static synchronized DataLayer of(Context context) {
        Context app = context.getApplicationContext();
        if (current == null || current.app != app) current = new DataLayer(app);
        return current;
    }

    /** Delivers the message; returns its request id. */
    synchronized int sendMessage(String path, byte[] data) {
        MessageEvent event = new MessageEvent(path, data.clone());
        deliver(MESSAGE_RECEIVED, path, service -> service.onMessageReceived(event));
        return ++requestId;
    }

    /** Stores the item of the path; delivers it when its data differs from the stored one's. */
    synchronized DataItem put(PutDataRequest request) {
        DataItem item = new DataItem(uri(request.path), request.dataMap.copy());
        DataItem old = items.put(request.path, item);
        if (old == null || !old.dataMap.sameAs(item.dataMap)) {
            deliver(DATA_CHANGED, request.path, service -> service.onDataChanged(
                    new DataEventBuffer(Collections.singletonList(new DataEvent(item)))));
        }
        return item;
    }

    synchronized List<DataItem> items() {
        return new ArrayList<>(items.values());
    }

    private void deliver(String action, String path, Consumer<WearableListenerService> callback) {
        Intent intent = new Intent(action, uri(path)).setPackage(app.getPackageName());
        for (ResolveInfo info : app.getPackageManager().queryIntentServices(intent, 0)) {
            String name = info.serviceInfo.name;
            main.post(() -> callback.accept(service(name)));
        }
    }

    /** The running service of the class, created and started at its first delivery. */
    private WearableListenerService service(String name) {
        WearableListenerService service = services.get(name);
        if (service == null) {
            try {
                service = (WearableListenerService) Class.forName(name).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Can't create " + name, e);
            }
            service.attach(app);
            services.put(name, service);
            service.onCreate();
        }
        return service;
    }

    private static Uri uri(String path) {
        return new Uri.Builder().scheme("wear").authority(LOCAL_NODE_ID).path(path).build();
    }
}
