// Stand-in for Vault's Chat service (stubs/); standin.Main registers the provider.
package net.milkbowl.vault.chat;

import org.bukkit.entity.Player;

public abstract class Chat {

  public abstract String getPrimaryGroup(Player player);
}
