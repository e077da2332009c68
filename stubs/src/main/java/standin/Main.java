// The stand-in server (stubs/): no game server, only the host's part. It loads each jar in plugins/ as a
// server does, beside a plug-in named Vault with a Chat provider and one named PlaceholderAPI, and
// runs the console lines that README.md lists; what players are sent prints as "[NAME] text".
package standin;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import net.milkbowl.vault.chat.Chat;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Options pick the server version and which of the Vault plug-in, Chat provider and PlaceholderAPI
 * plug-in get registered before the plugins/ jars are added, each built from its plugin.yml, and
 * then every plug-in is enabled. Input lines are then read until "stop" or end of input, and every
 * plug-in is disabled on the way out. A join line fills PLAYERS and GROUPS, and the Chat provider
 * takes its primary group from GROUPS. A line that starts with a joined player's name is handled
 * as that player's chat, command or tab completion.
 */
public final class Main {

  private static final Map<String, Player> PLAYERS = new LinkedHashMap<>();
  private static final Map<String, String> GROUPS = new HashMap<>();
  private static Server server;
  private static PluginManager manager;

  /** Options: --version V (the server version, 1.14.4 by default), --no-vault, --no-chat, --no-placeholderapi. */
  public static void main(String[] args) throws Exception {
    System.setErr(System.out);
    System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %3$s: %5$s%6$s%n");
    List<String> options = Arrays.asList(args);
    int version = options.indexOf("--version");
    server = new Server(version < 0 ? "1.14.4" : options.get(version + 1));
    manager = server.getPluginManager();
    if (!options.contains("--no-vault")) {
      manager.addPlugin(builtIn("Vault"));
    }
    if (!options.contains("--no-chat")) {
      server.getServicesManager().register(Chat.class, new Chat() {
        @Override
        public String getPrimaryGroup(Player player) {
          return GROUPS.get(player.getName());
        }
      });
    }
    if (!options.contains("--no-placeholderapi")) {
      manager.addPlugin(builtIn("PlaceholderAPI"));
    }
    File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
    for (File jar : jars == null ? new File[0] : jars) {
      try (JarFile file = new JarFile(jar)) {
        manager.addPlugin(load(file.getInputStream(file.getEntry("plugin.yml")), jar));
      }
    }
    for (Plugin plugin : manager.getPlugins()) {
      manager.enablePlugin(plugin);
    }
    System.out.println("Ready: join NAME GROUP [PERMISSION ...], NAME TEXT, tab NAME TEXT, console TEXT, stop");
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
    for (String line; (line = in.readLine()) != null && !line.equals("stop"); ) {
      String[] words = line.split(" ", 2);
      CommandSender sender = PLAYERS.containsKey(words[0]) ? PLAYERS.get(words[0]) : server.getConsoleSender();
      try {
        if (words[0].equals("join")) {
          join(words[1].split(" "));
        } else if (words[0].equals("console")) {
          run(sender, words[1].replaceFirst("^/", ""));
        } else if (words[0].equals("tab")) {
          String[] typed = words[1].split(" ", 2);
          tab(PLAYERS.get(typed[0]), typed[1].substring(1).split(" ", -1));
        } else if (!(sender instanceof Player)) {
          System.out.println("Unknown console line: " + line);
        } else if (words[1].startsWith("/")) {
          PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent((Player) sender, words[1]);
          manager.callEvent(event);
          if (!event.isCancelled()) {
            run(sender, words[1].substring(1));
          }
        } else {
          // Chat is only printed here, and no chat event reaches the plug-ins, whereas a Bukkit
          // server fires AsyncPlayerChatEvent for each chat message.
          System.out.println("<" + words[0] + "> " + words[1]);
        }
      } catch (Exception exc) {
        sender.sendMessage("An internal error occurred on: " + line);
        Logger.getLogger("Server").log(Level.SEVERE, "Error on console line: " + line, exc);
      }
    }
    for (Plugin plugin : manager.getPlugins()) {
      manager.disablePlugin(plugin);
    }
  }

  private static JavaPlugin builtIn(String name) throws Exception {
    return load(new ByteArrayInputStream(("name: " + name + "\nversion: 1.0").getBytes()), null);
  }

  /** Creates the plug-in that plugin.yml describes: the jar's main class, or a bare one without a jar. */
  private static JavaPlugin load(InputStream yaml, File jar) throws Exception {
    PluginDescriptionFile description = new PluginDescriptionFile(yaml);
    JavaPlugin plugin = jar == null ? new JavaPlugin()
        : (JavaPlugin) new URLClassLoader(new URL[] {jar.toURI().toURL()}, Main.class.getClassLoader())
            .loadClass(description.getMain()).getDeclaredConstructor().newInstance();
    plugin.init(server, description);
    return plugin;
  }

  private static void join(String[] words) throws ReflectiveOperationException {
    Player player = new Player(words[0], new HashSet<>(Arrays.asList(words).subList(2, words.length)));
    GROUPS.put(words[0], words[1]);
    PLAYERS.put(words[0], player);
    System.out.println(words[0] + " joined the game");
    manager.callEvent(new PlayerJoinEvent(player));
  }

  private static PluginCommand find(String name) {
    for (Plugin plugin : manager.getPlugins()) {
      PluginCommand command = ((JavaPlugin) plugin).getCommand(name);
      if (command != null) {
        return command;
      }
    }
    return null;
  }

  private static void run(CommandSender sender, String text) {
    String[] words = text.split(" ");
    PluginCommand command = find(words[0]);
    if (command == null) {
      sender.sendMessage("Unknown command /" + words[0]);
    } else if (!manager.isPluginEnabled(command.getPlugin().getName())) {
      sender.sendMessage("/" + words[0] + " cannot run: " + command.getPlugin().getName() + " is disabled");
    } else {
      command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
    }
  }

  /** Prints the completions of a partial command line; without a completer, the players' names. */
  private static void tab(Player player, String[] words) {
    PluginCommand command = find(words[0]);
    String[] args = Arrays.copyOfRange(words, 1, words.length);
    List<String> completions = command == null || command.getTabCompleter() == null ? null
        : command.getTabCompleter().onTabComplete(player, command, words[0], args);
    if (completions == null) {
      completions = PLAYERS.keySet().stream()
          .filter(name -> name.toLowerCase().startsWith(words[words.length - 1].toLowerCase()))
          .collect(Collectors.toList());
    }
    System.out.println("[" + player.getName() + "] completions: " + completions);
  }
}
