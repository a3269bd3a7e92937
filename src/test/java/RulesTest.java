/*
 * Checks Fighter and LevelConfig directly, with no emulator: how hits take health and energy, how
 * charging and moves are bounded, and the numbers each level sets.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The fighters' and the levels' rules that the fight rests on.
 */
public class RulesTest {

    /** Backham: attack 2, energy gain 3 */
    private static Fighter backham() {
        return new Fighter(0, true);
    }

    @Test
    public void unchargedHitTakesHealthFlooredAtZeroAndEnergyByItsSize() {
        Fighter f = backham();
        f.setEnergy(7);
        // A hit of 7 with no charge takes health from 100 to 93 and energy from 7 to 3, and sets
        // state 5.
        f.takeHit(7);
        assertEquals(93, f.getHealth());
        assertEquals(3, f.getEnergy());
        assertEquals(5, f.getState());
        f.setEnergy(50);
        // A hit of 11 takes health from 93 to 82 and all 50 of the energy.
        f.takeHit(11);
        assertEquals(82, f.getHealth());
        assertEquals(0, f.getEnergy());
        // Health stops at 0 instead of going to 82 minus 90.
        f.takeHit(90);
        assertEquals(0, f.getHealth());
    }

    @Test
    public void chargedHitIsLessenedByEnergyGainAndKeepsEnergyAndState() {
        Fighter f = backham();
        f.setEnergy(40);
        f.chargeEnergy();
        assertEquals(43, f.getEnergy());
        assertEquals(2, f.getState());
        // Charged, a hit of 10 costs only 10 minus the gain of 3, so health goes from 100 to 93.
        f.takeHit(10);
        assertEquals(93, f.getHealth());
        assertEquals(43, f.getEnergy());
        assertEquals(2, f.getState());
        f.takeHit(2); // no more than the gain is blocked fully
        assertEquals(93, f.getHealth());
        f.setHealth(1);
        // At health 1 a hit of 1 is blocked fully; at health 5 a hit of 10 costs 7 and floors at
        // 0.
        f.takeHit(1);
        assertEquals(1, f.getHealth());
        f.setHealth(5);
        f.takeHit(10);
        assertEquals(0, f.getHealth());
    }

    @Test
    public void chargeStopsAtOneHundred() {
        Fighter f = backham();
        f.setEnergy(98);
        // 98 plus the gain of 3 is capped at 100.
        f.chargeEnergy();
        assertEquals(100, f.getEnergy());
        assertEquals(2, f.getState());
    }

    @Test
    public void movesStayWithinZeroAndOneHundredThirty() {
        Fighter f = backham();
        // The left fighter starts at x 16 and the right at 114; moves stop at 0 and 130.
        assertEquals(16, f.getX());
        f.moveLeft(16);
        assertEquals(0, f.getX());
        f.moveLeft(5);
        assertEquals(0, f.getX());
        Fighter right = new Fighter(1, false);
        assertEquals(114, right.getX());
        right.moveRight(16);
        assertEquals(130, right.getX());
        right.moveRight(5);
        assertEquals(130, right.getX());
    }

    @Test
    public void fourLevelsGrowHarderAndOthersLeaveNothingSet() {
        // Columns: time limit, reaction time, attack chance, punch score, score per hit and bonus;
        // level 5 leaves all of them zero.
        long[][] levels = {
            {90000, 1000, 50, 10, 50, 10},
            {90000, 800, 60, 20, 100, 20},
            {90000, 600, 70, 30, 150, 30},
            {90000, 600, 85, 50, 300, 50},
            {0, 0, 0, 0, 0, 0}};
        for (int level = 1; level <= 5; level++) {
            LevelConfig config = new LevelConfig();
            config.setLevel(level);
            assertArrayEquals("level " + level, levels[level - 1], new long[]{config.getTimeLimit(),
                config.getReactionTime(), config.getAttackChance(), config.getPunchScore(),
                config.getScorePerHit(), config.getBonus()});
        }
    }
}
