// Stand-in for the Bukkit API's Server (stubs/): what standin.Main sets up for the plug-ins.
package org.bukkit;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {

  private final String version;
  private final PluginManager pluginManager = new PluginManager();
  private final ServicesManager servicesManager = new ServicesManager();
  private final BukkitScheduler scheduler = new BukkitScheduler();
  private final ConsoleCommandSender console = new ConsoleCommandSender();

  public Server(String version) {
    this.version = version;
    // Each new Server simply replaces the static one here; Bukkit's setServer throws once a server
    // is set.
    Bukkit.server = this;
  }

  public String getVersion() {
    return version;
  }

  public PluginManager getPluginManager() {
    return pluginManager;
  }

  public ServicesManager getServicesManager() {
    return servicesManager;
  }

  public BukkitScheduler getScheduler() {
    return scheduler;
  }

  public ConsoleCommandSender getConsoleSender() {
    return console;
  }
}
