/*
 * Shows each player a boss bar for the shifter titan they are looking at, refreshed by tick on a
 * server level every few ticks. tick finds the nearest titan on the player's line of sight, drops
 * dragons with their own bar and player-controlled titans, then moves the player from the old
 * target's bar to the new one. Three static maps are shared by all calls: bars keyed by target
 * UUID, each player's current target, and the titan each player rides, so entering a titan clears
 * that player's bar. Bars left with no viewers are pruned at the end of each pass, and shutdown
 * empties all three maps.
 */
package calnonor.aot;

import daot.ArmoredTitanEntity;
import daot.AttackTitanEntity;
import daot.BeastTitanEntity;
import daot.CartShifterTitanEntity;
import daot.ColossalTitanEntity;
import daot.DannysAot;
import daot.FemaleTitanEntity;
import daot.ShifterTitan;
import daot.TestShifterTitanEntity;
import daot.WarhammerTitanEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_1259;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1646;
import net.minecraft.class_1657;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3213;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5250;

import calnonor.aot.dragon.RedDragonEntity;
import calnonor.aot.progression.CalnoNorProgressionCombat;
import calnonor.aot.variant.CalnoNorWarhammerVariantAccess;

public final class CalnoNorTargetBossBarManager {
    /**
     * Reach of the sight ray in blocks; its square is also the starting best distance in
     * findLookedAtTitan.
     */
    private static final double LOOK_RANGE = 128.0D;
    /**
     * Refresh period used while fewer than four players are in the level.
     */
    private static final int UPDATE_INTERVAL_TICKS = 4;
    /**
     * One bar per target entity, shared by every player looking at that entity.
     */
    private static final Map<UUID, class_3213> TARGET_BARS = new HashMap<>();
    /**
     * Player UUID to the target UUID whose bar that player currently sees; entries pointing at
     * pruned bars are dropped at the end of tick.
     */
    private static final Map<UUID, UUID> PLAYER_TARGETS = new HashMap<>();
    /**
     * Player UUID to the shifter titan they rode on the previous refresh, used to spot the moment
     * a player enters a titan.
     */
    private static final Map<UUID, UUID> PLAYER_OWN_TITANS = new HashMap<>();

    private CalnoNorTargetBossBarManager() {
    }

    /**
     * Forgets all bars and mappings without detaching viewers from the bars first.
     */
    public static void shutdown() {
        TARGET_BARS.clear();
        PLAYER_TARGETS.clear();
        PLAYER_OWN_TITANS.clear();
    }

