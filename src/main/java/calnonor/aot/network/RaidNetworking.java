/*
 * Server-side hub for the raid menu: it registers the raid payloads, dispatches each client Action
 * on the server thread and pushes state back through syncMenu, syncLobby and syncActive.
 * handleAction first serves actions that need no raid: sync, lobby moves, invites, shop purchases
 * and the skin reset. It then resolves raidId and requires that raid's owner NPC within 8 blocks
 * before starting a raid or creating a lobby. Shop actions go through shopNpc, which accepts only
 * the armin, mikasa and eren roles. syncActive also keeps a per-player arena border, cached so it
 * is resent only when it changes.
 */
package calnonor.aot.network;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2784;
import net.minecraft.class_3222;
import net.minecraft.class_5889;

import calnonor.aot.RaidDefinition;
import calnonor.aot.RaidManager;
import calnonor.aot.RaidNpcEntity;
import calnonor.aot.RaidNpcManager;
import calnonor.aot.RaidPoints;
import calnonor.aot.RaidShopCatalog;
import calnonor.aot.RaidShopInventory;
import calnonor.aot.odm.OdmSkinCatalog;
import calnonor.aot.odm.OdmSkinEquipment;
import calnonor.aot.odm.OdmSkinProgress;
import calnonor.aot.progression.CalnoNorPlayerProgression;

public final class RaidNetworking {
    /**
     * Holds the last border signature sent to each player; having an entry means the arena border
     * is currently shown to that player.
     */
    private static final Map<UUID, String> VISUAL_BORDER_SIGNATURE = new HashMap<>();

    private RaidNetworking() {
    }

    /**
     * Dropping the entry means the next show for this player is always sent rather than skipped as
     * unchanged, and a later hide sends no restore packet.
     */
    public static void forget(UUID playerId) {
        VISUAL_BORDER_SIGNATURE.remove(playerId);
    }

    public static void shutdown() {
        VISUAL_BORDER_SIGNATURE.clear();
    }

    public static void register() {
        PayloadTypeRegistry.playC2S().register(RaidPayloads.Action.TYPE, RaidPayloads.Action.CODEC);
        PayloadTypeRegistry.playS2C().register(RaidPayloads.SyncMenu.TYPE, RaidPayloads.SyncMenu.CODEC);
        PayloadTypeRegistry.playS2C().register(RaidPayloads.SyncOdmSkins.TYPE, RaidPayloads.SyncOdmSkins.CODEC);
        PayloadTypeRegistry.playS2C().register(RaidPayloads.SyncActive.TYPE, RaidPayloads.SyncActive.CODEC);
        PayloadTypeRegistry.playS2C().register(RaidPayloads.SyncLobby.TYPE, RaidPayloads.SyncLobby.CODEC);

        ServerPlayNetworking.registerGlobalReceiver(RaidPayloads.Action.TYPE, (payload, context) -> context.server().execute(() -> handleAction(context.player(), payload)));
    }

