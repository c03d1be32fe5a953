package com.velvovik.adapters.inmobi

import com.inmobi.ads.InMobiAdRequestStatus
import com.velvovik.mediation.bidding.BiddingUnit

/** An InMobi bidding unit; r names the ad source of its bid. */
class f_2 : BiddingUnit() { var r: String? = null }

object h_2 {
    const val NO_FILL = 3

    /** InMobi's status as an error code: no fill is NO_FILL, anything else internal (0). */
    fun a(status: InMobiAdRequestStatus) = if (status.statusCode == InMobiAdRequestStatus.StatusCode.NO_FILL) NO_FILL else 0
}
