/*
 * Tests the angle helpers, Enemy's history ring, EnemyList, and Him's corner, heading and aiming
 * choices without running a battle. Stage subclasses Him with a fixed position, heading, velocity,
 * time and field size. It records goTo targets and the blocking gun turn and ignores other drive
 * and fire commands, so strategy methods can be called directly and their choices read back.
 */
package belief;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import robocode.Condition;

/** The rules under the battle jobs: angles, enemy history, the enemy list, corners and headings. */
class RulesTest {
    static final double EPS = 1e-9;

    /** Him standing still on an 800 by 600 field; its drive and gun commands are recorded. */
    static class Stage extends Him {
        /**
         * gunTurn starts as NaN so a test can see whether turnGunRight was called; since NaN < 75
         * is false, an aim that never happens fails the check.
         */
        double x, y, heading, velocity, targetX, targetY, gunTurn = Double.NaN;

        Stage(double x, double y) {
            this.x = x;
            this.y = y;
            // IsConner and the corner escape targets depend on these sizes; the expected 770 and
            // 570 are 30 px short of the 800 by 600 walls.
            battleFieldWidth = 800;
            battleFieldHeight = 600;
        }

        public double getX() { return x; }
        public double getY() { return y; }
        public double getHeading() { return heading; }
        public double getVelocity() { return velocity; }
        public double getGunHeading() { return 0; }
        public long getTime() { return 6; }
        void goTo(double x, double y) { targetX = x; targetY = y; }
        public void setAhead(double distance) { }
        public void setTurnRight(double degrees) { }
        public void setTurnGunRight(double degrees) { }
        /**
         * Only the blocking gun turn is recorded, because that is the call LinearFire's result is
         * read from.
         */
        public void turnGunRight(double degrees) { gunTurn = degrees; }
        public void waitFor(Condition condition) { }
        public void fire(double power) { }
    }

    static Enemy enemy(String name) {
        return new Enemy(name, 100, 0, 0, 0, 0, 0, 0, 0);
    }

    @Test
    void anglesAreMeasuredClockwiseFromNorthAndNormalized() {
        MathUtil util = new MathUtil();
        // absbearing returns radians and atan2 returns degrees, both clockwise from north. For
        // atan2 the first argument is the north component, so (0, 1) points east at 90.
        // normalizeIn360 maps into [0, 360), and normalizeBearing maps into (-180, 180] with 180
        // kept.
        assertEquals(5.0, util.getRange(0, 0, 3, 4), EPS);
        assertEquals(Math.PI / 2, util.absbearing(0, 0, 1, 0), EPS);
        assertEquals(Math.PI, util.absbearing(0, 0, 0, -1), EPS);
        assertEquals(0.0, util.atan2(1, 0), EPS);
        assertEquals(90.0, util.atan2(0, 1), EPS);
        assertEquals(180.0, util.atan2(-1, 0), EPS);
        assertEquals(-90.0, util.atan2(0, -1), EPS);
        assertEquals(330.0, util.normalizeIn360(-30), EPS);
        assertEquals(5.0, util.normalizeIn360(725), EPS);
        assertEquals(-90.0, util.normalizeBearing(270), EPS);
        assertEquals(90.0, util.normalizeBearing(-270), EPS);
        assertEquals(180.0, util.normalizeBearing(180), EPS);
    }

    @Test
    void historyTrailsByOneUpdateAndMeasuresTheStep() {
        Enemy e = enemy("a");
        // The arguments after the name are, in order, 90, bearing 10, distance 200, heading 45, 8,
        // x 3, y 4 and time 1; moving_dist is the step from (0, 0) to (3, 4), which is 5.
        e.change("a", 90, 10, 200, 45, 8, 3, 4, 1);
        assertEquals(5.0, e.moving_dist, EPS);
        assertEquals(1, e.nTime);
        assertEquals(0, e.past_start);
        assertEquals(1, e.past_end);
        assertEquals(0.0, e.past_x[0], EPS);
        assertEquals(0.0, e.past_moving_dist[0], EPS);
        // The step from (3, 4) to (3, 10) gives 6, and slot 1 now holds the previous update's
        // values, so history trails the current state by one update.
        e.change("a", 80, 20, 150, 90, 8, 3, 10, 2);
        assertEquals(6.0, e.moving_dist, EPS);
        assertArrayEquals(new double[] {3, 4, 5, 45, 10, 200, 1},
                new double[] {e.past_x[1], e.past_y[1], e.past_moving_dist[1], e.past_heading[1],
                        e.past_bearing[1], e.past_distance[1], e.past_time[1]}, EPS);
    }

