/*
 * Failure outcomes for a pigeon call's callback; api names the pigeon API that failed.
 */
package support

import camera.pigeon.ApiError

object ResultHelpers {
    fun failWithException(error: Throwable, api: String, callback: (Result<Unit>) -> Unit) {
        callback(Result.failure(error))
    }

    fun failWithCode(code: String, message: String, details: String, api: String, callback: (Result<Unit>) -> Unit) {
        failWithException(ApiError(code, message, details), api, callback)
    }
}
