// Stand-in for InMobi's internals: a view draws into its canvas, the id listener hears its result, the rest is left to the vendor.
package com.inmobi.media

import android.content.Context
import android.graphics.Canvas
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import com.inmobi.unifiedId.InMobiUnifiedIdInterface
import java.util.concurrent.CountDownLatch
import org.json.JSONObject

class h6_2

class la_2

class d8_2

interface d2_2 { fun a(task: f2_2.b_2, handler: Handler) }

class f2_2 {
    class b_2 {
        companion object { fun a(d: d2_2, task: b_2, handler: Handler) = d.a(task, handler) }
    }
}

object gc_2 {
    fun b(listener: InMobiUnifiedIdInterface, ids: JSONObject, error: Error) = listener.onFetchCompleted(ids, error)
}

interface ja {
    fun a(h: h6_2, json: JSONObject)

    companion object { fun a(j: ja, h: h6_2, json: JSONObject) = j.a(h, json) }
}

interface p5_2 {
    fun a(l: la_2, context: Context)

    companion object { fun a(p: p5_2, l: la_2, context: Context) = p.a(l, context) }
}

object v1_2 {
    fun a(view: View, canvas: Canvas, latch: CountDownLatch) {
        view.draw(canvas)
        latch.countDown()
    }
}

interface v7_2 {
    fun a(d: d8_2, parent: ViewGroup)

    companion object { fun a(v: v7_2, d: d8_2, parent: ViewGroup) = v.a(d, parent) }
}
