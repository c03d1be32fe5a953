/*
 * Bidding state: a unit holds its current bid, the cpm copied from it, whether the last request
 * loaded, and the last error.
 */
package com.velvovik.mediation.bidding

/** A bid: its price and, when the network gives them, its id, currency, ad markup token and kind. */
class Bid(val bidId: String?, val currency: String?, val price: Double, val token: String?, val kind: Int) {
    /**
     * A price-only bid: id, currency and token are null, and kind is 0.
     */
    constructor(price: Double) : this(null, null, price, null, 0)
}

/** A bidding unit: the bid it holds, its cpm, whether it loaded, and its last error. */
open class BiddingUnit {
    var bid: Bid? = null
    var cpm = 0.0
    var loaded = false
    /** message, code and retry delay (-1: no retry). */
    var error: Triple<String, Int, Int>? = null

    /**
     * Without a bid, the old cpm stays. For example, a bid priced 1.5 sets cpm to 1.5.
     */
    fun updateCpm() { bid?.let { cpm = it.price } }
    fun onRequestSuccess() { loaded = true; error = null }
    /**
     * Success clears the error, and failure clears the loaded flag, so the two never describe
     * different requests.
     */
    fun onRequestFailed(message: String, code: Int, delay: Int) { loaded = false; error = Triple(message, code, delay) }
}
