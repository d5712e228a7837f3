/*
 * Records a power per victim before death so a later read can fall back to it once the live value
 * is gone; keys are weakly held and access is synchronized.
 */
package calnonor.aot.fix177;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public final class DevourSnapshot {
    private static final Map<Object,Object> POWERS=Collections.synchronizedMap(new WeakHashMap<>());
    private DevourSnapshot(){}
    /**
     * putIfAbsent keeps the first recorded power, and null victims or powers are ignored.
     */
    public static void remember(Object victim,Object power){if(victim!=null&&power!=null)POWERS.putIfAbsent(victim,power);}
    /**
     * Always drops the snapshot, but a non-null current power wins over it.
     */
    public static Object take(Object victim,Object currentPower){Object beforeDeath=POWERS.remove(victim);return currentPower!=null?currentPower:beforeDeath;}
    public static boolean has(Object victim){return POWERS.containsKey(victim);}
    public static void forget(Object victim){POWERS.remove(victim);}
}
