/*
 * Bukkit plugin entry point: when the server enables it, it logs a startup notice, binds the
 * chatcontrol command to its executor, registers four chat listeners owned by this plugin, and
 * finally merges default config values and writes the config to disk.
 */
package com.cyterel.panda885.chatcontrol.main;

import com.cyterel.panda885.chatcontrol.commands.ChatControlCommand;
import com.cyterel.panda885.chatcontrol.events.ChatControlAntiAd;
import com.cyterel.panda885.chatcontrol.events.ChatControlAntiSpam;
import com.cyterel.panda885.chatcontrol.events.ChatControlCurseTalk;
import com.cyterel.panda885.chatcontrol.events.ChatControlTalk;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin
{
	@Override
	public void onEnable() {

		// The §b prefix is a Minecraft colour code that tints the console text aqua.
		Bukkit.getServer().getLogger().info("§b[ChatControl] Plugin successfully enabled!");
		Bukkit.getServer().getLogger().info("§b[ChatControl] Running version 1.0.1 developed by DevOne and DevTwo");
		
		//Registering Commands
		registerCommands();
		
		//Registering Listeners
		registerListeners();
		
		//Config method
		loadConfig();
	}
	
	//Registering Commands method
	private void registerCommands() {
		// The command must be declared in the plugin descriptor, otherwise getCommand returns null
		// and enabling fails here.
		getCommand("chatcontrol").setExecutor(new ChatControlCommand());
	}
	
	//Registering Listeners method
	private void registerListeners() {
		// Passing this plugin as owner lets Bukkit unregister these listeners when the plugin is
		// disabled.
		Bukkit.getServer().getPluginManager().registerEvents(new ChatControlTalk(), this);
		Bukkit.getServer().getPluginManager().registerEvents(new ChatControlCurseTalk(), this);
		Bukkit.getServer().getPluginManager().registerEvents(new ChatControlAntiSpam(), this);
		Bukkit.getServer().getPluginManager().registerEvents(new ChatControlAntiAd(), this);
	}
	
	//Config method
	private void loadConfig() {
		// Copies defaults from the bundled config into memory for keys the saved file lacks, so
		// the save below fills in missing entries.
		getConfig().options().copyDefaults(true);
		saveConfig();
	}

}
