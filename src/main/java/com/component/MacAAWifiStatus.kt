/*
 * Pairs a MAC string with its ToyAAWifiStatus, and both are exposed as plain Java fields.
 */
package com.component

import com.component.dxtoy.business.longc.aawifi.bean.ToyAAWifiStatus

class MacAAWifiStatus(@JvmField val mac: String, @JvmField val status: ToyAAWifiStatus)
