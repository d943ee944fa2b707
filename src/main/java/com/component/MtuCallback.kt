/*
 * Int result callback of BleClient.requestMtu; the value is the MTU the device agreed to.
 */
package com.component

interface MtuCallback : Listener<Int>
