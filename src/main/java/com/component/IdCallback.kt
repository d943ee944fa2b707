/*
 * Callback that receives a toy's ID once it has been obtained.
 */
package com.component

interface IdCallback {
    /**
     * Id已获取
     *
     * @param id 玩具ID
     */
    fun onIdReceived(id: String)
}
