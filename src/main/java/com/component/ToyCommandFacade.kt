/*
 * Forwards each toy action, by MAC, to the send call of one controller, with a separate controller
 * for each action.
 */
package com.component

/**
 * 玩具控制指令的统一入口
 */
class ToyCommandFacade {
    companion object {

        fun stopAction(mac: String) {
            ToyStopController.send(mac)
        }

        fun startAction(mac: String, value1: Int) {
            ToyValueController.send(mac, value1)
        }

        fun resetAction(mac: String) {
            ToyResetController.send(mac)
        }

        fun setAction(mac: String, value1: Int) {
            ToyLevelController.send(mac, value1)
        }

    }
}
