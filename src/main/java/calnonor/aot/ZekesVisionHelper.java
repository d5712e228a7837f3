/*
 * On each call to tick, collects nearby entity ids for every online player whose stack in the
 * class_1304.field_6169 slot is a ZekesGlassesItem. The ids cover power-holding villagers plus
 * filtered table shifters and refly entities. The list is sent sorted as a ZekesGlowPayload.
 * LAST_SENT_IDS keeps the last list per player, so a packet goes out only on a change. Players
 * without glasses get one empty list, and entries for players gone offline are dropped after each
 * pass.
 */
package calnonor.aot;

import daot.TitanPowerData;
import daot.ZekesGlassesItem;
import daot.network.ZekesGlowPayload;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1304;
import net.minecraft.class_1646;
import net.minecraft.class_1799;
import net.minecraft.class_238;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public final class ZekesVisionHelper {
    private static final double RANGE = 64.0;
    /**
     * A shared zero-length array, stored in place of a copy whenever the list is empty.
     */
    private static final int[] EMPTY_IDS = new int[0];
    private static final Map<UUID, int[]> LAST_SENT_IDS = new HashMap<>();

    private ZekesVisionHelper() {}

    public static void forget(UUID playerId) { LAST_SENT_IDS.remove(playerId); }
    public static void shutdown() { LAST_SENT_IDS.clear(); }

    public static void tick(MinecraftServer server) {
        Set<UUID> online = new HashSet<>();
        for (class_3222 player : server.method_3760().method_14571()) {
            online.add(player.method_5667());
            class_1799 head = player.method_6118(class_1304.field_6169);
            if (head.method_7960() || !(head.method_7909() instanceof ZekesGlassesItem)) {
                sendIfChanged(player, EMPTY_IDS);
                continue;
            }

            class_3218 level = player.method_51469();
            TitanPowerData data = TitanPowerData.get(level);
            List<Integer> ids = new ArrayList<>();
            // The search region is the player's box grown by RANGE, so it is box-shaped rather
            // than a radius.
            class_238 box = player.method_5829().method_1014(RANGE);
            // Only villagers that hold a Titan power are highlighted.
            for (class_1646 villager : level.method_8390(class_1646.class, box,
                    entity -> data.hasPower(entity.method_5667()))) {
                ids.add(villager.method_5628());
            }
            for (TableShifterEntity table : level.method_8390(TableShifterEntity.class, box,
                    entity -> entity.method_5805() && !entity.method_5767() && !entity.method_5752().contains("calnonor_table_stasis"))) {
                // The contains checks stop an entity matched by more than one query from being
                // listed twice.
                if (!ids.contains(table.method_5628())) ids.add(table.method_5628());
            }
            for (ReflyReissEntity refly : level.method_8390(ReflyReissEntity.class, box,
                    entity -> entity.method_5805() && !entity.method_5767() && entity.method_5752().contains("calnonor_refly_reiss"))) {
                if (!ids.contains(refly.method_5628())) ids.add(refly.method_5628());
            }
            // Sorting makes the array independent of query order, so [12, 7] and [7, 12] both
            // become [7, 12]. Arrays.equals then reports no change.
            ids.sort(Integer::compareTo);
            sendIfChanged(player, ids.stream().mapToInt(Integer::intValue).toArray());
        }
        // Forgetting players not seen this pass means a rejoining player is sent a fresh list even
        // if it matches the old one.
        LAST_SENT_IDS.keySet().retainAll(online);
    }

    private static void sendIfChanged(class_3222 player, int[] ids) {
        int[] previous = LAST_SENT_IDS.get(player.method_5667());
        if (previous != null && Arrays.equals(previous, ids)) return;
        int[] snapshot = ids.length == 0 ? EMPTY_IDS : Arrays.copyOf(ids, ids.length);
        LAST_SENT_IDS.put(player.method_5667(), snapshot);
        ServerPlayNetworking.send(player, new ZekesGlowPayload(snapshot));
    }
}
