/*
 * Stand-in for AndroidX BiometricManager (AndroidX is not on Maven Central): asks the framework's
 * BiometricManager.
 */
package biometric;

import android.content.Context;
import android.hardware.biometrics.BiometricManager;

public final class SecurityInfo {
    private final BiometricManager manager;

    private SecurityInfo(BiometricManager manager) {
        this.manager = manager;
    }

    public static SecurityInfo from(Context context) {
        return new SecurityInfo(context.getSystemService(BiometricManager.class));
    }

    // 0 when the authenticators (15 strong biometric, 32768 device credential) can be used; else an error such as 11 or 12.
    public int canAuthenticate(int authenticators) {
        return manager.canAuthenticate(authenticators);
    }
}
