/*
 * Adds three unlockable human skills that run from hotbar slots: a dash that blinds and wounds a
 * titan, a line that pulls a teammate to the user, and a volley of three thunder spears. useSlot
 * checks the player, the slot and the cooldown, then calls one begin method. That method spends
 * gear, finds a target and stores an in-flight entry in a static map keyed by the player's UUID.
 * tick then moves each entry forward and removes it when it finishes or a condition fails.
 * Successful slashes also record blinded titans, which blinded() reads, and forget and shutdown
 * clear this shared state.
 */
package calnonor.aot.humanskills;

import daot.ArmoredTitanGrabEntity;
import daot.AttackTitanGrabEntity;
import daot.BeastTitanGrabEntity;
import daot.ColossalTitanHandEntity;
import daot.EyeHurtTitan;
import daot.FemaleTitanGrabEntity;
import daot.GrabbingTitan;
import daot.ModSounds;
import daot.ThunderSpearEntity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2743;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3419;
import net.minecraft.server.MinecraftServer;

import calnonor.aot.balance.CalnoNorTitanDamageBalancer;
import calnonor.aot.network.CalnoNorHumanSkillNetworking;
import calnonor.aot.progression.CalnoNorPlayerProgression;
import calnonor.aot.progression.CalnoNorProgressionCombat;
import calnonor.aot.team.TeamCombat;
import calnonor.aot.team.TeamData;
import calnonor.aot.team.TeamManager;

