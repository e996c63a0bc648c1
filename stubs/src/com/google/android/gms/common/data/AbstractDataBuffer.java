// Stand-in for Google Play services base (needs the Play services app, which Robolectric lacks):
// only the members this app and the other Play services stand-ins call.
package com.google.android.gms.common.data;

import java.util.Iterator;
import java.util.List;

/** Entries to read before release(); a released buffer can't be read. */
public abstract class AbstractDataBuffer<T> implements Iterable<T> {
    private final List<T> entries;
    private boolean released;

    protected AbstractDataBuffer(List<T> entries) {
        this.entries = entries;
    }

    @Override
    public Iterator<T> iterator() {
        if (released) throw new IllegalStateException("Buffer is released");
        return entries.iterator();
    }

    public void release() {
        released = true;
    }
}
