package com.github.elvonia.rankedhelp.util;

import com.github.elvonia.rankedhelp.RankedHelp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class UpdateChecker {

	private RankedHelp plugin;
	private int resourceId;
	private String permission;

	public UpdateChecker(RankedHelp plugin, int resourceId, String permission) {
		this.plugin = plugin;
		this.resourceId = resourceId;
		this.permission = permission;
	}

	/**
	 * Reads the latest released version off the server's thread. The address's start comes from the
	 * rankedhelp.update-url system property, so that a run can point it at this machine.
	 */
	public void fetch() {
		plugin.getServer().getScheduler().runTaskAsynchronously(plugin, () -> {
			String url = System.getProperty("rankedhelp.update-url",
					"https://api.spigotmc.org/legacy/update.php?resource=") + resourceId;
			String latest;
			try {
				URLConnection connection = new URL(url).openConnection();
				// Each wait is capped at five seconds. A timeout is an IOException, so a host that
				// never answers ends in the warning below.
				connection.setConnectTimeout(5000);
				connection.setReadTimeout(5000);
				try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
					// Only the first line of the reply is taken as the version.
					latest = reader.readLine();
				}
			} catch (IOException exc) {
				// A 404 reply lands here too, as FileNotFoundException, and then no join listener
				// is registered.
				plugin.getLogger().warning("Cannot check for updates: " + exc);
				return;
			}
			String current = plugin.getDescription().getVersion();
			// This is a plain string compare: any reply other than the running version is
			// announced, because versions are not ordered.
			if (!current.equals(latest)) {
				String news = "A new version of RankedHelp is out: " + latest + " (running " + current + ")";
				plugin.getLogger().info(news);
				// From now on, each joining player with the permission is told too.
				plugin.getServer().getPluginManager().registerEvents(new Listener() {
					@EventHandler
					public void onJoin(PlayerJoinEvent event) {
						Player player = event.getPlayer();
						if (player.hasPermission(permission)) {
							player.sendMessage(Utils.color("&9" + news));
						}
					}
				}, plugin);
			}
		});
	}
}
