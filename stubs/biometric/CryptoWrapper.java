/*
 * Stand-in for AndroidX BiometricPrompt.CryptoObject (AndroidX is not on Maven Central): the cipher
 * a prompt unlocks.
 */
package biometric;

import javax.crypto.Cipher;

public final class CryptoWrapper {
    public final Cipher cipher;

    public CryptoWrapper(Cipher cipher) {
        this.cipher = cipher;
    }
}
