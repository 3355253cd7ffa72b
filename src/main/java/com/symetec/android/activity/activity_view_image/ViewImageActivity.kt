/*
 * Shows a swipeable gallery of images whose paths arrive as a JSON string array in the launching
 * intent. onCreate decodes the array, wraps each entry in an ImageFragment, gives the list to a
 * FragmentAdapter on the pager and binds the dot indicator to that pager, so page order follows
 * array order.
 */
package com.symetec.android.activity.activity_view_image

import android.os.Bundle
import android.view.MotionEvent
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.symetec.android.R
import com.symetec.android.adapter.FragmentAdapter
import com.symetec.android.base.base_activity.BaseActivity
import com.symetec.android.fragment.fragment_image.ImageFragment
import dagger.hilt.android.AndroidEntryPoint
import me.relex.circleindicator.CircleIndicator

@AndroidEntryPoint(BaseActivity::class)
class ViewImageActivity : Hilt_ViewImageActivity() {
    private lateinit var viewPager: HackyViewPager
    private lateinit var indicator: CircleIndicator
    lateinit var adapterPage: FragmentAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_view_image)
        viewPager = findViewById(R.id.viewPager)
        indicator = findViewById(R.id.indicator)
        // The extra must hold a JSON array of strings; for example ["a.jpg","b.jpg"] yields two
        // pages and two dots.
        val urlList: ArrayList<String> =
            Gson().fromJson(
                intent.getStringExtra("PARAM_MULTI_IMG_PATH"),
                object : TypeToken<ArrayList<String>>() {

                }.type
            )
        val fragmentList = ArrayList<Fragment>().apply {
            urlList.forEach { add(ImageFragment.newInstance(it)) }
        }
        adapterPage = FragmentAdapter(supportFragmentManager, fragmentList)
        viewPager.adapter = adapterPage
        indicator.setViewPager(viewPager)
    }

    /**
     * An IllegalArgumentException thrown while the superclass handles the touch is printed and the
     * event reported as not consumed, so the activity keeps running.
     */
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return try {
            super.onTouchEvent(ev)
        } catch (ex: IllegalArgumentException) {
            ex.printStackTrace()
            false
        }
    }

}
