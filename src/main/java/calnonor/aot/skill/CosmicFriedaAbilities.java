/*
 * Runs the server-side state of two cosmic_freida skills: a star whisper cast and an astral
 * dominion that lives on as a domain. activate checks the loadout slot, unlock, cooldown, busy
 * state, ground contact, the shared cast caps and stamina. It then records an Action (a timed
 * pose) and, for the dominion, a Domain backed by a spawned visual entity. tick advances both
 * maps: Actions fire the whisper hit once and end after their pose length, while Domains pulse up
 * to four times, close, and collapse CLOSE_TICKS later. Both maps are keyed by player UUID, so
 * each player holds at most one of each, and disconnect and shutdown tear them down.
 */
package calnonor.aot.skill;

import daot.ShifterTitan;
import daot.network.ModNetworking;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import calnonor.aot.OriginalTitanEntity;
import calnonor.aot.CalnoNorTitanEligibility;
import calnonor.aot.CalnoNorTitanSelection;
import calnonor.aot.cosmic.CosmicProgress;

public final class CosmicFriedaAbilities {
   /**
    * Holds at most one pose-locking action per caster UUID; activate refuses new casts once the
    * map reaches MAX_CASTS across all players.
    */
   private static final Map<UUID, Action> ACTIONS = new HashMap<>();
   /**
    * A caster's entry lasts from the visual spawning until discard, including the closing window
    * before the collapse.
    */
   private static final Map<UUID, Domain> DOMAINS = new HashMap<>();

   private CosmicFriedaAbilities() {
   }

   /**
    * Checks that ignore muting. Null player or body short-circuits to false before any
    * dereference. The player UUID must equal the body's shifter UUID, the body must implement
    * CosmicFriedaState and be mobile, and the player must be eligible, own cosmic_freida and have
    * it selected.
    */
   public static boolean structural(class_3222 player, OriginalTitanEntity body) {
      return player != null && body != null && player.method_5805() && !player.method_31481()
         && body.method_5805() && !body.method_31481() && player.method_5854() == body
         && body.method_5642() == player && player.method_5667().equals(body.getShifterUUID())
         && player.method_51469() == body.method_37908() && (Object)body instanceof CosmicFriedaState
         && CosmicFriedaState.mobile(body) && CalnoNorTitanEligibility.canHoldTitan(player)
         && CosmicProgress.ownsId(player, "cosmic_freida")
         && "cosmic_freida".equals(CalnoNorTitanSelection.getSelected(player));
   }

   /**
    * tick calls this each tick, so muting a body cancels its running actions and domains.
    */
   public static boolean valid(class_3222 player, OriginalTitanEntity body) {
      return structural(player, body) && !CosmicAbilitySystem.muted(body);
   }

   /**
    * True only when the body is in none of the listed states, so a cast never starts during
    * another action.
    */
   private static boolean ready(OriginalTitanEntity body) {
      return !body.isTitanAttacking() && !body.isGrabbing() && !body.isThrowing() && !body.isThrowCharging()
         && !body.isEating() && !body.isRoaring() && !body.isTitanClimbing() && !body.isSliding()
         && !body.isProtecting() && !body.isJumping() && !body.isFalling() && !body.isLanding();
   }

   /**
    * The key gets a prefix, so "busy" becomes message.calnonor.cosmic.frieda_busy.
    */
   private static void message(class_3222 player, String key) {
      player.method_7353(class_2561.method_43471("message.calnonor.cosmic.frieda_" + key), true);
   }

   /**
    * Pushes the action's phase, start tick and yaw into the body state and stops movement.
    * Velocity keeps only its middle component; the other two are zeroed.
    */
   private static void pose(Action action) {
      ((CosmicFriedaState)(Object)action.body).calnonor$setFrieda(action.phase, action.since, action.yaw);
      action.body.setMoving(false);
      action.body.method_18799(new class_243(0.0D, action.body.method_18798().field_1351, 0.0D));
   }

