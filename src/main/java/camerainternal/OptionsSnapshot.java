/*
 * An unchangeable copy of options.
 */
package camerainternal;

import java.util.Map;

/**
 * Freezes a MutableOptions into an unmodifiable map copy, so later inserts into the builder do not
 * show through; Map.copyOf rejects null keys and values.
 */
public class OptionsSnapshot {
    public final Map<ConfigOption, Object> values;

    private OptionsSnapshot(Map<ConfigOption, Object> values) {
        this.values = values;
    }

    public static OptionsSnapshot copyOf(MutableOptions options) {
        return new OptionsSnapshot(Map.copyOf(options.values));
    }
}
