package com.component

import com.component.toymodule.toy.bean.BaseToy

/**
 * Callback for the identified device type
 */
interface DeviceTypeCallback<in T : BaseToy> : ConnectionMarker {
    /**
     * Called when device type is identified
     * @param toyId Device id
     * @param toy Device instance
     */
    fun deviceType(toyId: String, toy: T)
}
