/*
 * Hosts the Flutter engine and wires three method channels: hardware key, push and share. It
 * routes launch and new intents to the push and share helpers. It also runs biometric prompts,
 * with or without a crypto object, and manages one AES-GCM key under a fixed AndroidKeyStore
 * alias: it creates it, looks it up, inspects it and deletes it. Shared state lives in the
 * PushHelper and SharedFileHelper objects, which configureFlutterEngine fills before the intents
 * are handled. It also holds a content observer and a screen-capture callback until destroy.
 */
package encrypted.yoyu.finance

import callbacks.ResultCallback

import results.SuccessCallback

import channels.ChannelSink

import util.CloseableUtils

import listeners.BiometricResultListener

import observers.DeviceContentObserver

import android.content.Intent
import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyInfo
import android.security.keystore.KeyProperties
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup

import androidx.biometric.BiometricPrompt

import biometric.CryptoWrapper
import biometric.SecurityInfo

import functions.AuthCallback
import functions.AuthResultMapper

import refs.AttemptCounter
import refs.CompletionState

import java.io.File

import java.security.KeyStore

import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.SecretKeyFactory

import app.camera.buffer.CameraCallbacks

import prompt.PromptInfoBuilder

import app.plugin.BiometricAuthCallback
import app.plugin.MethodCallChannelHandler
import app.plugin.PushHelper
import app.plugin.ScreenshotCallback
import app.plugin.SharedFileHelper

import embedding.FlutterActivityBase
import embedding.FlutterFragment

import messaging.BinaryMessenger

import engine.FlutterEngine

import credentials.DeviceCredentialCheck

import keystore.KeyAttestation

