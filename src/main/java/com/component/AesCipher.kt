/*
 * Encrypts and decrypts UTF-8 text with AES in CBC mode with PKCS5 padding, carrying the
 * ciphertext as Base64 text. The key and IV strings are each decoded once, lazily, through
 * JsonTextDecoder.decode, and their UTF-8 bytes are used on every call. encrypt and decrypt hand
 * off to encryptBytes and decryptBytes, which build a fresh key spec, IV parameters and Cipher for
 * each call. Both text methods catch every exception and return null, so null means either empty
 * input or a failure.
 */
package com.component

import android.util.Base64
import com.component.dxdtxutils.lib.JsonTextDecoder
import java.nio.charset.Charset
import java.security.AlgorithmParameters
import java.security.Key
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlin.jvm.JvmStatic

/**
 * 加密解密
 */
object AesCipher {

    /**
     * Assembled from single letters; this algorithm name is used both for SecretKeySpec and for
     * AlgorithmParameters.getInstance.
     */
    val cipherAlgorithm: String by lazy {
        arrayOf("A", "E", "S").joinToString("")
    }

    /**
     * CBC with PKCS5 padding always rounds the output up to the next multiple of 16 bytes, so 5
     * input bytes give 16 and exactly 16 give 32.
     */
    val transformation: String by lazy {
        arrayOf(
            "A", "E", "S", "/", "C", "B", "C", "/", "P", "K", "C", "S", "5", "P", "a", "d", "d", "i", "n", "g"
        ).joinToString("")
    }

    /**
     * Its UTF-8 bytes become the AES key, so their count must be 16, 24 or 32, or Cipher.init
     * throws.
     */
    private val keyString: String by lazy {
        JsonTextDecoder.decode(arrayOf(
            "D", "T", "X", "$",
            "61fT6B1gwqjfEUKkeQF1",
            "UdU1LFTbzoTGD2fdIzJGI",
            "-_8ntyK2vxkX0PY7S",
            "dMg1TNLdQadOxhKK",
            "NJU9OjdxY"
        ).joinToString(""))
    }

    /**
     * For CBC the UTF-8 bytes of this value must number exactly 16, or Cipher.init rejects the
     * parameters.
     */
    private val ivString: String by lazy {
        JsonTextDecoder.decode(arrayOf(
            "D", "T", "X","$",
            "51BUzd9KOAdOLhxbH3s3",
            "KCqwA1blsEo8d4gk",
            "-C1N9VzJ8EgcedeH",
            "cyi4aGTu-Oa_HMqU",
            "pcpecmiEqS4mi7"
        ).joinToString(""))
    }

    @JvmStatic
    @Throws(Exception::class)
    fun toUtf8Bytes(key: String): ByteArray {
        val charset = Charset.forName(Charsets.UTF_8.name())
        return key.toByteArray(charset)
    }

    /**
     * 加密
     */
    fun encrypt(content: String?): String? {
        // Null or empty input returns null before any cipher work.
        if (content.isNullOrEmpty()) return null
        try {
            val encryptByte = encryptBytes(
                content.toByteArray(Charsets.UTF_8), toUtf8Bytes(keyString), makeIvParameters(ivString)
            )
            // Base64.DEFAULT uses the standard alphabet with padding and breaks lines every 76
            // characters.
            val encodeBase64 = Base64.encode(encryptByte, Base64.DEFAULT)
            return String(encodeBase64, Charsets.UTF_8)
        } catch (e: Exception) {
            // Any failure, such as a key of the wrong length, yields null instead of an exception.
            return null
        }
    }

    /**
     * 解密
     */
    fun decrypt(decryptContent: String?): String? {
        if (decryptContent.isNullOrEmpty()) return null
        try {
            var decodeBase64: ByteArray? = null
            when {
                // '/', '+' and '=' occur only in standard, padded Base64; text without them goes
                // to URL_SAFE, which reads letters and digits the same way, so an unpadded
                // standard string of 48 bytes still decodes.
                decryptContent.contains("/") || decryptContent.contains("=") || decryptContent.contains("+") -> {
                    decodeBase64 = Base64.decode(decryptContent, Base64.DEFAULT)
                    // The same variable holds the ciphertext first and then the plaintext.
                    decodeBase64 = decryptBytes(decodeBase64, toUtf8Bytes(keyString), makeIvParameters(ivString))
                }
                else -> {
                    decodeBase64 = Base64.decode(decryptContent, Base64.URL_SAFE)
                    decodeBase64 = decryptBytes(decodeBase64, toUtf8Bytes(keyString), makeIvParameters(ivString))
                }
            }

            return ByteUtils.bytesToString(decodeBase64)
        } catch (e: Exception) {
            // A wrong key, IV or damaged ciphertext usually fails the padding check in doFinal and
            // lands here as null.
            return null
        }
    }

    /**
     * 加密
     */
    @Throws(Exception::class)
    fun encryptBytes(
        content: ByteArray, keyBytes: ByteArray, iv: AlgorithmParameters?
    ): ByteArray {
        val secretKey = makeSecretKey(keyBytes)
        // A new Cipher per call means no cipher state is shared between calls.
        val cipher = Cipher.getInstance(transformation)
        // encrypt always passes the fixed IV, so the same plaintext always gives the same
        // ciphertext.
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv)
        return cipher.doFinal(content)
    }

    /**
     * 解密
     */
    @Throws(Exception::class)
    fun decryptBytes(
        encryptedData: ByteArray?, keyBytes: ByteArray, iv: AlgorithmParameters
    ): ByteArray {
        val secretKey = makeSecretKey(keyBytes)
        val cipher = Cipher.getInstance(transformation)
        cipher.init(Cipher.DECRYPT_MODE, secretKey, iv)
        return cipher.doFinal(encryptedData)
    }

    @Throws(Exception::class)
    fun makeSecretKey(keyBytes: ByteArray): Key {
        // SecretKeySpec does not check the key length; the check happens when the cipher is
        // initialised.
        return SecretKeySpec(keyBytes, cipherAlgorithm)
    }

    /**
     * 拼接位偏移量
     */
    @Throws(Exception::class)
    fun makeIvParameters(iv: String): AlgorithmParameters {
        val charset = Charset.forName(Charsets.UTF_8.name())
        val ivBytes = iv.toByteArray(charset)
        // Wraps the IV bytes in AES AlgorithmParameters so they can be passed to Cipher.init.
        val params: AlgorithmParameters = AlgorithmParameters.getInstance(cipherAlgorithm)
        params.init(IvParameterSpec(ivBytes))
        return params
    }
}
