/*
 * Stand-in for the server, no part of the plug-in: it runs the plug-in that plugin.yml names, and
 * takes the console lines that README.md lists.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final PluginManager pluginManager = new PluginManager();
	private final World world = new World();
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final List<String> consoleMessages = new ArrayList<>();
	private final Map<String, Map<String, Object>> commands;
	private final JavaPlugin plugin;

	/** The console is an operator and has every permission. */
	private final CommandSender console = new CommandSender() {
		@Override
		public void sendMessage(String message) {
			consoleMessages.add(print("console", message));
		}

		@Override
		public boolean hasPermission(String permission) {
			return true;
		}

		@Override
		public boolean isOp() {
			return true;
		}
	};

	/** Starts: creates the plug-in that plugin.yml names and enables it. */
	@SuppressWarnings("unchecked")
	public Server(File pluginsFolder) throws IOException, ReflectiveOperationException {
		Map<String, Object> description;
		try (InputStream in = Server.class.getClassLoader().getResourceAsStream("plugin.yml")) {
			description = new Yaml().load(in);
		}
		commands = (Map<String, Map<String, Object>>) description.get("commands");
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, new File(pluginsFolder, (String) description.get("name")));
		Bukkit.server = this;
		plugin.onEnable();
	}

	public static void main(String[] args) throws IOException, ReflectiveOperationException {
		System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %5$s%n");
		Server server = new Server(new File("plugins"));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
			server.run(line.trim());
		}
		server.stop();
	}

	/** Prints what WHO gets, colour codes left out, and gives it back. */
	public static String print(String who, String what) {
		String text = what.replaceAll("\u00a7.", "");
		for (String line : text.split("\n", -1)) {
			System.out.println(who + ": " + line);
		}
		return text;
	}

	/** Runs one console line. */
	public void run(String line) {
		String[] words = line.split(" +");
		if (words[0].equals("join") && words.length > 1) {
			join(words[1], words.length > 2 && words[2].equals("op"));
		} else if (words[0].equals("quit") && words.length > 1) {
			// Drops the player without any event, whereas Bukkit fires PlayerQuitEvent when a
			// player leaves.
			players.remove(words[1]);
		} else if (words[0].startsWith("/")) {
			dispatch(console, words, 0);
		} else if (words.length > 1 && words[1].startsWith("/") && players.containsKey(words[0])) {
			dispatch(players.get(words[0]), words, 1);
		} else {
			console.sendMessage("Unknown command");
		}
	}

	private void join(String name, boolean op) {
		Player player = new Player(this, world, name, op);
		players.put(name, player);
		PlayerJoinEvent event = new PlayerJoinEvent(player, ChatColor.YELLOW + name + " joined the game");
		pluginManager.callEvent(event);
		if (event.getJoinMessage() != null && !event.getJoinMessage().isEmpty()) {
			for (Player online : players.values()) {
				online.sendMessage(event.getJoinMessage());
			}
		}
	}

	/** A command that plugin.yml declares goes to the plug-in; its usage follows when that returns false. */
	private void dispatch(CommandSender sender, String[] words, int at) {
		String label = words[at].substring(1);
		String name = label.toLowerCase();
		// Looks up only the declared name, lowercased, so aliases from plugin.yml are not matched
		// here as they are in Bukkit.
		Map<String, Object> declared = commands.get(name);
		String[] args = Arrays.copyOfRange(words, at + 1, words.length);
		if (declared == null) {
			sender.sendMessage("Unknown command");
		} else if (!plugin.onCommand(sender, new Command(name), label, args)) {
			// The usage is sent unchanged, whereas Bukkit replaces <command> in it with the label
			// typed.
			sender.sendMessage((String) declared.get("usage"));
		}
	}

	public void stop() {
		plugin.onDisable();
	}

	public Collection<Player> getOnlinePlayers() {
		return players.values();
	}

	public Player getPlayer(String name) {
		return players.get(name);
	}

	public List<String> getConsoleMessages() {
		return consoleMessages;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public GameMode getDefaultGameMode() {
		// A fixed value in this stub, whereas Bukkit returns the default game mode set in the
		// server's properties.
		return GameMode.SURVIVAL;
	}
}
