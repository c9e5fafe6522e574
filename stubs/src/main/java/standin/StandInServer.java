// Stand-in for a Minecraft server: loads a plugin and reads players' chat and commands from standard input.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class StandInServer implements Server, PluginManager, BukkitScheduler {
	private final Logger logger = Logger.getLogger("Minecraft");
	private final File pluginsFolder;
	private JavaPlugin plugin;
	private final List<Listener> listeners = new ArrayList<Listener>();
	private final Queue<Runnable> tasks = new ArrayDeque<Runnable>();
	private final Map<String, OnlinePlayer> players = new LinkedHashMap<String, OnlinePlayer>();
	private final Console console = new Console();

	public StandInServer(File pluginsFolder) {
		this.pluginsFolder = pluginsFolder;
		Bukkit.setServer(this);
	}

	public void load(ClassLoader loader) throws Exception {
		plugin = JavaPlugin.load(loader, pluginsFolder);
	}

	public Sender sender(String name) {
		return name.equals("console") ? console : players.get(name);
	}

	/** Handles one line: join NAME [PERMISSION ...], NAME TEXT or console /COMMAND. */
	public void handle(String line) throws Exception {
		String[] words = line.split(" ", 2);
		String text = words.length > 1 ? words[1] : "";
		Sender sender = sender(words[0]);
		if (words[0].equals("join")) {
			String[] join = text.split(" ");
			players.put(join[0], new OnlinePlayer(join[0], Arrays.asList(join).subList(1, join.length)));
		} else if (sender == null) {
			System.out.println("No player named " + words[0] + " is online.");
		} else if (text.startsWith("/") || sender == console) {
			dispatchCommand(sender, text.replaceFirst("^/", ""));
		} else {
			AsyncPlayerChatEvent event = new AsyncPlayerChatEvent((Player) sender, text);
			// Handlers run in registration order on the calling thread; Bukkit sorts them by
			// priority and fires player chat asynchronously.
			for (Listener listener : listeners)
				for (Method method : listener.getClass().getMethods())
					if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event))
						method.invoke(listener, event);
			if (!event.isCancelled())
				broadcast("<" + sender.getName() + "> " + text, null);
		}
		// Queued tasks run right after the line that scheduled them, rather than on a later server
		// tick.
		while (!tasks.isEmpty())
			tasks.poll().run();
	}

	@Override
	public Logger getLogger() {
		return logger;
	}

	@Override
	public PluginManager getPluginManager() {
		return this;
	}

	@Override
	public BukkitScheduler getScheduler() {
		return this;
	}

	@Override
	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	@Override
	public int broadcast(String message, String permission) {
		int count = 0;
		for (OnlinePlayer player : players.values()) {
			if (permission == null || player.hasPermission(permission)) {
				player.sendMessage(message);
				count++;
			}
		}
		return count;
	}

	@Override
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		logger.info(sender.getName() + " issued server command: /" + commandLine);
		String[] words = commandLine.split(" ");
		PluginCommand command = plugin.getCommand(words[0].toLowerCase());
		// An unknown command just returns false, sending the sender no message as Bukkit does.
		return command != null && command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	@Override
	public void registerEvents(Listener listener, Plugin plugin) {
		listeners.add(listener);
	}

	@Override
	public BukkitTask runTask(Plugin plugin, Runnable task) {
		tasks.add(task);
		return new BukkitTask() {
		};
	}

	public static class Sender implements CommandSender {
		private final String name;
		private final Collection<String> permissions;
		public final List<String> messages = new ArrayList<String>();

		Sender(String name, Collection<String> permissions) {
			this.name = name;
			this.permissions = permissions;
		}

		@Override
		public String getName() {
			return name;
		}

		@Override
		public void sendMessage(String message) {
			messages.add(message);
			System.out.println("[" + name + "] " + message);
		}

		@Override
		public boolean hasPermission(String permission) {
			return permissions.contains(permission);
		}
	}

	static class Console extends Sender implements ConsoleCommandSender {
		Console() {
			super("console", new ArrayList<String>());
		}
	}

	class OnlinePlayer extends Sender implements Player {
		OnlinePlayer(String name, Collection<String> permissions) {
			super(name, permissions);
		}

		@Override
		public UUID getUniqueId() {
			return UUID.nameUUIDFromBytes(("OfflinePlayer:" + getName()).getBytes(StandardCharsets.UTF_8));
		}

		@Override
		public void kickPlayer(String message) {
			// Drops the player at once, firing no kick or quit event as Bukkit would.
			players.remove(getName());
			System.out.println("[" + getName() + "] kicked: " + message);
		}
	}

	public static void main(String[] args) throws Exception {
		System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%n");
		StandInServer server = new StandInServer(new File("plugins"));
		server.load(new URLClassLoader(new URL[] { new File(args[0]).toURI().toURL() },
				StandInServer.class.getClassLoader()));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null;)
			server.handle(line);
	}
}
