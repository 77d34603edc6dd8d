/* Workarounds that this device needs, by quirk class; the code names no device, so it starts empty. */
package quirks;

import java.util.HashMap;
import java.util.Map;

public final class DeviceQuirks {
    public static final Map<Class<?>, Object> QUIRKS = new HashMap<>();

    private DeviceQuirks() {
    }
}
