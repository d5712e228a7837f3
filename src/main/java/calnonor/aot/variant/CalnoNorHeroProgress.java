/*
 * Unlocks hero variants as player tags and binds one owned variant to each summoned entity.
 * register installs an item-use handler that grants ITEM variants after checks on eligibility,
 * possession and powers. It also adds a reconcile pass every 20 server ticks that auto-grants
 * beast_colossal. grant and revoke keep the unlock tag, custom ownership claims, loadout and
 * selection consistent. bind writes the chosen variant into an entity and a body tag, and
 * restoreBody reads that tag back.
 */
package calnonor.aot.variant;

import java.util.HashSet;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.class_1271;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

import calnonor.aot.CalnoNorCustomTitanOwnership;
import calnonor.aot.CalnoNorTitanEligibility;
import calnonor.aot.CalnoNorTitanMenuServer;
import calnonor.aot.CalnoNorTitanSelection;
import calnonor.aot.skill.OriginalMindControlAbility;
import calnonor.aot.skill.CalnoNorTitanLoadout;

/** Tag-based hero variant unlocks and the hero body bound to each spawned entity. */
public final class CalnoNorHeroProgress {
    private static final String UNLOCK = "calnonor_hero_unlocked:";
    private static final String BODY = "calnonor_hero_body:";

    private CalnoNorHeroProgress() {}

