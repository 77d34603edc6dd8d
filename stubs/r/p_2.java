/*
 * Stand-in for AndroidX BiometricPrompt.AuthenticationResult (AndroidX is not on Maven Central).
 */
package r;

import biometric.CryptoWrapper;

public final class p_2 {
    // The crypto object the prompt was started with, or null.
    public final CryptoWrapper cryptoObject;

    public p_2(CryptoWrapper cryptoObject) {
        this.cryptoObject = cryptoObject;
    }
}
