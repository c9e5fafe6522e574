/*
 * Cancels every chat line while the istoggled flag is false, unless the sender holds
 * chatcontrol.talkdisabled, and tells the sender chat is disabled; the ChatControl command flips
 * that flag.
 */
package com.cyterel.panda885.chatcontrol.events;

import com.cyterel.panda885.chatcontrol.main.Main;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class ChatControlTalk implements Listener {
	private Main plugin = Main.getPlugin(Main.class);
	/**
	 * Read once when the listener is built, so a config reload does not change it.
	 */
	String prefix = plugin.getConfig().getString("ChatControl.options.prefix");
	
	@EventHandler
	public void onChat(AsyncPlayerChatEvent event) {
	    Player p = event.getPlayer();
	    if (plugin.getConfig().getBoolean("ChatControl.options.istoggled")) {
	        return;
	    } else {
	        if (p.hasPermission("chatcontrol.talkdisabled")) return;
	    event.setCancelled(true);
	    p.sendMessage(ChatColor.translateAlternateColorCodes('&',
				prefix + plugin.getConfig().getString("ChatControl.options.chat-disabled")));
	}
  }
}
