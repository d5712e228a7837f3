/*
 * Runs the server side of two Cosmic Jaw titan skills as per-player phase machines: Cosmic Hunger,
 * a ground rush ending in a bite, and Comet Pounce, a leap ending in a ground impact. activate
 * checks the rider, loadout, cooldown, stamina and aim, then stores a Cast keyed by player UUID
 * and drains stamina. tick moves each Cast through prep, movement and pose phases, calls travel
 * for moving phases, and removes it once it ends or stops passing valid. A bite that damages a
 * surviving enemy stores a Mark, which outgoing uses to scale that owner's later damage to the
 * target.
 */
package calnonor.aot.skill;

import daot.ShifterTitan;
import daot.TestShifterTitanEntity;
import daot.network.ModNetworking;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_1313;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import calnonor.aot.CalnoNorTitanEligibility;
import calnonor.aot.CalnoNorTitanSelection;
import calnonor.aot.balance.CalnoNorPlayerTitanOwner;
import calnonor.aot.cosmic.CosmicProgress;
import calnonor.aot.team.TeamCombat;

public final class CosmicJawAbilities {
   /**
    * Active casts, one per player UUID; activate refuses a second cast for a player who has one,
    * and the map's total size is capped by CosmicJawSkills.MAX_CASTS across all players.
    */
   private static final Map<UUID,Cast> CASTS = new HashMap<>();
   /**
    * Fracture marks, at most one per owner UUID; a new mark replaces the owner's old one, and new
    * owners are added only while the map is under MAX_MARKS.
    */
   private static final Map<UUID,Mark> MARKS = new HashMap<>();

   /**
    * since is the world time the current phase began, so every age is measured per phase; launch
    * is where range clamps measure from, previous is the position after the last rush step, and
    * hit and impacted make the bite and the impact fire once each.
    */
   private static final class Cast {
      final class_3222 owner; final TestShifterTitanEntity body; final class_3218 world; final String skill; final int slot; final float yaw; final class_243 direction;
      /**
       * lastMove starts at Long.MIN_VALUE so the first travel call for a cast always runs.
       */
      long since; long lastMove = Long.MIN_VALUE; int phase; double travelled; class_243 origin; class_243 goal; class_243 launch; class_243 previous; class_1309 target; boolean hit; boolean impacted;
      Cast(class_3222 owner, TestShifterTitanEntity body, String skill, int slot, int phase, class_243 goal) {
         this.owner = owner; this.body = body; this.world = owner.method_51469(); this.skill = skill; this.slot = slot; this.phase = phase; this.goal = goal; this.since = this.world.method_8510();
         // yaw and direction are fixed when the cast is created, so turning afterwards does not
         // steer the rush, the bite or its knockback.
         this.yaw = owner.method_36454(); this.direction = CosmicJawSkills.heading(this.yaw); this.origin = body.method_19538(); this.launch = this.origin; this.previous = this.origin;
      }
   }

   /**
    * Links an owner to one bitten target for FRACTURE_TICKS from the bite, keeping the cast's slot
    * so the loadout can be rechecked.
    */
   private static final class Mark {
      final class_3222 owner; final TestShifterTitanEntity body; final class_3218 world; final class_1309 target; final long until; final int slot;
      Mark(Cast cast, class_1309 target) { this.owner = cast.owner; this.body = cast.body; this.world = cast.world; this.target = target; this.slot = cast.slot; this.until = this.world.method_8510() + CosmicJawSkills.FRACTURE_TICKS; }
      /**
       * Stays active only while time remains, the rider and titan still pass valid, the target is
       * in the same world and still an enemy, and the slot still holds cosmic_hunger; tick drops
       * the mark on the first failed check.
       */
      boolean active() { return this.world.method_8510() < this.until && CosmicJawAbilities.valid(this.owner, this.body) && this.target.method_37908() == this.world && CosmicJawCombat.enemy(this.owner, this.body, this.target) && "cosmic_jaw.cosmic_hunger".equals(CalnoNorTitanLoadout.getSlot(this.owner, "cosmic_jaw", this.slot)); }
   }

   private CosmicJawAbilities() {}

