// Stand-in for InMobi's public unified id listener.
package com.inmobi.unifiedId

import org.json.JSONObject

interface InMobiUnifiedIdInterface { fun onFetchCompleted(ids: JSONObject, error: Error) }
