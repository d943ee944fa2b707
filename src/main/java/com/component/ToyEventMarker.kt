package com.component

/**
 * Marker interface.
 */
interface ToyEventMarker
