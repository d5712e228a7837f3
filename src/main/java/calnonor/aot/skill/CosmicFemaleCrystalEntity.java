/*
 * Implements a shard that circles the titan until launched and then travels as a swept projectile,
 * bursting on the first wall or enemy it meets. configure must be called before it ticks: without
 * an owner and body, expired() removes it on its first server step. The server does all movement
 * and collision, while the client only extrapolates from the synced FLYING flag and velocity.
 * Nothing is saved, and loading clears the links, so a reloaded crystal is removed on its next
 * server step.
 */
package calnonor.aot.skill;

import daot.FemaleTitanEntity;

import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3959;
import net.minecraft.class_3965;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public final class CosmicFemaleCrystalEntity extends class_1297 implements GeoEntity {
	/**
	 * Tracked flag, false by default, that switches both sides from orbiting to flying.
	 */
	private static final class_2940<Boolean> FLYING=class_2945.method_12791(CosmicFemaleCrystalEntity.class,class_2943.field_13323);
	private static final RawAnimation SPIN=RawAnimation.begin().thenLoop("animation.astral_crystal.spin");
	private final AnimatableInstanceCache cache=GeckoLibUtil.createInstanceCache(this);
	private class_3222 owner;
	private FemaleTitanEntity body;
	private UUID ownerId;
	/**
	 * born starts the lifetime clock and is reset on volley preparation and launch. lastTick
	 * limits serverStep to once per world tick.
	 */
	private long born,lastTick=Long.MIN_VALUE;
	/**
	 * Distance flown so far, capped by SHARD_RANGE (30).
	 */
	private double travelled;
	private float damage;
	private int index;
	private boolean detonated;

	public CosmicFemaleCrystalEntity(class_1299<? extends CosmicFemaleCrystalEntity> type,class_1937 world) {
		super(type,world);
		method_5875(true);
		born=world.method_8510();
	}

	public void configure(class_3222 owner,FemaleTitanEntity body,int index) {
		this.owner=owner;
		this.body=body;
		this.index=index;
		ownerId=owner.method_5667();
	}

	/**
	 * Always false before configure, since ownerId is still null then.
	 */
	public boolean ownedBy(UUID other){return other.equals(ownerId);}

	public boolean flying(){return method_5841().method_12789(FLYING);}

	public class_243 center(){return method_19538().method_1031(0,.4,0);}

	public void setCenter(class_243 center){method_5814(center.field_1352,center.field_1351-.4,center.field_1350);}

	public void prepareVolley() {
		// Restarts the 162-tick orbit lifetime, so a crystal waiting for a volley is not removed
		// mid-cast.
		if(!flying()&&!method_31481())born=method_37908().method_8510();
	}

	public void launch(class_243 direction,float damage) {
		// Ignored when already flying, removed, or given a near-zero direction. The shard then
		// keeps orbiting.
		if(flying()||method_31481()||direction.method_1027()<1.0E-4)return;
		this.damage=damage;
		born=method_37908().method_8510();
		method_18799(direction.method_1029().method_1021(CosmicFemaleSkills.SHARD_SPEED));
		method_5841().method_12778(FLYING,true);
		field_6007=true;
	}

	@Override protected void method_5693(class_2945.class_9222 builder){builder.method_56912(FLYING,false);}

	private boolean enemy(class_1297 other){return other instanceof class_1309 target&&CosmicFemaleCombat.enemy(owner,body,target);}

	public boolean expired(){
		// Flying shards last 30 ticks and orbiting ones 162. At 2.4 per tick, 30 ticks cover 72
		// blocks, so the 30-block range normally ends a flight first.
		return owner==null||body==null||!CosmicFemaleAbilities.valid(owner,body)||method_37908()!=owner.method_51469()||method_37908().method_8510()-born>=(flying()?30:162);
	}

	private void impact(class_3218 level,class_243 position,class_1309 first) {
		// detonated makes impact run at most once, even if called again before removal takes
		// effect.
		if(detonated||method_31481())return;
		detonated=true;
		if(first!=null)CosmicFemaleCombat.hit(owner,body,first,damage,method_18798().method_1029().method_1021(.9).method_1031(0,.25,0));
		// The direct target is passed as skipped, so the 3-block, 35-damage blast does not hit it
		// twice.
		CosmicFemaleCombat.blast(level,owner,body,position,3,35,1.8F,first==null?null:first.method_5667());
		method_31472();
	}

	public void serverStep(class_3218 level) {
		long now=level.method_8510();
		// A second call within the same tick, or a call after removal, does nothing.
		if(lastTick==now||method_31481())return;
		lastTick=now;
		if(expired()) {
			method_31472();
			return;
		}
		if(!flying()) {
			// Orbiting crystals are placed each tick from the world time and their index rather
			// than moved by velocity.
			setCenter(CosmicFemaleSkills.orbit(body,index,now));
			return;
		}
		// The step is shortened near the range limit. With travelled at 28.8 it moves 1.2 instead
		// of 2.4.
		class_243 origin=center(),movement=method_18798().method_1029().method_1021(Math.min(CosmicFemaleSkills.SHARD_SPEED,CosmicFemaleSkills.SHARD_RANGE-travelled)),limit=origin.method_1019(movement);
		class_243 target=limit;
		boolean wall=false;
		// Start, midpoint and end of the step must all be in loaded chunks, or the shard is
		// discarded without exploding.
		for(double fraction=0;fraction<=1;fraction+=.5)
			if(!level.method_22340(class_2338.method_49638(origin.method_1019(movement.method_1021(fraction))))) {
				method_31472();
				return;
			}
		// Sweep the block check along the centre and four offsets around it to give the shard some width.
		class_243 side=new class_243(movement.field_1350,0,-movement.field_1352);
		// Moving straight up or down leaves no horizontal perpendicular, so the x axis is used
		// instead.
		if(side.method_1027()<1.0E-4)side=new class_243(1,0,0);
		side=side.method_1029().method_1021(.25);
		for(class_243 offset:new class_243[]{class_243.field_1353,side,side.method_1021(-1),new class_243(0,.25,0),new class_243(0,-.25,0)}) {
			class_3965 block=level.method_17742(new class_3959(origin.method_1019(offset),limit.method_1019(offset),class_3959.class_3960.field_17558,class_3959.class_242.field_1348,this));
			if(block.method_17783()==class_239.class_240.field_1332) {
				// Subtracting the offset maps the hit back onto the centre line. Only a hit no
				// farther than the current target is kept.
				class_243 impact=block.method_17784().method_1020(offset);
				if(origin.method_1025(impact)<=origin.method_1025(target)) {
					target=impact;
					wall=true;
				}
			}
		}
		class_1309 first=null;
		double nearest=origin.method_1025(target);
		int checks=0;
		// Enemy boxes are grown by SHARD_RADIUS. A shard starting inside a box hits at its own
		// position. Because <= is used, an enemy at the same distance as a wall still takes the
		// direct hit.
		for(class_1297 entity:level.method_8333(this,new class_238(origin,target).method_1014(.6),this::enemy)) {
			if(checks++>=CosmicFemaleSkills.MAX_TARGETS)break;
			class_238 box=entity.method_5829().method_1014(CosmicFemaleSkills.SHARD_RADIUS);
			class_243 point=box.method_1006(origin)?origin:box.method_992(origin,target).orElse(null);
			if(point!=null&&origin.method_1025(point)<=nearest) {
				nearest=origin.method_1025(point);
				target=point;
				first=(class_1309)entity;
			}
		}
		// Adds the distance actually moved, which is shorter than the step when something is hit.
		travelled+=origin.method_1022(target);
		setCenter(target);
		field_6007=true;
		if(first!=null||wall)impact(level,target,first);
		else if(travelled>=29.999)method_31472();
		else level.method_14199(CosmicFemaleEffects.ENERGY,target.field_1352,target.field_1351,target.field_1350,3,.1,.1,.1,.02);
	}

	@Override public void method_5773() {
		super.method_5773();
		if(method_37908().field_9236) {
			// The client only extrapolates by velocity each tick and leaves collision to the
			// server.
			if(flying())method_5814(method_23317()+method_18798().field_1352,method_23318()+method_18798().field_1351,method_23321()+method_18798().field_1350);
			return;
		}
		if(method_37908() instanceof class_3218 level)serverStep(level);
	}

	@Override protected void method_5749(class_2487 nbt){
		// Clearing the links makes expired() true, so a crystal loaded from disk is discarded on
		// its next server step.
		owner=null;
		body=null;
		ownerId=null;
	}

	@Override protected void method_5652(class_2487 nbt){}

	@Override public void registerControllers(AnimatableManager.ControllerRegistrar controllers){controllers.add(new AnimationController<>(this,"spin",0,state->state.setAndContinue(SPIN)));}

	@Override public AnimatableInstanceCache getAnimatableInstanceCache(){return cache;}
}
