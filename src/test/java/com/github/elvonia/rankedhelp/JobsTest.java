/*
 * Checks each job of the plug-in end to end through StandIn: a test may write config.yml, starts
 * the server process with its options, types console lines that join players with a group and
 * permissions or run their commands, and checks the printed text. type reads up to the answer to a
 * last unknown command, stop reads until the process exits, and read waits for one chosen line.
 * shows only checks that each piece appears somewhere, so a multi-line text block also pins the
 * order of its lines. config takes effect only before start or a /rhreload.
 */
package com.github.elvonia.rankedhelp;

import static com.github.elvonia.rankedhelp.StandIn.shows;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import org.junit.jupiter.api.Test;

/** The jobs of the plug-in, each through the stand-in server as it loads the built jar. */
class JobsTest {

  /**
   * Seven lines for group vip; at six lines a page they make two pages, l1 to l6 and then l7
   * alone.
   */
  private static final String SEVEN = "vip-help: [l1, l2, l3, l4, l5, l6, l7]\n";
  /**
   * \s keeps the heading's trailing space, which a text block would otherwise strip.
   */
  private static final String PAGE_ONE = """
      [Vic] §9vip's commands:\s
      [Vic] l1
      [Vic] l2
      [Vic] l3
      [Vic] l4
      [Vic] l5
      [Vic] l6
      [Vic] §9Type /help 2 for next page
      """;

  @Test
  void startHooksVaultWritesTheConfigAndRegistersTheCommands() throws IOException {
    StandIn server = new StandIn();
    // With no config written, the jar's default is copied at start; the update warning comes from
    // the default updateUrl, where nothing listens, and "Lol no" refuses /rhreload to Steve.
    String out = server.start().stop("join Steve default", "Steve /help", "Steve /rhreload");
    shows(out, "[INFO] RankedHelp: Hooked into Vault successfully!",
        "[INFO] RankedHelp: bStats chart using_placeholderapi {Yes=1}",
        "[INFO] RankedHelp: PlaceholderAPI found!",
        "Stable version: §61.0.0", "Plugin running on CraftBukkit version §91.14.4",
        "[WARNING] RankedHelp: Cannot check for updates", "[Steve] §9default's commands: ", "[Steve] §cLol no");
    assertEquals(Files.readString(Path.of("target/classes/config.yml")), Files.readString(server.config));
  }

  @Test
  void startWithoutVaultOrWithoutAChatProviderDisablesThePlugin() throws IOException {
    // Both options must fail alike: a severe message, the plug-in disabling itself, and /help then
    // unable to run.
    for (String option : new String[] {"--no-vault", "--no-chat"}) {
      String out = new StandIn().start(option).stop("join Steve default", "Steve /help");
      shows(out, "[SEVERE] RankedHelp: Vault or Vault provider (such as LP, PEX, etc.) cannot be found!",
          "[SEVERE] RankedHelp: Plugin disabled!", "[INFO] RankedHelp: Plugin disabled!",
          "[Steve] /help cannot run: RankedHelp is disabled");
      assertFalse(out.contains("Hooked into Vault"), out);
    }
  }

  @Test
  void helpPagesTheListOfThePlayersGroup() throws IOException {
    String out = new StandIn().config("sound: {enable: true, get: level up}\n" + SEVEN).start()
        .type("join Vic vip", "join Dan default", "Vic /help", "Vic /help 2", "Vic /help 3", "Dan /help");
    // Being one block, the second text also shows that the out-of-range page 3 plays no sound,
    // while the last real page does.
    shows(out, PAGE_ONE + "[Vic] sound ENTITY_PLAYER_LEVELUP\n", """
        [Vic] §9vip's commands:\s
        [Vic] l7
        [Vic] §eNo more help provided :/
        [Vic] sound ENTITY_PLAYER_LEVELUP
        [Vic] §cNo more help was provided for rank vip
        [Dan] §cNo more help was provided for rank default
        """);
  }

