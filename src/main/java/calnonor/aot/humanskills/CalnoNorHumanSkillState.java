/*
 * Tracks a player's Human Mode active skills only through prefixed tags on the player: unlock
 * tags, one tag per hotbar slot, and cooldown and effect tags whose suffix is an absolute expiry
 * in milliseconds. Readers such as unlocked, getSlot and remainingTicks rebuild state from those
 * tags on each call. Writers first remove every tag with the same prefix and then add one, so each
 * slot, cooldown or effect keeps at most one tag. Family skills are never stored as unlocks; they
 * count as unlocked whenever the catalog says the player's current family is eligible. The
 * serialize methods turn this state into comma-separated strings.
 */
package calnonor.aot.humanskills;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.class_124;
import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import calnonor.aot.family.CalnoNorFamilySystem;
import calnonor.aot.progression.CalnoNorPlayerProgression;

/**
 * Runtime helper for the Human Mode active abilities.
 *
 * Unlocks, hotbar slots, cooldowns and effect timers are stored as prefixed scoreboard tags
 * on the player; cooldown and effect tags carry their expiry time in milliseconds.
 */
public final class CalnoNorHumanSkillState {
    /**
     * Slots are numbered 0 to 8, and every slot method ignores or rejects indexes outside that
     * range.
     */
    public static final int SLOT_COUNT = 9;

    private static final String UNLOCK_PREFIX = "calnonor_human_active_skill:";
    private static final String SLOT_PREFIX = "calnonor_human_active_slot:";
    private static final String COOLDOWN_PREFIX = "calnonor_human_active_cd:";
    private static final String EFFECT_PREFIX = "calnonor_human_active_effect:";

    private CalnoNorHumanSkillState() {}

    /**
     * Combines two sources: unlock tags that name an existing non-family skill, and every family
     * skill the current family is eligible for. A leftover tag for a family skill or an unknown id
     * is ignored, and a null player gives an empty set.
     */
    public static Set<String> unlocked(class_1657 player) {
        Set<String> out = new HashSet<>();
        if (player == null) return out;
        for (String tag : player.method_5752()) {
            if (!tag.startsWith(UNLOCK_PREFIX)) continue;
            String id = tag.substring(UNLOCK_PREFIX.length());
            if (CalnoNorHumanSkillCatalog.exists(id) && !CalnoNorHumanSkillCatalog.isFamilySkill(id)) {
                out.add(id);
            }
        }
        CalnoNorFamilySystem.Family family = CalnoNorFamilySystem.family(player);
        for (CalnoNorHumanSkillCatalog.Skill skill : CalnoNorHumanSkillCatalog.SKILLS) {
            if (skill.familySkill() && CalnoNorHumanSkillCatalog.eligibleForFamily(skill, family)) out.add(skill.id());
        }
        return out;
    }

    /**
     * Family skills are decided by family eligibility alone, so the unlock tag is consulted only
     * for ordinary skills.
     */
    public static boolean isUnlocked(class_1657 player, String id) {
        if (player == null || !CalnoNorHumanSkillCatalog.exists(id)) return false;
        CalnoNorHumanSkillCatalog.Skill skill = CalnoNorHumanSkillCatalog.find(id).orElse(null);
        if (skill == null) return false;
        if (skill.familySkill()) return CalnoNorHumanSkillCatalog.eligibleForFamily(skill, CalnoNorFamilySystem.family(player));
        return player.method_5752().contains(UNLOCK_PREFIX + id);
    }

    /**
     * Only ordinary skills cost points; family skills add nothing and a negative cost counts as
     * zero, so skills costing 2 and 3 plus one family skill give 5.
     */
    public static int spentSkillPoints(class_1657 player) {
        int spent = 0;
        for (String id : unlocked(player)) {
            CalnoNorHumanSkillCatalog.Skill skill = CalnoNorHumanSkillCatalog.find(id).orElse(null);
            if (skill != null && !skill.familySkill()) spent += Math.max(0, skill.cost());
        }
        return spent;
    }