   /**
    * Returns true only when a new cast starts. The early-close check runs before the cooldown
    * check, so an open dominion can still be closed while its skill is cooling down. Stamina is
    * drained last, after every check passes and, for the dominion, after the visual has spawned.
    */
   public static boolean activate(class_3222 player, ShifterTitan titan, String skill, int slot) {
      // slot must lie in 0..8, and the loadout must hold exactly this skill in that slot.
      if (!(titan instanceof OriginalTitanEntity body) || !CosmicFriedaSkills.skill(skill)
         || !valid(player, body) || slot < 0 || slot >= 9
         || !skill.equals(CalnoNorTitanLoadout.getSlot(player, "cosmic_freida", slot))
         || !CalnoNorSkillUnlocks.isUnlocked(player, "cosmic_freida", skill)) {
         return false;
      }

      // Re-activating the running dominion from its own slot closes it early
      Domain current = DOMAINS.get(player.method_5667());
      if ("cosmic_freida.astral_dominion".equals(skill) && current != null && current.body == body && current.slot == slot) {
         // closing is -1 while the domain is open, so only the first press starts closing and
         // later presses do nothing. Either way the method returns false because no new cast
         // starts.
         if (current.closing < 0L) {
            close(current);
         }
         return false;
      }

      if (CosmicAbilitySystem.remaining(player, skill) > 0) {
         player.method_7353(class_2561.method_43471("message.calnonor.titan.ability_cooldown"), true);
         return false;
      }
      if (ACTIONS.containsKey(player.method_5667()) || !ready(body)) {
         message(player, "busy");
         return false;
      }
      if (!body.method_24828()) {
         message(player, "ground");
         return false;
      }

      boolean whisper = "cosmic_freida.star_whisper".equals(skill);
      // The whisper skips the domain cap because it creates no Domain.
      if (ACTIONS.size() >= CosmicFriedaSkills.MAX_CASTS || !whisper && DOMAINS.size() >= CosmicFriedaSkills.MAX_CASTS) {
         message(player, "limit");
         return false;
      }

      // Cost is a share of max stamina, floored at 1. With a max of 100 the whisper costs 25 and
      // the dominion 35; with a max of 0 the dominion costs 0.35. The finite check rejects a NaN
      // or infinite maximum.
      float cost = Math.max(1.0F, ModNetworking.getMaxStaminaForPlayer(player)) * (whisper ? 0.25F : 0.35F);
      if (!Float.isFinite(cost) || ModNetworking.getStamina(player.method_5667()) < cost) {
         message(player, "stamina");
         return false;
      }

      if (!whisper) {
         // Any existing dominion blocks a new one, even on another slot or body. Every probe point
         // of the grid must also be loaded.
         if (current != null || !loadedCircle(player.method_51469(), body.method_19538())) {
            message(player, "space");
            return false;
         }
         CosmicFriedaDomainEntity visual = new CosmicFriedaDomainEntity(CosmicFriedaDomains.DOMAIN, player.method_51469());
         visual.configure(player, body, body.method_19538());
         // If the world refuses the entity, method_31472 is called on it and nothing is recorded
         // or charged.
         if (!player.method_51469().method_8649(visual)) {
            visual.method_31472();
            message(player, "space");
            return false;
         }
         // The Domain is stored before the Action so close and tick can find it. The body's
         // dominion tick is set to born plus DOMAIN_TICKS.
         current = new Domain(player, body, slot, visual);
         DOMAINS.put(player.method_5667(), current);
         ((CosmicFriedaState)(Object)body).calnonor$setDominion(current.born + CosmicFriedaSkills.DOMAIN_TICKS);
      }

      // Both skills get a pose Action, and its phase picks the pose length in tick.
      Action action = new Action(player, body, skill, slot, whisper ? CosmicFriedaSkills.WHISPER_PHASE : CosmicFriedaSkills.DOMAIN_PHASE);
      ACTIONS.put(player.method_5667(), action);
      pose(action);
      ModNetworking.drainStamina(player.method_5667(), cost);
      message(player, whisper ? "whisper" : "domain");
      return true;
   }

