/*
 * A fist projectile that flies in a straight line from configure() until it meets terrain or an
 * enemy, then calls CosmicAttackCombat.blast at the point of contact. On each server tick,
 * serverStep sweeps the fist's cross-section forward by up to FIST_SPEED and clips the move at the
 * nearest block or enemy. The client only moves the fist along its velocity. Charge and
 * empowerment are kept in tracked data so both sides can read them. Owner and body exist only on
 * the server and must be set by configure before the first step, or expired() removes the fist.
 */
package calnonor.aot.skill;

import daot.AttackTitanEntity;

import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1937;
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

public final class CosmicAttackFistEntity extends class_1297 implements GeoEntity
{
	private static final class_2940<Float> CHARGE = class_2945.method_12791(
			CosmicAttackFistEntity.class, class_2943.field_13320);
	private static final class_2940<Boolean> EMPOWERED = class_2945.method_12791(
			CosmicAttackFistEntity.class, class_2943.field_13323);
	private static final RawAnimation FLIGHT = RawAnimation.begin()
			.thenLoop("animation.starbreaker.flight");
	private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
	private class_3222 owner;
	private AttackTitanEntity body;
	private UUID ownerId;
	private int slot;
	private long born;
	/**
	 * Last world time that was stepped; starting at Long.MIN_VALUE makes the first call always
	 * run.
	 */
	private long lastTick = Long.MIN_VALUE;
	/**
	 * Distance covered so far; each step is capped so the total never passes RANGE.
	 */
	private double travelled;
	/**
	 * Set by impact so that blast fires at most once.
	 */
	private boolean detonated;

	public CosmicAttackFistEntity(class_1299<? extends CosmicAttackFistEntity> type, class_1937 world)
	{
		super(type, world);
		method_5875(true);
		born = world.method_8510();
	}

	/**
	 * Motion is normalised and rescaled to FIST_SPEED. Yaw uses atan2(−x, z), the inverse of
	 * CosmicAttackSkills.heading, so a motion of (−1, 0, 0) gives yaw 90. Pitch is the negated
	 * arcsine of the normalised vertical component.
	 */
	public void configure(class_3222 player, AttackTitanEntity source, int loadoutSlot,
			float chargeLevel, boolean powered, class_243 center, class_243 motion)
	{
		owner = player;
		body = source;
		ownerId = player.method_5667();
		slot = loadoutSlot;
		method_5841().method_12778(CHARGE, chargeLevel);
		method_5841().method_12778(EMPOWERED, powered);
		setCenter(center);
		method_18799(motion.method_1029().method_1021(CosmicAttackSkills.FIST_SPEED));
		method_36456((float) Math.toDegrees(Math.atan2(-motion.field_1352, motion.field_1350)));
		method_36457((float) -Math.toDegrees(Math.asin(motion.method_1029().field_1351)));
		field_6007 = true;
	}

	public float charge()
	{
		return method_5841().method_12789(CHARGE);
	}

	public boolean empowered()
	{
		return method_5841().method_12789(EMPOWERED);
	}

	/**
	 * False whenever ownerId was never set or was cleared when saved data was read.
	 */
	public boolean ownedBy(UUID playerId)
	{
		return playerId.equals(ownerId);
	}

	/**
	 * The entity position is the bottom of its 2.5-tall box, so the centre lies FIST_RADIUS
	 * higher; setCenter applies the inverse.
	 */
	public class_243 center()
	{
		return method_19538().method_1031(0.0, CosmicAttackSkills.FIST_RADIUS, 0.0);
	}

	public void setCenter(class_243 center)
	{
		method_5814(center.field_1352, center.field_1351 - CosmicAttackSkills.FIST_RADIUS, center.field_1350);
	}

	protected void method_5693(class_2945.class_9222 builder)
	{
		builder.method_56912(CHARGE, 0.0F);
		builder.method_56912(EMPOWERED, false);
	}

	/**
	 * Also true once 24 ticks have passed since construction, when the owner is in another world,
	 * or when the loadout slot no longer holds the starbreaker id.
	 */
	public boolean expired()
	{
		return owner == null || body == null
				|| !CosmicAttackAbilities.valid(owner, body)
				|| method_37908() != owner.method_51469()
				|| method_37908().method_8510() - born >= 24L
				|| !CosmicAttackSkills.STARBREAKER.equals(
						CalnoNorTitanLoadout.getSlot(owner, CosmicAttackSkills.TITAN, slot));
	}

	private void impact(class_3218 world, class_243 point)
	{
		if (detonated || method_31481())
			return;
		detonated = true;
		CosmicAttackCombat.blast(world, owner, body, point, charge(), empowered());
		method_31472();
	}

