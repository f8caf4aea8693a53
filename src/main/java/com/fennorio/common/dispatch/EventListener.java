package com.fennorio.common.dispatch;

/**
 * <p>
 * Event listener that is notified when an event is triggered from the event bus.
 * </p>
 */
public interface EventListener {
	
	/**
	 * Called when the event that this listener is subscribed to is fired.
	 * 
	 * @param event
	 *            The event that was fired.
	 */
	public void onEvent(Event event);
}