    public static void tick(class_3218 level) {
        // Busier worlds refresh the bars less often
        int tickInterval = level.method_18456().size() >= 4 ? 8 : UPDATE_INTERVAL_TICKS;
        // floorMod keeps the test valid for negative time values; with five players the interval
        // is 8, so only times 0, 8, 16 and so on go on.
        if (Math.floorMod(level.method_8510(), tickInterval) != 0) return;

        // With the game rule off, every player in this level is detached from their bar, and the
        // method returns before the pruning below.
        if (!level.method_8450().method_8355(DannysAot.RULE_SHIFT_BOSS_BARS)) {
            for (class_3222 player : level.method_18456()) {
                clearPlayer(player);
            }
            return;
        }

        for (class_3222 player : level.method_18456()) {
            // The ridden entity counts as the player's own titan only when it is a living entity
            // that is also a shifter titan.
            UUID ownTitanId = player.method_5854() instanceof class_1309 own && own instanceof ShifterTitan
                    ? own.method_5667()
                    : null;
            UUID previousOwnTitanId = PLAYER_OWN_TITANS.get(player.method_5667());
            // True only on the refresh where the ridden titan changes to a different one,
            // including a change from riding nothing.
            boolean justEnteredTitan = ownTitanId != null && !Objects.equals(ownTitanId, previousOwnTitanId);
            if (ownTitanId == null) PLAYER_OWN_TITANS.remove(player.method_5667());
            else PLAYER_OWN_TITANS.put(player.method_5667(), ownTitanId);
            // On entering a titan the old bar is removed and no target is searched until the next
            // refresh.
            if (justEnteredTitan) {
                clearPlayer(player);
                continue;
            }
            class_1309 target = findLookedAtTitan(level, player);
            target = withoutDuplicateDragonBar(target);
            // Titans reported as player-controlled are left to the separate player-titan bar.
            if (target != null && CalnoNorPlayerTitanBossBar.isPlayerControlled(target)) target = null;
            UUID nextId = target == null ? null : target.method_5667();
            UUID previousId = PLAYER_TARGETS.get(player.method_5667());
            // Switching to another target, or to none, detaches the player from the previous bar;
            // the bar itself stays until pruning.
            if (previousId != null && !previousId.equals(nextId)) {
                class_3213 old = TARGET_BARS.get(previousId);
                if (old != null) old.method_14089(player);
                PLAYER_TARGETS.remove(player.method_5667());
            }
            // A dead or removed target gets no bar, so the player is left on no bar at all.
            if (target != null && target.method_5805() && !target.method_31481()) {
                class_1309 targetTitan = target;
                // The first viewer creates the bar; later refreshes and other viewers reuse it.
                class_3213 bar = TARGET_BARS.computeIfAbsent(targetTitan.method_5667(), ignored ->
                        new class_3213(bossBarName(level, targetTitan), class_1259.class_1260.field_5782, class_1259.class_1261.field_5795));
                // The title is rebuilt on every refresh so owner or variant changes show up.
                bar.method_5413(bossBarName(level, targetTitan));
                float max = targetTitan.method_6063();
                // Progress is health over max health clamped to 0..1, so 150 of 200 gives 0.75; a
                // max of 0 or less gives 0 instead of dividing.
                bar.method_5408(max <= 0.0F ? 0.0F : Math.max(0.0F, Math.min(1.0F, targetTitan.method_6032() / max)));
                bar.method_14088(player);
                PLAYER_TARGETS.put(player.method_5667(), targetTitan.method_5667());
            }
        }

        // Players removed from their world (disconnected or replaced) are detached from every bar.
        for (class_3213 bar : TARGET_BARS.values()) {
            // The viewer collection is copied first so removing viewers does not change it
            // mid-loop.
            for (class_3222 viewer : List.copyOf(bar.method_14092())) {
                if (viewer.method_31481()) bar.method_14089(viewer);
            }
        }
        // Bars nobody sees are discarded, then players mapped to a discarded bar are dropped so
        // the two maps stay consistent.
        TARGET_BARS.entrySet().removeIf(entry -> entry.getValue().method_14092().isEmpty());
        PLAYER_TARGETS.values().removeIf(id -> !TARGET_BARS.containsKey(id));
    }

    /**
     * Removes the player's mapping and detaches them from that bar; a player with no mapping is
     * left untouched.
     */
    private static void clearPlayer(class_3222 player) {
        UUID previousId = PLAYER_TARGETS.remove(player.method_5667());
        if (previousId == null) return;
        class_3213 old = TARGET_BARS.get(previousId);
        if (old != null) old.method_14089(player);
    }

    // Nearest shifter titan whose slightly enlarged hitbox is hit by the player's line of sight
    private static class_1309 findLookedAtTitan(class_3218 level, class_3222 player) {
        class_243 start = player.method_33571();
        class_243 direction = player.method_5828(1.0F);
        class_243 end = start.method_1019(direction.method_1021(LOOK_RANGE));
        // The player's box is stretched along the full 128-block look vector and grown by 8 on
        // every side, so candidates near the ray are gathered before the exact ray test.
        class_238 search = player.method_5829()
                .method_18804(direction.method_1021(LOOK_RANGE))
                .method_1014(8.0D);
        class_1309 best = null;
        // A hit must be strictly closer than the range's square to become the best.
        double bestDistanceSq = LOOK_RANGE * LOOK_RANGE;
        class_1297 ownVehicle = player.method_5854();
        for (class_1309 candidate : level.method_8390(class_1309.class, search,
                entity -> entity instanceof ShifterTitan && entity != ownVehicle && entity.method_5805() && !entity.method_31481())) {
            // Each candidate box is grown by 1.5 blocks; the clip gives the first point where the
            // eye-to-end segment enters it, or empty on a miss.
            Optional<class_243> hit = candidate.method_5829().method_1014(1.5D).method_992(start, end);
            if (hit.isEmpty()) continue;
            // Squared distances are compared, so hits at 20 and 40 blocks keep the 20-block titan.
            double distanceSq = start.method_1025(hit.get());
            if (distanceSq < bestDistanceSq) {
                bestDistanceSq = distanceSq;
                best = candidate;
            }
        }
        return best;
    }