  @Test
  void helpPluginListsItsDeclaredCommands() throws IOException {
    StandIn server = new StandIn();
    // A jar holding only plugin.yml, with JavaPlugin as main class, declares c1 to c7, with a
    // description on c2 and a usage on c3.
    try (JarOutputStream jar = new JarOutputStream(Files.newOutputStream(server.dir.resolve("plugins/Extra.jar")))) {
      jar.putNextEntry(new JarEntry("plugin.yml"));
      jar.write(("name: Extra\nmain: org.bukkit.plugin.java.JavaPlugin\ncommands: {c1: {}, c2: {description: Two},"
          + " c3: {usage: /<command> go}, c4: {}, c5: {}, c6: {}, c7: {}}").getBytes(UTF_8));
    }
    // The empty config.yml written before start keeps the jar's default from being copied.
    String out = server.config("").start().type("join Pat default rankedhelp.plugin-help", "join Nop default",
        "Pat /help Extra x", "Pat /help Extra 2", "Pat /help Extra 3", "Pat /help Vault", "Pat /help a$b",
        "Nop /help Extra");
    // A page that is not a number reports an error and then shows page 1; "/<command> go" prints
    // as "/c3 go". Vault gets the same "No help for" as a name of no plug-in, and Nop, lacking
    // rankedhelp.plugin-help, is refused.
    shows(out, """
        [Pat] §cInvalid page number x
        [Pat] §9Extra's commands:\s
        [Pat] §a/c1§7: §6No description provided
        [Pat] §a/c2§7: §6Two
        [Pat] §a/c3 go§7: §6No description provided
        """, """
        [Pat] §a/c6§7: §6No description provided
        [Pat] §9Type /help Extra 2 for next page
        [Pat] §9Extra's commands:\s
        [Pat] §a/c7§7: §6No description provided
        [Pat] §eNo more help provided :/
        [Pat] §cNo more help was provided for rank Extra
        [Pat] §cNo help for Vault
        [Pat] §cNo help for a$b
        [Nop] §cLol no
        """);
  }

  @Test
  void helpFromTheConsoleGetsItsFixedReply() throws IOException {
    shows(new StandIn().config("").start().type("console help"), "[INFO] RankedHelp: You!\nCONSOLE: Me?\n",
        "CONSOLE: What?\n[WARNING] RankedHelp: You should use \"?\" here to get help!!!!11!!!\n",
        "CONSOLE: Ok man, just don't be angry.");
  }

  @Test
  void tabCompletionOffersPluginNamesOnlyWithThePermission() throws IOException {
    String out = new StandIn().config("default-help: [x]").start().type("join Pat default rankedhelp.plugin-help",
        "join Nop default", "tab Pat /help ", "tab Pat /help p", "tab Nop /help ", "tab Pat /help RankedHelp ");
    // Only Pat is offered plug-in names; the prefix "p" keeps just PlaceholderAPI, so the match
    // ignores case.
    shows(out, """
        [Pat] completions: [Vault, PlaceholderAPI, RankedHelp, 1]
        [Pat] completions: [PlaceholderAPI]
        [Nop] completions: [1]
        [Pat] completions: [1]
        """);
  }

  @Test
  void reloadReadsTheEditedConfigForHoldersOfThePermission() throws IOException {
    StandIn server = new StandIn().config("default-help: [Old line]").start();
    shows(server.type("join Op default rankedhelp.reload", "join Nop default", "Op /help"), "[Op] Old line");
    // The file changes on disk while the server runs; /help keeps the old line until a /rhreload.
    server.config("default-help: [Edited line]\n");
    shows(server.type("Nop /rhreload", "Op /rhreload", "Op /help"),
        "[Nop] §cLol no\n[Op] §aPlugin reloaded successfully!\n[Op] §9default's commands: \n[Op] Edited line\n");
  }

  @Test
  void bukkitHelpCommandsShowTheRankHelpOnlyWhileManipulated() throws IOException {
    // Each of /?, /bukkit:? and /bukkit:help prints Vic's page one, so the expected text is the
    // tail of the first page followed by two whole pages.
    String out = new StandIn().config("manipulate-bukkit-commands: true\n" + SEVEN).start()
        .type("join Vic vip", "Vic /?", "Vic /bukkit:?", "Vic /bukkit:help");
    shows(out, "[Vic] §9Type /help 2 for next page\n" + PAGE_ONE + PAGE_ONE);
    assertFalse(out.contains("[Vic] Unknown command"), out);
    out = new StandIn().config(SEVEN).start().type("join Vic vip", "Vic /?");
    shows(out, "[Vic] Unknown command /?");
  }

