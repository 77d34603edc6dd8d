/*
 * Stand-in for AndroidX BiometricPrompt (AndroidX is not on Maven Central): runs the framework's
 * BiometricPrompt.
 */
package androidx.biometric;

import android.app.Activity;
import android.os.CancellationSignal;

import biometric.CryptoWrapper;

import java.util.concurrent.Executor;

import prompt.PromptInfoBuilder;

public final class BiometricPrompt {
    private final Activity activity;
    private final Executor executor;
    private final AuthenticationCallback callback;

    public BiometricPrompt(Activity activity, Executor executor, AuthenticationCallback callback) {
        this.activity = activity;
        this.executor = executor;
        this.callback = callback;
    }

    // Shows the prompt; its outcome reaches callback on executor. The negative button counts as error 13.
    public void authenticate(PromptInfoBuilder info, CryptoWrapper crypto) {
        android.hardware.biometrics.BiometricPrompt.Builder builder =
                new android.hardware.biometrics.BiometricPrompt.Builder(activity).setTitle(info.title);
        if (info.subtitle != null) builder.setSubtitle(info.subtitle);
        if (info.negativeButtonText != null) {
            builder.setNegativeButton(info.negativeButtonText, executor,
                    (dialog, which) -> callback.onAuthenticationError(13, info.negativeButtonText));
        }
        if (info.allowedAuthenticators != 0) builder.setAllowedAuthenticators(info.allowedAuthenticators);
        android.hardware.biometrics.BiometricPrompt.AuthenticationCallback forward =
                new android.hardware.biometrics.BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int code, CharSequence message) {
                callback.onAuthenticationError(code, message);
            }

            @Override
            public void onAuthenticationFailed() {
                callback.onAuthenticationFailed();
            }

            // The framework hands back the crypto object it was given.
            @Override
            public void onAuthenticationSucceeded(android.hardware.biometrics.BiometricPrompt.AuthenticationResult result) {
                callback.onAuthenticationSucceeded(new AuthenticationResult(crypto));
            }
        };
        if (crypto == null) {
            builder.build().authenticate(new CancellationSignal(), executor, forward);
        } else {
            builder.build().authenticate(new android.hardware.biometrics.BiometricPrompt.CryptoObject(crypto.cipher),
                    new CancellationSignal(), executor, forward);
        }
    }

    public abstract static class AuthenticationCallback {
        // The prompt ended with an error code (e.g. 5 canceled, 7 lockout, 9 permanent lockout, 10 user canceled, 13 negative button).
        public void onAuthenticationError(int code, CharSequence message) {
        }

        // One attempt was not recognised; the prompt stays open.
        public void onAuthenticationFailed() {
        }

        public void onAuthenticationSucceeded(AuthenticationResult result) {
        }
    }

    public static final class AuthenticationResult {
        // The crypto object the prompt was started with, or null.
        public final CryptoWrapper cryptoObject;

        public AuthenticationResult(CryptoWrapper cryptoObject) {
            this.cryptoObject = cryptoObject;
        }
    }
}
