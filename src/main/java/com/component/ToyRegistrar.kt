/*
 * Registers the reply handlers with ConnectionFacade at start (ToyManager4.initialize), so that
 * every toy reply is offered to each of them. Touching the objects also runs their init, where
 * some subscribe to connect events to send their query on connection. BatteryRegistry and
 * LightRegistry are registered by ToyManager4 itself.
 */
package com.component

internal object ToyRegistrar {
    fun register() {
        ConnectionFacade.addHandler(DeviceTypeRegistry)
        ConnectionFacade.addHandler(DeviceInfoReplyHandler)
        ConnectionFacade.addHandler(AidLightRegistry)
        ConnectionFacade.addHandler(AutoSwitchRegistry)
        ConnectionFacade.addHandler(LushColorRegistry)
        ConnectionFacade.addHandler(MoveRegistry)
        ConnectionFacade.addHandler(SpeedMoveRegistry)
        ConnectionFacade.addHandler(TouchModeCodec)
        ConnectionFacade.addHandler(TouchValueRegistry)
        ConnectionFacade.addHandler(SolaceProCommandHandler)
        ConnectionFacade.addHandler(ContactSensitivityCommand)
        ConnectionFacade.addHandler(ContactModeHandler)
        ConnectionFacade.addHandler(ContactClearSender)
        ConnectionFacade.addHandler(ContactCalibrator)
        ConnectionFacade.addHandler(Ct7ToyHandler)
        ConnectionFacade.addHandler(C360ToyHandler)
        ConnectionFacade.addHandler(PressureSwitchCodec)
        ConnectionFacade.addHandler(PressureAdjustCommand)
        ConnectionFacade.addHandler(PinStatusHandler)
        ConnectionFacade.addHandler(ToggleCommand)
        ConnectionFacade.addHandler(LedLightSender)
        ConnectionFacade.addHandler(CapabilityHandler)
        ConnectionFacade.addHandler(AutoTimeSetter)
        ConnectionFacade.addHandler(ToyModeSync)
        ConnectionFacade.addHandler(ModeSupportHandler)
        ConnectionFacade.addHandler(QCodeCommandHandler)
        ConnectionFacade.addHandler(AaCommandHandler)
    }
}
