/*
 * Stand-in for Dart's end of one call: records the answer the app gave.
 */
package messaging;

import channel.CallResult;
import support.Reply;

public class Recorded implements CallResult, Reply {
    /** "success", "error", "notImplemented" or "reply"; null while unanswered. */
    public volatile String outcome;
    public volatile Object value;
    public String errorCode;
    public String errorMessage;

    @Override
    public void success(Object result) {
        value = result;
        outcome = "success";
    }

    @Override
    public void error(String code, String message, Object details) {
        errorCode = code;
        errorMessage = message;
        value = details;
        outcome = "error";
    }

    @Override
    public void notImplemented() {
        outcome = "notImplemented";
    }

    @Override
    public void reply(Object reply) {
        value = reply;
        outcome = "reply";
    }

    @Override
    public String toString() {
        return outcome + (errorCode != null ? " " + errorCode + ": " + errorMessage : "") + " " + value;
    }
}
