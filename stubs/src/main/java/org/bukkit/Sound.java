// Stand-in for the Bukkit API's sounds (stubs/): the names of the server versions that SoundUtil plays.
package org.bukkit;

public enum Sound {
  NOTE_PLING,
  BLOCK_NOTE_PLING,
  BLOCK_NOTE_BLOCK_PLING,
  LEVEL_UP,
  ENTITY_PLAYER_LEVELUP,
  VILLAGER_YES,
  ENTITY_VILLAGER_YES
}
