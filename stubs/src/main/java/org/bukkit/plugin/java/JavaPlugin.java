// Stand-in for the Bukkit API's JavaPlugin (stubs/): standin.Main hands each one its server,
// plugin.yml and data folder plugins/<name>/.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public class JavaPlugin implements Plugin {

  private static final Map<Class<?>, JavaPlugin> PLUGINS = new HashMap<>();

  private final Map<String, PluginCommand> commands = new HashMap<>();
  private Server server;
  private PluginDescriptionFile description;
  private File configFile;
  private FileConfiguration config;

  public void init(Server server, PluginDescriptionFile description) {
    this.server = server;
    this.description = description;
    this.configFile = new File(new File("plugins", getName()), "config.yml");
    description.getCommands().keySet().forEach(name -> commands.put(name, new PluginCommand(name, this)));
    PLUGINS.put(getClass(), this);
  }

  public static <T extends JavaPlugin> T getPlugin(Class<T> clazz) {
    // A class never passed to init gives null here; Bukkit throws instead.
    return clazz.cast(PLUGINS.get(clazz));
  }

  @Override
  public void onEnable() {}

  @Override
  public void onDisable() {}

  @Override
  public String getName() {
    return description.getName();
  }

  @Override
  public PluginDescriptionFile getDescription() {
    return description;
  }

  public Server getServer() {
    return server;
  }

  public Logger getLogger() {
    return Logger.getLogger(getName());
  }

  public PluginCommand getCommand(String name) {
    return commands.get(name);
  }

  /** Copies config.yml from the plug-in's jar to its data folder, unless one is there. */
  public void saveDefaultConfig() {
    if (!configFile.exists()) {
      configFile.getParentFile().mkdirs();
      try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
        Files.copy(in, configFile.toPath());
      } catch (IOException exc) {
        throw new UncheckedIOException(exc);
      }
    }
  }

  public FileConfiguration getConfig() {
    if (config == null) {
      reloadConfig();
    }
    return config;
  }

  public void reloadConfig() {
    // No defaults are taken from the jar's config.yml here, so unset paths read null or false;
    // Bukkit's reloadConfig sets them as defaults.
    config = new FileConfiguration(configFile);
  }
}
