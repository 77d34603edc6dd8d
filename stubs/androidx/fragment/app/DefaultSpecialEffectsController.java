/*
 * Stand-in for AndroidX fragment's animation effect: one pending effect of an operation.
 */
package androidx.fragment.app;

public class DefaultSpecialEffectsController {
    public static class AnimationEffect {
        public final AnimationInfo animationInfo;

        public AnimationEffect(SpecialEffectsController.Operation operation) {
            this.animationInfo = new AnimationInfo(operation);
            operation.effects.add(this);
        }
    }
}
