/*
 * Tracks how many titans each player has defeated while transformed into each shifter titan, keeps
 * those counts as tags on the player, and turns them into skill unlocks, upgrade points and
 * progress messages. Kills arrive through three entry points: recordPureDeath for a pure titan's
 * death, notePureTitanDamage paired with tickPending for pure titans whose death event gives no
 * usable source, and recordShifterDefeat for shifter titans. All three resolve the responsible
 * player and titan key through resolveTransformedOwner and then funnel into creditOnce. Three
 * static maps hold short-lived cooldown and pending state keyed on server or world ticks, and
 * shutdown empties them.
 */
package calnonor.aot.progression;

import daot.ArmoredTitanEntity;
import daot.AttackTitanEntity;
import daot.BeastTitanEntity;
import daot.CartShifterTitanEntity;
import daot.ColossalTitanEntity;
import daot.FemaleTitanEntity;
import daot.ShifterTitan;
import daot.TestShifterTitanEntity;
import daot.WarhammerTitanEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import calnonor.aot.FourArmsTitanEntity;
import calnonor.aot.OriginalTitanEntity;
import calnonor.aot.OsseousTitanEntity;
import calnonor.aot.PlatinumArmoredTitanEntity;
import calnonor.aot.CalnoNorFoundingTitanEntity;
import calnonor.aot.CalnoNorTitanMenuServer;
import calnonor.aot.VulcanTitanEntity;
import calnonor.aot.WarTridentTitanEntity;
import calnonor.aot.balance.CalnoNorTitanBalance;
import calnonor.aot.cosmic.CosmicCartCatalog;
import calnonor.aot.cosmic.CosmicProgress;
import calnonor.aot.skill.FourArmsSkills;
import calnonor.aot.skill.CalnoNorBeastPowerAccess;
import calnonor.aot.skill.CalnoNorSkillCatalog;
import calnonor.aot.skill.CalnoNorSkillUnlocks;
import calnonor.aot.variant.CartSkinCatalog;
import calnonor.aot.variant.CalnoNorHeroCatalog;
import calnonor.aot.variant.CalnoNorHeroProgress;
import calnonor.aot.variant.CalnoNorWarhammerVariantAccess;

/**
 * Repeatable titan mastery progression, stored as kill-count tags on the player.
 */
public final class CalnoNorTitanProgression {
    /**
     * Mutable on purpose: the static block replaces it with an extended list. Every read, write
     * and credit path rejects keys missing from it, and serialize emits entries in this order.
     */
    public static List<String> SUPPORTED_TITANS = List.of(
            "armored", "cart", "colossal", "female", "female_armored", "female_platinum",
            "jaw", "beast", "attack", "four_arms", "osseous", "warhammer", "warhammer_metal",
            "founding", "platinum_armored", "vulcan", "original", "war_trident",
            "cosmic_jaw", "cosmic_colossal", "cosmic_armored", "cosmic_attack",
            "cosmic_female", "cosmic_beast", "cosmic_warhammer", "cosmic_freida",
            "cosmic_founding", "beast_colossal", "star_sapphire", "atrocitus", "batman",
            "sinestro", "spider_man", "kilowog", "superman", "larfleeze"
    );

