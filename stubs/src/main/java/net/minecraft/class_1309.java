// Stand-in for Minecraft's living entity (class_1309): health, attributes, status effects, equipment, damage
// and death through Fabric's ALLOW_DEATH/AFTER_DEATH; no rendering or real physics. Not the real game.
package net.minecraft;

import java.util.*;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;

public abstract class class_1309 extends class_1297 {
    private Map<class_6880<class_1320>, class_1324> attributes;
    private final Map<class_6880<class_1291>, class_1293> effects = new LinkedHashMap<>();
    private final EnumMap<class_1304, class_1799> equipment = new EnumMap<>(class_1304.class);
    private float health;
    private float lastDamageTaken;
    private boolean dead;
    private class_1309 attacker, primeAdversary;
    private int lastAttackedTime;
    private class_1282 recentDamageSource;
    private class_1268 activeHand = class_1268.field_5808;
    private int itemUseTimeLeft;
    public int field_6213, field_6235;
    public float field_6283, field_6220, field_6241, field_6259;
    public boolean field_6282;

    protected class_1309(class_1299<? extends class_1309> type, class_1937 world) {
        super(type, world);
        health = method_6063();
    }

    public static class_5132.class_5133 method_26827() {
        return new class_5132.class_5133().method_26867(class_5134.field_23716).method_26867(class_5134.field_23718)
            .method_26867(class_5134.field_23719).method_26867(class_5134.field_23724).method_26867(class_5134.field_23725);
    }

    public class_1324 method_5996(class_6880<class_1320> attribute) {
        if (attributes == null) {
            class_5132 defaults = FabricDefaultAttributeRegistry.DEFAULTS.get(method_5864());
            if (defaults == null) defaults = VANILLA_DEFAULTS.get(method_5864());
            attributes = defaults == null ? new HashMap<>() : new HashMap<>(defaults.createInstances());
        }
        return attributes.get(attribute);
    }
    private static final Map<class_1299<?>, class_5132> VANILLA_DEFAULTS = new HashMap<>();
    static {
        VANILLA_DEFAULTS.put(class_1299.field_6077, class_1646.method_26955().method_26866());
        VANILLA_DEFAULTS.put(class_1299.field_6097, class_1657.method_26956().method_26866());
    }
    /**
     * A missing attribute gives the attribute's fallback value here, whereas the game's attribute
     * container throws for an attribute the entity lacks.
     */
    public double method_45325(class_6880<class_1320> attribute) {
        class_1324 inst = method_5996(attribute);
        return inst == null ? attribute.comp_349().method_6169() : inst.method_6194();
    }

    @Override protected void method_5693(class_2945.class_9222 builder) {}
    @Override protected void method_5749(class_2487 nbt) {}
    @Override protected void method_5652(class_2487 nbt) {}

    public class_4048 method_55694(class_4050 pose) { return class_4048.method_18384(method_5864().method_17685(), method_5864().method_17686()); }
    @Override public class_4048 method_18377(class_4050 pose) {
        class_4048 base = method_55694(pose);
        float scale = method_55693();
        return class_4048.method_18384(base.comp_2185() * scale, base.comp_2186() * scale);
    }
    public float method_55693() { return (float) method_45325(class_5134.field_49078); }
    public void method_23667(class_1268 hand, boolean updateSelf) { method_6104(hand); }
    public void method_6100(boolean jumping) { field_6282 = jumping; }
    protected float method_49485(class_1657 player) { return (float) method_45325(class_5134.field_23719); }
    protected class_3414 method_6011(class_1282 source) { return null; }
    protected class_3414 method_6002() { return null; }
    protected void method_16080(class_3218 world, class_1282 source) {}
    protected void method_16078() {}
    protected void method_49481(class_1657 player, class_243 input) {}
    protected class_243 method_49482(class_1657 player, class_243 input) { return input; }

