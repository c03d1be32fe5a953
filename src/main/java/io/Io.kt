/*
 * File helpers that copy resources or streams into cache files and report failure as false or
 * null, plus quiet closing.
 */
package io

import android.content.Context
import android.content.res.Resources
import android.util.Log
import java.io.Closeable
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

interface OutputSurfaceHandle : Closeable

object FileHelper {
    // A new empty file in the cache dir, or null when none can be made.
    fun getTempFile(context: Context): File? =
        try { File.createTempFile(".font", null, context.cacheDir) } catch (e: IOException) { null }

    fun copyResourceToFile(file: File, res: Resources, id: Int): Boolean =
        res.openRawResource(id).use { copyStreamToFile(it, file) }

    /**
     * A null stream returns false without touching the file.
     */
    fun copyStreamToFile(stream: InputStream?, file: File): Boolean {
        stream ?: return false
        return try {
            // Overwrites the file and closes only the output, so the caller still owns the input
            // stream.
            FileOutputStream(file).use { stream.copyTo(it) }
            true
        } catch (e: IOException) {
            Log.e("FileHelper", "Error copying resource contents to temp file: " + e.message)
            false
        }
    }

    fun closeQuietly(c: Closeable?) {
        // A null argument closes nothing, and an IOException from close is swallowed.
        try { c?.close() } catch (_: IOException) { }
    }
}
