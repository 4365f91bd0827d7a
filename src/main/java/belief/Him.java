/*
 * Drives a Robocode tank. Each pass of the main loop chooses a movement mode, then aims and fires,
 * then executes the queued actions. The scan, hit and death handlers keep the shared enemies list
 * up to date, and movement, targeting and the radar sweep all read from it. Custom conditions
 * registered in initCustomEvent are dispatched to onCustomEvent, which sets flags such as
 * strategy_one2one, strategy_moveClose and bGunHeated that doMove and doGun read on later passes.
 * A drop in an enemy's energy between two scans is treated as a shot and can trigger a sidestep.
 * The radar re-sweeps each time its turn completes, alternating direction.
 */
package belief;

import java.awt.Color;
import java.awt.geom.Point2D;

import robocode.AdvancedRobot;
import robocode.BulletHitEvent;
import robocode.Condition;
import robocode.CustomEvent;
import robocode.DeathEvent;
import robocode.GunTurnCompleteCondition;
import robocode.HitByBulletEvent;
import robocode.MoveCompleteCondition;
import robocode.RadarTurnCompleteCondition;
import robocode.RobotDeathEvent;
import robocode.Rules;
import robocode.ScannedRobotEvent;
import robocode.WinEvent;

/**
 * All state lives in fields. The event handlers run between turns and change the same fields that
 * the run loop reads, so a value set in a handler is seen by the next doMove or doGun.
 */
public class Him extends AdvancedRobot
{

    private final int nPredictSpace =20;
    int scanCounter = 0;
    /**
     * Indices into enemies.enemy double as indices into energy_enemy_past and damage_enemy, which
     * is why those arrays are sized by enemies.MaxEnemy.
     */
    EnemyList enemies = new EnemyList();
    double battleFieldHeight;
    double battleFieldWidth;
    /**
     * Diagonal of the battlefield, computed in init.
     */
    double maxDistance;
    double robotHeight;
    double robotWidth;
    MathUtil Util = new MathUtil();
    int sweepTurn = 0;
    double dis_x;
    double dis_y;
    /**
     * What these hold depends on the mover. MoveNewStrategy, MoveNormalStrategy, MoveWallStrategy
     * and dodgeBeside(Enemy) store an offset from the robot here. MoveNormalOldStrategy, the
     * corner branch of MoveGroupStrategy and dodgeBeside() store an absolute point.
     */
    double ahead_x;
    double ahead_y;
    /**
     * Forces MoveNormalOldStrategy to pick a fresh target point on its first call.
     */
    boolean firstMove;              //for first time move
    boolean trainCompleted;
    boolean bLearned;
    /**
     * Set and cleared by the GunHeated and GunCooled events. While true, doGun only slews the gun
     * toward the zoom target and does not fire.
     */
    boolean bGunHeated = false;
    boolean bLinearTarget = false;

    boolean bMoveCompleted = true;

//////////////// Movement Strategy Attributtion////////////////////////

    int nVibrating = 0;
    int nSmallGunCount = 0;
    Point2D.Double v_vibrate = new Point2D.Double();

    /**
     * One weight per whole degree of absolute travel direction. getNeoAntiGravity rebuilds it on
     * every non-corner MoveGroupStrategy call, and getVectorFromPowerArray samples a direction
     * from it in proportion to the weights.
     */
    double[] power_array = new double[360];
    /**
     * If the robot has covered less than this many pixels since its last direction change,
     * MoveGroupStrategy clears the reverse arc so it does not flip straight back.
     */
    double minimum_move_unit_in_same_direction = 200.0;
    /**
     * Robot position recorded at the last reversal or corner escape; it is the reference point for
     * the distance check above.
     */
    Point2D.Double pre_pos_in_same_direction = new Point2D.Double();
    boolean bDirectChanged = false;
//////////////// Movement Strategy Attributtion End////////////////////////

    boolean bZoomed = false;

    int moveCount;
    /**
     * Sum of the enemy energy drops credited as shots, added only while strategy_one2one is set.
     */
    double EnemyFiredSum = 0;
    /**
     * Sum of the powers of the bullets that hit this robot, added in onHitByBullet.
     */
    double HitByEnemySum = 0;
    /**
     * HitSum adds the square of each hitting bullet's power, so one power-3 hit adds 9.
     */
    double FiredSum = 0;
    double HitSum = 0;

    int nGameCounter = 0;
    int nGamePerFitness = 5;
    double movingStep;
    double history_hitRateSum = 0;
    double past_hitRate = 0;

    double in_bearing_range;
    double in_distance_range;
    double target_bearing_range;
    double target_distance_range;

    /**
     * strategy_one2one is toggled by the one2one and many2many events, and strategy_moveClose by
     * the positive event. strategy_dodge and strategy_line_dodge are rewritten on every doMove
     * call.
     */
    boolean strategy_one2one;
    boolean strategy_dodge;
    boolean strategy_moveClose;
    boolean strategy_line_dodge;
    boolean strategy_linear;

//////////////// Fireing Strategy Attributtion ////////////////////////
    int firecount;
//////////////// Fireing Strategy Attributtion End ////////////////////////


    double[] energy_enemy_past = new double[enemies.MaxEnemy];
    /**
     * Set in onBulletHit when our bullet hits enemy i. The next EnemyFired event for i consumes
     * the flag instead of reacting, because that energy drop came from our hit.
     */
    boolean[] damage_enemy = new boolean[enemies.MaxEnemy];

    /**
     * init must run first because it reads the battlefield size that every mover uses. Inside the
     * loop, doMove and doGun only queue non-blocking set* actions, except for the blocking
     * turnGunRight, waitFor and fire calls in the gun code. execute() then ends the turn.
     */
    public void run() {
        init();
        initCustomEvent();

        // The first full radar turn fills the enemy list. Its completion raises
        // RadarTurnCompleteCondition, which starts the alternating sweep cycle.
        setTurnRadarRight(360);
        while (true) {
            doMove();
            doGun();
            execute();
        }
    }

    /**
     * True when the robot is within 100 px of two perpendicular walls. For example, on a field
     * 1000 px high, the point (50, 950) gives 50 < 100 and 1000 - 950 = 50 < 100, so it returns
     * true.
     */
    boolean IsConner(double my_x, double my_y) {
        if (my_x < 100 && my_y < 100
                || my_x < 100 && battleFieldHeight - my_y < 100
                || battleFieldWidth - my_x < 100 && my_y < 100
                || battleFieldWidth - my_x < 100 && battleFieldHeight - my_y < 100) {
            return true;
        }
        return false;
    }

    /**
     * With no enemies it returns a placeholder named "NULL" with all-zero fields. Because the
     * comparison is strict, a tie keeps the lower index.
     */
    Enemy getClosestEnemy() {
        Enemy ret = new Enemy("NULL", 0, 0, 0, 0, 0, 0, 0, 0);
        if (enemies.number < 1) {
            return ret;
        } else {
            double min_distance = enemies.enemy[0].distance;
            int min_num = 0;
            for (int i = 0; i < enemies.number; i++) {
                if (min_distance > enemies.enemy[i].distance) {
                    min_num = i;
                    min_distance = enemies.enemy[i].distance;
                }
            }
            return enemies.enemy[min_num];
        }
    }

    public void doMove() {
        getClosestEnemy();

        // For the first 30 ticks it makes long 200 px steps without dodging. After that,
        // move-close takes precedence over the enemy count.
        if (getTime() < 30) {
            //Early game stage.
            strategy_dodge = false;
            strategy_line_dodge = false;
            MoveGroupStrategy(200.0);
        } else if (strategy_moveClose) {
            strategy_dodge = false;
            strategy_line_dodge = false;
            MoveClose();
        } else if (enemies.number == 1) {
            strategy_dodge = true;
            strategy_line_dodge = false;
            MoveGroupStrategy(50.0);
        } else if (enemies.number > 1 && enemies.number < 5) {
            strategy_dodge = true;
            strategy_line_dodge = false;
            MoveGroupStrategy(180.0);
        } else {
            strategy_dodge = false;
            strategy_line_dodge = false;
            MoveGroupStrategy(180.0);
        }
    }

    /**
     * enemy[0].bearing is stored as an absolute angle (relative bearing plus our heading), so
     * subtracting the current heading gives the turn needed to face it. The positive condition
     * that enables this mode requires exactly one known enemy, so enemy[0] is that enemy.
     */
    public void MoveClose() {
        System.out.println("MoveClose");
        if (enemies.number > 0) {
            double bearing = Util.normalizeBearing(enemies.enemy[0].bearing - getHeading());
            double distance = enemies.enemy[0].distance;
            setTurnRight(bearing);
            setAhead(distance);
        }
    }

