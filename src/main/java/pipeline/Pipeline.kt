/*
 * Connects a surface processor to processed input: for an output config entry, it asks the input
 * for an output surface and registers a callback on that future, run on the completing thread.
 */
package pipeline

import app.wrapper.TypedHolder
import camera.CameraUtils
import com.google.common.util.concurrent.Futures
import processing.OutputConfig
import processing.ProcessedSurface
import processing.SurfaceProcessorContract

class ProcessorNode(val processor: SurfaceProcessorContract) {
    // The output for the entry's config is made from the input and handed to the processor (TypedHolder.onSuccess).
    fun connectOutput(input: ProcessedSurface, entry: Map.Entry<*, *>) =
        Futures.addCallback(input.createOutput(entry.key as OutputConfig), TypedHolder(this, 0), CameraUtils.directExecutor())
}
