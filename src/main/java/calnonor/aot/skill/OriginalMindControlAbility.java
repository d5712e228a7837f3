/*
 * Lets a player riding an Original titan take over a nearby shifter titan for a limited time, then
 * returns both bodies and any displaced rider to their prior state. activate picks the target
 * along the caster's look ray, saves prior state in a Session and moves the caster onto the
 * target. tick ends sessions on timeout or any broken condition, and finish undoes the swap.
 * Static collections shared across sessions keep one titan from being taken twice and one rider
 * from being displaced twice. disconnect and shutdown end sessions early through the same finish
 * path.
 */
package calnonor.aot.skill;

import daot.AttackTitanEntity;
import daot.ShifterTitan;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import calnonor.aot.OriginalTitanEntity;
import calnonor.aot.balance.CalnoNorPlayerTitanOwner;
import calnonor.aot.network.CalnoNorSkillPayloads;

public final class OriginalMindControlAbility {
    public static final int COOLDOWN_TICKS = 1800;

    private static final int DURATION_TICKS = 20 * 10;
    private static final double RANGE = 48.0;
    private static final String ANCHOR_TAG = "calnonor_original_mind_anchor";
    private static final String CONTROLLED_TAG = "calnonor_original_mind_controlled";
    private static final Map<UUID, Long> COOLDOWNS = new HashMap<>();
    private static final Map<UUID, Session> SESSIONS = new HashMap<>();
    private static final Set<UUID> BUSY_TARGETS = new HashSet<>();
    private static final Set<UUID> POSSESSED_PLAYERS = new HashSet<>();

    /**
     * Snapshot taken before the swap. finish restores owner, AI flags, tags and the rider's three
     * flags from it, and uses the two return positions when the body is gone. endsAt is the server
     * tick at which tick ends the session.
     */
    private record Session(UUID casterId, UUID victimId, OriginalTitanEntity anchor, class_1308 victimTitan,
                           UUID previousOwner, boolean originalAi, boolean previousAi,
                           boolean victimInvisibility, boolean victimInvulnerability,
                           boolean victimNoGravity, class_243 victimReturn,
                           class_243 casterReturn, long endsAt) {}

    private OriginalMindControlAbility() {
    }

    public static boolean isPossessed(class_3222 player) {
        return player != null && POSSESSED_PLAYERS.contains(player.method_5667());
    }

    public static boolean isAnchored(class_1297 entity) {
        return entity != null && entity.method_5752().contains(ANCHOR_TAG);
    }

    public static boolean isControlledBody(class_1297 entity) {
        return entity != null && entity.method_5752().contains(CONTROLLED_TAG);
    }

    /**
     * Reads the cooldown by the original's shifter UUID and clamps the remainder into int range,
     * so an absent entry or a past time gives 0; for example, a cooldown end of 5000 at tick 4200
     * gives 800.
     */
    public static int remainingTicks(OriginalTitanEntity original) {
        UUID id = original.getShifterUUID();
        if (id == null || !(original.method_37908() instanceof class_3218 level)) {
            return 0;
        }
        return (int) Math.max(0L, Math.min(Integer.MAX_VALUE,
            COOLDOWNS.getOrDefault(id, 0L) - level.method_8503().method_3780()));
    }

