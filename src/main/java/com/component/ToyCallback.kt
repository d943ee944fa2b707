/*
 * Declares an empty marker interface with no members.
 */
package com.component

interface ToyCallback
