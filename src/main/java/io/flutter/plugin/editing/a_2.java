/*
 * API 30 key-authentication calls for MainActivity.createAppKey.
 */
package io.flutter.plugin.editing;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

public final class a_2 {
    // Every use of the key needs a strong biometric.
    public static void l(KeyGenParameterSpec.Builder builder) {
        builder.setUserAuthenticationParameters(0, KeyProperties.AUTH_BIOMETRIC_STRONG);
    }

    // The key works for 30 s after the device credential was confirmed.
    public static void p(KeyGenParameterSpec.Builder builder) {
        builder.setUserAuthenticationParameters(30, KeyProperties.AUTH_DEVICE_CREDENTIAL);
    }
}
