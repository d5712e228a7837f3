/*
 * Osseous titan variant of the armored titan, adding four ability cooldown counters, a synced
 * hardening flag and a damage filter. Callers set the cooldowns, which are clamped to zero or more
 * and count down once per server tick. While hardening is on, the titan takes half damage and
 * gains an attack damage modifier, and each server tick checks that an online rider exists and can
 * pay stamina, switching hardening off otherwise. Damage is accepted only from thunder spears,
 * pure titans and shifter titans no player rides.
 */
package calnonor.aot;

import daot.ArmoredTitanEntity;
import daot.ShifterTitan;
import daot.ThunderSpearEntity;
import daot.network.ModNetworking;

import java.util.UUID;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5132;
import net.minecraft.class_5134;

public final class OsseousTitanEntity extends ArmoredTitanEntity {

    /**
     * A fixed id lets the modifier be removed by id when hardening ends.
     */
    private static final class_2960 HARDENING_ATTACK_DAMAGE_ID =
        class_2960.method_60655("re-legal-aot", "osseous_hardening_attack_damage");
    private static final double HARDENING_ATTACK_DAMAGE_BONUS = 0.35D;
    public static final float LOW_HEALTH_FRACTION = 0.30F;
    /**
     * Tracked data, so the flag set on the server reaches clients, and isHardeningActive reads it
     * on either side.
     */
    private static final class_2940<Boolean> DATA_HARDENING =
        class_2945.method_12791(OsseousTitanEntity.class, class_2943.field_13323);

    private int boneSpikesCooldownTicks;
    private int boneGiantSpikeCooldownTicks;
    private int boneSpikeFieldCooldownTicks;
    private int hardeningCooldownTicks;

    public OsseousTitanEntity(class_1299<? extends ArmoredTitanEntity> type, class_1937 level) {
        super((class_1299) type, level);
    }

