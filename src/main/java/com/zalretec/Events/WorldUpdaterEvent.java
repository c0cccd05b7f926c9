package com.zalretec.Events;

import com.zalretec.Element;

public class WorldUpdaterEvent extends Event{
	
	public static final String BANANA_RETURNED 	= "BananaReturned";//El componente WorldUpdater despacha este evento para indicar que la banana ha regresado.
	public static final String ELEMENT_FALL 	= "ElementFall";//El WorldUpdater despacha este evento para indicar que un elemento cae.
	public static final String ELEMENT_REMOVE 	= "ElementRemove";//El WorldUpdater despacha este evento para indicar que un elemento fue eliminado.
	public static final String ELEMENT_HIT 		= "ElementHit";//El WorldUpdater despacha este evento para indicar que un elemento fue golpeado. 
	public Element elem;
	public float bezier;
	
	/**
	 * Elem may be null; nothing here checks it.
	 */
	public WorldUpdaterEvent(String type, Element elem, float bezier){
		super(type);
		this.elem=elem;
		this.bezier=bezier;
	}
	/**
	 * Leaves elem null and bezier at 0, so handlers for BANANA_RETURNED-style events must not read
	 * them.
	 */
	public WorldUpdaterEvent(String type){
		super(type);
	}
}