    private static void handleAction(class_3222 player, RaidPayloads.Action payload) {
        // A null action becomes empty so the string checks below cannot throw; an empty action
        // reaches the raid lookup and ends there without starting anything.
        String action = payload.action() == null ? "" : payload.action();
        if ("sync".equals(action)) {
            syncActive(player);
            syncLobby(player, false);
            return;
        }
        if ("refresh_lobby".equals(action)) {
            syncLobby(player, false);
            return;
        }
        if ("accept".equals(action)) {
            RaidManager.StartResult result = RaidManager.acceptInvite(player);
            if (!result.success()) {
                player.method_7353(class_2561.method_43470("§c" + result.message()), true);
            }
            syncLobby(player, false);
            syncActive(player);
            return;
        }
        if ("decline".equals(action)) {
            RaidManager.declineInvite(player);
            syncLobby(player, false);
            return;
        }
        if ("leave_lobby".equals(action)) {
            RaidManager.leaveCoopLobby(player);
            syncLobby(player, false);
            return;
        }
        // The form is "invite:<uuid>"; a malformed UUID throws IllegalArgumentException, which is
        // swallowed so the lobby is still resynced.
        if (action.startsWith("invite:")) {
            try {
                UUID target = UUID.fromString(action.substring("invite:".length()));
                RaidManager.StartResult result = RaidManager.invitePlayer(player, target);
                if (!result.success()) {
                    player.method_7353(class_2561.method_43470("§c" + result.message()), true);
                }
            } catch (IllegalArgumentException ignored) {
            }
            syncLobby(player, false);
            return;
        }
        // The rest, such as "x:3", is parsed by handleShopPurchase.
        if (action.startsWith("buy:")) {
            handleShopPurchase(player, action.substring("buy:".length()));
            return;
        }
        // Resetting the skin still needs a qualifying shop NPC nearby, and the role passed to
        // syncMenu comes from that NPC.
        if ("odm_skin:default".equals(action)) {
            RaidNpcEntity npc = shopNpc(player);
            if (npc == null) {
                return;
            }
            OdmSkinProgress.reset(player);
            player.method_7353(class_2561.method_43471("raid.calnonor.shop.skin_default"), true);
            syncMenu(player, false, npc.role());
            return;
        }

        // Everything below needs a known raid. Unknown ids are ignored, and the raid's own owner
        // NPC must stand within 8 blocks, or only an error message is sent.
        RaidDefinition def = RaidDefinition.byId(payload.raidId());
        if (def == null) {
            return;
        }

        RaidNpcEntity npc = RaidNpcManager.findNearby(player, def.owner(), 8.0D);
        if (npc == null) {
            player.method_7353(class_2561.method_43471("raid.calnonor.error.near_npc"), true);
            return;
        }

        RaidManager.StartResult result;
        if ("start".equals(action)) {
            result = RaidManager.startRaid(player, def.id(), npc);
        } else if (action.startsWith("create:")) {
            int partySize;
            try {
                partySize = Integer.parseInt(action.substring("create:".length()));
            } catch (NumberFormatException ignored) {
                return;
            }
            result = RaidManager.createLobby(player, def.id(), npc, partySize);
        } else {
            return;
        }

        // A failure is shown twice, as NPC dialogue and as a player message. All three syncs run
        // either way, so the client reflects whatever state the manager left.
        if (!result.success()) {
            npc.showDialogue(result.message(), 70);
            player.method_7353(class_2561.method_43470("§c" + result.message()), true);
        }

        syncMenu(player, false, npc.role());
        syncLobby(player, false);
        syncActive(player);
    }

