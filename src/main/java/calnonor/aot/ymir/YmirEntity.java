/*
 * Ymir titan entity that a shifter pilots. Tracked data carries the active skill number, its start
 * tick, the pose start tick, the aim direction and eight per-skill cooldown expiry ticks to
 * clients, while skill logic runs only on the server. activateSkill runs its checks, charges
 * stamina, calls startCooldown and then begin. After that, tickYmir advances the skill by its age
 * in ticks, calls YmirCombat at fixed ages, and ends it through stopSkill. Cooldowns are also kept
 * as expiry ticks in the pilot's string tags, and are copied back into tracked data whenever a
 * different controller is seen. The animation clip comes from the skill or the movement state, and
 * it restarts whenever the clip or its start tick changes.
 */
package calnonor.aot.ymir;

import daot.AttackTitanEntity;
import daot.AttackTitanEyeEntity;
import daot.AttackTitanNapeEntity;
import daot.DannysAot;
import daot.network.ModNetworking;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.IntStream;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1313;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3532;
import net.minecraft.class_3611;
import net.minecraft.class_4048;
import net.minecraft.class_4050;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_6862;

import calnonor.aot.CalnoNorTitanEligibility;
import calnonor.aot.CalnoNorTitanSelection;
import calnonor.aot.skill.CosmicAbilitySystem;
import calnonor.aot.skill.CosmicFoundingTerrain;
import calnonor.aot.skill.CalnoNorSkillUnlocks;
import calnonor.aot.skill.YmirCombat;

import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.RawAnimation;

public class YmirEntity extends AttackTitanEntity {

    /**
     * Skill number: 0 means none, 1 to 8 are a catalog index plus one, and 9 is the basic strike.
     */
    private static final class_2940<Integer> SKILL = key();
    /**
     * Tick at which the current skill began, truncated to int; actionAge subtracts it from the
     * current tick.
     */
    private static final class_2940<Integer> START = key();
    /**
     * Tick at which movementClip last changed, stamped by tickYmir.
     */
    private static final class_2940<Integer> POSE_START = key();
    private static final class_2940<Float> AIM_YAW =
            class_2945.method_12791(YmirEntity.class, class_2943.field_13320);
    private static final class_2940<Float> AIM_PITCH =
            class_2945.method_12791(YmirEntity.class, class_2943.field_13320);

    /**
     * One slot per catalog index, each holding the absolute tick at which that cooldown ends, or 0
     * when there is none.
     */
    private static final List<class_2940<Integer>> COOLDOWNS = IntStream.range(0, 8).mapToObj(i -> key()).toList();

    /**
     * Prefix of the pilot tags that store a cooldown, in the form prefix + skill + "=" + expiry
     * tick.
     */
    private static final String CD = "calnonor_ymir_cd:";

    private static final Map<String, RawAnimation> ANIMATIONS = new HashMap<>();

    // состояние активного скила, используется только на сервере
    private Set<UUID> struck;
    /**
     * Hand joint sampled on the previous sweep tick; it is null on the first sample, so that sweep
     * has no earlier point.
     */
    private class_243 previousHand;
    /**
     * Position at the previous skill tick; it is null while no skill has begun, and tickYmir
     * cancels the skill when it is null.
     */
    private class_243 castPrevious;
    /**
     * Controller whose saved cooldowns were last loaded into the tracked slots; a different
     * controller triggers a reload.
     */
    private UUID cooldownOwner;

    /**
     * UUID of the target caught for skill 4; stopSkill hands it back to YmirCombat.release.
     */
    private UUID grabbed;

    /// кулдаун базовой атаки — только на сервере, по нему решается можно ли ударить
    private int basicCooldown;
    /**
     * Starts empty, so the first server tick always stamps POSE_START.
     */
    private String previousMovement = "";

    /**
     * Client-side memory of the last clip and start tick that were played, used to detect when a
     * restart is needed.
     */
    private transient String renderedClip = "";
    private transient int renderedStart;

    static {
        // The five movement clips loop; every skill clip plays once and holds its last frame.
        for (String clip : List.of("idle", "walk", "run", "fall", "shift", "death", "dismount",
                "advance", "sweep", "ribs", "jaw", "roots", "roar", "creation", "cradle", "strike")) {
            ANIMATIONS.put(clip, List.of("idle", "walk", "run", "fall", "dismount").contains(clip)
                    ? RawAnimation.begin().thenLoop("ymir_fritz." + clip)
                    : RawAnimation.begin().thenPlayAndHold("ymir_fritz." + clip));
        }
    }

