// Stand-in for Google Play services tasks (needs the Play services app, which Robolectric lacks):
// only the members this app and the other Play services stand-ins call.
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
