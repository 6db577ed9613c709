package com.example.studentstreamlibrary

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.CheckedTextView
import android.widget.ExpandableListView
import android.widget.TextView
import com.solrario.multitvplayersdk.SolraRioPlayer

/**
 * The player menu's list: one group per track list the player offers (keys 0, 1, ... of
 * selections, in key order), headed by its name and the current choice, with the list's entries
 * as children and the current one checked. Choosing an entry selects it on the player by the
 * selection's type (0 quality, 1 audio language, 2 subtitles) and closes the menu dialog. Only
 * one group is open at a time.
 */
class ElvAdapter(
    activity: Activity?,
    private val elv: ExpandableListView,
    private val dialog: Dialog,
    private val player: SolraRioPlayer,
    private val selections: HashMap<Int, PlayerFragment.PlayerSelection>
) : BaseExpandableListAdapter() {

    private val inflater: LayoutInflater = LayoutInflater.from(activity ?: elv.context)
    /**
     * Sorted once here so group positions follow key order, which a HashMap does not keep. Keys
     * added to selections later are not shown.
     */
    private val groupKeys: List<Int> = selections.keys.sorted()

    init {
        elv.setOnChildClickListener { _, _, groupPosition, childPosition, _ ->
            select(groupPosition, childPosition)
            // True marks the click as handled.
            true
        }
        elv.setOnGroupExpandListener { groupPosition ->
            for (other in 0 until groupCount) {
                if (other != groupPosition) {
                    elv.collapseGroup(other)
                }
            }
        }
    }

    /**
     * A type outside 0 to 2 moves only the check mark here, not the player's choice.
     */
    private fun select(groupPosition: Int, childPosition: Int) {
        val selection = getGroup(groupPosition)
        when (selection.typeOfSelection) {
            0 -> player.resolutionSelectedItemPosition = childPosition
            1 -> player.audioSelectedItemPosition = childPosition
            2 -> player.srtSelectedItemPosition = childPosition
        }
        selection.selectedItemPosition = childPosition
        notifyDataSetChanged()
        dialog.dismiss()
    }

    override fun getGroupCount(): Int = groupKeys.size

    /**
     * A selection without a list shows as a group with no children.
     */
    override fun getChildrenCount(groupPosition: Int): Int = getGroup(groupPosition).listChildData?.size ?: 0

    /**
     * Throws if a key was removed from selections after construction.
     */
    override fun getGroup(groupPosition: Int): PlayerFragment.PlayerSelection = selections[groupKeys[groupPosition]]!!

    override fun getChild(groupPosition: Int, childPosition: Int): String =
        getGroup(groupPosition).listChildData!![childPosition]

    /**
     * Keys are fixed for the adapter's life, which is what hasStableIds needs.
     */
    override fun getGroupId(groupPosition: Int): Long = groupKeys[groupPosition].toLong()

    override fun getChildId(groupPosition: Int, childPosition: Int): Long = childPosition.toLong()

    override fun hasStableIds(): Boolean = true

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: inflater.inflate(android.R.layout.simple_expandable_list_item_1, parent, false)
        val selection = getGroup(groupPosition)
        // No list, or a position outside it, shows the bare header instead of "header: choice".
        val current = selection.listChildData?.getOrNull(selection.selectedItemPosition)
        (view.findViewById<View>(android.R.id.text1) as TextView).text =
            if (current == null) selection.header else "${selection.header}: $current"
        return view
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: inflater.inflate(android.R.layout.simple_list_item_single_choice, parent, false)
        val textView = view.findViewById<View>(android.R.id.text1) as CheckedTextView
        textView.text = getChild(groupPosition, childPosition)
        textView.isChecked = childPosition == getGroup(groupPosition).selectedItemPosition
        return view
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean = true
}
