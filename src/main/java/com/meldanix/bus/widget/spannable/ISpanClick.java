/*
 * Callback for a click on a span, reporting an int position.
 */
package com.meldanix.bus.widget.spannable;

public interface ISpanClick {

	void onClick(int pos);

}
