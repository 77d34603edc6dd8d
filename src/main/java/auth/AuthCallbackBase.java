/*
 * Base of the authentication callbacks: gives them the precondition checks of checks.Checks.
 */
package auth;

import checks.Checks;

public abstract class AuthCallbackBase extends Checks {
}
