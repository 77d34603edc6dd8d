/*
 * Stand-in for AndroidX BiometricPrompt (AndroidX is not on Maven Central): runs the framework's
 * BiometricPrompt.
 */
package androidx.fragment.app;

import android.app.Activity;
import android.hardware.biometrics.BiometricPrompt;
import android.os.CancellationSignal;

import biometric.CryptoWrapper;

import java.util.concurrent.Executor;

import prompt.PromptInfoBuilder;

import T.q_2;

public final class H_2 {
    private final Activity activity;
    private final Executor executor;
    private final q_2 callback;

    public H_2(Activity activity, Executor executor, q_2 callback) {
        this.activity = activity;
        this.executor = executor;
        this.callback = callback;
    }

    // Shows the prompt; its outcome reaches callback on executor. The negative button counts as error 13.
    public void a(PromptInfoBuilder info, CryptoWrapper crypto) {
        BiometricPrompt.Builder builder = new BiometricPrompt.Builder(activity).setTitle(info.title);
        if (info.subtitle != null) builder.setSubtitle(info.subtitle);
        if (info.negativeButtonText != null) {
            builder.setNegativeButton(info.negativeButtonText, executor, (dialog, which) -> callback.X(13, info.negativeButtonText));
        }
        if (info.allowedAuthenticators != 0) builder.setAllowedAuthenticators(info.allowedAuthenticators);
        BiometricPrompt.AuthenticationCallback forward = new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int code, CharSequence message) {
                callback.X(code, message);
            }

            @Override
            public void onAuthenticationFailed() {
                callback.Y();
            }

            // The framework hands back the crypto object it was given.
            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                callback.Z(new r.p_2(crypto));
            }
        };
        if (crypto == null) {
            builder.build().authenticate(new CancellationSignal(), executor, forward);
        } else {
            builder.build().authenticate(new BiometricPrompt.CryptoObject(crypto.cipher), new CancellationSignal(), executor, forward);
        }
    }
}
