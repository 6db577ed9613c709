package com.example.studentstreamlibrary

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.dratatix.streamstudent.ContentDetailListener
import com.dratatix.streamstudent.VideoListDataPrresenter
import com.solrario.multitvcommonsdk.utils.SolraRioException
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL

/**
 * Fetches a recorded live session's details from the transcode service and hands its video URL
 * to the listener. getData(url) sends a GET of the session detail URL on a background thread;
 * the answer is a JSON object whose "video_url" (at the top level, or inside a "data" object)
 * is the playable address. The listener is called on the main thread: onSuccess(videoUrl) when
 * the address came back, onFail() for a network error, an HTTP status outside 2xx, an answer
 * that isn't JSON or one without a non-empty "video_url". Nothing is called once the activity is
 * gone or finishing.
 */
class ContentDetailPresenterImpl(private val activity: Activity?, private val listener: ContentDetailListener) :
    VideoListDataPrresenter {

    /**
     * The argument is used as the full request URL, not as an id.
     */
    override fun getData(videoId: String) {
        // HttpURLConnection blocks, and Android refuses network calls on the main thread.
        Thread {
            val videoUrl = fetchVideoUrl(videoId)
            Handler(Looper.getMainLooper()).post {
                // With a null activity nothing is ever delivered.
                if (activity == null || activity.isFinishing) {
                    return@post
                }
                if (videoUrl.isNullOrEmpty()) {
                    listener.onFail()
                } else {
                    // A SolraRioException thrown by the listener's onSuccess turns into an onFail
                    // call.
                    try {
                        listener.onSuccess(videoUrl)
                    } catch (e: SolraRioException) {
                        listener.onFail()
                    }
                }
            }
        }.start()
    }

    /** The session's video URL, or null when it could not be had. */
    private fun fetchVideoUrl(url: String): String? {
        var connection: HttpURLConnection? = null
        return try {
            connection = URL(url).openConnection() as HttpURLConnection
            connection.requestMethod = "GET"
            connection.connectTimeout = CONNECT_TIMEOUT_MILLIS
            connection.readTimeout = READ_TIMEOUT_MILLIS
            // Error bodies are never read, and the finally block still disconnects.
            if (connection.responseCode !in 200..299) {
                return null
            }
            val body = connection.inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() }
            val json = JSONObject(body)
            val data = json.optJSONObject("data")
            // A non-empty top-level "video_url" wins; otherwise the one in "data" is used, e.g.
            // {"data":{"video_url":"v"}} gives "v".
            val videoUrl = json.optString("video_url", "").ifEmpty { data?.optString("video_url", "") ?: "" }
            videoUrl.ifEmpty { null }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } finally {
            connection?.disconnect()
        }
    }

    private companion object {
        const val CONNECT_TIMEOUT_MILLIS = 20000
        const val READ_TIMEOUT_MILLIS = 30000
    }
}
