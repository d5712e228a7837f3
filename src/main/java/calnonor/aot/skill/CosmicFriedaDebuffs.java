/*
 * Tracks the Star Whisper debuffs that casters put on living targets on the server. Each
 * caster/target pair holds a Mark with absolute world-time expiries for slow, seal and mark. apply
 * records or renews a pair, consume spends its mark once, and tick, disconnect and shutdown prune
 * pairs. After each change, refresh folds the target's valid pairs into the latest expiries,
 * writes them into the target's CosmicFriedaDebuffState and adds or removes the speed modifier.
 * muted and speedFactor read these results; on the client, muted reads only the state stored on
 * the entity.
 */
package calnonor.aot.skill;

import daot.ShifterTitan;

import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1322;
import net.minecraft.class_1657;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5134;
import net.minecraft.server.MinecraftServer;

import calnonor.aot.OriginalTitanEntity;
import calnonor.aot.balance.CalnoNorPlayerTitanOwner;

public final class CosmicFriedaDebuffs {
    /**
     * A fixed id lets the modifier be found and removed whichever caster applied it, so a target
     * carries one slow modifier no matter how many casters slow it.
     */
    private static final class_2960 SLOW_ID = class_2960.method_60655("re-legal-aot", "astral_whisper_slow");

    /**
     * One shared modifier of -0.4 on the movement speed attribute, added at most once per target.
     */
    private static final class_1322 SLOW = new class_1322(SLOW_ID, -0.4,
            class_1322.class_1323.field_6331);

    // target uuid -> (caster uuid -> mark)
    private static final Map<UUID, Map<UUID, Mark>> TARGETS = new HashMap<>();

    /**
     * A per-thread set that compares entries by reference, not equals. It is discarded once empty,
     * so idle threads keep no entities.
     */
    private static final ThreadLocal<Set<class_1309>> DRIVING =
            ThreadLocal.withInitial(() -> Collections.newSetFromMap(new IdentityHashMap<>()));

    /**
     * Number of caster/target pairs across all of TARGETS, capped by CosmicFriedaSkills.MAX_MARKS
     * (512). Every removal path lowers it.
     */
    private static int records;

    private CosmicFriedaDebuffs() {
    }

    /**
     * Returns false only when the cap is reached and this caster has no pair with the target yet.
     * Re-marking an existing pair replaces its Mark with fresh expiries and resets consumed,
     * without raising the count. Example: at 512 pairs, caster A re-marking target B that A
     * already marked succeeds, but a new caster marking B is refused.
     */
    public static boolean apply(class_3222 player, OriginalTitanEntity body, int slot, class_1309 target) {
        var id = target.method_5667();
        var marks = TARGETS.get(id);
        // once the global cap is reached only existing caster/target pairs may be refreshed
        if (records >= CosmicFriedaSkills.MAX_MARKS
                && (marks == null || !marks.containsKey(player.method_5667()))) return false;
        if (marks == null) {
            marks = new HashMap<>();
            TARGETS.put(id, marks);
        }
        var previous = marks.put(player.method_5667(), new Mark(player, body, slot, target));
        // put returns the replaced Mark, so the counter grows only for a new pair.
        if (previous == null) records++;
        refresh(target, marks);
        return true;
    }

    /**
     * Adds the modifier only if it is absent, so repeated refreshes never stack it. Targets
     * without a movement speed attribute are skipped.
     */
    private static void attribute(class_1309 target, boolean slowed) {
        var attribute = target.method_5996(class_5134.field_23719);
        if (attribute == null) return;
        if (slowed) {
            if (!attribute.method_6196(SLOW_ID)) attribute.method_26835(SLOW);
        } else attribute.method_6200(SLOW_ID);
    }

