/*
 * Stand-in for the AndroidX LiveData Observer (shipped only as an AAR).
 */
package androidx.lifecycle;

public interface Observer {
    void onChanged(Object value);
}
