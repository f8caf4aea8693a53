package com.fennorio.common.dispatch.impl;

import com.fennorio.common.dispatch.Event;
import com.fennorio.common.dispatch.EventBus;
import com.fennorio.common.dispatch.EventListener;

import java.awt.EventQueue;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.StringDecoder;

/**
 * <p>
 * The event bus that dispatches events on behalf of the rest of the application.
 * A call to EventBus.post() hands the event to the AWT event thread, from where
 * each subscriber of the event's group is notified on its own thread.
 * </p>
 */
public class EventBusImpl implements EventBus {
	
	/** The main instance of this event bus */
	private static EventBus INSTANCE = new EventBusImpl();
	
	/** The map of listeners for a specific event group */
	private Map<Integer, CopyOnWriteArrayList<EventListener>> listenersByGroup =
		new ConcurrentHashMap<Integer, CopyOnWriteArrayList<EventListener>>();
	
	/** Indicates if the event dispatchers should stop dispatching events */
	public Boolean stopped = false;

	// -------------------------------------------------------------------------

	/**
	 * @return The single instance of this event bus.
	 */
	public static EventBus getInstance() {
		return INSTANCE;
	}

	/**
	 * Constructor.
	 */
	private EventBusImpl() {
	}
	
	/* (non-Javadoc)
	 * @see com.fennorio.common.dispatch.EventBus
	 * 			#subscribe(int, com.fennorio.common.dispatch.EventListener)
	 */
	@Override
	public void subscribe(int eventId, EventListener listener) {
		int group = eventId & 0xFF000000;
		CopyOnWriteArrayList listeners =
			listenersByGroup.get(group);
		if (listeners == null) {
			listeners = new CopyOnWriteArrayList<EventListener>();
			listenersByGroup.put(group, listeners);
		}
		listeners.add(listener);
	}
	
	/* (non-Javadoc)
	 * @see com.fennorio.common.dispatch.EventBus
	 * 			#unsubscribe(com.fennorio.common.dispatch.EventListener)
	 */ 
	@Override
	public void unsubscribe(EventListener listener) {
		for (List<EventListener> listeners : listenersByGroup.values()) {
			listeners.remove(listener);
		}
	}
	
	/* (non-Javadoc)
	 * @see com.fennorio.common.dispatch.EventBus#post(int, java.lang.Object)
	 */
	@Override
	public void post(int eventId, Object data) {
		postOrWait(eventId, data, false);
	}
	
	/* (non-Javadoc)
	 * @see com.fennorio.common.dispatch.EventBus
	 * 				#postOrWait(int, java.lang.Object, boolean)
	 */
	@Override
	public void postOrWait(int eventId, Object data, boolean wait) {
		if (stopped) {
			return;
		}
		if (EventQueue.isDispatchThread()) {
			final Event event = new Event(eventId, data);
			int group = eventId & 0xFF000000;
			final List _listeners = listenersByGroup.get(group);
			if (_listeners != null) {
				for (final Object listener : _listeners) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							((EventListener) listener).onEvent(event);
						}
					}).start();
				}
			}
		} else {
			dispatchOnEventThread(eventId, data, wait);
		}
	}

	/**
	 * Dispatches the passed in event on the AWT event thread. If the passed
	 * in wait property is set to true, then this method blocks through
	 * EventQueue.invokeAndWait(). Otherwise the event is queued through
	 * EventQueue.invokeLater() and this method does not block.
	 * 
	 * @param eventId The event id that identifies the event.
	 * @param data The event data.
	 * @param wait TRUE blocks, FALSE does not block.
	 */
	private void dispatchOnEventThread(int eventId, Object data, boolean wait) {
		if (stopped) {
			System.out.println(StringDecoder.decode("") + eventId + StringDecoder.decode(""));
			return;
		}
		if (wait) {
			try {
				EventQueue.invokeAndWait(new AsynchronousBroadcaster(eventId, data));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			System.out.println(StringDecoder.decode(""));
			EventQueue.invokeLater(new AsynchronousBroadcaster(eventId, data));
		}
	}
	
	/* (non-Javadoc)
	 * @see com.fennorio.common.dispatch.EventBus#shutdown()
	 */
	@Override
	public void shutdown() {
		stopped = true;
	}
	
	/**
	 * <p>
	 * Broadcasts an event to all the listeners subscribed to the group of the
	 * event, each on a new thread. Run on the AWT event thread.
	 * </p>
	 */
	class AsynchronousBroadcaster implements Runnable {
		
		/** The event id to send to subscribers */
		private int eventId;
		
		/** The data represented by this event */
		private Object data;
			
		/**
		 * Constructor.
		 * 
		 * @param eventId The event to dispatch.
		 * @param data The data associated with the event.
		 */
		public AsynchronousBroadcaster(int eventId, Object data) {
			this.eventId = eventId;
			this.data = data;
		}
			
		@Override
		public void run() {
			if (stopped) {
				System.out.println(StringDecoder.decode("") + eventId + StringDecoder.decode(""));
				return;
			}
			final Event event = new Event(eventId, data);
			int group = eventId & 0xFF000000;
			final CopyOnWriteArrayList _listeners = listenersByGroup.get(group);
			if (_listeners != null) {
				for (final Object listener : _listeners) {					
					new Thread(new Runnable() {
						@Override
						public void run() {
							((EventListener) listener).onEvent(event);
						}
					}).start();
				}
			}
		}
	}

}