    /**
     * The newMove_* fields are shared by MoveNewStrategy and MoveNormalStrategy, so calls to
     * either one advance the same re-roll counter.
     */
    boolean newMove_reset = true;
    double newMove_count = 0;
    int last_target;

    /**
     * Takes a sidestep roughly perpendicular to the target's bearing. A fresh random offset is
     * chosen on a reset call and reused for the next six calls: the counter reaches 6 on the sixth
     * and sets the reset flag. Because ahead_x and ahead_y persist, the scaled anti-gravity push
     * is added to the offset on every call and builds up until the next reset.
     */
    public void MoveNewStrategy(Enemy target, double add_angle, double antigravity_rate) {
        double my_x = getX();
        double my_y = getY();

        if (newMove_reset) {
            // The angle spreads the direction by ±30° around the perpendicular. The sign of the
            // distance (±100 px) decides which side the robot steps to.
            double angle = (Math.random() - 0.5) * 60;
            double distance = (Math.random() - 0.5) * 200;
            angle = Util.normalizeBearing(target.bearing + 90 + angle);
            angle = Math.toRadians(angle);
            ahead_x = Math.sin(angle) * distance;
            ahead_y = Math.cos(angle) * distance;
            newMove_reset = false;
        } else {
            newMove_count++;
            if (newMove_count > 5) {
                newMove_reset = true;
                newMove_count = 0;
            }
        }

        Point2D.Double power = getOldAntiGravity(add_angle);
        power.x *= antigravity_rate;
        power.y *= antigravity_rate;
        ahead_x += power.x;
        ahead_y += power.y;

        // When the destination falls within 30 px of a wall, the offset on that axis is mirrored.
        // For example, with my_x = 50 and ahead_x = -40, dest_x = 10 is below 30, so it becomes 50
        // + 40 = 90.
        double dest_x = my_x + ahead_x;
        double dest_y = my_y + ahead_y;
        if (dest_x < 30 || dest_x > battleFieldWidth - 30) {
            dest_x = my_x - ahead_x;
        }
        if (dest_y < 30 || dest_y > battleFieldHeight - 30) {
            dest_y = my_y - ahead_y;
        }
        goTo(dest_x, dest_y);
    }

    /**
     * Same hold-and-re-roll cycle as MoveNewStrategy, but the offset is uniform up to one fifth of
     * the field on each axis. On an 800 px wide field that is ±160 px in x.
     */
    public void MoveNormalStrategy(double add_angle, double antigravity_rate) {
        double my_x = getX();
        double my_y = getY();

        if (newMove_reset) {
            ahead_x = (Math.random() - 0.5) * 2 * battleFieldWidth / 5;
            ahead_y = (Math.random() - 0.5) * 2 * battleFieldHeight / 5;
            newMove_reset = false;
        } else {
            newMove_count++;
            if (newMove_count > 5) {
                newMove_reset = true;
                newMove_count = 0;
            }
        }

        Point2D.Double power = getOldAntiGravity(add_angle);
        power.x *= antigravity_rate;
        power.y *= antigravity_rate;
        ahead_x += power.x;
        ahead_y += power.y;

        double dest_x = my_x + ahead_x;
        double dest_y = my_y + ahead_y;
        if (dest_x < 30 || dest_x > battleFieldWidth - 30) {
            dest_x = my_x - ahead_x;
        }
        if (dest_y < 30 || dest_y > battleFieldHeight - 30) {
            dest_y = my_y - ahead_y;
        }
        goTo(dest_x, dest_y);
    }

    /**
     * Steers toward an absolute point between one third and two thirds of the field on each axis.
     * It picks a new point on the first call, when within a 200 px box of the current point, and
     * moves along one axis when stuck in a corner.
     */
    public void MoveNormalOldStrategy(double antigravity_rate) {
        double min_sq = 200;
        double my_x = getX();
        double my_y = getY();

        moveCount++;
        if (firstMove || moveCount > 2) {
            ahead_x = (Math.random() + 1) * battleFieldWidth / 3;
            ahead_y = (Math.random() + 1) * battleFieldHeight / 3;
            moveCount = 0;
            firstMove = false;
        }

        dis_x = ahead_x - my_x;
        dis_y = ahead_y - my_y;

        // In a corner, one randomly chosen axis is retargeted to 30 px from the opposite wall,
        // which sends the robot along that wall.
        if (IsConner(my_x, my_y)) {
            double seed = Math.random();
            if (seed > 0.5) {
                if (my_x < battleFieldWidth / 2) {
                    ahead_x = battleFieldWidth - 30;
                } else {
                    ahead_x = 30;
                }
            } else {
                if (my_y < battleFieldHeight / 2) {
                    ahead_y = battleFieldHeight - 30;
                } else {
                    ahead_y = 30;
                }
            }
        } else if (dis_x < min_sq && dis_x > -min_sq
                && dis_y < min_sq && dis_y > -min_sq) {
            // Within 200 px of the target on both axes, so a new central target is drawn instead
            // of stopping.
            ahead_x = (Math.random() + 1) * battleFieldWidth / 3;
            ahead_y = (Math.random() + 1) * battleFieldHeight / 3;
        }

        // The force vector is rotated by 60° and scaled 100 times the rate before it shifts the
        // target, then the result is clamped to a 30 px margin.
        Point2D.Double power = getOldAntiGravity(60);
        power.x = power.x * antigravity_rate * 100;
        power.y = power.y * antigravity_rate * 100;
        ahead_x += power.x;
        ahead_y += power.y;

        if (ahead_x < 30) {
            ahead_x = 30;
        }
        if (ahead_y < 30) {
            ahead_y = 30;
        }
        if (ahead_x > battleFieldWidth - 30) {
            ahead_x = battleFieldWidth - 30;
        }
        if (ahead_y > battleFieldHeight - 30) {
            ahead_y = battleFieldHeight - 30;
        }
        goTo(ahead_x, ahead_y);
        moveCount = 0;
    }

    /**
     * This is the mover that doMove uses. In a corner it drives along one axis to the far wall and
     * records the start point. Otherwise it builds power_array, may clear the reverse arc, samples
     * a direction by weight, and drives between basic_move_unit and 1.2 times that. For example,
     * 200 gives a step of 200 to 240 px.
     */
    public void MoveGroupStrategy(double basic_move_unit) {
        double my_x = getX();
        double my_y = getY();

        moveCount++;
        if (IsConner(my_x, my_y)) {
            double seed = Math.random();
            if (seed > 0.5) {
                if (my_x < battleFieldWidth / 2) {
                    ahead_x = battleFieldWidth - 30;
                } else {
                    ahead_x = 30;
                }
                // Keeping the other coordinate equal to the current one makes the escape run
                // straight along a single axis.
                ahead_y = my_y;
            } else {
                if (my_y < battleFieldHeight / 2) {
                    ahead_y = battleFieldHeight - 30;
                } else {
                    ahead_y = 30;
                }
                ahead_x = my_x;
            }
            bDirectChanged = true;
            pre_pos_in_same_direction.x = my_x;
            pre_pos_in_same_direction.y = my_y;
            goTo(ahead_x, ahead_y);
        } else {
            getNeoAntiGravity();
            double d_dist = Math.sqrt(Math.pow(pre_pos_in_same_direction.x - my_x, 2) + Math.pow(pre_pos_in_same_direction.y - my_y, 2));
            // A reversal less than 200 px ago leaves only the 90° arc around the current travel
            // direction, which damps back-and-forth jitter.
            if (bDirectChanged && d_dist < minimum_move_unit_in_same_direction) {
                //Same direction move
                removeOpositeDirectPowerArrayValue();
            }
            double direction = getVectorFromPowerArray();
            double length = basic_move_unit + Math.random() * basic_move_unit * 0.2;
            // goToAngle returns true when the chosen drive sign opposes the current velocity. That
            // counts as a direction change, so the position is recorded.
            if (goToAngle(direction, length)) {
                bDirectChanged = true;
                pre_pos_in_same_direction.x = my_x;
                pre_pos_in_same_direction.y = my_y;
            }
        }
    }