   /**
    * Probes a 5x5 grid at offsets -16, -8, 0, 8 and 16 on the first and third axes around center
    * (25 points, 8 apart). It fails on the first point that method_22340 rejects.
    */
   public static boolean loadedCircle(class_3218 world, class_243 center) {
      for (int x = -16; x <= 16; x += 8) {
         for (int z = -16; z <= 16; z += 8) {
            if (!world.method_22340(class_2338.method_49638(center.method_1031(x, 0.0D, z)))) {
               return false;
            }
         }
      }
      return true;
   }

   /**
    * Resets the body's Frieda state to phase 0. Unlike pose, it leaves velocity untouched.
    */
   private static void end(Action action) {
      ((CosmicFriedaState)(Object)action.body).calnonor$setFrieda(0, 0L, 0.0F);
      action.body.setMoving(false);
   }

   /**
    * Starts the closing window at most once; the closing and detonated guards make repeat calls do
    * nothing. If the owner is idle, or still in the opening domain pose, a CLOSE_PHASE Action
    * replaces that pose; a running whisper is left alone. The body's dominion tick is set 18 ticks
    * past closing.
    */
   private static void close(Domain domain) {
      if (domain.closing >= 0L || domain.detonated) {
         return;
      }
      domain.closing = domain.world.method_8510();
      domain.effect.close(domain.closing);

      Action action = ACTIONS.get(domain.owner.method_5667());
      // && binds tighter than ||, so this means: no action and the body ready, or an existing
      // action in DOMAIN_PHASE.
      if (action == null && ready(domain.body) || action != null && action.phase == CosmicFriedaSkills.DOMAIN_PHASE) {
         if (action != null) {
            end(action);
         }
         Action dominion = new Action(domain.owner, domain.body, "cosmic_freida.astral_dominion", domain.slot, CosmicFriedaSkills.CLOSE_PHASE);
         ACTIONS.put(domain.owner.method_5667(), dominion);
         pose(dominion);
      }
      ((CosmicFriedaState)(Object)domain.body).calnonor$setDominion(domain.closing + 18L);
      message(domain.owner, "close");
   }

   /**
    * Used both when cancelling and after a collapse, and it clears the body's dominion tick to 0.
    * Callers remove the map entry themselves.
    */
   private static void discard(Domain domain) {
      domain.effect.method_31472();
      ((CosmicFriedaState)(Object)domain.body).calnonor$setDominion(0L);
   }

   /**
    * Actions update before domains each tick. Entries are removed through the iterators, because
    * end and discard never touch the maps.
    */
   public static void tick(MinecraftServer server) {
      Iterator<Action> actions = ACTIONS.values().iterator();
      while (actions.hasNext()) {
         Action action = actions.next();
         // A negative age means the world time is earlier than since, and the action is cancelled.
         long age = action.world.method_8510() - action.since;
         // Cancels when the owner belongs to another server, valid fails, or the slot no longer
         // holds this skill.
         if (action.owner.method_5682() != server || !valid(action.owner, action.body) || age < 0L
            || !action.skill.equals(CalnoNorTitanLoadout.getSlot(action.owner, "cosmic_freida", action.slot))) {
            end(action);
            actions.remove();
            continue;
         }

         // hit makes the whisper fire once, WHISPER_HIT ticks into the pose.
         if (action.phase == CosmicFriedaSkills.WHISPER_PHASE && !action.hit && age >= CosmicFriedaSkills.WHISPER_HIT) {
            action.hit = true;
            CosmicFriedaCombat.whisper(action.world, action.owner, action.body, action.slot, action.yaw);
         }
         if (age >= CosmicFriedaSkills.poseTicks(action.phase)) {
            end(action);
            actions.remove();
         }
      }

      Iterator<Domain> domains = DOMAINS.values().iterator();
      while (domains.hasNext()) {
         Domain domain = domains.next();
         long now = domain.world.method_8510();
         // Cancelling discards without a collapse, so a domain that becomes invalid deals no final
         // damage.
         if (domain.owner.method_5682() != server || !valid(domain.owner, domain.body) || now < domain.born
            || domain.effect.method_31481()
            || !"cosmic_freida.astral_dominion".equals(CalnoNorTitanLoadout.getSlot(domain.owner, "cosmic_freida", domain.slot))
            || !loadedCircle(domain.world, domain.center)) {
            discard(domain);
            domains.remove();
            continue;
         }

         if (domain.closing < 0L) {
            // The first pulse comes at born plus PULSE_INTERVAL, then one every PULSE_INTERVAL, up
            // to four. The count sets the collapse strength.
            if (now >= domain.nextPulse && domain.pulses < 4) {
               domain.pulses++;
               domain.nextPulse = now + CosmicFriedaSkills.PULSE_INTERVAL;
               domain.effect.pulse(domain.pulses, now);
               CosmicFriedaCombat.pulse(domain.world, domain.owner, domain.body, domain.center);
            }
            // Reaching DOMAIN_TICKS closes the domain; otherwise its ambient effect plays at the
            // current age.
            if (now - domain.born >= CosmicFriedaSkills.DOMAIN_TICKS) {
               close(domain);
            } else {
               CosmicFriedaEffects.domain(domain.world, domain.center, now - domain.born);
            }
         }

         // The collapse fires once, CLOSE_TICKS after closing, then the domain is discarded.
         if (domain.closing >= 0L && now - domain.closing >= CosmicFriedaSkills.CLOSE_TICKS && !domain.detonated) {
            domain.detonated = true;
            CosmicFriedaCombat.collapse(domain.world, domain.owner, domain.body, domain.center, domain.pulses);
            discard(domain);
            domains.remove();
         }
      }
      // Debuffs tick last, after every action and domain update.
      CosmicFriedaDebuffs.tick(server);
   }

