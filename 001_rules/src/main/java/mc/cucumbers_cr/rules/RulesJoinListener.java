/*
 * When a player joins, this keeps players who have not agreed to the rules apart from non-admins.
 * A joining non-admin stops seeing unagreed players. An unagreed joiner is put in adventure mode,
 * hidden from non-admins, reported to admins and shown the rules.
 */
package mc.cucumbers_cr.rules;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class RulesJoinListener implements Listener {
	RulesPlugin plugin;
	public RulesJoinListener(RulesPlugin rulesPlugin) {
		plugin = rulesPlugin;
		// Registers itself with the plugin manager, so onEnable only needs to construct it.
		rulesPlugin.getServer().getPluginManager().registerEvents(this, rulesPlugin);
	}

	@EventHandler(priority=EventPriority.HIGHEST)
	public void playerJoin(PlayerJoinEvent e) {
		if(!e.getPlayer().hasPermission("cucumbers_cr.rules.admin")) {
			for(Player p : Bukkit.getOnlinePlayers()) {
				// Agreement is checked by the UUID string being in the plugin's players list.
				if(!plugin.players.contains(p.getUniqueId().toString())) {
					e.getPlayer().hidePlayer(this.plugin, p);
				}
			}
		}
		if(!plugin.players.contains(e.getPlayer().getUniqueId().toString())) {
			e.getPlayer().setGameMode(GameMode.ADVENTURE);
			for(Player p : Bukkit.getOnlinePlayers()) {
				if(!p.hasPermission("cucumbers_cr.rules.admin")) {
					p.hidePlayer(this.plugin, e.getPlayer());
				} else {
					p.sendMessage(ChatColor.AQUA + "[RULES]: " + ChatColor.RESET + e.getPlayer().getDisplayName() + " needs to agree to the rules. They are restricted and hidden from other players until they do.");
				}
			}
			plugin.getLogger().info(e.getPlayer().getName() + " needs to agree to the rules.");
			e.getPlayer().sendMessage(ChatColor.YELLOW + "Welcome!");
			plugin.showRules(e.getPlayer(), true);
			// The public join message is suppressed here; /agree later sends a join line to
			// non-admins.
			e.setJoinMessage("");
		}
	}
}
