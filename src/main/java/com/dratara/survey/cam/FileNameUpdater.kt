/*
 * Keeps the preview screen's file-name label in step with a ViewPager2 by writing the name of the
 * photo at the reported page position into the gallery_file_name TextView.
 */
package com.dratara.survey.cam

import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import gallery.GalleryPhoto

class FileNameUpdater(private val list: List<GalleryPhoto>, private val activity: PreviewActivity) : ViewPager2.OnPageChangeCallback() {

    override fun c(position: Int) {
        // Skips the update on an empty list, where any index would fail.
        if (!list.isEmpty()) {
            activity.findViewById<TextView>(R.id.gallery_file_name).text = list[position].fileName
        }
    }

    /**
     * While scrolling, position is the leftmost visible page, so the label keeps that page's name
     * until the swipe settles fully on the next one.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        if (!list.isEmpty()) {
            activity.findViewById<TextView>(R.id.gallery_file_name).text = list[position].fileName
        }
    }

    override fun a(state: Int) {}

}
