package camerainternal;

import listenable.FutureResult;

/** A camera device held by the registry. */
public interface CameraHandle {
    FutureResult release();
}