    /**
     * Each kill count is one player tag of the form prefix + titan key + ":" + count, for example
     * "calnonor_titan_mastery_kills:jaw:12".
     */
    private static final String KILLS_PREFIX = "calnonor_titan_mastery_kills:";
    /**
     * Indexed by a skill's position in CalnoNorSkillCatalog.skillsFor. For example, the third
     * listed skill (index 2) needs 15 kills, and any skill past index 13 is clamped to the last
     * entry, 130.
     */
    private static final int[] SKILL_KILL_REQUIREMENTS = { 0, 5, 15, 30, 40, 50, 60, 70, 80, 90, 100, 110, 120, 130 };
    /**
     * Measured in world ticks since the latest recorded hit. A pending pure kill older than 160
     * ticks is dropped without credit.
     */
    private static final long PURE_PENDING_TTL = 160L;
    /**
     * Measured in server ticks. Once a defeated titan's UUID is credited, repeat credits for it
     * within 400 ticks are ignored, so the pending path and the direct death path cannot both
     * count one kill.
     */
    private static final long CREDIT_TTL = 400L;
    /**
     * 20 * 60 * 5 = 6000 server ticks, during which a given killer can earn only one shifter
     * credit against the same victim player.
     */
    private static final long PVP_REPEAT_CREDIT_TTL = 20L * 60L * 5L;
    /**
     * Keyed by the damaged titan's UUID. Each new hit replaces the entry, so hitTick and the
     * recorded owner always reflect the most recent hit.
     */
    private static final Map<UUID, PendingPureKill> PENDING_PURE = new HashMap<>();
    private static final Map<UUID, Long> CREDITED_UNTIL = new HashMap<>();
    /**
     * Keyed by the ordered (killer, victim) pair, so A defeating B and B defeating A have separate
     * cooldowns.
     */
    private static final Map<PlayerMatchup, Long> PVP_CREDITED_UNTIL = new HashMap<>();

    private CalnoNorTitanProgression() {
    }

    static {
        // The field initializer runs before this block because it appears earlier in the class, so
        // these appends extend the base list before any method can read it.
        SUPPORTED_TITANS = CosmicCartCatalog.append(SUPPORTED_TITANS, "cosmic_cart");
        SUPPORTED_TITANS = CartSkinCatalog.append(SUPPORTED_TITANS);
    }

    /**
     * Only the in-memory maps are cleared. Kill counts live in player tags and survive.
     */
    public static void shutdown() {
        PENDING_PURE.clear();
        CREDITED_UNTIL.clear();
        PVP_CREDITED_UNTIL.clear();
    }

    /**
     * Trims and lowercases, then folds three aliases onto their mastery key. For example, "
     * Attack_Grisha " becomes "attack". Null yields "", which no supported list contains.
     */
    public static String normalize(String titan) {
        if (titan == null) {
            return "";
        }
        String normalized = titan.trim().toLowerCase(Locale.ROOT);
        if ("attack_grisha".equals(normalized)) {
            return "attack";
        }
        if ("warhammer_spear".equals(normalized)) {
            return "warhammer";
        }
        if ("infernal".equals(normalized)) {
            return "war_trident";
        }
        return normalized;
    }

    /**
     * Alternate body ids collapse onto the key returned by CalnoNorHeroCatalog.base, so every skin
     * of one titan shares a single mastery count.
     */
    public static String masteryKey(String titan) {
        String normalized = normalize(titan);
        return CalnoNorHeroCatalog.SKIN_IDS.contains(normalized) ? CalnoNorHeroCatalog.base(normalized) : normalized;
    }

    /**
     * "beast_colossal" is tested before the base lookup so it keeps its own level of 7. Any key
     * not listed falls through to level 1.
     */
    public static int requiredLevel(String titan) {
        if ("beast_colossal".equals(normalize(titan))) return 7;
        return switch (normalize(CalnoNorHeroCatalog.base(titan))) {
            case "jaw" -> 3;
            case "female" -> 5;
            case "female_armored" -> 8;
            case "female_platinum" -> 12;
            case "beast" -> 7;
            case "armored" -> 8;
            case "cart" -> 12;
            case "attack" -> 10;
            case "warhammer", "warhammer_metal", "four_arms", "four_arms_ben10", "war_trident" -> 12;
            case "osseous" -> 20;
            case "colossal" -> 15;
            case "platinum_armored" -> 18;
            case "founding", "vulcan", "original" -> 20;
            default -> 1;
        };
    }

    /**
     * A null player never meets the level.
     */
    public static boolean meetsLevel(class_1657 player, String titan) {
        return player != null && CalnoNorPlayerProgression.getLevel(player) >= requiredLevel(titan);
    }

