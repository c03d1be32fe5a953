package com.velvovik.internal.content

import adsapi.AdContent

/** The ad as the app is handed it. */
class WrappedAd(@JvmField val ad: AdContent) : AdContent
