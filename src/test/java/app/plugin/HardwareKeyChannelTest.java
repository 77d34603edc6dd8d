/*
 * Tests the hardware_key channel as the activity registers it: screen protection, screenshot
 * notices, biometric availability, seal, open, destroy and the prompt outcomes.
 */
package app.plugin;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.database.ContentObserver;
import android.hardware.biometrics.BiometricManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.*;
import encrypted.yoyu.finance.MainActivity;
import java.security.Security;
import java.time.Duration;
import java.util.Collection;
import java.util.Map;
import keystore.AndroidKeyStoreProvider;
import messaging.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HardwareKeyChannelTest {
    /**
     * The payload that is sealed and must come back unchanged from open.
     */
    private static final String BYTES = Base64.encodeToString("ledger".getBytes(), Base64.NO_WRAP);
    private static final Map<String, Object> SEAL = Map.of("bytes", BYTES);
    private static final Uri IMAGES = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private BinaryMessenger dart;
    private SurfaceView surface;

    /** No biometrics enrolled (11), a device credential set. */
    @Implements(BiometricManager.class)
    public static class CredentialOnly {
        /**
         * Any authenticator mask other than 15 gets 0, so only the check with 15 sees the
         * no-enrolled result.
         */
        @Implementation
        protected int canAuthenticate(int authenticators) {
            return authenticators == 15 ? 11 : 0;
        }
    }

    @Before
    public void setUp() {
        // The keystore provider is installed and any leftover key deleted before the activity is
        // built, so each test starts without a key.
        AndroidKeyStoreProvider.install();
        MainActivity.Companion.deleteAppKey();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // The messenger records Dart calls; each call returns a Recorded that holds the outcome
        // and the value.
        dart = activity.flutterEngine.getDartExecutor().getBinaryMessenger();
        // The surface-level path needs this view; one test detaches it to force the window-level
        // path.
        surface = MainActivity.Companion.findFlutterSurfaceView(activity.getWindow().getDecorView());
    }

    private Recorded call(String method, Object args) throws Exception {
        return dart.callFromDart("yoyu/hardware_key", method, args);
    }

    private Recorded open(String packed) throws Exception {
        return call("open", Map.of("packed", packed));
    }

    /**
     * A null outcome before the prompt finishes shows the call waits for the prompt; idling the
     * main looper then delivers the answer.
     */
    private Object succeed(Recorded r) {
        assertNull(r.outcome);
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        shadowOf(getMainLooper()).idle();
        return r.value;
    }

    /**
     * A successful seal reports "ok", 0 attempts and the packed string that open takes.
     */
    private String seal() throws Exception {
        Map<?, ?> sealed = (Map<?, ?>) succeed(call("seal", SEAL));
        assertEquals("ok", sealed.get("status"));
        assertEquals(0, sealed.get("attempts"));
        return (String) sealed.get("packed");
    }

    private Map<String, Object> status(String s) {
        return MainActivity.buildStatusMap(s);
    }

    /**
     * 128 means protection set on the surface, FLAG_SECURE means protection on the window, and 0
     * means neither.
     */
    private int secureFlags() {
        return ((int) ReflectionHelpers.getField(surface, "mSurfaceFlags") & 128) | activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE;
    }

    private Collection<ContentObserver> observers() {
        return shadowOf(activity.getContentResolver()).getContentObservers(IMAGES);
    }

    private ShadowBiometricManager biometrics() {
        return Shadow.extract(activity.getSystemService(BiometricManager.class));
    }

    private long screenshots() {
        // Counts the "screenshot" messages sent to Dart on the channel.
        return dart.sentToDart.stream().filter(c -> c[0].equals("yoyu/hardware_key") && c[1].equals("screenshot")).count();
    }

    @Test
    public void secureOnSurfaceUsesOneThrottledCaptureCallback() throws Exception {
        assertEquals("success null", call("secure", Map.of("on", true)).toString());
        assertEquals(128, secureFlags());
        ScreenshotCallback watcher = activity.getScreenCaptureCallback();
        assertNotNull(watcher);
        // When the surface is used, no content observer is registered.
        assertNull(activity.getContentObserver());
        call("secure", Map.of("on", true));
        assertSame(watcher, activity.getScreenCaptureCallback());

        // Two captures at the same instant give one notice; 1.5 seconds later a third capture
        // gives a second notice.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        watcher.onScreenCaptured();
        watcher.onScreenCaptured();
        assertEquals(1, screenshots());
        ShadowSystemClock.advanceBy(Duration.ofMillis(1500));
        watcher.onScreenCaptured();
        assertEquals(2, screenshots());

        // Empty arguments turn protection off.
        call("secure", Map.of());
        assertEquals(0, secureFlags());
        assertNull(activity.getScreenCaptureCallback());
    }

    @Test
    public void secureWithoutSurfaceFlagsWindowAndWatchesMediaStore() throws Exception {
        ((ViewGroup) surface.getParent()).removeView(surface);
        call("secure", Map.of("on", true));
        assertEquals(WindowManager.LayoutParams.FLAG_SECURE, secureFlags());
        assertTrue(observers().contains(activity.getContentObserver()));

        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        // Two image inserts at the same instant are reported to Dart once.
        activity.getContentResolver().notifyChange(Uri.withAppendedPath(IMAGES, "7"), null);
        activity.getContentResolver().notifyChange(Uri.withAppendedPath(IMAGES, "8"), null);
        shadowOf(getMainLooper()).idle();
        assertEquals(1, screenshots());

        call("secure", Map.of("on", false));
        assertEquals(0, secureFlags());
        assertTrue(observers().isEmpty());
        // Destroying the activity with protection on still unregisters the observer.
        call("secure", Map.of("on", true));
        controller.destroy();
        assertTrue(observers().isEmpty());
    }

    @Test
    public void availableFollowsStrongBiometrics() throws Exception {
        assertEquals(true, call("available", null).value);
        biometrics().setCanAuthenticate(false);
        assertEquals(false, call("available", null).value);
    }

    @Test
    public void sealOpensAfterPromptAndDestroyMakesNewKey() throws Exception {
        String packed = seal();
        // Opening after the prompt returns "ok", the original bytes and 0 attempts.
        assertEquals(Map.of("status", "ok", "bytes", BYTES, "attempts", 0), succeed(open(packed)));

        // Destroy removes the key; the old packed blob then opens as "unavailable" and a new key
        // exists afterwards.
        assertEquals("success null", call("destroy", null).toString());
        assertNull(MainActivity.Companion.getAppKey());
        assertEquals(status("unavailable"), succeed(open(packed)));
        assertNotNull(MainActivity.Companion.getAppKey());
    }

    @Test
    public void failureAnswers() throws Exception {
        // Empty bytes, a missing packed value, malformed JSON and JSON holding only an iv all
        // answer "unavailable" at once, without a prompt.
        assertEquals(status("unavailable"), call("seal", Map.of("bytes", "")).value);
        assertEquals(status("unavailable"), call("open", Map.of()).value);
        assertEquals(status("unavailable"), open("{").value);
        assertEquals(status("unavailable"), open("{\"iv\":\"AAAA\"}").value);

        String packed = seal();
        // A new biometric enrollment makes the old blob answer "invalidated"; a fresh seal
        // afterwards still succeeds.
        AndroidKeyStoreProvider.enrollBiometric();
        assertEquals(status("invalidated"), open(packed).value);
        packed = seal();

        // With authenticator type 7, open answers "blocked" without a prompt.
        biometrics().setAuthenticatorType(7);
        assertEquals(status("blocked"), open(packed).value);

        // Without the keystore provider, seal answers "unavailable".
        Security.removeProvider("AndroidKeyStore");
        assertEquals(status("unavailable"), call("seal", SEAL).value);
    }

    @Test
    public void promptErrorsMapToStatusAndAttempts() throws Exception {
        // Each row gives the failed tries before the error, the error code and the expected
        // status, and the answer's attempts equals the number of failed tries. Code 7 gives
        // "blocked" with no failures but "cooldown" after 2; code 9 gives "blocked" with none but
        // "lockout" after 1.
        Object[][] cases = {{0, 5, "cancel"}, {0, 10, "cancel"}, {0, 13, "cancel"}, {0, 7, "blocked"},
                {2, 7, "cooldown"}, {0, 9, "blocked"}, {1, 9, "lockout"}, {1, 1, "failed"}};
        for (Object[] c : cases) {
            Recorded r = call("seal", SEAL);
            for (int i = 0; i < (int) c[0]; i++) ShadowBiometricPrompt.failCurrentSessionOnce();
            ShadowBiometricPrompt.authenticateCurrentSessionWithError((int) c[1], "x");
            shadowOf(getMainLooper()).idle();
            assertEquals("code " + c[1], Map.of("status", c[2], "attempts", c[0]), r.value);
        }
    }

    @Test
    public void onlyFirstPromptOutcomeIsAnswered() {
        Recorded answer = new Recorded();
        // The callback is built directly with fresh counters so that outcomes can be fired in any
        // order.
        BiometricAuthCallback callback = new BiometricAuthCallback(new kotlin.jvm.internal.Ref.IntRef(), new kotlin.jvm.internal.Ref.BooleanRef(), answer, x -> Map.of("status", "ok"), activity);
        callback.onAuthenticationError(5, "canceled");
        callback.onAuthenticationFailed();
        callback.onAuthenticationSucceeded(new androidx.biometric.BiometricPrompt.AuthenticationResult(null));
        callback.onAuthenticationError(7, "lockout");
        // Only the first outcome, error 5 mapped to "cancel" with 0 attempts, is answered; the
        // later failure, success and error are ignored.
        assertEquals(Map.of("status", "cancel", "attempts", 0), answer.value);
    }

    @Test
    @Config(shadows = CredentialOnly.class)
    public void credentialBoundKeySealsAndOpens() throws Exception {
        assertEquals(true, call("available", null).value);
        Recorded sealing = call("seal", SEAL);
        // With only a device credential available, the prompt allows 32768 and the key is bound to
        // user authentication.
        assertEquals(32768, ShadowBiometricPrompt.getCurrentPrompt().getAllowedAuthenticators());
        assertTrue(MainActivity.Companion.isUserAuthBound(MainActivity.Companion.getAppKey()));
        String packed = (String) ((Map<?, ?>) succeed(sealing)).get("packed");
        assertEquals(Map.of("status", "ok", "bytes", BYTES, "attempts", 0), succeed(open(packed)));
    }
}
