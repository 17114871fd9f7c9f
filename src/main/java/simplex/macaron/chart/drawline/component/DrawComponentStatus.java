/*
 * Lifecycle states of a drawn component, each with a name and a level: CREATING -1, IDLE 0,
 * SELECTING 1.
 */
package simplex.macaron.chart.drawline.component;

public enum DrawComponentStatus {
    CREATING("CREATING",-1),
    IDLE("IDLE",0),
    SELECTING("SELECTING",1);
    DrawComponentStatus(String name,int level){
        this.name=name;
        this.level=level;
    }
    private final String name;
    private final  int level;
    public String getName(){
        return this.name;
    }
    public int getStatusLevel() {
        return level;
    }
}
