/* Stand-in for the server's API: the game modes the stand-in server uses. */
package org.bukkit;

public enum GameMode {
	SURVIVAL, ADVENTURE
}
