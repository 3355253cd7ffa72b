/*
 * Drives LoginActivity and the sign-in module it hosts under Robolectric against the stub server.
 * Each test checks what a flow leaves behind: the stored user, the activity's result, toasts,
 * dialogs and the main screen's drawer. Fields are filled with type and tapped with click, which
 * idles the main looper so posted work lands before the next assertion. storedUser reads the
 * database directly. For Facebook sign-in, the test feeds the SDK's login screen a made-up token
 * result and then calls the view model with the profile data.
 */
package com.symetec.android.activity.activity_login

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import com.facebook.AccessToken
import com.facebook.AccessTokenSource
import com.facebook.login.LoginClient
import com.facebook.login.LoginFragment
import com.synera.authentication.SignInFragment
import com.synera.authentication.SignInViewModel
import com.synera.authentication.User
import com.symetec.android.R
import com.symetec.android.clickDrawer
import com.symetec.android.drawerEntries
import com.symetec.android.launchMain
import com.symetec.android.signIn
import com.symetec.android.startDevice
import com.symetec.android.waitFor
import com.symetec.android.di.MyApplication
import com.symetec.android.util.UtilSharePref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.server.StubServer
import com.synera.authentication.R as AR

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    /**
     * This is a getter, so the application is read on each use; the cast exposes the app's
     * database.
     */
    private val app get() = RuntimeEnvironment.getApplication() as MyApplication

    @Before
    fun setUp() {
        startDevice()
        StubServer.start()
        StubServer.reset()
    }

    /**
     * Blocks the test while the read runs off the main thread; null means no user is stored, which
     * is how the tests tell signed out from signed in.
     */
    private fun storedUser(): User? = runBlocking(Dispatchers.IO) { app.db.user().user() }

    /**
     * With a null intent, Robolectric supplies its default one, as for a direct launch.
     */
    private fun launchLogin(intent: Intent? = null) = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    private fun Activity.click(id: Int) {
        findViewById<android.view.View>(id).performClick()
        // Clicks often post fragment transactions or callbacks; idling runs them so the next
        // screen's views exist for the following findViewById.
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    @Test
    fun signInFromTheDrawerStoresTheUserReturnsOkAndTheDrawerShowsTheUser() {
        val main = launchMain()
        clickDrawer(main.get(), "Log in")
        // The drawer's Log in entry starts LoginActivity; building it from that recorded intent
        // keeps any extras the drawer set.
        val login = launchLogin(shadowOf(main.get()).nextStartedActivity)
        login.type(AR.id.username, "somchai")
        login.type(AR.id.password, "traffic123")
        login.click(AR.id.login)
        waitFor { login.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        // The stored password is not the typed text but the fixed hex value checked here.
        assertEquals("2a67abcf51299583d095f74451ec2ad2", storedUser()!!.password)
        // Takes the main screen through leaving and coming back, as after the login screen closes;
        // the drawer is then expected to show the signed-in entries.
        main.pause().stop().restart().start().resume()
        waitFor { "Log out" in drawerEntries(main.get()) }
        // When signed in, the drawer gains My events and ends with Log out; compare the signed-out
        // list in the sign-out test.
        assertEquals(listOf("My events", "Settings", "More apps", "About", "Log out"), drawerEntries(main.get()))
        assertEquals("somchai@example.com", main.get().findViewById<TextView>(R.id.tvUsername).text.toString())
    }

    @Test
    fun anEmptyFieldIsRefusedAndAWrongPasswordShowsTheServersText() {
        val login = launchLogin()
        login.type(AR.id.username, "somchai")
        // The login button stays disabled while the password field is empty.
        assertFalse(login.findViewById<android.view.View>(AR.id.login).isEnabled)
        login.type(AR.id.password, "wrong")
        login.click(AR.id.login)
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        // The toast carries the server's message as given; no user is stored and the screen stays
        // open.
        assertEquals("Incorrect username or password", ShadowToast.getTextOfLatestToast())
        assertNull(storedUser())
        assertFalse(login.isFinishing)
    }

    @Test
    fun aRecreatedActivityShowsOneSignInScreen() {
        // as on rotation: the fragment manager gives the sign-in screen back
        val controller = Robolectric.buildActivity(LoginActivity::class.java).setup().recreate()
        // The count must be exactly one: a create that added the sign-in fragment again would
        // stack a second copy over the one the fragment manager restores.
        assertEquals(1, controller.get().supportFragmentManager.fragments.count { it is SignInFragment })
    }

    @Test
    fun signUpWithTheConsentBoxLeadsToVerifyWhichOpensTheMailApp() {
        val login = launchLogin()
        // a second visit to Sign up works as the first
        login.click(AR.id.sign_up)
        // Going back from sign-up and entering it again checks that the second visit still gets
        // working fields.
        login.onBackPressedDispatcher.onBackPressed()
        login.click(AR.id.sign_up)
        login.type(AR.id.username, "new@example.com")
        login.type(AR.id.password, "pass1234")
        login.type(AR.id.password_confirm, "pass1234")
        // With every field filled, create stays disabled until the consent box is checked.
        assertFalse(login.findViewById<android.view.View>(AR.id.create).isEnabled)
        login.findViewById<CheckBox>(AR.id.agree_checkbox).isChecked = true
        login.click(AR.id.create)
        // The verify screen appears only after the sign-up request answers, so the test polls for
        // its button.
        waitFor { login.findViewById<android.view.View>(AR.id.verify) != null }
        login.click(AR.id.verify)
        val mail = shadowOf(login).nextStartedActivity
        // Verify opens whichever mail app the system picks, through ACTION_MAIN with the email-app
        // category.
        assertEquals(Intent.ACTION_MAIN, mail.action)
        assertTrue(mail.hasCategory(Intent.CATEGORY_APP_EMAIL))
    }

    @Test
    fun forgotPasswordShowsTheServersTextOnFailureAndTheDialogOnSuccess() {
        val login = launchLogin()
        login.click(AR.id.forget)
        login.type(AR.id.email, "nobody@example.com")
        login.click(AR.id.send)
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        // A failed request shows the server's own text, including the address that was sent.
        assertEquals("No account found for nobody@example.com", ShadowToast.getTextOfLatestToast())
        login.type(AR.id.email, "somchai@example.com")
        login.click(AR.id.send)
        waitFor { ShadowDialog.getLatestDialog() != null }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Please check your email", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // Confirming the success dialog returns to the sign-in screen; the login button being back
        // proves it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // back on the sign-in screen
        assertTrue(login.findViewById<android.view.View>(AR.id.login) != null)
    }

    @Test
    fun facebookSignInStoresTheUserByItsSocialToken() {
        val login = launchLogin()
        login.click(AR.id.facebook)
        // What Facebook answers: the token of its login screen
        val facebook = shadowOf(login).nextStartedActivityForResult.intent
        val request = facebook.getBundleExtra(LoginFragment.REQUEST_KEY)!!.getParcelable<LoginClient.Request>(LoginFragment.EXTRA_REQUEST)!!
        val token = AccessToken("EAAstubtoken1", request.applicationId, "1234567890", listOf("email"), null, null,
            AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null)
        // Wrapped the way the SDK's login fragment expects its result, so the SDK accepts it and
        // sets the current access token.
        val result = Intent().putExtra("com.facebook.LoginFragment:Result", LoginClient.Result.createTokenResult(request, token))
        shadowOf(login).receiveResult(facebook, Activity.RESULT_OK, result)
        assertEquals("EAAstubtoken1", AccessToken.getCurrentAccessToken()!!.token)
        // and the id and e-mail of its Graph API's /me, which the callback hands on (the JVM's HTTP client refuses
        // the SDK's chunked GET, so the Graph request cannot run here)
        val signIn = login.supportFragmentManager.findFragmentById(AR.id.container)!!
        // ViewModelProvider on the same fragment returns the view model that fragment already
        // holds, so this runs the path the Facebook callback would.
        ViewModelProvider(signIn)[SignInViewModel::class.java].facebook(token.token, "1234567890", "suda@example.com", 1)
        waitFor { login.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        val user = storedUser()!!
        // The social key joins fb, the Facebook user id and the token with colons.
        assertEquals("fb:1234567890:EAAstubtoken1", user.social)
        assertEquals("suda@example.com", user.email)
    }

    @Test
    fun signOutFromTheDrawerAfterItsConfirmDeletesTheStoredUser() {
        signIn()
        val main = launchMain().get()
        waitFor { "Log out" in drawerEntries(main) }
        clickDrawer(main, "Log out")
        // Log out asks first; the user is deleted only after the positive button is pressed.
        val confirm = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Are you sure you want to log out?", confirm.findViewById<TextView>(android.R.id.message)!!.text.toString())
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { storedUser() == null }
        // When signed out, My events is gone and the last entry is Log in; the header falls back
        // to Guest.
        assertEquals(listOf("Settings", "More apps", "About", "Log in"), drawerEntries(main))
        assertEquals("Guest", main.findViewById<TextView>(R.id.tvUsername).text.toString())
        // the map's favourite places, which onLogout refreshes, are off
        assertFalse(UtilSharePref(app).prefSettingIsShowFavoritePlace)
    }

    @Test
    fun theAppsLanguageSetsTheModulesTexts() {
        // Set before launch so the activity picks up the language as it starts.
        UtilSharePref(app).prefAppLanguage = "th"
        val login = launchLogin()
        // The sign-in module's own strings follow the app's language setting too.
        assertEquals("เริ่มต้นใช้งาน", login.findViewById<TextView>(AR.id.title).text.toString())
        assertEquals("เข้าสู่ระบบ", login.findViewById<TextView>(AR.id.login).text.toString())
    }
}