  @Test
  void updateCheckTellsTheConsoleAndJoiningPlayersWithThePermission() throws IOException {
    // Only the exact path and query of the /new address get the body 2.0.0; anything else gets 404
    // with no body.
    HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    http.createContext("/", exchange -> {
      byte[] body = exchange.getRequestURI().toString().equals("/new?resource=61919") ? "2.0.0".getBytes() : null;
      exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
      exchange.getResponseBody().write(body == null ? new byte[0] : body);
      exchange.close();
    });
    http.start();
    String address = "http://127.0.0.1:" + http.getAddress().getPort();
    StandIn server = new StandIn();
    // Set before start, since it reaches the new process as the rankedhelp.update-url property.
    server.updateUrl = address + "/new?resource=";
    // The check runs off the server's thread, so waiting for its log line makes sure the join
    // listener exists before the joins below.
    server.start().read("[INFO] RankedHelp: A new version of RankedHelp is out: 2.0.0 (running 1.0.0)");
    String out = server.type("join Op default rankedhelp.updatenotify", "join Nop default");
    shows(out, "Op joined the game\n[Op] §9A new version of RankedHelp is out: 2.0.0 (running 1.0.0)\nNop joined");
    assertFalse(out.contains("[Nop]"), out);
    server = new StandIn();
    // Reading a 404 through the connection throws FileNotFoundException; the plug-in only warns,
    // and /help still works.
    server.updateUrl = address + "/gone?resource=";
    out = server.start().stop("join Op default rankedhelp.updatenotify", "Op /help");
    http.stop(0);
    shows(out, "[WARNING] RankedHelp: Cannot check for updates: java.io.FileNotFoundException", "[Op] §9default's");
  }

  @Test
  void configuredMessagesReplaceTheDefaults() throws IOException {
    // %rank%, %page% and %maxPages% are filled in: the single line x makes page 1 of 1.
    String out = new StandIn().config("""
        default-help: [x]
        messages:
          no-permission: '&4Not yours'
          help-found: ['&9Commands of %rank%', 'page %page% of %maxPages%']
        """).start().type("join Nop default", "Nop /rhreload", "Nop /help");
    shows(out, "[Nop] §4Not yours\n", "[Nop] §9Commands of default\n[Nop] page 1 of 1\n[Nop] x\n");
  }

  @Test
  void placeholdersExpandWithPlaceholderApiAndColourCodesAlways() throws IOException {
    String help = "default-help: ['&aHi %player_name%']\n";
    shows(new StandIn().config(help).start().type("join Steve default", "Steve /help"), "[Steve] §aHi Steve\n");
    // Without PlaceholderAPI the placeholder stays literal, while &a still becomes §a.
    String out = new StandIn().config(help).start("--no-placeholderapi").type("join Steve default", "Steve /help");
    shows(out, "[WARNING] RankedHelp: PlaceholderAPI cannot be found!", "bStats chart using_placeholderapi {No=1}",
        "[Steve] §aHi %player_name%\n");
  }

  @Test
  void soundsFollowTheServerVersionAndBadNamesThrow() throws IOException {
    // 1.8.8 gives NOTE_PLING, 1.12.2 BLOCK_NOTE_PLING, later versions BLOCK_NOTE_BLOCK_PLING,
    // including a full version string with the MC number in brackets.
    String[][] versions = {{"1.8.8", "NOTE_PLING"}, {"1.12.2", "BLOCK_NOTE_PLING"}, {"1.14.4", "BLOCK_NOTE_BLOCK_PLING"},
        {"1.15.2", "BLOCK_NOTE_BLOCK_PLING"}, {"git-Spigot-x (MC: 1.21.8)", "BLOCK_NOTE_BLOCK_PLING"}};
    for (String[] version : versions) {
      String out = new StandIn().start("--version", version[0]).type("join Steve default", "Steve /help");
      shows(out, "[Steve] sound " + version[1] + "\n");
    }
    StandIn server = new StandIn().start();
    server.type("join Steve default rankedhelp.reload");
    // "Level Up" maps to ENTITY_PLAYER_LEVELUP and "villager yes" to ENTITY_VILLAGER_YES; an empty
    // or absent get and an unknown name each throw.
    String[][] names = {{"get: Level Up", "[Steve] sound ENTITY_PLAYER_LEVELUP\n"},
        {"get: villager yes", "[Steve] sound ENTITY_VILLAGER_YES\n"},
        {"get: ''", "SoundNullException: The sound cannot be empty"},
        {"", "SoundNullException: The sound cannot be empty"},
        {"get: nope", "InvalidSoundException: Invalid sound nope"}};
    for (String[] name : names) {
      // Each round rewrites config.yml on the one running server and reloads it.
      server.config("default-help: [x]\nsound:\n  enable: true\n  " + name[0] + "\n");
      String out = server.type("Steve /rhreload", "Steve /help");
      shows(out, name[1]);
      // A bad name must end in an internal error with no sound played, a good one the reverse.
      assertEquals(name[1].startsWith("[Steve] sound"), !out.contains("internal error"), out);
      assertEquals(name[1].startsWith("[Steve] sound"), out.contains("[Steve] sound "), out);
    }
  }

  @Test
  void stopDisablesThePlugin() throws IOException {
    shows(new StandIn().start().stop(), "[INFO] RankedHelp: Plugin disabled!");
  }
}
