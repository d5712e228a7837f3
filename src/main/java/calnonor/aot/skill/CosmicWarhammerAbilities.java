/*
 * Starts the Cosmic Warhammer's two skills and drives them from the server tick. activate checks
 * the cast and spawns effect entities: a ground breach of a centre mark and spikes around an aimed
 * ground point, or a single comet that charges in front of the Titan. The cast is then stored in
 * CASTS under the player's UUID, its entities are added to EFFECTS, the Titan's astral phase is
 * set, and stamina is drained last. tick cancels casts that stop passing valid, ends the pose,
 * launches the comet when charging ends, retires finished casts and prunes EFFECTS; disconnect and
 * shutdown discard casts and their entities.
 */
package calnonor.aot.skill;

import daot.ShifterTitan;
import daot.WarhammerTitanEntity;
import daot.network.ModNetworking;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_5743;
import net.minecraft.server.MinecraftServer;

import org.joml.Vector3f;

import calnonor.aot.CalnoNorTitanEligibility;
import calnonor.aot.CalnoNorTitanSelection;
import calnonor.aot.cosmic.CosmicProgress;

/** Server-side casting of the Cosmic Warhammer's ground breach and comet skills. */
public final class CosmicWarhammerAbilities{
	/**
	 * At most one cast per player UUID; activate refuses a second while one is stored.
	 */
	private static final Map<UUID, Cast> CASTS = new HashMap<>();
	/**
	 * Every live effect entity across all casts; its size limits new casts against MAX_EFFECTS.
	 */
	private static final List<CosmicWarhammerEffectEntity> EFFECTS = new ArrayList<>();
	/**
	 * Options for the comet's charge particles at the muzzle.
	 */
	private static final class_5743 ENERGY = new class_5743(
			new Vector3f(0.65F, 0.08F, 1.0F), new Vector3f(0.1F, 0.8F, 1.0F), 2.0F);
	/**
	 * Phase is 1 for a breach and 2 for a comet, since is the world time at activation, and
	 * released turns true once the comet is launched.
	 */
	private static final class Cast{
		final class_3222 owner;
		final WarhammerTitanEntity body;
		final int phase;
		final long since;
		final List<CosmicWarhammerEffectEntity> effects;
		boolean released;
		Cast(class_3222 owner,WarhammerTitanEntity body,int phase,long since,
				List<CosmicWarhammerEffectEntity> effects){
			this.owner=owner; this.body=body; this.phase=phase; this.since=since; this.effects=effects;
		}
	}

	private CosmicWarhammerAbilities(){}

	/**
	 * Needs a two-way rider link, the shifter UUID to match, the same world, ownership and
	 * selection of cosmic_warhammer, no disabling Titan state, no wire restraints and no mute.
	 * tick checks it again every tick, so losing any condition cancels the cast.
	 */
	private static boolean valid(class_3222 player,WarhammerTitanEntity body){
		return player!=null&&body!=null&&player.method_5805()&&!player.method_31481()&&body.method_5805()&&
				!body.method_31481()&&player.method_5854()==body&&body.method_5642()==player&&
				player.method_5667().equals(body.getShifterUUID())&&player.method_51469()==body.method_37908()&&
				body instanceof CosmicWarhammerState&&CalnoNorTitanEligibility.canHoldTitan(player)&&
				CosmicProgress.ownsId(player,"cosmic_warhammer")&&
				"cosmic_warhammer".equals(CalnoNorTitanSelection.getSelected(player))&&
				!body.isTransforming()&&!body.isDismounting()&&!body.isKnocked()&&!body.isDefeated()&&
				!body.isIncapacitated()&&body.getWireRestraintCount()==0&&!CosmicAbilitySystem.muted(body);
	}

	private static void message(class_3222 player,String key){
		player.method_7353(class_2561.method_43471("message.calnonor.cosmic.warhammer_"+key),true);
	}

	/**
	 * Casts a ray from the eye along the look direction; a block hit shortens it, then any enemy
	 * whose slightly enlarged box the ray crosses nearer than the current best replaces it.
	 * Returns null only when the ray's end fails the world check.
	 */
	public static class_243 aim(class_3222 player,WarhammerTitanEntity body,double range){
		class_3218 world=player.method_51469(); class_243 eye=player.method_33571();
		class_243 end=eye.method_1019(player.method_5828(1F).method_1029().method_1021(range));
		if(!world.method_22340(class_2338.method_49638(end)))return null;
		class_3965 block=world.method_17742(new class_3959(eye,end,class_3959.class_3960.field_17558,
				class_3959.class_242.field_1348,player));
		class_243 best=block.method_17783()==class_239.class_240.field_1332?block.method_17784():end;
		double nearest=eye.method_1025(best);
		// The search box covers the segment from eye to best, widened by one block.
		for(class_1309 candidate:world.method_8390(class_1309.class,new class_238(eye,best).method_1014(1D),
				target->CosmicWarhammerCombat.enemy(player,body,target))){
			class_243 hit=candidate.method_5829().method_1014(0.1D).method_992(eye,best).orElse(null);
			if(hit!=null&&eye.method_1025(hit)<nearest){nearest=eye.method_1025(hit);best=hit;}
		}
		return best;
	}

