/*
 * Decides whether titan transformation explosions may happen, combining a world game rule with a
 * per-player opt-out tag. allows needs both, and allowsForTitan applies the same test to a
 * colossal titan's shifter when that player is online. The suppression check flags large blasts or
 * colossal-family selections that these rules forbid, toggle flips the tag and reports the
 * outcome, and copyPreference carries the tag over to a new player object.
 */
package calnonor.aot;

import daot.ColossalTitanEntity;

import net.minecraft.class_124;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import calnonor.aot.cosmic.CosmicProgress;

public final class CalnoNorTitanExplosionControl {
    /**
     * The tag's presence means the player has turned explosions off; its absence means on.
     */
    public static final String DISABLED_TAG = "calnonor_transform_explosion_disabled";

    private CalnoNorTitanExplosionControl() {
    }

    public static boolean worldAllows(class_1937 level) {
        return level != null && level.method_8450().method_8355(CalnoNorGameRules.TITAN_TRANSFORM_EXPLOSIONS);
    }

    public static boolean playerAllows(class_1657 player) {
        // A null player has no preference, so only the world rule applies.
        return player == null || !player.method_5752().contains(DISABLED_TAG);
    }

    public static boolean allows(class_1937 level, class_1657 player) {
        return worldAllows(level) && playerAllows(player);
    }

    public static boolean allowsForTitan(ColossalTitanEntity titan) {
        if (titan == null || !worldAllows(titan.method_37908())) return false;
        // Off a server level the owner cannot be looked up, so the world rule alone decides.
        if (!(titan.method_37908() instanceof class_3218 serverLevel))
            return true;
        // Ownerless titans, and titans whose owner is offline, follow the world rule alone.
        if (titan.getShifterUUID() == null) return true;
        class_3222 owner = serverLevel.method_8503().method_3760().method_14602(titan.getShifterUUID());
        return owner == null || playerAllows(owner);
    }

    public static boolean shouldSuppressDannyExplosion(
            class_3222 player, double radius, float maxDamage
    ) {
        if (player == null) return false;
        String selected = CosmicProgress.base(CalnoNorTitanSelection.getSelected(player));
        // Blasts are judged by size, so radius 20 with max damage 30 counts while radius 19 does
        // not.
        boolean colossalBurst = radius >= 19.5D && maxDamage >= 29.0F;
        // A selected titan whose base id is colossal or founding also counts, whatever the blast
        // size.
        boolean calnonorColossalFamily = "colossal".equals(selected) || "founding".equals(selected);
        // Only such explosions are suppressed, and only when the world or the player disallows
        // them.
        return (colossalBurst || calnonorColossalFamily)
                && !allows(player.method_37908(), player);
    }

    public static boolean toggle(class_3222 player) {
        boolean enabled;
        // The tag being present means explosions are currently off, so removing it turns them on.
        if (player.method_5752().contains(DISABLED_TAG)) {
            player.method_5738(DISABLED_TAG);
            enabled = true;
        } else {
            player.method_5780(DISABLED_TAG);
            enabled = false;
        }
        // Turning explosions on while the world rule is off gets its own message, since they still
        // will not happen.
        if (!enabled)
            player.method_7353(class_2561.method_43471("message.calnonor.titan_explosion.disabled").method_27692(class_124.field_1061), true);
        else if (!worldAllows(player.method_37908()))
            player.method_7353(class_2561.method_43471("message.calnonor.titan_explosion.enabled_world_disabled").method_27692(class_124.field_1054), true);
        else
            player.method_7353(class_2561.method_43471("message.calnonor.titan_explosion.enabled").method_27692(class_124.field_1060), true);
        return enabled;
    }

    public static void copyPreference(class_3222 oldPlayer, class_3222 newPlayer) {
        if (oldPlayer == null || newPlayer == null) return;
        // The tag is added or removed on the new player to mirror the old one, so a stale tag
        // cannot remain.
        if (oldPlayer.method_5752().contains(DISABLED_TAG)) newPlayer.method_5780(DISABLED_TAG);
        else newPlayer.method_5738(DISABLED_TAG);
    }
}
