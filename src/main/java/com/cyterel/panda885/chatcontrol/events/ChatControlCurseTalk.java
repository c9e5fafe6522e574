/*
 * Checks each chat message against the config on every call, so the curse switch and word list
 * take effect without rebuilding this listener.
 */
package com.cyterel.panda885.chatcontrol.events;

import com.cyterel.panda885.chatcontrol.main.Main;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

/**
 * While curse is true, cancels chat that contains a word of curse-words, ignoring case, except
 * from holders of chatcontrol.talkcurse.
 */
public class ChatControlCurseTalk implements Listener {
	private Main plugin = Main.getPlugin(Main.class);
	/**
	 * Read once when the listener is built, so a later change to the prefix is not seen here.
	 */
	String prefix = plugin.getConfig().getString("ChatControl.options.prefix");

	@EventHandler
	public void onChat(AsyncPlayerChatEvent event) {
		if (!plugin.getConfig().getBoolean("ChatControl.options.curse"))
			return;

		Player player = event.getPlayer();
		if (player.hasPermission("chatcontrol.talkcurse"))
			return;

		String message = event.getMessage().toLowerCase();
		for (String word : plugin.getConfig().getStringList("ChatControl.options.curse-words")) {
			// This is a substring match, so with the curse word "ass", "Class" is lowercased to
			// "class" and blocked too.
			if (message.contains(word.toLowerCase())) {
				event.setCancelled(true);
				player.sendMessage(ChatColor.translateAlternateColorCodes('&',
						prefix + plugin.getConfig().getString("ChatControl.options.curse-message")));
				// Stopping at the first match sends the player only one message.
				return;
			}
		}
	}
}
