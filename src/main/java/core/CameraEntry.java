/* A camera known to the app: its id and its camera-state LiveData (null when it has none). */
package core;

import androidx.lifecycle.A_2;

public interface CameraEntry {
    String getCameraId();

    A_2 getStateData();
}
