/* The clock that the encoder input's timestamps follow. */
package core;

public enum InputTimebase {
    UPTIME
}