    @Test
    void historyRingWrapsAndHoldsAtMost99Entries() {
        Enemy e = enemy("a");
        for (int t = 1; t <= 150; t++) {
            // Change t stores the time before it, t - 1, in slot (t - 1) mod 100, so the last
            // change writes 149 to slot 49 and sets past_end to 50. With one slot kept between end
            // and start, the oldest entry left is time 51 in slot 51, which makes 99 entries.
            e.change("a", 100, 0, 0, 0, 0, t, 0, t);
        }
        assertEquals(99, e.nTime);
        assertEquals(50, e.past_end);
        assertEquals(51, e.past_start);
        assertEquals(149.0, e.past_time[49], EPS);
        assertEquals(51.0, e.past_time[51], EPS);
        assertEquals(150.0, e.time, EPS);
    }

    @Test
    void listAddsSearchesAndDeletesInOrder() {
        EnemyList list = new EnemyList();
        // Search takes a name or an Enemy and gives -1 when absent, and Add returns the new index.
        // Deleting an unknown name changes nothing, and deleting a present one shifts later
        // entries down in order.
        assertEquals(-1, list.Search("a"));
        assertEquals(0, list.Add(enemy("a")));
        assertEquals(1, list.Add(enemy("b")));
        assertEquals(2, list.Add(enemy("c")));
        assertEquals(1, list.Search("b"));
        assertEquals(2, list.Search(enemy("c")));
        list.Delete("x");
        assertEquals(3, list.number);
        list.Delete("a");
        assertEquals(2, list.number);
        assertEquals("b", list.enemy[0].name);
        assertEquals("c", list.enemy[1].name);
        assertEquals(-1, list.Search("a"));
        assertEquals(1, list.Search("c"));
    }

    @Test
    void cornersAreNearTwoWallsAtOnce() {
        Him him = new Stage(0, 0);
        // A point 50 px from two walls counts as a corner; one 50 px from a single wall, such as
        // (50, 300) or (400, 550), does not.
        assertTrue(him.IsConner(50, 50));
        assertTrue(him.IsConner(750, 550));
        assertTrue(him.IsConner(50, 550));
        assertFalse(him.IsConner(50, 300));
        assertFalse(him.IsConner(400, 550));
    }

    @Test
    void headingsAreDrawnOnlyWhereTheyHaveWeight() {
        Him him = new Him();
        // With every weight zero the draw gives 0, and a single nonzero weight at index 137 makes
        // 137 the only possible result.
        assertEquals(0, him.getVectorFromPowerArray());
        him.power_array[137] = 1;
        assertEquals(137, him.getVectorFromPowerArray());
    }

    @Test
    void cornerEscapeHeadsForTheFarWallAlongOneAxis() {
        Stage him = new Stage(50, 50);
        // Called ten times so that each call's choice is checked; each target lies along a single
        // axis from (50, 50).
        for (int i = 0; i < 10; i++) {
            him.MoveGroupStrategy(200);
            assertTrue(him.targetX == 770 && him.targetY == 50 || him.targetX == 50 && him.targetY == 570,
                    him.targetX + ", " + him.targetY);
        }
    }

    @Test
    void turningBackStaysBarredUntil200PxAfterAReversal() {
        Stage him = new Stage(400, 300);
        him.heading = 90;
        him.enemies.Add(new Enemy("a", 100, 0, 100, 0, 0, 400, 400, 0));
        him.MoveGroupStrategy(50); // from rest, any drive is a reversal
        // Velocity 8 with heading 90 means driving east, so only the reversal heading 270 should
        // stay at zero weight.
        him.velocity = 8;
        him.MoveGroupStrategy(50); // only headings ahead are left, so it drives on
        him.MoveGroupStrategy(50);
        assertTrue(him.power_array[90] > 0);
        assertEquals(0.0, him.power_array[270], EPS);
    }

    @Test
    void aimFollowsAnEnemyTurningAcrossNorth() {
        Stage him = new Stage(100, 300);
        // The enemy starts at (300, 252) with heading 355 and moves north 8 px per tick.
        Enemy e = new Enemy("a", 100, 90, 200, 355, 8, 300, 252, 0);
        for (int t = 1; t <= 6; t++) {
            // The headings run 356, 357, 358, 359, then 0 and 1, crossing north at t = 5. At t = 6
            // the enemy is at (300, 300), due east of Him at (100, 300).
            e.change("a", 100, 90, 200, (355 + t) % 360, 8, 300, 252 + 8 * t, t);
        }
        // getGunHeading is 0, so gunTurn is the absolute aim, and a lead on a northward mover that
        // is due east falls below 90.
        him.LinearFire(e);
        // Its arc runs north-east of us; a path spun by the 359 degree step stays due east.
        assertTrue(him.gunTurn < 75, "gun turn " + him.gunTurn);
    }
}
