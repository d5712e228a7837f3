// Stand-in for Minecraft's mob (class_1308): goal and target selectors run each tick, straight-line navigation,
// move and look controls, a target and melee attacks. Not the real game.
package net.minecraft;

public abstract class class_1308 extends class_1309 {
    protected final class_1355 field_6201 = new class_1355();
    protected final class_1355 field_6185 = new class_1355();
    protected final class_1408 field_6189;
    protected class_1335 field_6207;
    protected class_1333 field_6206;
    private class_1309 target;
    private boolean aiDisabled;

    protected class_1308(class_1299<? extends class_1308> type, class_1937 world) {
        super(type, world);
        field_6207 = new class_1335(this);
        field_6206 = new class_1333(this);
        field_6189 = new class_1408(this);
        if (world != null && !world.method_8608()) method_5959();
    }

    public static class_5132.class_5133 method_26828() { return method_26827().method_26867(class_5134.field_23717).method_26867(class_5134.field_23721); }

    protected void method_5959() {}
    protected void method_5958() {}
    protected class_3414 method_5994() { return null; }

    public class_1309 method_5968() { return target; }
    public void method_5980(class_1309 target) { this.target = target; }
    public class_1408 method_5942() { return field_6189; }
    public class_1335 method_5962() { return field_6207; }
    public class_1333 method_5988() { return field_6206; }
    /** Drops and loot pickup are not simulated. */
    public void method_5946(class_1304 slot, float chance) {}
    public void method_5952(boolean canPickUpLoot) {}
    @Override public class_1309 method_5642() { return !aiDisabled && method_31483() instanceof class_1308 mob ? mob : null; }
    /** Mobs never despawn in the stand-in world. */
    public void method_5971() {}
    public void method_5977(boolean disabled) { aiDisabled = disabled; }
    public boolean method_5987() { return aiDisabled; }

    protected class_1269 method_5992(class_1657 player, class_1268 hand) { return class_1269.field_5811; }
    /**
     * This goes straight to method_5992 while alive, skipping the lead and spawn-egg handling the
     * game's mob runs first.
     */
    @Override public final class_1269 method_5688(class_1657 player, class_1268 hand) { return method_5805() ? method_5992(player, hand) : class_1269.field_5811; }

    @Override
    public boolean method_6121(class_1297 target) {
        float damage = (float) method_45325(class_5134.field_23721);
        if (!(method_37908() instanceof class_3218 world)) return false;
        return target.method_5643(world.method_48963().method_48812(this), damage);
    }

    @Override
    public void method_5773() {
        super.method_5773();
        if (method_37908().method_8608() || aiDisabled || !method_5805()) return;
        if (target != null && (!target.method_5805() || target.method_37908() != method_37908())) method_5980(null);
        field_6185.method_6275();
        field_6201.method_6275();
        method_5958();
        field_6189.method_6360();
        field_6207.method_6240();
        field_6206.method_6231();
    }
}
