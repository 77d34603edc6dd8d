/* Workarounds that this device needs, by quirk class, chosen from Build fields (brand/model). */
package quirks;

import android.os.Build;

import androidx.camera.video.internal.compat.quirk.MediaCodecDefaultDataSpaceQuirk;
import androidx.camera.video.internal.compat.quirk.StopCodecAfterSurfaceRemovalCrashMediaServerQuirk;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class DeviceQuirks {
    public static final Map<Class<?>, Object> QUIRKS = new HashMap<>();

    static {
        String device = (Build.BRAND + "/" + Build.MODEL).toLowerCase(Locale.US);
        if (List.of("google/pixel 4", "google/pixel 4 xl").contains(device)) {
            QUIRKS.put(MediaCodecDefaultDataSpaceQuirk.class, new MediaCodecDefaultDataSpaceQuirk());
        }
        if (List.of("motorola/moto e5 play").contains(device)) {
            QUIRKS.put(StopCodecAfterSurfaceRemovalCrashMediaServerQuirk.class, new StopCodecAfterSurfaceRemovalCrashMediaServerQuirk());
        }
    }

    private DeviceQuirks() {
    }
}