    /**
     * Unsupported keys report 0. Otherwise the result is the highest value among the shared tag
     * and every skin-specific tag that maps to the same key.
     */
    public static int kills(class_1657 player, String titan) {
        if (player == null) return 0;
        String normalized = masteryKey(titan);
        if (!SUPPORTED_TITANS.contains(normalized)) return 0;
        int value = savedKills(player, normalized);
        // Kills made with any alternate body belong to the shared titan mastery.
        for (String skin : CalnoNorHeroCatalog.SKIN_IDS) {
            if (masteryKey(skin).equals(normalized)) {
                value = Math.max(value, savedKills(player, skin));
            }
        }
        return value;
    }

    /**
     * The prefix ends in ":", so "female" does not match "female_armored" tags. Suffixes that are
     * not integers are skipped, and when several valid tags exist the largest wins.
     */
    private static int savedKills(class_1657 player, String normalized) {
        String prefix = killTagPrefix(normalized);
        int value = 0;
        for (String tag : player.method_5752()) {
            if (!tag.startsWith(prefix)) {
                continue;
            }
            try {
                value = Math.max(value, Integer.parseInt(tag.substring(prefix.length())));
            } catch (NumberFormatException ignored) {
            }
        }
        return value;
    }

    /**
     * Removes every tag for the shared key and its skins, then writes one shared tag. Negative
     * values are clamped to 0. The matches are collected with toList before removal so the tag set
     * is not modified while it is being streamed.
     */
    public static void setKills(class_3222 player, String titan, int value) {
        if (player == null) return;
        String normalized = masteryKey(titan);
        if (!SUPPORTED_TITANS.contains(normalized)) return;
        String prefix = killTagPrefix(normalized);
        List<String> prefixes = new ArrayList<>();
        prefixes.add(prefix);
        for (String skin : CalnoNorHeroCatalog.SKIN_IDS) {
            if (masteryKey(skin).equals(normalized)) prefixes.add(killTagPrefix(skin));
        }
        player.method_5752().stream().filter(tag -> prefixes.stream().anyMatch(tag::startsWith)).toList()
                .forEach(player::method_5738);
        player.method_5780(prefix + Math.max(0, value));
    }

    /**
     * Migrates skin-specific kill tags into the shared key for each base that has skins. A base is
     * rewritten only when at least one skin-specific tag is present, so a call with nothing to
     * migrate leaves the tags untouched.
     */
    public static void reconcileSharedMastery(class_3222 player) {
        if (player == null) return;
        for (String base : CalnoNorHeroCatalog.SKIN_IDS.stream()
                .map(CalnoNorTitanProgression::masteryKey).distinct().toList()) {
            boolean legacy = CalnoNorHeroCatalog.SKIN_IDS.stream()
                    .filter(skin -> masteryKey(skin).equals(base))
                    .anyMatch(skin -> player.method_5752().stream()
                            .anyMatch(tag -> tag.startsWith(killTagPrefix(skin))));
            // Promote the highest existing value into the shared key.
            if (legacy) setKills(player, base, kills(player, base));
        }
    }

    /**
     * Returns -1 when mastery can never unlock the skill, 0 when it is free, and otherwise the
     * tiered requirement for the skill's catalog position. The special cases are checked before
     * the catalog lookup and take priority over it.
     */
    public static int skillKillRequirement(String targetTitan, String skillId) {
        if (FourArmsSkills.skill(skillId)) {
            // Four Arms skills are free only for the four_arms mastery and unavailable under every
            // other titan.
            return "four_arms".equals(masteryKey(targetTitan)) ? 0 : -1;
        }
        String titan = normalize(targetTitan);
        if ("kilowog".equals(titan) && "kilowog.energy_fist".equals(skillId)) return 0;
        if ("warhammer_metal".equals(titan) && "warhammer_metal.shield".equals(skillId)) return 0;
        // A cosmic key unlocks its own prefixed skills at once. For example, "cosmic_jaw" with
        // "cosmic_jaw.x" returns 0.
        if (titan.startsWith("cosmic_") && skillId.startsWith(titan + ".")) return 0;
        // Borrowed attack/warhammer skills are excluded from mastery unlocking.
        if (CalnoNorSkillCatalog.isAttackWarhammerBorrowed(titan, skillId)) return -1;
        if (("original".equals(titan) || "cosmic_freida".equals(titan)) && "original.mind_control".equals(skillId)) {
            return 0;
        }
        if ("war_trident".equals(titan) && ("war_trident.fire_curtain".equals(skillId) || "war_trident.lava_sea".equals(skillId))) {
            return 0;
        }
        if ("vulcan".equals(titan) && ("vulcan.magma_fissure".equals(skillId) || "vulcan.fire_rain".equals(skillId))) {
            return 0;
        }
        // The requirement depends only on list position, so reordering the catalog changes every
        // later skill's threshold.
        List<CalnoNorSkillCatalog.Skill> skills = CalnoNorSkillCatalog.skillsFor(titan);
        for (int i = 0; i < skills.size(); i++) {
            if (skills.get(i).id().equals(skillId)) {
                return SKILL_KILL_REQUIREMENTS[Math.min(i, SKILL_KILL_REQUIREMENTS.length - 1)];
            }
        }
        return -1;
    }