   /**
    * Requires the player to ride and control this titan, match its shifter UUID and world, be
    * allowed to hold a titan, and have Cosmic Jaw owned, selected and not muted; tick rechecks
    * this every tick, so losing any condition mid-cast ends the cast.
    */
   public static boolean valid(class_3222 player, TestShifterTitanEntity titan) { return player != null && titan != null && player.method_5805() && !player.method_31481() && titan.method_5805() && !titan.method_31481() && player.method_5854() == titan && titan.method_5642() == player && player.method_5667().equals(titan.getShifterUUID()) && player.method_51469() == titan.method_37908() && titan instanceof CosmicJawState && CosmicJawState.mobile(titan) && CalnoNorTitanEligibility.canHoldTitan(player) && CosmicProgress.ownsId(player, "cosmic_jaw") && "cosmic_jaw".equals(CalnoNorTitanSelection.getSelected(player)) && !CosmicAbilitySystem.muted(titan); }
   /**
    * True only when the titan is in none of its other action or movement states, so a skill cannot
    * start during another animation.
    */
   private static boolean ready(TestShifterTitanEntity titan) { return !titan.isTitanAttacking() && !titan.isJawChomping() && !titan.isGrabbing() && !titan.isThrowing() && !titan.isThrowCharging() && !titan.isEating() && !titan.isRoaring() && !titan.isTitanClimbing() && !titan.isSliding() && !titan.isProtecting() && !titan.isJumping() && !titan.isFalling() && !titan.isLanding(); }
   private static void message(class_3222 player, String key) { player.method_7353(class_2561.method_43471("message.calnonor.cosmic.jaw_" + key), true); }

   public static boolean activate(class_3222 player, ShifterTitan vanilla, String skill, int slot) {
      // Unknown skills, slots outside 0 to 8, a slot holding a different skill and locked skills
      // are rejected without any message.
      if (!(vanilla instanceof TestShifterTitanEntity titan) || !CosmicJawSkills.skill(skill) || !valid(player, titan) || slot < 0 || slot >= 9 || !skill.equals(CalnoNorTitanLoadout.getSlot(player, "cosmic_jaw", slot)) || !CalnoNorSkillUnlocks.isUnlocked(player, "cosmic_jaw", skill)) return false;
      Cast active = CASTS.get(player.method_5667());
      // Pressing Comet Pounce again while its own cast is airborne switches it into an early dive
      // instead of starting a new cast; during the dive the press does nothing. Either way it
      // returns false and drains no stamina.
      if (active != null && active.body == titan && active.slot == slot && "cosmic_jaw.comet_pounce".equals(skill) && active.skill.equals(skill) && (active.phase == CosmicJawSkills.AIR || active.phase == CosmicJawSkills.DIVE)) {
         if (active.phase == CosmicJawSkills.AIR) { dive(active); message(player, "dive"); }
         return false;
      }
      // Cooldown is checked before the busy, ground, cast-limit and stamina checks, so it is the
      // message shown first.
      if (CosmicAbilitySystem.remaining(player, skill) > 0) { player.method_7353(class_2561.method_43471("message.calnonor.titan.ability_cooldown"), true); return false; }
      if (active != null || !ready(titan)) { message(player, "busy"); return false; }
      if (!titan.method_24828()) { message(player, "ground"); return false; }
      if (CASTS.size() >= CosmicJawSkills.MAX_CASTS) { message(player, "limit"); return false; }
      boolean hunger = "cosmic_jaw.cosmic_hunger".equals(skill);
      // Cost is a share of max stamina floored at 1: with a max of 100, Cosmic Hunger costs 25 and
      // Comet Pounce 30; with a max of 0 they cost 0.25 and 0.30.
      float cost = Math.max(1.0F, ModNetworking.getMaxStaminaForPlayer(player)) * (hunger ? 0.25F : 0.30F);
      if (!Float.isFinite(cost) || ModNetworking.getStamina(player.method_5667()) < cost) { message(player, "stamina"); return false; }
      // Cosmic Hunger only needs its start position, since the rush follows the fixed heading;
      // Comet Pounce needs a landing from CosmicJawAim.landing, which is null when no reachable
      // ground is found.
      class_243 goal = hunger ? titan.method_19538() : CosmicJawAim.landing(player, titan);
      if (goal == null) { message(player, "aim"); return false; }
      Cast cast = new Cast(player, titan, skill, slot, hunger ? CosmicJawSkills.FANG_PREP : CosmicJawSkills.POUNCE_PREP, goal);
      // The titan's walking and velocity are stopped so prep starts from rest, and stamina is
      // drained only after the cast is stored.
      CASTS.put(player.method_5667(), cast); sync(cast); titan.setMoving(false); titan.method_18799(class_243.field_1353); ModNetworking.drainStamina(player.method_5667(), cost); message(player, hunger ? "fang" : "pounce"); return true;
   }

