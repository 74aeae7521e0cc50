/* Stand-in for the server's API: an online player, keeping its real state and printing each change. */
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;

public class Player implements CommandSender {
	private final Server server;
	private final World world;
	private final String name;
	private final boolean op;
	private final Set<Player> hidden = new HashSet<>();
	private final List<String> messages = new ArrayList<>();
	private GameMode gameMode;
	private Location location;
	private String title = "";

	public Player(Server server, World world, String name, boolean op) {
		this.server = server;
		this.world = world;
		this.name = name;
		this.op = op;
		gameMode = server.getDefaultGameMode();
		location = world.getSpawnLocation();
	}

	/** Follows from the name, so the same name is the same player after a restart. */
	public UUID getUniqueId() {
		return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return name;
	}

	public Player getPlayer() {
		return this;
	}

	public Server getServer() {
		return server;
	}

	public World getWorld() {
		return world;
	}

	@Override
	public boolean isOp() {
		return op;
	}

	/** An operator has every permission, anyone else none. */
	@Override
	public boolean hasPermission(String permission) {
		// Only the op flag counts in this stub, whereas Bukkit also grants every player the
		// permissions whose default is true.
		return op;
	}

	@Override
	public void sendMessage(String message) {
		messages.add(Server.print(name, message));
	}

	public List<String> getMessages() {
		return messages;
	}

	public GameMode getGameMode() {
		return gameMode;
	}

	public void setGameMode(GameMode gameMode) {
		this.gameMode = gameMode;
		// No PlayerGameModeChangeEvent is fired here, unlike Bukkit.
		Server.print(name + " game mode", gameMode.toString());
	}

	public void hidePlayer(Plugin plugin, Player player) {
		if (player != this && hidden.add(player)) {
			Server.print(name + " hides", player.name);
		}
	}

	public void showPlayer(Plugin plugin, Player player) {
		if (hidden.remove(player)) {
			Server.print(name + " shows", player.name);
		}
	}

	public boolean canSee(Player player) {
		return !hidden.contains(player);
	}

	public String getTitle() {
		return title;
	}

	public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
		this.title = Server.print(name + " title", title + " / " + subtitle);
	}

	public void resetTitle() {
		title = "";
		Server.print(name + " title", "(reset)");
	}

	public Location getLocation() {
		return location;
	}

	public void teleport(Location location) {
		// No PlayerTeleportEvent is fired here, unlike Bukkit.
		this.location = location;
		Server.print(name + " teleported to", location.toString());
	}
}
