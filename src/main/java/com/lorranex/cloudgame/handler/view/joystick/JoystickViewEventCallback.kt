package com.lorranex.cloudgame.handler.view.joystick

import com.lorranex.cloudgame.handler.view.HandlerJoystickView

/**
 * What a stick reports: the direction as unit x/y, the power 0..1, the sector 1..8 (0 at rest), and
 * press/release of the stick. The same listener as HandlerJoystickView's.
 */
typealias JoystickViewEventCallback = HandlerJoystickView.OnJoystickMoveListener
