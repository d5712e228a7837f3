// Stand-in for Minecraft's player (class_1657): profile, inventory, abilities, hunger, screen handlers and
// messages; attacks and item use as plain method calls. Not the real game.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public abstract class class_1657 extends class_1309 {
    private final GameProfile profile;
    private final class_1661 inventory = new class_1661(this);
    private final class_1656 abilities = new class_1656();
    private final class_1702 hungerManager = new class_1702();
    public final class_1723 field_7498;
    public class_1703 field_7512;
    public int field_7520;

    public class_1657(class_1937 world, class_2338 pos, float yaw, GameProfile profile) {
        super(class_1299.field_6097, world);
        this.profile = profile;
        method_5826(profile.getId());
        method_5808(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5, yaw, 0F);
        field_7498 = new class_1723(this);
        field_7512 = field_7498;
    }

    public static class_5132.class_5133 method_26956() {
        return method_26827().method_26868(class_5134.field_23721, 1.0).method_26868(class_5134.field_23719, 0.1);
    }

    /**
     * Fixed arm; Minecraft returns the player's chosen main arm.
     */
    public class_1306 method_6068() { return class_1306.field_6183; }
    public GameProfile method_7334() { return profile; }
    @Override public class_2561 method_5476() { return class_2561.method_43470(profile.getName()); }
    public class_1661 method_31548() { return inventory; }
    public class_1656 method_31549() { return abilities; }
    public class_1702 method_7344() { return hungerManager; }
    /**
     * Always false here; in Minecraft it depends on the game mode.
     */
    @Override public boolean method_7325() { return false; }
    public boolean method_7337() { return abilities.field_7477; }
    public void method_7353(class_2561 message, boolean overlay) {}
    /**
     * Fixed base range of 3; Minecraft reads the entity interaction range attribute.
     */
    public boolean method_56094(class_1297 entity, double extraRange) {
        double range = 3.0 + extraRange;
        return entity.method_5829().method_1014(range).method_1006(method_33571());
    }
    public void method_7255(int experience) { field_7520 += experience; }

    @Override public class_1799 method_6118(class_1304 slot) {
        return switch (slot) {
            case field_6173 -> inventory.method_7391();
            case field_6171 -> inventory.field_7544.get(0);
            default -> inventory.field_7548.get(slot.ordinal() - 2);
        };
    }
    @Override public void method_5673(class_1304 slot, class_1799 stack) {
        switch (slot) {
            case field_6173 -> inventory.field_7547.set(inventory.field_7545, stack);
            case field_6171 -> inventory.field_7544.set(0, stack);
            default -> inventory.field_7548.set(slot.ordinal() - 2, stack);
        }
    }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        if (method_7337() || method_7325()) return false;
        return super.method_5643(source, amount);
    }

    public void method_7324(class_1297 target) {
        if (!target.method_5732()) return;
        // Only the attack-damage attribute; Minecraft adds cooldown scaling, critical hits,
        // enchantments, knockback and sweeping.
        float damage = (float) method_45325(class_5134.field_23721);
        if (method_37908() instanceof class_3218 world) target.method_5643(world.method_48963().method_48802(this), damage);
    }

    public class_1269 method_7287(class_1297 entity, class_1268 hand) {
        class_1269 result = entity.method_5688(this, hand);
        if (result.method_23665()) return result;
        class_1799 stack = method_5998(hand);
        if (!stack.method_7960() && entity instanceof class_1309 living) return stack.method_7920(this, living, hand);
        return class_1269.field_5811;
    }

    public class_1799 method_18866(class_1937 world, class_1799 stack, class_4174 food) {
        hungerManager.eat(food);
        return super.method_18866(world, stack, food);
    }

    /**
     * retainOwnership is ignored and no throw velocity or pickup delay is set, unlike Minecraft.
     */
    public class_1542 method_7328(class_1799 stack, boolean retainOwnership) {
        if (stack.method_7960()) return null;
        class_1542 item = new class_1542(method_37908(), method_23317(), method_23320() - 0.3, method_23321(), stack);
        method_37908().method_8649(item);
        return item;
    }
}