    public static void register() {
        // Items outside the re-legal-aot namespace, or with no ITEM variant, return early and
        // unlock nothing. On the client no checks run, and the result is the last return with
        // world.field_9236.
        UseItemCallback.EVENT.register((player, world, hand) -> {
            class_1799 stack = player.method_5998(hand);
            class_2960 item = class_7923.field_41178.method_10221(stack.method_7909());
            if (!"re-legal-aot".equals(item.method_12836())) {
                return class_1271.method_22430(stack);
            }
            CalnoNorHeroCatalog.Variant variant = CalnoNorHeroCatalog.forItem(item.method_12832());
            if (variant == null) {
                return class_1271.method_22430(stack);
            }
            if (player instanceof class_3222 serverPlayer) {
                if (!CalnoNorTitanEligibility.requireEligible(serverPlayer)) {
                    return class_1271.method_22431(stack);
                }
                if (OriginalMindControlAbility.isPossessed(serverPlayer)) {
                    return class_1271.method_22431(stack);
                }
                // Using the item for a variant already owned only shows a message, and the use
                // still reaches the final return rather than failing.
                if (owns(serverPlayer, variant.id())) {
                    serverPlayer.method_7353(
                            class_2561.method_43469("message.calnonor.hero.already_unlocked",
                                    class_2561.method_43471("titan.calnonor." + variant.id())), true);
                } else if (!CalnoNorHeroCatalog.canUnlock(variant.id(),
                        heldPowers(serverPlayer), item.method_12832())) {
                    serverPlayer.method_7353(class_2561.method_43469("message.calnonor.hero.requires_base",
                            class_2561.method_43471("titan.calnonor." + variant.base())), true);
                    return class_1271.method_22431(stack);
                } else {
                    grant(serverPlayer, variant.id());
                }
            }
            return class_1271.method_29237(stack, world.field_9236);
        });
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // Reconcile runs once every 20 server ticks for each online player.
            if (server.method_3780() % 20 != 0) return;
            server.method_3760().method_14571().forEach(CalnoNorHeroProgress::reconcile);
        });
    }

    /**
     * Collects which of the six base titans the player holds, as checked by hasTitan. These are
     * the powers canUnlock compares against.
     */
    private static HashSet<String> heldPowers(class_3222 player) {
        HashSet<String> powers = new HashSet<>();
        for (String base : new String[] { "attack", "armored", "colossal", "beast", "female", "jaw" }) {
            if (CalnoNorTitanMenuServer.hasTitan(player, base)) powers.add(base);
        }
        return powers;
    }

    /**
     * An invalid id is never owned, even if a matching tag exists.
     */
    public static boolean owns(class_1657 player, String id) {
        return player != null && CalnoNorHeroCatalog.valid(id)
                && player.method_5752().contains(UNLOCK + id);
    }

    public static boolean grant(class_3222 player, String id) {
        if (!CalnoNorHeroCatalog.valid(id) || !CalnoNorTitanEligibility.canHoldTitan(player)) {
            return false;
        }
        // beast_colossal is the only variant that first has to claim custom ownership on the
        // server. If the claim fails, nothing is granted.
        if ("beast_colossal".equals(id) && !CalnoNorCustomTitanOwnership.claim(
                player.method_51469().method_8503(), id, player.method_5667())) {
            return false;
        }
        // A false result means the tag was not added, as when the variant is already owned. The
        // loadout, message and sync then run only on a first grant.
        if (!player.method_5780(UNLOCK + id)) {
            return false;
        }
        CalnoNorTitanLoadout.ensureInitialized(player, id);
        player.method_7353(class_2561.method_43469("message.calnonor.hero.unlocked",
                class_2561.method_43471("titan.calnonor." + id)), false);
        CalnoNorTitanMenuServer.syncLoginState(player);
        return true;
    }

    public static void reconcile(class_3222 player) {
        CartSkinProgress.reconcile(player);
        // CartSkinProgress is reconciled for every player before the early return, so it runs even
        // for ineligible players or those who already own beast_colossal.
        if (owns(player, "beast_colossal")
                || !CalnoNorTitanEligibility.canHoldTitan(player)) {
            return;
        }
        if (CalnoNorHeroCatalog.canUnlock("beast_colossal", heldPowers(player), "")) {
            grant(player, "beast_colossal");
        }
    }

    public static boolean revoke(class_3222 player, String id) {
        // Fails for invalid ids and for players who lacked the unlock tag, so release and cleanup
        // run only for a real revocation.
        if (!CalnoNorHeroCatalog.valid(id) || !player.method_5738(UNLOCK + id)) {
            return false;
        }
        if ("beast_colossal".equals(id)) {
            CalnoNorCustomTitanOwnership.release(player.method_51469().method_8503(), id, player.method_5667());
        }
        // If the entity from method_5854 carries the revoked variant, method_5848 is called. A
        // selection equal to the revoked id is reset to empty.
        if (id.equals(entityId(player.method_5854()))) {
            player.method_5848();
        }
        if (id.equals(CalnoNorTitanSelection.getSelected(player))) {
            CalnoNorTitanSelection.setSelected(player, "");
        }
        return true;
    }

    public static void copyTags(class_3222 from, class_3222 to) {
        // Tags are only added, never removed first, and the copied set also includes the titan
        // selection and loadout tags.
        for (String tag : from.method_5752()) {
            if (tag.startsWith(UNLOCK)
                    || tag.startsWith("re_legal_selected_titan:")
                    || tag.startsWith("calnonor_loadout_init:")
                    || tag.startsWith("calnonor_loadout_slot:")) {
                to.method_5780(tag);
            }
        }
    }

    /**
     * Returns the stored variant only if it is valid and its base equals the entity's hero base.
     * Otherwise it returns an empty string.
     */
    public static String entityId(class_1297 entity) {
        if (!(entity instanceof CalnoNorHeroEntityAccess access)) return "";
        String id = access.calnonor$getHeroVariant();
        return CalnoNorHeroCatalog.valid(id)
                && CalnoNorHeroCatalog.base(id).equals(access.calnonor$heroBase()) ? id : "";
    }

    /** Persists the one form matching the summoner's current selection into the spawned entity. */
    public static void bind(class_1297 entity, class_1657 player) {
        // Server only. The player's current selection is bound only if they own it and it shares
        // this entity's base, so a selection meant for another base binds an empty variant.
        if (entity.method_37908().field_9236 || !(entity instanceof CalnoNorHeroEntityAccess access)) return;
        String selected = CalnoNorTitanSelection.getSelected(player);
        String id = owns(player, selected)
                && CalnoNorHeroCatalog.base(selected).equals(access.calnonor$heroBase())
                ? selected : "";
        // Old body tags are cleared before the new one is added, leaving at most one. restoreBody
        // reads that tag back.
        entity.method_5752().stream().filter(t -> t.startsWith(BODY)).toList().forEach(entity::method_5738);
        if (!id.isEmpty()) entity.method_5780(BODY + id);
        access.calnonor$setHeroVariant(id);
        if (player instanceof class_3222 serverPlayer && !id.isEmpty()) {
            CalnoNorTitanMenuServer.syncLoadout(serverPlayer, id);
        }
    }

    /**
     * The first body tag that is valid and matches the entity's base is applied. If none matches,
     * the variant already on the entity is left unchanged.
     */
    public static void restoreBody(class_1297 entity) {
        if (!(entity instanceof CalnoNorHeroEntityAccess access)) return;
        for (String tag : entity.method_5752()) {
            if (!tag.startsWith(BODY)) continue;
            String id = tag.substring(BODY.length());
            if (CalnoNorHeroCatalog.valid(id)
                    && CalnoNorHeroCatalog.base(id).equals(access.calnonor$heroBase())) {
                access.calnonor$setHeroVariant(id);
                return;
            }
        }
    }
}
