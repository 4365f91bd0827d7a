/*
 * Runs real Robocode battles with belief.Him against sample robots and checks its damage, wins and
 * printed output. One engine serves every test: it is built over a temporary home after copyTree
 * has filled that home's robots folder. Each call to fight adds a listener, runs a blocking
 * battle, removes the listener and returns an Outcome. Within each round the listener remembers
 * Him's bullet ids and whether Him has printed MoveClose, so shotsWhileClosing counts only bullets
 * that first appear after that message.
 */
package belief;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import robocode.BattleResults;
import robocode.control.BattleSpecification;
import robocode.control.BattlefieldSpecification;
import robocode.control.RobocodeEngine;
import robocode.control.events.BattleAdaptor;
import robocode.control.events.BattleCompletedEvent;
import robocode.control.events.RoundStartedEvent;
import robocode.control.events.TurnEndedEvent;
import robocode.control.snapshot.IBulletSnapshot;
import robocode.control.snapshot.IRobotSnapshot;

/**
 * Real battles in-process: a Robocode home whose robots folder holds Debian's sample robots and the
 * built belief classes, with belief.Him loaded from that class folder.
 */
class BattleTest {
    /**
     * Matched with startsWith against snapshot and result names, so any text the engine adds after
     * the class name still matches.
     */
    static final String HIM = "belief.Him";

    @TempDir
    static Path home;
    /**
     * Shared by all tests; each fight adds and then removes its own listener, so one battle's
     * events never reach another Outcome.
     */
    static RobocodeEngine engine;

    /** What one battle left: Him's results and everything Him printed. */
    static class Outcome {
        BattleResults him;
        StringBuilder console = new StringBuilder();
        /** Him's bullets first seen after a turn in which it printed "MoveClose", in the same round. */
        int shotsWhileClosing;
    }

    /**
     * Both copies must finish before the engine is created over home, because fight looks robots
     * up in that repository.
     */
    @BeforeAll
    static void startEngine() throws IOException {
        copyTree(Paths.get("/usr/share/games/robocode/robots/sample"), home.resolve("robots/sample"));
        copyTree(Paths.get("target/classes/belief"), home.resolve("robots/belief"));
        engine = new RobocodeEngine(home.toFile());
        engine.setVisible(false);
    }

    @AfterAll
    static void closeEngine() {
        engine.close();
    }

    /**
     * Files.walk yields the start directory first, so each directory is created before the files
     * under it; relativize maps from/x/y to to/x/y, and the start directory itself maps to to.
     */
    static void copyTree(Path from, Path to) throws IOException {
        try (Stream<Path> files = Files.walk(from)) {
            for (Path f : (Iterable<Path>) files::iterator) {
                Path target = to.resolve(from.relativize(f).toString());
                if (Files.isDirectory(f)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(f, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /**
     * enemies is a comma-separated list of robot class names, and HIM plus "*" selects Him
     * whatever follows its name. runBattle with true waits for the battle to end, so the listener
     * has seen every event before it is removed. The call fails if Him is missing from the results
     * or anything it printed contains "Exception".
     */
    static Outcome fight(int rounds, String enemies) {
        Outcome outcome = new Outcome();
        BattleAdaptor listener = new BattleAdaptor() {
            // Both are reset in onRoundStarted, so they only describe the current round.
            boolean closing;
            Set<Integer> bullets = new HashSet<>();

            public void onRoundStarted(RoundStartedEvent e) {
                closing = false;
                bullets.clear();
            }

            public void onTurnEnded(TurnEndedEvent e) {
                IRobotSnapshot[] robots = e.getTurnSnapshot().getRobots();
                for (IBulletSnapshot bullet : e.getTurnSnapshot().getBullets()) {
                    // The bullet scan runs before the console scan below, so a bullet seen in the
                    // same turn as the first MoveClose is not counted. Because of the && order,
                    // add runs only for Him's bullets and returns false for ids already seen, so
                    // each bullet is counted at most once.
                    if (robots[bullet.getOwnerIndex()].getName().startsWith(HIM)
                            && bullets.add(bullet.getBulletId()) && closing) {
                        outcome.shotsWhileClosing++;
                    }
                }
                for (IRobotSnapshot robot : robots) {
                    if (robot.getName().startsWith(HIM)) {
                        String printed = robot.getOutputStreamSnapshot();
                        outcome.console.append(printed);
                        // |= keeps closing true for the rest of the round once any turn's output
                        // contains MoveClose.
                        closing |= printed.contains("MoveClose");
                    }
                }
            }

            public void onBattleCompleted(BattleCompletedEvent e) {
                // If no result name starts with HIM, outcome.him stays null and the assertNotNull
                // in fight fails.
                for (BattleResults result : e.getIndexedResults()) {
                    if (result.getTeamLeaderName().startsWith(HIM)) {
                        outcome.him = result;
                    }
                }
            }
        };
        engine.addBattleListener(listener);
        // An 800 by 600 field, the same size RulesTest's Stage sets.
        BattleSpecification battle = new BattleSpecification(rounds, new BattlefieldSpecification(800, 600),
                engine.getLocalRepository(HIM + "*," + enemies));
        engine.runBattle(battle, true);
        engine.removeBattleListener(listener);
        assertNotNull(outcome.him, "belief.Him is not in the results");
        assertFalse(outcome.console.toString().contains("Exception"), outcome.console.toString());
        return outcome;
    }

    @Test
    void meleeAgainstFiveSampleRobots() {
        Outcome outcome = fight(2, "sample.Fire,sample.Walls,sample.Crazy,sample.SpinBot,sample.RamFire");
        assertTrue(outcome.him.getBulletDamage() > 0);
    }

    @Test
    void duelAgainstARobotThatFiresBack() {
        Outcome outcome = fight(2, "sample.Fire");
        assertTrue(outcome.him.getBulletDamage() > 0);
    }

    @Test
    void closesInOnABeatenLoneEnemy() {
        Outcome outcome = fight(3, "sample.SittingDuck");
        assertTrue(outcome.console.toString().contains("MoveClose"));
        assertTrue(outcome.shotsWhileClosing > 0);
        // A getFirsts of 3 means Him finished first in every one of the 3 rounds.
        assertEquals(3, outcome.him.getFirsts());
    }
}
