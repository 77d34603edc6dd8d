/*
 * The cameras by id, and the state of their release while the registry deinits.
 */
package camerainternal;

import completion.ResultCompleter;
import listenable.FutureResult;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class CameraRegistry {
    public final Object lock = new Object();
    public final Map<String, CameraHandle> cameras = new LinkedHashMap<>();
    public final Set<CameraHandle> releasingCameras = new HashSet<>();
    public FutureResult deinitFuture;
    public ResultCompleter deinitCompleter;
}
