/*
 * Rate-limits chat per player when the antispam option is on and the bypass permission is absent.
 * A time window starts with a message, and each later message in it raises a count. Reaching max
 * plus one starts a cooldown during which messages are cancelled, and after a set number of
 * cancelled lines the player may be kicked. Four concurrent maps keyed by UUID hold window start,
 * count, cooldown start and cancelled-line count.
 */
package com.cyterel.panda885.chatcontrol.events;

import com.cyterel.panda885.chatcontrol.main.Main;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class ChatControlAntiSpam implements Listener {
	private Main plugin = Main.getPlugin(Main.class);
	private Map<UUID, Long> coolDown = new ConcurrentHashMap<UUID, Long>();
	private Map<UUID, Long> msgTimer = new ConcurrentHashMap<UUID, Long>();
	private Map<UUID, Long> msgTyped = new ConcurrentHashMap<UUID, Long>();
	private Map<UUID, Long> kick = new ConcurrentHashMap<UUID, Long>();

	@EventHandler
	public void onChat(AsyncPlayerChatEvent e) {
		if (!plugin.getConfig().getBoolean("ChatControl.options.antispam"))
			return;

		final Player player = e.getPlayer();
		if (player.hasPermission("chatcontrol.talkantispam"))
			return;

		UUID uuid = e.getPlayer().getUniqueId();

		// The window check comes first: e.g. with time-per-word 2, once 3 whole seconds pass since
		// the window began, the next message starts a new window and clears the count and kick
		// tally, whatever the cooldown state.
		if (!msgTimer.containsKey(uuid)
				|| ((System.currentTimeMillis() - msgTimer.get(uuid)) / 1000) >= plugin.getConfig()
						.getLong("ChatControl.options.antispam-time-per-word") + 1) {
			msgTimer.put(uuid, System.currentTimeMillis());
			msgTyped.remove(uuid);
			kick.remove(uuid);
		} else if (msgTyped.containsKey(uuid)
				&& msgTyped.get(uuid) == plugin.getConfig()
						.getLong("ChatControl.options.antispam-max-messages") + 1) {
			// The first message at the limit only starts the cooldown and is let through.
			if (!coolDown.containsKey(uuid)) {
				coolDown.put(uuid, System.currentTimeMillis());
				kick.remove(uuid);
			} else {
				long time = ((System.currentTimeMillis() - coolDown.get(uuid)) / 1000);
				long delay = plugin.getConfig().getLong("ChatControl.options.antispam-coolDown");
				if (time < delay) {
					if (kick.containsKey(uuid) && kick.get(uuid) == plugin.getConfig()
							.getLong("ChatControl.options.antispam-kick-after-messages")) {
						kick.remove(uuid);
						e.setCancelled(true);
						if (plugin.getConfig().getBoolean("ChatControl.options.antispam-kick")) {
							// Kicking is scheduled onto the main server thread, since the chat
							// event may run asynchronously.
							Bukkit.getScheduler().runTask(plugin, new Runnable() {
								@Override
								public void run() {
									player.kickPlayer(ChatColor.translateAlternateColorCodes('&', plugin.getConfig()
											.getString("ChatControl.options.antispam-kick-message")));
								}
							});
						}
					} else {
						if (!kick.containsKey(uuid))
							kick.put(uuid, (long) 1);
						else
							kick.put(uuid, kick.get(uuid) + 1);
						e.setCancelled(true);
						String msg = ChatColor.translateAlternateColorCodes('&',
								plugin.getConfig().getString("ChatControl.options.spamming"));
						// E.g. a 10 second cooldown entered 3 seconds ago shows 7.
						e.getPlayer().sendMessage(msg.replace("<TIMELEFT>", String.valueOf(delay - time)));
					}
				} else
					coolDown.remove(uuid);
			}
		} else {
			if (msgTyped.containsKey(uuid)) {
				if (msgTyped.get(uuid) > plugin.getConfig().getLong("ChatControl.options.antispam-max-messages"))
					msgTyped.put(uuid, (long) 1);
				else
					msgTyped.put(uuid, msgTyped.get(uuid) + 1);
				kick.remove(uuid);
			} else {
				msgTyped.put(uuid, (long) 1);
				kick.remove(uuid);
			}
		}
	}
}
