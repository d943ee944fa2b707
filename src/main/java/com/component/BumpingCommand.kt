/*
 * The bumping command of the "q" control value: UnboundedValueCommand, on the catalogue's
 * "Bumping" word, checked with ToyCapabilityCheck.supportsBumping.
 */
package com.component

internal typealias BumpingCommand = UnboundedValueCommand
