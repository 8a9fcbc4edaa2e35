/*
 * Drives the plug-in end to end through console lines and checks the text they print. Each test
 * gets a new Server rooted in a temporary folder, and run() feeds it lines and returns only what
 * they printed. What a player sees arrives as "[name] text". Time moves only on wait lines, at 20
 * scheduler ticks a second, so the wait counts set exact moments. assertSees rebuilds the expected
 * lines from the plug-in's loaded configuration, so it follows edits made through that
 * configuration or by a reload.
 */
package ru.velvenor.kinghill;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.yaml.snakeyaml.Yaml;

import ru.velvenor.kinghill.scheduler.Scheduler;

/** Each job as a person drives it: console lines to the stand-in server, and what comes back. */
class KingHillTest {
    /**
     * ON_BLOCK floors to block 10 64 10. HOLOGRAM is the printout of the hologram three blocks
     * above it, up to the point where the names on the hill begin.
     */
    static final String ON_BLOCK = "10.5 64 10.5", HOLOGRAM = "Hologram at world 10.0 67.0 10.0: &6&lKing of the Hill | &eOn the hill: &f";
    @TempDir
    Path dir;
    /**
     * Collects everything the server and its players print; the autoflush stream made in start()
     * hands each line over at once.
     */
    final ByteArrayOutputStream out = new ByteArrayOutputStream();
    Server server;

    @BeforeEach
    void start() throws Exception {
        Scheduler.schedulerUpdateLocation = null; // as in a new server's JVM
        Scheduler.backTask = null;
        server = new Server(dir.toFile(), new PrintStream(out, true, UTF_8));
    }

    String run(String... lines) {
        // Resetting first means each call returns only the output of its own lines.
        out.reset();
        for (String line : lines)
            server.console(line);
        return out.toString(UTF_8);
    }

    Path config() {
        return dir.resolve("plugins/KingHill/config.yml");
    }

    static String message(String key) {
        // The key must exist, or replace throws on null. Every & becomes §, and %player% is always
        // Steve, whoever receives the line.
        return Main.instance.getConfig().getString("Message." + key).replace("&", "§").replace("%player%", "Steve");
    }

    static void assertSees(String output, String player, String key, int lines) {
        // With lines above 1 it checks key1 to keyN, otherwise the bare key, each as a whole line:
        // ("Steve", "line", 8) needs "[Steve] " + message("line1") + "\n" and so on through line8.
        for (int i = 1; i <= lines; i++)
            assertTrue(output.contains("[" + player + "] " + message(key + (lines > 1 ? i : "")) + "\n"), player + " misses " + key + i);
    }

    @Test
    void enableWritesDefaultsAndHologram() throws Exception {
        // The parsed YAML is compared, not the text, so the written file may differ in layout but
        // must hold exactly the bundled defaults.
        assertEquals((Object) new Yaml().load(getClass().getResourceAsStream("/config.yml")), new Yaml().load(Files.readString(config())));
        assertTrue(run("holograms").contains(HOLOGRAM + "%player%"));
    }

    @Test
    void helpForAdmin() {
        String output = run("join Steve", "perm Steve king.admin", "type Steve /kinghill");
        assertSees(output, "Steve", "line", 8);
        assertTrue(output.contains("[Steve] (sound ENTITY_VILLAGER_AMBIENT)"));
    }

    @Test
    void setblockMovesTheKingBlock() throws Exception {
        assertSees(run("join Steve", "perm Steve king.admin", "move Steve 3.5 70 -2.5", "type Steve /kinghill setblock"), "Steve", "setblock", 1);
        // 3.5 70 -2.5 floors to 3,70,-3. Steve stays there, so the start lines after 7 seconds
        // show that the moved block is the one watched.
        assertTrue(Files.readString(config()).contains("Location: world,3,70,-3\n"));
        assertSees(run("wait 7"), "Steve", "king-start-line", 4);
    }

    @Test
    void setholoSavesTheHologramPlace() throws Exception {
        assertSees(run("join Steve", "perm Steve king.admin", "move Steve 3.5 70 -2.5", "type Steve /kinghill setholo"), "Steve", "setholo", 1);
        assertTrue(Files.readString(config()).contains("  location: world,3,70,-3\n"));
    }

    @Test
    void reloadReadsEditedConfig() throws Exception {
        Files.writeString(config(), Files.readString(config()).replace("The config is reloaded.", "Fresh!"));
        assertTrue(run("join Steve", "perm Steve king.admin", "type Steve /kinghill reload").contains("[Steve] §aFresh!\n"));
    }

