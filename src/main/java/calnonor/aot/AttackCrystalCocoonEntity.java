/*
 * Holds a player inside a crystal shell on the server. Each tick it freezes the bound player and
 * re-centres them, and it discards itself when that player is offline or dead, when no player is
 * bound, or when the shell was restored from a save. The attack and player UUIDs live in synced
 * tracker slots and are also written to and read from the saved tag. When the parent's tick
 * removes the shell by a shatter or on its last tick, the bound player is passed to
 * AttackCrystalCocoonAbility.onNormalShatter.
 */
package calnonor.aot;

import daot.FemaleCrystalShellEntity;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_1299;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_4050;

import calnonor.aot.skill.AttackCrystalCocoonAbility;

public class AttackCrystalCocoonEntity extends FemaleCrystalShellEntity {
    private static final class_2940<Optional<UUID>> DATA_ATTACK_UUID =
            class_2945.method_12791(AttackCrystalCocoonEntity.class, class_2943.field_13313);
    private static final class_2940<Optional<UUID>> DATA_PLAYER_UUID =
            class_2945.method_12791(AttackCrystalCocoonEntity.class, class_2943.field_13313);

    /**
     * Set only by the tag read below and never saved itself, so a restored cocoon is discarded on
     * its first server tick.
     */
    private boolean loadedFromSave;

    public AttackCrystalCocoonEntity(class_1299<?> entityType, class_1937 level) {
        super((class_1299) entityType, level);
        // Gravity is turned off as soon as the shell exists and again every server tick below.
        this.method_5875(true);
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        builder.method_56912(DATA_ATTACK_UUID, Optional.empty());
        builder.method_56912(DATA_PLAYER_UUID, Optional.empty());
    }

    public UUID getAttackUUID() {
        return this.field_6011.method_12789(DATA_ATTACK_UUID).orElse(null);
    }

    public void setAttackUUID(UUID uuid) {
        this.field_6011.method_12778(DATA_ATTACK_UUID, Optional.ofNullable(uuid));
    }

    public UUID getPlayerUUID() {
        return this.field_6011.method_12789(DATA_PLAYER_UUID).orElse(null);
    }

    public void setPlayerUUID(UUID uuid) {
        this.field_6011.method_12778(DATA_PLAYER_UUID, Optional.ofNullable(uuid));
    }

    @Override
    public void method_5773() {
        // On the server a cocoon restored from a save is dropped before the parent tick runs.
        if (!this.method_37908().field_9236 && this.loadedFromSave) {
            // A cocoon restored from a save has no active cast behind it.
            this.method_31472();
            return;
        }

        // Both values are read before the parent tick, which may remove the shell, so the state
        // from before that tick decides whether this was a normal end.
        UUID boundPlayerUuid = this.getPlayerUUID();
        int ticksBeforeShell = this.getRemainingTicks();
        super.method_5773();
        if (this.method_37908().field_9236) {
            return;
        }
        // Any level that is not a server level ends the shell here.
        if (!(this.method_37908() instanceof class_3218 level)) {
            this.method_31472();
            return;
        }

        if (this.method_31481()) {
            // Only a shatter, or an expiry with 1 or fewer ticks left before this tick, counts as
            // a normal end. Any other removal skips the callback, and so does an offline player.
            if (boundPlayerUuid != null && (this.isShattering() || ticksBeforeShell <= 1)) {
                class_3222 boundPlayer = level.method_8503().method_3760().method_14602(boundPlayerUuid);
                if (boundPlayer != null) {
                    AttackCrystalCocoonAbility.onNormalShatter(boundPlayer);
                }
            }
            return;
        }

        // A shell with no bound player, or one whose player is not online, has nothing to hold.
        if (boundPlayerUuid == null) {
            this.method_31472();
            return;
        }
        class_3222 boundPlayer = level.method_8503().method_3760().method_14602(boundPlayerUuid);
        if (boundPlayer == null) {
            this.method_31472();
            return;
        }
        // A dead player has the aborted cast state cleared and is taken off the shell before the
        // shell is discarded.
        if (!boundPlayer.method_5805()) {
            AttackCrystalCocoonAbility.clearAbortedState(boundPlayer);
            if (boundPlayer.method_5854() == this) {
                boundPlayer.method_5848();
            }
            this.method_31472();
            return;
        }

        // Gravity, zero velocity, pose and the player's flags are set again on every tick, so
        // nothing changed since the last tick can move or free the player.
        this.method_5875(true);
        this.method_18799(class_243.field_1353);
        boundPlayer.method_5648(false);
        boundPlayer.method_5684(true);
        boundPlayer.method_6021();
        boundPlayer.method_18799(class_243.field_1353);
        // The player is held by position alone, so riding the shell is stopped here as well.
        if (boundPlayer.method_5854() == this) {
            boundPlayer.method_5848();
        }
        boundPlayer.method_5660(false);
        boundPlayer.method_18380(class_4050.field_18076);

        // Keep the player centred inside the cocoon.
        double lockX = this.method_23317();
        // Example: with a shell height of 3.0 and a player height of 1.8, lockY is y + 0.6. A
        // player taller than the shell gets an offset of 0, which puts their feet at the shell's
        // base.
        double lockY = this.method_23318() + Math.max(0.0D, (this.method_17682() - boundPlayer.method_17682()) * 0.5D);
        double lockZ = this.method_23321();
        double dx = boundPlayer.method_23317() - lockX;
        double dy = boundPlayer.method_23318() - lockY;
        double dz = boundPlayer.method_23321() - lockZ;
        // 0.0001 is a squared distance, so the player is only moved when they are more than 0.01
        // blocks off centre, which avoids a teleport on every tick.
        if (dx * dx + dy * dy + dz * dz > 0.0001D) {
            boundPlayer.method_5859(lockX, lockY, lockZ);
        }
    }

    @Override
    protected void method_5652(class_2487 tag) {
        super.method_5652(tag);
        UUID attackUuid = this.getAttackUUID();
        // Null UUIDs are left out of the tag, and the read below restores only the keys that are
        // present.
        if (attackUuid != null) {
            tag.method_25927("AttackUUID", attackUuid);
        }
        UUID boundPlayerUuid = this.getPlayerUUID();
        if (boundPlayerUuid != null) {
            tag.method_25927("PlayerUUID", boundPlayerUuid);
        }
    }

    @Override
    protected void method_5749(class_2487 tag) {
        super.method_5749(tag);
        if (tag.method_25928("AttackUUID")) {
            this.setAttackUUID(tag.method_25926("AttackUUID"));
        }
        if (tag.method_25928("PlayerUUID")) {
            this.setPlayerUUID(tag.method_25926("PlayerUUID"));
        }
        // Marking the load here makes the next server tick discard the shell, since no cast is
        // running for it.
        this.loadedFromSave = true;
    }
}
