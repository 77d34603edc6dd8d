/*
 * Stand-in for AndroidX BiometricPrompt.PromptInfo and its Builder (AndroidX is not on Maven
 * Central): one class is both.
 */
package prompt;

public final class PromptInfoBuilder {
    public CharSequence title;
    public CharSequence subtitle;
    public CharSequence negativeButtonText;
    // 0 means not set.
    public int allowedAuthenticators;

    public PromptInfoBuilder build() {
        return this;
    }
}
