/*
 * Defines string codes distinguishing no update, an update, a firmware downgrade and a beta
 * update.
 */
package com.component.dxtoy.update.bean

object HasUpdateType {
    /**
     * 无更新
     */
    const val NO_UPDATE = "0"
    /**
     * 有更新
     */
    const val HAS_UPDATE = "1"
    /**
     * 固件有降级情况
     */
    const val HAS_DEGRADE = "2"

    /**
     * 测试版本更新
     */
    const val HAS_BETA_UPDATE = "3"
}
