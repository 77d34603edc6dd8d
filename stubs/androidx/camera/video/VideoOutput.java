/*
 * Stand-in for CameraX's VideoOutput (a video use case's output, e.g. a recorder).
 */
package androidx.camera.video;

public interface VideoOutput {
}