    /**
     * Each call registers a new integer tracked slot on this class; SKILL, START, POSE_START and
     * all eight cooldowns use it.
     */
    private static class_2940<Integer> key() {
        return class_2945.method_12791(YmirEntity.class, class_2943.field_13327);
    }

    public YmirEntity(class_1299<? extends YmirEntity> type, class_1937 level) {
        super(type, level);
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        // Every slot defaults to zero, so clients see no skill, no aim and no cooldowns until the
        // server writes them.
        super.method_5693(builder);
        builder.method_56912(SKILL, 0);
        builder.method_56912(START, 0);
        builder.method_56912(POSE_START, 0);
        builder.method_56912(AIM_YAW, 0F);
        builder.method_56912(AIM_PITCH, 0F);
        for (var cooldown : COOLDOWNS) {
            builder.method_56912(cooldown, 0);
        }
    }

    public static class_5132.class_5133 createAttributes() {
        return AttackTitanEntity.createAttributes()
                .method_26868(class_5134.field_23716, 1000.0)
                .method_26868(class_5134.field_23721, 55.0)
                .method_26868(class_5134.field_23724, 50.0);
    }

    protected double getConfigHealth() {
        return 1000.0;
    }

    protected int getConfigNapeHits() {
        return 8;
    }

    /**
     * Same dimensions for every pose.
     */
    public class_4048 method_55694(class_4050 pose) {
        return class_4048.method_18384(44F, 99F);
    }

    /// Там, где сканер считает жидкость сухой, её высота обнуляется и она не учитывается.
    @Override
    public boolean method_5692(class_6862<class_3611> tag, double height) {
        if (!method_33724() && YmirFluidScan.dry(method_37908(), method_5829(), tag)) {
            field_5964.put(tag, 0.0);
            return false;
        }
        return super.method_5692(tag, height);
    }

    @Override
    public void onPlayerShift(class_1657 player) {
        super.onPlayerShift(player);
        // The boss bar may be absent; when present, its name becomes a message that includes the
        // shifter's name.
        if (bossBar != null) {
            bossBar.method_5413(class_2561.method_43469("message.calnonor.ymir_fritz.boss",
                    player.method_5477()));
        }
    }

    public int activeSkill() {
        return field_6011.method_12789(SKILL);
    }

    public float aimYaw() {
        return field_6011.method_12789(AIM_YAW);
    }

    public float aimPitch() {
        return field_6011.method_12789(AIM_PITCH);
    }

    /// Поворачивает тело по взгляду пилота; на сервере направление синхронизируется с клиентами.
    public void updateSkillAim(class_1657 player) {
        // A null player or a non-finite angle falls back to the synced aim. Yaw is wrapped by
        // method_15393, and pitch is clamped, so 120 becomes 90.
        float yaw = player != null && Float.isFinite(player.method_36454())
                ? class_3532.method_15393(player.method_36454()) : aimYaw();
        float pitch = player != null && Float.isFinite(player.method_36455())
                ? Math.max(-90F, Math.min(90F, player.method_36455())) : aimPitch();
        // Only the server writes the synced aim; clients just apply it to their local copy.
        if (!method_37908().method_8608()) {
            field_6011.method_12778(AIM_YAW, yaw);
            field_6011.method_12778(AIM_PITCH, pitch);
        }
        method_36456(yaw);
        // Entity pitch stays 0, so the pitch lives only in AIM_PITCH, and the two yaw fields below
        // are set to match method_36456.
        method_36457(0F);
        field_6241 = yaw;
        field_6283 = yaw;
    }

    public int actionAge() {
        // For example, a START of 1000 at tick 1012 gives 12; a START that lies after the current
        // tick gives 0.
        return Math.max(0, (int) method_37908().method_8510() - field_6011.method_12789(START));
    }

    /// Тики с начала текущей позы движения.
    public int poseTicks() {
        return Math.max(0, (int) method_37908().method_8510() - field_6011.method_12789(POSE_START));
    }

    public boolean pilot(class_1657 player) {
        // Requires a living player that fails method_7325, rides and controls this entity, has the
        // shifter's UUID and shares its world.
        return player != null && player.method_5805() && !player.method_7325()
                && player.method_5854() == this && method_5642() == player
                && player.method_5667().equals(getShifterUUID()) && player.method_37908() == method_37908();
    }

