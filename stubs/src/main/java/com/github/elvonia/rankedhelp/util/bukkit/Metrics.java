// Stand-in for the bStats Metrics client (stubs/): sends nothing, and logs each chart's id with the data
// that its callable returns.
package com.github.elvonia.rankedhelp.util.bukkit;

import java.util.Map;
import java.util.concurrent.Callable;
import org.bukkit.plugin.java.JavaPlugin;

public class Metrics {

  private final JavaPlugin plugin;

  public Metrics(JavaPlugin plugin) {
    this.plugin = plugin;
  }

  public void addCustomChart(AdvancedPie chart) {
    try {
      // The callable is called at once here, whereas bStats calls it only when submitting.
      plugin.getLogger().info("bStats chart " + chart.chartId + " " + chart.callable.call());
    } catch (Exception exc) {
      plugin.getLogger().warning("bStats chart " + chart.chartId + " failed: " + exc);
    }
  }

  public static class AdvancedPie {

    private final String chartId;
    private final Callable<Map<String, Integer>> callable;

    public AdvancedPie(String chartId, Callable<Map<String, Integer>> callable) {
      this.chartId = chartId;
      this.callable = callable;
    }
  }
}
