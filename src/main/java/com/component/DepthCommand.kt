/*
 * Builds the Depth command for one toy: validation rejects toys with no info or without depth
 * support, then folds the requested value into a level from 0 to 3 before the base check runs.
 */
package com.component

/**
 * 档位模式   范围：0~3
 */
class DepthCommand(mac: String, value: Int) : ToyCommand(
    CommandConstants.depthCommand(),
    mac,
    intArrayOf(value)
) {
    private var modeNormalized = false

    init {
        setValidRanges(listOf(0..3))
    }

    private fun normalizeMode() {
        if (modeNormalized) return
        val requested = values[0]
        // Example: 10 becomes 2, while 20 or any negative value becomes 3.
        val normalized = when (requested) {
            0 -> 0
            in 1..7 -> 1
            in 8..14 -> 2
            else -> 3
        }
        values.clear()
        values.add(normalized)
        modeNormalized = true
    }

    override fun validate(): Boolean {
        val info = toyInfo
        if (info == null || !supportsDepth(info)) {
            onError(ResultCode.ILLEGAL_ARGUMENT, "Toy not support $name command")
            return false
        }
        normalizeMode()
        return super.validate()
    }

}