    /**
     * Takes, for each debuff, the largest expiry among valid pairs that is still ahead of now, or
     * 0 if there is none. Example at now 1000: slows ending at 1050 and 1100 give 1100; at now
     * 1200 both have passed, slow becomes 0 and the modifier is removed. A consumed mark is
     * ignored, so a spent mark clears while seal and slow run on. A null or empty map resets
     * everything to 0.
     */
    private static void refresh(class_1309 target, Map<UUID, Mark> marks) {
        long seal = 0;
        long slow = 0;
        long mark = 0;
        long now = target.method_37908().method_8510();
        if (marks != null) for (var record : marks.values()) {
            if (!record.valid()) continue;
            if (record.seal > now) seal = Math.max(seal, record.seal);
            if (record.slow > now) slow = Math.max(slow, record.slow);
            if (!record.consumed && record.mark > now) mark = Math.max(mark, record.mark);
        }
        // Targets that don't implement CosmicFriedaDebuffState still get the speed modifier.
        if (target instanceof CosmicFriedaDebuffState debuff) debuff.calnonor$setAstral(seal, slow, mark);
        attribute(target, slow > now);
    }

    /**
     * True only while this caster's own pair is valid, unspent and before its mark expiry. Marks
     * from other casters on the same target don't count.
     */
    public static boolean marked(class_3222 player, class_1309 target) {
        var marks = TARGETS.get(target.method_5667());
        var record = marks == null ? null : marks.get(player.method_5667());
        return record != null && record.valid() && !record.consumed
                && record.world.method_8510() < record.mark;
    }

    public static boolean consume(class_3222 player, class_1309 target) {
        var marks = TARGETS.get(target.method_5667());
        var record = marks == null ? null : marks.get(player.method_5667());
        // Returns false without any change for a missing, expired, invalid or already spent mark,
        // so a mark is spent at most once.
        if (record == null || !marked(player, target)) return false;
        record.consumed = true;
        refresh(target, marks);
        return true;
    }

    public static boolean muted(class_1297 entity) {
        if (entity == null) return false;
        // a player riding a shifter titan is judged by the titan's seal
        if (entity instanceof class_1657 player && player.method_5854() instanceof ShifterTitan)
            entity = player.method_5854();
        if (!(entity instanceof class_1309 living)) return false;
        // The client has no TARGETS entries, so it compares the seal expiry stored on the entity
        // with the world time.
        if (living.method_37908().method_8608()) {
            return living instanceof CosmicFriedaDebuffState debuff
                    && debuff.calnonor$astralSeal() > living.method_37908().method_8510();
        }
        var marks = TARGETS.get(living.method_5667());
        if (marks == null) return false;
        // On the server the entity is sealed while any valid pair's seal expiry is still ahead of
        // its caster's world time.
        for (var record : marks.values()) if (record.valid() && record.world.method_8510() < record.seal) return true;
        return false;
    }

    /**
     * Returns SLOW_FACTOR (0.6) while the stored slow expiry is ahead of world time, and 1.0
     * otherwise. It works on either side.
     */
    public static float speedFactor(class_1309 entity) {
        return entity instanceof CosmicFriedaDebuffState debuff
                && debuff.calnonor$astralSlow() > entity.method_37908().method_8510()
                ? CosmicFriedaSkills.SLOW_FACTOR : 1.0F;
    }

    /**
     * Returns false if the entity is already in this thread's set. Callers pass the result to
     * endDriving, so a nested call does not remove the entry early.
     */
    public static boolean beginDriving(class_1309 living) {
        return DRIVING.get().add(living);
    }

    /**
     * Only the call that added the entity removes it.
     */
    public static void endDriving(class_1309 living, boolean started) {
        if (!started) return;
        var set = DRIVING.get();
        set.remove(living);
        if (set.isEmpty()) DRIVING.remove();
    }

