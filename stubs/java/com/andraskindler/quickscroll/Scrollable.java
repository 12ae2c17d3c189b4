/*
 * Stands in for the Scrollable interface of the outside library com.andraskindler.quickscroll,
 * which no registry serves. Written here from the app's adapters that implement it
 * (DiseaseConditionCursorAdapter, EditCountryList.MyAdapter).
 */
package com.andraskindler.quickscroll;

/**
 * Implemented by a list's adapter so that QuickScroll can name and reach a row: the text shown in
 * the index's indicator for a row (for example its first letter), and the list position to scroll
 * to for it. For a plain list the group position is 0.
 */
public interface Scrollable {

    String getIndicatorForPosition(int childposition, int groupposition);

    int getScrollPosition(int childposition, int groupposition);
}
