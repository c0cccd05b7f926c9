/*
 * Event subtype carrying a type string, with BUTTON_CLICKED as its only predefined type.
 */
package com.zalretec.Events;

public class ButtonEvent extends Event {
	public static final String BUTTON_CLICKED 	= "ButtonClicked";
	
	public ButtonEvent(String type) {
		super(type);
	}
}
