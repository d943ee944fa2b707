/*
 * Holds an action engine and a strategy factory, set through setters that return this builder for
 * chaining. Both are lateinit, so a getter called before its setter throws
 * UninitializedPropertyAccessException.
 */
package com.component

 open class ActionBuilder<T> {
    /**
     * 策略工厂
     */
    private lateinit var strategyFactory: ControlInterceptorFactory<T>;

    private lateinit var actionEngine: ActionEngine<T>;


    fun getActionEngine(): ActionEngine<T> {
        return actionEngine
    }

    fun getStrategyFactory(): ControlInterceptorFactory<T> {
        return strategyFactory
    }
fun setActionEngine(engine:ActionEngine<T>):ActionBuilder<T>{
    this.actionEngine = engine
    return this
}

    fun setStrategyFactory(factory: ControlInterceptorFactory<T>): ActionBuilder<T> {
        this.strategyFactory = factory
        return this
    }

}
