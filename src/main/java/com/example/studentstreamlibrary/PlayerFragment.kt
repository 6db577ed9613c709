/*
 * Fetches a session's stream address and plays it in the layout's player widget, with a settings
 * dialog for subtitles, audio and quality. Creating the view reads the "sessionId" argument and
 * starts a detail request. A successful result configures the player with the returned path and
 * prepares it, and playback starts only once the player reports ready. The fragment registers
 * itself as the player's event, menu and speed listener. The menu callback reads the player's
 * track lists into sections for the dialog, and the lifecycle hooks pause, resume and release the
 * player.
 */
package com.example.studentstreamlibrary

import android.app.Dialog
import android.app.Fragment
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ExpandableListView
import android.widget.ProgressBar
import com.solrario.multitvplayersdk.SolraRioPlayer
import com.solrario.multitvplayersdk.SolraRioPlayerListner
import com.solrario.multitvplayersdk.interfaces.MenuClickListener
import com.solrario.multitvplayersdk.interfaces.SpeedControllerListener
import com.dratatix.streamstudent.ContentDetailListener

class PlayerFragment : Fragment(), SolraRioPlayerListner, MenuClickListener, SpeedControllerListener {

    private lateinit var v: View
    /**
     * Set in onDestroy and checked only by the success callback, so a late success cannot
     * configure a player that has already been released.
     */
    private var destroyed = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        v = inflater.inflate(R.layout.player_activity, container, false)

        val sessionId = arguments?.getString("sessionId")
        // A missing or empty id sends no request, so no progress bar is shown and the player is
        // never configured.
        if (sessionId != null && !TextUtils.isEmpty(sessionId)) {
            getStreamUrl(sessionId)
        }

