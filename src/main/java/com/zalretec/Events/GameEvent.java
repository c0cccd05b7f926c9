package com.zalretec.Events;

/**
 * Evento para el juego
 *
 */
public class GameEvent extends Event {
	/**
	 * Values equal MenuEvent's constants, so a handler comparing only the type string cannot tell
	 * the two classes apart.
	 */
	public static final String RESTART_GAME 	= "RestartGame";//Vuelve a cargar el nivel nuevo.
	public static final String PLAY_GAME 		= "PlayGame";//Continua con el nivel actual.
	public static final String PAUSE_GAME 		= "PauseGame";//Detiene el nivel actual en el que se encuentra
	public static final String EXIT_GAME 		= "ExitGame";//Salir del juego y ir al menu principal
	
	public GameEvent(String type){
		super(type);
	}
}
