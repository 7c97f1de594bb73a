/*
 * Sets up the Robolectric environment these tests need and gives them shared helpers. backend()
 * installs an in-memory provider registered as AndroidKeyStore, marks the device online and
 * returns the shared backend; the test classes call it before building a store. awaitUntil drives
 * the main looper while work on other threads completes. signInBySms commits a session through
 * AuthRepository, so stores built afterwards start signed in.
 */
package rpc.dw.android.data

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.security.keystore.KeyGenParameterSpec
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.lorranex.cloudgame.gamequeue.view.GameNormalQueueDialog
import java.security.Key
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.time.Duration
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.runBlocking
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import standin.StandIn
import standin.StandInBackend
import standin.app

/** The device's key store, which Robolectric lacks: AES keys kept in memory under their alias. */
class TestKeyStore : KeyStoreSpi() {
    /**
     * The password is ignored; keys are looked up by alias only.
     */
    override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]
    override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
    override fun engineGetCertificate(alias: String): Certificate? = null
    override fun engineGetCreationDate(alias: String): Date? = null
    /**
     * The key is stored under its alias; the chain and password are ignored.
     */
    override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) { keys[alias] = key }
    override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) = Unit
    override fun engineSetCertificateEntry(alias: String, cert: Certificate) = Unit
    override fun engineDeleteEntry(alias: String) { keys.remove(alias) }
    override fun engineAliases(): Enumeration<String> = Collections.enumeration(keys.keys.toList())
    override fun engineContainsAlias(alias: String) = alias in keys
    override fun engineSize() = keys.size
    override fun engineIsKeyEntry(alias: String) = alias in keys
    override fun engineIsCertificateEntry(alias: String) = false
    override fun engineGetCertificateAlias(cert: Certificate): String? = null
    override fun engineStore(stream: java.io.OutputStream?, password: CharArray?) = Unit
    override fun engineLoad(stream: java.io.InputStream?, password: CharArray?) = Unit

    class Generator : KeyGeneratorSpi() {
        private var alias = ""
        override fun engineInit(random: SecureRandom?) = Unit
        /**
         * The alias comes from the KeyGenParameterSpec passed to init, and any other spec type
         * fails the cast. The other init forms leave the alias as it was.
         */
        override fun engineInit(params: AlgorithmParameterSpec, random: SecureRandom?) { alias = (params as KeyGenParameterSpec).keystoreAlias }
        override fun engineInit(keysize: Int, random: SecureRandom?) = Unit
        /**
         * Creates a fresh random 32-byte AES key and stores it under the alias from init before
         * returning it, so the key store can find it afterwards.
         */
        override fun engineGenerateKey(): SecretKey =
            SecretKeySpec(ByteArray(32).also(SecureRandom()::nextBytes), "AES").also { keys[alias] = it }
    }

    companion object {
        /**
         * Shared by every TestKeyStore and Generator instance for the life of the JVM, so keys
         * outlive a single test.
         */
        val keys = mutableMapOf<String, Key>()

        fun install() {
            // Installs once per JVM; a later call finds the provider by name and returns.
            if (Security.getProvider("AndroidKeyStore") != null) return
            // The JCA creates the classes named here by reflection when a KeyStore or an AES
            // KeyGenerator is requested from the AndroidKeyStore provider. addProvider adds it
            // last, so a plain AES KeyGenerator request still goes to the earlier providers.
            Security.addProvider(object : Provider("AndroidKeyStore", "1.0", "test key store") {
                init {
                    put("KeyStore.AndroidKeyStore", TestKeyStore::class.java.name)
                    put("KeyGenerator.AES", Generator::class.java.name)
                }
            })
        }
    }
}

/**
 * Read on each access, so it is always the application of the test now running.
 */
val app: Application get() = ApplicationProvider.getApplicationContext()

/** The shared stand-in backend, with the program's setting pointed at it and the key store in place. */
fun backend(): StandInBackend {
    TestKeyStore.install()
    deviceOnline()
    return StandIn.backend
}

/** Robolectric's network has no capabilities; the app counts only a validated internet network. */
fun deviceOnline() {
    // Sets capabilities on the active network only, and calls no network callback.
    val manager = app.getSystemService(ConnectivityManager::class.java)!!
    val capabilities = ShadowNetworkCapabilities.newInstance()
    shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
}

/** Runs the main looper until [condition] holds, failing after [timeoutMs]. */
fun awaitUntil(timeoutMs: Long = 10_000, message: String = "condition", condition: () -> Boolean) {
    // The deadline is in real time, not looper time.
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        // Runs 10 ms of main-looper time each round, so work posted to the main thread runs before
        // the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        // The condition is checked once more after the deadline has passed, before the test fails.
        if (condition()) return
        if (System.currentTimeMillis() > end) fail("timed out waiting for $message")
        // The real sleep gives background threads time between checks; with the 10 s default, that
        // makes at most about 1000 rounds.
        Thread.sleep(10)
    }
}

/** The position the SDK's queue sheet shows, while it shows one. */
fun queueSheetPosition(): String? = (ShadowDialog.getLatestDialog() as? GameNormalQueueDialog)?.takeIf { it.isShowing }
    ?.findViewById<TextView>(com.lorranex.cloudgame.R.id.tv_queue_position)?.text?.toString()?.takeIf { it != "--" }

/** Signs [phone] in with the SMS code the stand-in sent, as the login screen would. */
fun signInBySms(phone: String): CloudUserSession = runBlocking {
    // runBlocking runs the repository calls to completion on the calling thread.
    val repository = AuthRepository(app)
    repository.sendSmsCode(phone)
    // The code is read from the backend's record of the SMS it sent; getValue throws if none was
    // recorded.
    val code = backend().app.smsCodes.getValue(phone)
    // commitAuthentication stores the session that stores built later start from.
    repository.commitAuthentication(repository.loginWithSms(phone, code))
    repository.currentSession()!!
}
