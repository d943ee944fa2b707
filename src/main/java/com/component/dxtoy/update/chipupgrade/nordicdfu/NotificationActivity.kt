/*
 * Declares an Activity that closes itself immediately after creation, showing no content.
 */
package com.component.dxtoy.update.chipupgrade.nordicdfu

import android.app.Activity
import android.os.Bundle

class NotificationActivity : Activity(){

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        finish()
    }
}
