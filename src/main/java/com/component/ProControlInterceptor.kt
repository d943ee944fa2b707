/*
 * The command interceptor for toys with the Ba or Be symbol (Solace Pro); it needs a
 * ToyControlBuilder, whose bridge (PatternPlayer) diverts these toys to DataPlayManager.
 */
package com.component

import com.component.dxtoy.base.data.bean.ToyInfo
import com.component.toymodule.command.control.bean.ToyControlBuilder

class ProControlInterceptor(toy: ToyInfo, builder: ToyControlBuilder) : DefaultControlInterceptor(toy, builder)
