// Stand-in for Chartboost's ad, only passed along.
package com.chartboost.sdk.ads

class Ad
