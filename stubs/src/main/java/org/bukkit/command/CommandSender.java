// Stand-in for the Bukkit API: who sends a command or receives a message.
package org.bukkit.command;

public interface CommandSender {
	String getName();

	void sendMessage(String message);

	boolean hasPermission(String name);
}
