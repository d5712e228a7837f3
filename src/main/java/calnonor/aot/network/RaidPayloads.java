/*
 * Declares the raid payload records and their stream codecs: one client-to-server Action and four
 * server-to-client syncs, for the menu, the owned skins, the active raid and the lobby. Each
 * record returns its TYPE from method_56479, and every id lives in the MOD_ID namespace through
 * the id helper. RaidNetworking registers these types and fills them in.
 */
package calnonor.aot.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public final class RaidPayloads {
    private static final String MOD_ID = "re-legal-aot";

    private RaidPayloads() {
    }

    /**
     * action is either a plain verb or a prefixed command such as "buy:" or "create:". raidId is
     * read only after the raid-independent actions fall through.
     */
    public record Action(String action, int raidId) implements class_8710 {
        public static final class_8710.class_9154<Action> TYPE = new class_8710.class_9154<>(id("raid_action"));
        /**
         * Codec field order is the wire order: the action string first, then raidId.
         */
        public static final class_9139<class_9129, Action> CODEC = class_9139.method_56435(
                class_9135.field_48554,
                Action::action,
                class_9135.field_48550,
                Action::raidId,
                Action::new
        );

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TYPE;
        }
    }

    /**
     * completedMask comes from RaidManager.completedMask as a plain int. openScreen is true only
     * when RaidNetworking.open sends the menu; every other caller passes false.
     */
    public record SyncMenu(String role, int playerLevel, int completedMask, boolean mikasaUnlocked, int raidPoints, boolean openScreen) implements class_8710 {
        public static final class_8710.class_9154<SyncMenu> TYPE = new class_8710.class_9154<>(id("raid_menu_sync"));
        public static final class_9139<class_9129, SyncMenu> CODEC = class_9139.method_58025(
                class_9135.field_48554,
                SyncMenu::role,
                class_9135.field_48550,
                SyncMenu::playerLevel,
                class_9135.field_48550,
                SyncMenu::completedMask,
                class_9135.field_48547,
                SyncMenu::mikasaUnlocked,
                class_9135.field_48550,
                SyncMenu::raidPoints,
                class_9135.field_48547,
                SyncMenu::openScreen,
                SyncMenu::new
        );

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TYPE;
        }
    }

    /**
     * ownedMask and selected both come from OdmSkinProgress, looked up by the player's id.
     */
    public record SyncOdmSkins(int ownedMask, String selected) implements class_8710 {
        public static final class_8710.class_9154<SyncOdmSkins> TYPE = new class_8710.class_9154<>(id("raid_odm_skins_sync"));
        public static final class_9139<class_9129, SyncOdmSkins> CODEC = class_9139.method_56435(
                class_9135.field_48550, SyncOdmSkins::ownedMask,
                class_9135.field_48554, SyncOdmSkins::selected,
                SyncOdmSkins::new
        );

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TYPE;
        }
    }

    /**
     * phase carries the packed "phase@bounds" string built in syncActive, so despite its name it
     * holds more than the phase.
     */
    public record SyncActive(int raidId, int wave, int kills, int target, int activeEnemies, String phase) implements class_8710 {
        public static final class_8710.class_9154<SyncActive> TYPE = new class_8710.class_9154<>(id("raid_active_sync"));
        /**
         * Six-field codec; reordering the entries changes the layout that both sides read and
         * write.
         */
        public static final class_9139<class_9129, SyncActive> CODEC = class_9139.method_58025(
                class_9135.field_48550,
                SyncActive::raidId,
                class_9135.field_48550,
                SyncActive::wave,
                class_9135.field_48550,
                SyncActive::kills,
                class_9135.field_48550,
                SyncActive::target,
                class_9135.field_48550,
                SyncActive::activeEnemies,
                class_9135.field_48554,
                SyncActive::phase,
                SyncActive::new
        );

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TYPE;
        }
    }

    /**
     * data is an opaque string from RaidManager.lobbyData; every caller in RaidNetworking sends
     * openScreen as false.
     */
    public record SyncLobby(String data, boolean openScreen) implements class_8710 {
        public static final class_8710.class_9154<SyncLobby> TYPE = new class_8710.class_9154<>(id("raid_lobby_sync"));
        public static final class_9139<class_9129, SyncLobby> CODEC = class_9139.method_56435(
                class_9135.field_48554,
                SyncLobby::data,
                class_9135.field_48547,
                SyncLobby::openScreen,
                SyncLobby::new
        );

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TYPE;
        }
    }

    private static class_2960 id(String path) {
        return class_2960.method_60655(MOD_ID, path);
    }
}