    /**
     * Requires a non-negative requirement, so a -1 skill stays locked whatever the count.
     */
    public static boolean masteryUnlocksSkill(class_1657 player, String targetTitan, String skillId) {
        int requirement = skillKillRequirement(targetTitan, skillId);
        return requirement >= 0 && kills(player, targetTitan) >= requirement;
    }

    /**
     * Finds the smallest requirement above the current count. With 17 kills and requirements 0, 5,
     * 15, 30, 40 it returns 30. When nothing is left above the count it returns the count itself.
     */
    public static int nextMilestone(class_1657 player, String titan) {
        int current = kills(player, titan);
        int next = Integer.MAX_VALUE;
        for (CalnoNorSkillCatalog.Skill skill : CalnoNorSkillCatalog.skillsFor(normalize(titan))) {
            int requirement = skillKillRequirement(titan, skill.id());
            if (requirement > current) next = Math.min(next, requirement);
        }
        return next == Integer.MAX_VALUE ? current : next;
    }

    /**
     * Reconciles first so migrated skin tags are counted. The output looks like
     * "armored=0;cart=3;..." with one entry per supported key.
     */
    public static String serialize(class_3222 player) {
        reconcileSharedMastery(player);
        StringBuilder out = new StringBuilder();
        for (String titan : SUPPORTED_TITANS) {
            if (!out.isEmpty()) out.append(';');
            out.append(titan).append('=').append(kills(player, titan));
        }
        return out.toString();
    }

    /**
     * Clears the new player's kill tags before copying, so the old player's counts replace them
     * rather than merge. Skin-specific tags are copied as they are.
     */
    public static void copyTags(class_3222 oldPlayer, class_3222 newPlayer) {
        if (oldPlayer == null || newPlayer == null) return;
        newPlayer.method_5752().stream().filter(t -> t.startsWith(KILLS_PREFIX)).toList().forEach(newPlayer::method_5738);
        for (String tag : oldPlayer.method_5752()) {
            if (tag.startsWith(KILLS_PREFIX)) newPlayer.method_5780(tag);
        }
    }

    /**
     * Stores the reward at hit time, so the value decided by isAbnormal on the hit is what
     * tickPending later grants.
     */
    public static void notePureTitanDamage(class_1309 titan, class_1282 source) {
        if (titan == null || source == null || titan.method_37908().field_9236 || !CalnoNorProgressionCombat.isPureTitan(titan)) return;
        if (!(titan.method_37908() instanceof class_3218 level)) return;
        KillOwner owner = resolveTransformedOwner(titan, source);
        if (owner == null) return;
        PENDING_PURE.put(titan.method_5667(), new PendingPureKill(titan.method_5667(), owner.player().method_5667(), owner.titan(),
                titan, level, level.method_8510(), masteryReward(titan)));
    }

