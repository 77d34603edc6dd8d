/*
 * Stand-in for the AndroidX LiveData Observer (shipped only as an AAR).
 */
package androidx.lifecycle;

public interface B_2 {
    void onChanged(Object value);
}