	/**
	 * Repeated calls within one world tick are ignored through lastTick. Each step moves
	 * min(FIST_SPEED, RANGE − travelled): after eleven steps, 27.5 blocks have been travelled, and
	 * the twelfth covers the last 2.5. This is well inside the 24-tick limit.
	 */
	public void serverStep(class_3218 world)
	{
		long now = world.method_8510();
		if (method_31481() || lastTick == now)
			return;
		lastTick = now;
		if (expired())
		{
			method_31472();
			return;
		}
		class_243 center = center();
		class_243 direction = method_18798().method_1029();
		final class_243 nextCenter = center.method_1019(direction.method_1021(
				Math.min(CosmicAttackSkills.FIST_SPEED, CosmicAttackSkills.RANGE - travelled)));
		class_243 limit = nextCenter;
		// side is horizontal and perpendicular to direction; for flight straight up or down it is
		// near zero, so the x axis is used instead.
		class_243 side = new class_243(direction.field_1350, 0.0, -direction.field_1352);
		if (side.method_1027() < 0.001)
			side = new class_243(1.0, 0.0, 0.0);
		side = side.method_1029();
		final class_243 right = side;
		// Second axis of the fist's cross-section, perpendicular to the flight direction
		final class_243 up = new class_243(direction.field_1351 * right.field_1350,
				direction.field_1350 * right.field_1352 - direction.field_1352 * right.field_1350,
				-direction.field_1351 * right.field_1352).method_1029();
		boolean terrain = false;
		// Casts a 5 × 5 grid of parallel rays spaced FIST_RADIUS / 2 = 0.625 apart, with offsets
		// from −1.25 to 1.25 on each axis, so obstacles beside the centre line still stop the
		// fist.
		for (int u = -2; u <= 2; u++)
			for (int v = -2; v <= 2; v++)
			{
				class_243 offset = right.method_1021(u * (CosmicAttackSkills.FIST_RADIUS / 2.0))
						.method_1019(up.method_1021(v * (CosmicAttackSkills.FIST_RADIUS / 2.0)));
				// If any ray reaches into an area that is not loaded, the fist is discarded
				// without a blast.
				if (!CosmicAttackAim.loaded(world, center.method_1019(offset), nextCenter.method_1019(offset)))
				{
					method_31472();
					return;
				}
				class_3965 block = world.method_17742(new class_3959(center.method_1019(offset),
						nextCenter.method_1019(offset), class_3959.class_3960.field_17558,
						class_3959.class_242.field_1348, this));
				if (block.method_17783() == class_239.class_240.field_1332)
				{
					// Subtracting the ray's offset turns its hit into the centre position at which
					// that part of the fist touches the block. The closest such centre across all
					// rays becomes the limit, and <= lets a hit at exactly the full step count as
					// terrain.
					class_243 candidate = block.method_17784().method_1020(offset);
					if (center.method_1025(candidate) <= center.method_1025(limit))
					{
						limit = candidate;
						terrain = true;
					}
				}
			}
		boolean enemies = false;
		double limitSq = center.method_1025(limit);
		int value = 0;
		// Enemies are searched only in the box swept by the already clipped move, grown by
		// FIST_RADIUS, and at most 128 are examined.
		for (class_1297 candidate : world.method_8333(this,
				new class_238(center, limit).method_1014(CosmicAttackSkills.FIST_RADIUS),
				entity -> entity instanceof class_1309 living
						&& CosmicAttackCombat.enemy(owner, body, living)))
		{
			if (value++ >= CosmicAttackSkills.MAX_TARGETS)
				break;
			// Inflating each target's box by FIST_RADIUS lets the fist be treated as a point
			// moving from center to limit, and a target already overlapping center stops it at
			// once. Only strictly closer hits replace the limit.
			class_238 box = candidate.method_5829().method_1014(CosmicAttackSkills.FIST_RADIUS);
			class_243 point = box.method_1006(center) ? center : box.method_992(center, limit).orElse(null);
			if (point != null && center.method_1025(point) < limitSq)
			{
				limit = point;
				limitSq = center.method_1025(point);
				enemies = true;
			}
		}
		travelled += center.method_1022(limit);
		setCenter(limit);
		field_6007 = true;
		if (terrain || enemies)
		{
			impact(world, limit);
			return;
		}
		// The 29.999 threshold absorbs rounding in the summed distances. Reaching range without
		// contact removes the fist with no blast.
		if (travelled >= 29.999)
		{
			method_31472();
			return;
		}
		world.method_14199(CosmicAttackEffects.ENERGY, limit.field_1352, limit.field_1351,
				limit.field_1350, 5, 0.4, 0.4, 0.4, 0.02);
	}

	@Override
	public void method_5773()
	{
		super.method_5773();
		// Clients move the fist by its velocity each tick for display; only the server decides
		// hits and removal.
		if (method_37908().field_9236)
			method_5814(method_23317() + method_18798().field_1352,
					method_23318() + method_18798().field_1351,
					method_23321() + method_18798().field_1350);
		else if (method_37908() instanceof class_3218 world)
			serverStep(world);
	}

	/**
	 * Reading saved data clears owner, body and ownerId, so a reloaded fist fails expired() on its
	 * next server step and is removed; nothing is written when saving.
	 */
	protected void method_5749(class_2487 tag)
	{
		owner = null;
		body = null;
		ownerId = null;
	}

	protected void method_5652(class_2487 tag)
	{
	}

	public void registerControllers(AnimatableManager.ControllerRegistrar controllers)
	{
		controllers.add(new AnimationController<>(this, "flight", 0,
				state -> state.setAndContinue(FLIGHT)));
	}

	public AnimatableInstanceCache getAnimatableInstanceCache()
	{
		return cache;
	}
}
