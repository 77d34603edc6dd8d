/*
 * A camera device held by the registry.
 */
package camerainternal;

import listenable.FutureResult;

public interface CameraHandle {
    FutureResult release();
}
