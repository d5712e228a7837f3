/*
 * Implements the server-side family skills: use validates a hotbar slot and dispatches to one
 * skill method, which returns whether the skill fired so that only a success starts its cooldown
 * and effects. Field Aid is not instant; aid records a Treatment, and tick checks it every server
 * tick until it finishes or breaks. The hurt hook feeds the HURT set, which tick reads and then
 * clears. tick also runs the family passives once per second and keeps suppression applied to
 * shifter titans ridden by suppressed players. Covering Shot is carried by a projectile tag: prime
 * adds it and impact removes it. forget and shutdown drop the per-player state.
 */
package calnonor.aot.family;

import daot.APGGunItem;
import daot.APGProjectileEntity;
import daot.ModSounds;
import daot.ShifterTitan;
import daot.network.ModNetworking;

import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2743;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3419;
import net.minecraft.server.MinecraftServer;

import calnonor.aot.balance.CalnoNorPlayerTitanOwner;
import calnonor.aot.humanskills.HumanSkillExtensions;
import calnonor.aot.humanskills.CalnoNorHumanSkillCatalog;
import calnonor.aot.humanskills.CalnoNorHumanSkillState;
import calnonor.aot.network.CalnoNorHumanSkillNetworking;
import calnonor.aot.progression.CalnoNorProgressionCombat;
import calnonor.aot.skill.CosmicFoundingSkills;
import calnonor.aot.skill.FourArmsCombat;
import calnonor.aot.team.TeamCombat;

public final class FamilyAbilities {
    /**
     * Snapshot taken when Field Aid starts: the world, both players' positions and health at that
     * moment, and the world tick at which healing lands.
     */
    private record Treatment(class_3218 world, UUID target, long end, class_243 from, class_243 to, float casterHealth, float targetHealth) {}
    /**
     * Pending treatments keyed by the caster's UUID, so each caster has at most one; entries are
     * removed by tick, sanitize, forget and shutdown.
     */
    private static final Map<UUID, Treatment> TREATMENTS = new HashMap<>();
    /**
     * Players damaged since the last tick; tick reads it while checking treatments and then clears
     * it.
     */
    private static final Set<UUID> HURT = new HashSet<>();
    public static final List<String> EFFECTS = List.of("refined_maneuver", "war_command", "covering_shot", "bott_guard");

    private FamilyAbilities() {}

    public static boolean human(class_3222 p) {
        // True only for a living, non-spectator, non-removed human who is not riding anything and
        // has no being_grabbed command tag.
        return p != null && p.method_5805() && !p.method_7325() && !p.method_31481() && CalnoNorProgressionCombat.isHuman(p)
                && !p.method_5765() && !p.method_5752().contains("dannys-aot:being_grabbed");
    }

    public static boolean ally(class_3222 p, class_1297 target) {
        // Counts self, the caster's own vehicle, teammates and team-protected entities as allies;
        // otherwise the target's rider, if any, decides.
        if (target == p || target == p.method_5854() || p.method_5722(target) || TeamCombat.protects(p, target)) return true;
        class_3222 owner = CalnoNorPlayerTitanOwner.rider(target);
        return owner != null && (owner == p || p.method_5722(owner) || HumanSkillExtensions.sameTeam(p, owner));
    }

    private static boolean friendly(class_3222 p, class_3222 o) {
        return p == o || p.method_5722(o) || HumanSkillExtensions.sameTeam(p, o);
    }

    private static void notice(class_3222 p, String key, Object... args) {
        // The true flag sends the translated message to the action bar rather than chat.
        p.method_7353(class_2561.method_43469("message.calnonor.family." + key, args), true);
    }

    private static void fx(class_3222 p, String key) {
        if (p.field_13987 != null) {
            // The extra argument is 1 only for a sneaking Reposition, so clients can show the
            // mirrored dodge.
            CalnoNorHumanSkillNetworking.broadcastFx(p, key, "reposition".equals(key) && p.method_5715() ? 1 : 0);
        }
    }

    public static boolean busy(UUID id) {
        return TREATMENTS.containsKey(id);
    }

