/*
 * Toy brands, by the code kept in ToyInfo.brand; a DX toy's code is "dx" (ToyInfo.isDXBrand).
 */
package com.component

import com.component.dxtoy.base.data.bean.ToyInfo

enum class ToyBrand(val code: String) {
    DXBrand(ToyInfo.DX_BRAND)
}
