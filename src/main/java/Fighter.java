import javax.microedition.lcdui.Image;

/**
 * One of the fighters that can be chosen. The constructor sets up the
 * stats (attack, energy gain, number of wins) from the roster.
 */
class Fighter {

    /** The image to display, and name */
    private String name;
    private Image image;
    /** Base stats */
    private int attack, energyGain, wins;
    /** Current stats */
    private int health, energy;
    /** x position of the fighter on the screen */
    private int x;
    /** Rounds won against the current opponent */
    private int roundsWon;
    /** State of the fighter (2 = charged, 5 = hit) */
    private int state;
    /** Moves of the fighter */
    private int[] moves = new int[3];

    /**
     * Create a fighter from the roster entry with the given index
     */
    public Fighter(int fighter, boolean left) {
        //setup the common stuff
        setName(LevelConfig.boxerNames[fighter]);
        // Image files are numbered from 1 while roster indices start at 0: fighter 0 loads
        // /img/man1.png.
        loadImage("/img/man" + (fighter + 1) + ".png");
        setAttack(LevelConfig.strength[fighter]);
        setEnergyGain(LevelConfig.speed[fighter]);
        setWins(LevelConfig.defense[fighter]);
        //setup the constants
        setHealth(100);
        setEnergy(0);
        // The left fighter starts at x 16, the right one at 114; moveRight never goes past 130.
        if (left) {
            setX(16);
        } else {
            setX(114);
        }
        setRoundsWon(0);
        setState(0);
        //set moves
        setMoves(0, 0, 0);
    }

    /** Reset the current stats */
    public void reset(boolean left) {
        //setup the constants
        setHealth(100);
        setEnergy(0);
        if (left) {
            setX(16);
        } else {
            setX(114);
        }
        // Unlike the constructor, reset leaves rounds won, moves, name and image as they were.
        setState(0);
    }
    //------------------------------------------------------------------------
    //-------------------------------SETTERS----------------------------------
    //------------------------------------------------------------------------
    public void setName(String name) {
        this.name = name;
    }

    /** Set a new image to display */
    public void loadImage(String fileName) {
        // The old image is released and collected before the new one loads, so both aren't held at
        // once. If loading fails the image ends up null.
        image = null;
        System.gc();
        System.out.println("[player1] Free Memory: " + Runtime.getRuntime().freeMemory());
        try {
            image = Image.createImage(fileName);
        } catch (Exception e) {
            System.out.println("Errors: " + e);
        }
        System.out.println("[player2] Free Memory: " + Runtime.getRuntime().freeMemory());
    }

    public void setAttack(int dmg) {
        this.attack = dmg;
    }

    public void setEnergyGain(int eng) {
        this.energyGain = eng;
    }

    public void setWins(int wins) {
        this.wins = wins;
    }

    public void setEnergy(int energy) {
        this.energy = energy;
    }

    public void setHealth(int health) {
        this.health = health;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setRoundsWon(int roundsWon) {
        this.roundsWon = roundsWon;
    }

    /**
     * 
     * @param state [2 = charged, 5 = hit]
     */
    public void setState(int state) {
        this.state = state;
    }

    public void setMoves(int a, int b, int c) {
        moves[0] = a;
        moves[1] = b;
        moves[2] = c;
    }

    public void clearMoves() {
        for (int i = 0; i < 3; i++) {
            moves[i] = 0;
        }
    }

    //------------------------------------------------------------------------
    //-------------------------------GETTERS----------------------------------
    //------------------------------------------------------------------------
    public String getName() {
        return name;
    }

    public Image getImage() {
        return image;
    }

    public int getAttack() {
        return attack;
    }

    public int getEnergyGain() {
        return energyGain;
    }

    public int getWins() {
        return wins;
    }

    public int getEnergy() {
        return energy;
    }

    public int getHealth() {
        return health;
    }

    public int getX() {
        return x;
    }

    public int getRoundsWon() {
        return roundsWon;
    }

    /**
     * Get the state value
     * @return state [see setState]
     */
    public int getState() {
        return state;
    }

    public int[] getMoves() {
        // Returns the fighter's own array, not a copy; changes made by the caller change the
        // fighter's moves.
        return moves;
    }

    //------------------------------------------------------------------------
    //------------------------------ACTIONS-----------------------------------
    //------------------------------------------------------------------------
    /** Charge energy bar and set state to 2 */
    public void chargeEnergy() {
        // Charge energy up to 100, set state to 2
        if (energy + energyGain <= 100) {
            energy += energyGain;
            state = 2;
        } else {
            // Example: energy 95 with a gain of 10 lands here and stops at 100.
            energy = 100;
            state = 2;
        }
    }

    /** Take damage from attacks, making new deductions to health */
    public void takeHit(int atk) {
        // Charged: the energy gain reduces the damage
        if (getState() == 2) {
            // While charged, energyGain is taken off the hit, and energy and state are left as
            // they are. A hit no bigger than energyGain is blocked fully.
            if (health - (atk - energyGain) >= 0) {
                health -= Math.max(0, atk - energyGain);
            } else {
                health = 0;
            }
        } else {
            // Shed Health
            if (health - atk >= 0) {
                health -= atk;
            } else {
                health = 0;
            }
            // Shed energy
            if (atk > 10) {
                // A hit above 10 empties the energy bar; a smaller one halves it with integer
                // division, so 7 becomes 3.
                energy = 0;
            } else {
                energy /= 2;
            }
            // Update state
            state = 5;
        }
    }

    /** Move left, not past 0 */
    public void moveLeft(int step) {
        // A step past the left edge is ignored, not partly taken: x 3 with a step of 5 stays 3.
        if (x - step >= 0) {
            x -= step;
        }
    }

    /** Move right, up to 130 */
    public void moveRight(int step) {
        // A step that would pass 130 is dropped whole rather than taken in part: 125 plus 10
        // stays 125.
        if (x + step <= 130) {
            x += step;
        }
    }
}