   private static void sync(Cast cast) { ((CosmicJawState)cast.body).calnonor$setJaw(cast.phase, cast.since, cast.yaw, CosmicJawSkills.motion(cast.origin, cast.goal)); }
   /**
    * Each new phase resets since, origin and previous to now and the current position, so ages and
    * the air path count from this phase's start.
    */
   private static void phase(Cast cast, int phase) { cast.phase = phase; cast.since = cast.world.method_8510(); cast.origin = cast.body.method_19538(); cast.previous = cast.origin; sync(cast); }
   /**
    * The dive starts with the speed diveSpeed gives for age 0, and the velocity is flagged as
    * modified.
    */
   private static void dive(Cast cast) { phase(cast, CosmicJawSkills.DIVE); cast.body.method_18799(new class_243(0, -CosmicJawSkills.diveSpeed(0L), 0)); cast.body.field_6007 = true; }
   /**
    * Clears the synced jaw state with an empty compound and keeps only vertical velocity, so a
    * titan ending in mid-air still falls but stops moving sideways; phase 0 makes tick remove the
    * cast.
    */
   private static void end(Cast cast) { ((CosmicJawState)cast.body).calnonor$setJaw(0, 0L, 0F, new class_2487()); cast.body.setMoving(false); class_243 lift = cast.body.method_18798(); cast.body.method_18799(new class_243(0, lift.field_1351, 0)); cast.phase = 0; }

   /**
    * Scans a box covering the titan's box and that box moved so its position lies at the given
    * point, widened 0.6 sideways and 0.4 up and down. Each enemy's box is grown by half the
    * titan's size plus the same margins; its hit point is the moved box's centre if inside,
    * otherwise where the segment from there to the titan's centre enters it, otherwise the titan's
    * centre if inside. Visible candidates with a hit point compete, and the smallest squared
    * distance from the moved centre wins.
    */
   private static class_1309 acquire(Cast cast, class_243 mouth) {
      class_238 body = cast.body.method_5829(); class_238 delta = body.method_997(mouth.method_1020(cast.body.method_19538()));
      class_238 scan = new class_238(Math.min(body.field_1323,delta.field_1323),Math.min(body.field_1322,delta.field_1322),Math.min(body.field_1321,delta.field_1321),Math.max(body.field_1320,delta.field_1320),Math.max(body.field_1325,delta.field_1325),Math.max(body.field_1324,delta.field_1324)).method_1009(.60,.40,.60);
      class_1309 chosen = null; double bestAim = Double.MAX_VALUE; int scanned = 0;
      for (class_1309 candidate : cast.world.method_8390(class_1309.class, scan, entity -> CosmicJawCombat.enemy(cast.owner, cast.body, entity))) {
         // Only the first MAX_TARGETS enemies returned are examined, counted before the visibility
         // check.
         if (scanned++ >= CosmicJawSkills.MAX_TARGETS) break;
         class_238 box = candidate.method_5829().method_1009((body.field_1320-body.field_1323)/2.0+.60,(body.field_1325-body.field_1322)/2.0+.40,(body.field_1324-body.field_1321)/2.0+.60);
         class_243 reachPoint = delta.method_1005(), bodyCentre = body.method_1005();
         class_243 hitPoint = box.method_1006(reachPoint) ? reachPoint : box.method_992(reachPoint,bodyCentre).orElse(box.method_1006(bodyCentre) ? bodyCentre : null);
         if (hitPoint == null || !CosmicJawAim.visible(cast.world, cast.body, candidate)) continue;
         double aim = reachPoint.method_1025(hitPoint); if (aim < bestAim){bestAim=aim;chosen=candidate;}
      }
      return chosen;
   }