    /**
     * packed is "itemId:bundles", split at the last colon so ids containing colons survive:
     * "x:y:3" gives item "x:y" and 3 bundles. An empty id, an empty count, a non-number or a count
     * outside 1..10 is dropped silently.
     */
    private static void handleShopPurchase(class_3222 player, String packed) {
        if (player == null || packed == null) {
            return;
        }
        int split = packed.lastIndexOf(':');
        if (split <= 0 || split >= packed.length() - 1) {
            return;
        }
        String itemId = packed.substring(0, split);
        int bundles;
        try {
            bundles = Integer.parseInt(packed.substring(split + 1));
        } catch (NumberFormatException ignored) {
            return;
        }
        if (bundles < 1 || bundles > 10) {
            return;
        }
        RaidNpcEntity npc = shopNpc(player);
        if (npc == null) {
            return;
        }
        String role = npc.role();
        RaidShopCatalog.Entry entry = RaidShopCatalog.byId(itemId);
        if (entry == null) {
            return;
        }
        // Skins bypass the item path: OdmSkinProgress decides whether the theme is bought or only
        // equipped, and the messages quote theme.price() rather than a bundle total. Any other
        // result sends no message but still resyncs the menu.
        if (entry.group() == RaidShopCatalog.Group.SKINS) {
            OdmSkinCatalog.Theme theme = OdmSkinCatalog.byShopId(entry.id());
            if (theme == null) {
                return;
            }
            OdmSkinProgress.Purchase result = OdmSkinProgress.purchase(player, theme.id(), bundles);
            if (result == OdmSkinProgress.Purchase.INSUFFICIENT_POINTS) {
                player.method_7353(class_2561.method_43469("raid.calnonor.shop.not_enough", theme.price(), RaidPoints.get(player)), true);
            } else if (result == OdmSkinProgress.Purchase.PURCHASED) {
                player.method_7353(class_2561.method_43469("raid.calnonor.shop.skin_purchased", class_2561.method_43471(theme.translationKey()), theme.price()), true);
            } else if (result == OdmSkinProgress.Purchase.EQUIPPED) {
                player.method_7353(class_2561.method_43469("raid.calnonor.shop.skin_equipped", class_2561.method_43471(theme.translationKey())), true);
            }
            syncMenu(player, false, role);
            return;
        }
        // For example, a price of 20 with 3 bundles costs 60. The points check below gives an
        // early message, but the spend itself is handed to RaidShopInventory.purchase as the
        // trySpend callback.
        int cost = entry.price() * bundles;
        class_1799 stack = entry.createStack();
        if (stack.method_7960()) {
            player.method_7353(class_2561.method_43471("raid.calnonor.shop.item_unavailable"), true);
            return;
        }
        if (RaidPoints.get(player) < cost) {
            player.method_7353(class_2561.method_43469("raid.calnonor.shop.not_enough", cost, RaidPoints.get(player)), true);
            return;
        }
        // Apply the selected ODM skin to the player and to the bought stack.
        OdmSkinEquipment.apply(player);
        OdmSkinEquipment.applyStack(stack, OdmSkinProgress.selected(player.method_5752()));
        // An INSUFFICIENT_POINTS result ends the request with no message and no menu resync. Any
        // other result reports the purchase with the total count entry.amount() * bundles.
        RaidShopInventory.Purchase result = RaidShopInventory.purchase(player.method_31548(), stack, bundles, () -> RaidPoints.trySpend(player, cost));
        if (result == RaidShopInventory.Purchase.INVENTORY_FULL) {
            player.method_7353(class_2561.method_43471("raid.calnonor.shop.inventory_full"), true);
            return;
        }
        if (result == RaidShopInventory.Purchase.INSUFFICIENT_POINTS) {
            return;
        }
        int remaining = RaidPoints.get(player);
        player.method_7353(class_2561.method_43469("raid.calnonor.shop.purchased", entry.amount() * bundles, cost, remaining), true);
        syncMenu(player, false, role);
    }

    /**
     * Searches for an NPC of any role within 8 blocks. The near_npc message is sent only when none
     * is found; an NPC with another role yields null silently.
     */
    private static RaidNpcEntity shopNpc(class_3222 player) {
        RaidNpcEntity npc = RaidNpcManager.findNearby(player, null, 8.0D);
        if (npc == null) {
            player.method_7353(class_2561.method_43471("raid.calnonor.shop.near_npc"), true);
            return null;
        }
        return switch (npc.role()) {
            case "armin", "mikasa", "eren" -> npc;
            default -> null;
        };
    }

    /**
     * Resends the menu only if an armin, mikasa or eren NPC is in range; unlike shopNpc, it sends
     * no message when none is.
     */
    public static void refreshShop(class_3222 player) {
        if (player == null) {
            return;
        }
        RaidNpcEntity npc = RaidNpcManager.findNearby(player, null, 8.0D);
        if (npc != null && ("armin".equals(npc.role()) || "mikasa".equals(npc.role()) || "eren".equals(npc.role()))) {
            syncMenu(player, false, npc.role());
        }
    }

    /**
     * Opening sends the menu with the screen flag set; the lobby and active syncs follow with no
     * open flag, so they only refresh data.
     */
    public static void open(class_3222 player, RaidNpcEntity npc) {
        if (player == null || npc == null) {
            return;
        }
        syncMenu(player, true, npc.role());
        syncLobby(player, false);
        syncActive(player);
    }

