package com.symetec.android.activity.activity_about

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.symetec.android.R
import com.symetec.android.base.base_activity.BaseActivity
import com.symetec.android.databinding.ActivityAboutBinding
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseActivity::class)
class AboutActivity : Hilt_AboutActivity() {


    private lateinit var binding: ActivityAboutBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAboutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupEdgeToEdge()
        setupView()
    }

    private fun setupEdgeToEdge() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.statusBars())
            val gestureBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            // Only the top padding is set from the status bar; the other sides keep their values,
            // and because the top is assigned rather than added, repeated inset passes do not
            // stack.
            v.setPadding(v.paddingLeft, systemBars.top, v.paddingRight, v.paddingBottom)
            val params = v.layoutParams
            // The cast expects the parent to supply margin layout params; assigning them back
            // makes the new bottom margin take effect.
            if(params != null) {
                (params as ViewGroup.MarginLayoutParams).bottomMargin = gestureBars.bottom
                v.layoutParams = params
            }
            // Returning the insets unconsumed passes them on to child views.
            insets
        }
    }

    private fun setupView() {
        setupVisit()
        setContentCopyRight()
    }

    private fun setupVisit() {
        binding.btnWebsite.setOnClickListener {
            // If no app can handle the link, the thrown exception is caught and the click has no
            // effect.
            try {
                Intent(Intent.ACTION_VIEW).run {
                    data = Uri.parse("https://traffic.example")
                    startActivity(this)
                }
            } catch (e: Exception) {
                // Do nothing...
            }
        }
    }

    private fun setContentCopyRight() {
        // The "1.0.0" default applies when the lookup throws or versionName is null.
        val version = try {
            // API 33 and above need the PackageInfoFlags overload; older versions take plain int
            // flags.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                packageManager.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(0)).versionName
            } else {
                packageManager.getPackageInfo(packageName, 0).versionName
            }
        } catch (e: Exception) {
            null
        } ?: "1.0.0"

        // Every "X.X.X" in the resource string is replaced, so with version 2.3.1 the text shows
        // 2.3.1.
        val html = getString(R.string.about_activity_content_copyright).replace("X.X.X", version)
        binding.tvCopyright.apply {
            text = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)
            // Without this movement method, links in the parsed HTML would not respond to taps.
            movementMethod = LinkMovementMethod.getInstance()
        }
    }

}