    /**
     * The checks run in a fixed order, so only the first failing reason is reported. Failure texts
     * must match CalnoNorServerI18n exactly or they show untranslated.
     */
    public static CalnoNorPlayerProgression.UnlockResult unlock(class_3222 player, String id) {
        if (player == null) return new CalnoNorPlayerProgression.UnlockResult(false, "Player unavailable.");
        CalnoNorHumanSkillCatalog.Skill skill = CalnoNorHumanSkillCatalog.find(id).orElse(null);
        if (skill == null) return new CalnoNorPlayerProgression.UnlockResult(false, "Unknown active skill.");
        if (skill.familySkill()) return new CalnoNorPlayerProgression.UnlockResult(false, "Family skills are granted automatically by your family.");
        if (isUnlocked(player, id)) return new CalnoNorPlayerProgression.UnlockResult(false, "That active skill is already unlocked.");
        if (CalnoNorPlayerProgression.getLevel(player) < skill.minLevel()) {
            return new CalnoNorPlayerProgression.UnlockResult(false, "Requires Soldier Level " + skill.minLevel() + ".");
        }
        if (!skill.prerequisite().isBlank() && !isUnlocked(player, skill.prerequisite())) {
            CalnoNorHumanSkillCatalog.Skill previous = CalnoNorHumanSkillCatalog.find(skill.prerequisite()).orElse(null);
            return new CalnoNorPlayerProgression.UnlockResult(false,
                    "Requires " + (previous == null ? skill.prerequisite() : previous.name()) + ".");
        }
        // The text reads Skill Point for a cost of 1 and Skill Points otherwise; the POINTS
        // pattern in CalnoNorServerI18n accepts both forms.
        if (CalnoNorPlayerProgression.availableSkillPoints(player) < skill.cost()) {
            return new CalnoNorPlayerProgression.UnlockResult(false,
                    "Requires " + skill.cost() + " Skill Point" + (skill.cost() == 1 ? "" : "s") + ".");
        }
        // The unlock tag is added only after every check has passed; on success the result carries
        // the skill's display name instead of an error text.
        player.method_5780(UNLOCK_PREFIX + id);
        player.method_7353(class_2561.method_43469("message.calnonor.active_skill.unlocked",
                class_2561.method_43471("skill.calnonor.human." + skill.id() + ".name"), skill.cost())
                .method_27692(class_124.field_1065), false);
        return new CalnoNorPlayerProgression.UnlockResult(true, skill.name());
    }

    /**
     * Reads only the first tag with this slot's prefix; if that skill no longer exists or is no
     * longer unlocked, the slot reads as empty rather than searching further.
     */
    public static String getSlot(class_1657 player, int slot) {
        if (player == null || slot < 0 || slot >= SLOT_COUNT) return "";
        // The colon after the slot number separates it from the skill id.
        String prefix = SLOT_PREFIX + slot + ":";
        for (String tag : player.method_5752()) {
            if (tag.startsWith(prefix)) {
                String id = tag.substring(prefix.length());
                return CalnoNorHumanSkillCatalog.exists(id) && isUnlocked(player, id) ? id : "";
            }
        }
        return "";
    }

    public static void setSlot(class_3222 player, int slot, String id) {
        if (player == null || slot < 0 || slot >= SLOT_COUNT) return;
        String prefix = SLOT_PREFIX + slot + ":";
        // Removing the old tag first keeps one assignment per slot, and a null, blank or locked id
        // leaves the slot empty, which is how a slot is cleared.
        clearPrefix(player, prefix);
        if (id != null && !id.isBlank() && isUnlocked(player, id)) player.method_5780(prefix + id);
    }

    /**
     * Returns the lowest slot holding the id, or -1 for a blank id or an id found in no slot.
     */
    public static int findSlot(class_1657 player, String id) {
        if (id == null || id.isBlank()) return -1;
        for (int i = 0; i < SLOT_COUNT; i++) if (id.equals(getSlot(player, i))) return i;
        return -1;
    }