    public static void activate(class_3222 caster, OriginalTitanEntity original) {
        if (caster == null || caster.method_5854() != original || original.isDefeated()
            || !(original.method_37908() instanceof class_3218 level)) return;
        // A caster with a live session gets the same cooldown message, so sessions cannot stack.
        if (SESSIONS.containsKey(caster.method_5667())
            || COOLDOWNS.getOrDefault(caster.method_5667(), 0L) > level.method_8503().method_3780()) {
            caster.method_7353(class_2561.method_43471("message.calnonor.frieda.cooldown"), true); return;
        }
        class_243 eye = caster.method_33571(), look = caster.method_5720();
        class_1308 target = null; double best = RANGE;
        // Searches a box from the eye to RANGE along the look vector, widened by 12 on every side.
        // best starts at RANGE, so candidates at RANGE or farther are never chosen.
        for (class_1297 candidate : level.method_8335(caster, new class_238(eye, eye.method_1019(look.method_1021(RANGE))).method_1014(12.0))) {
            if (!(candidate instanceof class_1308 titan) || !(candidate instanceof ShifterTitan) || candidate == original
                || candidate.method_31481() || !candidate.method_5805()
                || BUSY_TARGETS.contains(candidate.method_5667())) continue;
            if (candidate instanceof OriginalTitanEntity otherOriginal && isAnchored(otherOriginal)) continue;
            if (candidate instanceof AttackTitanEntity attackTitan && attackTitan.isDefeated()) continue;
            class_243 toward = candidate.method_5829().method_1005().method_1020(eye);
            // Projection of the candidate's box center onto the look vector. Values under 1 are
            // skipped, and a smaller one replaces the current best; for example, candidates at 20
            // then 10 end with the one at 10.
            double distance = toward.method_1026(look);
            if (distance < 1.0 || distance >= best) continue;
            // The ray point at that projection must fall inside the candidate's box grown by 2.5
            // on every axis, and the caster must pass method_6057 with it, which rejects titans
            // far off the aim line.
            class_243 probe = eye.method_1019(look.method_1021(distance));
            class_238 box = candidate.method_5829().method_1014(2.5);
            if (probe.field_1352 < box.field_1323 || probe.field_1352 > box.field_1320
                || probe.field_1351 < box.field_1322 || probe.field_1351 > box.field_1325
                || probe.field_1350 < box.field_1321 || probe.field_1350 > box.field_1324
                || !caster.method_6057(candidate)) continue;
            target = titan; best = distance;
        }
        if (target == null) {
            caster.method_7353(class_2561.method_43471("message.calnonor.frieda.no_target"), true); return;
        }
        class_3222 victim = CalnoNorPlayerTitanOwner.rider(target);
        // Silently refuses when the target's rider is the caster or is already displaced by
        // another session.
        if (victim == caster || (victim != null && isPossessed(victim))) return;
        // State is captured before anything changes, so both the rollback below and finish can
        // restore it.
        UUID previousOwner = readOwner(target); boolean previousAi = target.method_5987(), originalAi = original.method_5987();
        class_243 casterReturn = caster.method_19538();
        class_243 victimReturn = victim == null ? null : victim.method_19538();
        boolean invisibility = victim != null && victim.method_5767();
        boolean invulnerability = victim != null && victim.method_5655();
        boolean noGravity = victim != null && victim.method_5740();
        // The displaced rider is dismounted, has the three saved flags forced on, is stopped and
        // is placed beside the body, where tick keeps them.
        if (victim != null) {
            victim.method_5848();
            victim.method_5648(true);
            victim.method_5684(true);
            victim.method_5875(true);
            victim.method_18799(class_243.field_1353);
            moveObserverOutsideBody(victim, target);
        }
        // Tags mark both bodies for isAnchored and isControlledBody. The original's method_5977
        // flag is set and the target's cleared, and the target's owner becomes the caster before
        // the caster leaves the original.
        original.method_5977(true); original.method_5780(ANCHOR_TAG);
        target.method_5977(false); target.method_5780(CONTROLLED_TAG);
        setOwner(target, caster.method_5667()); caster.method_5848();
        // If the caster cannot mount the target, the ownership, tags, AI flags and rider flags are
        // put back, the rider remounts and the caster returns to the original. No cooldown or
        // session is recorded in that case.
        if (!caster.method_5873(target, true)) {
            setOwner(target, previousOwner); target.method_5738(CONTROLLED_TAG); target.method_5977(previousAi);
            original.method_5738(ANCHOR_TAG); original.method_5977(originalAi);
            if (victim != null) {
                victim.method_5648(invisibility);
                victim.method_5684(invulnerability);
                victim.method_5875(noGravity);
                victim.method_5873(target, true);
            }
            restoreCaster(caster, original, casterReturn);
            return;
        }
        // Cooldown and bookkeeping are recorded only after a successful mount, so a failed attempt
        // leaves the skill ready.
        long now = level.method_8503().method_3780();
        COOLDOWNS.put(caster.method_5667(), now + COOLDOWN_TICKS);
        BUSY_TARGETS.add(target.method_5667());
        if (victim != null) POSSESSED_PLAYERS.add(victim.method_5667());
        SESSIONS.put(caster.method_5667(), new Session(caster.method_5667(), victim == null ? null : victim.method_5667(),
            original, target, previousOwner, originalAi, previousAi, invisibility, invulnerability, noGravity,
            victimReturn, casterReturn, now + DURATION_TICKS));
        caster.method_7353(class_2561.method_43471("message.calnonor.frieda.started"), true);
        if (victim != null) {
            // The rider's client gets a MindControlView carrying the target's method_5628 value;
            // finish later sends -1 with false.
            ServerPlayNetworking.send(victim, new CalnoNorSkillPayloads.MindControlView(target.method_5628(), true));
            victim.method_7353(class_2561.method_43471("message.calnonor.frieda.victim"), true);
        }
    }

