/*
 * Sets PreviewFragment's file-name label to the fileName of the item at the reported page position
 * on every scroll and page selection, and does nothing for an empty list.
 */
package com.dratara.survey.cam.fragments;

import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.dratara.survey.cam.R;

import java.util.List;

import preview.PreviewItem;

public final class PreviewPageChangeListener extends ViewPager2.OnPageChangeCallback {
   public final List<PreviewItem> items;
   public final PreviewFragment fragment;

   @Override
   public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      // position indexes items directly, so a page past the end of the list makes get throw
      // IndexOutOfBoundsException.
      if (!this.items.isEmpty()) {
         ((TextView) this.fragment.findCachedView(R.id.gallery_file_name)).setText(this.items.get(position).fileName);
      }
   }

   @Override
   public void onPageScrollStateChanged(int state) {
   }

   @Override
   public void onPageSelected(int position) {
      if (!this.items.isEmpty()) {
         ((TextView) this.fragment.findCachedView(R.id.gallery_file_name)).setText(this.items.get(position).fileName);
      }
   }

   public PreviewPageChangeListener(List<PreviewItem> items, PreviewFragment fragment) {
      super();
      this.items = items;
      this.fragment = fragment;
   }
}
