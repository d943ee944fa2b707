/*
 * Holds the domain settings for three environments, res, test and pre, each with its stage and
 * several nullable string fields.
 */
package com.component

data class DomainEnvBean(
    val res: DomainEnvGroupBean,
    val test: DomainEnvGroupBean,
    val pre: DomainEnvGroupBean,
) {
    data class DomainEnvGroupBean(
        val env: Stage,//环境信息
        val apps2_test10:String?,
        val apps2_test10_apps2t:String?,
        val apps2_test2:String?,
        val log_test4:String?,
        val coll_test2:String?,
    )
}
