package com.component

/**
 * 升级类型枚举
 * 标识当前升级操作的类型
 */
enum class ToyUpgradeType {
    /** 配网升级 */
    PROVISIONING,
    /** OTA升级 */
    OTA,
}
