/*
 * How an inserted option treats a value already set: ALWAYS_OVERRIDE replaces it.
 */
package camerainternal;

public enum OptionPriority {
    ALWAYS_OVERRIDE
}