    public static boolean use(class_3222 p, int slot) {
        // Slots 0 to 8 are the hotbar; anything else is rejected before the skill lookup.
        if (p == null || slot < 0 || slot >= 9) return false;
        String id = CalnoNorHumanSkillState.getSlot(p, slot);
        // Non-family skills return false silently so other skill handlers can take the slot.
        if (!FamilyCatalog.owns(id) || !CalnoNorHumanSkillState.isUnlocked(p, id) || !human(p) || Suppression.active(p)) {
            return false;
        }
        // A pending Field Aid or a busy skill from the other system blocks every family skill.
        if (busy(p.method_5667()) || HumanSkillExtensions.busy(p.method_5667())) {
            notice(p, "busy");
            return false;
        }
        int remaining = CalnoNorHumanSkillState.remainingTicks(p, id);
        if (remaining > 0) {
            // Ticks rounded up to whole seconds, e.g. 21 ticks gives (21+19)/20 = 2.
            notice(p, "cooldown", (remaining + 19) / 20);
            return false;
        }
        // Each skill method returns false and sends its own message when it cannot fire, which
        // skips the cooldown below.
        boolean ok = switch (id) {
            case FamilyCatalog.HUNT -> hunt(p);
            case FamilyCatalog.MANEUVER -> maneuver(p);
            case FamilyCatalog.COMMAND -> command(p);
            case FamilyCatalog.AID -> aid(p);
            case FamilyCatalog.DODGE -> dodge(p);
            case FamilyCatalog.SHOT -> shot(p);
            case FamilyCatalog.DECREE -> decree(p);
            default -> false;
        };
        if (ok) {
            CalnoNorHumanSkillState.startCooldown(p,
                    CalnoNorHumanSkillCatalog.find(id).orElseThrow());
            fx(p, id);
        }
        return ok;
    }

    // Scans at most 256 entities and returns at most 64 distinct enemy titans
    private static List<class_1309> titans(class_3222 p, double radius, boolean shifters) {
        LinkedHashMap<UUID, class_1309> result = new LinkedHashMap<>();
        int scanned = 0;
        class_243 origin = p.method_19538();
        for (class_1309 raw : p.method_51469()
                .method_8390(class_1309.class, p.method_5829().method_1014(radius),
                        entity -> entity.method_5805() && !entity.method_7325())) {
            // Caps the work done per call on crowded areas; the counter rises for every candidate,
            // valid or not.
            if (scanned++ >= 256) break;
            // Multi-part titans are collapsed to one canonical entity, and the UUID map then keeps
            // each titan once in scan order.
            class_1309 titan = FourArmsCombat.canonical(raw);
            boolean valid = shifters ? titan instanceof ShifterTitan : CalnoNorProgressionCombat.isTitan(titan);
            if (valid && !ally(p, titan)
                    && CosmicFoundingSkills.nearest(titan.method_5829(), origin).method_1025(origin) <= radius * radius) {
                result.putIfAbsent(titan.method_5667(), titan);
            }
            if (result.size() >= 64) break;
        }
        return List.copyOf(result.values());
    }

    private static boolean hunt(class_3222 p) {
        List<class_1309> found = titans(p, 64, false);
        if (found.isEmpty()) {
            notice(p, "no_titans");
            return false;
        }
        for (class_1309 t : found) {
            // Glowing for 160 ticks (8 seconds), with particles hidden and the effect icon shown,
            // credited to the caster.
            t.method_37222(new class_1293(class_1294.field_5912, 160, 0, false, false, true), p);
        }
        notice(p, "hunting", found.size());
        return true;
    }

    private static boolean maneuver(class_3222 p) {
        class_1799 gear = FamilyEquipment.gear(p);
        // The gear check runs first, so consume is never called without ODM gear.
        if (gear.method_7960() || !FamilyEquipment.consume(p, 12)) {
            notice(p, "odm_gas");
            return false;
        }
        CalnoNorHumanSkillState.startEffect(p, "refined_maneuver", 120);
        p.method_51469().method_8396(null, p.method_24515(), ModSounds.GAS_BOOST,
                class_3419.field_15248, 0.8F, 1.15F);
        return true;
    }

    private static boolean command(class_3222 p) {
        List<class_3222> allies = p.method_51469().method_8390(
                class_3222.class, p.method_5829().method_1014(24),
                o -> o.method_5805() && !o.method_7325() && friendly(p, o) && p.method_5858(o) <= 576);
        for (class_3222 a : allies) {
            CalnoNorHumanSkillState.startEffect(a, "war_command", 160);
            sync(a);
        }
        // The caster is in the list whenever friendly(p, p) holds, which it always does; the check
        // is a fallback.
        if (!allies.contains(p)) CalnoNorHumanSkillState.startEffect(p, "war_command", 160);
        p.method_51469().method_8396(null, p.method_24515(), ModSounds.ROYAL_SHOUT,
                class_3419.field_15248, 0.8F, 1.2F);
        return true;
    }