    public static void tick(MinecraftServer server) {
        if (SESSIONS.isEmpty()) return;
        var iterator = SESSIONS.entrySet().iterator();
        while (iterator.hasNext()) {
            Session s = iterator.next().getValue();
            class_3222 caster = server.method_3760().method_14602(s.casterId());
            class_3222 victim = s.victimId() == null ? null : server.method_3760().method_14602(s.victimId());
            // A session ends when the caster is missing, dead or not riding the target. It also
            // ends when a recorded rider has left the server, when either body is removed or dead,
            // or when the tick counter reaches endsAt.
            boolean ended = caster == null || !caster.method_5805() || (s.victimId() != null && victim == null)
                || s.victimTitan().method_31481() || !s.victimTitan().method_5805()
                || s.anchor().method_31481() || !s.anchor().method_5805()
                || caster.method_5854() != s.victimTitan()
                || server.method_3780() >= s.endsAt();
            // While running, the rider is stopped every tick and moved back beside the body if
            // they drift past the 144.0 method_1025 threshold from observerPosition, or end up
            // inside the body's box grown by 0.5.
            if (!ended && victim != null) {
                victim.method_18799(class_243.field_1353);
                class_243 safePosition = observerPosition(s.victimTitan());
                if (victim.method_19538().method_1025(safePosition) > 144.0
                    || s.victimTitan().method_5829().method_1014(0.5).method_1006(victim.method_19538())) {
                    moveObserverOutsideBody(victim, s.victimTitan());
                }
                continue;
            }
            if (!ended) continue;
            // Removal goes through the iterator so ending one session does not break the loop.
            finish(server, s); iterator.remove();
        }
    }

    /**
     * Releases the target and rider from the shared sets first. It then restores the target's tag,
     * owner and AI flag and the anchor's tag and AI flag, returns a living caster to the original,
     * and finally restores the rider.
     */
    private static void finish(MinecraftServer server, Session s) {
        BUSY_TARGETS.remove(s.victimTitan().method_5667());
        if (s.victimId() != null) POSSESSED_PLAYERS.remove(s.victimId());
        class_3222 caster = server.method_3760().method_14602(s.casterId());
        class_3222 victim = s.victimId() == null ? null : server.method_3760().method_14602(s.victimId());
        s.victimTitan().method_5738(CONTROLLED_TAG); setOwner(s.victimTitan(), s.previousOwner());
        s.victimTitan().method_5977(s.previousAi()); s.anchor().method_5738(ANCHOR_TAG);
        s.anchor().method_5977(s.originalAi());
        if (caster != null && caster.method_5805()) {
            restoreCaster(caster, s.anchor(), s.casterReturn());
        }
        if (victim != null) {
            ServerPlayNetworking.send(victim, new CalnoNorSkillPayloads.MindControlView(-1, false));
            victim.method_5648(s.victimInvisibility());
            victim.method_5684(s.victimInvulnerability());
            victim.method_5875(s.victimNoGravity());
            victim.method_18799(class_243.field_1353);
            // A living rider in the same level as a living body is placed beside it and remounted,
            // staying beside it if remounting fails. Otherwise the rider goes to the saved return
            // point, but only within the anchor's level.
            if (victim.method_5805() && s.victimTitan().method_5805()
                && !s.victimTitan().method_31481()
                && s.victimTitan().method_37908() == victim.method_37908()) {
                moveObserverOutsideBody(victim, s.victimTitan());
                if (!victim.method_5873(s.victimTitan(), true)) {
                    moveObserverOutsideBody(victim, s.victimTitan());
                }
            } else if (victim.method_5805() && s.victimReturn() != null
                && victim.method_37908() == s.anchor().method_37908()) {
                victim.method_5859(s.victimReturn().field_1352, s.victimReturn().field_1351,
                    s.victimReturn().field_1350);
            }
        }
    }

