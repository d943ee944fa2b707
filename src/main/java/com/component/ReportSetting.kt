/*
 * Enumerates the report and feedback settings, each tied to a fixed byte code.
 */
package com.component

internal enum class ReportSetting(internal val code:Byte) {
    FEEDBACK_NOTIFY_ON(1),
    FEEDBACK_TOUCH_MODE(2),
    REPORT_POINT_STATE_AUTO_CALIBRATE(3),
    REPORT_CALIBRATE_MAX_DIFFERENCE(5),
    REPORT_PRESSURE(7),
    REPORT_CONTACT(8),
}
