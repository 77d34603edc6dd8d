/*
 * Whether a set of allowed authenticators includes the device credential (PIN, pattern or
 * password).
 */
package credentials;

public final class DeviceCredentialCheck {
    public static boolean includesDeviceCredential(int authenticators) {
        return (authenticators & 32768) != 0;
    }
}
