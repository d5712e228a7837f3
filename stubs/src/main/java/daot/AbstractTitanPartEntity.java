// Stand-in for what the base mod's titan hitbox parts share (nape, eyes, grabbing hand): a stand-in Minecraft mob
// without gravity that stays at its place on its titan's body, passes the hits it takes on to the titan and goes when the titan goes.
package daot;

import net.minecraft.class_1282;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1588;
import net.minecraft.class_1937;
import net.minecraft.class_243;

public abstract class AbstractTitanPartEntity<T extends class_1588> extends class_1308 {
    private T parent;

    protected AbstractTitanPartEntity(class_1299<? extends class_1308> type, class_1937 world) {
        super(type, world);
        method_5875(true);
    }

    /** A new part of the given type on the given titan. */
    static <T extends class_1588, P extends AbstractTitanPartEntity<T>> P of(class_1299<P> type, T titan) {
        P part = type.method_5883(titan.method_37908());
        part.setParentTitan(titan);
        return part;
    }

    public T getParentTitan() { return parent; }
    public void setParentTitan(T titan) { parent = titan; }

    /** Places the part at heightShare of the titan's height, forward (negative: behind) of its center. */
    protected void followParent(double heightShare, double forward) {
        if (method_37908().field_9236) return;
        if (parent == null || parent.method_31481()) {
            method_31472();
            return;
        }
        double yaw = Math.toRadians(parent.method_36454());
        double reach = forward * parent.method_17681();
        method_5814(parent.method_23317() - Math.sin(yaw) * reach, parent.method_23318() + parent.method_17682() * heightShare,
                parent.method_23321() + Math.cos(yaw) * reach);
        method_18799(class_243.field_1353);
    }

    /** A nape hit wounds a shifter titan by its nape rules and kills a pure titan. */
    protected boolean hurtNape(class_1282 source, float amount) {
        if (method_37908().field_9236 || parent == null) return false;
        if (parent instanceof AbstractShifterTitanEntity<?, ?, ?> shifter) shifter.hurtFromNape(source, amount);
        else if (parent instanceof AbstractPureTitanEntity pure) pure.hurtFromNape(source, amount);
        return true;
    }

    /** An eye hit blinds the titan. */
    protected boolean hurtEye() {
        if (method_37908().field_9236 || parent == null) return false;
        if (parent instanceof AbstractShifterTitanEntity<?, ?, ?> shifter) shifter.triggerBlindness();
        else if (parent instanceof AbstractPureTitanEntity pure) pure.triggerEyeHurt();
        return true;
    }

    /** A hit on the grabbing hand makes the titan let go. */
    protected boolean hurtHand() {
        if (method_37908().field_9236 || !(parent instanceof AbstractShifterTitanEntity<?, ?, ?> shifter)) return false;
        shifter.releaseGrabbedEntity();
        return true;
    }
}
