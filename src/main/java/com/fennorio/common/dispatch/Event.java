package com.fennorio.common.dispatch;

/**
 * <p>
 * Default broadcast event identity.
 * </p>
 */
public class Event {

	/** Default event identity */
	public static final int GROUP_ID = 0x1000000;
	public static final int EVENT_ONE = 0x1000001;
	public static final int EVENT_TWO = 0x1000002;

	/** The event that was fired */
	private int type;

	/** Data associated with this event */
	private Object data;

	// -------------------------------------------------------------------------

	/** @return The type of event */
	public int getType() {
		return type;
	}
	
	/** @return The data associated with this event. */
	public Object getData() {
		return data;
	}
	
	/**
	 * Constructor.
	 * 
	 * @param type The event that was fired.
	 * @param data The object this event is associated with.
	 */
	public Event(int type, Object data) {
		this.type = type;
		this.data = data;
	}
}