    /**
     * Always emits nine comma-separated entries with empty strings for empty slots, e.g. a skill
     * only in slot 0 gives escape followed by eight commas.
     */
    public static String serializeSlots(class_1657 player) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < SLOT_COUNT; i++) {
            if (i > 0) out.append(',');
            out.append(getSlot(player, i));
        }
        return out.toString();
    }

    public static String serializeUnlocked(class_1657 player) {
        // Sorting makes the output order stable, since the set itself has no order.
        return String.join(",", unlocked(player).stream().sorted().toList());
    }

    /**
     * Converts the stored expiry into 50 ms game ticks, rounding up: 120 ms left gives (120+49)/50
     * = 3, and 1 ms still gives 1, so a cooldown reads as active until it has fully expired. An
     * expired or unparsable first matching tag gives 0.
     */
    public static int remainingTicks(class_1657 player, String id) {
        if (player == null || id == null || id.isBlank()) return 0;
        String prefix = cooldownPrefix(id);
        long now = System.currentTimeMillis();
        for (String tag : player.method_5752()) {
            if (!tag.startsWith(prefix)) continue;
            try {
                long remaining = Long.parseLong(tag.substring(prefix.length())) - now;
                return remaining <= 0L ? 0 : (int) Math.min(Integer.MAX_VALUE, (remaining + 49L) / 50L);
            } catch (NumberFormatException ignored) {
                return 0;
            }
        }
        return 0;
    }

    public static boolean isCoolingDown(class_1657 player, String id) {
        return remainingTicks(player, id) > 0;
    }

    public static void startCooldown(class_3222 player, CalnoNorHumanSkillCatalog.Skill skill) {
        if (player == null || skill == null) return;
        String prefix = cooldownPrefix(skill.id());
        clearPrefix(player, prefix);
        int cooldownTicks = skill.cooldownTicks();
        // Escape's cooldown drops to three quarters when the player has the named passive: 200
        // ticks becomes 150, and the floor of 1 keeps a 1-tick cooldown from rounding to 0.
        if ("escape".equals(skill.id()) && CalnoNorPlayerProgression.hasSkill(player, "passive_immediate_reaction")) {
            cooldownTicks = Math.max(1, Math.round(cooldownTicks * 0.75f));
        }
        // Stores an absolute wall-clock expiry rather than a tick count, so readers only need to
        // compare it with the current time.
        player.method_5780(prefix + (System.currentTimeMillis() + cooldownTicks * 50L));
    }

    public static void startEffect(class_1657 player, String id, int ticks) {
        if (player == null || id == null || id.isBlank()) return;
        String prefix = effectPrefix(id);
        clearPrefix(player, prefix);
        // Durations below one tick are raised to one, so starting an effect makes it active for at
        // least 50 ms.
        player.method_5780(prefix + (System.currentTimeMillis() + Math.max(1, ticks) * 50L));
    }

    /**
     * Uses the same round-up conversion as remainingTicks, applied to the effect tag instead of
     * the cooldown tag.
     */
    public static int effectRemainingTicks(class_1657 player, String id) {
        if (player == null || id == null || id.isBlank()) return 0;
        String prefix = effectPrefix(id);
        long now = System.currentTimeMillis();
        for (String tag : player.method_5752()) {
            if (!tag.startsWith(prefix)) continue;
            try {
                long remaining = Long.parseLong(tag.substring(prefix.length())) - now;
                return remaining <= 0L ? 0 : (int) Math.min(Integer.MAX_VALUE, (remaining + 49L) / 50L);
            } catch (NumberFormatException ignored) {
                return 0;
            }
        }
        return 0;
    }

    public static boolean effectActive(class_1657 player, String id) {
        return effectRemainingTicks(player, id) > 0;
    }

    public static void clearEffect(class_1657 player, String id) {
        if (player != null && id != null && !id.isBlank()) clearPrefix(player, effectPrefix(id));
    }

    public static String serializeEffects(class_1657 player) {
        // The effect list is fixed, so each listed id appears even at 0 ticks, e.g.
        // absolute_order:0,founder_roar:40 and so on.
        String[] ids = {"absolute_order", "founder_roar", "founder_roar_ally",
                "ackerman_awakening", "hatred_of_titans"};
        StringBuilder out = new StringBuilder();
        for (String id : ids) {
            if (out.length() > 0) out.append(',');
            out.append(id).append(':').append(effectRemainingTicks(player, id));
        }
        return out.toString();
    }

    public static String serializeCooldowns(class_1657 player) {
        StringBuilder out = new StringBuilder();
        // Lists every catalog skill in catalog order with its remaining cooldown ticks, or 0 when
        // none is running.
        for (CalnoNorHumanSkillCatalog.Skill skill : CalnoNorHumanSkillCatalog.SKILLS) {
            if (out.length() > 0) out.append(',');
            out.append(skill.id()).append(':').append(remainingTicks(player, skill.id()));
        }
        return out.toString();
    }

    /**
     * Recognises all four prefixes; clearAll and copyTags use it to select the tags this class
     * owns.
     */
    public static boolean isHumanSkillTag(String tag) {
        return tag != null && (tag.startsWith(UNLOCK_PREFIX) || tag.startsWith(SLOT_PREFIX)
                || tag.startsWith(COOLDOWN_PREFIX) || tag.startsWith(EFFECT_PREFIX));
    }

    public static void clearAll(class_3222 player) {
        if (player == null) return;
        // The matching tags are copied into a list before removal, so the tag set is not changed
        // while it is being streamed.
        player.method_5752().stream().filter(CalnoNorHumanSkillState::isHumanSkillTag).toList()
                .forEach(player::method_5738);
    }

    public static void sanitizeForFamily(class_3222 player) {
        if (player == null) return;
        // Removes every tag for a slot whose skill isUnlocked now rejects, including family skills
        // the current family is not eligible for; unlike getSlot, this checks all tags for a slot,
        // not just the first.
        for (int slot = 0; slot < SLOT_COUNT; slot++) {
            String prefix = SLOT_PREFIX + slot + ":";
            for (String tag : player.method_5752().stream().filter(t -> t.startsWith(prefix)).toList()) {
                String id = tag.substring(prefix.length());
                if (!isUnlocked(player, id)) player.method_5738(tag);
            }
        }
        // A running effect for one of these skills is cleared when the catalog says the current
        // family is not eligible for that skill.
        for (String id : new String[]{"absolute_order", "founder_roar", "ackerman_awakening", "hatred_of_titans"}) {
            CalnoNorHumanSkillCatalog.Skill skill = CalnoNorHumanSkillCatalog.find(id).orElse(null);
            if (skill != null && !CalnoNorHumanSkillCatalog.eligibleForFamily(skill, CalnoNorFamilySystem.family(player))) {
                clearEffect(player, id);
            }
        }
    }

    public static void copyTags(class_1657 oldPlayer, class_3222 newPlayer) {
        if (oldPlayer == null || newPlayer == null) return;
        // The new player's own tags are removed first, so old and new values, such as two cooldown
        // expiries for one skill, cannot both remain.
        newPlayer.method_5752().stream().filter(CalnoNorHumanSkillState::isHumanSkillTag).toList()
                .forEach(newPlayer::method_5738);
        oldPlayer.method_5752().stream().filter(CalnoNorHumanSkillState::isHumanSkillTag)
                .forEach(newPlayer::method_5780);
    }

    /**
     * The trailing colon keeps one id's prefix from matching a longer id that starts with it.
     */
    private static String cooldownPrefix(String id) { return COOLDOWN_PREFIX + id + ":"; }
    private static String effectPrefix(String id) { return EFFECT_PREFIX + id + ":"; }
    private static void clearPrefix(class_1657 player, String prefix) {
        player.method_5752().stream().filter(tag -> tag.startsWith(prefix)).toList().forEach(player::method_5738);
    }
}
