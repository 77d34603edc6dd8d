/*
 * Stand-in for AndroidX fragment's special-effects Operation: done once its last pending effect
 * completes.
 */
package androidx.fragment.app;

import java.util.HashSet;
import java.util.Set;

public class d0_2 {
    public final Set<f_2> effects = new HashSet<>();
    public boolean complete;

    /** Marks effect done; the operation completes when no effect is left. */
    public void c(f_2 effect) {
        if (effects.remove(effect) && effects.isEmpty()) {
            complete = true;
        }
    }
}