    private static void restoreCaster(class_3222 caster, OriginalTitanEntity anchor,
                                      class_243 fallback) {
        // Nothing to do if the caster already rides the original; otherwise the caster leaves any
        // other mount and is stopped.
        if (caster.method_5854() == anchor) {
            return;
        }
        if (caster.method_5854() != null) {
            caster.method_5848();
        }
        caster.method_18799(class_243.field_1353);
        // Places the caster one above the original's box top and remounts; if mounting fails, they
        // are left two past its box edge. Without a usable original, the saved position is used
        // only in the anchor's level, and otherwise the caster stays where they are.
        if (anchor.method_5805() && !anchor.method_31481()
            && caster.method_37908() == anchor.method_37908()) {
            caster.method_5859(anchor.method_23317(), anchor.method_5829().field_1325 + 1.0,
                anchor.method_23321());
            if (caster.method_5854() != anchor && !caster.method_5873(anchor, true)) {
                caster.method_5859(anchor.method_5829().field_1320 + 2.0,
                    anchor.method_23318() + 1.0, anchor.method_23321());
            }
        } else if (fallback != null && caster.method_37908() == anchor.method_37908()) {
            caster.method_5859(fallback.field_1352, fallback.field_1351, fallback.field_1350);
        }
    }

    private static void moveObserverOutsideBody(class_3222 victim, class_1308 titan) {
        if (victim.method_37908() != titan.method_37908()) return;
        class_243 position = observerPosition(titan);
        victim.method_5859(position.field_1352, position.field_1351, position.field_1350);
    }

    /**
     * Two past the titan's maximum box edge in x, one above its Y, at its Z; tick and
     * moveObserverOutsideBody both use this spot.
     */
    private static class_243 observerPosition(class_1308 titan) {
        return new class_243(titan.method_5829().field_1320 + 2.0,
            titan.method_23318() + 1.0, titan.method_23321());
    }

    /**
     * Owner access goes through reflection on getShifterUUID and setShifterUUID. A class without
     * these methods reads as having no owner and ignores writes.
     */
    private static UUID readOwner(class_1297 entity) {
        try { Method m = entity.getClass().getMethod("getShifterUUID"); Object v = m.invoke(entity); return v instanceof UUID id ? id : null; }
        catch (ReflectiveOperationException ex) { return null; }
    }

    private static void setOwner(class_1297 entity, UUID owner) {
        try { entity.getClass().getMethod("setShifterUUID", UUID.class).invoke(entity, owner); }
        catch (ReflectiveOperationException ignored) {}
    }

    /**
     * Ends each session in which the leaving player is either the caster or the displaced rider.
     */
    public static void disconnect(class_3222 player) {
        if (player == null) return;
        MinecraftServer server = player.method_51469().method_8503();
        var it = SESSIONS.entrySet().iterator();
        while (it.hasNext()) {
            Session s = it.next().getValue();
            if (s.casterId().equals(player.method_5667()) || player.method_5667().equals(s.victimId())) {
                finish(server, s); it.remove();
            }
        }
    }

    /**
     * Finishes all live sessions, then wipes every collection, cooldowns included.
     */
    public static void shutdown(MinecraftServer server) {
        for (Session session : SESSIONS.values()) finish(server, session);
        SESSIONS.clear(); BUSY_TARGETS.clear(); POSSESSED_PLAYERS.clear(); COOLDOWNS.clear();
    }
}
