package com.component

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import java.io.ByteArrayOutputStream
import java.util.zip.GZIPOutputStream

class ZlibUtilsTest {

    @Test
    fun gzipTextAndEmptyInput() {
        val bytes = ByteArrayOutputStream()
        GZIPOutputStream(bytes).use { it.write("pattern ü".toByteArray()) }
        assertEquals("pattern ü", ZlibUtils.gunzipToString(bytes.toByteArray(), "UTF-8"))
        // Not gzip data, so null, as for any other input that is not gzip.
        assertNull(ZlibUtils.gunzipToString(ByteArray(0), "UTF-8"))
    }
}