	/**
	 * Searches from 6 blocks above the pick to 40 below; a block hit is lifted 0.04, and no hit in
	 * that span gives null.
	 */
	public static class_243 ground(class_3218 world,class_3222 player,class_243 pick){
		if(!world.method_22340(class_2338.method_49638(pick)))return null;
		class_3965 floor=world.method_17742(new class_3959(pick.method_1031(0,6,0),pick.method_1031(0,-40,0),
				class_3959.class_3960.field_17558,class_3959.class_242.field_1348,player));
		return floor.method_17783()==class_239.class_240.field_1332?floor.method_17784().method_1031(0,.04,0):null;
	}

	/**
	 * A point 6 blocks ahead of the Titan along its yaw heading and 8 blocks up.
	 */
	private static class_243 muzzle(WarhammerTitanEntity body){
		return body.method_19538().method_1019(CosmicWarhammerSkills.heading(body.method_36454()).method_1021(6D))
				.method_1031(0,8D,0);
	}

	/**
	 * Every refusal returns false before anything is spawned or charged; most refusals send a
	 * reason message first.
	 */
	public static boolean activate(class_3222 player,ShifterTitan titan,String skillId,int slot){
		if(!(titan instanceof WarhammerTitanEntity body)||!CosmicWarhammerSkills.skill(skillId)||
				!valid(player,body)||slot<0||slot>8||!skillId.equals(
				CalnoNorTitanLoadout.getSlot(player,"cosmic_warhammer",slot))||
				!CalnoNorSkillUnlocks.isUnlocked(player,"cosmic_warhammer",skillId))
			return false;
		if(CosmicAbilitySystem.remaining(player,skillId)>0){
			player.method_7353(class_2561.method_43471("message.calnonor.titan.ability_cooldown"),true); return false;}
		if(!body.hasHammer()){message(player,"weapon");return false;}
		if(body.isTitanAttacking()||CASTS.containsKey(player.method_5667())){message(player,"busy");return false;}
		// Removed entities are pruned before the limit check, so they don't block a new cast.
		EFFECTS.removeIf(class_1297::method_31481);
		boolean breach="cosmic_warhammer.impact_spike".equals(skillId);
		int required=breach?11:1;
		if(CASTS.size()>=CosmicWarhammerSkills.MAX_CASTS||EFFECTS.size()+required>CosmicWarhammerSkills.MAX_EFFECTS){message(player,"limit");return false;}
		// Cost is 30% of max stamina for a breach and 25% for a comet, with max counted as at
		// least 1: a max of 20 costs 6 or 5, a max of 0 costs 0.3 or 0.25.
		float cost=Math.max(1F,ModNetworking.getMaxStaminaForPlayer(player))*(breach?.3F:.25F);
		if(ModNetworking.getStamina(player.method_5667())<cost){message(player,"stamina");return false;}
		class_3218 world=player.method_51469(); List<class_243> points=new ArrayList<>();
		if(breach){
			class_243 pick=aim(player,body,CosmicWarhammerSkills.AIM_RANGE);
			class_243 center=pick==null?null:ground(world,player,pick);
			if(center==null){message(player,"ground");return false;}
			// Only the horizontal distance is clamped; the clamped point is grounded again and can
			// still fail.
			class_243 horizontal=center.method_1020(body.method_19538());
			// Clamp the breach to 30 blocks horizontally from the Titan.
			if(Math.hypot(horizontal.field_1352,horizontal.field_1350)>CosmicWarhammerSkills.AIM_RANGE)
				center=ground(world,player,body.method_19538().method_1019(new class_243(
						horizontal.field_1352,0D,horizontal.field_1350).method_1029().method_1021(CosmicWarhammerSkills.AIM_RANGE)));
			if(center==null){message(player,"ground");return false;}
			points.add(center);
			// Centre point, eight shockwaves on an outer circle, then a final inner one.
			for(int i=0;i<CosmicWarhammerSkills.SPIKES;i++){double angle=Math.PI*2D*Math.max(0,i-1)/8D;
				double radius=i==0?0:i==9?2.4:4.8;
				class_243 point=ground(world,player,center.method_1031(Math.cos(angle)*radius,0,Math.sin(angle)*radius));
				if(point==null){message(player,"ground");return false;}
				points.add(point);
			}
		}else{
			class_243 muzzle=muzzle(body); class_243 pick=aim(player,body,CosmicWarhammerSkills.CLEAVE_RANGE);
			// The comet fails without a message here; this aim only checks that a target exists,
			// and the launch direction is aimed again at release.
			if(pick==null||!world.method_22340(class_2338.method_49638(muzzle)))return false;
			points.add(muzzle);
		}
		// One set, shared by every effect of this cast, is handed to configure.
		List<CosmicWarhammerEffectEntity> effects=new ArrayList<>(); Set<UUID> hitOnce=new HashSet<>();
		for(int i=0;i<points.size();i++){
			CosmicWarhammerEffectEntity effect=new CosmicWarhammerEffectEntity(CosmicWarhammerEffects.EFFECT,world);
			effect.configure(player,body,breach?(i==0?CosmicWarhammerSkills.MARK:CosmicWarhammerSkills.SPIKE):CosmicWarhammerSkills.CRESCENT,hitOnce);
			class_243 point=points.get(i); effect.method_5814(point.field_1352,point.field_1351,point.field_1350);
			// The mark at index 0 has no delay; spike index 1 waits 14 ticks, index 2 waits 16,
			// and each later one waits 2 more.
			if(breach&&i>0)effect.delay(14+(i-1)*2);
			else if(!breach)effect.delay(CosmicWarhammerSkills.CHARGE_TICKS);
			// If one spawn fails, the entities already spawned for this cast are discarded, and
			// nothing is stored or charged.
			if(!world.method_8649(effect)){effects.forEach(class_1297::method_31472);return false;}
			effects.add(effect);
		}
		long since=world.method_8510(); int phase=breach?1:2;
		CASTS.put(player.method_5667(),new Cast(player,body,phase,since,effects));
		EFFECTS.addAll(effects);
		((CosmicWarhammerState)body).calnonor$setAstral(phase,since);
		ModNetworking.drainStamina(player.method_5667(),cost); return true;
	}