    /**
     * Credits immediately. A pending entry for the same titan that resolves later is blocked by
     * CREDITED_UNTIL.
     */
    public static void recordPureDeath(class_1309 defeated, class_1282 source) {
        if (defeated == null || source == null || defeated.method_37908().field_9236) return;
        if (!CalnoNorProgressionCombat.isPureTitan(defeated)) return;
        if (!(defeated.method_37908() instanceof class_3218 level)) return;
        KillOwner owner = resolveTransformedOwner(defeated, source);
        if (owner == null) return;
        creditOnce(owner.player(), owner.titan(), defeated.method_5667(), level.method_8503().method_3780(),
                masteryReward(defeated));
    }

    /**
     * Runs on every fifth server tick. Both cooldown maps are pruned before pending kills are
     * resolved.
     */
    public static void tickPending(MinecraftServer server) {
        if (server == null || server.method_3780() % 5 != 0) return;
        long serverNow = server.method_3780();
        CREDITED_UNTIL.entrySet().removeIf(e -> e.getValue() < serverNow);
        PVP_CREDITED_UNTIL.entrySet().removeIf(e -> e.getValue() < serverNow);
        PENDING_PURE.entrySet().removeIf(entry -> {
            PendingPureKill pending = entry.getValue();
            class_1309 titan = pending.titanEntity();
            // Pending entries compare against their own world's time, while the cooldown maps use
            // server ticks.
            long worldNow = pending.level().method_8510();
            // Expired entries are removed with no credit, even if the titan has died.
            if (worldNow - pending.hitTick() > PURE_PENDING_TTL) return true;
            // A null entity or one with zero health counts as dead; a living titan that was only
            // removed (unloaded, discarded, moved to another dimension) does not.
            boolean deadOrGone = titan == null || titan.method_6032() <= 0.0F;
            // A titan that is still alive stays pending until it dies or the entry expires.
            if (!deadOrGone) return false;
            // If the recorded player is offline, the entry is dropped without credit.
            class_3222 killer = server.method_3760().method_14602(pending.playerId());
            if (killer != null) creditOnce(killer, pending.titanKey(), pending.titanId(), serverNow, pending.masteryReward());
            return true;
        });
    }

    /**
     * Shifter defeats grant a flat 5. A player defeating their own shifter earns nothing, and a
     * defeat of another player's shifter counts once per matchup cooldown. A shifter with no
     * online owner skips the matchup check and is credited normally.
     */
    public static void recordShifterDefeat(class_1309 defeated, class_1282 source) {
        if (defeated == null || source == null || defeated.method_37908().field_9236) return;
        if (!(defeated instanceof ShifterTitan)) return;
        if (!(defeated.method_37908() instanceof class_3218 level)) return;
        KillOwner owner = resolveTransformedOwner(defeated, source);
        if (owner == null) return;
        long now = level.method_8503().method_3780();
        UUID victimOwnerId = shifterOwner(defeated);
        class_3222 victimPlayer = victimOwnerId == null ? null : level.method_8503().method_3760().method_14602(victimOwnerId);
        if (victimPlayer != null) {
            if (victimPlayer.method_5667().equals(owner.player().method_5667())) return;
            PlayerMatchup matchup = new PlayerMatchup(owner.player().method_5667(), victimPlayer.method_5667());
            Long until = PVP_CREDITED_UNTIL.get(matchup);
            if (until != null && until >= now) return;
            PVP_CREDITED_UNTIL.put(matchup, now + PVP_REPEAT_CREDIT_TTL);
        }
        creditOnce(owner.player(), owner.titan(), defeated.method_5667(), now, 5);
    }

    /**
     * Abnormal titans are worth 2 and all other titans 1.
     */
    private static int masteryReward(class_1309 defeated) {
        return CalnoNorProgressionCombat.isAbnormal(defeated) ? 2 : 1;
    }

