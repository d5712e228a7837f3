/*
 * Decides who counts as an enemy, applies single-target hits, and runs area blasts. The blast
 * damages and pushes enemies in range before triggering a world explosion. That explosion uses the
 * shared TERRAIN instance, whose overridden hooks return false or zero for entities, so entity
 * harm comes only from hit().
 */
package calnonor.aot.skill;

import daot.FemaleTitanEntity;

import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1927;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5362;

public final class CosmicFemaleCombat extends class_5362 {
	// Explosion behaviour that deals no damage and no knockback; only the visual/terrain part remains.
	private static final CosmicFemaleCombat TERRAIN=new CosmicFemaleCombat();

	private CosmicFemaleCombat() {}

	public static boolean enemy(class_3222 player,FemaleTitanEntity boss,class_1309 target) {
		// Requires a non-null player and boss and excludes spectators before deferring to
		// CosmicAbilitySystem.enemy.
		return player!=null&&boss!=null&&!target.method_7325()&&CosmicAbilitySystem.enemy(player,boss,target);
	}

	public boolean method_55504(class_1927 explosion,class_1297 entity){return false;}

	@Override public float method_55115(class_1927 explosion,class_1297 entity){return 0;}

	@Override public float method_57007(class_1297 entity){return 0;}

	/**
	 * Re-checks enemy status itself, so callers need not. The velocity replaces the target's
	 * motion rather than adding to it, and field_6007 is set afterwards.
	 */
	public static void hit(class_3222 player,FemaleTitanEntity boss,class_1309 target,float damage,class_243 velocity) {
		if(!enemy(player,boss,target))return;
		CosmicAbilitySystem.damage(player,boss,target,damage);
		target.method_18799(velocity);
		target.field_6007=true;
	}

	public static void blast(class_3218 level,class_3222 player,FemaleTitanEntity boss,class_243 center,float range,float damage,float power,UUID skipped) {
		int checks=0;
		// Only the first MAX_TARGETS enemies in the cube of half-width range are examined.
		for(class_1309 target:level.method_8390(class_1309.class,new class_238(center,center).method_1014(range),entity->enemy(player,boss,entity))) {
			if(checks++>=CosmicFemaleSkills.MAX_TARGETS)break;
			// skipped excludes a target that already took a direct hit, so it is not damaged
			// twice. Passing null skips nobody.
			if(target.method_5667().equals(skipped))continue;
			// Distance is measured to the nearest point of the target's box, so a large body
			// counts once any part of it is inside range.
			double distance=center.method_1022(CosmicFemaleSkills.nearest(target.method_5829(),center));
			if(distance>range)continue;
			// Damage and push fall off linearly to 35% at the edge. With range 3 and distance 1.5
			// the factor is 1-0.65*0.5=0.675, so 35 damage becomes about 23.6.
			float falloff=(float)(1-.65*distance/range);
			class_243 direction=target.method_19538().method_1020(center);
			direction=new class_243(direction.field_1352,0,direction.field_1350);
			// The push is horizontal from centre to target. A target standing on the centre
			// (squared length below 0.001) is pushed along the boss's facing.
			if(direction.method_1027()<.001)direction=CosmicFemaleSkills.heading(boss.method_36454());
			// Blasts wider than 5 push 3 horizontally and 1.1 upward, while smaller ones push 1.1
			// and 0.35. Both are scaled by falloff.
			hit(player,boss,target,damage*falloff,direction.method_1029().method_1021((heavy(range)?3D:1.1D)*falloff).method_1031(0,(heavy(range)?1.1D:.35D)*falloff,0));
		}
		// The explosion runs after the damage loop with the no-harm behaviour, so power only
		// shapes the explosion effect itself.
		level.method_55117(boss,null,TERRAIN,center.field_1352,center.field_1351,center.field_1350,power,false,class_1937.class_7867.field_40891);
		CosmicFemaleEffects.burst(level,center,range);
	}

	private static boolean heavy(float range) {return range>5;}
}