    private static int bandage(class_3222 p) {
        class_1661 inv = p.method_31548();
        for (int i = 0; i < inv.method_5439(); i++) {
            if (inv.method_5438(i).method_31574(FamilyItems.BANDAGE)) return i;
        }
        return -1;
    }

    private static boolean aid(class_3222 p) {
        // Creative players need no bandage; the bandage is only checked here and is consumed in
        // tick when treatment completes.
        if (!p.method_7337() && bandage(p) < 0) {
            notice(p, "bandage_required");
            return false;
        }
        class_243 eye = p.method_33571();
        class_243 look = p.method_5720();
        // Nearest wounded teammate roughly in front of the caster
        class_3222 target = p.method_51469().method_8390(class_3222.class,
                        p.method_5829().method_1014(4), e -> e != p && human(e) && friendly(p, e)
                                && p.method_5858(e) <= 16 && e.method_6032() < e.method_6063()
                                && p.method_6057(e)).stream()
                .filter(e -> {
                    class_243 toEye = e.method_33571().method_1020(eye);
                    // A cosine above 0.5 keeps targets within about 60 degrees of the look
                    // direction; a target whose eyes are within half a block passes regardless,
                    // because its direction cannot be normalised reliably.
                    return toEye.method_1027() < .25 || look.method_1026(toEye.method_1029()) > .5;
                })
                .min(Comparator.comparingDouble(p::method_5858)).orElse(null);
        if (target == null) {
            notice(p, "aid_target");
            return false;
        }
        // Clears any damage recorded earlier this tick so it cannot cancel the treatment that is
        // just starting.
        HURT.remove(p.method_5667());
        HURT.remove(target.method_5667());
        TREATMENTS.put(p.method_5667(), new Treatment(p.method_51469(), target.method_5667(),
                p.method_51469().method_8510() + 60L, p.method_19538(), target.method_19538(),
                p.method_6032(), target.method_6032()));
        notice(p, "aid_begin");
        return true;
    }

    private static boolean dodge(class_3222 p) {
        class_1799 gear = FamilyEquipment.gear(p);
        if (gear.method_7960()) {
            notice(p, "odm_gas");
            return false;
        }
        double yaw = Math.toRadians(p.method_36454());
        // Sneaking dodges to the opposite side
        double side = p.method_5715() ? -1 : 1;
        // The horizontal part is perpendicular to the facing yaw, at 1.6 blocks per tick, with a
        // small upward lift; side flips it.
        class_243 velocity = new class_243(Math.cos(yaw) * side * 1.6, .16,
                Math.sin(yaw) * side * 1.6);
        // The path is checked to a point twice the velocity away, 3.2 blocks sideways.
        if (!HumanSkillExtensions.pathClear(p.method_51469(), p,
                p.method_19538().method_1019(velocity.method_1021(2)))) {
            notice(p, "blocked");
            return false;
        }
        // Gas is taken only after the path check, so a blocked dodge costs nothing.
        if (!FamilyEquipment.consume(p, 15)) {
            notice(p, "odm_gas");
            return false;
        }
        p.method_18799(velocity);
        // Marking the velocity as changed and clearing the fall distance lets the launch apply at
        // once and prevents fall damage from earlier falling.
        p.field_6037 = true;
        p.field_6017 = 0f;
        if (p.field_13987 != null) {
            // Sends the new velocity straight to this player's client, because player motion is
            // client-driven.
            p.field_13987.method_14364(new class_2743(p));
        }
        return true;
    }

    private static boolean shot(class_3222 p) {
        if (!(p.method_6047().method_7909() instanceof APGGunItem)
                && !(p.method_6079().method_7909() instanceof APGGunItem)) {
            notice(p, "apg_required");
            return false;
        }
        CalnoNorHumanSkillState.startEffect(p, "covering_shot", 200);
        return true;
    }

    public static boolean decree(class_3222 p) {
        int controlled = 0;
        for (class_1309 t : titans(p, 48, true)) {
            // Counts only shifters that Suppression.apply reports as newly affected; zero means
            // failure and no cooldown.
            if (Suppression.apply(t)) controlled++;
        }
        if (controlled == 0) {
            notice(p, "no_shifters");
            return false;
        }
        p.method_51469().method_8396(null, p.method_24515(), ModSounds.ROYAL_SHOUT,
                class_3419.field_15248, 1.4F, 0.7F);
        notice(p, "decree", controlled);
        return true;
    }