   /**
    * Drops both of the player's entries without a collapse or messages, then passes the player to
    * the debuff tracker.
    */
   public static void disconnect(class_3222 player) {
      if (player == null) {
         return;
      }
      Action action = ACTIONS.remove(player.method_5667());
      if (action != null) {
         end(action);
      }
      Domain domain = DOMAINS.remove(player.method_5667());
      if (domain != null) {
         discard(domain);
      }
      CosmicFriedaDebuffs.disconnect(player);
   }

   /**
    * Resets each body's pose and dominion state and calls method_31472 on each visual before
    * clearing both maps.
    */
   public static void shutdown() {
      ACTIONS.values().forEach(CosmicFriedaAbilities::end);
      ACTIONS.clear();
      DOMAINS.values().forEach(CosmicFriedaAbilities::discard);
      DOMAINS.clear();
      CosmicFriedaDebuffs.shutdown();
   }

   /**
    * since and yaw are taken from the owner when the action is built, so the whisper uses the
    * facing at cast time.
    */
   private static final class Action {
      final class_3222 owner;
      final OriginalTitanEntity body;
      final class_3218 world;
      final String skill;
      final int slot;
      final int phase;
      final long since;
      final float yaw;
      boolean hit;

      Action(class_3222 owner, OriginalTitanEntity body, String skill, int slot, int phase) {
         this.owner = owner;
         this.body = body;
         this.skill = skill;
         this.slot = slot;
         this.phase = phase;
         this.world = owner.method_51469();
         this.since = this.world.method_8510();
         this.yaw = owner.method_36454();
      }
   }

   /**
    * center is fixed at creation, offset 0.3 on the middle axis from the body's position. closing
    * is -1 while the domain is open and holds the close tick afterwards.
    */
   private static final class Domain {
      final class_3222 owner;
      final OriginalTitanEntity body;
      final class_3218 world;
      final int slot;
      final long born;
      final class_243 center;
      final CosmicFriedaDomainEntity effect;
      long nextPulse;
      long closing = -1L;
      int pulses;
      boolean detonated;

      Domain(class_3222 owner, OriginalTitanEntity body, int slot, CosmicFriedaDomainEntity effect) {
         this.owner = owner;
         this.body = body;
         this.slot = slot;
         this.effect = effect;
         this.world = owner.method_51469();
         this.born = this.world.method_8510();
         this.nextPulse = this.born + CosmicFriedaSkills.PULSE_INTERVAL;
         this.center = body.method_19538().method_1031(0.0D, 0.3D, 0.0D);
      }
   }
}