    public static void syncMenu(class_3222 player, boolean openScreen, String role) {
        if (player == null) {
            return;
        }
        // Skin state goes out first and on every menu sync, so the skin mask and selection are
        // refreshed together with the menu.
        ServerPlayNetworking.send(player, new RaidPayloads.SyncOdmSkins(OdmSkinProgress.ownedMask(player.method_5752()), OdmSkinProgress.selected(player.method_5752())));
        ServerPlayNetworking.send(player, new RaidPayloads.SyncMenu(
                role == null ? "" : role,
                CalnoNorPlayerProgression.getLevel(player),
                RaidManager.completedMask(player),
                RaidManager.mikasaUnlocked(player),
                RaidPoints.get(player),
                openScreen
        ));
    }

    public static void syncActive(class_3222 player) {
        if (player == null) {
            return;
        }
        RaidManager.ActiveSnapshot snapshot = RaidManager.snapshot(player);
        // Phase and arena bounds share one string, "phase@minX,maxX,minZ,maxZ", e.g.
        // "preparing@10,50,-20,20"; a reader must split on '@' and then on ','.
        String phaseAndBounds = snapshot.phase() + "@" + snapshot.arenaMinX() + "," + snapshot.arenaMaxX()
                + "," + snapshot.arenaMinZ() + "," + snapshot.arenaMaxZ();
        ServerPlayNetworking.send(player, new RaidPayloads.SyncActive(
                snapshot.raidId(),
                snapshot.wave(),
                snapshot.kills(),
                snapshot.target(),
                snapshot.activeEnemies(),
                phaseAndBounds
        ));
        syncVisualRaidBorder(player, snapshot);
    }

    private static void syncVisualRaidBorder(class_3222 player, RaidManager.ActiveSnapshot snapshot) {
        UUID id = player.method_5667();
        // The border shows only for a running raid (raidId above 0) outside the preparing phase,
        // with an arena that has positive extent on both axes.
        boolean show = snapshot.raidId() > 0
                && !"preparing".equals(snapshot.phase())
                && snapshot.arenaMaxX() > snapshot.arenaMinX()
                && snapshot.arenaMaxZ() > snapshot.arenaMinZ();
        if (!show) {
            // Hiding sends the world's own border again, and only if a custom border was recorded,
            // so repeated hides send nothing.
            if (VISUAL_BORDER_SIGNATURE.remove(id) != null) {
                player.field_13987.method_14364(new class_5889(player.method_51469().method_8621()));
            }
            return;
        }
        // The signature includes the dimension id, so a move to another dimension with the same
        // bounds still resends the border.
        String signature = player.method_51469().method_27983().method_29177() + ":" + snapshot.arenaMinX() + "," + snapshot.arenaMaxX() + "," + snapshot.arenaMinZ() + "," + snapshot.arenaMaxZ();
        if (signature.equals(VISUAL_BORDER_SIGNATURE.get(id))) {
            return;
        }
        // The border is a fresh object used only to build the packet, so the world's own border is
        // not modified. For example, x 100..160 and z 0..40 give center (130, 20) and size min(60,
        // 40) = 40, so a non-square arena gets a square border fitted to its shorter side.
        class_2784 border = new class_2784();
        double centerX = (snapshot.arenaMinX() + snapshot.arenaMaxX()) * 0.5D;
        double centerZ = (snapshot.arenaMinZ() + snapshot.arenaMaxZ()) * 0.5D;
        double size = Math.min(snapshot.arenaMaxX() - snapshot.arenaMinX(), snapshot.arenaMaxZ() - snapshot.arenaMinZ());
        border.method_11978(centerX, centerZ);
        border.method_11969(size);
        border.method_11967(0);
        border.method_11975(0);
        player.field_13987.method_14364(new class_5889(border));
        VISUAL_BORDER_SIGNATURE.put(id, signature);
    }

    public static void syncLobby(class_3222 player, boolean openScreen) {
        if (player == null) {
            return;
        }
        // Lobby state is whatever string RaidManager.lobbyData builds; it is passed through
        // unchanged.
        ServerPlayNetworking.send(player, new RaidPayloads.SyncLobby(RaidManager.lobbyData(player), openScreen));
    }
}