	/**
	 * Resets the astral state and discards the entities but leaves the map entry, which callers
	 * remove.
	 */
	private static void cancel(Cast cast){
		((CosmicWarhammerState)cast.body).calnonor$setAstral(0,0L);
		cast.effects.forEach(class_1297::method_31472);
	}

	public static void tick(MinecraftServer server){
		var iterator=CASTS.values().iterator();
		while(iterator.hasNext()){
			// A cast whose owner is on another server or no longer passes valid is cancelled and
			// removed.
			Cast cast=iterator.next(); if(cast.owner.method_5682()!=server||!valid(cast.owner,cast.body)){
				cancel(cast);iterator.remove();continue;}
			long age=cast.owner.method_51469().method_8510()-cast.since;
			// The pose ends after poseTicks while the cast itself lives on, and the reset repeats
			// every later tick.
			if(age>=CosmicWarhammerSkills.poseTicks(cast.phase))((CosmicWarhammerState)cast.body).calnonor$setAstral(0,0L);
			// Charge particles on even ages during charging: ages 0, 2, 4 and so on.
			if(cast.phase==2&&age<CosmicWarhammerSkills.CHARGE_TICKS&&age%2==0){class_243 mouth=muzzle(cast.body);
				cast.owner.method_51469().method_14199(ENERGY,mouth.field_1352,mouth.field_1351,mouth.field_1350,
					18,1D,2D,1D,.015D);}
			// The comet is launched from the muzzle towards the current aim once charging ends.
			if(cast.phase==2&&!cast.released&&age>=CosmicWarhammerSkills.CHARGE_TICKS){
				CosmicWarhammerEffectEntity effect=cast.effects.get(0);
				class_243 pick=aim(cast.owner,cast.body,CosmicWarhammerSkills.CLEAVE_RANGE);
				if(pick==null||effect.method_31481()){cancel(cast);iterator.remove();continue;}
				class_243 start=muzzle(cast.body); class_243 velocity=pick.method_1020(start).method_1029();
				effect.method_5814(start.field_1352,start.field_1351,start.field_1350);
				effect.method_18799(velocity.method_1021(CosmicWarhammerSkills.CLEAVE_SPEED));
				effect.method_36456((float)Math.toDegrees(Math.atan2(-velocity.field_1352,velocity.field_1350)));
				effect.field_6007=true;cast.released=true;
			}
			// A breach is retired at age 84 along with its entities. A comet is retired at 38 but
			// its launched entity stays in EFFECTS until it expires.
			if(age>=(cast.phase==1?84:38)){
				((CosmicWarhammerState)cast.body).calnonor$setAstral(0,0L);
				if(cast.phase==1)cast.effects.forEach(class_1297::method_31472);
				iterator.remove();
			}
		}
		// Entities already removed are dropped; expired ones, or ones on another server, are
		// discarded first.
		EFFECTS.removeIf(effect->{
			if(effect.method_31481())return true;
			if(effect.expired()||effect.method_5682()!=server){effect.method_31472();return true;}
			return false;
		});
	}

	/**
	 * Also discards every effect owned by this UUID, including comets already launched.
	 */
	public static void disconnect(class_3222 player){
		if(player==null)return; UUID owner=player.method_5667(); Cast cast=CASTS.remove(owner);
		if(cast!=null)cancel(cast); EFFECTS.removeIf(effect->{
			if(!effect.ownedBy(owner))return false;effect.method_31472();return true;});
	}

	public static void shutdown(){
		CASTS.values().forEach(CosmicWarhammerAbilities::cancel); CASTS.clear();
		EFFECTS.forEach(class_1297::method_31472); EFFECTS.clear();
	}
}
