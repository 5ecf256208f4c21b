/*
 * Each test boots a StandInServer on the built classes in target/classes with a fresh temporary
 * working folder, and captures everything it prints in one buffer. Commands are typed as lines
 * without the slash, and a leading "@Name " sends the line as a player who is not op. start writes
 * an optional config.yml before the server exists, because the constructor already enables the
 * plug-in. run empties the buffer first, so each assertion sees only that command's output. One
 * test drives LinkCommand directly with a sender of its own.
 */
package com.sollalor.nxlinks;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.StandInServer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each job, through the stand-in server that loads the built plug-in as a server would.
 */
class NxLinksTest {
    /**
     * Output is compared character for character, so the section-sign codes and the newline that
     * println adds after each message are part of every expected string.
     */
    private static final String DENIED = "§8[§aNxLinks§8] §cYou don't have permission to use this command!\n";
    /**
     * The greeting says Console although the console's getName gives CONSOLE; the direct
     * LinkCommand test shows that a non-player named Alex also comes out as Console.
     */
    private static final String DISCORD = "\n§9Discord:\n§fHey Console! Join our Discord.\n§bClick Link\n"
            + "https://discord.gg/your-invite\n\n";

    @TempDir
    Path dir;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private StandInServer server;

    /** Starts on this config.yml, or on an empty data folder. */
    private String start(String config) throws Exception {
        // With null nothing is written, which leaves the data folder empty so that enabling copies
        // the bundled config.yml there.
        if (config != null) {
            Files.createDirectories(config().getParent());
            Files.writeString(config(), config);
        }
        // The stream flushes automatically and encodes UTF-8, so the section signs survive
        // decoding. What is returned is everything logged while enabling.
        server = new StandInServer(new File("target/classes"), dir.toFile(), new PrintStream(out, true, UTF_8));
        return out.toString(UTF_8);
    }

    private Path config() {
        return dir.resolve("plugins/NxLinks/config.yml");
    }

    private String run(String line) {
        out.reset();
        server.run(line);
        return out.toString(UTF_8);
    }

    @Test
    void enableWritesBundledConfigAndDisableIsLogged() throws Exception {
        assertTrue(start(null).contains("[INFO] [NxLinks] NxLinks has been enabled!"));
        // The copy in the data folder must match the bundled file exactly.
        assertEquals(Files.readString(Path.of("target/classes/config.yml")), Files.readString(config()));
        assertEquals(DISCORD, run("discord"));
        // Clearing the buffer here leaves only what onDisable logs.
        out.reset();
        server.stop();
        assertEquals("[INFO] [NxLinks] NxLinks has been disabled!\n", out.toString(UTF_8));
    }

    @Test
    void nxlinksWithoutReloadShowsHelp() throws Exception {
        start(null);
        String help = "§b=== NxLinks Plugin ===\n§e/nxlinks reload §7- Reload the configuration\n";
        assertEquals(help, run("nxlinks"));
        assertEquals(help, run("nxlinks other"));
    }

    @Test
    void reloadRereadsConfigOnlyForAdmins() throws Exception {
        start(null);
        // The file on disk changes now, but the text shown changes only after the admin reload;
        // the denied player attempt leaves the old text in place.
        Files.writeString(config(), Files.readString(config()).replace("Join our", "Chat on"));
        assertEquals("[Steve] " + DENIED, run("@Steve nxlinks reload"));
        assertEquals(DISCORD, run("discord"));
        assertEquals("§8[§aNxLinks§8] §aConfiguration reloaded successfully!\n", run("nxlinks reload"));
        assertEquals(DISCORD.replace("Join our", "Chat on"), run("discord"));
    }

    /** What a player called Steve sees of a block that the console gets. */
    private static String asSteve(String block) {
        // With (?m), ^ matches at the start and after each line break except the last, so "\nA\n"
        // becomes "[Steve] \n[Steve] A\n", one prefix per println.
        return block.replace("Console", "Steve").replaceAll("(?m)^", "[Steve] ");
    }

    @Test
    void socialLinkSendsFramedBlockWithPlayerName() throws Exception {
        start(null);
        assertEquals(asSteve(DISCORD), run("@Steve discord"));
    }

    @Test
    void customLinkAnswersToItsCommandValue() throws Exception {
        start(null);
        assertEquals("\n§6Store:\n§fHey Console! Visit our store.\n§bClick Link\nhttps://example.com/store\n\n",
                run("shop"));
    }

    @Test
    void linkCommandSendsBlockOrTranslatedDenial() {
        List<String> got = new ArrayList<>();
        // This sender is not a Player and holds only the permission "ok".
        CommandSender sender = new CommandSender() {
            public void sendMessage(String message) {
                got.add(message);
            }

            public String getName() {
                return "Alex";
            }

            public boolean hasPermission(String name) {
                return name.equals("ok");
            }
        };
        // The command and args are null, so this test passes only while onCommand reads neither.
        new LinkCommand(new Links("T", "Hi {player}", "P", "L", "ok"), "[X] ", "&cNo").onCommand(sender, null, "t", null);
        new LinkCommand(new Links("T", "M", "P", "L", "vip"), "[X] ", "&cNo &Lway").onCommand(sender, null, "t", null);
        // The first call sends six messages framed by empty lines. The second is denied and gets
        // the prefix plus the translated text, where the upper-case &L also becomes §l.
        assertEquals(List.of("", "T", "Hi Console", "P", "L", "", "[X] §cNo §lway"), got);
    }

    @Test
    void missingFieldsAndSettingsGetDefaults() throws Exception {
        // The entries carry no fields and there is no settings section, so every shown value comes
        // from defaults.
        start("social-media:\n  youtube: {}\ncustom-links:\n  shop: {}\n");
        assertEquals(asSteve("\n§fYoutube:\n§fHey Console! Check out our youtube!\n§bClick Link\nhttps://example.com\n\n"),
                run("@Steve youtube"));
        // Only the default title is checked; the rest of the block is left unasserted.
        assertTrue(run("@Steve shop").startsWith("[Steve] \n[Steve] §fShop:\n"));
        assertEquals("[Steve] " + DENIED, run("@Steve nxlinks reload"));
    }

    @Test
    void disabledOrRemovedEntriesAnswerNoMore() throws Exception {
        start("social-media:\n  discord: {enabled: false}\n  youtube: {}\ncustom-links:\n  shop: {}\n");
        // When the executor returns false, the server prints the command's usage, which comes out
        // here as /discord.
        assertEquals("/discord\n", run("discord"));
        Files.writeString(config(), "social-media:\n  youtube: {enabled: false}\n");
        // After the reload, youtube is disabled and shop no longer exists, so both fall back to
        // their usage.
        run("nxlinks reload");
        assertEquals("/youtube\n", run("youtube"));
        assertEquals("/shop\n", run("shop"));
    }

    @Test
    void socialWinsUndeclaredIsUnknownAndPermissionIsChecked() throws Exception {
        String log = start("social-media:\n  discord: {link: social, permission: nxlinks.vip}\n"
                + "custom-links:\n  chat: {command: discord, link: custom}\n  vote: {}\n");
        assertTrue(log.contains("[WARNING] [NxLinks] Custom command 'vote' is not registered in plugin.yml."));
        // vote is not declared in plugin.yml, so the server has no command for it at all.
        assertEquals("Unknown command. Type \"/help\" for help.\n", run("vote"));
        // discord is claimed by the social entry and by the custom chat entry, and the social link
        // is the one shown.
        assertTrue(run("discord").contains("\nsocial\n"));
        assertEquals("[Steve] " + DENIED, run("@Steve discord"));
    }
}
