/*
 * Routes Flutter method-channel calls for MainActivity, with kind choosing which set of calls is
 * served. Kind 0 covers screen protection and sealing and opening data with the app key from
 * MainActivity, which is created on demand. Seal and open either hand the work to authenticate,
 * when the key is bound to user authentication, or prepare an AES/GCM cipher and pass it to
 * authenticateCipher. Any other kind covers push setup, notification labels, the badge and
 * readiness, and enable and badge only act when PushHelper.activity is set. Every failure in the
 * security calls is answered with a status map from MainActivity.buildStatusMap instead of a
 * channel error.
 */
package app.plugin

import action.DeferredAction

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.security.keystore.KeyPermanentlyInvalidatedException
import android.util.Base64
import android.view.WindowManager

import app.media.shared.CipherAction

import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging

import biometric.SecurityInfo

import encrypted.yoyu.finance.MainActivity
import encrypted.yoyu.finance.R

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

import notification.NotificationBuilder
import notification.NotificationHelper
import notification.NotificationPoster

import observer.ScreenshotObserver

import org.json.JSONObject

import push.TokenResultListener


/**
 * kind is fixed at construction: 0 selects the security calls and any other value the push calls.
 * One instance therefore never serves both sets.
 */
class MethodCallChannelHandler(
    val activity: MainActivity,
    val kind: Int
) : MethodChannel.MethodCallHandler {
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (kind) {
            // with(activity) lets window, contentObserver, authenticate, createAppKey and the
            // other MainActivity members resolve without qualification.
            0 -> with(activity) {
                when (call.method) {
                    "secure" -> {
                        // A missing or null argument counts as off, because only an explicit true
                        // passes the comparison.
                        val on = call.argument<Boolean>("on") == true
                        val decorView = window.decorView
                        val surfaceView = MainActivity.findFlutterSurfaceView(decorView)
                        // The Flutter surface carries the secure flag itself when present.
                        if (surfaceView != null) {
                            surfaceView.setSecure(on)
                            // The window flag is cleared even when on is true. Once a surface is
                            // found, protection rests on SurfaceView.setSecure alone.
                            window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
                        } else if (on) {
                            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
                        } else {
                            window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
                        }
                        // Turning on installs a screenshot watcher. Turning off calls
                        // releaseObservers instead.
                        if (on) {
                            // At most one watcher is installed: if either the observer or the
                            // capture callback already exists, repeated secure(true) calls add
                            // nothing.
                            if (contentObserver == null && screenCaptureCallback == null) {
                                // The screen-capture callback API exists from API 34. It is chosen
                                // only when a Flutter surface was found; otherwise a MediaStore
                                // observer on the main thread is used.
                                if (surfaceView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                                    val callback = ScreenshotCallback(this)
                                    registerScreenCaptureCallback(mainExecutor, callback)
                                    screenCaptureCallback = callback
                                } else {
                                    val handler = Handler(Looper.getMainLooper())
                                    val observer = ScreenshotObserver(this, handler, 1)
                                    contentObserver = observer
                                    // notifyForDescendants is true, so changes to any image row
                                    // under the external images URI reach the observer, not only
                                    // changes to the collection URI.
                                    contentResolver.registerContentObserver(
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                        true,
                                        observer
                                    )
                                }
                            }
                        } else releaseObservers()
                        // The call is answered with null for both on and off, after flags and
                        // watchers are updated.
                        result.success(null)
                    }
                    "available" -> result.success(SecurityInfo.from(this).canAuthenticate(15) == 0 || canAuthenticateWithCredential())
                    "open" -> {
                        val packedArgument = call.argument<String>("packed")
                        // A missing or empty packed argument skips to the unavailable answer at
                        // the end of this branch.
                        if (packedArgument != null && packedArgument.length != 0) {
                            val packed = try {
                                // packed must be a JSON object holding Base64 iv and cipher
                                // strings. Any parse or decode failure answers unavailable and
                                // stops.
                                JSONObject(packedArgument)
                            } catch (e: Exception) {
                                result.success(MainActivity.buildStatusMap("unavailable"))
                                return
                            }
                            val iv = try {
                                Base64.decode(packed.getString("iv"), Base64.NO_WRAP)
                            } catch (e: Exception) {
                                result.success(MainActivity.buildStatusMap("unavailable"))
                                return
                            }
                            val cipherText = try {
                                Base64.decode(packed.getString("cipher"), Base64.NO_WRAP)
                            } catch (e: Exception) {
                                result.success(MainActivity.buildStatusMap("unavailable"))
                                return
                            }
                            val userAuthTransaction = try {
                                // A missing key counts as not bound, so the direct cipher path
                                // below runs and creates a key.
                                val key = MainActivity.getAppKey()
                                if (key == null) false else MainActivity.isUserAuthBound(key)
                            } catch (e: Exception) {
                                result.success(MainActivity.buildStatusMap("unavailable"))
                                return
                            }

                            // A bound key hands decryption to authenticate as a ResultTask of kind
                            // 0 holding iv and cipherText. The return keeps this branch from also
                            // answering.
                            if (userAuthTransaction) {
                                authenticate(result, ResultTask(this, iv, cipherText, 0))
                                return
                            }
                            // A status of 7 or 9 answers blocked. Zero or any other value goes on
                            // to the cipher path.
                            if (SecurityInfo.from(this).canAuthenticate(15) != 0) {
                                val status = SecurityInfo.from(this).canAuthenticate(15)
                                if (status == 7 || status == 9) {
                                    result.success(MainActivity.buildStatusMap("blocked"))
                                    return
                                }
                            }
                            val cipher = try {
                                // Uses AES/GCM with a 128-bit tag and the stored iv, so the
                                // ciphertext must have been sealed with this same key and iv.
                                Cipher.getInstance("AES/GCM/NoPadding").apply {
                                    var key = MainActivity.getAppKey()
                                    if (key == null) {
                                        // If getAppKey still returns null after
                                        // createAppKey(true), the cast throws and the call is
                                        // answered unavailable.
                                        createAppKey(true)
                                        key = MainActivity.getAppKey()
                                    }
                                    init(Cipher.DECRYPT_MODE, key as SecretKey, GCMParameterSpec(128, iv))
                                }
                            } catch (e: KeyPermanentlyInvalidatedException) {
                                // This catch comes before the general one, so an invalidated key
                                // is reported as invalidated. Unlike seal, open does not delete
                                // the key or retry.
                                result.success(MainActivity.buildStatusMap("invalidated"))
                                return
                            } catch (e: Exception) {
                                result.success(MainActivity.buildStatusMap("unavailable"))
                                return
                            }
                            // CipherAction 14 carries cipherText with the ready cipher to
                            // authenticateCipher, which answers the call from then on.
                            authenticateCipher(cipher, result, CipherAction(14, cipherText))
                            return
                        }
                        result.success(MainActivity.buildStatusMap("unavailable"))
                    }
                    "seal" -> {
                        val bytes = call.argument<String>("bytes")
                        if (bytes != null && bytes.length != 0) {
                            // An existing key follows its own user-auth binding. With no key, a
                            // status of 11 or 12 plus canAuthenticateWithCredential creates a key
                            // and forces the authenticate path.
                            var userAuthTransaction = false
                            try {
                                val key = MainActivity.getAppKey()
                                if (key != null) {
                                    userAuthTransaction = MainActivity.isUserAuthBound(key)
                                } else {
                                    val status = SecurityInfo.from(this).canAuthenticate(15)
                                    if ((status == 12 || status == 11) && canAuthenticateWithCredential()) {
                                        createAppKey(true)
                                        userAuthTransaction = true
                                    }
                                }
                            } catch (e: Exception) {
                                result.success(MainActivity.buildStatusMap("unavailable"))
                                return
                            }
                            if (userAuthTransaction) {
                                // DeferredAction 6 carries the activity and the plaintext to
                                // authenticate, and the cipher path below is skipped.
                                authenticate(result, DeferredAction(6, this, bytes))
                                return
                            }
                            val cipher = try {
                                Cipher.getInstance("AES/GCM/NoPadding").apply {
                                    var key = MainActivity.getAppKey()
                                    if (key == null) {
                                        createAppKey(true)
                                        key = MainActivity.getAppKey()
                                    }
                                    // No IV is given, so GCM init makes a fresh one that stays
                                    // readable from the cipher. This way no two seals share an IV
                                    // under one key.
                                    init(Cipher.ENCRYPT_MODE, key as SecretKey)
                                }
                            } catch (e: KeyPermanentlyInvalidatedException) {
                                // The key is gone for good: drop it and retry once with a fresh one.
                                MainActivity.deleteAppKey()
                                try {
                                    Cipher.getInstance("AES/GCM/NoPadding").apply {
                                        var key = MainActivity.getAppKey()
                                        if (key == null) {
                                            createAppKey(true)
                                            key = MainActivity.getAppKey()
                                        }
                                        init(Cipher.ENCRYPT_MODE, key as SecretKey)
                                    }
                                } catch (e2: Exception) {
                                    // If the fresh key also fails for any reason, the answer is
                                    // invalidated, not unavailable.
                                    result.success(MainActivity.buildStatusMap("invalidated"))
                                    return
                                }
                            } catch (e: Exception) {
                                result.success(MainActivity.buildStatusMap("unavailable"))
                                return
                            }
                            // CipherAction 12 pairs the plaintext with the encrypting cipher,
                            // where open uses 14 with a decrypting one.
                            authenticateCipher(cipher, result, CipherAction(12, bytes))
                            return
                        }
                        result.success(MainActivity.buildStatusMap("unavailable"))
                    }
                    "destroy" -> {
                        // Deletes the key whether or not it exists. A later seal or open creates a
                        // new key, which cannot open data sealed under the old one.
                        MainActivity.deleteAppKey()
                        result.success(null)
                    }
                    else -> result.notImplemented()
                }
            }
            else -> with(activity as Context) {
                when (call.method) {
                    "enable" -> {
                        // Firebase and permission work use PushHelper.activity rather than the
                        // bound activity. A null here answers null and does nothing.
                        val pushActivity = PushHelper.activity
                        if (pushActivity == null) {
                            result.success(null)
                            return
                        }
                        try {
                            // Without an initialized FirebaseApp, enable answers null instead of
                            // asking for a token.
                            val apps = FirebaseApp.getApps(pushActivity)
                            if (apps.isEmpty()) {
                                result.success(null)
                                return
                            }
                            // From API 33, posting notifications needs the runtime permission, and
                            // 0 here is PERMISSION_GRANTED. 4401 is only the request code, and the
                            // request is asynchronous, so setup and the token fetch go ahead
                            // without waiting.
                            if (Build.VERSION.SDK_INT >= 33 &&
                                pushActivity.checkSelfPermission("android.permission.POST_NOTIFICATIONS") != 0
                            ) {
                                pushActivity.requestPermissions(
                                    arrayOf("android.permission.POST_NOTIFICATIONS"),
                                    4401
                                )
                            }
                            PushHelper.createChannel(pushActivity)
                            // TokenResultListener answers result when the token task completes.
                            // The return keeps this branch from answering twice.
                            FirebaseMessaging.getInstance().token
                                .addOnCompleteListener(TokenResultListener(result))
                            return
                        } catch (e: Exception) {
                            // Any exception during setup also answers null, so the Dart side sees
                            // the same value as when nothing could be done.
                            result.success(null)
                            return
                        }
                    }
                    "labels" -> {
                        // A non-map argument stores nothing. In books and lines, only
                        // String-to-String entries are copied: books {"a":"Cash","b":1} keeps only
                        // "a".
                        val map = call.arguments as? Map<*, *>
                        if (map != null) {
                            val books = JSONObject()
                            val bookLabels = map["books"] as? Map<*, *>
                            if (bookLabels != null) {
                                for ((key, value) in bookLabels) {
                                    if (key is String && value is String) {
                                        books.put(key, value)
                                    }
                                }
                            }
                            val lines = JSONObject()
                            val lineLabels = map["lines"] as? Map<*, *>
                            if (lineLabels != null) {
                                for ((key, value) in lineLabels) {
                                    if (key is String && value is String) {
                                        lines.put(key, value)
                                    }
                                }
                            }
                            // Saves {"books":{...},"lines":{...}} as one string under labels in
                            // the private yoyu_push preferences. This replaces earlier labels
                            // entirely, and apply writes in the background.
                            val labels = JSONObject().put("books", books).put("lines", lines)
                            getSharedPreferences("yoyu_push", Context.MODE_PRIVATE).edit()
                                .putString("labels", labels.toString()).apply()
                        }
                        result.success(null)
                    }
                    "badge" -> {
                        // The codec may deliver the count as Int or Long. Any other type, or null,
                        // leaves it at 0.
                        val arguments = call.arguments
                        var count = 0
                        if (arguments is Int) {
                            count = arguments
                        } else if (arguments is Long) {
                            count = arguments.toInt()
                        }
                        val pushContext: Context? = PushHelper.activity
                        if (pushContext != null) {
                            val applicationContext = pushContext.applicationContext
                            if (applicationContext != null) {
                                val notificationManager = NotificationPoster(applicationContext)
                                // A count of 0 or below only calls cancelAll and posts nothing.
                                if (count <= 0) {
                                    notificationManager.manager.cancelAll()
                                } else {
                                    // Channels exist from API 26. The channel is created, named
                                    // after the app label, only when
                                    // NotificationHelper.getChannel returns null.
                                    if (Build.VERSION.SDK_INT >= 26) {
                                        val systemService =
                                            applicationContext.getSystemService(NotificationManager::class.java)
                                        if (systemService != null && NotificationHelper.getChannel(systemService) == null) {
                                            NotificationHelper.ensureDefaults()
                                            val channel = NotificationHelper.buildChannel(
                                                applicationContext.applicationInfo
                                                    .loadLabel(applicationContext.packageManager)
                                            )
                                            NotificationHelper.applyDefaults(channel)
                                            NotificationHelper.applyChannelSettings(channel)
                                            systemService.createNotificationChannel(channel)
                                        }
                                    }
                                    val label = applicationContext.applicationInfo
                                        .loadLabel(applicationContext.packageManager).toString()
                                    val builder = NotificationBuilder(applicationContext, "yoyu.badge")
                                    builder.notification.icon = R.mipmap.ic_notification
                                    builder.contentTitle = NotificationBuilder.limitLength(label)
                                    builder.contentText = NotificationBuilder.limitLength(applicationContext.getString(R.string.badge_text))
                                    builder.number = count
                                    builder.setFlag(Notification.FLAG_ONLY_ALERT_ONCE, true)
                                    builder.silent = true
                                    @Suppress("DEPRECATION")
                                    builder.priority = Notification.PRIORITY_MIN
                                    val notification = builder.build()
                                    // cancelAll runs before every positive-count post, so each
                                    // badge call starts from an empty set.
                                    notificationManager.manager.cancelAll()
                                    try {
                                        // A SecurityException from posting is swallowed, and the
                                        // call still answers null.
                                        notificationManager.notify(4402, notification)
                                    } catch (e: SecurityException) {
                                    }
                                }
                            }
                        }
                        // badge always answers null, whether or not anything was posted.
                        result.success(null)
                    }
                    "ready" -> {
                        PushHelper.flushPending()
                        result.success(null)
                    }
                    else -> result.notImplemented()
                }
            }
        }
    }
}
