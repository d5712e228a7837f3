/*
 * An armored female titan that can also use three borrowed warhammer skills. Each skill has its
 * own synced cooldown counter. beginBorrowedWarhammerAbility sets that cooldown, a shared lock and
 * an effect delay. The server tick counts all of them down and calls
 * FemalePlatinumWarhammerAbilities.perform with the stored skill id when the delay reaches zero.
 */
package calnonor.aot;

import daot.FemaleTitanEntity;

import net.minecraft.class_1299;
import net.minecraft.class_1937;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;

import calnonor.aot.skill.FemalePlatinumWarhammerAbilities;

public final class FemalePlatinumTitanEntity extends FemaleArmoredTitanEntity {
    /**
     * Three integer tracker entries that all start at 0, so clients can read the remaining
     * cooldowns through the getters below.
     */
    private static final class_2940<Integer> DATA_PIERCING = class_2945.method_12791(FemalePlatinumTitanEntity.class, class_2943.field_13327);
    private static final class_2940<Integer> DATA_FIELD = class_2945.method_12791(FemalePlatinumTitanEntity.class, class_2943.field_13327);
    private static final class_2940<Integer> DATA_GIANT = class_2945.method_12791(FemalePlatinumTitanEntity.class, class_2943.field_13327);

    /**
     * The lock, delay and pending skill are plain fields that are never synced, so only the server
     * knows about a skill waiting to fire.
     */
    private int borrowedLockTicks;
    private int borrowedEffectTicks;
    private String pendingBorrowed = "";

    public FemalePlatinumTitanEntity(class_1299<? extends FemaleTitanEntity> type, class_1937 level) {
        super(type, level);
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        builder.method_56912(DATA_PIERCING, 0);
        builder.method_56912(DATA_FIELD, 0);
        builder.method_56912(DATA_GIANT, 0);
    }

    @Override
    public void method_5773() {
        super.method_5773();
        if (method_37908().field_9236) {
            return;
        }
        decrement(DATA_PIERCING);
        decrement(DATA_FIELD);
        decrement(DATA_GIANT);
        if (borrowedLockTicks > 0) {
            borrowedLockTicks--;
        }
        // The effect timer is only decremented while above zero, and the skill fires on the tick
        // it reaches 0. With a delay of 8, it fires eight server ticks after the begin call.
        // Clearing pendingBorrowed before perform makes each begin call fire at most once.
        if (borrowedEffectTicks > 0 && --borrowedEffectTicks == 0 && !pendingBorrowed.isBlank()) {
            String skill = pendingBorrowed;
            pendingBorrowed = "";
            FemalePlatinumWarhammerAbilities.perform(this, skill);
        }
    }

    private void decrement(class_2940<Integer> key) {
        int value = this.field_6011.method_12789(key);
        if (value > 0) {
            this.field_6011.method_12778(key, value - 1);
        }
    }

    /**
     * Rejects unknown ids, a skill whose own cooldown is still running, and any skill while the
     * shared lock is active. Lock and delay are clamped to at least 1 tick, but cooldown is not.
     * Example: cooldown 200, lock 20, delay 5 fires the skill 5 ticks later, blocks all borrowed
     * skills for 20 ticks and this one for 200.
     */
    public boolean beginBorrowedWarhammerAbility(String skillId, int cooldown, int lock, int delay) {
        class_2940<Integer> key = cooldownKey(skillId);
        if (key == null || this.field_6011.method_12789(key) > 0 || borrowedLockTicks > 0) {
            return false;
        }
        this.field_6011.method_12778(key, cooldown);
        borrowedLockTicks = Math.max(1, lock);
        borrowedEffectTicks = Math.max(1, delay);
        pendingBorrowed = skillId;
        return true;
    }

    public boolean isBorrowedAbilityLocked() {
        return borrowedLockTicks > 0;
    }

    public int getBorrowedPiercingCooldownTicks() {
        return this.field_6011.method_12789(DATA_PIERCING);
    }

    public int getBorrowedFieldCooldownTicks() {
        return this.field_6011.method_12789(DATA_FIELD);
    }

    public int getBorrowedGiantCooldownTicks() {
        return this.field_6011.method_12789(DATA_GIANT);
    }

    /**
     * Only these three ids have a cooldown slot; any other id maps to null and is refused.
     */
    private class_2940<Integer> cooldownKey(String id) {
        return switch (id) {
            case "warhammer.4" -> DATA_PIERCING;
            case "warhammer.5" -> DATA_FIELD;
            case "warhammer.8" -> DATA_GIANT;
            default -> null;
        };
    }
}