   private static void rush(Cast cast) {
      // Adds the horizontal distance moved since the last step, including movement not made by the
      // rush, to travelled.
      class_243 before = cast.body.method_19538(); class_243 step0 = before.method_1020(cast.previous); cast.travelled += Math.hypot(step0.field_1352,step0.field_1350);
      class_243 total = before.method_1020(cast.launch);
      // Past FANG_RANGE horizontally from launch, the titan is set back onto that radius in the
      // same direction at its current height, and the bite starts.
      if (Math.hypot(total.field_1352,total.field_1350) > CosmicJawSkills.FANG_RANGE) { class_243 clamp = cast.launch.method_1019(new class_243(total.field_1352,0,total.field_1350).method_1029().method_1021(CosmicJawSkills.FANG_RANGE)); cast.body.method_5814(clamp.field_1352,before.field_1351,clamp.field_1350); phase(cast,CosmicJawSkills.BITE); return; }
      // A target already in reach from the last step position ends the rush before any further
      // movement.
      cast.target = acquire(cast, cast.previous); double left = CosmicJawSkills.FANG_RANGE - cast.travelled;
      // The rush continues only while no target is in reach, more than 0.001 of range remains and
      // the phase age is under RUSH_TICKS; otherwise it falls through to the bite.
      if (cast.target == null && left > .001 && cast.world.method_8510()-cast.since < CosmicJawSkills.RUSH_TICKS) {
         // A step is at most RUSH_SPEED along the fixed heading and never passes the remaining
         // range; a path through an unloaded chunk ends the cast.
         class_243 shift = cast.direction.method_1021(Math.min(left,CosmicJawSkills.RUSH_SPEED)); if (!CosmicJawAim.loaded(cast.world,before,before.method_1019(shift))) { end(cast); return; }
         // Travel counts the distance actually moved after collisions, not the requested shift.
         cast.body.method_5784(class_1313.field_6308,shift); class_243 after=cast.body.method_19538(); class_243 real=after.method_1020(before); cast.travelled += Math.hypot(real.field_1352,real.field_1350); cast.previous=after; cast.target=acquire(cast,before);
         // The bite starts on a target, a horizontal collision, a step under 0.1 blocks (squared
         // length under 0.01), or travelled reaching 14.999.
         if (cast.target != null || cast.body.field_5976 || real.method_1027() < .01 || cast.travelled >= 14.999) { phase(cast,CosmicJawSkills.BITE); cast.body.method_18799(class_243.field_1353); }
         return;
      }
      phase(cast,CosmicJawSkills.BITE); cast.body.method_18799(class_243.field_1353);
   }

   private static void bite(Cast cast, long age) {
      // The bite resolves once, on the first tick its phase age reaches BITE_HIT.
      if (cast.hit || age < CosmicJawSkills.BITE_HIT) return;
      cast.hit = true; class_1309 collision = cast.target; class_243 mouth = CosmicJawAim.mouth(cast.body, cast.yaw);
      class_243 centre = cast.body.method_5829().method_1005();
      // The rush target connects only if it is still in this world, still an enemy, visible, and
      // its box point nearest the titan's centre is within 6 blocks (squared distance 36).
      boolean connected = collision != null && collision.method_37908() == cast.world && CosmicJawCombat.enemy(cast.owner,cast.body,collision) && CosmicJawSkills.nearest(collision.method_5829(),centre).method_1025(centre) <= 36 && CosmicJawAim.visible(cast.world,cast.body,collision);
      UUID target = null;
      if (connected) {
         // On a connection the fragments start from the target's box point nearest the mouth
         // instead of the mouth itself.
         target = collision.method_5667(); mouth = CosmicJawSkills.nearest(collision.method_5829(),mouth);
         // A mark is stored only if the hit lands and the target is still alive; an owner who
         // already has a mark replaces it even when the map is full.
         if (CosmicJawCombat.hit(cast.owner,cast.body,collision,CosmicJawSkills.FANG_DAMAGE,cast.direction.method_1021(1.4).method_1031(0,.35,0)) && collision.method_5805() && (MARKS.size() < CosmicJawSkills.MAX_MARKS || MARKS.containsKey(cast.owner.method_5667()))) { MARKS.put(cast.owner.method_5667(),new Mark(cast,collision)); message(cast.owner,"fracture"); }
      }
      // Fragments are sent whether or not the bite connected, with a null target UUID on a miss.
      CosmicJawCombat.fragments(cast.world,cast.owner,cast.body,mouth,cast.direction,target);
   }