    public float method_6032() { return health; }
    public float method_6063() { return (float) method_45325(class_5134.field_23716); }
    public void method_6033(float health) { this.health = Math.max(0F, Math.min(health, method_6063())); }
    public void method_6025(float amount) { if (health > 0F) method_6033(health + amount); }
    public boolean method_29504() { return health <= 0F; }
    @Override public boolean method_5805() { return !method_31481() && health > 0F; }
    public int method_6096() { return (int) Math.floor(method_45325(class_5134.field_23724)); }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        if (method_5679(source) || method_37908().method_8608() || method_29504()) return false;
        float applied = amount;
        if (field_6008 > 10) {
            if (amount <= lastDamageTaken) return false;
            applied = amount - lastDamageTaken;
        } else field_6008 = 20;
        lastDamageTaken = amount;
        field_6235 = 10;
        class_1293 resistance = method_6112(class_1294.field_5907);
        if (resistance != null) applied *= Math.max(0F, 1F - 0.2F * (resistance.method_5578() + 1));
        recentDamageSource = source;
        if (source.method_5529() instanceof class_1309 living) { method_6015(living); primeAdversary = living; }
        method_6033(health - applied);
        // No totem of undying is checked before death here, unlike the game, which tries one
        // before the death events run.
        if (method_29504() && !dead) {
            if (ServerLivingEntityEvents.ALLOW_DEATH.invoker().allowDeath(this, source, applied)) method_6078(source);
        }
        return true;
    }

    public void method_6078(class_1282 source) {
        if (dead || method_31481()) return;
        dead = true;
        if (method_37908() instanceof class_3218 world) {
            if (source.method_5529() instanceof class_1309 killer) killer.method_5874(world, this);
            method_16080(world, source);
            method_16078();
        }
        ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(this, source);
    }
    public boolean method_5874(class_3218 world, class_1309 other) { return true; }

    @Override
    public boolean method_5747(float fallDistance, float damageMultiplier, class_1282 source) {
        int damage = (int) Math.ceil((fallDistance - 3F) * damageMultiplier);
        if (damage <= 0) return false;
        method_5643(source, damage);
        return true;
    }

    public class_1309 method_6065() { return attacker; }
    public void method_6015(class_1309 attacker) { this.attacker = attacker; lastAttackedTime = field_6012; }
    public int method_6117() { return lastAttackedTime; }
    public class_1309 method_6124() { return primeAdversary; }
    public boolean method_6121(class_1297 target) { return false; }
    /**
     * Only one item is taken from the stack here, while the game also applies the food's effects
     * and plays eating sounds.
     */
    public class_1799 method_18866(class_1937 world, class_1799 stack, class_4174 food) {
        stack.method_7934(1);
        return stack;
    }
    /**
     * No block raycast is done, so walls never hide the other entity here, unlike the game, which
     * also needs a clear line of sight.
     */
    public boolean method_6057(class_1297 other) { return other.method_37908() == method_37908() && method_5858(other) < 128 * 128; }
    public boolean method_6109() { return false; }
    public void method_6104(class_1268 hand) {}

    public boolean method_6092(class_1293 effect) { return method_37222(effect, null); }
    /**
     * An equal or higher amplifier replaces the old effect outright here, while the game merges
     * the two, keeping a longer duration and storing a weaker, longer effect as hidden rather than
     * rejecting it.
     */
    public boolean method_37222(class_1293 effect, class_1297 source) {
        class_1293 old = effects.get(effect.method_5579());
        if (old != null && old.method_5578() > effect.method_5578()) return false;
        if (old != null) effect.method_5579().comp_349().applyModifiers(this, old.method_5578(), false);
        effects.put(effect.method_5579(), effect);
        effect.method_5579().comp_349().applyModifiers(this, effect.method_5578(), true);
        return true;
    }
    public boolean method_6016(class_6880<class_1291> type) {
        class_1293 old = effects.remove(type);
        if (old != null) type.comp_349().applyModifiers(this, old.method_5578(), false);
        return old != null;
    }
    public boolean method_6059(class_6880<class_1291> type) { return effects.containsKey(type); }
    public class_1293 method_6112(class_6880<class_1291> type) { return effects.get(type); }

    public class_1799 method_6118(class_1304 slot) { return equipment.getOrDefault(slot, class_1799.field_8037); }
    public void method_5673(class_1304 slot, class_1799 stack) { equipment.put(slot, stack); }
    public class_1799 method_6047() { return method_6118(class_1304.field_6173); }
    public class_1799 method_6079() { return method_6118(class_1304.field_6171); }
    public class_1799 method_5998(class_1268 hand) { return hand == class_1268.field_5808 ? method_6047() : method_6079(); }
    public void method_6122(class_1268 hand, class_1799 stack) { method_5673(hand == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171, stack); }
    @Override public Iterable<class_1799> method_5661() {
        return List.of(method_6118(class_1304.field_6166), method_6118(class_1304.field_6172), method_6118(class_1304.field_6174), method_6118(class_1304.field_6169));
    }

    public void method_6019(class_1268 hand) {
        class_1799 stack = method_5998(hand);
        if (stack.method_7960() || method_6115()) return;
        activeHand = hand;
        itemUseTimeLeft = stack.method_7935(this);
    }
    public boolean method_6115() { return itemUseTimeLeft > 0; }
    public class_1799 method_6030() { return method_6115() ? method_5998(activeHand) : class_1799.field_8037; }
    public int method_6014() { return itemUseTimeLeft; }
    public void method_6021() { itemUseTimeLeft = 0; }

    @Override public float method_5791() { return field_6241; }
    @Override public void method_5847(float headYaw) { field_6241 = headYaw; }
    @Override public void method_5636(float bodyYaw) { field_6283 = bodyYaw; }

    @Override
    public void method_5773() {
        field_6259 = field_6241;
        field_6220 = field_6283;
        super.method_5773();
        if (method_37908().method_8608()) return;
        if (field_6008 > 0) field_6008--;
        if (field_6235 > 0) field_6235--;
        for (class_1293 effect : List.copyOf(effects.values())) if (!effect.tick(this)) method_6016(effect.method_5579());
        if (method_6115() && --itemUseTimeLeft == 0) {
            class_1799 stack = method_5998(activeHand);
            method_6122(activeHand, stack.method_7909().method_7861(stack, method_37908(), this));
        }
        if (method_29504()) {
            if (++field_6213 >= 20 && !(this instanceof class_1657)) method_5650(class_5529.field_26998);
            return;
        }
        if (!method_5765()) method_6091(method_18798());
    }

    /** Moves by the velocity, with gravity and drag. */
    public void method_6091(class_243 movement) {
        if (method_5642() instanceof class_1657 rider) {
            method_49481(rider, movement);
            movement = method_49482(rider, movement);
        }
        method_5784(class_1313.field_6308, movement);
        class_243 v = method_18798();
        double vy = method_24828() ? 0 : method_5740() ? v.field_1351 * 0.98 : (v.field_1351 - 0.08) * 0.98;
        double drag = method_24828() ? 0.546 : 0.91;
        method_18800(v.field_1352 * drag, vy, v.field_1350 * drag);
    }
}
