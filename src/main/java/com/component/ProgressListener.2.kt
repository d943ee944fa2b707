/*
 * Marker interface with no members, so it can only be used as a type.
 */
package com.component

interface ProgressListener
