/* A camera known to the app: its id and its camera-state LiveData (null when it has none). */
package core;

import androidx.lifecycle.LiveData;

public interface CameraEntry {
    String getCameraId();

    LiveData getStateData();
}
