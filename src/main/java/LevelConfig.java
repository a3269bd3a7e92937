/**
 * Game configuration data
 */
class LevelConfig
{
    /**
     * Constant arrays
     */
    public static final String[] boxerNames =
    {
        "Backham",
        "Oven",
        "Thaison",
        "Ronalda"
    };
    /**
     * These parallel arrays are indexed by boxer index and must match boxerNames in length.
     * FighterSelect cycles over boxerNames.length and reads all four arrays with that index.
     */
    public static final int[] strength =
    {
        2, 2, 3, 3
    };
    public static final int[] speed =
    {
        3, 2, 2, 3
    };
    public static final int[] defense =
    {
        1, 2, 3, 2
    };
    public static final int[] reach =
    {
        2, 2, 3, 3
    };

    /**
     * Round time in milliseconds
     */
    private long timeLimit;

    /**
     * Boxer reaction time in milliseconds.
     */
    private int reactionTime;

    /**
     * Chance in percent that the opponent's charge or punch goes ahead.
     */
    private int attackChance;

    /**
     * Score for a punch without full energy.
     */
    private int punchScore;

    /**
     * Score, attached to every opponent punch
     */
    private int scorePerHit;

    /**
     * The bonus for the level.
     */
    private int bonus;

    /**
     * Sets the pace configuration
     *
     * @param level 1 to 4.
     */
    public void setLevel(int level)
    {
        // A level outside 1..4 leaves every field unchanged, which means zeros on a new object.
        switch(level)
        {
            case 1:
                // 90 * 1000 = 90000 ms, 90 seconds.
                timeLimit = 90 * 1000;
                reactionTime = 1000;
                attackChance = 50;
                punchScore = 10;
                scorePerHit = 50;
                bonus = 10;
                break;

            case 2:
                timeLimit = 90 * 1000;
                reactionTime = 800;
                attackChance = 60;
                punchScore = 20;
                scorePerHit = 100;
                bonus = 20;
                break;

            case 3:
                timeLimit = 90 * 1000;
                reactionTime = 600;
                attackChance = 70;
                punchScore = 30;
                scorePerHit = 150;
                bonus = 30;
                break;

            // Level 4 keeps level 3's 600 ms reaction time but raises the attack chance and the
            // scores.
            case 4:
                timeLimit = 90 * 1000;
                reactionTime = 600;
                attackChance = 85;
                punchScore = 50;
                scorePerHit = 300;
                bonus = 50;
                break;
        }
    }

    public long getTimeLimit()
    {
        return timeLimit;
    }
    public int getReactionTime()
    {
        return reactionTime;
    }
    public int getAttackChance()
    {
        return attackChance;
    }
    public int getPunchScore()
    {
        return punchScore;
    }
    public int getScorePerHit()
    {
        return scorePerHit;
    }
    public int getBonus()
    {
        return bonus;
    }
}
