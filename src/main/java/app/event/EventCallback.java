/*
 * Abstract callback that receives one CursorRecord per event.
 */
package app.event;

import app.model.CursorRecord;

public abstract class EventCallback {
	public abstract void onEvent(CursorRecord record);
}
