// Stand-in for AppLovin's public postback listener: it hears the postback's source and request.
package com.applovin.sdk

/**
 * AppLovin's listener has onPostbackSuccess and onPostbackFailure instead.
 */
interface AppLovinPostbackListener { fun onPostback(source: Any, request: Any) }
