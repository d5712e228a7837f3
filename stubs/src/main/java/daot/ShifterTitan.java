// Stand-in for the base mod's marker of titans a shifter rides (package daot).
package daot;

import java.util.UUID;

public interface ShifterTitan {
    UUID getShifterUUID();

    boolean isDismounting();

    boolean isIncapacitated();
}
