/*
 * Options being built.
 */
package camerainternal;

import java.util.HashMap;
import java.util.Map;

public class MutableOptions {
    public final Map<ConfigOption, Object> values = new HashMap<>();

    public void insertOption(ConfigOption option, OptionPriority priority, Object value) {
        values.put(option, value); // ALWAYS_OVERRIDE, the only priority, replaces any value
    }
}