public final class HumanSkillExtensions {
    public static final String BLIND = "blind_slash";
    public static final String RESCUE = "rescue_line";
    public static final String BARRAGE = "thunder_spear_barrage";
    public static final String SPEAR_TAG = "calnonor_human_barrage_spear";
    /**
     * Arguments map positionally onto skill(): unlock level, tier, prerequisite skill id, cooldown
     * and damage; the prerequisites chain the three skills to each other and to the catalog.
     */
    public static final CalnoNorHumanSkillCatalog.Skill BLIND_SKILL = skill(BLIND, "Blind Slash",
            "Slash a Titan's eyes: damage and 4s blindness. Requires ODM, blades and 18 gas.", 8, 1, "nape_cut",
            320, 8);
    public static final CalnoNorHumanSkillCatalog.Skill RESCUE_SKILL = skill(RESCUE, "Rescue Line",
            "Pull a free human teammate up to 16 blocks. Requires ODM, a clear path and 20 gas.", 18, 2,
            "lightning_dash", 500, 0);
    public static final CalnoNorHumanSkillCatalog.Skill BARRAGE_SKILL = skill(BARRAGE, "Thunder Spear Barrage",
            "Fire three explosive Thunder Spears along your aim. Requires a launcher and three spears.", 25, 3, BLIND,
            800, 0);
    public static final List<CalnoNorHumanSkillCatalog.Skill> SKILLS = List.of(BLIND_SKILL, RESCUE_SKILL, BARRAGE_SKILL);
    /**
     * Dash.previous is the dashing player's position at the last step, and Rescue.previous is the
     * pulled ally's; tick compares against them to drop runs where the entity jumped more than 8
     * blocks between steps.
     */
    private record Dash(class_3218 world, UUID target, int remaining, class_243 previous) {}
    private record Rescue(class_3218 world, UUID target, int remaining, class_243 previous) {}
    /**
     * shot is the index of the next spear to fire (0 to 2) and next is the world time it becomes
     * due.
     */
    private record Volley(class_3218 world, int shot, long next) {}
    /**
     * Holds the entity itself, not just its id, so blinded() can also require the same object and
     * world.
     */
    private record Blind(class_1309 target, class_3218 world, long until) {}
    private static final Map<UUID, Dash> DASHES = new HashMap<>();
    private static final Map<UUID, Rescue> RESCUES = new HashMap<>();
    private static final Map<UUID, Volley> VOLLEYS = new HashMap<>();
    private static final Map<UUID, Blind> BLINDS = new HashMap<>();
    /**
     * Set to the victim only while strike() deals its eye hit and restored afterwards, so
     * eyeStrike() can tell that hit apart from ordinary damage on this thread.
     */
    private static final ThreadLocal<class_1309> EYE_STRIKE = new ThreadLocal<>();
    /**
     * Any of the three may be null when the titan class has no public no-argument method of that
     * name.
     */
    private record Eyes(Method getter, Method trigger, Method disabled){}
    // Optional eye hooks, looked up reflectively once per titan class.
    private static final ClassValue<Eyes> EYES = new ClassValue<>() {
        protected Eyes computeValue(Class<?> type) {
            return new Eyes(method(type, "getEyeEntity"), method(type, "triggerBlindness"), method(type, "isBlinded"));
        }
    };
    private HumanSkillExtensions() {}
    /**
     * getMethod finds only public methods, inherited ones included, with no parameters; a missing
     * one becomes null rather than an error.
     */
    private static Method method(Class<?> type, String name) {
        try { return type.getMethod(name); } catch (NoSuchMethodException ignored) { return null; }
    }
    /**
     * The icon path is built from the id, so blind_slash uses
     * textures/gui/human_skills/blind_slash.png in the re-legal-aot namespace.
     */
    private static CalnoNorHumanSkillCatalog.Skill skill(String id, String name, String description, int level, int tier,
            String requires, int cooldown, float damage) {
        return new CalnoNorHumanSkillCatalog.Skill(id, name, description, level, tier, requires, cooldown, damage,
                class_2960.method_60655("re-legal-aot", "textures/gui/human_skills/" + id + ".png"), "");
    }
    public static boolean owns(String slot) { return BLIND.equals(slot) || RESCUE.equals(slot) || BARRAGE.equals(slot); }
    /**
     * A player may run only one dash, rescue or volley at a time; a titan they blinded does not
     * count.
     */
    public static boolean busy(UUID uuid) { return DASHES.containsKey(uuid) || RESCUES.containsKey(uuid) || VOLLEYS.containsKey(uuid); }
    public static boolean eyeStrike(class_1309 entity) { return EYE_STRIKE.get() == entity; }
    /**
     * Returns false fast when nothing is blinded. An expired entry can stay in BLINDS until tick
     * removes it, so the time, world, identity and alive checks are repeated here.
     */
    public static boolean blinded(class_1297 entity) {
        if (BLINDS.isEmpty()) return false;
        Blind b = BLINDS.get(entity.method_5667());
        return b != null && b.target() == entity && b.world() == entity.method_37908()
                && b.world().method_8510() < b.until() && entity.method_5805();
    }
    /**
     * Because && binds tighter than ||, the eating checks apply only to the GrabbingTitan case;
     * any of the other grab vehicles counts on its own.
     */
    private static boolean grabbed(class_3222 player) {
        if (player.method_5752().contains("dannys-aot:being_grabbed")) return true;
        class_1297 vehicle = player.method_5854();
        return vehicle instanceof AttackTitanGrabEntity || vehicle instanceof ArmoredTitanGrabEntity
                || vehicle instanceof BeastTitanGrabEntity || vehicle instanceof FemaleTitanGrabEntity
                || vehicle instanceof ColossalTitanHandEntity || vehicle instanceof GrabbingTitan titan
                && titan.isEating() && titan.getEatingTargetId() == player.method_5628();
    }
    /**
     * Shared gate for users and rescued allies: a live, present human who is not in the state
     * checked by method_7325 and not held by a titan.
     */
    private static boolean valid(class_3222 player) {
        return player != null && player.method_5805() && !player.method_31481() && !player.method_7325()
                && CalnoNorProgressionCombat.isHuman(player) && !grabbed(player);
    }
    /**
     * Sends a translated message whose key is prefixed with message.calnonor.human_skill.; a null
     * player is ignored.
     */
    public static void notice(class_3222 player, String key, Object... args) {
        if (player != null) {
            player.method_7353(class_2561.method_43469("message.calnonor.human_skill." + key, args)
                    .method_27692(class_124.field_1061), true);
        }
    }
    /**
     * The passive gives a 15% discount rounded up with a floor of 1, so the Blind Slash cost of 18
     * becomes ceil(15.3) = 16.
     */
    private static int gasCost(class_3222 player, int cost) {
        return CalnoNorPlayerProgression.hasSkill(player, "passive_gas_efficiency")
                ? Math.max(1, (int) Math.ceil(cost * 0.85)) : cost;
    }
    /**
     * Only hotbar indices 0 to 8 are accepted. A slot holding another skill, or a locked one,
     * returns false with no message.
     */
    public static boolean useSlot(class_3222 player, int index) {
        if (player == null || index < 0 || index >= 9) return false;
        String id = CalnoNorHumanSkillState.getSlot(player, index);
        if (!owns(id) || !CalnoNorHumanSkillState.isUnlocked(player, id)) return false;
        if (!valid(player)) { notice(player, "human_only"); return false; }
        if (busy(player.method_5667())) { notice(player, "extension_busy"); return false; }
        int remaining = CalnoNorHumanSkillState.remainingTicks(player, id);
        // The cooldown is shown in seconds rounded up, so 21 ticks left reads (21 + 19) / 20 = 2.
        if (remaining > 0) { notice(player, "cooldown", (remaining + 19) / 20); return false; }
        boolean ok = switch (id) {
            case BLIND -> beginBlind(player);
            case RESCUE -> beginRescue(player);
            case BARRAGE -> beginBarrage(player);
            default -> false;
        };
        // The cooldown and the reflex effect start only when a begin method succeeds; each failing
        // begin method sends its own notice. orElseThrow relies on the catalog containing all
        // three ids.
        if (ok) {
            CalnoNorHumanSkillState.startCooldown(player, CalnoNorHumanSkillCatalog.find(id).orElseThrow());
            if (CalnoNorPlayerProgression.hasSkill(player, "passive_battle_reflex")) {
                player.method_6092(new class_1293(class_1294.field_5907, 30, 0, false, true, true));
            }
        }
        return ok;
    }
    /**
     * Returns the titan's separate eye entity only when the reflective getter exists and yields a
     * live, present living entity; reflection failures count as no eye.
     */
    private static class_1309 eye(class_1309 victim) {
        Method getter = EYES.get(victim.getClass()).getter();
        if (getter == null) return null;
        try {
            return getter.invoke(victim) instanceof class_1309 eye && eye.method_5805() && !eye.method_31481()
                    ? eye : null;
        } catch (ReflectiveOperationException ignored) { return null; }
    }
    /**
     * With no eye entity, the point falls back to the victim's x and z at its eye height;
     * otherwise it is the centre of the eye's bounding box.
     */
    public static class_243 eyePoint(class_1309 victim) {
        class_1309 eye = eye(victim);
        return eye == null ? new class_243(victim.method_23317(), victim.method_23320(), victim.method_23321())
                : eye.method_5829().method_1005();
    }
    /**
     * Offsets the eye point by 1.4 blocks along the victim's body yaw and 0.9 down; at yaw 0 the
     * offset is (0, -0.9, 1.4).
     */
    private static class_243 approach(class_1309 target) {
        double yaw = Math.toRadians(target.field_6283);
        return eyePoint(target).method_1031(-Math.sin(yaw) * 1.4, -0.9, Math.cos(yaw) * 1.4);
    }
    private static boolean finite(class_243 v) {
        return Double.isFinite(v.field_1352) && Double.isFinite(v.field_1351) && Double.isFinite(v.field_1350);
    }
    /**
     * Rejects non-finite or longer-than-40-block moves (1600 = 40 squared), then samples the path
     * every 0.4 blocks, so a 2-block move takes 5 samples. Each sample checks the centre block and
     * the four horizontal corners of the shifted box with world checks, then checks the box for
     * collision; the first failure returns false.
     */
    public static boolean pathClear(class_3218 world, class_1297 entity, class_243 goal) {
        class_243 delta = goal.method_1020(entity.method_19538());
        if (!finite(delta) || delta.method_1027() > 1600) return false;
        int steps = Math.max(1, (int) Math.ceil(delta.method_1033() / 0.4));
        for (int i = 1; i <= steps; i++) {
            class_243 point = delta.method_1021(i / (double) steps);
            class_243 at = entity.method_19538().method_1019(point);
            class_238 box = entity.method_5829().method_997(point);
            if (!world.method_24794(class_2338.method_49638(at))) return false;
            for (double x : new double[]{box.field_1323, box.field_1320})
                for (double z : new double[]{box.field_1321, box.field_1324})
                    if (!world.method_22340(class_2338.method_49638(new class_243(x, at.field_1351, z))))
                        return false;
            if (!world.method_8587(entity, box)) return false;
        }
        return true;
    }
    /**
     * A valid slash target is a live titan in the player's world that team rules don't protect,
     * that player.method_5626 doesn't match and whose method_5642 is not the player.
     */
    private static boolean enemy(class_3222 player, class_1309 entity) {
        return entity != player && entity.method_5805() && !entity.method_31481()
                && entity.method_37908() == player.method_37908()
                && CalnoNorProgressionCombat.isTitan(entity)
                && !TeamCombat.protects(player, entity) && !player.method_5626(entity) && entity.method_5642() != player;
    }
    /**
     * Searches a 38-block box and keeps titans whose eye point is within 38 blocks (1444 = 38
     * squared), inside a cone of about 49 degrees (dot above 0.65), in line of sight and with a
     * clear path to the approach point. The nearest eye point wins. Gas is spent only after a
     * target is found.
     */
    private static boolean beginBlind(class_3222 player) {
        if (!CalnoNorProgressionCombat.isBladeEquipped(player)) { notice(player, "equip_blade"); return false; }
        if (HumanSkillEquipment.gear(player).method_7960()) { notice(player, "blind_need_gear"); return false; }
        class_243 look = player.method_5720().method_1029();
        class_243 eye = player.method_33571();
        class_1309 target = player.method_51469().method_8390(class_1309.class,
                        player.method_5829().method_1014(38), entity -> enemy(player, entity)).stream()
                .filter(entity -> { class_243 to = eyePoint(entity).method_1020(eye);
                    // An eye point under 0.1 blocks from the player's eye passes without the cone
                    // test, since the direction to it can't be normalized reliably.
                    return to.method_1027() <= 1444 && (to.method_1027() < .01 || look.method_1026(to.method_1029()) > .65)
                            && player.method_6057(entity) && pathClear(player.method_51469(), player, approach(entity)); })
                .min(Comparator.comparingDouble(entity -> eyePoint(entity).method_1025(eye))).orElse(null);
        if (target == null) { notice(player, "blind_no_target"); return false; }
        if (!HumanSkillEquipment.consumeGas(player, gasCost(player, 18))) { notice(player, "no_gas"); return false; }
        // The dash gets 18 steps of budget, and the player's current position seeds the jump
        // check.
        DASHES.put(player.method_5667(), new Dash(player.method_51469(), target.method_5667(), 18, player.method_19538()));
        fx(player, "blind_slash_begin", 0);
        player.method_51469().method_8396(null, player.method_24515(), ModSounds.GAS_BOOST, class_3419.field_15248, .8f, 1.15f);
        return true;
    }
    /**
     * False for nulls, the same player, players in different worlds and anyone without a team;
     * otherwise the two team ids are compared.
     */
    public static boolean sameTeam(class_3222 player, class_3222 other) {
        if (player == null || other == null || player == other || player.method_51469() != other.method_51469()) return false;
        TeamData data = TeamManager.data(player.method_51469().method_8503());
        TeamData.Team a = data.team(player.method_5667()), b = data.team(other.method_5667());
        return a != null && b != null && a.id().equals(b.id());
    }
    /**
     * The goal is 1.5 blocks from the rescuer, level with the rescuer, toward the ally: rescuer
     * (0,64,0) and ally (10,70,0) give (1.5,64,0). An ally straight above or below falls back to
     * the +x direction.
     */
    private static class_243 rescueGoal(class_3222 rescuer, class_3222 ally) {
        class_243 horizontal = ally.method_19538().method_1020(rescuer.method_19538());
        horizontal = new class_243(horizontal.field_1352, 0, horizontal.field_1350);
        if (horizontal.method_1027() < .01) horizontal = new class_243(1, 0, 0);
        return rescuer.method_19538().method_1019(horizontal.method_1029().method_1021(1.5));
    }
    /**
     * Candidates are valid teammates within 16 blocks (256 squared) for whom method_5765 is false
     * and who are not already being pulled by anyone. Each must be inside the 0.65 aim cone and in
     * sight, with a clear path from the ally to the rescue goal; the nearest one is chosen.
     */
    private static boolean beginRescue(class_3222 player) {
        if (HumanSkillEquipment.gear(player).method_7960()) { notice(player, "rescue_need_gear"); return false; }
        class_243 eye = player.method_33571();
        class_243 look = player.method_5720().method_1029();
        class_3222 ally = player.method_51469().method_8390(class_3222.class, player.method_5829().method_1014(16),
                        candidate -> sameTeam(player, candidate) && valid(candidate) && !candidate.method_5765()
                                && player.method_5858(candidate) <= 256
                                && RESCUES.values().stream().noneMatch(rescue -> rescue.target().equals(candidate.method_5667())))
                .stream().filter(candidate -> { class_243 to = candidate.method_5829().method_1005().method_1020(eye);
                    return to.method_1027() > .01 && look.method_1026(to.method_1029()) > .65 && player.method_6057(candidate)
                            && pathClear(player.method_51469(), candidate, rescueGoal(player, candidate)); })
                .min(Comparator.comparingDouble(player::method_5858)).orElse(null);
        if (ally == null) { notice(player, "rescue_no_ally"); return false; }
        if (!HumanSkillEquipment.consumeGas(player, gasCost(player, 20))) { notice(player, "no_gas"); return false; }
        // previous holds the ally's position, since the ally is the one being moved.
        RESCUES.put(player.method_5667(), new Rescue(player.method_51469(), ally.method_5667(), 18, ally.method_19538()));
        fx(player, "rescue_line", ally.method_5628());
        player.method_6104(class_1268.field_5808);
        player.method_51469().method_8396(null, player.method_24515(), ModSounds.HOOK_IMPACT, class_3419.field_15248, .7f, 1.35f);
        return true;
    }
    /**
     * The ammo check is skipped when the abilities flag field_7477 is set. The first spear fires
     * at once and shot 1 is scheduled 8 ticks of world time later. No gas is used.
     */
    private static boolean beginBarrage(class_3222 player) {
        if (!HumanSkillEquipment.hasLauncher(player)) { notice(player, "barrage_launcher"); return false; }
        if (!player.method_31549().field_7477 && HumanSkillEquipment.ammo(player) < 3) {
            notice(player, "barrage_ammo");
            return false;
        }
        if (!shoot(player, 0)) { notice(player, "barrage_failed"); return false; }
        VOLLEYS.put(player.method_5667(), new Volley(player.method_51469(), 1, player.method_51469().method_8510() + 8));
        return true;
    }
    /**
     * takeOne removes one spear and returns a refund action, or null when none could be taken. The
     * refund runs if the spawn is refused or throws, so a failed shot costs nothing.
     */
    private static boolean shoot(class_3222 player, int shot) {
        if (!HumanSkillEquipment.hasLauncher(player)) return false;
        class_243 aim = player.method_5720().method_1029();
        if (!finite(aim) || aim.method_1027() < .5) return false;
        Runnable refund = HumanSkillEquipment.takeOne(player);
        if (refund == null) return false;
        ThunderSpearEntity spear;
        try {
            spear = new ThunderSpearEntity(player.method_51469(), player);
            // A horizontal vector at right angles to the aim, 0.24 blocks long; its sign flips
            // with shot parity, so shots 0 and 2 leave from one side and shot 1 from the other.
            class_243 side = new class_243(-aim.field_1350, 0, aim.field_1352).method_1029()
                    .method_1021(shot % 2 == 0 ? .24 : -.24);
            class_243 spawn = player.method_33571().method_1019(side).method_1019(aim.method_1021(.45))
                    .method_1031(0, -.15, 0);
            spear.method_5814(spawn.field_1352, spawn.field_1351, spawn.field_1350);
            spear.method_7485(aim.field_1352, aim.field_1351, aim.field_1350, 1.8f, .55f);
            // The tag marks spears from this volley and is public so other code can recognize
            // them.
            spear.method_5780(SPEAR_TAG);
            if (!player.method_51469().method_8649(spear)) {
                spear.method_31472();
                refund.run();
                return false;
            }
        } catch (RuntimeException e) {
            refund.run();
            throw e;
        }
        player.method_31548().method_5431();
        fx(player, "thunder_spear_barrage", shot % 2);
        // The swung hand and the fx value follow the same parity as the side offset.
        player.method_6104(shot % 2 == 0 ? class_1268.field_5808 : class_1268.field_5810);
        player.method_51469().method_8396(null, player.method_24515(), ModSounds.GAS_BOOST, class_3419.field_15248, .7f, 1.4f);
        return true;
    }
    /**
     * Effects are only broadcast for a player whose field_13987 is set.
     */
    private static void fx(class_3222 player, String id, int value) {
        if (player.field_13987 != null) CalnoNorHumanSkillNetworking.broadcastFx(player, id, value);
    }
    /**
     * Sets the velocity, sets field_6037, zeroes field_6017 and, when a connection exists, sends
     * the player a class_2743 built from them.
     */
    private static void move(class_3222 player, class_243 velocity) {
        player.method_18799(velocity);
        player.field_6037 = true;
        player.field_6017 = 0;
        if (player.field_13987 != null) player.field_13987.method_14364(new class_2743(player));
    }
    /**
     * Tries three ways to disable the eyes: hurt the eye entity for 8, trigger the eye-hurt titan
     * hook, or call triggerBlindness reflectively and confirm with isBlinded when that exists. A
     * titan with none of these succeeds outright. A failure sends a notice and skips the blinding
     * and damage.
     */
    private static void strike(class_3222 player, class_1309 victim) {
        class_1282 source = player.method_48923().method_48802(player);
        class_1309 eye = eye(victim);
        boolean ok;
        class_1309 previous = EYE_STRIKE.get();
        EYE_STRIKE.set(victim);
        try {
            if (eye != null) ok = eye.method_5643(source, 8);
            else if (victim instanceof EyeHurtTitan eyeHurt && victim instanceof GrabbingTitan titan) {
                titan.triggerEyeHurt();
                ok = eyeHurt.isEyeHurt();
            } else if (EYES.get(victim.getClass()).trigger() != null) {
                EYES.get(victim.getClass()).trigger().invoke(victim);
                ok = EYES.get(victim.getClass()).disabled() == null || Boolean.TRUE.equals(EYES.get(victim.getClass()).disabled().invoke(victim));
            } else {
                ok = true;
            }
        } catch (ReflectiveOperationException e) {
            ok = false;
        } finally {
            // Restoring the earlier value instead of always clearing keeps an outer eyeStrike()
            // check correct if strikes nest.
            if (previous == null) EYE_STRIKE.remove();
            else EYE_STRIKE.set(previous);
        }
        if (!ok) {
            notice(player, "blind_resisted");
            return;
        }
        // Blindness lasts 80 ticks both in BLINDS and as a status effect; a mob also loses its
        // target and stops its current path.
        BLINDS.put(victim.method_5667(), new Blind(victim, player.method_51469(), player.method_51469().method_8510() + 80));
        victim.method_6092(new class_1293(class_1294.field_5919, 80, 0, false, true, true));
        if (victim instanceof class_1308 mob) { mob.method_5980(null); mob.method_5942().method_6340(); }
        float damage = CalnoNorProgressionCombat.modifyUniversalPassiveSkillDamage(player, victim, 8, false);
        // Pure titans lose health directly but never drop below 1, so this slash can't kill them;
        // other titans go through the exact-damage balancer.
        if (CalnoNorProgressionCombat.isPureTitan(victim)) {
            damage = CalnoNorProgressionCombat.modifyGeneral(victim, source, damage);
            if (damage > 0) victim.method_6033(Math.max(1, victim.method_6032() - damage));
        } else {
            CalnoNorTitanDamageBalancer.hurtExact(victim, source, damage);
        }
        fx(player, "blind_slash", 3);
        player.method_51469().method_14199(class_2398.field_11227, eyePoint(victim).field_1352, eyePoint(victim).field_1351,
                eyePoint(victim).field_1350, 8, .4, .3, .4, 0);
        player.method_51469().method_8396(null, victim.method_24515(), ModSounds.FLESH_IMPACT_6, class_3419.field_15248, .85f, 1.15f);
    }
    /**
     * Each call first expires blinds, then advances dashes, rescues and volleys. The loops walk
     * copies of the entry sets, so removing or replacing entries in the live maps doesn't break
     * them.
     */
    public static void tick(MinecraftServer server) {
        if (server == null) return;
        BLINDS.values().removeIf(blind -> !blind.target().method_5805() || blind.target().method_31481()
                || blind.target().method_37908() != blind.world() || blind.world().method_8510() >= blind.until());
        for (Map.Entry<UUID, Dash> entry : new ArrayList<>(DASHES.entrySet())) {
            class_3222 player = server.method_3760().method_14602(entry.getKey());
            Dash dash = entry.getValue();
            class_1297 victimEntity = dash.world().method_14190(dash.target());
            // The dash is dropped if the player is gone or invalid, changed world, moved over 8
            // blocks since the last step, the target is no longer an enemy, or the blade or gear
            // is missing.
            if (!valid(player) || player.method_51469() != dash.world() || player.method_19538().method_1025(dash.previous()) > 64
                    || !(victimEntity instanceof class_1309 victim) || !enemy(player, victim)
                    || !CalnoNorProgressionCombat.isBladeEquipped(player) || HumanSkillEquipment.gear(player).method_7960()) {
                if (player != null) fx(player, "blind_slash_stop", 0);
                DASHES.remove(entry.getKey());
                continue;
            }
            class_243 eye = eyePoint(victim);
            // Within 2.6 blocks of the eye and in sight, the strike lands, the player stops and
            // the dash ends.
            if (player.method_33571().method_1025(eye) <= 2.6 * 2.6 && player.method_6057(victim)) {
                strike(player, victim);
                move(player, class_243.field_1353);
                fx(player, "blind_slash_stop", 0);
                DASHES.remove(entry.getKey());
                continue;
            }
            class_243 delta = approach(victim).method_1020(player.method_19538());
            // Speed is 0.45 times the distance to the approach point, capped at 2.6: 10 blocks
            // away moves 2.6, 4 blocks away moves 1.8.
            class_243 motion = delta.method_1029().method_1021(Math.min(2.6, delta.method_1033() * .45));
            // Starting from 18, this allows at most 17 moving steps; a blocked step or running out
            // stops the player in place.
            if (dash.remaining() > 1 && pathClear(dash.world(), player, player.method_19538().method_1019(motion))) {
                move(player, motion);
                DASHES.put(entry.getKey(), new Dash(dash.world(), dash.target(), dash.remaining() - 1, player.method_19538()));
            } else {
                move(player, class_243.field_1353);
                fx(player, "blind_slash_stop", 0);
                DASHES.remove(entry.getKey());
            }
        }
        for (Map.Entry<UUID, Rescue> entry : new ArrayList<>(RESCUES.entrySet())) {
            class_3222 rescuer = server.method_3760().method_14602(entry.getKey());
            Rescue rescue = entry.getValue();
            class_3222 ally = server.method_3760().method_14602(rescue.target());
            // The pull stops if either player is invalid or left the world, they are no longer
            // teammates, method_5765 is true for the ally, the rescuer lacks gear, they are over
            // 20 blocks apart (400 squared), or the ally jumped over 8 blocks.
            if (!valid(rescuer) || !valid(ally) || rescuer.method_51469() != rescue.world()
                    || ally.method_51469() != rescue.world() || !sameTeam(rescuer, ally) || ally.method_5765()
                    || HumanSkillEquipment.gear(rescuer).method_7960() || rescuer.method_5858(ally) > 400
                    || ally.method_19538().method_1025(rescue.previous()) > 64) {
                stopRescue(rescuer, entry.getKey());
                continue;
            }
            class_243 delta = rescueGoal(rescuer, ally).method_1020(ally.method_19538());
            // The pull ends once the ally is within 0.35 blocks of the goal or the 18-step budget
            // is spent, stopping the ally in place.
            if (delta.method_1027() < .35 * .35 || rescue.remaining() <= 1) {
                move(ally, class_243.field_1353);
                stopRescue(rescuer, entry.getKey());
                continue;
            }
            // Speed is 0.4 times the remaining distance, capped at 1.8, so 3 blocks away moves
            // 1.2.
            class_243 motion = delta.method_1029().method_1021(Math.min(1.8, delta.method_1033() * .4));
            if (!pathClear(rescue.world(), ally, ally.method_19538().method_1019(motion))) {
                move(ally, class_243.field_1353);
                stopRescue(rescuer, entry.getKey());
                continue;
            }
            move(ally, motion);
            RESCUES.put(entry.getKey(), new Rescue(rescue.world(), rescue.target(), rescue.remaining() - 1, ally.method_19538()));
        }
        for (Map.Entry<UUID, Volley> entry : new ArrayList<>(VOLLEYS.entrySet())) {
            class_3222 player = server.method_3760().method_14602(entry.getKey());
            Volley volley = entry.getValue();
            if (!valid(player) || player.method_51469() != volley.world() || !HumanSkillEquipment.hasLauncher(player)) {
                VOLLEYS.remove(entry.getKey());
                continue;
            }
            // Not due yet; the entry is kept unchanged.
            if (volley.world().method_8510() < volley.next()) continue;
            // Shot 2 is the last, giving three spears 8 ticks apart. A failed shot also ends the
            // volley, which can happen if ammo runs out after the opening check.
            if (!shoot(player, volley.shot()) || volley.shot() == 2) VOLLEYS.remove(entry.getKey());
            else VOLLEYS.put(entry.getKey(), new Volley(volley.world(), volley.shot() + 1, volley.world().method_8510() + 8));
        }
    }
    /**
     * Removes the rescue by the rescuer's id even when that player is offline; the stop effect
     * needs a live player.
     */
    private static void stopRescue(class_3222 rescuer, UUID id) {
        RESCUES.remove(id);
        if (rescuer != null) fx(rescuer, "rescue_line_stop", 0);
    }
    /**
     * Drops the player's own dash, volley and rescue, plus any rescue pulling them. BLINDS is
     * keyed by titans and is left alone.
     */
    public static void forget(UUID id) {
        DASHES.remove(id); VOLLEYS.remove(id); RESCUES.remove(id);
        RESCUES.values().removeIf(rescue -> rescue.target().equals(id));
    }
    /**
     * Clears all maps; EYE_STRIKE is cleared only for the calling thread.
     */
    public static void shutdown() {
        DASHES.clear(); RESCUES.clear(); VOLLEYS.clear(); BLINDS.clear(); EYE_STRIKE.remove();
    }
}
