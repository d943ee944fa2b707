/*
 * Decompresses byte arrays in memory, either as zlib data through Inflater or as gzip data through
 * GZIPInputStream, and decodes the result into a String with a named charset. inflateToString
 * builds on inflate, while gunzipToString reads its own stream and releases both streams through
 * closeQuietly. Failures are printed rather than thrown, so callers get an empty array, an empty
 * string or null instead.
 */
package com.component

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.util.zip.DataFormatException
import java.util.zip.GZIPInputStream
import java.util.zip.Inflater

class ZlibUtils {

    companion object {
        /**
         * Gives the whole input to the inflater at once, then drains output in chunks the size of
         * the input until the inflater asks for more input. An empty input skips the loop and
         * returns an empty array, and so does a DataFormatException, because rs is replaced only
         * on success.
         */
        fun inflate(bytesToDecompress: ByteArray): ByteArray {
            var rs = ByteArray(0)
            // 使用Inflater解压字节数组
            val decompresser = Inflater()
            val len = bytesToDecompress.size
            decompresser.setInput(bytesToDecompress, 0, len)
            val result = ArrayList<Byte>()
            try {
                while (!decompresser.needsInput()) {
                    val buffer = ByteArray(len)
                    val resultLength = decompresser.inflate(buffer)
                    for (i in 0 until resultLength) {
                        result.add(buffer[i])
                    }
                }
                rs = result.toByteArray()
            } catch (e: DataFormatException) {
                e.printStackTrace()
            }
            // Runs on both the success path and the failure path, so the inflater's native
            // resources are always released.
            decompresser.end()
            return rs
        }

        @JvmStatic
        @JvmOverloads
        fun inflateToString(bytesToDecompress: ByteArray, charsetName: String): String? {
            // Corrupt input arrives here as an empty array, so it decodes to an empty string
            // rather than null.
            val rs = inflate(bytesToDecompress)
            var outputString: String? = null
            try {
                val charset = Charset.forName(charsetName)
                outputString = String(rs, 0, rs.size, charset)
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }
            return outputString
        }

        @JvmStatic
        @JvmOverloads
        fun gunzipToString(compressed: ByteArray, charsetName: String?): String? {
            var bis: ByteArrayInputStream? = null
            var gis: GZIPInputStream? = null
            try {
                bis = ByteArrayInputStream(compressed)
                gis = GZIPInputStream(bis)
                // collect all bytes first so multi-byte characters spanning two reads are decoded intact
                val rs = ByteArrayOutputStream()
                // Each read adds at most compressed.size bytes to rs, and the loop ends when read
                // returns -1.
                val buffer = ByteArray(compressed.size)
                while (true) {
                    val offset = gis.read(buffer)
                    if (offset == -1) break
                    rs.write(buffer, 0, offset)
                }
                // A valid gzip stream with no content gives an empty string, and null is returned
                // only after an IOException has been caught.
                if (rs.size() == 0) return ""
                return String(rs.toByteArray(), Charset.forName(charsetName))
            } catch (e: IOException) {
                e.printStackTrace()
            } finally {
                // Closes the gzip stream before the array stream it wraps.
                closeQuietly(gis)
                closeQuietly(bis)
            }
            return null
        }

        /**
         * Rethrows RuntimeExceptions from close, swallows checked ones such as IOException, and
         * ignores a null argument.
         */
        private fun closeQuietly(closeable: Closeable?) {
            if (closeable != null) {
                try {
                    closeable.close()
                } catch (e: RuntimeException) {
                    throw e
                } catch (e: Exception) {
                    // ignore
                }
            }
        }
    }
}
