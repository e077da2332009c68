// Stand-in for the Bukkit API's scheduler (stubs/): an asynchronous task runs on a thread of its own.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {

  public void runTaskAsynchronously(Plugin plugin, Runnable task) {
    // Returns no task here, unlike Bukkit, which returns a BukkitTask.
    new Thread(task, plugin.getName() + " task").start();
  }
}
