/*
 * Stand-in for AndroidX fragment's special-effects Operation: done once its last pending effect
 * completes.
 */
package androidx.fragment.app;

import java.util.HashSet;
import java.util.Set;

public class SpecialEffectsController {
    public static class Operation {
        public final Set<DefaultSpecialEffectsController.AnimationEffect> effects = new HashSet<>();
        public boolean complete;

        /** Marks effect done; the operation completes when no effect is left. */
        public void completeEffect(DefaultSpecialEffectsController.AnimationEffect effect) {
            if (effects.remove(effect) && effects.isEmpty()) {
                complete = true;
            }
        }
    }
}
