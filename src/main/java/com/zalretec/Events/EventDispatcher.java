package com.zalretec.Events;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Se encarga del registro de oyentes y envío de eventos.
 *
 */
public class EventDispatcher {

	 private List<EventHandler> listeners = new ArrayList<EventHandler>();
	 /**
	  * Duplicates are allowed, so one handler added twice is called twice per dispatch.
	  */
	 public synchronized void addEventListener(EventHandler evtHandl) {
	     listeners.add(evtHandl);
	     }
	     public synchronized void removeEventListener(EventHandler evtHandl) {
	      listeners.remove(evtHandl);  
	 }
	     /**
	      * Handlers run in registration order while the lock is held; a copy of the list is walked,
	      * so eventCalled may add or remove listeners.
	      */
	     public synchronized void dispatchEvent(Event evt) {
	      Iterator<EventHandler> i = new ArrayList<EventHandler>(listeners).iterator();
	     while(i.hasNext())  {
	            i.next().eventCalled(evt);
	     }
	     }
}
