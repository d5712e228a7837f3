/*
 * Shared constants and geometry for the two skills: ids, cooldowns in ticks, effect kinds and
 * ranges. The helpers turn a yaw into a heading and bend a sideways offset into a crescent.
 */
package calnonor.aot.skill;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_243;

public final class CosmicWarhammerSkills {
    public static final String TITAN="cosmic_warhammer";
    public static final String IMPALE=TITAN+".impact_spike";
    public static final String CLEAVE=TITAN+".eclipse_cleave";
    public static final int IMPALE_COOLDOWN=20*40,CLEAVE_COOLDOWN=20*35;
    public static final int SPIKE=0,CRESCENT=1,MARK=2,SPIKES=10,CHARGE_TICKS=20,MAX_CASTS=12,MAX_EFFECTS=144;
    public static final double AIM_RANGE=30,CLEAVE_RANGE=35,CLEAVE_SPEED=2.5,HALF_WIDTH=5.5;

    private CosmicWarhammerSkills(){}
    /**
     * Any id other than IMPALE, known or not, gets the cleave cooldown.
     */
    public static boolean skill(String id){return IMPALE.equals(id)||CLEAVE.equals(id);} public static int cooldown(String id){return IMPALE.equals(id)?IMPALE_COOLDOWN:CLEAVE_COOLDOWN;}
    public static int poseTicks(int phase){return phase==CRESCENT?30:phase==MARK?38:0;}
    public static Map<String,Integer> durations(Map<String,Integer> base){LinkedHashMap<String,Integer> out=new LinkedHashMap<>(base);out.put(IMPALE,IMPALE_COOLDOWN);out.put(CLEAVE,CLEAVE_COOLDOWN);return Map.copyOf(out);}
    /**
     * Yaw 0 gives (0,0,1), and yaw 90 gives (-1,0,0).
     */
    public static class_243 heading(float yaw){double r=Math.toRadians(yaw);return new class_243(-Math.sin(r),0,Math.cos(r));}
    public static class_243 lateral(class_243 dir){class_243 s=new class_243(dir.field_1350,0,-dir.field_1352);return s.method_1027()<.001?new class_243(1,0,0):s.method_1029();}
    /**
     * Shifts sideways by t and pulls back along the flat heading by a circular bend: t=0 has no
     * bend, t=±2.75 about 0.40, and t=±5.5 the full 3, so the edges trail the middle.
     */
    public static class_243 curve(class_243 dir,double t){class_243 f=new class_243(dir.field_1352,0,dir.field_1350).method_1029();double a=Math.min(1,Math.abs(t)/HALF_WIDTH);double bend=(1-Math.sqrt(1-a*a))*3.0;return lateral(dir).method_1021(t).method_1019(f.method_1021(-bend));}
}