    /**
     * Adds amount to the titan's count at most once per defeated UUID per cooldown, announces
     * newly reached tiers and upgrade points, resyncs the menu, and then shows progress. The sum
     * is computed in long and clamped to Integer.MAX_VALUE so it cannot wrap.
     */
    private static void creditOnce(class_3222 player, String titan, UUID defeatedTitanId, long now, int amount) {
        String normalized = normalize(titan);
        if (player == null || !SUPPORTED_TITANS.contains(normalized) || amount <= 0) return;
        Long until = CREDITED_UNTIL.get(defeatedTitanId);
        if (until != null && until >= now) return;
        CREDITED_UNTIL.put(defeatedTitanId, now + CREDIT_TTL);
        int before = kills(player, normalized);
        int updated = (int) Math.min((long) Integer.MAX_VALUE, (long) before + (long) amount);
        setKills(player, normalized, updated);
        // Announce every skill tier reached by this credit.
        boolean meaningfulUnlock = false;
        for (CalnoNorSkillCatalog.Skill skill : CalnoNorSkillCatalog.skillsFor(normalized)) {
            int requirement = skillKillRequirement(normalized, skill.id());
            // A tier counts as newly reached when its requirement lies in (before, updated]. For
            // example, going from 28 to 30 announces the 30 tier. Tiers needing 0 are never
            // announced here.
            if (requirement > before && requirement <= updated) {
                meaningfulUnlock = true;
                if (CalnoNorSkillUnlocks.isUnlocked(player, normalized, skill.id())) {
                    player.method_7353(class_2561.method_43469(
                            "message.calnonor.titan_mastery.skill_unlocked", skillComponent(skill.id()))
                            .method_27695(class_124.field_1075, class_124.field_1067), false);
                } else {
                    player.method_7353(class_2561.method_43469(
                            "message.calnonor.titan_mastery.skill_mastery_ready", skillComponent(skill.id()))
                            .method_27692(class_124.field_1054), false);
                }
            }
        }
        // One upgrade point per five kills, capped at 80.
        int beforeUpgradePoints = Math.min(80, before / 5);
        // With before=28 and updated=30, the points go from 5 to 6, so one point is announced.
        // From 400 kills upward the cap of 80 stops further messages.
        int afterUpgradePoints = Math.min(80, updated / 5);
        if (afterUpgradePoints > beforeUpgradePoints) {
            player.method_7353(class_2561.method_43469(
                    "message.calnonor.titan_upgrade.point_earned",
                    afterUpgradePoints - beforeUpgradePoints,
                    titanDisplayName(normalized))
                    .method_27695(class_124.field_1065, class_124.field_1067), false);
        }
        // These syncs run on every accepted credit, even when no tier or point changed.
        CalnoNorTitanMenuServer.syncUnlocks(player);
        CalnoNorTitanMenuServer.syncMastery(player);
        CalnoNorTitanMenuServer.syncUpgrades(player);
        // Refresh the loadout once a new skill tier has been reached.
        if (meaningfulUnlock) CalnoNorTitanMenuServer.syncLoadout(player, normalized);
        // The second argument is max(updated, next), so once no milestone remains it equals the
        // current count instead of falling below it.
        int next = nextMilestone(player, normalized);
        player.method_7353(class_2561.method_43469("message.calnonor.titan_mastery.progress",
                titanDisplayName(normalized), updated, Math.max(updated, next)), true);
    }

    /**
     * Resolves who gets credit in a fixed order: the entity from method_5529, or method_5526 if
     * that is null, treated as a shifter titan; then that entity as a transformed player; then the
     * defeated entity's method_6124 entity, tried the same two ways. Returns null when none
     * qualifies.
     */
    private static KillOwner resolveTransformedOwner(class_1309 defeated, class_1282 source) {
        class_1297 attacker = source.method_5529();
        if (attacker == null) attacker = source.method_5526();
        KillOwner direct = ownerFromEntity(attacker, defeated.method_37908());
        if (direct != null) return direct;

        // Fall back to the attacking player's currently transformed titan.
        if (attacker instanceof class_3222 player) {
            String titan = transformedTitanForPlayer(player);
            if (!titan.isBlank()) return new KillOwner(player, titan);
        }

        // Otherwise use the kill credit, as long as that player is still
        // transformed into a supported titan.
        class_1297 credit = defeated.method_6124();
        KillOwner creditedOwner = ownerFromEntity(credit, defeated.method_37908());
        if (creditedOwner != null) return creditedOwner;
        if (credit instanceof class_3222 creditedPlayer) {
            String titan = transformedTitanForPlayer(creditedPlayer);
            if (!titan.isBlank()) return new KillOwner(creditedPlayer, titan);
        }
        return null;
    }

