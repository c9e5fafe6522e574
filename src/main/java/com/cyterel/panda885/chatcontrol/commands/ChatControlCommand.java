/*
 * Handles the /chatcontrol command for players: with no arguments it prints a configured help
 * list, otherwise the first argument picks a subcommand. Toggle, curse and antispam flip boolean
 * config keys and save the file at once. The chat listeners read those same keys on every message,
 * so a flip takes effect on the next chat line. Clear, staff, info and reload act without changing
 * stored flags. Senders that are not players, and players lacking the command permission, get only
 * a configured message.
 */
package com.cyterel.panda885.chatcontrol.commands;

import com.cyterel.panda885.chatcontrol.main.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ChatControlCommand implements CommandExecutor {
	/**
	 * Looks up the running plugin instance by its class; the prefix below is read from config
	 * once, when this executor is built, so a later reload does not change it.
	 */
	private Main plugin = Main.getPlugin(Main.class);
	String prefix = plugin.getConfig().getString("ChatControl.options.prefix");

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (sender instanceof Player) {
			Player player = (Player) sender;
			if (player.hasPermission("chatcontrol.cmd")) {
				if (args.length == 0) {
					for (String msg : plugin.getConfig().getStringList("ChatControl.options.chatcontrolcommand-message"))
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', msg));
					return true;
				} else if (args[0].equalsIgnoreCase("toggle")) {
					// The stored flag means chat is open: when true it is turned off and the
					// disabled notice is broadcast, otherwise the reverse.
					if (plugin.getConfig().getBoolean("ChatControl.options.istoggled")) {
						Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&',
								prefix + plugin.getConfig().getString("ChatControl.options.global-chat-disabled")));
						plugin.getConfig().set("ChatControl.options.istoggled", false);
						plugin.saveConfig();
					} else {
						Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&',
								prefix + plugin.getConfig().getString("ChatControl.options.global-chat-enabled")));
						plugin.getConfig().set("ChatControl.options.istoggled", true);
						plugin.saveConfig();
					}

				} else if (args[0].equalsIgnoreCase("clear")) {

					// Pushes 500 blank lines to every player to scroll earlier chat out of view,
					// then announces who cleared it with <PLAYERNAME> replaced.
					for (int i = 0; i < 500; i++) {
						Bukkit.broadcastMessage("");
					}

					String msg = ChatColor.translateAlternateColorCodes('&',
							prefix + plugin.getConfig().getString("ChatControl.options.clearchat"));
					Bukkit.broadcastMessage(msg.replace("<PLAYERNAME>", player.getName()));
				} else if (args[0].equalsIgnoreCase("curse")) {
					// Returns early after switching off, so the turn-on path below only runs when
					// the flag was false.
					if (plugin.getConfig().getBoolean("ChatControl.options.curse")) {
						plugin.getConfig().set("ChatControl.options.curse", false);
						plugin.saveConfig();
						player.sendMessage(ChatColor.translateAlternateColorCodes('&',
								prefix + plugin.getConfig().getString("ChatControl.options.swearmode-off")));
						return true;
					}
					plugin.getConfig().set("ChatControl.options.curse", true);
					plugin.saveConfig();
					player.sendMessage(ChatColor.translateAlternateColorCodes('&',
							prefix + plugin.getConfig().getString("ChatControl.options.swearmode-on")));
					return true;
				} else if (args[0].equalsIgnoreCase("staff")) {
				    if (args.length == 1) {
						player.sendMessage("§b/chatcontrol §7staff <msg>");
						return true;
					}
				    else if (args.length >= 2) {
				    	StringBuilder builder = new StringBuilder();
				    	// Joins every word after "staff" with a trailing space each, e.g. "staff
				    	// hi all" gives "hi all ".
				    	for (int i = 1; i < args.length; i++) {
				    	    builder.append(args[i] + " ");
				    	}
				    	String msg = ChatColor.translateAlternateColorCodes('&',
								plugin.getConfig().getString("ChatControl.options.staff-chat"));
						// Only senders holding chatcontrolstaff.see receive the formatted staff
						// line, with <PLAYERNAME> and <MESSAGE> filled in.
						Bukkit.broadcast(msg.replace("<PLAYERNAME>", player.getName()).replace("<MESSAGE>", builder), "chatcontrolstaff.see");
				    }
				} else if (args[0].equalsIgnoreCase("info")) {
					player.sendMessage("§7---[§b§lChat§f§lControl§7]---");
					player.sendMessage("");
					player.sendMessage("§bAuthors: §7Sample Dev, Demo Maker");
					player.sendMessage("§bLicense: §7Public");
					player.sendMessage("§bVersion: §71.0.1");
					player.sendMessage("");
					player.sendMessage("§7-------------------");
					
				    return true;
				} else if (args[0].equalsIgnoreCase("reload")) {
				    // The confirmation is sent before reloading, so its text comes from the config
				    // as it was loaded before.
				    player.sendMessage(ChatColor.translateAlternateColorCodes('&',
							prefix + plugin.getConfig().getString("ChatControl.options.reload")));
				    plugin.reloadConfig();
				    return true;
				} else if (args[0].equalsIgnoreCase("antispam")) {
					if (plugin.getConfig().getBoolean("ChatControl.options.antispam")) {
						plugin.getConfig().set("ChatControl.options.antispam", false);
						plugin.saveConfig();
						player.sendMessage(ChatColor.translateAlternateColorCodes('&',
								prefix + plugin.getConfig().getString("ChatControl.options.antispam-off")));
						return true;
					}
					plugin.getConfig().set("ChatControl.options.antispam", true);
					plugin.saveConfig();
					player.sendMessage(ChatColor.translateAlternateColorCodes('&',
							prefix + plugin.getConfig().getString("ChatControl.options.antispam-on")));
					return true;
				} else {
					player.sendMessage(ChatColor.translateAlternateColorCodes('&',
							prefix + plugin.getConfig().getString("ChatControl.options.invalid-subcommand")));
					return true;
				}
				// Reached after toggle, clear and staff, which do not return on their own.
				return true;
			}
			player.sendMessage(ChatColor.translateAlternateColorCodes('&',
					plugin.getConfig().getString("ChatControl.options.permission-message")));
			return true;
		}

		sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
				prefix + plugin.getConfig().getString("ChatControl.options.not-player-message")));
		return true;
	}

}
