/*
 * Handles incoming channel messages for video capture, with the operation fixed by the
 * constructor's kind. Kind 0 builds a VideoCapture from a VideoOutput and registers it. Kind 1
 * returns the result of N on an existing VideoCapture. Any other kind runs B and then,
 * conditionally, R. Every branch reads its arguments by position from a List, does its work inside
 * try/catch, and calls reply.reply exactly once. A success reply is a one-element list, and a
 * failure reply is a three-element list of code, message and details. New instances go into
 * owner.registrar.instanceManager under the caller's id, so later messages can refer to them.
 */
package camera.pigeon

import android.hardware.camera2.CaptureRequest
import android.util.Log
import android.util.Range
import androidx.camera.video.VideoCapture
import androidx.camera.video.VideoOutput
import cameracore.CaptureBuilder
import camerainternal.OptionPriority
import camerainternal.OptionsSnapshot
import camerautil.CameraUtils
import messaging.MessageHandler
import support.Reply
import videoconfig.VideoSettings

class VideoCaptureHandler(
    val owner: VideoCaptureOwner,
    val kind: Int,
) : MessageHandler {
    override fun handleMessage(
        message: Any?,
        reply: Reply,
    ) {
        // kind never changes after construction, so one handler serves one operation, and every
        // value other than 0 and 1 takes the last branch.
        when (kind) {
            0 -> {
                val k = owner
                // The argument casts run before the try, so a message of the wrong shape throws
                // out of handleMessage instead of producing an error reply.
                val args = message as List<*>
                val streamId: Long = args[0] as Long

                val videoOutputArg = args[1] as VideoOutput

                // The frame-rate range is optional. When it is null, no AE target option is
                // inserted and the builder keeps whatever config it already had.
                val exportedFpsRange = args[2] as Range<*>?
                val wrapped: List<Any?> =
                    try {
                        val callback = k.registrar.instanceManager
                        val output = CaptureBuilder(videoOutputArg)
                        val outputConfigBuilder = output.config
                        exportedFpsRange
                            ?.let { fpsRange ->
                                val key = CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE
                                // ALWAYS_OVERRIDE makes this range replace any value already set
                                // for the key. For example, a Range(30, 30) argument pins
                                // auto-exposure to 30 fps.
                                outputConfigBuilder.insertOption(
                                    CameraUtils.optionOf(key),
                                    OptionPriority.ALWAYS_OVERRIDE,
                                    fpsRange,
                                )
                            }

                        // The options are snapshotted only after the optional insert, so the range
                        // is part of the config. Swapping these two steps would build the
                        // VideoCapture without it.
                        val config = VideoCapture(VideoSettings(OptionsSnapshot.copyOf(outputConfigBuilder)))

                        // The id comes from the caller, and the reply listOf(null) signals success
                        // with no return value.
                        callback.addInstance(streamId, config)
                        listOf(null)
                    } catch (error: Throwable) {
                        // An ApiError passes its own code, message and details through unchanged.
                        // Any other throwable is reported as its simple class name, its toString,
                        // and its cause plus stack trace.
                        if (error is ApiError) {
                            listOf(error.code, error.errorMessage, error.details)
                        } else {
                            listOf(
                                error.javaClass.simpleName,
                                error.toString(),
                                "Cause: " + error.cause + ", Stacktrace: " + Log.getStackTraceString(error),
                            )
                        }
                    }

                reply.reply(wrapped)
            }

            1 -> {
                val args = message as List<*>

                val callbackArg = args[0] as VideoCapture<*>

                val wrapped: List<Any?> =
                    try {
                        // The output is wrapped as the single element of a success reply.
                        listOf(callbackArg.getOutput())
                    } catch (error: Throwable) {
                        if (error is ApiError) {
                            listOf(error.code, error.errorMessage, error.details)
                        } else {
                            listOf(
                                error.javaClass.simpleName,
                                error.toString(),
                                "Cause: " + error.cause + ", Stacktrace: " + Log.getStackTraceString(error),
                            )
                        }
                    }

                reply.reply(wrapped)
            }

            else -> {
                val args = message as List<*>

                val outputArg = args[0] as VideoCapture<*>

                val rotationArg = args[1] as Long

                val wrapped: List<Any?> =
                    try {
                        // toInt keeps only the low 32 bits, so an id beyond the Int range becomes
                        // a different number.
                        val rotation = rotationArg.toInt()

                        val rotationChanged = outputArg.setTargetRotationInternal(rotation)

                        // The transformation info is sent only when the rotation changed; otherwise
                        // the call still succeeds with no further action.
                        if (rotationChanged) {
                            outputArg.sendTransformationInfoIfReady()
                        }

                        listOf(null)
                    } catch (error: Throwable) {
                        if (error is ApiError) {
                            listOf(error.code, error.errorMessage, error.details)
                        } else {
                            listOf(
                                error.javaClass.simpleName,
                                error.toString(),
                                "Cause: " + error.cause + ", Stacktrace: " + Log.getStackTraceString(error),
                            )
                        }
                    }

                reply.reply(wrapped)
            }
        }
    }
}