    /**
     * Registers the hardening flag, default false, after the parent's entries.
     */
    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        builder.method_56912(DATA_HARDENING, false);
    }

    /**
     * Starts from the armored titan's attributes and overrides seven of their values.
     */
    public static class_5132.class_5133 createAttributes() {
        return ArmoredTitanEntity.createAttributes()
            .method_26868(class_5134.field_23716, 1400.0D)
            .method_26868(class_5134.field_23721, 85.0D)
            .method_26868(class_5134.field_23724, 80.0D)
            .method_26868(class_5134.field_23725, 35.0D)
            .method_26868(class_5134.field_23717, 72.0D)
            .method_26868(class_5134.field_23719, 0.23D)
            .method_26868(class_5134.field_23722, 4.0D);
    }

    public int getBoneSpikesCooldownTicks() {
        return boneSpikesCooldownTicks;
    }

    /**
     * Negative input becomes 0, so -5 stores 0; the other cooldown setters follow the same rule.
     */
    public void setBoneSpikesCooldownTicks(int ticks) {
        this.boneSpikesCooldownTicks = Math.max(0, ticks);
    }

    public int getBoneGiantSpikeCooldownTicks() {
        return boneGiantSpikeCooldownTicks;
    }

    public void setBoneGiantSpikeCooldownTicks(int ticks) {
        this.boneGiantSpikeCooldownTicks = Math.max(0, ticks);
    }

    public int getBoneSpikeFieldCooldownTicks() {
        return boneSpikeFieldCooldownTicks;
    }

    public void setBoneSpikeFieldCooldownTicks(int ticks) {
        this.boneSpikeFieldCooldownTicks = Math.max(0, ticks);
    }

    public int getHardeningCooldownTicks() {
        return hardeningCooldownTicks;
    }

    public void setHardeningCooldownTicks(int ticks) {
        this.hardeningCooldownTicks = Math.max(0, ticks);
    }

    public boolean isHardeningActive() {
        return this.field_6011.method_12789(DATA_HARDENING);
    }

    /**
     * The flag and the modifier change together so the damage bonus always matches the synced
     * state.
     */
    public void setHardeningActive(boolean value) {
        this.field_6011.method_12778(DATA_HARDENING, value);
        updateHardeningAttackDamage(value);
    }

    /**
     * Adds the 0.35 modifier under the fixed id while active and removes it otherwise; nothing
     * happens if the entity lacks the attribute.
     */
    private void updateHardeningAttackDamage(boolean active) {
        class_1324 attackDamage = this.method_5996(class_5134.field_23721);
        if (attackDamage == null) {
            return;
        }
        if (active) {
            attackDamage.method_55696(new class_1322(
                HARDENING_ATTACK_DAMAGE_ID,
                HARDENING_ATTACK_DAMAGE_BONUS,
                class_1322.class_1323.field_6331
            ));
        } else {
            attackDamage.method_6200(HARDENING_ATTACK_DAMAGE_ID);
        }
    }

    public void toggleHardening() {
        setHardeningActive(!isHardeningActive());
    }

    /**
     * The client runs only the parent tick. The modifier is resynced every server tick so it
     * follows the flag even when the flag changed without setHardeningActive.
     */
    @Override
    public void method_5773() {
        super.method_5773();
        if (this.method_37908().field_9236) {
            return;
        }
        if (boneSpikesCooldownTicks > 0) {
            boneSpikesCooldownTicks--;
        }
        if (boneGiantSpikeCooldownTicks > 0) {
            boneGiantSpikeCooldownTicks--;
        }
        if (boneSpikeFieldCooldownTicks > 0) {
            boneSpikeFieldCooldownTicks--;
        }
        if (hardeningCooldownTicks > 0) {
            hardeningCooldownTicks--;
        }
        updateHardeningAttackDamage(isHardeningActive());
        if (isHardeningActive()) {
            // Stamina belongs to the online player whose UUID is the titan's shifter owner.
            UUID owner = this.getShifterUUID();
            class_3222 rider = this.method_37908() instanceof class_3218 server && owner != null
                ? server.method_8503().method_3760().method_14602(owner)
                : null;
            if (rider != null && !isIncapacitated() && !isDismounting()
                && !isDefeated() && !isLowStamina()) {
                // Every 5 ticks 7.5 stamina is drained, which is 30 per 20 ticks. At 7.5 or less
                // nothing is drained and hardening ends instead: 10 pays and leaves 2.5, then the
                // next check switches it off.
                if (this.field_6012 % 5 == 0) {
                    float drain = 7.5F;
                    if (ModNetworking.getStamina(rider.method_5667()) <= drain) {
                        setHardeningActive(false);
                    } else {
                        ModNetworking.drainStamina(rider.method_5667(), drain);
                    }
                }
            } else {
                // No online rider, or a titan that is incapacitated, dismounting, defeated or low
                // on stamina, drops hardening.
                setHardeningActive(false);
            }
        }
    }

    /**
     * Rejected sources deal nothing; hardening halves what gets through, so 40 becomes 20, before
     * the parent applies it.
     */
    @Override
    public boolean method_5643(class_1282 source, float amount) {
        if (!this.canReceiveDamageFrom(source)) {
            return false;
        }
        if (this.isHardeningActive()) {
            amount *= 0.50F;
        }
        return super.method_5643(source, amount);
    }

    /**
     * Checks in order: a null source is rejected; a thunder spear as direct or causing entity is
     * accepted, so a player's spear counts before the player rule; player attackers are rejected;
     * pure titans are accepted; shifter titans are accepted unless their method_31483 result is a
     * player; everything else is rejected. The attacker falls back to the direct entity when there
     * is no causing entity.
     */
    private boolean canReceiveDamageFrom(class_1282 source) {
        if (source == null) {
            return false;
        }
        class_1297 direct = source.method_5526();
        class_1297 attacker = source.method_5529() != null ? source.method_5529() : direct;
        if (direct instanceof ThunderSpearEntity || attacker instanceof ThunderSpearEntity) {
            return true;
        }
        if (attacker instanceof class_1657 player) {
            if (player.method_5854() instanceof ShifterTitan) {
                return false;
            }
            return false;
        }
        if (CalnoNorPureTitanCompat.isPureTitan(attacker) || CalnoNorPureTitanCompat.isPureTitan(direct)) {
            return true;
        }
        if (attacker instanceof ShifterTitan) {
            if (attacker instanceof class_1309 living && living.method_31483() instanceof class_1657) {
                return false;
            }
            return true;
        }
        return false;
    }
}