    /**
     * The title is the type name, then an optional " - " suffix, then the recommended-level text.
     */
    private static class_2561 bossBarName(class_3218 level, class_1309 titan) {
        class_5250 result = class_2561.method_43473().method_10852(typeName(titan));
        UUID shifter = getShifterUuid(titan);
        // Two tagged variants get a fixed suffix instead of the owner, checked before any owner
        // lookup.
        if (titan instanceof WarhammerTitanEntity && titan.method_5752().contains("calnonor_warhammer_metal_salsicha_titan")) {
            result.method_27693(" - Salsicha Braun");
        } else if (titan instanceof WarTridentTitanEntity
                && titan.method_5752().contains("calnonor_war_trident_john_titan")) {
            result.method_27693(" - Tomas Vell");
        } else if (shifter != null) {
            class_1297 owner = level.method_14190(shifter);
            if (owner instanceof class_1657 player) {
                result.method_27693(" - ").method_10852(player.method_5477());
            } else if (owner instanceof class_1646 villager) {
                class_2561 name = villager.method_16914() ? villager.method_5797()
                        : class_2561.method_43471("entity.minecraft.villager");
                result.method_27693(" - ").method_10852(name);
            }
        }
        result.method_10852(class_2561.method_43469("bossbar.calnonor.recommended",
                CalnoNorProgressionCombat.recommendedLevel(titan)));
        return result;
    }

    /**
     * The first matching check wins, so the order decides the name of an entity that matches
     * several types.
     */
    private static class_2561 typeName(class_1309 titan) {
        if (titan instanceof OriginalTitanEntity) return class_2561.method_43470("Titan Original");
        if (titan instanceof VulcanTitanEntity) return class_2561.method_43470("Vulcan Titan");
        if (titan instanceof FourArmsTitanEntity) return class_2561.method_43471("titan.calnonor.four_arms");
        if (titan instanceof OsseousTitanEntity) return class_2561.method_43471("titan.calnonor.osseous");
        if (titan instanceof CalnoNorFoundingTitanEntity) return class_2561.method_43470("Founding Titan");
        if (titan instanceof PlatinumArmoredTitanEntity) return class_2561.method_43470("Platinum Armored");
        if (titan instanceof CartShifterTitanEntity) return class_2561.method_43470("Cart Titan");
        if (titan instanceof TestShifterTitanEntity) return class_2561.method_43470("Jaw Titan");
        if (titan instanceof FemaleTitanEntity) return class_2561.method_43470("Female Titan");
        if (titan instanceof WarTridentTitanEntity) return class_2561.method_43471("entity.re-legal-aot.war_trident");
        // Warhammer variant 2 gets a translated metal name; any other variant gets the plain name.
        if (titan instanceof WarhammerTitanEntity warhammer) return warhammer instanceof CalnoNorWarhammerVariantAccess access
                && access.calnonor$getWarhammerVariant() == 2
                ? class_2561.method_43471("titan.calnonor.warhammer_metal")
                : class_2561.method_43470("Warhammer Titan");
        if (titan instanceof BeastTitanEntity) return class_2561.method_43470("Beast Titan");
        if (titan instanceof ColossalTitanEntity) return class_2561.method_43470("Colossal Titan");
        if (titan instanceof ArmoredTitanEntity) return class_2561.method_43470("Armored Titan");
        if (titan instanceof AttackTitanEntity) return class_2561.method_43470("Attack Titan");
        return class_2561.method_43470("Titan");
    }

    /**
     * Only these eight types yield a shifter UUID; the rest return null, so bossBarName adds no
     * owner suffix for them.
     */
    private static UUID getShifterUuid(class_1309 titan) {
        if (titan instanceof ArmoredTitanEntity armored) return armored.getShifterUUID();
        if (titan instanceof CartShifterTitanEntity cart) return cart.getShifterUUID();
        if (titan instanceof TestShifterTitanEntity jaw) return jaw.getShifterUUID();
        if (titan instanceof FemaleTitanEntity female) return female.getShifterUUID();
        if (titan instanceof WarhammerTitanEntity warhammer) return warhammer.getShifterUUID();
        if (titan instanceof BeastTitanEntity beast) return beast.getShifterUUID();
        if (titan instanceof ColossalTitanEntity colossal) return colossal.getShifterUUID();
        if (titan instanceof AttackTitanEntity attack) return attack.getShifterUUID();
        return null;
    }

    // A dragon that already shows its own boss bar gets no second one
    private static class_1309 withoutDuplicateDragonBar(class_1309 entity) {
        if (entity instanceof RedDragonEntity dragon && dragon.nativeBossBar() != null) return null;
        return entity;
    }
}