    public static void prime(APGProjectileEntity projectile) {
        // Runs only on the server side, and only for projectiles fired by a player.
        if (projectile.method_37908().method_8608()) return;
        if (!(projectile.method_24921() instanceof class_3222 p)) return;
        if (CalnoNorFamilySystem.family(p) == CalnoNorFamilySystem.Family.BRANDT
                && CalnoNorHumanSkillState.effectActive(p, "covering_shot")) {
            // The tag moves the buff from the player onto this one bullet and clears the effect,
            // so one activation arms only one shot.
            projectile.method_5780("calnonor_covering_shot");
            CalnoNorHumanSkillState.clearEffect(p, "covering_shot");
            sync(p);
        }
    }

    public static void impact(APGProjectileEntity projectile, class_1297 target) {
        if (projectile.method_37908().method_8608()
                || !projectile.method_5752().contains("calnonor_covering_shot")) return;
        if (!(projectile.method_24921() instanceof class_3222 p)
                || !(target instanceof class_1309 raw)) return;
        // The tag is removed before the target checks, so even a hit on an ally or dead entity
        // uses up the shot.
        projectile.method_5738("calnonor_covering_shot");
        class_1309 t = FourArmsCombat.canonical(raw);
        if (!t.method_5805() || t.method_7325() || ally(p, t)) return;
        // A titan is large when its height or average box side is at least 12; large ones get 20
        // ticks of slowness I, others 60 ticks of slowness II.
        boolean large = t.method_17682() >= 12 || t.method_5829().method_17939() >= 12;
        t.method_37222(new class_1293(class_1294.field_5909,
                large ? 20 : 60, large ? 0 : 1, false, false, true), p);
    }

    public static void hurt(class_3222 p) {
        // Called by the damage hook; the entry lasts until the end of the next tick.
        HURT.add(p.method_5667());
    }

    public static void sanitize(class_3222 p) {
        // Cancels any pending treatment and removes family effects the player's current family may
        // no longer use; bott_guard is always cleared.
        TREATMENTS.remove(p.method_5667());
        for (var skill : FamilyCatalog.SKILLS) {
            if (!CalnoNorHumanSkillCatalog.eligibleForFamily(skill, CalnoNorFamilySystem.family(p))) {
                CalnoNorHumanSkillState.clearEffect(p, skill.id());
            }
        }
        CalnoNorHumanSkillState.clearEffect(p, "bott_guard");
    }

    public static void sync(class_3222 p) {
        // Skips players without a network connection.
        if (p.field_13987 != null) CalnoNorHumanSkillNetworking.sync(p);
    }

    private static void restore(class_3222 p, float fraction) {
        float max = ModNetworking.getMaxStaminaForPlayer(p);
        float current = ModNetworking.getStamina(p.method_5667());
        // Does nothing when stamina values are not finite or max is not positive, or when stamina
        // is already full.
        if (!Float.isFinite(max) || max <= 0 || !Float.isFinite(current) || current >= max) return;
        // Draining a negative amount adds stamina, capped at what is missing; e.g. max 100,
        // current 99.9 and fraction 0.0125 add 0.1, not 1.25.
        ModNetworking.drainStamina(p.method_5667(), -Math.min(max - current, max * fraction));
    }

