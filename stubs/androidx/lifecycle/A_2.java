// Stand-in for AndroidX LiveData (shipped only as an AAR): observers and the current value; j removes an observer.
package androidx.lifecycle;

import java.util.ArrayList;

public class A_2 {
    public final ArrayList<B_2> observers = new ArrayList<>();
    public Object value;

    public void setValue(Object value) {
        this.value = value;
        for (B_2 observer : new ArrayList<>(observers)) {
            observer.onChanged(value);
        }
    }

    public void j(B_2 observer) {
        observers.remove(observer);
    }
}
