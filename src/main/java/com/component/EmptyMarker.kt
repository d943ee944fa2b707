/*
 * A class with no members, state or constructor parameters.
 */
package com.component

class EmptyMarker
