// Stand-in for InMobi's public ad types: an ad's bid and a request's status.
package com.inmobi.ads

import org.json.JSONObject

class AdMetaInfo(val bid: Double, val bidInfo: JSONObject)

class InMobiAdRequestStatus(val statusCode: StatusCode, val message: String?) {
    /**
     * Only three codes here, unlike InMobi's enum, which has more, such as NETWORK_UNREACHABLE and
     * REQUEST_TIMED_OUT.
     */
    enum class StatusCode { NO_ERROR, NO_FILL, INTERNAL_ERROR }
}
