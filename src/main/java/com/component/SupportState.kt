/*
 * Tracks whether a feature is supported, not yet initialised, or still being set.
 */
package com.component

enum class SupportState {
    NOT_INIT,
    SUPPORT,
    NOT_SUPPORT,
    // 进行中
    SETTING,
}
