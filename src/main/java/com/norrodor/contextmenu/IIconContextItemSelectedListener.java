package com.norrodor.contextmenu;

import android.view.MenuItem;

/**
 * Interface definition for a callback to be invoked when an item has been selected.
 */
public interface IIconContextItemSelectedListener
{	
	/**
	 * Called when an item has been selected.
	 * @param item - The selected item.
	 */
	void onIconContextItemSelected(MenuItem item, Object info);
}
