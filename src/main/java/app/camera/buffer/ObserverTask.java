/*
 * Kind 0 tells the observer of a map entry (its key) the new state; any other kind removes an
 * observer from a BufferProviderImpl.
 */
package app.camera.buffer;

import camera.StateObserver;

import java.util.Map;

public final class ObserverTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public ObserverTask(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                ((StateObserver) ((Map.Entry) first).getKey()).onNewData(second);
                return;
            default:
                ((BufferProviderImpl) first).observers.remove(second);
                return;
        }
    }
}
