/*
 * Passes the Attack Titan being drawn to texture lookups that have no other access to it. A
 * thread-local slot is set by begin and cleared by end around the render. textureForCurrent maps a
 * hardening mode to a cosmic or a Grisha texture. Null means that no override applies.
 */
package calnonor.aot.client.variant;

import daot.AttackTitanEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import calnonor.aot.cosmic.CosmicProgress;
import calnonor.aot.variant.CalnoNorAttackVariantAccess;

/** Supplies client-only texture overrides for Attack Titan hardening pieces. */
@Environment(EnvType.CLIENT)
public final class CalnoNorAttackVariantRenderContext {
    /**
     * Each thread keeps its own slot. Calling remove in end stops an entity left over from one
     * render from leaking into later lookups on that thread.
     */
    private static final ThreadLocal<AttackTitanEntity> CURRENT = new ThreadLocal<>();
    private static final class_2960 GRISHA_BASE = class_2960.method_60655("re-legal-aot", "textures/entity/attack_variants/grisha/attacktitan2.png");
    private static final class_2960 GRISHA_HARDENED_HANDS = class_2960.method_60655("re-legal-aot", "textures/entity/attack_variants/grisha/attacktitan2_hardened_hands.png");
    private static final class_2960 GRISHA_HARDENED_HANDSFEET = class_2960.method_60655("re-legal-aot", "textures/entity/attack_variants/grisha/attacktitan2_hardened_handsfeet.png");
    private static final class_2960 COSMIC_BASE = class_2960.method_60655("re-legal-aot", "textures/entity/cosmic/attack/attacktitan2.png");
    private static final class_2960 COSMIC_HANDS = class_2960.method_60655("re-legal-aot", "textures/entity/cosmic/attack/attacktitan2_hardened_hands.png");
    private static final class_2960 COSMIC_FEET = class_2960.method_60655("re-legal-aot", "textures/entity/cosmic/attack/attacktitan2_hardened_feet.png");

    private CalnoNorAttackVariantRenderContext() {}

    public static void begin(AttackTitanEntity entity) { CURRENT.set(entity); }
    public static void end() { CURRENT.remove(); }

    /**
     * The cosmic check runs first, so a cosmic entity gets cosmic textures even when it is also a
     * Grisha variant. Mode 1 selects hands for both sets. Mode 2 selects feet alone for cosmic but
     * hands and feet for Grisha. Any other mode selects the base texture.
     */
    public static class_2960 textureForCurrent(int hardeningMode) {
        AttackTitanEntity entity = CURRENT.get();
        if (CosmicProgress.clientIsCosmic(entity)) {
            return hardeningMode == 1 ? COSMIC_HANDS : hardeningMode == 2 ? COSMIC_FEET : COSMIC_BASE;
        }
        // A null here makes callers keep their normal texture.
        if (!(entity instanceof CalnoNorAttackVariantAccess access) || !access.calnonor$isGrishaVariant()) return null;
        return switch (hardeningMode) {
            case 1 -> GRISHA_HARDENED_HANDS;
            case 2 -> GRISHA_HARDENED_HANDSFEET;
            default -> GRISHA_BASE;
        };
    }
}
