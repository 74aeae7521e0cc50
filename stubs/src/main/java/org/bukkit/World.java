/* Stand-in for the server's API: the one world of the stand-in server. */
package org.bukkit;

public class World {
	private final Location spawnLocation = new Location(0, 64, 0);

	public Location getSpawnLocation() {
		return spawnLocation;
	}
}
