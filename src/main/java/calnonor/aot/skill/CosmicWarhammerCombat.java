/*
 * Limits Warhammer explosion effects to the caster's enemies, using the static enemy test for
 * every check. An instance holds the owner, Titan and damage scale. For non-enemies the overridden
 * check returns false and both overridden amounts return zero. For enemies the amount that takes
 * the explosion is the base value times damageScale. hit applies direct damage plus a push, and
 * blast sets off an explosion with a new instance and then sends three particle layers to the
 * world.
 */
package calnonor.aot.skill;

import daot.WarhammerTitanEntity;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1927;
import net.minecraft.class_1937;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5362;

/** Explosion behaviour for Warhammer AoEs that only damages and pushes enemies of the caster. */
public final class CosmicWarhammerCombat extends class_5362{
	private final class_3222 owner;
	private final WarhammerTitanEntity body;
	private final float damageScale;

	public CosmicWarhammerCombat(class_3222 owner,WarhammerTitanEntity body,float damageScale){
		this.owner=owner;this.body=body;this.damageScale=damageScale;
	}

	/**
	 * Null owner or body, a non-living target, or a target that passes method_7325 is never an
	 * enemy.
	 */
	public static boolean enemy(class_3222 owner,WarhammerTitanEntity body,class_1297 target){
		return owner!=null&&body!=null&&target instanceof class_1309 living&&
				!target.method_7325()&&CosmicAbilitySystem.enemy(owner,body,living);
	}

	public boolean method_55504(class_1927 explosion,class_1297 target){
		return enemy(owner,body,target);
	}

	@Override public float method_57007(class_1297 target){
		return enemy(owner,body,target)?super.method_57007(target):0F;
	}

	@Override public float method_55115(class_1927 explosion,class_1297 target){
		// A base amount of 10 with a damageScale of 0.5 gives 5.
		return enemy(owner,body,target)?super.method_55115(explosion,target)*damageScale:0F;
	}

	/**
	 * Non-enemies are left alone; enemies take damage, then get the impulse plus verticalPop added
	 * to their velocity, flagged through field_6007 as in the comet launch.
	 */
	public static void hit(class_3222 owner,WarhammerTitanEntity body,class_1309 target,float damage,
			class_243 impulse,double verticalPop){
		if(!enemy(owner,body,target))return;
		CosmicAbilitySystem.damage(owner,body,target,damage);
		target.method_18799(target.method_18798().method_1019(impulse).method_1031(0D,verticalPop,0D));
		target.field_6007=true;
	}

	/** Explosion filtered by this behaviour, followed by layered particles. */
	public static void blast(class_3218 world,class_3222 owner,WarhammerTitanEntity body,class_243 center,
			float power,float damageScale){
		// The Titan is passed as the source entity; the particles after it go to the whole world,
		// with no view-distance filter.
		world.method_55117(body,null,new CosmicWarhammerCombat(owner,body,damageScale),center.field_1352,
				center.field_1351,center.field_1350,power,false,class_1937.class_7867.field_40891);
		world.method_14199(class_2398.field_17909,center.field_1352,center.field_1351,center.field_1350,
				1,0D,0D,0D,0D);
		world.method_14199(class_2398.field_11240,center.field_1352,center.field_1351,center.field_1350,
				14,1.4D,1.4D,1.4D,.07D);
		world.method_14199(class_2398.field_29644,center.field_1352,center.field_1351,center.field_1350,
				22,1.8D,1.8D,1.8D,.1D);
	}
}
