package com.zalretec.Events;

public class Event {
	public static final String TYPE="Type";//Este evento es el evento base.
	public static final String BEZIER_PATH_DONE = "BezierPathDone";
	/**
	 * Public and mutable; handlers compare it against the string constants.
	 */
	public String type;
	
	public Event(String type){
		this.type=type;
	}
}
