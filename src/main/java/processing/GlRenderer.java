/* OpenGL renderer of a surface processor; init sets it up for the camera's dynamic range (GPU side). */
package processing;

import camera.CameraHandle;

public interface GlRenderer {
    void init(CameraHandle camera);
}