        return v
    }

    private fun getStreamUrl(sessionId: String) {
        v.findViewById<ProgressBar>(R.id.playerProgressbar).visibility = View.VISIBLE
        // The id is appended unchanged to the base constant, so for sessionId "42" the request
        // path ends in "session/detail/sid/42".
        val url = com.zalvilin.classes.ConstantValues.ZALVILIN_URL + "online/api/v1/session/detail/sid/" + sessionId
        val listener = object: ContentDetailListener {
            override fun onSuccess(videoUrrl: String) {
                // The fail branch has no such guard and only hides the progress bar.
                if (destroyed) return
                v.findViewById<ProgressBar>(R.id.playerProgressbar).visibility = View.GONE
                setVideoPlayer(videoUrrl)
            }
            override fun onFail() {
                v.findViewById<ProgressBar>(R.id.playerProgressbar).visibility = View.GONE
            }
        }
        // A new presenter is built for each request, and its results come back only through the
        // listener above.
        val presenter = ContentDetailPresenterImpl(activity, listener)
        presenter.getData(url)
    }

    private fun setVideoPlayer(videoUrrl: String) {
        // Any earlier preparation is released before the new content path is set, so the player is
        // reused rather than replaced.
        if (v.findViewById<SolraRioPlayer>(R.id.player) != null) {
            if (v.findViewById<SolraRioPlayer>(R.id.player) != null)
                v.findViewById<SolraRioPlayer>(R.id.player).release()
        }

        // Every setter runs before preparePlayer, so the content type, path and listeners are in
        // place when preparation begins.
        v.findViewById<SolraRioPlayer>(R.id.player).setContentType(SolraRioPlayer.ContentType.VOD)
        v.findViewById<SolraRioPlayer>(R.id.player).setContentFilePath(videoUrrl)
        v.findViewById<SolraRioPlayer>(R.id.player).setNeedToGetNextVideoCallback(true)
        v.findViewById<SolraRioPlayer>(R.id.player).setSolraRioPlayerListner(this)
        v.findViewById<SolraRioPlayer>(R.id.player).setMenuClickListener(this)
        v.findViewById<SolraRioPlayer>(R.id.player).setSpeedControllerClickListener(this)
        v.findViewById<SolraRioPlayer>(R.id.player).preparePlayer()
    }

    /**
     * Called once preparation finishes; the player is started and then made visible in place of
     * the progress bar.
     */
    override fun onPlayerReady(contentUrl: String?) {
        v.findViewById<SolraRioPlayer>(R.id.player).start(true)
        v.findViewById<ProgressBar>(R.id.playerProgressbar).visibility = View.GONE
        v.findViewById<SolraRioPlayer>(R.id.player).visibility = View.VISIBLE
    }

    override fun onContentFinished() {

    }

    override fun onAdCompleted() {

    }

    override fun onPlayNextVideo() {

    }

    override fun onMenuClick() {
        try {
            // With no player in the layout the menu does nothing.
            if (v.findViewById<SolraRioPlayer>(R.id.player) == null) {
                return
            }
            // A detached fragment has no activity; the exception this raises is caught below, and
            // no dialog appears.
            val d = Dialog(activity ?: throw NullPointerException())
            d.requestWindowFeature(Window.FEATURE_NO_TITLE)
            d.setContentView(R.layout.menu_dialog)
            var elvHeader:String
            var listChildData: List<String>? = null
            var typeOfSelection = 0
            var selectedItemPosition = 0
            val childDataResolution = v.findViewById<SolraRioPlayer>(R.id.player).availableResolutionContainerList
            val childDataAudio = v.findViewById<SolraRioPlayer>(R.id.player).availableAudioTracksList
            val childDataSubtitle = v.findViewById<SolraRioPlayer>(R.id.player).availableSrtTracksList
            // Keys run 0, 1, 2 in the order subtitles, audio, quality, and a section is added only
            // when its list is non-null and non-empty. With no subtitles but audio and quality
            // present, audio gets key 0 and quality gets key 1.
            val listDataHeader = HashMap<Int, PlayerSelection>()
            if (childDataSubtitle != null) {
                if (!v.findViewById<SolraRioPlayer>(R.id.player).availableSrtTracksList.isEmpty()) {
                    listChildData = ArrayList()
                    listChildData.addAll(childDataSubtitle)
                    elvHeader = "Subtitle"
                    // The type codes are 2 for subtitles, 1 for audio and 0 for quality, and
                    // ElvAdapter receives them through PlayerSelection.
                    typeOfSelection = 2
                    selectedItemPosition = v.findViewById<SolraRioPlayer>(R.id.player).srtSelectedItemPosition
                    val playerSelection = PlayerSelection()
                    playerSelection.header = elvHeader
                    playerSelection.typeOfSelection = typeOfSelection
                    playerSelection.selectedItemPosition = selectedItemPosition
                    playerSelection.listChildData = listChildData
                    listDataHeader[0] = playerSelection
                }
            }
            if (childDataAudio != null) {
                if (!v.findViewById<SolraRioPlayer>(R.id.player).availableAudioTracksList.isEmpty()) {
                    listChildData = ArrayList()
                    if (v.findViewById<SolraRioPlayer>(R.id.player).availableAudioTracksList.size > 0) {
                        // Codes are compared without regard to case, so "HIN" is shown as "Hindi",
                        // while an unlisted code such as "fra" is shown as it is.
                        for (lang in v.findViewById<SolraRioPlayer>(R.id.player).availableAudioTracksList) {
                            when {
                                lang.equals("eng", ignoreCase = true) -> listChildData.add("English")
                                lang.equals("hin", ignoreCase = true) -> listChildData.add("Hindi")
                                lang.equals("mar", ignoreCase = true) -> listChildData.add("Marathi")
                                lang.equals("tam", ignoreCase = true) -> listChildData.add("Tamil")
                                lang.equals("bho", ignoreCase = true) -> listChildData.add("Bhojpuri")
                                else -> listChildData.add(lang)
                            }
                        }
                    }
                    elvHeader = "Language"
                    typeOfSelection = 1
                    selectedItemPosition = v.findViewById<SolraRioPlayer>(R.id.player).audioSelectedItemPosition
                    val playerSelection = PlayerSelection()
                    playerSelection.header = elvHeader
                    playerSelection.typeOfSelection = typeOfSelection
                    playerSelection.selectedItemPosition = selectedItemPosition
                    playerSelection.listChildData = listChildData
                    // The new key is the number of sections so far, which keeps the keys
                    // contiguous.
                    if (!listDataHeader.isEmpty()) {
                        listDataHeader[listDataHeader.size] = playerSelection
                    } else {
                        listDataHeader[0] = playerSelection
                    }
                }
            }
            if (childDataResolution != null) {
                if (!v.findViewById<SolraRioPlayer>(R.id.player).availableResolutionContainerList.isEmpty()) {
                    listChildData = ArrayList()
                    listChildData.addAll(childDataResolution)
                    elvHeader = "Quality"
                    typeOfSelection = 0
                    selectedItemPosition = v.findViewById<SolraRioPlayer>(R.id.player).resolutionSelectedItemPosition
                    val playerSelection = PlayerSelection()
                    playerSelection.header = elvHeader
                    playerSelection.typeOfSelection = typeOfSelection
                    playerSelection.selectedItemPosition = selectedItemPosition
                    playerSelection.listChildData = listChildData
                    if (!listDataHeader.isEmpty()) {
                        listDataHeader[listDataHeader.size] = playerSelection
                    } else {
                        listDataHeader[0] = playerSelection
                    }
                }
            }
            // The map is never null here, so this block always runs.
            listDataHeader?.let {
                val elv = d.findViewById<View>(R.id.elv) as ExpandableListView
                elv.setAdapter(ElvAdapter(activity, elv, d, v.findViewById(R.id.player), listDataHeader))
                // A single section is expanded at once, and the dialog is shown only if at least
                // one section exists.
                if (listDataHeader.size == 1)
                    elv.expandGroup(0)
                if (!listDataHeader.isEmpty())
                    d.show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun speedControllClick() {

    }

    override fun onPlayClick() {

    }

    /**
     * One dialog section: its title, type code, the player's current selection index and the
     * option labels.
     */
    class PlayerSelection {
        var selectedItemPosition: Int = 0
        var typeOfSelection: Int = 0
        var header: String? = null
        var listChildData: List<String>? = null
    }

    /**
     * The player is paused before the framework's pause handling runs; onResume mirrors this.
     */
    override fun onPause() {
        if (v.findViewById<SolraRioPlayer>(R.id.player) != null) {
            v.findViewById<SolraRioPlayer>(R.id.player).pause()
        }
        super.onPause()
    }

    override fun onResume() {
        if (v.findViewById<SolraRioPlayer>(R.id.player) != null) {
            v.findViewById<SolraRioPlayer>(R.id.player).resume()
        }
        super.onResume()
    }

    override fun onDestroy() {
        // The flag is set before release, so a success that arrives after this point returns
        // early.
        destroyed = true
        if (v.findViewById<SolraRioPlayer>(R.id.player) != null) {
            v.findViewById<SolraRioPlayer>(R.id.player).release()
        }
        super.onDestroy()
    }
}
