/*
 * State of the scan and connect session (ToyManager.session): the macs whose notifications the
 * app engine is opening (ConnectionChecker.openNotification), cleared when the toy connects or
 * its link goes down.
 */
package com.component

import java.util.concurrent.ConcurrentHashMap

class ScanStore {
    val toyMap = ConcurrentHashMap<String, Boolean>()
}
