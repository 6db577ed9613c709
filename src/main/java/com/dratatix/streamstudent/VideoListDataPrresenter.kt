/*
 * Declares a single-method contract that takes a video id and returns nothing.
 */
package com.dratatix.streamstudent

interface VideoListDataPrresenter {
    fun getData(videoId: String)
}
