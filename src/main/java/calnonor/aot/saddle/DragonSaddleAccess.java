package calnonor.aot.saddle;

/** Saddle flag mirrored onto Red Dragon entities. */
public interface DragonSaddleAccess {
    /**
     * On the dragon this is only a mirror; the saddle itself is a command tag on the shifter.
     */
    boolean calnonor$hasDragonSaddle();

    /**
     * DragonSaddles.sync writes this only on the server side.
     */
    void calnonor$setDragonSaddle(boolean equipped);
}
