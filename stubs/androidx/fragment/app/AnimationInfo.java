/*
 * Stand-in for AndroidX fragment's AnimationInfo: names the operation an animation effect belongs
 * to.
 */
package androidx.fragment.app;

public class AnimationInfo {
    public final d0_2 a_3;

    public AnimationInfo(d0_2 operation) {
        this.a_3 = operation;
    }
}
