/*
 * Overrides two per-entity hooks with constants, false from method_55504 and 0.0F from
 * method_57007, whatever explosion or entity is passed.
 */
package calnonor.aot.skill;

import net.minecraft.class_1297;
import net.minecraft.class_1927;
import net.minecraft.class_5362;

/** Explosion behavior that leaves entities unaffected. */
public final class CosmicMeteorTerrainBehavior extends class_5362
{
    @Override
    public boolean method_55504(class_1927 explosion, class_1297 entity)
    {
        return false;
    }

    @Override
    public float method_57007(class_1297 entity)
    {
        return 0.0F;
    }
}