    /**
     * Yields an owner only when the entity maps to a titan key, has a shifter UUID, and that UUID
     * belongs to an online player.
     */
    private static KillOwner ownerFromEntity(class_1297 entity, class_1937 level) {
        if (entity == null || !(level instanceof class_3218 serverLevel)) return null;
        String titan = titanKeyFromEntity(entity);
        UUID owner = shifterOwner(entity);
        if (titan.isBlank() || owner == null) return null;
        class_3222 player = serverLevel.method_8503().method_3760().method_14602(owner);
        // "original" becomes "cosmic_freida" and every other key becomes "cosmic_" plus the key.
        // The result is not checked against SUPPORTED_TITANS here, and creditOnce later rejects
        // unknown keys.
        if (player != null && CosmicProgress.isSelected(player, titan)) {
            // A selected cosmic skin credits its own cosmic mastery key.
            titan = "cosmic_" + ("original".equals(titan) ? "freida" : titan);
        }
        return player == null ? null : new KillOwner(player, titan);
    }

    /**
     * Returns "" unless method_5854 gives a ShifterTitan and the resulting key, after the cosmic
     * rename, is supported.
     */
    private static String transformedTitanForPlayer(class_3222 player) {
        if (player == null || !(player.method_5854() instanceof ShifterTitan)) return "";
        String titan = normalize(CalnoNorTitanBalance.titanKeyForPlayer(player));
        if (CosmicProgress.isSelected(player, titan)) {
            titan = "cosmic_" + ("original".equals(titan) ? "freida" : titan);
        }
        return SUPPORTED_TITANS.contains(titan) ? titan : "";
    }

    /**
     * The checks run in this order and the first match wins. A beast-power body is resolved
     * recursively through the entity it exposes, and a hero id takes priority over every titan
     * type check.
     */
    public static String titanKeyFromEntity(class_1297 entity) {
        if (entity instanceof CalnoNorBeastPowerAccess access && access.calnonor$getBeastBody() != null) {
            return titanKeyFromEntity(access.calnonor$getBeastBody());
        }
        String hero = CalnoNorHeroProgress.entityId(entity);
        if (!hero.isEmpty()) return hero;
        if (entity instanceof OriginalTitanEntity) return "original";
        if (entity instanceof CalnoNorFoundingTitanEntity) return "founding";
        if (entity instanceof VulcanTitanEntity) return "vulcan";
        if (entity instanceof PlatinumArmoredTitanEntity) return "platinum_armored";
        if (entity instanceof FourArmsTitanEntity) return "four_arms";
        if (entity instanceof CartShifterTitanEntity) return "cart";
        if (entity instanceof TestShifterTitanEntity) return "jaw";
        if (entity instanceof FemaleTitanEntity) return "female";
        if (entity instanceof WarTridentTitanEntity) return "war_trident";
        if (entity instanceof WarhammerTitanEntity warhammer) {
            // Variant 2 selects the metal mastery key, and any other variant keeps plain
            // "warhammer".
            return warhammer instanceof CalnoNorWarhammerVariantAccess access
                    && access.calnonor$getWarhammerVariant() == 2
                    ? "warhammer_metal" : "warhammer";
        }
        if (entity instanceof BeastTitanEntity) return "beast";
        if (entity instanceof ColossalTitanEntity) return "colossal";
        if (entity instanceof OsseousTitanEntity) return "osseous";
        if (entity instanceof ArmoredTitanEntity) return "armored";
        if (entity instanceof AttackTitanEntity) return "attack";
        return "";
    }