   /**
    * Damage is multiplied by FRACTURE_FACTOR only when the source resolves to a rider whose active
    * mark is on this target, the attacker is that rider or the marked titan, and TeamCombat does
    * not block it. Environmental, non-positive or non-finite amounts and sources with no resolved
    * rider pass through unchanged.
    */
   public static float outgoing(float amount, class_1309 target, class_1282 source, boolean environmental) {
      if (environmental || target == null || source == null || amount <= 0.0F || !Float.isFinite(amount)) return amount; class_3222 owner = CalnoNorPlayerTitanOwner.damageRider(source.method_5529(), source.method_5526()); if (owner == null) return amount;
      Mark mark = MARKS.get(owner.method_5667()); return mark != null && mark.target == target && mark.active() && (source.method_5529() == owner || source.method_5529() == mark.body) && !TeamCombat.blocks(target, source) ? amount * CosmicJawSkills.FRACTURE_FACTOR : amount;
   }

   private static void impact(Cast cast, class_243 ground) {
      // The impacted flag keeps the area hit to one per cast even if flight reaches ground again.
      if (cast.impacted) return; cast.impacted = true; cast.body.method_18799(class_243.field_1353); phase(cast,CosmicJawSkills.IMPACT); CosmicJawCombat.impact(cast.world,cast.owner,cast.body,ground);
   }

   private static boolean clampAir(Cast cast) {
      class_243 pos = cast.body.method_19538(); class_243 total = pos.method_1020(cast.launch);
      // Once the horizontal distance from launch exceeds 30.001, the titan is set back onto the
      // POUNCE_RANGE radius at its current height and forced into a dive; returning true makes
      // flight skip this tick's movement.
      if (Math.hypot(total.field_1352,total.field_1350) <= 30.001) return false;
      class_243 clamp = cast.launch.method_1019(new class_243(total.field_1352,0,total.field_1350).method_1029().method_1021(CosmicJawSkills.POUNCE_RANGE)); cast.body.method_5814(clamp.field_1352,pos.field_1351,clamp.field_1350); dive(cast); return true;
   }

   private static void flight(Cast cast, long age) {
      if (clampAir(cast)) return;
      class_243 before = cast.body.method_19538();
      // In the air, motion is the vector to the path point for the next tick, so the titan follows
      // airPoint instead of carrying velocity; in the dive it falls straight at diveSpeed for its
      // age.
      class_243 motion = cast.phase == CosmicJawSkills.AIR ? CosmicJawSkills.airPoint(cast.origin,cast.goal,age+1).method_1020(before) : new class_243(0,-CosmicJawSkills.diveSpeed(age),0);
      if (!CosmicJawAim.loaded(cast.world,before,before.method_1019(motion))) { end(cast); return; }
      cast.body.method_18799(motion); cast.body.method_5784(class_1313.field_6308,motion); cast.body.field_6007=true;
      // Ground is probed from 0.35 above to 0.45 below the new position.
      class_243 after = cast.body.method_19538(); class_243 delta = after.method_1020(before); class_243 ground = CosmicJawAim.ground(cast.world,cast.body,after,.35,.45);
      // Impact needs motion that is not upward and ground within half a block of the new height.
      if (motion.field_1351 <= 0 && ground != null && Math.abs(ground.field_1351-after.field_1351) < .50) { impact(cast,ground); return; }
      // The air phase dives on a horizontal collision, when an upward step above 0.05 falls more
      // than 0.1 short of its planned rise, or when the next age reaches FLIGHT_TICKS; a dive
      // still going at age 47 ends the cast.
      if (cast.phase == CosmicJawSkills.AIR && (cast.body.field_5976 || (motion.field_1351 > .05 && delta.field_1351 < motion.field_1351-.1) || age+1>=CosmicJawSkills.FLIGHT_TICKS)) dive(cast);
      else if (cast.phase == CosmicJawSkills.DIVE && age >= 47) end(cast);
   }

