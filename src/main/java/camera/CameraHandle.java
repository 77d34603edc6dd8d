/* The camera's output range (dynamic range) that a surface request is made for; passed along only. */
package camera;

public interface CameraHandle {
}
