/*
 * Marker interface with no members; implementing it adds no behavior.
 */
package com.component

interface ConnectionMarker
