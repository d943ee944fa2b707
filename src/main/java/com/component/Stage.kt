/*
 * Three stages, test, pre and res, each constructed with its lowercase name.
 */
package com.component

enum class Stage(value: String) {
    TEST("test"),
    PRE("pre"),
    RES("res")
}
