// Stand-in for InMobi's ad controllers; their work is left to the vendor.
package com.inmobi.ads.controllers

import com.inmobi.ads.InMobiAdRequestStatus
import handlers.RequestHandler
import handlers.ResultHandler

interface a_2 {
    fun a(request: RequestHandler, result: ResultHandler)
    fun x(controller: e_2, status: InMobiAdRequestStatus)

    companion object { fun a(c: a_2, request: RequestHandler, result: ResultHandler) = c.a(request, result) }
}

class e_2 {
    companion object { fun x(c: a_2, controller: e_2, status: InMobiAdRequestStatus) = c.x(controller, status) }
}