    @Test
    void refusalWithoutPermissionOrToTheConsole() {
        String output = run("join Alex", "type Alex /kinghill setblock");
        // Alex lacks king.admin, so he gets four refusal lines, the no sound, then the usage that
        // PluginCommand sends when the command returns false.
        assertSees(output, "Alex", "noperm_line", 4);
        assertTrue(output.endsWith("[Alex] (sound ENTITY_VILLAGER_NO)\n[Alex] /kinghill [setblock|setholo|reload]\n"));
        // The console passes every permission check, yet it gets only the usage line.
        assertEquals("/kinghill [setblock|setholo|reload]\n", run("/kinghill reload"));
    }

    @Test
    void loneHolderIsCrownedAndPaidAfter30Seconds() {
        assertSees(run("join Steve", "join Alex", "move Steve " + ON_BLOCK, "wait 7"), "Steve", "king-start-line", 4);
        // 7 + 28 seconds show no capture and the next second does, which pins the moment the
        // holder is crowned.
        assertFalse(run("wait 28").contains(message("king-zaxvat-line1")));
        String output = run("wait 1");
        assertSees(output, "Steve", "king-zaxvat-line", 4);
        assertSees(output, "Alex", "king-zaxvat-line", 4);
        assertSees(output, "Steve", "king-zavat-yspesen-line", 4);
        assertEquals("Steve has 100.0\n", run("balance Steve"));
    }

    @Test
    void leavingEarlyARefusedDepositOrNoEconomyPaysNothing() {
        assertFalse(run("join Steve", "move Steve " + ON_BLOCK, "wait 20", "move Steve 0 64 0", "wait 30").contains(message("king-zaxvat-line1")));
        // The Economy refuses a negative deposit, so the capture is announced but the success
        // lines and the payment are missing.
        Main.instance.getConfig().set("rewardMoney", -5);
        String output = run("move Steve " + ON_BLOCK, "wait 40", "balance Steve");
        assertSees(output, "Steve", "king-start-line", 4);
        assertTrue(output.contains(message("king-zaxvat-line1")));
        assertFalse(output.contains(message("king-zavat-yspesen-line1")));
        assertTrue(output.endsWith("Steve has 0.0\n"));
        Main.econ = null; // no provider registered
        assertTrue(run("wait 31").contains(message("king-zaxvat-line1")));
    }

    @Test
    void contestPushesBothOff() {
        String output = run("join Steve", "join Alex", "move Steve " + ON_BLOCK, "move Alex " + ON_BLOCK, "wait 7");
        assertSees(output, "Steve", "king-player-king-2-nostart-line", 4);
        assertSees(output, "Alex", "king-player-king-2-nostart-line", 4);
        output = run("wait 5");
        for (String player : new String[] {"Steve", "Alex"}) {
            // Both face yaw 0, which points along +z, so a velocity of -1.5 on z sends them toward
            // -z after the teleport one block up.
            assertTrue(output.contains("[" + player + "] (teleported to world 10.0 65.0 10.0)\n[" + player + "] (velocity 0.0 0.0 -1.5)\n"));
            assertSees(output, player, "king-pushed-player-line", 4);
        }
    }

    @Test
    void contestEndedBeforeThePushPushesNobody() {
        String output = run("join Steve", "join Alex", "move Steve " + ON_BLOCK, "move Alex " + ON_BLOCK, "wait 7", "move Alex 0 64 0", "wait 6");
        // If Alex steps off or quits before the push, nobody is teleported.
        assertFalse(output.contains("teleported") || output.contains(message("king-pushed-player-line1")));
        assertFalse(run("move Alex " + ON_BLOCK, "wait 2", "quit Alex", "wait 6").contains("teleported"));
    }

    @Test
    void hologramNamesOneToThreePlayersOnTheBlock() {
        assertTrue(run("join Steve", "join Alex", "move Steve " + ON_BLOCK, "move Alex " + ON_BLOCK, "wait 10", "holograms").contains(HOLOGRAM + "Steve, Alex\n"));
        // Five seconds later the hologram shows nobody again, and with four players on the block
        // it also shows nobody.
        assertTrue(run("wait 5", "holograms").contains(HOLOGRAM + "§7nobody\n"));
        run("join C", "join D", "move Steve " + ON_BLOCK, "move Alex " + ON_BLOCK, "move C " + ON_BLOCK, "move D " + ON_BLOCK, "wait 5");
        assertTrue(run("holograms").contains(HOLOGRAM + "§7nobody\n"));
    }

    @Test
    void captureLoopStopsWhenAllQuitAndRestartsOnJoin() {
        run("join Steve", "wait 6", "quit Steve", "wait 5");
        // Once the last player quits, the capture loop's field goes back to null, and a new join
        // starts the loop again.
        assertNull(Scheduler.schedulerUpdateLocation);
        assertSees(run("join Steve", "move Steve " + ON_BLOCK, "wait 7"), "Steve", "king-start-line", 4);
    }
}
