package com.fennorio.common.dispatch;

import com.fennorio.common.dispatch.impl.EventBusImpl;

/**
 * <p>
 * Provides the ability for objects to communicate through the AWT event queue
 * using an observer pattern. Listeners are notified of events by id.
 * </p>
 */
public interface EventBus {

	final static class SingletonHolder {
		public static final EventBus getInstance() {
			return EventBusImpl.getInstance();
		}
	}
	
	/**
	 * Subscribe a listener to the group of the given event id (its upper 8 bits).
	 * 
	 * @param eventId The event id.
	 * @param listener The event listener.
	 */
	public void subscribe(int eventId, EventListener listener);
	
	/**
	 * Unsubscribe a listener from all events.
	 * 
	 * @param listener The event listener to remove.
	 */
	public void unsubscribe(EventListener listener);
	
	/**
	 * Posts a event id to the subscribers without waiting.
	 * 
	 * @param eventId The event id.
	 * @param data The associated data for the event.
	 */
	public void post(int eventId, Object data);
	

	/**
	 * Posts a event id to the subscribers through the AWT event dispatch thread.
	 * 
	 * @param eventId The event id.
	 * @param data The associated data for the event.
	 * @param wait TRUE blocks until the event has been handed to the dispatch
	 *        thread, FALSE queues it without blocking.
	 */
	public void postOrWait(int eventId, Object data, boolean wait);
	
	/**
	 * Shuts down the event bus; no further events are dispatched.
	 */
	public void shutdown();
}
