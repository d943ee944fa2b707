/*
 * Mutable bind state. By default it holds a successful result, a not-bound status and zero error
 * time.
 */
package com.component

data class ToyBindStatusBean(var bindType: BindResult = BindResult.BIND_SUCCESS,
                             var bindStatus: ToyStatusValue = ToyStatusValue.BIND_NOT,
                             var lastCheckBindToyErrorTime : Long = 0)
