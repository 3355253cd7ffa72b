/*
 * Shows one camera feed, taking its item either from a service lookup keyed by a deep-link path
 * segment or from a JSON intent extra. The chosen type picks the player: a video view for HLS, or
 * a web view that embeds an img tag (JPG) or loads an image URL (GIF). Portrait adds a toolbar, a
 * Glide-loaded banner and text details, while landscape shows only the player with system bars
 * hidden. Lifecycle callbacks stop and restart the active player by the same type, and the share
 * menu sends the title and link.
 */
package com.symetec.android.activity.activity_camera

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.symetec.android.R
import com.symetec.android.base.base_activity.BaseActivity
import com.symetec.android.databinding.ActivityCameraBinding
import com.symetec.android.model.service.traffic.synera.ModelCamera.Item
import dagger.hilt.android.AndroidEntryPoint
import kotlin.math.roundToInt

/**
 * The annotation names BaseActivity as the superclass that the generated Hilt_CameraActivity
 * extends, so injection happens during super.onCreate, before setInitGetIntent runs.
 */
@AndroidEntryPoint(BaseActivity::class)
class CameraActivity : Hilt_CameraActivity() {

    companion object {

        /**
         * PARAM_CAMERA_ITEM carries the item as a JSON string, and PARAM_TYPE carries one of the
         * TYPE_ codes below.
         */
        const val PARAM_CAMERA_ITEM = "PARAM_CAMERA_ITEM"
        const val PARAM_TYPE = "PARAM_TYPE"
        /**
         * The type codes decide which player setVideoCamera builds and which one the pause and
         * resume hooks control.
         */
        const val TYPE_HSL = 1
        const val TYPE_JPG = 2
        const val TYPE_GIF = 3
    }

