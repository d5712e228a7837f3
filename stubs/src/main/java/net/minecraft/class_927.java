// Stand-in for Minecraft's mob entity renderer (class_927): the living entity renderer for mobs, with
// their shadow and label rules.
package net.minecraft;

public abstract class class_927<T extends class_1308, M extends class_583<T>> extends class_922<T, M> {
    public class_927(class_5617.class_5618 ctx, M model, float shadowRadius) {
        super(ctx, model, shadowRadius);
    }

    protected float method_55833(class_1308 mob) {
        return field_4673;
    }

    protected boolean method_4071(class_1308 mob) {
        return mob.method_16914();
    }
}
