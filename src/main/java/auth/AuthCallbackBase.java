package auth;

import checks.Checks;

public abstract class AuthCallbackBase extends Checks {
}
