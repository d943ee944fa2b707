/*
 * Sends a touch threshold range as a min and a max, each checked against its own range, and also
 * requires a minimum spread between them.
 */
package com.component

/**
 * 设置触摸阈值范围
 */
class ThresholdRangeRequest(mac: String, min: Int, max: Int) : ToyCommand(
    CommandCatalog.thresholdRangeCommand(), mac, intArrayOf(min, max)
) {

    init {
        //参数的取值范围
        setParamRanges(
            listOf(
                0..80,
                20..100
            )
        )
    }

    /**
     * For example, min 30 and max 45 give a spread of 15, so it reports ILLEGAL_ARGUMENT and
     * returns false before super.validate runs.
     */
    override fun validate(): Boolean {
        //最大阈值和最小阈值的范围必须大于等于 20
        val difference = getParams()[1] - getParams()[0]
        if (difference < 20) {
            onError(ConnectFailCode.ILLEGAL_ARGUMENT, "${getCommandName()} max - min < 20")
            return false
        }
        return super.validate()
    }
}
