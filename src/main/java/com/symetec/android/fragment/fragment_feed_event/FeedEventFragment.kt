/*
 * Shows a vertical list of map events inside a swipe-to-refresh container. The list is either the
 * general feed or, when creator is set, one creator's events loaded page by page. onStart loads
 * only once the fragment is attached and has a view, and reloads when the feed type changed or the
 * recycler lost its adapter. Service callbacks build the adapter from the first non-empty data or
 * append to it, update the no-data label, and on error step the adapter's page counters back.
 * Tapping an item moves MainActivity's pager to HomeFragment and hands the event over to be zoomed
 * to and shown.
 */
package com.symetec.android.fragment.fragment_feed_event

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.synera.api.Settings
import com.synera.api.type.MapLocation
import com.symetec.android.R
import com.symetec.android.activity.activity_main.MainActivity
import com.symetec.android.base.base_fragment.BaseFragment
import com.symetec.android.databinding.FragmentFeedEventBinding
import com.symetec.android.fragment.fragment_feed_event.adapter.FeedEventAdapter
import com.symetec.android.fragment.fragment_home.HomeFragment
import com.symetec.android.model.local.ModelFeedEvent
import com.symetec.android.model.service.event.synera.ModelEvent
import com.symetec.android.service.HandleRequest

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseFragment::class)
class FeedEventFragment : Hilt_FeedEventFragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView; a callback arriving later must check this
     * field, since reading binding while it is null throws.
     */
    private var _binding: FragmentFeedEventBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!
    /**
     * Holds the feed type used for the last load; onStart compares it with typeFeedEventFirst to
     * decide whether to reload. Empty until a type is set.
     */
    private var typeFeedEventSecond: String = ""
    /**
     * Feed type set from outside; a change here takes effect at the next onStart, which empties
     * the list and reloads.
     */
    var typeFeedEventFirst: String = ""
    /**
     * Empty selects the general feed; any other value loads that creator's events with paging and
     * shows the current-account title.
     */
    var creator = ""
    /**
     * isAttach follows onAttach and onDetach, and isCreated is set in onViewCreated; onStart loads
     * only when both are true.
     */
    var isAttach = false
    var isCreated = false
    /**
     * Created from the first non-empty response. While it is uninitialized, responses build the
     * list instead of appending, and it stays initialized when the view is recreated.
     */
    lateinit var feedEventAdapter: FeedEventAdapter

    companion object {
        const val FEED_EVENT = "FEED_EVENT"
        const val MY_FEED = "MY_FEED"

        /**
         * The new fragment has an empty creator and type, so it shows the general feed.
         */
        fun newInstance(): FeedEventFragment {
            return FeedEventFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Writes a shared map library setting, so the limit of 1000 also applies outside this
        // screen.
        Settings.DEFAULT_FAST_PIN_LIMIT = 1000
        // attachToParent is false because the fragment manager adds the returned view to the
        // container itself.
        _binding = FragmentFeedEventBinding.inflate(inflater, container, false)
        val root: View = binding.root
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isCreated = true
    }


    override fun onStart() {
        super.onStart()
        if (isCreated && isAttach) {
            setTitleBar()
            setListener()
            // The first load happens while the adapter is missing; after that a reload happens
            // when the feed type has changed or the view was made again (its list has no
            // adapter), into a new empty list with paging from page 1.
            if (!this::feedEventAdapter.isInitialized){
                // Records the type being loaded, so later onStarts reload only after it changes.
                typeFeedEventSecond = typeFeedEventFirst
                callServiceGetFeedEvents()
            }else if (typeFeedEventFirst != typeFeedEventSecond
                        || binding.rcvMyEvent.adapter == null) {
                typeFeedEventSecond = typeFeedEventFirst
                // Swaps in a new adapter over an empty list, which drops the old items and paging
                // state. The adapter is then initialized, so the response goes down the append
                // path, and an empty result shows the no-data label. Example: the type goes from
                // FEED_EVENT to MY_FEED, and the next onStart clears the list and loads again.
                firstInitList(arrayListOf())
                callServiceGetFeedEvents()
            }
        }
    }

    override fun onNewIntent(intentNew: Intent) {}

    private fun setListener() {
        binding.swipeContainer.setColorSchemeResources(R.color.accent)
        // Empties the current list in place and resets the counters to page 1, so the reload's
        // response appends to an empty list; before any adapter exists, it simply retries the
        // first load.
        binding.swipeContainer.setOnRefreshListener {
            if (this::feedEventAdapter.isInitialized) {
                feedEventAdapter.getData().clear()
                feedEventAdapter.lastPositionReach = 0
                feedEventAdapter.page = 1
            }

            callServiceGetFeedEvents()
        }
    }

    /**
     * The by-creator source always restarts at page 1 here; the general feed takes no page
     * argument.
     */
    private fun callServiceGetFeedEvents() {
        if (creator != "") {
            callServiceGetEventByCreator(creator, 1)
        } else {
            callServiceGetFeedEvent()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        isAttach = true
    }

    override fun onDetach() {
        super.onDetach()
        isAttach = false
    }

    /**
     * Runs on every qualifying onStart, so the toolbar is installed as the activity's action bar
     * again each time this fragment becomes visible.
     */
    private fun setTitleBar(){
        //title bar
        binding.appBar.toolbar.title = ""
        if (creator != "") {
            binding.appBar.tvTitle.text =
                    getString(R.string.feed_event_activity_title_bar_current_acc)
        } else {
            binding.appBar.tvTitle.text = getString(R.string.feed_event_activity_title_bar_any_acc)
        }

        (activity as AppCompatActivity).setSupportActionBar(binding.appBar.toolbar)
        (activity as AppCompatActivity).supportActionBar!!.setDisplayHomeAsUpEnabled(false)
        (activity as AppCompatActivity).supportActionBar!!.setHomeAsUpIndicator(
            ContextCompat.getDrawable(
                requireContext(),
                R.drawable.ic_arrow_back
            )
        )
        binding.appBar.toolbar.setNavigationOnClickListener {
        }
    }


    private fun callServiceGetEventByCreator(creator: String, page: Int) {
        // An empty first response only shows the no-data label and leaves the adapter
        // uninitialized, so the next load tries to build the list again. Once the adapter exists,
        // pages are appended and the label follows the adapter's whole data.
        mServiceRepository.callServiceGetEventByCreator(creator, page) { result ->
            // A response after the view is gone has nowhere to go.
            _binding ?: return@callServiceGetEventByCreator
            //request success case
            if (result.isSuccess) {
                val modelFeedEvent = result.getOrNull() as ModelFeedEvent
                if (!this::feedEventAdapter.isInitialized) {
                    if (modelFeedEvent.items.isEmpty()) {
                        binding.tvLabelNoData.visibility = View.VISIBLE
                    } else {
                        binding.tvLabelNoData.visibility = View.GONE
                        firstInitList(convertListModelFeedEventToListModelEvent(modelFeedEvent))
                    }
                } else {
                    loadMoreList(convertListModelFeedEventToListModelEvent(modelFeedEvent))
                    setVisibleTextViewNoDataByData()
                }
                binding.swipeContainer.isRefreshing = false
            }
            //found error case
            result.exceptionOrNull()
                ?.let {
                    try {
                        // Lowers lastPositionReach and page by one each, so page 3 becomes 2.
                        // Before the adapter exists, the lateinit access throws, which is caught
                        // so that the error handling below still runs.
                        feedEventAdapter.lastPositionReach -= 1
                        feedEventAdapter.page -= 1
                    }catch (e :Exception){}
                    HandleRequest.Companion.defaultErrorHandle(requireContext(), it)
                    binding.swipeContainer.isRefreshing = false
                }
        }
    }

    private fun callServiceGetFeedEvent() {
        // This callback does not check _binding. When the view is gone, reading binding throws,
        // and the surrounding try blocks swallow it. Only the by-creator source pages on reaching
        // the end of the list, so this feed arrives in one response.
        mServiceRepository.callServiceGetFeedEvent { result ->
            //request success case
            if (result.isSuccess) {
                @Suppress("UNCHECKED_CAST")
                val listModelEvent = result.getOrNull() as ArrayList<ModelEvent>
                    try {
                        if (!this::feedEventAdapter.isInitialized) {
                            if (listModelEvent.isEmpty()) {
                                binding.tvLabelNoData.visibility = View.VISIBLE
                            } else {
                                binding.tvLabelNoData.visibility = View.GONE
                                firstInitList(listModelEvent)
                            }
                        } else {
                            loadMoreList(listModelEvent)
                            setVisibleTextViewNoDataByData()
                        }
                        binding.swipeContainer.isRefreshing = false
                    }catch (e :Exception){}

            }
            //found error case
            result.exceptionOrNull()
                ?.let {
                    try {
                        feedEventAdapter.lastPositionReach -= 1
                        feedEventAdapter.page -= 1
                    }catch (e :Exception){}
                    try {
                        HandleRequest.Companion.defaultErrorHandle(requireContext(), it)
                        binding.swipeContainer.isRefreshing = false
                    }catch (e :Exception){}
                }
        }
    }

    /**
     * Needs an initialized adapter, which is why it is only called on the append path; shows the
     * label when nothing is held, for example after a refresh whose response was empty.
     */
    fun setVisibleTextViewNoDataByData(){
        if (feedEventAdapter.mData.isEmpty()) {
            binding.tvLabelNoData.visibility = View.VISIBLE
        } else {
            binding.tvLabelNoData.visibility = View.GONE
        }
    }

    /**
     * Builds the adapter with the click and end-of-list callbacks and installs it; it is used both
     * for the first non-empty data and to reset to an empty list.
     */
    private fun firstInitList(listModelEvent: ArrayList<ModelEvent>) {
        val callback = object :
            FeedEventAdapter.Callback {
            override fun onReachedLastItem(view: View, lastPosition: Int) {
                // Passes the adapter's current page unchanged; the general feed ignores reaching
                // the end of the list.
                if (creator != "") {
                    callServiceGetEventByCreator(creator, feedEventAdapter.page)
                }
            }

            override fun onClickItem(position: Int) {
                // position indexes the adapter's data, which includes any appended pages.
                val itemSelect = feedEventAdapter.getData()[position]
                mUtilSharePref.prefIsClickItemFeedEvent = true
                // Switch to the home page (first page when it is missing), then show the event there
                (activity as MainActivity).viewpager.setCurrentItem(
                    (activity as MainActivity).adapterPage.fragments.indexOfFirst {
                        it is HomeFragment
                    }.coerceAtLeast(0), false
                )
                // Looks the HomeFragment up again as an object; when there is none, the three
                // calls below are skipped through the safe calls.
                val homeFragment = (activity as MainActivity).adapterPage.fragments
                    .firstOrNull { it is HomeFragment } as HomeFragment?
                homeFragment?.setZoomMapLocationAndZoom(
                    MapLocation(itemSelect.longitude, itemSelect.latitude), 16
                )
                homeFragment?.onItemFeedClick(itemSelect)
                homeFragment?.setAndShowBottomSheetEvent(itemSelect)
            }
        }
        feedEventAdapter = FeedEventAdapter(
            listModelEvent,
            this,
            callback,
        )

        with(binding.rcvMyEvent) {
            // A one-span vertical grid lays rows out as a plain vertical list.
            layoutManager = GridLayoutManager(context, 1, LinearLayoutManager.VERTICAL, false)
            isNestedScrollingEnabled = false
            adapter = feedEventAdapter
            // Clears any fling listener left on this RecyclerView from an earlier setup.
            onFlingListener = null
        }
    }

    private fun convertListModelFeedEventToListModelEvent(feedEvent: ModelFeedEvent): ArrayList<ModelEvent> {
        // Each event_type_ic_name entry is split at the first "|" into a type key and an icon
        // name, so "A|B" maps A to B. An entry without "|" makes split[1] throw, and a repeated
        // key keeps the last value. The map is rebuilt for every response.
        val hashMapICName = HashMap<String, String>()
        resources.getStringArray(R.array.event_type_ic_name).forEach {
            val split = it.split("|")
            hashMapICName[split[0]] = split[1]
        }

        return ArrayList<ModelEvent>().apply {
            feedEvent.items.forEach {
                this.add(convertModelFeedEventToModelEvent(it, hashMapICName))
            }
        }
    }

    private fun convertModelFeedEventToModelEvent(
        item: ModelFeedEvent.Item,
        hashMapICName: HashMap<String, String>,
    ): ModelEvent {
        // contributor takes the first element, so an empty contributor list throws. The icon falls
        // back to an empty string when the severity has no entry in the map.
        return ModelEvent(
            eid = item.eid,
            titleTH = item.title,
            titleEN = item.title_en,
            descriptionTH = item.comment,
            descriptionEN = item.comment_en,
            latitude = item.latitude,
            longitude = item.longitude,
            severity = item.severity.toString(),
            start = item.start_time,
            stop = item.stop_time,
            contributor = item.contributor[0] as String,
            icon = hashMapICName[item.severity.toString()] ?: "",
            showLevel = 16,
            // the feed's severity is the event type that event_type_ic_name maps to an icon
            type = item.severity.toString(),
            images = item.images
        )
    }

    private fun loadMoreList(listModelEvent: ArrayList<ModelEvent>) {
        // Appends in place and redraws every row, because the whole data set is reported as
        // changed.
        feedEventAdapter.getData().addAll(listModelEvent)
        feedEventAdapter.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter outlives the view, so the next view's recycler starts without one, and
        // onStart takes the reload branch.
        _binding = null
    }
}
