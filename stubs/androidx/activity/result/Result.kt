// Stand-in for AndroidX Activity's result callback, which Maven cannot put on a class path (AAR).
package androidx.activity.result

/**
 * AndroidX's callback is generic in its result type; this one takes Any?.
 */
interface ActivityResultCallback {
    fun onActivityResult(result: Any?)
}
