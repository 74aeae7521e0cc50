/*
 * Keeps two string lists taken from the plugin config: the UUIDs of players who agreed and the
 * rule lines. onEnable registers the join listener and loads both lists. /agree records the
 * sender, restores the server's default game mode and reveals them to everyone. /rules shows the
 * numbered rules, and admins can also add or remove rules, reset agreements or clear the rules.
 * Each change is written back through doSaveConfig.
 */
package mc.cucumbers_cr.rules;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class RulesPlugin extends JavaPlugin{

	// Stores the player's UUID's that have agreed to the rules.
	List<String> players;
	
	/**
	 * Rule lines in display order; showRules numbers them from 1, which is the number /rules
	 * remove expects.
	 */
	List<String> rules;
	
	public void onEnable() {
		new RulesJoinListener(this);
		List<String> rulesDefault = new ArrayList<String>();
		rulesDefault.add("Use Common Sense.");
		List<String> playersDefault = new ArrayList<String>();
		playersDefault.add("");
		
		getConfig().addDefault("rules", rulesDefault);
		getConfig().addDefault("players", playersDefault);
		
		// Read after the defaults are added, so a config missing these keys yields the default
		// lists.
		players = getConfig().getStringList("players");
		rules = getConfig().getStringList("rules");
		saveConfig();
	}

	public void onDisable() {
		
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
		if(cmd.getName().equalsIgnoreCase("agree")) {
			if(sender instanceof Player) {
				Player sendingPlayer = (Player)sender;
				if(this.players.contains(sendingPlayer.getUniqueId().toString())) {
					sendingPlayer.sendMessage("You already agreed to the rules.");
					return false;
				} else {
					players.add(sendingPlayer.getPlayer().getUniqueId().toString());
				}
				sendingPlayer.resetTitle();
				sendingPlayer.setGameMode(sendingPlayer.getServer().getDefaultGameMode());
				for(Player p : Bukkit.getOnlinePlayers()) {
					// Reverses the hidePlayer calls made by the join listener.
					p.showPlayer(this, sendingPlayer);
					if(p.hasPermission("cucumbers_cr.rules.admin")) {
						p.sendMessage(ChatColor.AQUA + "[RULES]: " + ChatColor.RESET +  sendingPlayer.getDisplayName() + " has agreed to the rules.");
					} else {
						p.sendMessage(ChatColor.YELLOW +  sendingPlayer.getDisplayName() + " has joined the game.");
					}
				}
				getLogger().info(sendingPlayer.getName() + " has agreed to the rules.");
				doSaveConfig();
			 	return true;
			} else {
				sender.sendMessage("The command /agree must be run by a player.");
			}
		} else if (cmd.getName().equalsIgnoreCase("rules")) {
			if(!(sender instanceof Player)) {
				sender.sendMessage("You must be a player to use this command.");
			}
			boolean elevated = false;
			if(sender.hasPermission("cucumbers_cr.rules.admin")) {
				elevated = true;
			}
			// Non-admins always just see the rules, whatever arguments they pass.
			if(args.length == 0 || !elevated) {
				if(sender instanceof Player) {
					showRules((Player)sender, false);
				}
			} else if (args.length > 0 && elevated) {
				
				if(args.length== 0) {
					if(sender instanceof Player) {
						showRules((Player)sender, false);
					} else {
						sender.sendMessage("This plugin doesn't currently support showing rules for non-player entities.");
					}
				} 
				
				else if (args.length > 0) {
					if(args[0].equalsIgnoreCase("add")) {
						if(args.length > 1) {
							// Joins every word after "add" with a space, so "/rules add No
							// griefing" stores "No griefing " with a trailing space.
							String rule = "";
							for(int i = 1; i < args.length; i++) {
								rule = rule + args[i] + " ";
							}
							rules.add(rule);
							doSaveConfig();
						} else {
							sender.sendMessage("add subcommand should contain the rule to add.");
						}
					} 
					
					if(args[0].equalsIgnoreCase("remove")) {
						if(args.length > 1) {
							try {
								// Converts the 1-based number shown by /rules into a list index,
								// e.g. "/rules remove 2" removes index 1.
								int ruleNum = Integer.valueOf(args[1]) - 1;
								if(ruleNum < 0 || ruleNum >= rules.size()) {
									sender.sendMessage("Invalid number.");
								} else {
									rules.remove(ruleNum);
									doSaveConfig();
								}
							} catch (NumberFormatException e) {
								sender.sendMessage("Invalid number.");
							}
						} else {
							sender.sendMessage("Please specify a number. (The number when you type /rules.");
						}
					} else if(args[0].equalsIgnoreCase("reset")) {
						sender.sendMessage("Reseting agreements.");
						// Players already online stay visible and keep their game mode; they are
						// treated as unagreed only on their next join.
						players.clear();
						doSaveConfig();
					} else if(args[0].equalsIgnoreCase("clear")) {
						sender.sendMessage("Clearing Rules.");
						rules.clear();
						doSaveConfig();
					}
				return true;
				}
			}
			
		}
		return true;
	}
	
	public void showRules(Player player, boolean mustAgree) {
		if(mustAgree) {
			player.sendMessage(ChatColor.YELLOW + "You must agree to these rules to continue");
		} else {
			player.sendMessage(ChatColor.YELLOW + "The rules are: ");
		}
		for(int i = 0; i < rules.size(); i++) {
			// The empty string makes the following + a concatenation, so i+1 prints as a number,
			// e.g. "1: Use Common Sense.".
			player.getPlayer().sendMessage(ChatColor.WHITE + "" + (i+1) + ": " + rules.get(i));
		}
		if(mustAgree) {
			player.getPlayer().sendMessage(ChatColor.YELLOW + "\nIf you agree to the rules, type /agree to start playing.");
			// Fade-in 10, stay 500 and fade-out 10 ticks; /agree clears it with resetTitle.
			player.getPlayer().sendTitle(ChatColor.AQUA + "Rules", "Agree To Play", 10, 500, 10);
		}
	}
	
	/**
	 * The commands change only the in-memory lists, so both are copied into the config before
	 * saving.
	 */
	public void doSaveConfig() {
		getConfig().set("players", players);
		getConfig().set("rules", rules);
		saveConfig();
	}
}
