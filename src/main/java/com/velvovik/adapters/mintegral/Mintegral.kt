package com.velvovik.adapters.mintegral

import android.content.Context
import com.mbridge.msdk.mbbid.out.BidHandler
import com.mbridge.msdk.mbbid.out.BidResponsed
import com.velvovik.mediation.bidding.BiddingUnit

/** A Mintegral bidding unit: w its context, t the handler that loads by bid token, v the accepted response. */
class e_2(val w: Context, val t: BidHandler) : BiddingUnit() { var v: BidResponsed? = null }
