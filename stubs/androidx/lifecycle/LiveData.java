/*
 * Stand-in for AndroidX LiveData (shipped only as an AAR): its observers; removeObserver removes one.
 */
package androidx.lifecycle;

import java.util.ArrayList;

public class LiveData {
    public final ArrayList<Observer> observers = new ArrayList<>();

    public void removeObserver(Observer observer) {
        observers.remove(observer);
    }
}
