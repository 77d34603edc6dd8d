/*
 * Turns the outcome of an authentication attempt into one status map and passes it to
 * callback.success. onAuthenticationFailed increments attempts.element, onAuthenticationError maps
 * an error code plus that count to a status string, and onAuthenticationSucceeded runs resultMapper
 * on a successful result. All three result paths check and then set completion.element before
 * delivering. So only the first outcome reaches the callback, and any later error or success is
 * dropped.
 */
package app.plugin;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

import android.security.keystore.KeyPermanentlyInvalidatedException;

import androidx.biometric.BiometricPrompt;

import encrypted.yoyu.finance.MainActivity;

import java.util.Map;

import reply.SuccessCallback;

public final class BiometricAuthCallback extends BiometricPrompt.AuthenticationCallback {
    public final Ref.IntRef attempts;
    public final Ref.BooleanRef completion;
    public final SuccessCallback callback;
    public final Function1<Object, Object> resultMapper;

    public BiometricAuthCallback(Ref.IntRef attemptCounter, Ref.BooleanRef completionState, SuccessCallback successCallback, Function1<Object, Object> authResultMapper, MainActivity mainActivity) {
        this.attempts = attemptCounter;
        this.completion = completionState;
        this.callback = successCallback;
        this.resultMapper = authResultMapper;
    }

    @Override
    public final void onAuthenticationError(int errorCode, CharSequence message) {
        // Codes 5, 10 and 13 give "cancel". Code 7 gives "cooldown" and code 9 gives "lockout"
        // once attempts.element is non-zero; otherwise both give "blocked". Any other code keeps
        // "failed". For example, code 7 with attempts.element of 2 yields status "cooldown" with
        // attempts 2.
        String status = "failed";
        if (errorCode == 5) {
            status = "cancel";
        } else if (errorCode != 7) {
            if (errorCode != 13) {
                if (errorCode == 9) {
                    status = this.attempts.element != 0 ? "lockout" : "blocked";
                } else if (errorCode == 10) {
                    status = "cancel";
                }
            } else {
                status = "cancel";
            }
        } else {
            status = this.attempts.element != 0 ? "cooldown" : "blocked";
        }
        Map map = MapsKt.mapOf(new Pair("status", status), new Pair("attempts", Integer.valueOf(this.attempts.element)));
        Ref.BooleanRef completionState = this.completion;
        // This is the once-only guard; completion is passed in, so the same flag also stops
        // onAuthenticationSucceeded from reporting after an error has been sent here.
        if (completionState.element) {
            return;
        }
        completionState.element = true;
        this.callback.success(map);
    }

    @Override
    public final void onAuthenticationFailed() {
        this.attempts.element++;
    }

    @Override
    public final void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult authResult) {
        SuccessCallback successCallback = this.callback;
        Ref.BooleanRef completionState = this.completion;
        try {
            Map<String, Object> map = (Map) this.resultMapper.invoke(authResult);
            if (completionState.element) {
                return;
            }
            completionState.element = true;
            successCallback.success(map);
        } catch (Exception exception) {
            // The mapper can throw the checked key exception without declaring it.
            if (exception instanceof KeyPermanentlyInvalidatedException) {
                Map statusMap = MainActivity.buildStatusMap("invalidated");
                if (completionState.element) {
                    return;
                }
                completionState.element = true;
                successCallback.success(statusMap);
            } else {
                // Any other exception becomes "unavailable", and it goes through the same
                // once-only guard.
                Map statusMap = MainActivity.buildStatusMap("unavailable");
                if (completionState.element) {
                    return;
                }
                completionState.element = true;
                successCallback.success(statusMap);
            }
        }
    }
}
