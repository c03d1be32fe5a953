/*
 * InMobi adapter pieces: a bidding unit that records its bid's ad source, and the mapping from
 * request status to error codes.
 */
package com.velvovik.adapters.inmobi

import com.inmobi.ads.InMobiAdRequestStatus
import com.velvovik.mediation.bidding.BiddingUnit

/** An InMobi bidding unit and the ad source of its bid. */
class InMobiBiddingUnit : BiddingUnit() { var adSourceName: String? = null }

object InMobiErrors {
    /**
     * The error code reported when InMobi has no ad to serve.
     */
    const val NO_FILL = 3

    /** InMobi's status as an error code: no fill is NO_FILL, anything else internal (0). */
    fun toErrorCode(status: InMobiAdRequestStatus) = if (status.statusCode == InMobiAdRequestStatus.StatusCode.NO_FILL) NO_FILL else 0
}
