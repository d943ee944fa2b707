/*
 * The squirt command of the "m" control value: ToyModeCommand, on the catalogue's "Squirt" word,
 * checked with ToyCapabilityCheck.supportsSquirt.
 */
package com.component

internal typealias SquirtCommand = ToyModeCommand
