/*
 * Manages which toys the user keeps and whether scanning runs by updating flags on toys held in
 * ToyLookup and passing connection work to ConnectionFacade. add takes a toy from the search
 * results and marks it as selected and shown, while remove clears those flags, marks it as not
 * connected and disconnects it. contains needs all four conditions at once: the toy is known, it
 * is in the connected list, it connected successfully, and Bluetooth is on.
 */
package com.component

class ToyDeviceRegistry : DeviceRegistry {

    private val rawCommandSender by lazy { RawCommandSender() }

    override fun setEnabled(enable: Boolean) {
        // 未连接成功的玩具，取消选中并移出我的玩具列表
        val toyMap = ToyLookup.savedToys()
        // This runs whether scanning is being switched on or off, so afterwards only successfully
        // connected toys stay selected and listed.
        for (toy in toyMap.values) {
            if (toy.connectState != ConnectState.CONNECT_SUC) {
                toy.select = false
                toy.UIInMyToyList = false
                ToyLookup.updateToy(toy.mac, toy)
            }
        }

        ConnectionFacade.setScanning(enable)
    }

    override fun add(address: String) {
        // Only toys in the current search results can be added; an unknown address changes
        // nothing.
        val toy = ToyLookup.searchedToys()[address]
        if (toy != null) {
            toy.select = true
            //显示在我的玩具列表里
            toy.UIInMyToyList = true
            //重置重连次数
            toy.reconnectCount = 0
            ToyLookup.updateToy(address, toy)
        }
    }

    override fun remove(address: String) {
        val existToy = ToyLookup.savedToys()[address]
        if (existToy != null) {
            existToy.select = false
            existToy.UIInMyToyList = false
            existToy.connectState = ConnectState.NOT_CONNECT
            ToyLookup.updateToy(address, existToy)
        }

        //移出
        ConnectionFacade.disconnect(address)
    }

    override fun contains(address: String): Boolean {
        val toy = ToyManager4.getToyByAddress(address)
        return toy != null
                && ToyRegistry.connectedToys()[address] != null //是否存在于连接列表
                && toy.connectState == ConnectState.CONNECT_SUC //是否连接成功
                && ToyManager4.isBluetoothEnabled() //判断蓝牙是否开启
    }

    override fun clear() {
        ToyManager4.getAvailableToys().forEach {
            disconnectToy(it.mac)
        }
    }

    override fun requestDeviceStatus(address: String) {
        DeviceStatusPoller.requestDeviceStatus(address)
    }

    fun disconnectToy(address: String) {
        ConnectionFacade.disconnect(address)
    }
}
