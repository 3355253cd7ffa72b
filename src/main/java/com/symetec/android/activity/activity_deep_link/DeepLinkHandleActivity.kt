package com.symetec.android.activity.activity_deep_link

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.symetec.android.activity.activity_camera.CameraActivity
import com.symetec.android.activity.activity_login.LoginActivity
import com.symetec.android.activity.activity_main.MainActivity
import com.symetec.android.di.MyApplication
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@AndroidEntryPoint(AppCompatActivity::class)
class DeepLinkHandleActivity : Hilt_DeepLinkHandleActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    fun init() {
        // Get data from intent filter
        val data: Uri? = intent.data
        val path: String? = data?.path
        when {
            // Paths beginning with "/c" go to the camera screen with this same intent re-targeted,
            // so its data and extras carry over unchanged. Without a path the link is closed.
            path?.startsWith("/c") == true -> {
                intent.setClass(this, CameraActivity::class.java)
                startActivity(intent)
            }
            // Any other link needs a query; a link whose query lacks "action=activatedemail" is
            // simply closed.
            data?.query != null -> {
                val queryPair = data.query!!
                when {
                    queryPair.contains("action=activatedemail") -> {
                        checkLogin()
                    }
                }
            }
        }
        // Runs right after checkLogin only launches its coroutine, so this activity finishes
        // before that coroutine starts the next screen.
        finish()
    }

    private fun checkLogin() {
        CoroutineScope(Dispatchers.Main).launch {
            // The user lookup stays off the main thread; a null result means no stored user.
            val result = withContext(Dispatchers.IO) { (applicationContext as MyApplication).db.user().user() }
            if (null == result) {
                // Splits "a=1&b=2" into {a=1, b=2}; a pair without "=" gets a null value.
                val pairParameter = intent.data?.query?.split("&")?.map {
                    it.split("=")[0] to it.split("=").getOrNull(1)
                }?.toMap()
                intent.setClass(this@DeepLinkHandleActivity, LoginActivity::class.java)
                // With no "username" key the extra is stored as null.
                intent.putExtra("KEY_USERNAME", pairParameter?.get("username"))
                startActivity(intent)
                return@launch
            }
            // A user already exists, so the link opens the main screen instead of login.
            startActivity(Intent(this@DeepLinkHandleActivity, MainActivity::class.java))
        }
    }
}
