/*
 * Holds one ToyInfo privately and declares no other members.
 */
package com.component

import com.component.dxtoy.base.data.bean.ToyInfo

class ToyInfoHolder(private val toyInfo: ToyInfo) {
}
