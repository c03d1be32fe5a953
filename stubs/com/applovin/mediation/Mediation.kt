// Stand-in for AppLovin MAX's public types.
package com.applovin.mediation

/**
 * Empty class here; in MAX, MaxAd is an interface.
 */
class MaxAd

interface MaxAdReviewListener { fun onReviewId(reviewId: String, ad: MaxAd) }
