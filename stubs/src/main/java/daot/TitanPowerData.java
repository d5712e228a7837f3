// Stand-in for the base mod's titan power store (package daot): which villager carries which power, which
// players hold which power, and which villages were populated, kept as the overworld's saved state.
package daot;

import java.util.EnumMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2520;
import net.minecraft.class_3218;
import net.minecraft.class_7225;

public class TitanPowerData extends class_18 {
    private static final class_18.class_8645<TitanPowerData> FACTORY =
            new class_18.class_8645<>(TitanPowerData::new, TitanPowerData::load, null);

    private final Map<UUID, TitanPowerType> villagerPowers = new LinkedHashMap<>();
    private final Map<TitanPowerType, Set<UUID>> holders = new EnumMap<>(TitanPowerType.class);
    private final Set<String> initializedVillages = new HashSet<>();

    public static TitanPowerData get(class_3218 level) {
        return level.method_8503().method_30002().method_17983().method_17924(FACTORY, "dannys_aot_titan_powers");
    }

    public void setPower(UUID villager, TitanPowerType power) {
        villagerPowers.put(villager, power);
        method_80();
    }

    public void removePower(UUID villager) {
        if (villagerPowers.remove(villager) != null) method_80();
    }

    /** The power of a carrier villager, else the first power the player holds, else null. */
    public TitanPowerType getPower(UUID id) {
        TitanPowerType power = villagerPowers.get(id);
        if (power != null) return power;
        for (Map.Entry<TitanPowerType, Set<UUID>> entry : holders.entrySet()) {
            if (entry.getValue().contains(id)) return entry.getKey();
        }
        return null;
    }

    public boolean hasPower(UUID id) {
        return getPower(id) != null;
    }

    public Set<UUID> getAllPoweredVillagers() {
        return new LinkedHashSet<>(villagerPowers.keySet());
    }

    public boolean playerHasPower(TitanPowerType power) {
        Set<UUID> set = holders.get(power);
        return set != null && !set.isEmpty();
    }

    public boolean playerHoldsPower(UUID player, TitanPowerType power) {
        Set<UUID> set = holders.get(power);
        return set != null && set.contains(player);
    }

    /** The power moves to this player alone. */
    public void setPlayerPower(UUID player, TitanPowerType power) {
        setPlayerPower(player, power, GrantProvenance.COMMAND);
    }

    public void setPlayerPower(UUID player, TitanPowerType power, GrantProvenance provenance) {
        Set<UUID> set = holders.computeIfAbsent(power, p -> new LinkedHashSet<>());
        set.clear();
        set.add(player);
        method_80();
    }

    public void addPlayerToPower(UUID player, TitanPowerType power) {
        addPlayerToPower(player, power, GrantProvenance.INHERITED);
    }

    public void addPlayerToPower(UUID player, TitanPowerType power, GrantProvenance provenance) {
        if (holders.computeIfAbsent(power, p -> new LinkedHashSet<>()).add(player)) method_80();
    }

    public void removePlayerFromPower(UUID player, TitanPowerType power) {
        Set<UUID> set = holders.get(power);
        if (set != null && set.remove(player)) method_80();
    }

    public boolean isVillageInitialized(String key) {
        return initializedVillages.contains(key);
    }

    public void markVillageInitialized(String key) {
        if (initializedVillages.add(key)) method_80();
    }

    @Override
    public class_2487 method_75(class_2487 root, class_7225.class_7874 registries) {
        class_2499 villagers = new class_2499();
        villagerPowers.forEach((id, power) -> villagers.add(entry(id, power)));
        class_2499 players = new class_2499();
        holders.forEach((power, set) -> set.forEach(id -> players.add(entry(id, power))));
        class_2499 villages = new class_2499();
        for (String key : initializedVillages) {
            class_2487 village = new class_2487();
            village.method_10582("Key", key);
            villages.add(village);
        }
        root.method_10566("Villagers", villagers);
        root.method_10566("Players", players);
        root.method_10566("Villages", villages);
        return root;
    }

    private static class_2487 entry(UUID id, TitanPowerType power) {
        class_2487 entry = new class_2487();
        entry.method_25927("Id", id);
        entry.method_10582("Power", power.name());
        return entry;
    }

    private static TitanPowerData load(class_2487 root, class_7225.class_7874 registries) {
        TitanPowerData data = new TitanPowerData();
        for (class_2520 raw : root.method_10554("Villagers", 10)) {
            class_2487 entry = (class_2487) raw;
            data.villagerPowers.put(entry.method_25926("Id"), TitanPowerType.valueOf(entry.method_10558("Power")));
        }
        for (class_2520 raw : root.method_10554("Players", 10)) {
            class_2487 entry = (class_2487) raw;
            data.holders.computeIfAbsent(TitanPowerType.valueOf(entry.method_10558("Power")), p -> new LinkedHashSet<>())
                    .add(entry.method_25926("Id"));
        }
        for (class_2520 raw : root.method_10554("Villages", 10)) {
            data.initializedVillages.add(((class_2487) raw).method_10558("Key"));
        }
        return data;
    }
}