    public boolean operational() {
        return method_5805() && !method_31481() && !isTransforming() && !isDefeated()
                && !isIncapacitated() && !isDismounting() && !isImpaled() && !CosmicAbilitySystem.muted(this);
    }

    /**
     * Unknown ids report 0. On the server with a player controller, the tags are read; otherwise
     * the tracked expiry is used, and a slot of 0 means ready.
     */
    public int skillCooldown(String skill) {
        int index = YmirCatalog.index(skill);
        if (index < 0) {
            return 0;
        }
        if (!method_37908().field_9236 && method_5642() instanceof class_3222 player) {
            return savedCooldown(player, skill);
        }
        int until = field_6011.method_12789(COOLDOWNS.get(index));
        // The remaining time is clamped to [0, catalog cooldown]; for example, an expiry of 1300
        // at tick 1200 with a 400-tick cooldown gives 100.
        return until == 0 ? 0 : Math.max(0, Math.min(YmirCatalog.cooldown(skill),
                until - (int) method_37908().method_8510()));
    }

    /**
     * Scans every tag with the prefix and keeps the longest remaining time, silently skipping
     * unparsable values. For example, "…=1500" at tick 1200 with cooldown 400 gives 300.
     */
    private int savedCooldown(class_3222 player, String skill) {
        String prefix = CD + skill + "=";
        long now = method_37908().method_8510();
        long until = 0L;
        for (String tag : player.method_5752()) {
            if (tag.startsWith(prefix)) {
                try {
                    until = Math.max(until, Long.parseLong(tag.substring(prefix.length())) - now);
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return (int) Math.max(0L, Math.min(YmirCatalog.cooldown(skill), until));
    }

    private void startCooldown(class_3222 player, String skill) {
        long until = method_37908().method_8510() + YmirCatalog.cooldown(skill);
        // toList copies the matching tags before removal, so old expiries for this skill are
        // dropped before the new one is added.
        player.method_5752().stream().filter(tag -> tag.startsWith(CD + skill + "=")).toList()
                .forEach(player::method_5738);
        player.method_5780(CD + skill + "=" + until);
        // Mirrors the expiry into the tracked slot, truncated to int, so clients can count down
        // without the tags.
        field_6011.method_12778(COOLDOWNS.get(YmirCatalog.index(skill)), (int) until);
    }

    public boolean activateSkill(class_3222 player, String skill) {
        int index = YmirCatalog.index(skill);
        // Server only; any failing precondition refuses silently, before any message or cost.
        if (method_37908().field_9236 || index < 0 || !pilot(player) || !operational()
                || activeSkill() != 0 || !YmirProgress.owns(player)
                || !YmirCatalog.ymir(CalnoNorTitanSelection.getSelected(player))
                || !CalnoNorTitanEligibility.canHoldTitan(player)
                || !CalnoNorSkillUnlocks.isUnlocked(player, "ymir_fritz", skill)) {
            return false;
        }
        if (skillCooldown(skill) > 0) {
            // Seconds are rounded up; 21 ticks remaining gives (21 + 19) / 20 = 2.
            player.method_7353(class_2561.method_43469("message.calnonor.ymir_fritz.cooldown",
                    (skillCooldown(skill) + 19) / 20), true);
            return false;
        }
        // The area around the bounding box, grown by 2, must be loaded by CosmicFoundingTerrain.
        if (!(method_37908() instanceof class_3218 level)
                || !CosmicFoundingTerrain.loaded(level, method_5829().method_1014(2.0))) {
            return false;
        }
        if (!method_24828()) {
            player.method_7353(class_2561.method_43471("message.calnonor.ymir_fritz.ground_required"), true);
            return false;
        }
        updateSkillAim(player);
        // Index 3 (skill 4) needs a grab target found up front; a missing target refuses before
        // any charge.
        var grabbed = index == 3 ? YmirCombat.grabTarget(level, player, this) : null;
        if (index == 3 && grabbed == null) {
            player.method_7353(class_2561.method_43471("message.calnonor.ymir_fritz.no_target"), true);
            return false;
        }
        // Index 6 (skill 7) is refused once YmirCombat.echoCount reaches 6.
        if (index == 6 && YmirCombat.echoCount(level, player, this) >= 6) {
            player.method_7353(class_2561.method_43471("message.calnonor.ymir_fritz.summon_limit"), true);
            return false;
        }
        // Cost is max stamina times the catalog fraction; !(cost > 0) also rejects NaN.
        float cost = ModNetworking.getMaxStaminaForPlayer(player) * YmirCatalog.cost(skill);
        if (!(cost > 0F) || ModNetworking.getStamina(player.method_5667()) < cost) {
            player.method_7353(class_2561.method_43471("message.calnonor.ymir_fritz.stamina"), true);
            return false;
        }
        // Charging, the cooldown and the start happen only after every check has passed.
        ModNetworking.drainStamina(player.method_5667(), cost);
        startCooldown(player, skill);
        begin(index + 1);
        this.grabbed = grabbed == null ? null : grabbed.method_5667();
        return true;
    }

    /**
     * Resets per-activation state. A new struck set is passed to each hit call, and castPrevious
     * gets a baseline for the jump check. The new START also restarts the animation.
     */
    private void begin(int skill) {
        if (method_5642() instanceof class_1657 player && pilot(player)) {
            updateSkillAim(player);
        }
        struck = new HashSet<>();
        previousHand = null;
        castPrevious = method_19538();
        field_6011.method_12778(SKILL, skill);
        field_6011.method_12778(START, (int) method_37908().method_8510());
    }

    private void stopSkill() {
        // The grabbed target is released on the server before its UUID is forgotten.
        if (grabbed != null && method_37908() instanceof class_3218 level) {
            YmirCombat.release(level, this, grabbed);
        }
        grabbed = null;
        field_6011.method_12778(SKILL, 0);
        struck = null;
        previousHand = null;
        castPrevious = null;
    }

    /**
     * Starts the basic strike as skill 9, server side only. The 44-tick lockout counts down in
     * tickYmir and outlasts the strike's 40-tick duration.
     */
    @Override
    public void triggerAttack() {
        if (method_37908().field_9236 || !operational() || activeSkill() != 0 || basicCooldown != 0
                || !(method_5642() instanceof class_3222 player) || !pilot(player)) {
            return;
        }
        begin(9);
        basicCooldown = 44;
    }

    @Override
    public void triggerRoar() {
        // Catalog index 5 is skill number 6, which calls YmirCombat.roar.
        if (method_5642() instanceof class_3222 player) {
            activateSkill(player, YmirCatalog.IDS.get(5));
        }
    }

    @Override
    public void triggerAbility(int ability) {
    }

    /**
     * Hardening, protecting, climbing and crouching are forced off whatever the argument; the
     * ability, throw, eat and jump hooks do nothing.
     */
    @Override
    public void setHardeningMode(int mode) {
        super.setHardeningMode(0);
    }

    @Override
    public void setProtecting(boolean protecting) {
        super.setProtecting(false);
    }

    @Override
    public void setTitanClimbing(boolean climbing) {
        super.setTitanClimbing(false);
    }

    @Override
    public void setCrouching(boolean crouching) {
        super.setCrouching(false);
    }

    public void startThrowCharge() {
    }

    public void startThrow() {
    }

    public void startEat() {
    }

    @Override
    public void triggerJump(class_1657 player) {
    }

    @Override
    protected boolean isRootedInPlace() {
        // Parsed as (skill active and not skill 1) or super; skill 1 is exempt because it moves
        // itself.
        return activeSkill() != 0 && activeSkill() != 1 || super.isRootedInPlace();
    }

    @Override
    protected class_243 method_49482(class_1657 player, class_243 movement) {
        // Pilot input is ignored while any skill runs; speed is 0 then, and otherwise 75% of the
        // base.
        return activeSkill() != 0 ? class_243.field_1353 : super.method_49482(player, movement);
    }

    @Override
    protected float method_49485(class_1657 player) {
        return activeSkill() != 0 ? 0F : super.method_49485(player) * 0.75F;
    }

    /// Во время скила тело поворачивается по взгляду пилота.
    @Override
    protected void method_49481(class_1657 player, class_243 movement) {
        super.method_49481(player, movement);
        if (activeSkill() != 0 && pilot(player)) {
            updateSkillAim(player);
        }
    }

    @Override
    public void method_6091(class_243 movement) {
        // During skill 1 at ages 12 to 43, normal travel is replaced by a fixed 1.7-per-tick step
        // along the aim. The step keeps only downward vertical speed, so the entity can fall but
        // not rise.
        if (activeSkill() != 0 && method_5642() instanceof class_1657 player && pilot(player)) {
            updateSkillAim(player);
        }
        if (activeSkill() == 1 && actionAge() >= 12 && actionAge() < 44 && operational()) {
            class_243 step = YmirCombat.direction(aimYaw()).method_1021(1.7)
                    .method_1031(0, Math.min(0, method_18798().field_1351), 0);
            if (method_37908() instanceof class_3218 level
                    && !CosmicFoundingTerrain.loaded(level, method_5829().method_997(step))) {
                method_18799(class_243.field_1353);
                return;
            }
            method_18799(step);
            method_5784(class_1313.field_6308, step);
            return;
        }
        super.method_6091(movement);
    }

    @Override
    public void method_5773() {
        super.method_5773();
        // Clients keep turning the body during a skill; without a pilot, updateSkillAim falls back
        // to the synced aim.
        if (method_37908().method_8608() && activeSkill() != 0) {
            updateSkillAim(method_5642() instanceof class_1657 player && pilot(player) ? player : null);
        }
        tickYmir();
    }

    /**
     * Server only. Each tick it decrements the basic cooldown, stamps pose changes, reloads
     * cooldowns for a new controller, and then advances the active skill.
     */
    private void tickYmir() {
        if (method_37908().field_9236) {
            return;
        }
        if (basicCooldown > 0) {
            basicCooldown--;
        }
        String clip = movementClip();
        if (!clip.equals(previousMovement)) {
            previousMovement = clip;
            field_6011.method_12778(POSE_START, (int) method_37908().method_8510());
        }
        // Converts the remaining ticks back to absolute expiries; for example, 300 remaining at
        // tick 1200 stores 1500.
        if (method_5642() instanceof class_3222 player && !player.method_5667().equals(cooldownOwner)) {
            cooldownOwner = player.method_5667();
            for (int i = 0; i < 8; i++) {
                int saved = savedCooldown(player, YmirCatalog.IDS.get(i));
                field_6011.method_12778(COOLDOWNS.get(i), saved == 0 ? 0
                        : (int) method_37908().method_8510() + saved);
            }
        }
        int skill = activeSkill();
        if (skill == 0) {
            return;
        }
        // The skill is cancelled if the pilot, the state, ownership, selection or eligibility no
        // longer hold. It is also cancelled if the entity moved more than 10 blocks since the
        // previous tick (squared distance above 100).
        if (!(method_5642() instanceof class_3222 player) || !pilot(player) || !operational()
                || !YmirProgress.owns(player) || !YmirCatalog.ymir(CalnoNorTitanSelection.getSelected(player))
                || !CalnoNorTitanEligibility.canHoldTitan(player)
                || !(method_37908() instanceof class_3218 level)
                || castPrevious == null || castPrevious.method_1025(method_19538()) > 100.0) {
            stopSkill();
            return;
        }
        updateSkillAim(player);
        int age = actionAge();
        // The baseline is updated only after the jump check has passed.
        castPrevious = method_19538();
        switch (skill) {
            case 1 -> {
                // Dash at ages 12 to 43, keeping current vertical speed; an unloaded destination
                // cancels the skill. At age 44 motion stops and the slam fires once.
                if (age >= 12 && age < 44) {
                    class_243 dash = YmirCombat.direction(aimYaw()).method_1021(1.7);
                    if (!CosmicFoundingTerrain.loaded(level, method_5829().method_997(dash))) {
                        stopSkill();
                        return;
                    }
                    method_18799(dash.method_1031(0, method_18798().field_1351, 0));
                    YmirCombat.advance(level, player, this, struck);
                }
                if (age == 44) {
                    method_18799(class_243.field_1353);
                    YmirCombat.slam(level, player, this);
                }
            }
            case 2, 9 -> {
                // Samples the right-hand joint at ages 12 to 32 inclusive and sweeps from the
                // previous sample. The last argument is 55 for the basic strike and 95 for skill
                // 2.
                if (age >= 12 && age <= 32) {
                    class_243 hand = YmirRig.joint(this, "hand_r");
                    YmirCombat.sweep(level, player, this, struck, previousHand, hand, skill == 9 ? 55F : 95F);
                    previousHand = hand;
                }
            }
            case 3 -> {
                // Pulses every 4 ticks from 12 to 60, so there are 13 calls.
                if (age >= 12 && age <= 60 && age % 4 == 0) {
                    YmirCombat.ribs(level, player, this, struck);
                }
            }
            case 4 -> {
                // Runs every tick; a missing grab or a false result from jaw ends the skill.
                if (grabbed == null || !YmirCombat.jaw(level, player, this, grabbed, age)) {
                    stopSkill();
                    return;
                }
            }
            case 5 -> {
                // Each of skills 5 to 8 fires exactly once, at its fixed age.
                if (age == 20) {
                    YmirCombat.roots(level, player, this);
                }
            }
            case 6 -> {
                if (age == 22) {
                    YmirCombat.roar(level, player, this);
                }
            }
            case 7 -> {
                if (age == 28) {
                    YmirCombat.create(level, player, this, 3, 600);
                }
            }
            case 8 -> {
                if (age == 28) {
                    YmirCombat.cradle(level, player, this);
                }
            }
            default -> {
            }
        }
        // The basic strike ends at age 40, and catalog skills end at their catalog duration; the
        // dash also zeroes velocity.
        if (age >= (skill == 9 ? 40 : YmirCatalog.duration(skill))) {
            if (skill == 1) {
                method_18799(class_243.field_1353);
            }
            stopSkill();
        }
    }

    public String movementClip() {
        // The checks run in priority order, so a defeated entity shows "death" even while
        // airborne.
        if (isDefeated() || isIncapacitated()) return "death";
        if (isTransforming()) return "shift";
        if (isDismounting()) return "dismount";
        if (!method_24828()) return "fall";
        if (isMoving()) return method_5624() ? "run" : "walk";
        return "idle";
    }

    public String animationClip() {
        int skill = activeSkill();
        // A skill clip shows only while operational; skill 3, for example, maps to CLIPS.get(2),
        // and skill 9 maps to "strike".
        return operational() && skill > 0 ? skill == 9 ? "strike" : YmirCatalog.CLIPS.get(skill - 1)
                : movementClip();
    }

    public void registerControllers(AnimatableManager.ControllerRegistrar registrar) {
        registrar.add(new AnimationController<>(this, "ymir_body", 2, state -> {
            String clip = animationClip();
            // Keys the restart to START during a skill and to POSE_START otherwise, so
            // re-triggering the same clip replays it from its first frame.
            int start = field_6011.method_12789(activeSkill() > 0 ? START : POSE_START);
            if (!clip.equals(renderedClip) || start != renderedStart) {
                state.getController().forceAnimationReset();
                renderedClip = clip;
                renderedStart = start;
            }
            return state.setAndContinue(ANIMATIONS.get(clip));
        }));
    }

    @Override
    public void spawnHitboxes() {
        // Server only, and only when neither part exists yet; both are placed at rig joints before
        // being added to the world.
        if (method_37908().field_9236 || napeEntity != null || eyeEntity != null) {
            return;
        }
        napeEntity = new AttackTitanNapeEntity(DannysAot.ATTACK_TITAN_NAPE, method_37908());
        napeEntity.setParentTitan(this);
        eyeEntity = new AttackTitanEyeEntity(DannysAot.ATTACK_TITAN_EYE, method_37908());
        eyeEntity.setParentTitan(this);
        positionPart(napeEntity, false);
        positionPart(eyeEntity, true);
        method_37908().method_8649(napeEntity);
        method_37908().method_8649(eyeEntity);
    }

    public void positionPart(class_1297 part, boolean eye) {
        class_243 joint = YmirRig.joint(this, eye ? "eye_hitbox" : "nape_hitbox");
        // Subtracting half the part's height centres it vertically on the joint.
        part.method_5814(joint.field_1352, joint.field_1351 - part.method_17682() * 0.5, joint.field_1350);
    }

    /// Пассажир сидит над точкой загривка.
    public void method_5865(class_1297 passenger, class_1297.class_4738 callback) {
        // Calls for non-passengers are ignored; passengers sit 2 blocks above the nape joint.
        if (!method_5626(passenger)) {
            return;
        }
        class_243 anchor = YmirRig.joint(this, "nape_hitbox").method_1031(0.0, 2.0, 0.0);
        callback.accept(passenger, anchor.field_1352, anchor.field_1351, anchor.field_1350);
    }

    @Override
    public void method_5749(class_2487 tag) {
        super.method_5749(tag);
        // Any loaded entity starts with no active skill and no grab, whatever was saved.
        field_6011.method_12778(SKILL, 0);
        grabbed = null;
    }
}