    /**
     * Must be assigned before initView or the share action reads it; reading it earlier throws
     * because it is lateinit.
     */
    private lateinit var modelCameraItem: Item
    private lateinit var binding: ActivityCameraBinding
    /**
     * Stays TYPE_HSL until the intent or the service callback sets it, so onResume may act on this
     * default first.
     */
    private var type = TYPE_HSL

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityCameraBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setInitGetIntent()
    }

    private fun setInitGetIntent() {

        // Splitting a path that starts with "/" yields an empty first element, so index 2 is the
        // second path segment; a path with fewer segments has none.
        val segments = intent.data?.path?.split("/")
        // For example, the path "/camera/ABC" splits to ["", "camera", "ABC"] and gives "ABC".
        // getOrNull returns null instead of throwing when the path is shorter.
        val cameraId = segments?.getOrNull(2)

        if (cameraId != null) {

            mServiceRepository.callServiceGetCamera(cameraId) {

                // isHls is tested first, so an item that reports both HLS and MJPEG plays as HLS.
                type = when {
                    it.isHls() -> TYPE_HSL
                    it.isMJpeg() -> TYPE_JPG
                    else -> TYPE_GIF
                }

                // The item is stored before initView because every view setup step reads it.
                modelCameraItem = it
                initView()
            }

        } else {

            // Without a deep-link path, the item must arrive as JSON in PARAM_CAMERA_ITEM, or there
            // is no camera to show. The type falls back to TYPE_HSL when PARAM_TYPE is absent.
            val str = intent.getStringExtra(PARAM_CAMERA_ITEM) ?: return finish()
            type = intent.getIntExtra(PARAM_TYPE, TYPE_HSL)
            // Gson fills Item's fields from the JSON keys with the same names.
            modelCameraItem = Gson().fromJson(str, Item::class.java)
            initView()

        }
    }

    private fun initView() {

        // Portrait orientation
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {

            // set title bar
            setTitleBar()

            // set video camera.
            setVideoCamera()

            // set detail.
            setContentCameraDetail()

        } else {
            // set video camera.
            setVideoCamera()

            // make it full screen
            val decorView = window.decorView
            // Hides both the status bar and the navigation bar, so the landscape player fills the
            // screen without the title bar or the details.
            val uiOptions: Int = View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            decorView.systemUiVisibility = uiOptions

        }//END - if - else

    }

    /**
     * The toolbar must be installed first, or supportActionBar is null and the !! calls throw.
     * appBar is nullable in the binding, so some layout variants may lack it.
     */
    private fun setTitleBar() {
        // set custom toolbar.
        setSupportActionBar(binding.appBar?.toolbar)
        // hide the default title.
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        // set camera title.
        binding.appBar?.tvTitle?.text = modelCameraItem.title
        // set back button.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(getDrawable(com.symetec.android.R.drawable.ic_arrow_back))
    }

    private fun setVideoCamera() {

        // Any other type value sets up no player.
        when (type) {
            TYPE_HSL -> {
                setViewPlayerTypeHSL()
            }
            TYPE_JPG -> {
                setViewPlayerTypeJPG()
            }
            TYPE_GIF -> {
                setViewPlayerTypeGIF()
            }
        }

    }

    private fun setViewPlayerTypeHSL() {

        binding.cameraHSL.visibility = View.VISIBLE
        binding.cameraHSL.setVideoURI(Uri.parse(modelCameraItem.hls_url))
        Log.d("CameraURL_HSL", "${modelCameraItem.hls_url}")

    }

    /**
     * JPG feeds are shown as an img element inside generated HTML in the web view, and the banner
     * image is hidden.
     */
    private fun setViewPlayerTypeJPG() {

        binding.cameraGIF.visibility = View.VISIBLE
        binding.imgCameraBanner.visibility = View.GONE

        // The alpha byte 00 makes the background fully transparent.
        binding.cameraGIF.setBackgroundColor(Color.parseColor("#00ffffff"))
        binding.cameraGIF.isVerticalScrollBarEnabled = false
        binding.cameraGIF.isHorizontalScrollBarEnabled = false

        binding.cameraGIF.settings.javaScriptEnabled = true

        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        // Height comes from the screen width minus a 24 dp margin, divided by a fixed ratio
        // constant.
        val display = displayMetrics.widthPixels - dpToPixels(this, 24)
        val height = (display / 1.2467532467532467).toInt()
        binding.cameraGIF.layoutParams.height = height

        // With a null vdourl, the web view keeps no content.
        if (modelCameraItem.vdourl != null) {

            val vDoURL = modelCameraItem.vdourl ?: ""

            binding.imgCameraBanner.visibility = View.GONE

            // escape the url so it cannot break out of the src attribute
            val safeVDoURL = TextUtils.htmlEncode(vDoURL)

            // The zero padding and margin rule together with width 100% make the image span the
            // web view edge to edge.
            val webDataContent = """
                <html>
                <head>
                    <title>Welcome Page</title>
                    <style>
                        * { padding: 0px; margin: 0px; }
                    </style>
                </head>
                <body>
                    <img src="$safeVDoURL" width="100%" alt="No Camera" />
                </body>
                </html>
            """

            binding.cameraGIF.loadData(webDataContent, "text/html", "UTF-8")
        }

    }

    /**
     * Scales by horizontal dpi over the 160 dpi baseline. For example, xdpi 320 gives scale 2, so
     * 24 dp becomes 48 px after rounding.
     */
    fun dpToPixels(context: Context, dp: Int): Int {
        val scale: Float = context.resources.displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT
        return (dp * scale).roundToInt()
    }

    private fun setViewPlayerTypeGIF() {

        binding.cameraGIF.visibility = View.VISIBLE

        // Runs before every draw and resets the height from the measured width by a fixed ratio.
        // Returning true lets each draw go ahead.
        binding.cameraGIF.viewTreeObserver.addOnPreDrawListener {

            val screenWidth = binding.cameraGIF.measuredWidth
            val height = (screenWidth.div(1.2222222222222223)).toInt()
            binding.cameraGIF.layoutParams.height = height

            return@addOnPreDrawListener true
        }

        binding.cameraGIF.setBackgroundColor(Color.parseColor("#00ffffff"))
        binding.cameraGIF.isVerticalScrollBarEnabled = false
        binding.cameraGIF.isHorizontalScrollBarEnabled = false

        // A camid containing "BMAMI" uses imgurl as it stands, any other camid builds the
        // animation URL, and a null camid gives an empty URL.
        val url = if (modelCameraItem.camid != null) {
            if (modelCameraItem.camid!!.contains("BMAMI")) {
                modelCameraItem.imgurl!!
            } else {
                "https://camera.example/feed/index.php?command=showlastanimation&camcode=" +
                        modelCameraItem.camid
            }//END - if- else
        } else {
            ""
        }

        binding.cameraGIF.loadUrl(url)

    }

    /**
     * Runs only in portrait, where the banner and text views exist.
     */
    private fun setContentCameraDetail() {

        // set banner.
        setContentBanner()

        // set camera title.
        binding.tvCameraTitle?.text = modelCameraItem.title

        // set camera body.
        binding.tvCameraDetail?.text = modelCameraItem.sponsertext

    }

    private fun setContentBanner() {

        // An overlay_file of two or fewer characters falls back to the empty banner image.
        val bannerUrl =
            if (modelCameraItem.overlay_file != null && modelCameraItem.overlay_file!!.length > 2) {
                "https://camera.example/feed/images/" + modelCameraItem.overlay_file
            } else {
                "https://camera.example/feed/images/banner_empty.jpg"
            }

        // Glide loads asynchronously and ties the request to this activity's lifecycle.
        Glide
            .with(this)
            .load(bannerUrl)
            .into(binding.imgCameraBanner)

    }

    /**
     * Playback is stopped before the superclass pause runs. HLS plays in the video view and JPG
     * (MJPEG) in the web view; GIF has nothing to stop.
     */
    override fun onPause() {
        setStopPlayerByType()
        super.onPause()
    }

    private fun setStopPlayerByType() {

        when (type) {
            TYPE_HSL -> {
                binding.cameraHSL.stopPlayback()
            }
            TYPE_JPG -> {
                // WebView.onPause pauses the web view's processing, and onResume at the matching
                // step below resumes it.
                binding.cameraGIF.onPause()
            }
        }
    }

    override fun onResume() {
        // Playback restarts before the superclass resume, mirroring the order in onPause.
        setStartPlayerByType()
        super.onResume()
    }

    private fun setStartPlayerByType() {
        when (type) {
            TYPE_HSL -> {
                binding.cameraHSL.start()
            }
            TYPE_JPG -> {
                binding.cameraGIF.onResume()
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_item_camera_activity, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // Only the share item is handled here; every other item goes to the superclass.
        if (item.itemId == R.id.action_share) {
            menuItemShareClick()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    private fun menuItemShareClick() {
        // The subject is the title, and the text is the title and shareLink on separate lines. The
        // chooser lets the user pick the target app.
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, modelCameraItem.title)
        shareIntent.putExtra(
            Intent.EXTRA_TEXT, java.lang.String.format(
                "%s\n%s",
                modelCameraItem.title,
                modelCameraItem.shareLink
            )
        )
        startActivity(
            Intent.createChooser(
                shareIntent,
                getString(R.string.menu_item_camera_activity_share_using)
            )
        )
    }
}
