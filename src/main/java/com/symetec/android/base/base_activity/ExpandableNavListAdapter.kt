/*
 * Feeds an ExpandableListView with a navigation menu. Each entry in the header list is a group,
 * and the map gives that entry's submenu list as its children. Group rows show the entry's name,
 * icon and an expand arrow, and child rows show the submenu text. Both kinds of row reuse the
 * passed-in view before inflating a new layout. Group and child ids are just their positions.
 */
package com.symetec.android.base.base_activity

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.TextView

import com.symetec.android.R
import com.symetec.android.model.local.ModelExpandedNavMenu
import com.symetec.android.model.local.ModelExpandedNavSubMenu

class ExpandableNavListAdapter(
    context: Context,
    listDataHeader: List<ModelExpandedNavMenu>,
    listDataChild: HashMap<ModelExpandedNavMenu, ArrayList<ModelExpandedNavSubMenu>>?,
    expandListView: ExpandableListView
) : BaseExpandableListAdapter() {
    private var mContext: Context = context
    private var mListDataHeader: List<ModelExpandedNavMenu> = listDataHeader
    private var mListDataChild: HashMap<ModelExpandedNavMenu, ArrayList<ModelExpandedNavSubMenu>>? = listDataChild
    var expandList: ExpandableListView = expandListView

    /**
     * Returns only the submenu's text. It is null when the map is null or holds no list for the
     * group, and the row then shows empty text.
     */
    override fun getChild(groupPosition: Int, childPosition: Int): String? =
        mListDataChild?.get(mListDataHeader[groupPosition])?.get(childPosition)?.text

    override fun getChildId(groupPosition: Int, childPosition: Int) = childPosition.toLong()

    override fun getChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        // A recycled row is reused as it is. Otherwise item_nav_submenu is inflated with no
        // parent, so the list does not apply the root's layout params.
        val convertView =
            convertView
                ?: (mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).
                    inflate(R.layout.item_nav_submenu, null)

        convertView.findViewById<TextView>(R.id.submenu).apply {
            text = getChild(groupPosition, childPosition)
        }
        return convertView
    }

    override fun getGroup(groupPosition: Int): ModelExpandedNavMenu = mListDataHeader[groupPosition]

    /**
     * Expects the child map to be set. A group whose entry has no list in the map counts as zero
     * children, so a header without a submenu returns 0 and shows no rows when opened.
     */
    override fun getChildrenCount(groupPosition: Int) =
        mListDataChild!![mListDataHeader[groupPosition]]?.size ?: 0

    override fun getGroupCount() = mListDataHeader.size

    override fun getGroupId(groupPosition: Int) = groupPosition.toLong()

    /**
     * The title goes into the view with id submenu, the same id the child layout uses, and the
     * icon comes from the entry's iconImg.
     */
    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View {
        val headerTitle = getGroup(groupPosition)
        return (convertView ?: (mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).
            inflate(R.layout.item_nav_header, null)).also {
            val imgHeaderIcon: ImageView = it.findViewById(R.id.iconimage)
            val gvImageExpand: ImageView = it.findViewById(R.id.imgExpand)
            val lbListHeader: TextView = it.findViewById(R.id.submenu)
            lbListHeader.text = headerTitle?.iconName ?: ""
            headerTitle?.let { imgHeaderIcon.setImageResource(it.iconImg) }
            // The expand arrow is set only for groups that have a child entry; others get none,
            // also in a view recycled from such a group.
            if (mListDataChild?.get(headerTitle) != null) {
                if (isExpanded)
                    gvImageExpand.setImageResource(R.drawable.ic_expand_less)
                else
                    gvImageExpand.setImageResource(R.drawable.ic_expand_more)
            } else {
                gvImageExpand.setImageDrawable(null)
            }
        }
    }

    /**
     * Ids are plain positions that shift whenever the lists change, so they are reported as not
     * stable.
     */
    override fun hasStableIds() = false

    /**
     * Every submenu row is selectable, so child clicks reach the list for every entry.
     */
    override fun isChildSelectable(groupPosition: Int, childPosition: Int) = true
}
