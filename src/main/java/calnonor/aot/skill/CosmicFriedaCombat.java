/*
 * Resolves the damage side of the Frieda skills and also serves as an explosion behaviour that
 * leaves entities untouched. targets gathers up to MAX_TARGETS enemies in a box, redirecting a
 * rider of a shifter titan to its vehicle and removing duplicates by UUID. whisper narrows that
 * list to a cone with a clear ray, pulse to a cylinder, and collapse adds falloff, a mark bonus
 * and knockback before a terrain blast. hit reports success only when health actually fell, and
 * that result gates debuffs and mark consumption.
 */
package calnonor.aot.skill;

import daot.ArmoredTitanEntity;
import daot.AttackTitanEntity;
import daot.ColossalTitanEntity;
import daot.FemaleTitanEntity;
import daot.ShifterTitan;
import daot.TitanEntity;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1927;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_5362;

import calnonor.aot.OriginalTitanEntity;

public final class CosmicFriedaCombat extends class_5362 {
   // Explosion behaviour for the collapse: breaks terrain but does no entity damage or knockback
   private static final CosmicFriedaCombat TERRAIN = new CosmicFriedaCombat();

   private CosmicFriedaCombat() {
   }

   /**
    * A player whose method_5854 is a ShifterTitan that is also a class_1309 maps to that entity;
    * any other target is returned unchanged.
    */
   public static class_1309 canonical(class_1309 target) {
      if (target instanceof class_1657 && target.method_5854() instanceof ShifterTitan
         && target.method_5854() instanceof class_1309 vehicle) {
         return vehicle;
      }
      return target;
   }

   public static boolean enemy(class_3222 owner, OriginalTitanEntity body, class_1309 target) {
      return owner != null && body != null && target != null && !target.method_7325()
         && CosmicAbilitySystem.enemy(owner, body, target);
   }

   /**
    * These three overrides return false or 0, so the collapse blast that uses TERRAIN does nothing
    * to entities; collapse applies its damage itself.
    */
   public boolean method_55504(class_1927 explosion, class_1297 target) {
      return false;
   }

   @Override
   public float method_57007(class_1297 target) {
      return 0.0F;
   }

   @Override
   public float method_55115(class_1927 explosion, class_1297 target) {
      return 0.0F;
   }

   /**
    * Compares health before and after the damage call, and a drop of 0.001 or less counts as a
    * miss. For example, 20.0 before and 20.0 after returns false.
    */
   public static boolean hit(class_3222 owner, OriginalTitanEntity body, class_1309 target, float base) {
      if (!enemy(owner, body, target)) {
         return false;
      }
      float before = target.method_6032();
      CosmicAbilitySystem.damage(owner, body, target, base);
      return before - target.method_6032() > 0.001F;
   }

   /**
    * enemy is checked in the query and again after canonical, because the vehicle swapped in may
    * not itself be an enemy. At most 192 candidates are scanned. LinkedHashMap keeps query order,
    * and putIfAbsent keeps the first entry when a rider and its titan both appear.
    */
   private static List<class_1309> targets(class_3218 world, class_3222 owner, OriginalTitanEntity body, class_238 box) {
      LinkedHashMap<UUID, class_1309> found = new LinkedHashMap<>();
      int seen = 0;
      for (class_1309 candidate : world.method_8390(class_1309.class, box, target -> enemy(owner, body, target))) {
         if (seen++ >= 192) {
            break;
         }
         class_1309 target = canonical(candidate);
         if (enemy(owner, body, target)) {
            found.putIfAbsent(target.method_5667(), target);
         }
         if (found.size() >= CosmicFriedaSkills.MAX_TARGETS) {
            break;
         }
      }
      return List.copyOf(found.values());
   }

   /**
    * Casts a ray from the body's box centre to the nearest point of the target's box and ignores
    * the body itself. The target is visible if the ray reports no hit of type field_1332, or if
    * the hit point measures at least as far as the target point, less a 0.05 tolerance.
    */
   private static boolean visible(class_3218 world, OriginalTitanEntity body, class_1309 target) {
      class_243 start = body.method_5829().method_1005();
      class_243 hit = CosmicFriedaSkills.nearest(target.method_5829(), start);
      class_3965 result = world.method_17742(new class_3959(
         start,
         hit,
         class_3959.class_3960.field_17558,
         class_3959.class_242.field_1348,
         body
      ));
      return result.method_17783() != class_239.class_240.field_1332
         || start.method_1025(result.method_17784()) + 0.05D >= start.method_1025(hit);
   }

