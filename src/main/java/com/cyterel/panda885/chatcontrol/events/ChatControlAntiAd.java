/*
 * Blocks chat lines containing a configured text when the anti-advert option is on and the sender
 * lacks the bypass permission. Each blocked line adds a strike for that player; the third strike
 * clears the count and runs a configured list of commands as the console.
 */
package com.cyterel.panda885.chatcontrol.events;

import com.cyterel.panda885.chatcontrol.main.Main;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class ChatControlAntiAd implements Listener {
	private Main plugin = Main.getPlugin(Main.class);
	/**
	 * Strike counts keyed by player UUID; a concurrent map because chat events may arrive on
	 * several threads at once.
	 */
	private Map<UUID, Integer> strikes = new ConcurrentHashMap<UUID, Integer>();

	@EventHandler
	public void onChat(AsyncPlayerChatEvent event) {
		if (!plugin.getConfig().getBoolean("ChatControl.options.antiad"))
			return;

		Player player = event.getPlayer();
		if (player.hasPermission("chatcontrol.talkad"))
			return;

		String advertisment = plugin.getConfig().getString("ChatControl.options.advertisment-block");
		if (!event.getMessage().contains(advertisment))
			return;

		event.setCancelled(true);

		if (!strikes.containsKey(player.getUniqueId())) {
			strikes.put(player.getUniqueId(), 1);
		} else {
			strikes.put(player.getUniqueId(), strikes.get(player.getUniqueId()) + 1);
		}

		if (strikes.get(player.getUniqueId()) == 1)
			player.sendMessage("§bDO NOT ADVERTISE!!! 1/3");
		if (strikes.get(player.getUniqueId()) == 2)
			player.sendMessage("§bDO NOT ADVERTISE!!! 2/3");
		if (strikes.get(player.getUniqueId()) == 3) {
			player.sendMessage("§bDO NOT ADVERTISE!!! 3/3");
			strikes.remove(player.getUniqueId());
			// Commands come from the top-level advertisment_commands list, not the
			// ChatControl.options section.
			for (String command : plugin.getConfig().getStringList("advertisment_commands")) {
				Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), command);
			}
		}
	}
}
