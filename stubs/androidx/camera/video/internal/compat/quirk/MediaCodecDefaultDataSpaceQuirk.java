/* Stand-in for CameraX's quirk marker: the device's codec needs an explicit data space. */
package androidx.camera.video.internal.compat.quirk;

public final class MediaCodecDefaultDataSpaceQuirk {
}
