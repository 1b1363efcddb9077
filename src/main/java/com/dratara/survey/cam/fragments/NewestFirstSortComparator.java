/*
 * Orders File objects by last-modified time, newest first, by comparing the second file to the
 * first; storeLatestImagePath sorts with it.
 */
package com.dratara.survey.cam.fragments;

import java.io.File;
import java.util.Comparator;

import ordering.LongComparisons;

public final class NewestFirstSortComparator<T> implements Comparator {
   @Override
   public final int compare(Object first, Object second) {
      return LongComparisons.compare(((File) second).lastModified(), ((File) first).lastModified());
   }
}
