/*
 * Drives RedeemCodeViewModel against the test backend, polling its submitting flag until each
 * request settles before reading success and message. The @Before step starts the backend and
 * accepts privacy consent before any sign-in. One test redeems a code twice; the other checks that
 * an empty code is refused locally.
 */
package rpc.dw.android

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import rpc.dw.android.data.AuthRepository
import rpc.dw.android.data.MembershipTier
import rpc.dw.android.data.PrivacyConsent
import rpc.dw.android.data.app
import rpc.dw.android.data.awaitUntil
import rpc.dw.android.data.backend
import rpc.dw.android.data.signInBySms
import standin.app as appData

@RunWith(RobolectricTestRunner::class)
class RedeemCodeViewModelTest {
    @Before
    fun consent() {
        backend()
        PrivacyConsent.accept(app)
    }

    @Test
    fun redeemShowsRewardsRefreshesMembershipAndACodeRedeemsOnce() {
        val session = signInBySms("13900000011")
        assertEquals(MembershipTier.NONE, session.membershipTier)
        val model = RedeemCodeViewModel(app)

        // The first attempt sends the code padded and in lower case, the second trimmed and in
        // upper case; the second being refused as already used shows both forms reach the same
        // code.
        model.changeCode(" hamster2025 ")
        model.redeem()
        awaitUntil { !model.submitting }
        assertTrue(model.message, model.success)
        assertTrue(model.message!!.contains("VIP会员 7 天"))
        assertFalse(model.needsMembershipRefresh)
        assertEquals(MembershipTier.VIP, AuthRepository(app).currentSession()!!.membershipTier)
        // The reward is read from the backend's own user record, not from the app's session, and
        // must come to 120.0 play minutes afterwards.
        assertEquals(120.0, backend().appData.users.getValue(session.userId).playMinutes, 0.0)

        model.changeCode("HAMSTER2025")
        model.redeem()
        awaitUntil { !model.submitting }
        assertFalse(model.success)
        assertTrue(model.message!!.contains("兑换码已被使用"))
    }

    @Test
    fun anEmptyCodeAsksForOneWithoutARequest() {
        signInBySms("13900000012")
        val model = RedeemCodeViewModel(app)
        // Comparing the backend's received count before and after redeem shows that no request was
        // sent for the empty code.
        val before = backend().received.size
        model.redeem()
        assertEquals("请输入兑换码", model.message)
        assertEquals(before, backend().received.size)
    }
}
