/*
 * Calls the sign-in module's API, taken from MyApplication, against StubServer, which is reset
 * before each test. The calls cover sign-in with a password, with a social token and with a wrong
 * password, then sign-up followed by sign-in and a password reset. Each call returns an envelope
 * whose status carries a code and a text and whose data carries the user, so the tests read both
 * parts.
 */
package com.synera.authentication

import com.symetec.android.di.MyApplication
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.server.StubServer

/** Sign-in, sign-up and reset through the sign-in module's API as the app builds it, against the stub server. */
@RunWith(RobolectricTestRunner::class)
class ApiTest {

    /**
     * A getter, so each test uses the API of the application Robolectric built for it.
     */
    private val api get() = (RuntimeEnvironment.getApplication() as MyApplication).api

    @Before
    fun stub() {
        StubServer.start()
        StubServer.reset()
    }

    @Test
    fun signInReturnsTheStoredUserOrTheReasonInTheEnvelope() = runBlocking {
        // The password goes as its MD5 hex under spass, together with the consent flag allowpdpa.
        val ok = api.signIn(mapOf("username" to "somchai@example.com", "spass" to "traffic123".toMD5(), "allowpdpa" to "1"))
        assertEquals(200, ok.status?.code)
        val user = ok.data!!
        // The whole User is compared, so every field the server returns must map into it,
        // including the roles map.
        assertEquals(User(101, "Somchai K.", "somchai", "https://map.service.example/sites/default/files/pictures/somchai.png",
            "5f2b9c0e8a7d4e31b6c1d0a9e8f7a6b5", null, "somchai@example.com", null, mapOf("2" to "authenticated user")), user)

        val social = api.signIn(mapOf("socialtoken" to "fb:1234567890:EAAstubtoken1", "email" to "suda@example.com", "allowpdpa" to "1"))
        // A social sign-in yields a username built from the token's provider and id.
        assertEquals("fb_1234567890", social.data?.username)

        val wrong = api.signIn(mapOf("username" to "somchai", "spass" to "secret".toMD5(), "allowpdpa" to "1"))
        // A wrong password still returns an envelope: status 401 with the reason text and no data.
        assertEquals(401, wrong.status?.code)
        assertEquals("Incorrect username or password", wrong.status?.text)
        assertNull(wrong.data)
    }

    @Test
    fun signUpCreatesAnAccountThatCanSignInAndResetItsPassword() = runBlocking {
        // signUp takes the plain password, while the sign-in after it sends the MD5 form and finds
        // the new account by it.
        assertEquals(200, api.signUp("new@example.com", "pw12345", 1).status?.code)
        assertEquals("new@example.com", api.signIn(mapOf("username" to "new@example.com", "spass" to "pw12345".toMD5())).data?.email)

        // Reset needs only the address of an existing account.
        assertEquals(200, api.resetPassword("new@example.com").status?.code)
    }
}
