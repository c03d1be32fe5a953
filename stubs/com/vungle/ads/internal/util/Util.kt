// Stand-in for Vungle's utilities; the work is left to the vendor.
package com.vungle.ads.internal.util

import handlers.ResultHandler

interface r_2 {
    fun a(text: String, result: ResultHandler)

    companion object { fun a(text: String, r: r_2, result: ResultHandler) = r.a(text, result) }
}
