/*
 * Stand-in for AndroidX fragment's animation effect: one pending effect of an operation.
 */
package androidx.fragment.app;

public class f_2 {
    public final AnimationInfo c;

    public f_2(d0_2 operation) {
        this.c = new AnimationInfo(operation);
        operation.effects.add(this);
    }
}
