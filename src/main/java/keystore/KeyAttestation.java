/*
 * API 28: asks for a StrongBox-backed key.
 */
package keystore;

import android.security.keystore.KeyGenParameterSpec;

public final class KeyAttestation {
    public static void preferStrongBox(KeyGenParameterSpec.Builder builder) {
        builder.setIsStrongBoxBacked(true);
    }
}
