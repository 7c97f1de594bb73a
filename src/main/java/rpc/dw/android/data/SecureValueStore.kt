/*
 * Keeps string values in a private SharedPreferences file per name, encrypted with AES-GCM under
 * an Android Keystore key whose alias also comes from the name. put stores each value as
 * "base64(iv):base64(ciphertext)" and get reverses that. clear removes the stored entries but
 * leaves the key in place. secretKey loads the key, or generates it on first use, so no setup call
 * is needed.
 */
package rpc.dw.android.data

import android.content.Context
import android.content.SharedPreferences
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import kotlin.text.Charsets

internal class SecureValueStore(
    context: Context,
    name: String,
) {
    private val preferences: SharedPreferences = context.applicationContext.getSharedPreferences("secure_$name", Context.MODE_PRIVATE)
    private val alias = "rpc.dw.android.secure.$name"

    fun get(key: String): String? {
        val stored = preferences.getString(key, null) ?: return null
        // Any failure here returns null instead of throwing. That covers a missing colon, bad
        // Base64, or a GCM tag check that fails after the key has changed.
        return runCatching {
            // Base64 never contains a colon, so the first colon is always the separator between IV
            // and ciphertext.
            val parts = stored.split(':', limit = 2)
            require(parts.size == 2)
            val iv = android.util.Base64.decode(parts[0], android.util.Base64.NO_WRAP)
            val encrypted = android.util.Base64.decode(parts[1], android.util.Base64.NO_WRAP)
            val cipher = Cipher.getInstance(TRANSFORMATION)
            // 128 is the GCM tag length in bits.
            cipher.init(Cipher.DECRYPT_MODE, secretKey(), GCMParameterSpec(128, iv))
            String(cipher.doFinal(encrypted), Charsets.UTF_8)
        }.getOrNull()
    }

    fun put(key: String, value: String?) {
        if (value == null) {
            preferences.edit().remove(key).apply()
            return
        }
        val cipher = Cipher.getInstance(TRANSFORMATION)
        // No IV is passed, so the cipher picks a new one on each call. It is read back from
        // cipher.iv and stored with the data.
        cipher.init(Cipher.ENCRYPT_MODE, secretKey())
        val encrypted = cipher.doFinal(value.toByteArray(Charsets.UTF_8))
        val storedValue = "${android.util.Base64.encodeToString(cipher.iv, android.util.Base64.NO_WRAP)}:" +
            android.util.Base64.encodeToString(encrypted, android.util.Base64.NO_WRAP)
        preferences.edit().putString(key, storedValue).apply()
    }

    fun clear() {
        preferences.edit().clear().apply()
    }

    private fun secretKey(): SecretKey {
        val keyStore = KeyStore.getInstance(ANDROID_KEYSTORE)
        keyStore.load(null)
        (keyStore.getKey(alias, null) as? SecretKey)?.let { return it }
        val generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEYSTORE)
        generator.init(
            KeyGenParameterSpec.Builder(
                alias,
                KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT,
            )
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .build(),
        )
        return generator.generateKey()
    }

    private companion object {
        const val ANDROID_KEYSTORE = "AndroidKeyStore"
        const val TRANSFORMATION = "AES/GCM/NoPadding"
    }
}