    /**
     * Types not matched here give null, which makes ownerFromEntity reject the entity as a credit
     * source.
     */
    private static UUID shifterOwner(class_1297 entity) {
        if (entity instanceof CalnoNorFoundingTitanEntity t) return t.getShifterUUID();
        if (entity instanceof PlatinumArmoredTitanEntity t) return t.getShifterUUID();
        if (entity instanceof FourArmsTitanEntity t) return t.getShifterUUID();
        if (entity instanceof CartShifterTitanEntity t) return t.getShifterUUID();
        if (entity instanceof TestShifterTitanEntity t) return t.getShifterUUID();
        if (entity instanceof OsseousTitanEntity t) return t.getShifterUUID();
        if (entity instanceof ArmoredTitanEntity t) return t.getShifterUUID();
        if (entity instanceof FemaleTitanEntity t) return t.getShifterUUID();
        if (entity instanceof WarhammerTitanEntity t) return t.getShifterUUID();
        if (entity instanceof BeastTitanEntity t) return t.getShifterUUID();
        if (entity instanceof ColossalTitanEntity t) return t.getShifterUUID();
        if (entity instanceof AttackTitanEntity t) return t.getShifterUUID();
        return null;
    }

    /**
     * All other ids fall back to the default key built from the skill id.
     */
    private static class_2561 skillComponent(String skillId) {
        // These ids use translation keys that do not follow the default
        // "skill.calnonor.titan.<id>.name" pattern.
        String key = switch (skillId) {
            case "attack.crystal_cocoon" -> "skill.calnonor.titan.custom.crystal_cocoon.name";
            case "founding.hardening" -> "skill.calnonor.titan.custom.hardened_hands.name";
            case "founding.colossal_command" -> "skill.calnonor.titan.custom.colossal_command.name";
            case "four_arms.fury_charge" -> "skill.calnonor.titan.custom.four_arms_fury.name";
            case "original.mind_control" -> "skill.calnonor.titan.custom.original_mind_control.name";
            case "vulcan.magma_fissure" -> "skill.calnonor.titan.custom.vulcan_magma_fissure.name";
            case "vulcan.fire_rain" -> "skill.calnonor.titan.custom.vulcan_fire_rain.name";
            case "war_trident.fire_curtain" -> "skill.calnonor.titan.custom.war_trident_fire_curtain.name";
            case "war_trident.lava_sea" -> "skill.calnonor.titan.custom.war_trident_lava_sea.name";
            case "osseous.armor_shatter" -> "skill.calnonor.titan.osseous.armor_shatter.name";
            case "osseous.bone_giant_spike" -> "skill.calnonor.titan.osseous.bone_giant_spike.name";
            case "osseous.bone_spike_field" -> "skill.calnonor.titan.osseous.bone_spike_field.name";
            case "osseous.hardening" -> "skill.calnonor.titan.osseous.hardening.name";
            default -> "skill.calnonor.titan." + skillId + ".name";
        };
        return class_2561.method_43471(key);
    }

    /**
     * Supported keys use a translation key, and anything else is shown as its raw text, or an
     * empty string when null.
     */
    private static class_2561 titanDisplayName(String titan) {
        String normalized = normalize(titan);
        return SUPPORTED_TITANS.contains(normalized)
                ? class_2561.method_43471("titan.calnonor." + normalized)
                : class_2561.method_43470(titan == null ? "" : titan);
    }

    /**
     * The trailing colon separates the key from the count and stops one key from matching another
     * key that starts with the same text.
     */
    private static String killTagPrefix(String titan) {
        return KILLS_PREFIX + normalize(titan) + ":";
    }

    /**
     * Holds the titan entity and its level so tickPending can read health and world time without a
     * lookup. The level also supplies the clock that hitTick is compared against.
     */
    private record PendingPureKill(UUID titanId, UUID playerId, String titanKey, class_1309 titanEntity,
            class_3218 level, long hitTick, int masteryReward) {
    }

    private record KillOwner(class_3222 player, String titan) {
    }

    /**
     * Record equality makes the pair usable as a map key.
     */
    private record PlayerMatchup(UUID killer, UUID victim) {
    }
}
