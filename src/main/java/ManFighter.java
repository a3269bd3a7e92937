/*
 * Holds one boxer's fixed stats, copied from the LevelConfig tables by index, plus the state that
 * changes during a bout: health, energy, x position, bouts won and an action state. recharge
 * builds energy toward 100 and sets state 2. takeHit reads that state: in state 2 the fighter's
 * speed is taken off the hit. Otherwise the full hit lands, energy is cut and state becomes 5.
 * reset restores the per-bout values between rounds while keeping the stats and boutsWon.
 */
import javax.microedition.lcdui.Image;

//*------------------------------------------------*
//          The human like boxing fighters
//*------------------------------------------------*
class ManFighter
{
   
    private String name;
    private Image image;
    private int strength;
    private int speed;
    private int power;
    private int health;
    private int energy;
    private int x;
    private int boutsWon;
    /**
     * Set to 0 by the constructor and reset, 2 by recharge and 5 by an unguarded hit.
     */
    private int state;   
    
    
    public ManFighter(int index,boolean first)
    {  
        setName(LevelConfig.boxerNames[index]);
        // The image file number is the index plus one, so index 0 loads man1.png; a failed load
        // leaves image null.
        loadImage("/img/man"+(index+1)+".png");
        setStrength(LevelConfig.strength[index]);
        setSpeed(LevelConfig.speed[index]);
        // The power field is filled from the defense table, not a table of its own.
        setPower(LevelConfig.defense[index]);
        setHealth(100);
        setEnergy(0);
        // The first fighter starts at x 4, the other at 60. reset repeats this rule.
        if(first)
        {
            setX(4);
        }
        else
        {
            setX(60);
        }
        setBoutsWon(0);
        setState(0);
    }
    
    /**
     * Only name and image are dropped; the numeric stats stay readable.
     */
    public void release()
    {
        name = null;
        image = null;
        System.gc();
    }
    
    /**
     * Unlike the constructor, this leaves boutsWon and the LevelConfig stats untouched.
     */
    public void reset(boolean first)
    {
        setHealth(100);
        setEnergy(0);
        if(first)
        {
            setX(4);
        }
        else
        {
            setX(60);
        }
        setState(0);
    }
    
    public void setName(String name) { this.name = name; }
    public void loadImage(String fileName ) { try{this.image = Image.createImage(fileName) ;}catch(Exception e){}}
    public void setStrength(int strength) { this.strength = strength; }
    public void setSpeed(int speed) { this.speed = speed; }
    public void setPower(int power) { this.power = power; }
    public void setEnergy(int energy) { this.energy = energy; }
    public void setHealth(int health) { this.health = health; }
    public void setBoutsWon(int boutsWon) { this.boutsWon = boutsWon; }
    public void setX(int x) { this.x = x; }
    public void setState(int state) { this.state = state; }
    
    public String getName() { return this.name; }
    public Image getImage() { return this.image; }
    public int getStrength() { return this.strength; }
    public int getSpeed() { return this.speed; }
    public int getPower() { return this.power; }
    public int getEnergy() { return this.energy; }
    public int getHealth() { return this.health; }
    public int getX() { return this.x; }
    public int getBoutsWon() { return this.boutsWon; }
    public int getState() { return this.state; }
    
    public void recharge()
    {
        // Energy grows by speed and is capped at 100: 97 with speed 5 becomes 100, not 102.
        if(this.energy + speed <= 100) 
        { 
            this.energy += speed;
            state = 2;
        }
        else 
        { 
            this.energy = 100;
            state = 2;
        }
    }
 
    public void takeHit(int power)
    {
        // While guarding, speed is taken off the hit: power 12 with speed 5 costs 7, and power 3
        // with speed 5 costs nothing.
        if(this.getState() == 2)
        {
            // The test uses the unclamped difference: health 5, power 12 and speed 5 gives 5 minus
            // 7, below 0, so health goes to 0.
            if(this.health - (power - this.speed) >= 0) 
            {
                this.health -= Math.max(0, power-this.speed);
            }
            else
            {
                this.health = 0;
            }        
        }
        else
        {
            if(this.health - power >= 0) 
            {
                this.health -= power;
            }
            else
            {
                this.health = 0;
            }    
            // A hit above 10 empties energy; a smaller one halves it with integer division, so 9
            // becomes 4.
            if(power > 10) 
            { 
                this.energy = 0; 
            }
            else
            {
                this.energy /= 2;  
            }
            // State 5 is set only here, on a hit taken without guarding; a guarded hit leaves
            // state at 2.
            state = 5;
        }    
    }
    
    public void moveLeft(int value) 
    {                
        // A move past 0 is not made at all; there is no partial move.
        if(this.x - value >= 0) 
        { 
            this.x -= value; 
        }   
    }
    
    public void moveRight(int value)
    {
        // A move past 64 is ignored whole. For example, 60 plus 5 leaves 60.
        if(this.x + value <= 64) 
        { 
            this.x += value; 
        }
    }
}
