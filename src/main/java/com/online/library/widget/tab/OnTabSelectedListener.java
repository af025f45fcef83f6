/*
 * Receives the index a tab click newly selects in TabLayout.
 */
package com.online.library.widget.tab;

public interface OnTabSelectedListener {
    void onTabSelected(int position);
}
