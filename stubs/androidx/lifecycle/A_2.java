/*
 * Stand-in for AndroidX LiveData (shipped only as an AAR): its observers; j removes one.
 */
package androidx.lifecycle;

import java.util.ArrayList;

public class A_2 {
    public final ArrayList<B_2> observers = new ArrayList<>();

    public void j(B_2 observer) {
        observers.remove(observer);
    }
}
