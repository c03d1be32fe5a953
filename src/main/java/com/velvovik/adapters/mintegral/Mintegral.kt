package com.velvovik.adapters.mintegral

import android.content.Context
import com.mbridge.msdk.mbbid.out.BidHandler
import com.mbridge.msdk.mbbid.out.BidResponsed
import com.velvovik.mediation.bidding.BiddingUnit

/** A Mintegral bidding unit: its context, the handler that loads by bid token, and the accepted response. */
class MintegralBiddingUnit(val context: Context, val bidHandler: BidHandler) : BiddingUnit() { var response: BidResponsed? = null }
