/*
 * Sets up an AES/CBC session for text messages and shares its key with a peer. getEncryptedKey
 * makes a fresh key and random IV, primes both shared ciphers with them, and returns them wrapped
 * under the peer's RSA public key. encrypt and decrypt work only after that call, with whatever
 * key it last set.
 */
package com.qualavik.ighcompact3.managers

import java.security.KeyFactory
import java.security.SecureRandom
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.spec.IvParameterSpec

object EncryptionHelper {
    /**
     * doFinal returns the cipher to its initialized state, so every encrypt call reuses the same
     * key and IV.
     */
    private val encoder = Cipher.getInstance("AES/CBC/PKCS5Padding")
    private val decoder = Cipher.getInstance("AES/CBC/PKCS5Padding")
    private val random = SecureRandom()
    fun getEncryptedKey(publicKeyEncoded: ByteArray):String{
        val key = KeyGenerator.getInstance("AES").generateKey()
        val ivBytes = ByteArray(16)
        random.nextBytes(ivBytes)
        val iv = IvParameterSpec(ivBytes)
        encoder.init(Cipher.ENCRYPT_MODE, key, iv)
        decoder.init(Cipher.DECRYPT_MODE, key, iv)
        val keySpecPublic = X509EncodedKeySpec(publicKeyEncoded)
        val publicKey = KeyFactory.getInstance("RSA").generatePublic(keySpecPublic)
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        cipher.init(Cipher.ENCRYPT_MODE, publicKey)
        // The peer receives "k|", the encoded key, "|", and the encoded IV, all under RSA.
        return cipher.doFinal("k|${key.encoded.toBase64()}|${iv.iv.toBase64()}".encodeToByteArray()).toBase64()
    }
    fun encrypt(message:String):String{
       return encoder.doFinal(message.encodeToByteArray()).toBase64()
    }
    fun decrypt(message: String):String{
        return decoder.doFinal(message.fromBase64()).toString(Charsets.UTF_8)
    }
}
