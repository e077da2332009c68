/*
 * Cancels any command starting with /?, /bukkit:? or /bukkit:help and sends instead the config
 * lines stored under the player's primary group plus "-help". HelpPaginator splits those lines
 * into pages of six. Only the first page is sent, after the Messages header with %rank% set to the
 * group, or the no-more-help message is sent when the list is empty.
 */
package com.github.elvonia.rankedhelp.commands.manipulated;

import com.github.elvonia.rankedhelp.RankedHelp;
import com.github.elvonia.rankedhelp.help.HelpEntry;
import com.github.elvonia.rankedhelp.help.HelpPaginator;
import com.github.elvonia.rankedhelp.util.Messages;
import com.github.elvonia.rankedhelp.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class ManipulateEvent implements Listener {

	private RankedHelp plugin;

	public ManipulateEvent(RankedHelp main) {
		this.plugin = main;
	}

	@EventHandler
	public void onCommand(PlayerCommandPreprocessEvent event) {
		Player player = event.getPlayer();
		String command = event.getMessage();
		if (command.startsWith("/?") || command.startsWith("/bukkit:?") || command.startsWith("/bukkit:help")) {
			event.setCancelled(true);
			String playerRank = Utils.getPlayerGroup(player);
			List<String> messages = plugin.getConfig().getStringList(playerRank + "-help");
			List<HelpEntry> entries = new ArrayList<>();
			messages.forEach(usage -> entries.add(new HelpEntry("", usage)));
			HelpPaginator paginator = new HelpPaginator(entries, 6);
			List<HelpEntry> sentEntries = paginator.pageCount() == 0 ? null : paginator.getPage(0);
			if (sentEntries == null) {
				Messages.NO_MORE_HELP.send(player, "%rank%", playerRank);
				return;
			}
			Messages.HELP_FOUND.send(player, "%rank%", playerRank);
			sentEntries.forEach(entry -> player.sendMessage(Utils.setPlaceholders(player, entry.getUsage())));
			int nextPageNumber;
			try {
				// With exactly one page, getPage(1) throws instead of returning null, so the catch
				// is what yields 0: 6 lines give the no-more-help line, while 13 give pages of 6,
				// 6 and 1 and a hint for /help 2.
				nextPageNumber = paginator.getPage(1) == null ? 0 : 2;
			} catch (IndexOutOfBoundsException exc) {
				nextPageNumber = 0;
			}
			if (nextPageNumber == 0) {
				player.sendMessage(Utils.color("&eNo more help provided :/"));
			} else {
				player.sendMessage(Utils.color("&9Type /help " + nextPageNumber + " for next page"));
			}
		}
	}
}
