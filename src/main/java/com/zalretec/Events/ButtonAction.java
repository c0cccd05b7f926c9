/*
 * Callback contract that receives an AndEngine scene touch event and returns a boolean.
 */
package com.zalretec.Events;

import org.andengine.input.touch.TouchEvent;

public interface ButtonAction {
	boolean touchAction(TouchEvent pSceneTouchEvent);
}
