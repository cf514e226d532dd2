/*
 * Callbacks that carry an item position, for a switch-button click and an item long click.
 */
package com.meldanix.bus.ui.remind;

public interface OnRemindListener {
    void onSwitchButtonClick(int position);
    void onItemLongClick(int position);
}