    /**
     * Runs once per server tick. A pair is dropped when its caster belongs to another server or
     * its Mark is no longer alive. The target is read before pruning, so refresh can still reset
     * it when every pair is gone. Targets that survive with a running mark get the mark particles.
     */
    public static void tick(MinecraftServer server) {
        var iterator = TARGETS.values().iterator();
        while (iterator.hasNext()) {
            var marks = iterator.next();
            // Every stored inner map is non-empty, because apply fills it and emptied maps are
            // removed here and in disconnect.
            var target = marks.values().iterator().next().target;
            var records = marks.values().iterator();
            while (records.hasNext()) {
                var record = records.next();
                if (record.owner.method_5682() != server || !record.alive()) {
                    records.remove();
                    // The qualified name is needed because the local iterator named records
                    // shadows the static counter.
                    CosmicFriedaDebuffs.records--;
                }
            }
            refresh(target, marks);
            if (marks.isEmpty()) iterator.remove();
            else if (target instanceof CosmicFriedaDebuffState state && state.calnonor$astralMark() > target.method_37908().method_8510()
                    && target.method_37908() instanceof class_3218 world) CosmicFriedaEffects.mark(world, target);
        }
    }

    /**
     * If the leaving player is itself a target, all marks on it are cleared; otherwise only the
     * pairs it cast are removed. Each touched target is refreshed so its stored expiries and speed
     * modifier match what remains.
     */
    public static void disconnect(class_3222 player) {
        if (player == null) return;
        var iterator = TARGETS.entrySet().iterator();
        while (iterator.hasNext()) {
            var entry = iterator.next();
            var marks = entry.getValue();
            var target = marks.values().iterator().next().target;
            if (entry.getKey().equals(player.method_5667())) {
                records -= marks.size();
                marks.clear();
            } else if (marks.remove(player.method_5667()) != null) CosmicFriedaDebuffs.records--;
            refresh(target, marks);
            if (marks.isEmpty()) iterator.remove();
        }
    }

    /**
     * Refreshing with an empty map zeroes every target's stored expiries and strips the modifier
     * before the table is cleared. DRIVING.remove clears only the calling thread's set.
     */
    public static void shutdown() {
        for (var marks : TARGETS.values())
            refresh(marks.values().iterator().next().target, Map.of());
        TARGETS.clear();
        records = 0;
        DRIVING.remove();
    }

    /**
     * One caster's debuff on one target. Its expiries are absolute ticks on the caster's world
     * clock, taken at construction.
     */
    private static final class Mark {
        final class_3222 owner;
        final OriginalTitanEntity body;
        final class_3218 world;
        final class_1309 target;
        final int slot;
        final long slow;
        final long seal;
        final long mark;
        /**
         * Set once by consume. After that the mark stops counting while slow and seal continue.
         */
        boolean consumed;

        Mark(class_3222 owner, OriginalTitanEntity body, int slot, class_1309 target) {
            this.owner = owner;
            this.body = body;
            this.slot = slot;
            this.target = target;
            world = owner.method_51469();
            var now = world.method_8510();
            // Example at now 1000: slow ends at 1120 and mark at 1200; seal ends at 1080 for a
            // player or player-ridden target and at 1120 otherwise.
            slow = now + CosmicFriedaSkills.SLOW_TICKS;
            // players and player-ridden titans get the shorter seal
            seal = now + (target instanceof class_1657
                    || CalnoNorPlayerTitanOwner.rider(target) != null
                    ? CosmicFriedaSkills.PLAYER_SEAL
                    : CosmicFriedaSkills.NPC_SEAL);
            mark = now + CosmicFriedaSkills.MARK_TICKS;
        }

        /**
         * A pair stays in effect only while four checks pass: the caster's body passes structural,
         * the target is in the caster's world, the two are still enemies, and Star Whisper is
         * still equipped in the recorded slot.
         */
        boolean valid() {
            return CosmicFriedaAbilities.structural(owner, body)
                    && target.method_37908() == world
                    && CosmicFriedaCombat.enemy(owner, body, target)
                    && CosmicFriedaSkills.WHISPER.equals(CalnoNorTitanLoadout.getSlot(
                    owner, CosmicFriedaSkills.TITAN, slot));
        }

        /**
         * Alive means valid with at least one timer running. An unspent mark keeps the pair alive
         * up to 200 ticks, after slow and seal have ended.
         */
        boolean alive() {
            var now = world.method_8510();
            return valid() && (now < slow || now < seal
                    || (!consumed && now < mark));
        }
    }
}