   /**
    * Moves the controlling player's cast one step, at most once per world time through lastMove,
    * since this method is public and tick also calls it; the cast must belong to this titan and
    * pass valid.
    */
   public static void travel(TestShifterTitanEntity titan) { if (!(titan.method_5642() instanceof class_3222 player)) return; Cast cast = CASTS.get(player.method_5667()); if (cast == null || cast.body != titan || !valid(player,titan)) return; long now = cast.world.method_8510(); if (cast.lastMove == now) return; cast.lastMove = now; if (cast.phase == CosmicJawSkills.RUSH) rush(cast); else if (cast.phase == CosmicJawSkills.AIR || cast.phase == CosmicJawSkills.DIVE) flight(cast,now-cast.since); }

   /**
    * Casts are handled before marks, and entries are removed through their iterators so they can
    * be dropped while looping.
    */
   public static void tick(MinecraftServer server) {
      var casts = CASTS.values().iterator();
      while (casts.hasNext()) {
         Cast cast = casts.next(); long now = cast.world.method_8510(), age = now - cast.since;
         // A cast is ended and removed when its owner is on another server, fails valid, has a
         // negative age, is already at phase 0, or its slot no longer holds the skill.
         if (cast.owner.method_5682() != server || !valid(cast.owner,cast.body) || age < 0 || cast.phase == 0 || !cast.skill.equals(CalnoNorTitanLoadout.getSlot(cast.owner,"cosmic_jaw",cast.slot))) { end(cast); casts.remove(); continue; }
         if (cast.phase == CosmicJawSkills.FANG_PREP && age >= CosmicJawSkills.FANG_PREP_TICKS) phase(cast,CosmicJawSkills.RUSH);
         // Pounce launch is taken when prep ends, so the air range clamp counts from where the
         // titan lifts off.
         if (cast.phase == CosmicJawSkills.POUNCE_PREP && age >= CosmicJawSkills.POUNCE_PREP_TICKS) { cast.launch = cast.body.method_19538(); phase(cast,CosmicJawSkills.AIR); }
         if (cast.phase == CosmicJawSkills.RUSH || cast.phase == CosmicJawSkills.AIR || cast.phase == CosmicJawSkills.DIVE) travel(cast.body);
         // current is recomputed because a phase change above may have reset since.
         long current = now - cast.since; if (cast.phase == CosmicJawSkills.BITE) bite(cast,current); CosmicJawEffects.trail(cast.world,cast.body,current);
         // Bite and impact end after poseTicks for their phase; phase 0 catches casts ended inside
         // rush or flight.
         if (cast.phase == 0 || ((cast.phase == CosmicJawSkills.BITE || cast.phase == CosmicJawSkills.IMPACT) && current >= CosmicJawSkills.poseTicks(cast.phase))) { end(cast); casts.remove(); }
      }
      var marks = MARKS.values().iterator();
      // Marks whose owner is on another server or that are no longer active are removed; the rest
      // go to CosmicJawEffects.mark with the current time.
      while (marks.hasNext()) { Mark mark=marks.next(); if(mark.owner.method_5682()==server&&mark.active()) CosmicJawEffects.mark(mark.world,mark.target,mark.world.method_8510()); else marks.remove(); }
   }

   /**
    * Ends the player's cast so the titan's synced state is cleared, then drops the player's mark.
    */
   public static void disconnect(class_3222 player) { if (player==null) return; Cast cast=CASTS.remove(player.method_5667()); if(cast!=null)end(cast); MARKS.remove(player.method_5667()); }
   public static void shutdown() { CASTS.values().forEach(CosmicJawAbilities::end); CASTS.clear(); MARKS.clear(); }
}
