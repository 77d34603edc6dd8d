/*
 * An error a pigeon call reports back to Dart as code, message and details.
 */
package camera.pigeon

class ApiError(val code: String, val errorMessage: String?, val details: Any?) : Throwable(errorMessage)