    /**
     * Roulette-wheel selection over the 360 buckets. For example, with weight 10 at 90° and 30 at
     * 270°, sum is 40 and rand_var falls in 0 to 39; below 10 it returns 90 (25%), otherwise 270.
     * With every weight at zero it returns 0.
     */
    int getVectorFromPowerArray() {
        int sum = 0;
        // sum is an int, and the compound += narrows it after each addition, so running totals
        // lose each bucket's fraction. The second loop narrows in the same way, so the two loops
        // stay consistent.
        for (int i = 0; i < 360; i++) {
            sum += power_array[i];
        }
        int rand_var = (int) (Math.random() * sum);
        sum = 0;
        for (int i = 0; i < 360; i++) {
            sum += power_array[i];
            if (rand_var < sum) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Clears 270 buckets starting 45° clockwise of the travel direction, which leaves only the arc
     * from 45° left to 44° right of it. A stopped robot has no travel direction, so the array is
     * left unchanged.
     */
    void removeOpositeDirectPowerArrayValue() {
        double heading = getHeading();
        double vel = getVelocity();
        if (vel == 0) {
            return;
        }

        double moving;
        if (vel < 0) {
            //Backward
            moving = heading + 180.0;
        } else {
            //Forward
            moving = heading;
        }
        // Moving backward counts as travel toward heading + 180.
        double s_head = moving + 45;
        s_head = Util.normalizeBearing(s_head);
        for (int i = 0; i < 270; i++) {
            // The int cast truncates toward zero and the two checks wrap by one turn. For example,
            // s_head = -10.5 gives -10 and then 350.
            int pos = (int) (s_head + i);
            if (pos >= 360) {
                pos -= 360;
            }
            if (pos < 0) {
                pos += 360;
            }
            power_array[pos] = 0;
        }
    }

    /**
     * While the gun is hot it only turns toward the zoom target, non-blocking, and returns.
     * Otherwise it picks a target and fires by mode: move-close fires with power scaled by
     * distance, targets under 70 px get full power with jitter, and all others get both predictive
     * guns in turn.
     */
    public void doGun() {
        if (bGunHeated) {
            Enemy enemy = selectTargetForZooming();
            if (enemy.name == "NULL") {
                System.out.println("Threre is no suitable target");
                return;
            }
            TurnGunToEnemy(enemy);
            bZoomed = true;
            return;
        }
        bZoomed = false;

        Enemy enemy = selectTarget();
        if (enemy.name == "NULL") {
            System.out.println("Threre is no suitable target");
            return;
        }
        if (strategy_moveClose) {
            double power;
            if (enemy.distance == 0) {
                power = 3.0;
            }
            // Power falls off as 10 divided by distance, capped at 3. A value below 0.1 is raised
            // to 1.0. For example, distance 5 gives 2.0, and distance 200 gives 0.05, which
            // becomes 1.0.
            power = 10.0 / enemy.distance;
            if (power > 3.0) {
                power = 3.0;
            }
            if (power < 0.1) {
                power = 1.0;
            }
            double gunHeading = Util.normalizeBearing(getGunHeading());
            double enemyAngle = Util.normalizeBearing(enemy.bearing);
            // Adds a random error of up to ±1.5° to the aim.
            double angle = Util.normalizeBearing(enemyAngle - gunHeading + Math.random() * 3 - 1.5);
            // turnGunRight blocks until the gun has turned, so the shot leaves along the new
            // heading.
            turnGunRight(angle);
            fire(power);
        } else if (enemy.distance < 70) {
            System.out.println("Close Target");
            double power = 3.0;
            double gunHeading = Util.normalizeBearing(getGunHeading());
            double enemyAngle = Util.normalizeBearing(enemy.bearing);
            double angle = Util.normalizeBearing(enemyAngle - gunHeading + Math.random() * 3 - 1.5);
            turnGunRight(angle);
            fire(power);
        } else {
            // Both predictors start by queuing a turn toward the target. Each may then block while
            // it turns and fires.
            LinearFire(enemy);
            LinearFireSmallGun(enemy);
        }
    }


    /**
     * Non-blocking. The turn takes effect on the next execute or blocking call.
     */
    public void TurnGunToEnemy(Enemy enemy) {
        double gunHeading = Util.normalizeBearing(getGunHeading());
        double enemyAngle = Util.normalizeBearing(enemy.bearing);
        double angle = enemyAngle - gunHeading;
        angle = Util.normalizeBearing(angle);
        setTurnGunRight(angle);
    }

    /**
     * Linear rescale from one range to another. For example, input 5 from [0, 10] onto [100, 200]
     * gives 150. Equal in_min and in_max divide by zero.
     */
    public double resetRange(double input, double in_min, double in_max, double min, double max) {
        double result = ((input - in_min) / (in_max - in_min)) * (max - min) + min;
        return result;
    }

    //List of custom condition
    public void onCustomEvent(CustomEvent e) {
        // Every custom event passes through here. Any event other than "positive" clears
        // strategy_moveClose, so move-close stays on only while "positive" keeps firing. Its lower
        // priority hands "positive" over after the turn's other custom events.
        String name = e.getCondition().getName();

//Strategic event
        if (name.equals("positive") ) {
            strategy_moveClose = true;
        } else {
            strategy_moveClose = false;
        }
//Control Event
        if (e.getCondition() instanceof RadarTurnCompleteCondition) {
            // Each completed radar turn queues the next sweep, in the direction opposite to the
            // last one.
            sweep();
        } else if (name.equals("one2one")) {
            strategy_one2one = true;
        } else if (name.equals("many2many")) {
            strategy_one2one = false;
        } else if (name.equals("GunHeated")) {
            bGunHeated = true;
        } else if (name.equals("GunCooled")) {
            bGunHeated = false;
        } else if (name.equals("robocode.MoveCompleteCondition")) {
            bMoveCompleted = true;
        } else if (name.length() == 11) {
            String subStr = name.substring(0, 10);
            if (subStr.equals("EnemyFired")) {
                char ch_num = name.charAt(10);
                // Subtracting the character '0' turns the digit into its value, so '3' becomes 3.
                int num = ch_num - '0';
                // A drop that follows our hit is not the enemy's shot: the flag is consumed and
                // neither a dodge nor EnemyFiredSum follows.
                if (damage_enemy[num] == true) {
                    damage_enemy[num] = false;
                    return;
                }
                // Only the dodge branch runs from doMove's settings. The line-dodge branch depends
                // on strategy_line_dodge being set somewhere else.
                if (strategy_dodge) {
                    dodgeBeside(enemies.enemy[num]);
                } else if (strategy_line_dodge) {
                    MoveNormalStrategy(30.0, 3.0);
                }
                if (strategy_one2one) {
                    // energy_enemy_past holds the energy from the scan before last, so this
                    // difference is the drop between the last two scans.
                    EnemyFiredSum += energy_enemy_past[num] - enemies.enemy[num].energy;
                }
            }
        } else {
            System.out.println("Unknown Condition: " + name);
        }
    }

    /**
     * Same sidestep as dodgeBeside(Enemy) but against enemy[0], with ahead_x and ahead_y turned
     * into absolute coordinates. The random values are drawn before the empty-list check.
     */
    public void dodgeBeside() {
        double antigravity_rate = 0.3;
        double my_x = getX();
        double my_y = getY();
        double angle = (Math.random() - 0.5) * 60;
        double distance = (Math.random() - 0.5) * 200;
        if (enemies.number == 0) {
            return;
        }
        angle = Util.normalizeBearing(enemies.enemy[0].bearing + 90 + angle);
        angle = Math.toRadians(angle);
        ahead_x = Math.sin(angle) * distance;
        ahead_y = Math.cos(angle) * distance;

        Point2D.Double power = getOldAntiGravity(60);
        power.x *= antigravity_rate;
        power.y *= antigravity_rate;
        ahead_x += power.x;
        ahead_y += power.y;

        ahead_x = my_x + ahead_x;
        ahead_y = my_y + ahead_y;
        if (ahead_x < 30 || ahead_x > battleFieldWidth - 30) {
            // 2 * my_x - ahead_x equals my_x minus the offset, so this mirrors the step just as
            // the other movers do.
            ahead_x = 2 * my_x - ahead_x;
        }
        if (ahead_y < 30 || ahead_y > battleFieldHeight - 30) {
            ahead_y = 2 * my_y - ahead_y;
        }
        goTo(ahead_x, ahead_y);
    }

    /**
     * Sidesteps up to 100 px either way, at an angle within ±30° of perpendicular to the line to
     * the shooter. The anti-gravity push is scaled by 0.3, and each axis is mirrored when it would
     * land within 30 px of a wall.
     */
    public void dodgeBeside(Enemy target) {
        double antigravity_rate = 0.3;
        double my_x = getX();
        double my_y = getY();
        double angle = (Math.random() - 0.5) * 60;
        double distance = (Math.random() - 0.5) * 200;
        angle = Util.normalizeBearing(target.bearing + 90 + angle);
        angle = Math.toRadians(angle);
        ahead_x = Math.sin(angle) * distance;
        ahead_y = Math.cos(angle) * distance;

        Point2D.Double power = getOldAntiGravity(60);
        power.x *= antigravity_rate;
        power.y *= antigravity_rate;
        ahead_x += power.x;
        ahead_y += power.y;

        double dest_x = my_x + ahead_x;
        double dest_y = my_y + ahead_y;
        if (dest_x < 30 || dest_x > battleFieldWidth - 30) {
            dest_x = my_x - ahead_x;
        }
        if (dest_y < 30 || dest_y > battleFieldHeight - 30) {
            dest_y = my_y - ahead_y;
        }
        goTo(dest_x, dest_y);
    }

    public void dodgeRandom() {
        // With a rate of 0 the anti-gravity vector is still computed, but it adds nothing to the
        // random offset.
        double antigravity_rate = 0.0;
        double my_x = getX();
        double my_y = getY();
        ahead_x = (Math.random() - 0.5) * 2 * battleFieldWidth / 5;
        ahead_y = (Math.random() - 0.5) * 2 * battleFieldHeight / 5;

        Point2D.Double power = getOldAntiGravity(60);
        power.x *= antigravity_rate;
        power.y *= antigravity_rate;
        ahead_x += power.x;
        ahead_y += power.y;

        double dest_x = my_x + ahead_x;
        double dest_y = my_y + ahead_y;
        if (dest_x < 30 || dest_x > battleFieldWidth - 30) {
            dest_x = my_x - ahead_x;
        }
        if (dest_y < 30 || dest_y > battleFieldHeight - 30) {
            dest_y = my_y - ahead_y;
        }
        goTo(dest_x, dest_y);
    }

    //Sweep the radar for all the robots
    public void sweep() {
        // sweepTurn alternates 0 and 1 on each call, so sweeps go right, then left, and so on.
        if (sweepTurn == 0) {
            sweep(1);
        } else {
            sweep(-1);
        }
        sweepTurn = (sweepTurn + 1) % 2;
    }

    /**
     * Turns the radar just far enough in the given direction to pass over every recently seen
     * enemy. If fewer recent enemies are known than getOthers reports, it falls back to a full
     * circle so lost robots can be found again.
     */
    public void sweep(int direction) {
        int num = enemies.number;

        if (num == 0) {
            setTurnRadarRight(360);
            return;
        }
        int RealNum = getOthers();
        double time = getTime();

        double myAng = getRadarHeading();
        // maxDiff starts from enemy[0]'s offset whether or not that enemy is recent.
        double maxDiff = enemies.enemy[0].bearing - myAng;
        maxDiff = Util.normalizeIn360(maxDiff * direction);
        double found = 0;
        for (int i = 0; i < num; i++) {
            // An enemy counts as recent if it was scanned within the last 10 ticks.
            double timeDiff = time - enemies.enemy[i].time;
            if (timeDiff < 10) {
                double diff = enemies.enemy[i].bearing - myAng;
                diff = Util.normalizeIn360(diff * direction);
                if (diff >= 0) {
                    diff += 5;
                } else {
                    diff -= 5;
                } // add to ensure the radar covers the space between obsolete data and current

                if (diff > maxDiff) {
                    maxDiff = diff;
                }
                found++;
            }
        }
        if (found < RealNum) {
            //Re-scan to avoid incorrect tracking of radar
            setTurnRadarRight(360);
        } else {
            // The 5° added to each offset and this extra 5° overshoot the farthest enemy. For
            // example, an offset of 200 becomes 205 in the loop and produces normalizeIn360(210)
            // here.
            double turn = Util.normalizeIn360(maxDiff + 5);
            setTurnRadarRight(turn * direction);
        }
    }

    public void init() {
        Color robotColor = new Color(0, 0, 255);
        Color gunColor = new Color(255, 255, 255);
        Color radarColor = new Color(255, 255, 255);
        setColors(robotColor, gunColor, radarColor);

        // Gun and radar turn independently of the body and of each other, so movement does not
        // disturb aiming and aiming does not disturb sweeps.
        setAdjustGunForRobotTurn(true);
        setAdjustRadarForGunTurn(true);

        battleFieldHeight = getBattleFieldHeight();
        battleFieldWidth = getBattleFieldWidth();
        maxDistance = Math.sqrt(battleFieldHeight * battleFieldHeight + battleFieldWidth * battleFieldWidth);
        robotWidth = getWidth();
        robotHeight = getHeight();
        dis_y = 0;
        dis_x = 0;
        firstMove = true;
        moveCount = 0;
        scanCounter = 0;

        trainCompleted = false;
        bLearned = false;

        // Clears the per-index energy and hit flags for every slot the enemy list can hold.
        for (int i = 0; i < enemies.MaxEnemy; i++) {
            energy_enemy_past[i] = 0.0;
            damage_enemy[i] = false;
        }

        strategy_one2one = false;
        strategy_moveClose = false;
        strategy_dodge = false;
        strategy_line_dodge = false;
        strategy_linear = true;

        firecount = 0;
        bLinearTarget = false;

        in_bearing_range = 3.0;
        in_distance_range = 10.0;
        target_bearing_range = 15.0;
        // 10 × 20 = 200.
        target_distance_range = in_distance_range * 20.0;

    }


    public void onDeath(DeathEvent e) {
    }

    public void onWin(WinEvent e) {
    }

    /**
     * Stores each enemy's bearing as the raw sum of the relative bearing (-180..180 in the
     * Robocode API) and our heading (0..360), so it can reach -180..540. Code that reads it
     * normalizes or wraps it.
     */
    public void onScannedRobot(ScannedRobotEvent e) {
        double energy = e.getEnergy();
        String name = e.getName();
        double angle = Math.toRadians(Util.normalizeBearing(e.getBearing() + getHeading()));
        // In Robocode 0° points up the y axis and angles grow clockwise, so x uses sin and y uses
        // cos.
        double enemy_x = getX() + Math.sin(angle) * e.getDistance();
        double enemy_y = getY() + Math.cos(angle) * e.getDistance();

        int num = enemies.Search(name);
        if (num >= 0) {
            // aleready registerd one.
            energy_enemy_past[num] = enemies.enemy[num].energy;
            enemies.enemy[num].change(name, energy,
                    e.getBearing() + getHeading(),
                    e.getDistance(),
                    e.getHeading(),
                    e.getVelocity(),
                    enemy_x, enemy_y,
                    getTime());
        } else {
            Enemy enemy = new Enemy(name, energy,
                    e.getBearing() + getHeading(),
                    e.getDistance(),
                    e.getHeading(),
                    e.getVelocity(),
                    enemy_x, enemy_y,
                    getTime());
            enemies.Add(enemy);
        }
    }

    /**
     * Hits from robots not in the list are ignored. Power grows by ten times the bullet power,
     * which strengthens that enemy's push in both anti-gravity builders and raises its zoom
     * fitness in selectTargetForZooming.
     */
    public void onHitByBullet(HitByBulletEvent e) {
        int num = enemies.Search(e.getName());
        if (num < 0) {
            return;
        }
        enemies.enemy[num].Power += 10 * e.getPower();
        HitByEnemySum += e.getPower();
    }

    void goTo(double x, double y) {
        double myX = getX();
        double myY = getY();

        double rX = x - myX;
        double rY = y - myY;

        double dist = Math.sqrt(rX * rX + rY * rY);
        // Util.absbearing's result is converted to degrees before turnTo uses it.
        double angle = Math.toDegrees(Util.absbearing(myX, myY, x, y));
        double r = turnTo(angle);

        // turnTo returns -1 when it chose to back up, so the distance is negated to drive in
        // reverse.
        setAhead(dist * r);
    }

    /**
     * Returns true when the drive sign opposes the current velocity. A stopped robot (velocity 0)
     * matches one of the two checks for either sign, so it reports a change.
     */
    boolean goToAngle(double angle_degree, double length) {
        double r = turnTo(angle_degree);
        setAhead(length * r);
        if (getVelocity() >= 0 && r < 0) {
            return true;
        }
        if (getVelocity() <= 0 && r > 0) {
            return true;
        }
        return false;
    }


    /**
     * Takes the shorter way round: when the target is more than 90° off the heading, it turns
     * toward the opposite direction and reports -1 so the caller drives backward. For example,
     * heading 0 and angle 135 give ang = 135, which becomes -45, so it turns 45° left and backs
     * up.
     */
    int turnTo(double angle) {
        double ang = 10.0;
        double dir = 10.0;

        double heading = getHeading();
        // The initial 10.0 values are overwritten on every path.
        ang = Util.normalizeBearing(angle - heading);
        if (ang > 90) {
            ang -= 180;
            dir = -1;
        } else if (ang < -90) {
            ang += 180;
            dir = -1;
        } else {
            dir = 1;
        }
        setTurnRight(ang);
        return (int) dir;
    }

    /**
     * Puts a ramp of weights at the two directions perpendicular to each enemy's bearing. The peak
     * is (energy + Power) * 100 / distance and drops by 1 per degree. Each enemy overwrites the
     * buckets it touches instead of adding to them, so where ramps overlap the later enemy wins.
     * Directions that would run into a wall within 50 px are then zeroed.
     */
    void getNeoAntiGravity() {
        for (int i = 0; i < 360; i++) {
            power_array[i] = 0;
        }

        int numEnemy = enemies.number;
        Point2D.Double myRobot = new Point2D.Double(getX(), getY());

        for (int i = 0; i < numEnemy; i++) {
            double energy = enemies.enemy[i].energy;
            double distance = enemies.enemy[i].distance;

            // For example, energy 100 with Power 0 at distance 500 gives a peak of 20, which
            // reaches 0 twenty degrees from the peak.
            double power_distance = distance;
            double power_energy = (energy + enemies.enemy[i].Power) * 100;
            double power = power_energy / power_distance;

            // b_add_angle is the ramp width on the side toward the enemy's bearing, and
            // a_add_angle the width on the side away from it. Near enemies (300 px or less) get 10
            // toward and 45 away, which favours moves that open distance. Far ones get 35 toward
            // and 25 away.
            int b_add_angle;
            int a_add_angle;
            if (enemies.enemy[i].distance <= 300.0) {
                b_add_angle = 10;
                a_add_angle = 45;
            } else if (enemies.enemy[i].distance <= 400.0) {
                b_add_angle = 25;
                a_add_angle = 35;
            } else {
                b_add_angle = 35;
                a_add_angle = 25;
            }
            // With the stored bearing in -180..540, adding 90 gives -90..630, which a single ±360
            // brings into 0..359.
            int m_angle = (int) (enemies.enemy[i].bearing + 90.0);
            if (m_angle < 0) {
                m_angle += 360;
            }
            if (m_angle >= 360) {
                m_angle -= 360;
            }

            power_array[m_angle] = power;
            for (int j = 1; j <= b_add_angle; j++) {
                int pos = m_angle - j;
                if (pos >= 360) {
                    pos -= 360;
                } else if (pos < 0) {
                    pos += 360;
                }
                power_array[pos] = power - j;
                if (power_array[pos] < 0) {
                    power_array[pos] = 0;
                }
            }

            for (int j = 1; j <= a_add_angle; j++) {
                int pos = m_angle + j;
                if (pos >= 360) {
                    pos -= 360;
                } else if (pos < 0) {
                    pos += 360;
                }
                power_array[pos] = power - j;
                if (power_array[pos] < 0) {
                    power_array[pos] = 0;
                }
            }

            m_angle = (int) (enemies.enemy[i].bearing - 90.0);
            if (m_angle < 0) {
                m_angle += 360;
            }
            if (m_angle >= 360) {
                m_angle -= 360;
            }

            power_array[m_angle] = power;
            for (int j = 1; j <= b_add_angle; j++) {
                int pos = m_angle + j;
                if (pos >= 360) {
                    pos -= 360;
                } else if (pos < 0) {
                    pos += 360;
                }
                power_array[pos] = power - j;
                if (power_array[pos] < 0) {
                    power_array[pos] = 0;
                }
            }

            for (int j = 1; j <= a_add_angle; j++) {
                int pos = m_angle - j;
                if (pos >= 360) {
                    pos -= 360;
                } else if (pos < 0) {
                    pos += 360;
                }
                power_array[pos] = power - j;
                if (power_array[pos] < 0) {
                    power_array[pos] = 0;
                }
            }

        }

        // x < 50: clears 181 to 359, the directions whose x component is negative.
        if (isOnTheLeftWall(myRobot.x, myRobot.y)) {
            for (int i = 181; i < 360; i++) {
                power_array[i] = 0;
            }
        }
        if (isOnTheRightWall(myRobot.x, myRobot.y)) {
            for (int i = 1; i < 180; i++) {
                power_array[i] = 0;
            }
        }
        // y < 50: clears 91 to 269, the directions whose y component is negative.
        if (isOnTheTopWall(myRobot.x, myRobot.y)) {
            for (int i = 91; i < 270; i++) {
                power_array[i] = 0;
            }
        }
        // Within 50 px of the maximum y: clears 0 to 89 and 271 to 359, the directions whose y
        // component is positive.
        if (isOnTheBottomWall(myRobot.x, myRobot.y)) {
            for (int i = 0; i < 90; i++) {
                power_array[i] = 0;
            }
            for (int i = 271; i < 360; i++) {
                power_array[i] = 0;
            }
        }
    }

    /**
     * Returns a force vector. Each enemy pushes away along its bearing rotated by power_angle,
     * with strength (energy + Power) * 100 / distance, or the undivided value when closer than 1
     * px. Inverse-distance wall terms are then added, each using the robot position shifted by the
     * summed push.
     */
    Point2D.Double getOldAntiGravity(double power_angle) {
        int numEnemy = enemies.number;
        Point2D.Double ret = new Point2D.Double();
        Point2D.Double myRobot = new Point2D.Double(getX(), getY());

        ret.x = 0.0;
        ret.y = 0.0;

        for (int i = 0; i < numEnemy; i++) {
            double angle = enemies.enemy[i].bearing;
            angle = Util.normalizeBearing(angle);
            angle = Math.toRadians(angle);
            double energy = enemies.enemy[i].energy;
            double distance = enemies.enemy[i].distance;

            double power_distance = distance;
            double power_energy = (energy + enemies.enemy[i].Power) * 100;
            double power;
            if (power_distance < 1) {
                power = power_energy;
            } else {
                power = power_energy / power_distance;
            }

            // A power_angle of 0 pushes straight away from each enemy. 60, as used by the dodges,
            // pushes off at an angle, which gives a circling drift.
            double add = Math.toRadians(power_angle);

            double sin = Math.sin(angle + add);
            double cos = Math.cos(angle + add);
            ret.x -= sin * power;
            ret.y -= cos * power;
        }

        // Wall Avoidance.
        double down = getWallAvoidance(battleFieldHeight - myRobot.y + ret.y);
        double up = getWallAvoidance(myRobot.y + ret.y);
        double left = getWallAvoidance(battleFieldWidth - myRobot.x + ret.x);
        double right = getWallAvoidance(myRobot.x + ret.x);
        // For example, at y = 100 with no enemy push on a 600 px tall field: up = 2000/100 = 20
        // and down = 2000/500 = 4, so y gains a net push of +16 away from the nearer wall.
        ret.x = ret.x + right - left;
        ret.y = ret.y + up - down;

        return ret;
    }

    /**
     * Falls off as 2000 divided by the distance. A zero distance gives infinity, and a negative
     * one reverses the sign.
     */
    double getWallAvoidance(double distance) {
        return 2000 / distance;
    }

    /**
     * Considers only enemies scanned within 20 ticks. A candidate replaces the current best only
     * if it is closer and either needs less gun turn or lies within 20° of the gun. If no enemy
     * qualifies, it returns the last target's index.
     */
    public Enemy selectTarget() {
        int num = enemies.number;
        int best_num = last_target;
        Enemy target = new Enemy("NULL", 0, 0, 0, 0, 0, 0, 0, 0);
        if (enemies.number == 0) {
            return target;
        }

        double best_fitness = 10000;
        double best_distance = 10000;
        long time = getTime();
        for (int i = 0; i < num; i++) {
            if (time - enemies.enemy[i].time >= 20) {
                continue;
            }
            double distance = enemies.enemy[i].distance;
            double fitness = Math.abs(Util.normalizeBearing(enemies.enemy[i].bearing - getGunHeading()));
            double threshold = 20;
            // best_distance starts at 10000, so the first recent enemy under that distance is
            // accepted, since its fitness is either below the 10000 start or within 20°.
            if ((best_fitness > fitness || fitness < threshold) && (best_distance > distance)) {
                best_fitness = fitness;
                best_distance = distance;
                best_num = i;
            }
        }
        last_target = best_num;
        return enemies.enemy[best_num];
    }

    /**
     * Lower fitness wins, where fitness is Power times the gun-turn angle divided by distance. An
     * enemy with Power 0 scores 0. The first enemy under 100 px replaces whatever was chosen
     * before it, and later enemies then compete with it on fitness alone.
     */
    public Enemy selectTargetForZooming() {
        int num = enemies.number;
        int best_num = last_target;
        double too_close_dist = 100;
        Enemy target = new Enemy("NULL", 0, 0, 0, 0, 0, 0, 0, 0);
        if (enemies.number == 0) {
            return target;
        }

        boolean isTheBestInOffset = false;
        double best_fitness = 100000;
        long time = getTime();
        for (int i = 0; i < num; i++) {
            if (time - enemies.enemy[i].time >= 20) {
                continue;
            }
            double distance = enemies.enemy[i].distance;
            double fitness = enemies.enemy[i].Power * Math.abs(Util.normalizeBearing(enemies.enemy[i].bearing - getGunHeading())) / distance;
            if (distance < too_close_dist || isTheBestInOffset) {
                if (isTheBestInOffset == false) {
                    //First close target
                    isTheBestInOffset = true;
                    best_fitness = fitness;
                    best_num = i;
                } else {
                    if (best_fitness > fitness) {
                        best_fitness = fitness;
                        best_num = i;
                    }
                }
            } else {
                if (best_fitness > fitness) {
                    best_fitness = fitness;
                    best_num = i;
                }
            }
        }
        last_target = best_num;
        return enemies.enemy[best_num];
    }

    /**
     * Returns an offset from the origin along the given angle, not a battlefield position. Adding
     * the robot's coordinates gives an absolute point.
     */
    Point2D.Double getEnemyXY(double angle, double distance) {
        angle = Util.normalizeIn360(angle);
        double temp = Math.toRadians(angle);
        Point2D.Double loc = new Point2D.Double();
        loc.x = Math.sin(temp) * distance;
        loc.y = Math.cos(temp) * distance;
        return loc;
    }

    public void onRobotDeath(RobotDeathEvent e) {
        String name = e.getName();
        enemies.Delete(name);
    }

    public void onBulletHit(BulletHitEvent e) {
        String enemyName = e.getName();
        int num = enemies.Search(enemyName);
        if (num == -1) {
            return;
        }
        // Our hit lowers the enemy's energy, which the EnemyFired test would take for a shot. This
        // flag makes the handler ignore the first such event.
        damage_enemy[num] = true;
        double power = e.getBullet().getPower();
        HitSum += power * power;
        if (strategy_one2one) {
            // Only in one-on-one mode is the enemy's energy lowered at once by 4 times the power.
            // That drop is what the flag above absorbs.
            enemies.enemy[num].energy -= power * 4;
        }
    }


    /**
     * Conditions are tested by the engine every turn. Each one that is true is delivered to
     * onCustomEvent, and its handler changes the flags those tests read.
     */
    public void initCustomEvent() {
        addCustomEvent(new RadarTurnCompleteCondition(this));
        addCustomEvent(new Condition("one2one") {
            public boolean test() {
                // The test fires only while the flag is still false, and the handler sets it, so
                // the event fires once per switch into one-on-one. many2many mirrors this for the
                // switch back.
                if (enemies.number == 1 && !strategy_one2one) {
                    return true;
                }
                return false;
            }
        });
        addCustomEvent(new Condition("many2many") {
            public boolean test() {
                if (enemies.number > 1 && strategy_one2one) {
                    return true;
                }
                return false;
            }
        });
        // Fires while exactly one enemy is known and our energy leads by over 80. The lead need
        // only exceed 30 when the enemy is under 5, and 15 when it is under 2. Priority 79, below
        // the default 80, makes it the last custom event of a turn.
        addCustomEvent(new Condition("positive", 79) {
            public boolean test() {
                if (enemies.number == 1) {
                    double diff = getEnergy() - enemies.enemy[0].energy;
                    if (diff > 80.0 || (enemies.enemy[0].energy < 5.0 && diff > 30.0) || (enemies.enemy[0].energy < 2.0 && diff > 15.0)) {
                        return true;
                    }
                }
                return false;
            }
        });
        addCustomEvent(new Condition("EnemyFired") {
            public boolean test() {
                if (enemies.number < 1) {
                    return false;
                }
                // Reports only the lowest index whose energy dropped, so two enemies that fire on
                // the same turn are handled on separate turns.
                for (int i = 0; i < enemies.number; i++) {
                    if (enemies.enemy[i].energy < energy_enemy_past[i]) {
                        // Renaming the condition tells onCustomEvent which enemy fired. The name
                        // stays changed until the next successful test.
                        setName("EnemyFired" + i);
                        return true;
                    }
                }
                return false;
            }
        });
        addCustomEvent(new Condition("GunHeated") {
            public boolean test() {
                if (getGunHeat() > 0.0) {
                    return true;
                }
                return false;
            }
        });
        addCustomEvent(new Condition("GunCooled") {
            public boolean test() {
                // Gun heat in Robocode counts down to exactly 0.0, so this test catches the moment
                // the gun can fire again.
                if (getGunHeat() == 0.0) {
                    return true;
                }
                return false;
            }
        });
        addCustomEvent(new MoveCompleteCondition(this));

    }


    /**
     * Delegates to the primary predictive gun.
     */
    public void fireToTarget(Enemy target) {
        LinearFire(target);
    }

    public double NormalFire(Enemy target) {

        double heading = getGunHeading();
        double enemyAngle = target.bearing;
        double angle = enemyAngle - heading;
        angle = Util.normalizeBearing(angle);
        // Adds a random error of up to ±0.00025 × distance degrees. For example, at 400 px that is
        // ±0.1°.
        double rand_variance = (Math.random() - 0.5) * 0.0005 * target.distance;
        turnGunRight(angle + rand_variance);
        double power = ChooseBulletPower(target);
        fire(power);
        return power;
    }

    /**
     * Power is 3 under 100 px. Beyond that it falls linearly as 3 × (1000 - distance) / 1000,
     * clamped to 0.1..3. For example, 400 px gives 1.8, and anything beyond about 967 px gives
     * 0.1.
     */
    public double ChooseBulletPower(Enemy target) {
        double power;
        if (target.distance < 100) {
            power = 3.0;
        } else {
            power = (1000.0 - target.distance) / 1000.0;
            power *= 3.0;
            if (power > 3.0) {
                power = 3.0;
            }
            if (power < 0.1) {
                power = 0.1;
            }
        }
        return power;
    }

    //With Linear or Circular motion
    public double LinearFire(Enemy target) {
        // Estimates per-tick turn rate and speed change from the last four history intervals and
        // projects the target 60 ticks ahead. It then walks back from the farthest projected tick,
        // choosing the bullet power whose speed reaches each point in that many ticks. Higher
        // powers are fired only with a probability that drops as distance grows.
        TurnGunToEnemy(target);

        int plength = 4;
        int start = target.past_start;
        // Until the history has wrapped, at least two entries are needed to form one interval.
        if (start == 0 && target.past_end < 2) {
            return 0.0;
        }
        double delta_heading = 0.0;
        double delta_dist = 0.0;
        double sum_delta_heading = 0.0;
        double sum_delta_dist = 0.0;
        double avg_delta_heading = 0.0;
        double avg_delta_dist = 0.0;
        double sum_delta_time = 0.0;
        double avg_moving_dist = 0.0;

        double my_x = getX();
        double my_y = getY();

        for (int i = 0; i < plength; i++) {
            int pos = target.past_end - i - 1;
            if (pos < 0) {
                if (start == 0) {
                    break;
                } else {
                    // wrap around the 100-entry history buffer
                    pos = pos + target.maxTime;
                }
            }

            // Each interval pairs an entry with the one before it, wrapping at maxTime once the
            // buffer has filled.
            int before_pos = pos - 1;
            if (before_pos < 0) {
                if (start == 0) {
                    break;
                } else {
                    before_pos = before_pos + target.maxTime;
                }
            }
            delta_heading = Util.normalizeBearing(target.past_heading[pos] - target.past_heading[before_pos]);
            delta_dist = target.past_moving_dist[pos] - target.past_moving_dist[before_pos];
            sum_delta_heading += delta_heading;
            sum_delta_dist += delta_dist;
            double delta_time = target.past_time[pos] - target.past_time[before_pos];
            sum_delta_time += delta_time;
            avg_moving_dist += target.past_moving_dist[pos];
        }
        // Dividing by the elapsed ticks gives per-tick rates even when scans are several ticks
        // apart.
        avg_delta_heading = sum_delta_heading / sum_delta_time;
        avg_delta_dist = sum_delta_dist / sum_delta_time;
        avg_moving_dist /= sum_delta_time;

        double cur_enemy_x = target.x_pos;
        double cur_enemy_y = target.y_pos;
        double power = 0.1;
        double gunAngle = 0.0;

        int check_time_max = 60;

        double[] expected_pos_x = new double[check_time_max];
        double[] expected_pos_y = new double[check_time_max];

        double t_heading = target.heading + avg_delta_heading;
        double t_moving = target.moving_dist + avg_delta_dist;

        double t_heading_rad = Math.toRadians(t_heading);

        expected_pos_x[0] = cur_enemy_x + Math.sin(t_heading_rad) * t_moving;
        expected_pos_y[0] = cur_enemy_y + Math.cos(t_heading_rad) * t_moving;

        for (int i = 1; i < check_time_max; i++) {
            t_heading += avg_delta_heading;
            // Projected speed is capped at Rules.MAX_VELOCITY, the engine's top speed.
            t_moving = Math.min(t_moving + avg_delta_dist, Rules.MAX_VELOCITY);
            t_heading_rad = Math.toRadians(t_heading);
            // Each axis step is also capped at avg_moving_dist.
            expected_pos_x[i] = expected_pos_x[i - 1] + Math.min(Math.sin(t_heading_rad) * t_moving, avg_moving_dist);
            expected_pos_y[i] = expected_pos_y[i - 1] + Math.min(Math.cos(t_heading_rad) * t_moving, avg_moving_dist);
        }
        // A single random offset, up to ±0.00025 × distance px per axis, is applied to every
        // projected point.
        double rand_variance_x = (Math.random() - 0.5) * 0.0005 * target.distance;
        double rand_variance_y = (Math.random() - 0.5) * 0.0005 * target.distance;
        // Later ticks allow slower, heavier bullets, so starting from the far end tries the
        // highest workable power first.
        for (int es_time = check_time_max - 2; es_time >= 0; es_time--) {
            double fut_enemy_x = expected_pos_x[es_time + 1] + rand_variance_x;
            double fut_enemy_y = expected_pos_y[es_time + 1] + rand_variance_y;

            double b_distance = Math.sqrt(Math.pow(fut_enemy_x - my_x, 2) + Math.pow(fut_enemy_y - my_y, 2));
            if (fut_enemy_x < 5.0
                    || fut_enemy_x > battleFieldWidth - 5.0
                    || fut_enemy_y < 5.0
                    || fut_enemy_y >= battleFieldHeight - 5.0
            ) {
                //out of battle filed.
            } else {
                // Robocode bullet speed is 20 - 3 × power, so this is the power whose bullet
                // covers b_distance in es_time ticks. For example, 300 px over 30 ticks gives (20
                // - 10)/3 ≈ 3.33, which is above the maximum, while over 25 ticks it gives (20 -
                // 12)/3 ≈ 2.67.
                power = (20.0 - b_distance / es_time) / 3;
                gunAngle = Util.atan2(fut_enemy_y - my_y, fut_enemy_x - my_x);
                gunAngle = Util.normalizeBearing(gunAngle);

                double turngunangle = Util.normalizeBearing(gunAngle - getGunHeading());
                // Powers outside the engine's allowed range are skipped, and the loop moves on to
                // an earlier tick.
                if (power >= Rules.MIN_BULLET_POWER && power <= Rules.MAX_BULLET_POWER) {
                    // Stronger bullets at far targets are fired only by chance
                    if (power > 2.5) {
                        // Each else-if draws a fresh random number, so the skip chances multiply.
                        // For example, a power above 2.5 at 400 px fires with probability 0.6 ×
                        // 0.7 × 0.8 × 0.9 ≈ 0.30. A skipped candidate lets the loop try earlier
                        // ticks at lower power.
                        if ((target.distance > 50) && (Math.random() > 0.6)) {
                        } else if ((target.distance > 150) && (Math.random() > 0.7)) {
                        } else if ((target.distance > 250) && (Math.random() > 0.8)) {
                        } else if ((target.distance > 350) && (Math.random() > 0.9)) {
                        } else {
                            // This turn blocks, and the waitFor makes sure the gun has finished
                            // turning before fire releases the bullet.
                            turnGunRight(turngunangle);
                            waitFor(new GunTurnCompleteCondition(this));
                            fire(power);
                            return power;
                        }
                    } else if (power > 2.0) {
                        if ((target.distance > 100) && (Math.random() > 0.6)) {
                        } else if ((target.distance > 200) && (Math.random() > 0.7)) {
                        } else if ((target.distance > 300) && (Math.random() > 0.8)) {
                        } else if ((target.distance > 400) && (Math.random() > 0.9)) {
                        } else {
                            turnGunRight(turngunangle);
                            waitFor(new GunTurnCompleteCondition(this));
                            fire(power);
                            return power;
                        }
                    } else if (power > 1.5) {
                        if ((target.distance > 150) && (Math.random() > 0.6)) {
                        } else if ((target.distance > 250) && (Math.random() > 0.7)) {
                        } else if ((target.distance > 350) && (Math.random() > 0.8)) {
                        } else if ((target.distance > 450) && (Math.random() > 0.9)) {
                        } else {
                            turnGunRight(turngunangle);
                            waitFor(new GunTurnCompleteCondition(this));
                            fire(power);
                            return power;
                        }
                    } else if (power > 1.0) {
                        if ((target.distance > 200) && (Math.random() > 0.6)) {
                        } else if ((target.distance > 300) && (Math.random() > 0.7)) {
                        } else if ((target.distance > 400) && (Math.random() > 0.8)) {
                        } else if ((target.distance > 500) && (Math.random() > 0.9)) {
                        } else {
                            turnGunRight(turngunangle);
                            waitFor(new GunTurnCompleteCondition(this));
                            fire(power);
                            return power;
                        }
                    } else if (power > 0.5) {
                        if ((target.distance > 250) && (Math.random() > 0.6)) {
                        } else if ((target.distance > 350) && (Math.random() > 0.7)) {
                        } else if ((target.distance > 450) && (Math.random() > 0.8)) {
                        } else if ((target.distance > 550) && (Math.random() > 0.9)) {
                        } else {
                            turnGunRight(turngunangle);
                            waitFor(new GunTurnCompleteCondition(this));
                            fire(power);
                            return power;
                        }
                    } else {
                        // Powers of 0.5 or less always fire as soon as one is in range.
                        turnGunRight(turngunangle);
                        waitFor(new GunTurnCompleteCondition(this));
                        fire(power);
                        return power;
                    }
                }
            }
        }
        // If no candidate fired, this returns the last computed power, or 0.1 when every point was
        // off the field.
        return power;
    }

    //With Linear or Circular motion
    public double LinearFireSmallGun(Enemy target) {
        // Uses the same projection as LinearFire but walks forward from the nearest tick. It fires
        // at the first in-range power, with no random skipping. Nearer ticks need faster bullets,
        // so this gun tends to choose lighter shots.
        TurnGunToEnemy(target);

        int plength = 4;
        int start = target.past_start;
        if (start == 0 && target.past_end < 2) {
            return 0.0;
        }
        double delta_heading = 0.0;
        double delta_dist = 0.0;
        double sum_delta_heading = 0.0;
        double sum_delta_dist = 0.0;
        double avg_delta_heading = 0.0;
        double avg_delta_dist = 0.0;
        double sum_delta_time = 0.0;
        double avg_moving_dist = 0.0;

        double my_x = getX();
        double my_y = getY();

        for (int i = 0; i < plength; i++) {
            int pos = target.past_end - i - 1;
            if (pos < 0) {
                if (start == 0) {
                    break;
                } else {
                    // wrap around the 100-entry history buffer
                    pos = pos + target.maxTime;
                }
            }

            int before_pos = pos - 1;
            if (before_pos < 0) {
                if (start == 0) {
                    break;
                } else {
                    before_pos = before_pos + target.maxTime;
                }
            }
            delta_heading = Util.normalizeBearing(target.past_heading[pos] - target.past_heading[before_pos]);
            delta_dist = target.past_moving_dist[pos] - target.past_moving_dist[before_pos];
            sum_delta_heading += delta_heading;
            sum_delta_dist += delta_dist;
            double delta_time = target.past_time[pos] - target.past_time[before_pos];
            sum_delta_time += delta_time;
            avg_moving_dist += target.past_moving_dist[pos];
        }
        avg_delta_heading = sum_delta_heading / sum_delta_time;
        avg_delta_dist = sum_delta_dist / sum_delta_time;
        avg_moving_dist /= sum_delta_time;

        double cur_enemy_x = target.x_pos;
        double cur_enemy_y = target.y_pos;
        double power = 0.1;
        double gunAngle = 0.0;

        int check_time_max = 60;

        double[] expected_pos_x = new double[check_time_max];
        double[] expected_pos_y = new double[check_time_max];

        double t_heading = target.heading + avg_delta_heading;
        double t_moving = target.moving_dist + avg_delta_dist;

        double t_heading_rad = Math.toRadians(t_heading);

        expected_pos_x[0] = cur_enemy_x + Math.sin(t_heading_rad) * t_moving;
        expected_pos_y[0] = cur_enemy_y + Math.cos(t_heading_rad) * t_moving;

        for (int i = 1; i < check_time_max; i++) {
            t_heading += avg_delta_heading;
            t_moving = Math.min(t_moving + avg_delta_dist, Rules.MAX_VELOCITY);
            t_heading_rad = Math.toRadians(t_heading);
            expected_pos_x[i] = expected_pos_x[i - 1] + Math.min(Math.sin(t_heading_rad) * t_moving, avg_moving_dist);
            expected_pos_y[i] = expected_pos_y[i - 1] + Math.min(Math.cos(t_heading_rad) * t_moving, avg_moving_dist);
        }
        double rand_variance_x = (Math.random() - 0.5) * 0.0005 * target.distance;
        double rand_variance_y = (Math.random() - 0.5) * 0.0005 * target.distance;
        // es_time here counts ticks from the present, in the same units as LinearFire's backward
        // scan.
        for (int es_time = 0; es_time < check_time_max - 1; es_time++) {
            double fut_enemy_x = expected_pos_x[es_time + 1] + rand_variance_x;
            double fut_enemy_y = expected_pos_y[es_time + 1] + rand_variance_y;

            double b_distance = Math.sqrt(Math.pow(fut_enemy_x - my_x, 2) + Math.pow(fut_enemy_y - my_y, 2));
            if (fut_enemy_x < 5.0
                    || fut_enemy_x > battleFieldWidth - 5.0
                    || fut_enemy_y < 5.0
                    || fut_enemy_y >= battleFieldHeight - 5.0
            ) {
                //out of battle filed.
            } else {
                power = (20.0 - b_distance / es_time) / 3;
                gunAngle = Util.atan2(fut_enemy_y - my_y, fut_enemy_x - my_x);
                gunAngle = Util.normalizeBearing(gunAngle);

                double turngunangle = Util.normalizeBearing(gunAngle - getGunHeading());
                if (power >= Rules.MIN_BULLET_POWER && power <= Rules.MAX_BULLET_POWER) {
                    turnGunRight(turngunangle);
                    waitFor(new GunTurnCompleteCondition(this));
                    fire(power);
                    return power;
                }
            }
        }
        return power;

    }

    /**
     * Returns an absolute point along the nearest wall or corner, using a 50 px band, and only the
     * chosen axis is set; the other stays 0. For example, at (20, 300) away from any corner, the y
     * is either 50 or height - 50. Away from every wall it returns (-1, -1).
     */
    Point2D.Double getAheadOnTheWall(double x, double y) {
        Point2D.Double ahead = new Point2D.Double();
        double seed = Math.random();
        if (x < 50 && y < 50) {
            if (seed > 0.5) {
                ahead.x = battleFieldWidth - 50;
            } else {
                ahead.y = battleFieldHeight - 50;
            }
        } else if (x < 50 && battleFieldHeight - y < 50) {
            if (seed > 0.5) {
                ahead.x = battleFieldWidth - 50;
            } else {
                ahead.y = 50;
            }
        } else if (battleFieldWidth - x < 50 && y < 50) {
            if (seed > 0.5) {
                ahead.x = 50;
            } else {
                ahead.y = battleFieldHeight - 50;
            }
        } else if (battleFieldWidth - x < 50 && battleFieldHeight - y < 50) {
            if (seed > 0.5) {
                ahead.x = 50;
            } else {
                ahead.y = 50;
            }
        } else if (x < 50) {
            // On the x < 50 wall, a coin flip picks one end of that wall.
            if (seed > 0.5) {
                ahead.y = 50;
            } else {
                ahead.y = battleFieldHeight - 50;
            }
        } else if (battleFieldWidth - x < 50) {
            if (seed > 0.5) {
                ahead.y = 50;
            } else {
                ahead.y = battleFieldHeight - 50;
            }
        } else if (y < 50) {
            if (seed > 0.5) {
                ahead.x = 50;
            } else {
                ahead.x = battleFieldWidth - 50;
            }
        } else if (battleFieldHeight - y < 50) {
            if (seed > 0.5) {
                ahead.x = 50;
            } else {
                ahead.x = battleFieldWidth - 50;
            }
        } else {
            ahead.x = -1;
            ahead.y = -1;
        }
        return ahead;
    }

    /**
     * True within 50 px of any wall. The single-wall checks below use the same 50 px band.
     */
    boolean isOnTheWall(double x, double y) {
        if (x < 50 || battleFieldWidth - x < 50 || y < 50 || battleFieldHeight - y < 50) {
            return true;
        }
        return false;
    }

    boolean isOnTheLeftWall(double x, double y) {
        if (x < 50) {
            return true;
        }
        return false;
    }

    boolean isOnTheRightWall(double x, double y) {
        if (battleFieldWidth - x < 50) {
            return true;
        }
        return false;
    }

    boolean isOnTheTopWall(double x, double y) {
        if (y < 50) {
            return true;
        }
        return false;
    }

    boolean isOnTheBottomWall(double x, double y) {
        if (battleFieldHeight - y < 50) {
            return true;
        }
        return false;
    }

    /**
     * These are separate from the newMove_* fields, so MoveWallStrategy keeps its own re-roll
     * cycle.
     */
    boolean wallMove_reset = true;
    double wallMove_count = 0;

    /**
     * Follows the same hold-and-re-roll cycle as MoveNewStrategy. On a reset near a wall, the
     * point from getAheadOnTheWall is stored in ahead_x and ahead_y. Like the perpendicular
     * sidestep used away from walls, it is later added to the current position.
     */
    public void MoveWallStrategy(Enemy target, double add_angle, double antigravity_rate) {
        double my_x = getX();
        double my_y = getY();
        Point2D.Double add = new Point2D.Double(0.0, 0.0);

        if (wallMove_reset) {
            if (isOnTheWall(my_x, my_y)) {
                add = getAheadOnTheWall(my_x, my_y);
                ahead_x = add.x;
                ahead_y = add.y;
            } else {
                double angle = (Math.random() - 0.5) * 60;
                double distance = (Math.random() - 0.5) * 200;
                angle = Util.normalizeBearing(target.bearing + 90 + angle);
                angle = Math.toRadians(angle);
                ahead_x = Math.sin(angle) * distance;
                ahead_y = Math.cos(angle) * distance;
            }
            wallMove_reset = false;
        } else {
            wallMove_count++;
            if (wallMove_count > 5) {
                wallMove_reset = true;
                wallMove_count = 0;
            }
        }

        // The anti-gravity push is added to the stored offset on every call, so it builds up until
        // the next reset.
        Point2D.Double power = getOldAntiGravity(add_angle);
        power.x *= antigravity_rate;
        power.y *= antigravity_rate;
        ahead_x += power.x;
        ahead_y += power.y;

        // Each axis is mirrored on its own when the destination would land within 30 px of a wall.
        double dest_x = my_x + ahead_x;
        double dest_y = my_y + ahead_y;
        if (dest_x < 30 || dest_x > battleFieldWidth - 30) {
            dest_x = my_x - ahead_x;
        }
        if (dest_y < 30 || dest_y > battleFieldHeight - 30) {
            dest_y = my_y - ahead_y;
        }
        goTo(dest_x, dest_y);
    }

}
