/*
 * The server groups whose domain DomainUtils keeps per stage; each matches one URL field of
 * DomainEnvBean.DomainEnvGroupBean.
 */
package com.component

enum class GroupType {
    APPS2_TEST10,
    APPS2_TEST10_APPS2T,
    APPS2_TEST2,
    LOG_TEST4,
    COLL_TEST2
}
