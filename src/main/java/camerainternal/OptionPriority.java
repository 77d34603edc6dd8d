package camerainternal;

/** How an inserted option treats a value already set: ALWAYS_OVERRIDE replaces it. */
public enum OptionPriority {
    ALWAYS_OVERRIDE
}
