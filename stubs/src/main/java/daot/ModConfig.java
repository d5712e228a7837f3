// Stand-in for the base mod's config (package daot): one shared instance holding titan stats that the
// titans, the stamina tick and the mod's balance mirror read and write.
package daot;

public class ModConfig {
    private static final ModConfig INSTANCE = new ModConfig();

    public double attackTitanHealth = 100.0, femaleTitanHealth = 100.0, armoredTitanHealth = 200.0,
            beastTitanHealth = 150.0, colossalTitanHealth = 300.0;
    public float attackMaxStamina = 100.0F, femaleMaxStamina = 100.0F, armoredMaxStamina = 100.0F,
            beastMaxStamina = 100.0F, colossalMaxStamina = 100.0F;
    public int attackTitanNapeHits = 3, femaleTitanNapeHits = 3, armoredTitanNapeHits = 5, beastTitanNapeHits = 4,
            colossalTitanNapeHits = 6, warhammerTitanNapeHits = 4;
    public double attackTitanAttackDamage = 20.0, attackTitanKickDamage = 25.0, femaleTitanAttackDamage = 18.0,
            femaleTitanKickDamage = 24.0, armoredTitanAttackDamage = 25.0, armoredTitanKickDamage = 30.0,
            beastTitanAttackDamage = 22.0, colossalTitanAttackDamage = 40.0, colossalTitanSmashDamage = 70.0,
            beastRockDamage = 40.0, shifterMeleePlayerDamageCap = 8.0;
    public int femaleCrystalDurationSeconds = 30;
    public boolean dmnkLayout = false;

    public static ModConfig get() {
        return INSTANCE;
    }
}
