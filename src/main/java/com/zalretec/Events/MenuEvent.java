package com.zalretec.Events;

/**
 * Evento para el menu.
 *
 */
public class MenuEvent extends Event {
	public static final String RESTART_GAME 	= "RestartGame";//Vuelve a cargar el nivel nuevo.
	public static final String PLAY_GAME 		= "PlayGame";//Continua con el nivel actual.
	public static final String PAUSE_GAME 		= "PauseGame";//Detiene el nivel actual en el que se encuentra
	public static final String EXIT_GAME 		= "ExitGame";//Salir del juego y ir al menu principal
	/**
	 * Only START_GAME and DONE_CLEAR are unique to menu events; the other four repeat GameEvent's
	 * strings exactly.
	 */
	public static final String START_GAME 		= "StartGame";
	public static final String DONE_CLEAR 		= "DoneClear";
	public MenuEvent(String type){
		super(type);
	}
}
