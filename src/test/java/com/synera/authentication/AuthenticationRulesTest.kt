/*
 * Checks rules of the sign-in module: the MD5 form of passwords, which stored user counts as
 * signed in, and when SignUpViewModel enables its create action. startDevice runs before each
 * test. The LiveData under test are observed forever, so their values are computed as inputs
 * change.
 */
package com.synera.authentication

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import com.symetec.android.startDevice
import com.symetec.android.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AuthenticationRulesTest {

    @Before
    fun device() = startDevice()

    @Test
    fun passwordIsSentAsMd5OfThirtyTwoHexDigits() {
        // The result is 32 lowercase hex digits.
        assertEquals("2abc4b85ebad74a224607c9f93b940dd", "traffic123".toMD5())
        // leading zero bytes kept
        assertEquals("004bb90ea71d90d052e24141252fa580", "p1284".toMD5())
    }

    @Test
    fun onlyAStoredUserMarkedAuthenticatedIsSignedIn() {
        val dao = (RuntimeEnvironment.getApplication() as AuthenticationApplication).db.user()
        // login is LiveData, observed here so that it keeps updating as the table changes.
        val login = dao.login().apply { observeForever {} }
        val user = User(101, "Somchai K.", "somchai", "", "t", null, "somchai@example.com", "x", mapOf("2" to "authenticated user"))
        runBlocking(Dispatchers.IO) { dao.insert(user) }
        // With isAuthenticate left false, dao.user() returns null and login turns false, so an
        // authenticated role alone does not sign the user in.
        assertNull(runBlocking { dao.user() })
        waitFor { login.value == false }
        // A copy with the same id, now with isAuthenticate true, is inserted.
        runBlocking(Dispatchers.IO) { dao.insert(user.copy().apply { isAuthenticate = true }) }
        // the roles map goes through RoleConverter
        assertEquals(mapOf("2" to "authenticated user"), runBlocking { dao.user() }!!.role)
        // login turns true once that row is stored.
        waitFor { login.value == true }
    }

    @Test
    fun signUpIsEnabledOnlyWithFilledMatchingPasswordsAndConsentWhileIdle() {
        // create is derived from the other fields, and observing it keeps it up to date.
        val vm = SignUpViewModel(RuntimeEnvironment.getApplication()).apply { create.observeForever {} }
        vm.username.value = "new@example.com"
        vm.password.value = "pw1"
        vm.passwordConfirm.value = "pw1"
        // Matching passwords are not enough while agree is unset.
        assertFalse(vm.create.value!!)
        vm.agree.value = true
        assertTrue(vm.create.value!!)
        vm.passwordConfirm.value = "pw2"
        assertFalse(vm.create.value!!)
        vm.passwordConfirm.value = "pw1"
        // A username of only a space counts as empty.
        vm.username.value = " "
        assertFalse(vm.create.value!!)
        vm.username.value = "new@example.com"
        // While load is true, create stays off even with valid input.
        vm.load.value = true
        assertFalse(vm.create.value!!)
    }
}
