/*
 * Stand-in for AndroidX fragment's AnimationInfo: names the operation an animation effect belongs
 * to.
 */
package androidx.fragment.app;

public class AnimationInfo {
    public final SpecialEffectsController.Operation operation;

    public AnimationInfo(SpecialEffectsController.Operation operation) {
        this.operation = operation;
    }
}