class MainActivity : FlutterActivityBase() {
    companion object {
        const val NONE = 0
        private const val KEY_ALIAS = "yoyu_app_key"
        @JvmStatic
        fun buildStatusMap(status: String): Map<String, Any> =
            mapOf("status" to status, "attempts" to NONE)

        fun findFlutterSurfaceView(view: View): SurfaceView? {
            if (view is SurfaceView && view::class.java.name.contains("Flutter")) {
                return view
            }
            if (view is ViewGroup) {
                for (i in 0 until view.childCount) {
                    val child = view.getChildAt(i)
                    // The first non-null result from a child is returned at once; a null result
                    // moves on to the next child, so the search is depth-first and stops at the
                    // first match.
                    return findFlutterSurfaceView(child) ?: continue
                }
            }
            return null
        }

        fun getAppKey(): SecretKey? {
            // A KeyStore must be loaded before use; the Android provider takes null as its load
            // parameter.
            val keyStore = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
            // The as? cast yields null both when the alias is missing and when its entry is not a
            // SecretKey.
            return keyStore.getKey(KEY_ALIAS, null) as? SecretKey
        }

        fun deleteAppKey() {
            val keyStore = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
            if (keyStore.containsAlias(KEY_ALIAS)) keyStore.deleteEntry(KEY_ALIAS)
        }

        // True when the key may only be unlocked with the device credential, not with biometrics.
        fun isUserAuthBound(key: SecretKey): Boolean {
            val factory = SecretKeyFactory.getInstance(key.algorithm, "AndroidKeyStore")
            val info = factory.getKeySpec(key, KeyInfo::class.java) as KeyInfo
            // From API 31 the bitmask is read. A key with only the credential bit yields true, and
            // one with both bits yields false. Older versions fall back to a positive validity
            // duration.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                val authType = info.userAuthenticationType
                (authType and KeyProperties.AUTH_DEVICE_CREDENTIAL) != 0 &&
                    (authType and KeyProperties.AUTH_BIOMETRIC_STRONG) == 0
            } else {
                @Suppress("DEPRECATION")
                info.userAuthenticationValidityDurationSeconds > 0
            }
        }
    }

    /**
     * Set only in configureFlutterEngine; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var hardwareChannel: ChannelSink

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        val fragment = flutterFragment
            ?: supportFragmentManager.findFragmentByTag("flutter_fragment") as FlutterFragment?
        if (fragment == null || !fragment.delegate.engineInjected) {
            CloseableUtils.registerPlugins(flutterEngine)
        }
        val binaryMessenger = flutterEngine.dartExecutor.binaryMessenger as BinaryMessenger

        hardwareChannel = ChannelSink(binaryMessenger, "yoyu/hardware_key").apply {
            setMethodCallHandler(MethodCallChannelHandler(this@MainActivity, 0))
        }

        val mainHandler = PushHelper.mainHandler
        // The activity and channel are assigned before flushPending and handleLaunchIntent run, so
        // both calls see this activity and the new channel.
        PushHelper.activity = this@MainActivity
        PushHelper.flutterChannel = ChannelSink(binaryMessenger, "yoyu/push").apply {
            setMethodCallHandler(MethodCallChannelHandler(this@MainActivity, 1))
        }
        PushHelper.flushPending()
        PushHelper.handleLaunchIntent(intent)

        val handledShares = SharedFileHelper.handledShares
        ChannelSink(binaryMessenger, "yoyu/share").apply {
            SharedFileHelper.flutterChannel = this
            // The ready flag is reset on every engine configuration, and the share cache directory
            // under filesDir is created if absent.
            SharedFileHelper.ready = false
            SharedFileHelper.cacheDir = File(filesDir, "incoming-shares").apply { mkdirs() }
            setMethodCallHandler(CameraCallbacks(1, this))
        }
        SharedFileHelper.handleSendIntent(this@MainActivity, intent)
    }

    override fun onDestroy() {
        releaseObservers()
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later reads of intent return this one instead of the launch intent.
        setIntent(intent)
        PushHelper.handleLaunchIntent(intent)
        SharedFileHelper.handleSendIntent(this, intent)
    }

    fun authenticateWithCrypto(
        info: PromptInfoBuilder,
        crypto: CryptoWrapper?,
        callback: SuccessCallback,
        resultHandler: AuthResultMapper,
    ) {
        // A fresh counter and completion state are made for every call and shared only with this
        // prompt's callback.
        val attemptCounter = AttemptCounter()
        val completed = CompletionState()
        val prompt = BiometricPrompt(
            this, mainExecutor,
            BiometricAuthCallback(attemptCounter, completed, callback, resultHandler, this)
        )
        // Without a crypto object the prompt starts at once and the authenticator checks below are
        // skipped.
        if (crypto == null) {
            prompt.authenticate(info, null)
            return
        }
        // Zero is replaced by 15. For example, allowed = 0 becomes 15, and 15 and 0xff is 15, not
        // 255, so the first require passes.
        val allowed = info.allowedAuthenticators.let { if (it == 0) 15 else it }
        require((allowed and 0xff) != 255) {
            "Crypto-based authentication is not supported for Class 2 (Weak) biometrics."
        }
        // Below API 30 a set of authenticators that includes the device credential makes require
        // throw IllegalArgumentException.
        require(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R || !DeviceCredentialCheck.includesDeviceCredential(allowed)) {
            "Crypto-based authentication is not supported for device credential prior to API 30."
        }
        prompt.authenticate(info, crypto)
    }

    fun authenticateCipher(cipher: Cipher, callback: SuccessCallback, resultHandler: AuthResultMapper) {
        val info = PromptInfoBuilder().apply {
            title = getString(R.string.biometric_prompt_title)
            subtitle = "\u9a8c\u8bc1\u8eab\u4efd"
            negativeButtonText = "\u53d6\u6d88"
            allowedAuthenticators = 15
        }.build()
        // The raw handler is wrapped in a BiometricResultListener bound to this activity before it
        // reaches the shared prompt path.
        authenticateWithCrypto(info, CryptoWrapper(cipher), callback, BiometricResultListener(this, resultHandler))
    }

    fun authenticate(callback: SuccessCallback, resultHandler: AuthCallback) {
        val info = PromptInfoBuilder().apply {
            title = getString(R.string.biometric_prompt_title)
            subtitle = "\u9a8c\u8bc1\u8eab\u4efd"
            allowedAuthenticators = 32768
        }.build()
        // No crypto object is passed, so this prompt never goes through the crypto checks.
        authenticateWithCrypto(info, null, callback, ResultCallback(13, resultHandler))
    }

    // Without usable biometrics the key is bound to the device credential instead;
    // if generation fails with the extra option, it is retried once without it.
    fun createAppKey(strongBoxAvailable: Boolean) {
        val context = this@MainActivity
        // keyStatus is true only when canAuthenticate returns 12 or 11; any other status takes the
        // first branch.
        val keyStatus = SecurityInfo.from(context).canAuthenticate(15).let { status ->
            status == 12 || status == 11
        }
        val keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")
        val builder = KeyGenParameterSpec.Builder(KEY_ALIAS, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
            .setKeySize(256)
            .setUserAuthenticationRequired(true)
        if (!keyStatus) {
            builder.setInvalidatedByBiometricEnrollment(true)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) builder.setUserAuthenticationParameters(0, KeyProperties.AUTH_BIOMETRIC_STRONG) else @Suppress("DEPRECATION") builder.setUserAuthenticationValidityDurationSeconds(-1)
        } else {
            // check throws IllegalStateException with the message keystore unless the device is on
            // API 30 or higher and canAuthenticateWithCredential holds.
            check(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && context.canAuthenticateWithCredential()) { "keystore" }
            builder.setInvalidatedByBiometricEnrollment(false)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) builder.setUserAuthenticationParameters(30, KeyProperties.AUTH_DEVICE_CREDENTIAL)
        }
        // The StrongBox preference is applied only when the caller asks for it and the device runs
        // API 28 or higher.
        if (strongBoxAvailable && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) KeyAttestation.preferStrongBox(builder)
        try {
            keyGenerator.init(builder.build())
            keyGenerator.generateKey()
        } catch (e: Exception) {
            // On a second pass strongBoxAvailable is false, so check throws IllegalStateException
            // and the recursion goes at most one level deep. The caught exception is not passed
            // on.
            check(strongBoxAvailable) { "keystore" }
            // Any partial entry under the alias is removed before the retry regenerates it.
            deleteAppKey()
            createAppKey(false)
        }
    }

    var contentObserver: DeviceContentObserver? = null
    @JvmField
    var lastTimestamp = 0L

    var screenCaptureCallback: ScreenshotCallback? = null

    fun canAuthenticateWithCredential(): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.R &&
        SecurityInfo.from(this).canAuthenticate(32768) == 0

    fun releaseObservers() {
        // The field is cleared even when no observer was registered, so a repeated call does
        // nothing.
        contentObserver?.let { contentResolver.unregisterContentObserver(it) }
        contentObserver = null

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // An IllegalStateException from unregistering is swallowed, so onDestroy still reaches
            // super.onDestroy.
            screenCaptureCallback?.let { cb ->
                try { unregisterScreenCaptureCallback(cb) }
                catch (_: IllegalStateException) {}
            }
        }
        screenCaptureCallback = null
    }

}
