/*
 * Declares a single no-argument remove() for implementers to define.
 */
package com.zalretec;

public interface Remover {
	public void remove();
}
