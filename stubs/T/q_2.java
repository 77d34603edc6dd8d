/*
 * Stand-in for AndroidX BiometricPrompt.AuthenticationCallback (AndroidX is not on Maven Central).
 */
package T;

public abstract class q_2 {
    public q_2(int kind) {
    }

    // The prompt ended with an error code (e.g. 5 canceled, 7 lockout, 9 permanent lockout, 10 user canceled, 13 negative button).
    public void X(int code, CharSequence message) {
    }

    // One attempt was not recognised; the prompt stays open.
    public void Y() {
    }

    public void Z(r.p_2 result) {
    }
}
