package calnonor.aot.balance;

/**
 * Starting returns nothing, so callers poll calnonor$isBonusBarrageActive to learn the outcome.
 */
public interface CalnoNorJawAbilityState {
    void calnonor$startBonusBarrage();

    boolean calnonor$isBonusBarrageActive();
}
