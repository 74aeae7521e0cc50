/*
 * Keeps a server rules list and a list of player UUIDs that have agreed to it, both read from the
 * plugin config on enable and written back through doSaveConfig after each change. onEnable also
 * constructs a join listener, handing it this plugin. /agree records the player, resets their
 * title, sends them to spawn in the server's default game mode, makes them visible to every online
 * player and announces their join. /rules shows the numbered list to anyone, and operators can
 * instead add or remove a rule, reset agreements or clear all rules.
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

public class RulesPlugin extends JavaPlugin {	
	
	public RulesPlugin()
	{
		super();
	}


	/**
	 * Agreed players as UUID strings. Both lists are the working copies that doSaveConfig writes
	 * back.
	 */
	List<String> players;
	List<String> rules;

	@Override
	public void onEnable()
	{
		new RulesJoinListener(this);
		final List<String> rulesDefault = new ArrayList<String>();
		rulesDefault.add("Use Common Sense.");
		final List<String> playersDefault = new ArrayList<String>();
		// The default holds one empty string, which matches no UUID.
		playersDefault.add("");
		
		this.getConfig().addDefault("rules", rulesDefault);
		this.getConfig().addDefault("players", playersDefault);
		
		// Defaults are used only when a key is missing, so the first run gets the lists built
		// above.
		players = this.getConfig().getStringList("players");
		rules = this.getConfig().getStringList("rules");
		
		this.saveConfig();	
	}
	
	@Override
	public void onDisable() {
		
		doSaveConfig();
	}
	
	@Override
	public boolean onCommand(final CommandSender sender, Command cmd, String label, String[] args) {
		
		if(cmd.getName().equalsIgnoreCase("agree"))
		{
			if(sender instanceof Player)
			{
				final Player player = (Player)sender;
								
				// Membership is checked by UUID string, the same form added below.
				if(players.contains(player.getUniqueId().toString()))
				{
					player.sendMessage("You already agreed to the rules.");
					
					// Returning false makes Bukkit also show the command's usage message.
					return false;
				}
				else
				{
					players.add(player.getPlayer().getUniqueId().toString());
					player.resetTitle();
					player.teleport(player.getWorld().getSpawnLocation());
					player.setGameMode(player.getServer().getDefaultGameMode());
					
					for(final Player p : Bukkit.getOnlinePlayers())
					{
						// Reverses any hidePlayer call made with this same plugin reference.
						p.showPlayer(this, player);
					}
					
					getLogger().info(player.getName() + " has agreed to the rules.");
					
					
					doSaveConfig();
					
					for(final Player p : Bukkit.getOnlinePlayers())
					{
						p.sendMessage(ChatColor.YELLOW + player.getDisplayName() + " has joined the game.");
					}
					
					return true;
				}
			}
			else
			{	
				sender.sendMessage("/agree cannot be run here. Must be run by a player.");
			}
		}
		else if(cmd.getName().equalsIgnoreCase("rules"))
		{
			if(sender.isOp())
			{
				if(args.length == 0)
				{
					if(sender instanceof Player)
						showRules((Player) sender, false);
					else
					sender.sendMessage("This plugin doesn't currently support showing rules for non-player entities.");
				}
				
				// These are separate ifs, but the first argument can match at most one subcommand.
				if(args.length > 0)
				{	
					if(args[0].equalsIgnoreCase("add"))
					{
						if(args.length > 1)
						{
							String rule = "";
							
							// Words are joined with a space after each, so "/rules add No
							// griefing" stores "No griefing " with a trailing space.
							for(int i = 1; i < args.length; i++)
							{
								rule += args[i] + " ";
							}
							
							rules.add(rule);							
							
							doSaveConfig();
						}
						else
						{
							sender.sendMessage("add subcommand should contain the rule to add.");
						}
					}
					
					if(args[0].equalsIgnoreCase("remove")) {
						
						try {
							
							if(args.length > 1) {
								
								// Numbers are 1-based as shown by showRules: "/rules remove 2"
								// removes index 1. "0" or a number past the end throws
								// IndexOutOfBoundsException, and "abc" throws
								// NumberFormatException. Both are caught below.
								int ruleNum = Integer.valueOf(args[1]) - 1;
								
								
								
								rules.remove(ruleNum);
								
								doSaveConfig();
							}
							else
								sender.sendMessage("Please specify a number. (The number when you type /rules.");
								
						}
						catch(NumberFormatException | IndexOutOfBoundsException e)
						{
							sender.sendMessage("Invalid number.");
						}
						
						
					}
					
					if(args[0].equalsIgnoreCase("reset"))
					{
						sender.sendMessage("Reseting agreements.");
						
						players.clear();
						
						doSaveConfig();
					}
					
					if(args[0].equalsIgnoreCase("clear")) {
						
						sender.sendMessage("Clearing Rules.");
												
						rules.clear();
								
						doSaveConfig();
					}
					
				}
			}
			else
			{	
				if(sender instanceof Player)
					showRules((Player) sender, false);
				else
				sender.sendMessage("This plugin doesn't currently support showing rules for non-player entities.");
			}
		}
		
		// Other paths, including unknown subcommands, return true, so no usage message is shown.
		return true;
	}
	
	/**
	 * With mustAgree, adds the /agree prompt and a title that fades in for 10 ticks, stays 500 and
	 * fades out for 10.
	 */
	public void showRules(Player player, boolean mustAgree) {
		

		if(mustAgree) {
			player.sendMessage(ChatColor.YELLOW + "You must agree to these rules to continue");
		}
		else
		{
			player.sendMessage(ChatColor.YELLOW + "The rules are: ");
		}

		for(int i = 0; i < rules.size(); i++)
		{
			player.getPlayer().sendMessage(ChatColor.WHITE + String.valueOf((i+1)) + ": " + rules.get(i));
		}
		
		if(mustAgree) {
			player.getPlayer().sendMessage(ChatColor.YELLOW + "\nIf you agree to the rules, type /agree to start playing.");
		
			player.getPlayer().sendTitle(ChatColor.AQUA + "Rules","Agree To Play", 10, 500, 10);
		}
	}
	
	/**
	 * Sets both lists into the config before writing, so in-memory edits reach the saved file.
	 */
	public void doSaveConfig() {
		
		this.getConfig().set("players", players);
		this.getConfig().set("rules", rules);
		this.saveConfig(); 
	}
}
