/*
 * Checks three behaviours of the toy beans: a bind response with data survives Java serialization,
 * BaseToy.toyVersion depends on the name already set, and getToyCodeAndFversionList gathers the
 * codes of every config in the registry's list.
 */
package com.component

import com.component.dxtoy.bind.bean.ToyBindResBean
import com.component.dxtoy.config.bean.ToyConfigItemV2Bean
import com.component.toymodule.toy.bean.BaseToy
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import org.junit.Assert.assertEquals
import org.junit.Test

class ToyBeanTest {

    @Test
    fun bindResponseWithDataSurvivesSerialization() {
        val res = ToyBindResBean().apply {
            result = true
            data = arrayListOf(ToyBindResBean.DataBean().apply { id = "7"; code = "s" })
        }
        // Writes the bean with ObjectOutputStream into memory and reads it back, so every class
        // reachable from it, DataBean included, must be Serializable or the write throws.
        val bytes = ByteArrayOutputStream().also { ObjectOutputStream(it).use { out -> out.writeObject(res) } }.toByteArray()
        val back = ObjectInputStream(ByteArrayInputStream(bytes)).use { it.readObject() } as ToyBindResBean
        assertEquals("7", back.data!![0].id)
    }

    @Test
    fun toyVersionKeepsTheModelAfterAOrB() {
        // Each expected result follows from the name set before toyVersion: "Lush Mini" and "Edge
        // Pro" give the bare digit, "Lush" gives "mini 2", and no name gives "pro 3".
        assertEquals("2", BaseToy().apply { name = "Lush Mini"; toyVersion = "A2" }.toyVersion)
        assertEquals("mini 2", BaseToy().apply { name = "Lush"; toyVersion = "A2" }.toyVersion)
        assertEquals("3", BaseToy().apply { name = "Edge Pro"; toyVersion = "B3" }.toyVersion)
        assertEquals("pro 3", BaseToy().apply { toyVersion = "B3" }.toyVersion)
    }

    @Test
    fun toyCodeListTakesOtherConfigsOwnCode() {
        fun item(symbol: String, code: String) = ToyConfigItemV2Bean().apply {
            this.symbol = listOf(symbol); type = "s"; toyCode = code
        }
        val mine = item("s", "1001")
        val other = item("s2", "1002")
        // configList is private to ConfigRegistry, so it is swapped by reflection and restored in
        // the finally block, leaving other tests the list they had before.
        val field = ConfigRegistry::class.java.getDeclaredField("configList").apply { isAccessible = true }
        val before = field.get(ConfigRegistry)
        try {
            field.set(ConfigRegistry, listOf(mine, other))
            assertEquals(listOf(Pair("1001", 1), Pair("1002", 1)), mine.getToyCodeAndFversionList())
        } finally {
            field.set(ConfigRegistry, before)
        }
    }
}
