/* Stand-in for CameraX's quirk marker: flushing a surface codec crashes the media server; stop it instead. */
package androidx.camera.video.internal.compat.quirk;

public final class StopCodecAfterSurfaceRemovalCrashMediaServerQuirk {
}
