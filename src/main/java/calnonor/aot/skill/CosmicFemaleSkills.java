/*
 * Holds the constants and geometry helpers shared by the titan skills: skill ids, phase codes with
 * their pose lengths, cooldowns, ranges, damage values, crystal orbit positions, and the closest
 * point of a box.
 */
package calnonor.aot.skill;

import daot.FemaleTitanEntity;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_238;
import net.minecraft.class_243;

public final class CosmicFemaleSkills {
	public static final String TITAN="cosmic_female",CARAPACE=TITAN+".stellar_shrapnel",EXECUTION=TITAN+".starlight_execution";
	/**
	 * Phase codes 1 to 4 map to pose lengths in poseTicks. Any other value gives 0, which
	 * CosmicFemaleState.active treats as no pose.
	 */
	public static final int VOLLEY=1,PREPARE=2,DASH=3,COMBO=4,ARMOR_TICKS=160,COUNTER_INTERVAL=16,SHARDS=6,MAX_CASTS=12,MAX_PROJECTILES=128,MAX_TARGETS=128;
	public static final int PREPARE_TICKS=12,DASH_TICKS=12,COMBO_TICKS=42,VOLLEY_TICKS=22,VOLLEY_RELEASE=8,UPPERCUT=6,KICK=18,FINISH=32;
	public static final double DASH_RANGE=20,DASH_SPEED=2.5,SHARD_RANGE=30,SHARD_SPEED=2.4,SHARD_RADIUS=.25;
	public static final float INCOMING=.6F,COUNTER_DAMAGE=75,VOLLEY_DAMAGE=120;

	private CosmicFemaleSkills() {}

	public static boolean skill(String skill){return CARAPACE.equals(skill)||EXECUTION.equals(skill);}

	/**
	 * 800 ticks for the carapace skill and 700 for every other string, including ones that are not
	 * skills.
	 */
	public static int cooldown(String skill){return CARAPACE.equals(skill)?800:700;}

	public static int poseTicks(int phase){
		return switch(phase){
			case PREPARE->PREPARE_TICKS;
			case DASH->DASH_TICKS;
			case COMBO->COMBO_TICKS;
			case VOLLEY->VOLLEY_TICKS;
			default->0;
		};
	}

	/**
	 * Copies the inherited durations, overrides both skill entries, and returns an unmodifiable
	 * copy. Map.copyOf rejects null keys or values.
	 */
	public static Map<String,Integer> durations(Map<String,Integer> inherited){ LinkedHashMap<String,Integer> durations=new LinkedHashMap<>(inherited);durations.put(CARAPACE,800);durations.put(EXECUTION,700);return Map.copyOf(durations);}

	/**
	 * Converts yaw in degrees to a horizontal unit vector: 0 gives (0,0,1) and 90 gives (-1,0,0).
	 */
	public static class_243 heading(float yaw){double radians=Math.toRadians(yaw);return new class_243(-Math.sin(radians),0,Math.cos(radians));}

	// Position of a crystal circling the titan; six crystals are spaced a sixth of a turn apart.
	public static class_243 orbit(FemaleTitanEntity boss,int index,long tick){
		// Radius is 0.6 plus 0.6 times the box width. Angle advances 0.07 rad per tick, about 90
		// ticks per lap, and height bobs between 47% and 65% of the box height.
		class_238 box=boss.method_5829();double height=box.field_1325-box.field_1322,radius=.6+(box.field_1320-box.field_1323)*.6,angle=tick*.07+index*Math.PI/3;
		return boss.method_19538().method_1031(Math.cos(angle)*radius,height*(.56+.09*Math.sin(angle*2)),Math.sin(angle)*radius);
	}

	/**
	 * Clamps each coordinate into the box, so a point inside the box is returned unchanged.
	 */
	public static class_243 nearest(class_238 box,class_243 point){return new class_243(Math.max(box.field_1323,Math.min(box.field_1320,point.field_1352)),Math.max(box.field_1322,Math.min(box.field_1325,point.field_1351)),Math.max(box.field_1321,Math.min(box.field_1324,point.field_1350)));}
}