   public static void whisper(class_3218 world, class_3222 owner, OriginalTitanEntity body, int slot, float yaw) {
      class_243 origin = body.method_5829().method_1005();
      class_243 heading = CosmicFriedaSkills.heading(yaw);
      // The box reaches WHISPER_RANGE on the outer axes and 16 on the middle axis; the loop then
      // trims it to a true radius.
      for (class_1309 target : targets(world, owner, body, new class_238(origin, origin).method_1009(CosmicFriedaSkills.WHISPER_RANGE, 16.0D, CosmicFriedaSkills.WHISPER_RANGE))) {
         class_243 local = CosmicFriedaSkills.nearest(target.method_5829(), origin).method_1020(origin);
         double horizontal = Math.hypot(local.field_1352, local.field_1350);
         if (horizontal > CosmicFriedaSkills.WHISPER_RANGE || Math.abs(local.field_1351) > 16.0D) {
            continue;
         }
         // Cone test: the cosine between heading and the target offset must be at least 0.55.
         // Targets within 0.1 of the origin skip the test.
         if (horizontal > 0.1D && (local.field_1352 * heading.field_1352 + local.field_1350 * heading.field_1350) / horizontal < 0.55D) {
            continue;
         }
         if (!visible(world, body, target)) {
            continue;
         }
         if (hit(owner, body, target, CosmicFriedaSkills.WHISPER_DAMAGE)) {
            CosmicFriedaDebuffs.apply(owner, body, slot, target);
         }
      }
      CosmicFriedaEffects.whisper(world, body, heading);
   }

   /**
    * Measures from each target's nearest box point, so large entities that reach into the cylinder
    * still count.
    */
   private static List<class_1309> inside(class_3218 world, class_3222 owner, OriginalTitanEntity body, class_243 center) {
      return targets(world, owner, body, new class_238(center, center).method_1009(CosmicFriedaSkills.DOMAIN_RADIUS, 16.0D, CosmicFriedaSkills.DOMAIN_RADIUS)).stream()
         .filter(target -> {
            class_243 point = CosmicFriedaSkills.nearest(target.method_5829(), center);
            return Math.hypot(point.field_1352 - center.field_1352, point.field_1350 - center.field_1350) <= CosmicFriedaSkills.DOMAIN_RADIUS
               && Math.abs(point.field_1351 - center.field_1351) <= 16.0D;
         })
         .toList();
   }

   public static void pulse(class_3218 world, class_3222 owner, OriginalTitanEntity body, class_243 center) {
      for (class_1309 target : inside(world, owner, body, center)) {
         hit(owner, body, target, CosmicFriedaSkills.PULSE_DAMAGE);
      }
      CosmicFriedaEffects.pulse(world, center);
   }

   public static void collapse(class_3218 world, class_3222 owner, OriginalTitanEntity body, class_243 center, int pulses) {
      for (class_1309 target : inside(world, owner, body, center)) {
         class_243 surface = CosmicFriedaSkills.nearest(target.method_5829(), center);
         // Falls off to half strength at the domain edge
         float falloff = (float)(1.0D - 0.5D
            * Math.hypot(surface.field_1352 - center.field_1352, surface.field_1350 - center.field_1350) / CosmicFriedaSkills.DOMAIN_RADIUS);
         // At the centre falloff is 1 and at DOMAIN_RADIUS it is 0.5. A target at half radius
         // therefore takes 0.75 of collapseDamage(pulses), times MARK_FACTOR if marked.
         float amount = CosmicFriedaSkills.collapseDamage(pulses) * falloff;
         boolean marked = CosmicFriedaDebuffs.marked(owner, target);
         if (marked) {
            amount *= CosmicFriedaSkills.MARK_FACTOR;
         }
         // The mark is consumed and knockback applied only when the damage landed.
         if (!hit(owner, body, target, amount)) {
            continue;
         }
         if (marked) {
            CosmicFriedaDebuffs.consume(owner, target);
         }
         class_243 offset = target.method_19538().method_1020(center);
         class_243 horizontal = new class_243(offset.field_1352, 0.0D, offset.field_1350);
         // A target straight above or below the centre is pushed along the body's facing, since a
         // zero vector cannot be normalized.
         if (horizontal.method_1027() < 0.001D) {
            horizontal = CosmicFriedaSkills.heading(body.method_36454());
         }
         class_243 impulse = horizontal.method_1029().method_1021(3.5D * falloff).method_1031(0.0D, 1.15D * falloff, 0.0D);
         // The four shifter types get pending knockback and other titans direct knockback. Every
         // target also gets the impulse as velocity and both flags raised.
         if (target instanceof AttackTitanEntity attack) {
            attack.setPendingKnockback(impulse);
         } else if (target instanceof FemaleTitanEntity female) {
            female.setPendingKnockback(impulse);
         } else if (target instanceof ArmoredTitanEntity armored) {
            armored.setPendingKnockback(impulse);
         } else if (target instanceof ColossalTitanEntity colossal) {
            colossal.setPendingKnockback(impulse);
         } else if (target instanceof TitanEntity titan) {
            titan.applyKnockback(impulse);
         }
         target.method_18799(impulse);
         target.field_6037 = true;
         target.field_6007 = true;
      }
      // Blasts terrain only after every hit, with power taken from the pulse count, using TERRAIN
      // so entities are not affected.
      world.method_55117(body, null, TERRAIN, center.field_1352, center.field_1351, center.field_1350,
         CosmicFriedaSkills.terrainPower(pulses), false, class_1937.class_7867.field_40891);
      CosmicFriedaEffects.burst(world, center);
   }
}
