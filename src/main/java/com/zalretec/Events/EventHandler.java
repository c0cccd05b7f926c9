package com.zalretec.Events;

/**
 * Use this interface to create a handler for events dispatched by a {@link EventDispatcher EventDispatcher}.
 *
 */
public interface EventHandler {
	/**
	 * Called upon receiving an event in which this class is listening.
	 * @param evt Event to handle
	 */
	 void eventCalled(Event evt);
}
