/*
 * Empty internal interface that declares no members.
 */
package com.component

interface MarkerInterface
