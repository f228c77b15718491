/*
 * Lets a list highlight one row by position or clear every highlight.
 */
package com.brabelor.musiclib.helper;

public interface HighlightListener {

	void highlightOnListItem(int position);

	void removeHighlightOnListItems();
}