    public static void tick(MinecraftServer server) {
        if (server == null) return;
        Iterator<Map.Entry<UUID, Treatment>> iterator = TREATMENTS.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UUID, Treatment> entry = iterator.next();
            Treatment treatment = entry.getValue();
            // Either lookup is null when that player is offline, which human() treats as invalid.
            class_3222 caster = server.method_3760().method_14602(entry.getKey());
            class_3222 target = server.method_3760().method_14602(treatment.target());
            // Moving more than 0.35 blocks (caster) or 0.75 blocks (target), losing any health,
            // taking damage, being suppressed, leaving the family or the world, or breaking range
            // or sight cancels the treatment.
            boolean valid = human(caster) && human(target) && caster.method_51469() == treatment.world()
                    && target.method_51469() == treatment.world() && friendly(caster, target)
                    && CalnoNorFamilySystem.family(caster) == CalnoNorFamilySystem.Family.VOSS
                    && caster.method_19538().method_1025(treatment.from()) < .35 * .35
                    && target.method_19538().method_1025(treatment.to()) < .75 * .75
                    && caster.method_5858(target) <= 16 && caster.method_6057(target)
                    && !Suppression.active(caster) && !HURT.contains(entry.getKey())
                    && !HURT.contains(treatment.target()) && caster.method_6032() >= treatment.casterHealth()
                    && target.method_6032() >= treatment.targetHealth();
            if (!valid) {
                if (caster != null) {
                    notice(caster, "aid_interrupted");
                    fx(caster, "field_aid_stop");
                }
                iterator.remove();
                continue;
            }
            // Healing happens only once the world time reaches the end tick; until then the entry
            // stays.
            if (treatment.world().method_8510() >= treatment.end()) {
                int slot = bandage(caster);
                // Fails if the target is already healed or the bandage is gone; creative casters
                // heal without using one.
                if (target.method_6032() < target.method_6063()
                        && (caster.method_7337() || slot >= 0)) {
                    target.method_6025(8);
                    if (!caster.method_7337()) {
                        caster.method_31548().method_5438(slot).method_7934(1);
                        caster.method_31548().method_5431();
                    }
                    notice(caster, "aid_complete");
                } else {
                    notice(caster, "aid_interrupted");
                }
                fx(caster, "field_aid_stop");
                iterator.remove();
            }
        }
        // Cleared only after every treatment has been checked, so each hit is seen exactly once.
        HURT.clear();
        for (class_3222 p : server.method_3760().method_14571()) {
            if (!p.method_5805() || p.method_7325()) continue;
            // A suppressed player riding a shifter titan passes the effect to the titan, with the
            // player's remaining duration, and its abilities are interrupted each tick.
            if (Suppression.active(p) && p.method_5854() instanceof class_1309 titan
                    && titan instanceof ShifterTitan) {
                if (!titan.method_6059(Suppression.EFFECT)) {
                    class_1293 instance = p.method_6112(Suppression.EFFECT);
                    if (instance != null) {
                        titan.method_6092(new class_1293(Suppression.EFFECT,
                                instance.method_5584(), 0, false, false, true));
                    }
                }
                Suppression.interrupt(titan);
            }
            // Family passives run once per second, on world ticks that are multiples of 20.
            if (p.method_51469().method_8510() % 20 != 0) continue;
            CalnoNorFamilySystem.Family family = CalnoNorFamilySystem.family(p);
            if (family == CalnoNorFamilySystem.Family.BOTT && human(p)) {
                boolean escorted = !p.method_51469().method_8390(class_3222.class,
                        p.method_5829().method_1014(12), o -> o != p && o.method_5805() && !o.method_7325()
                                && friendly(p, o) && p.method_5858(o) <= 144).isEmpty();
                // 25 ticks outlasts the 20-tick interval, so the guard stays on without gaps while
                // an ally is within 12 blocks (144 squared).
                if (escorted) CalnoNorHumanSkillState.startEffect(p, "bott_guard", 25);
                else CalnoNorHumanSkillState.clearEffect(p, "bott_guard");
            }
            if (family == CalnoNorFamilySystem.Family.ZACHARIAS && human(p)
                    && !titans(p, 40, false).isEmpty()) {
                notice(p, "titan_sense");
            }
            if (family == CalnoNorFamilySystem.Family.GRICE
                    && p.method_6032() < p.method_6063() * .35f) restore(p, .0025f);
            if (CalnoNorHumanSkillState.effectActive(p, "war_command")) restore(p, .0125f);
            // Resyncs every second while a timed family effect runs, so clients see its remaining
            // time.
            if (CalnoNorHumanSkillState.effectActive(p, "refined_maneuver")
                    || CalnoNorHumanSkillState.effectActive(p, "war_command")
                    || CalnoNorHumanSkillState.effectActive(p, "covering_shot")) sync(p);
        }
    }

    public static float commandDefense(class_1297 target) {
        class_1657 p = target instanceof class_1657 player
                ? player : CalnoNorPlayerTitanOwner.rider(target);
        // Damage multiplier for a player, or the rider of a titan, under War Command: 0.90 while
        // it is active, 1 otherwise.
        return p != null && CalnoNorHumanSkillState.effectActive(p, "war_command") ? .90f : 1f;
    }

    public static void forget(UUID id) {
        TREATMENTS.remove(id);
        // A disconnecting player is also removed as a target, which cancels other casters'
        // treatments without a message.
        TREATMENTS.values().removeIf(t -> t.target().equals(id));
        HURT.remove(id);
    }

    public static void shutdown() {
        TREATMENTS.clear();
        HURT.clear();
    }
}
