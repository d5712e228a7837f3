// Stand-in for Minecraft's explosion behaviour (class_5362): which entities an explosion hurts, how much
// and how hard it pushes; by default every entity, by distance, at full exposure. Not the real game.
package net.minecraft;

public class class_5362 {
    public boolean method_55504(class_1927 explosion, class_1297 entity) { return true; }

    public float method_57007(class_1297 entity) { return 1.0F; }

    public float method_55115(class_1927 explosion, class_1297 entity) {
        float reach = explosion.method_55107() * 2.0F;
        double impact = 1.0 - Math.sqrt(entity.method_19538().method_1025(explosion.method_55109())) / reach;
        return impact <= 0 ? 0.0F : (float) ((impact * impact + impact) / 2.0 * 7.0 * reach + 1.0);
    }
}
