/*
 * Activity that shows an empty frame layout and routes that layout's window-insets callbacks to a
 * listener adapter bound to this activity.
 */
package com.velvovik.internal.integration

import android.app.Activity
import android.os.Bundle
import android.widget.FrameLayout
import app.internal.ListenerAdapter

class IntegrationPageActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val content = FrameLayout(this)
        setContentView(content)
        content.setOnApplyWindowInsetsListener(ListenerAdapter(this, 0))
    }
}
