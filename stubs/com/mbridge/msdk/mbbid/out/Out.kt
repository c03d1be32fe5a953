// Stand-in for Mintegral's bidding API: it reaches no server; a loss notice is only kept.
package com.mbridge.msdk.mbbid.out

import android.content.Context

class BidResponsed(val price: String, val bidToken: String?, val bidId: String, val cur: String) {
    var lossNotice: BidLossCode? = null

    fun sendLossNotice(context: Context, code: BidLossCode) { lossNotice = code }
}

enum class BidLossCode {
    PRICE_NOT_HIGHEST;

    companion object { fun bidPriceNotHighest() = PRICE_NOT_HIGHEST }
}

/** Loads an ad by the token of the bid it won. */
class BidHandler { var token: String? = null; fun setBidToken(token: String) { this.token = token } }
