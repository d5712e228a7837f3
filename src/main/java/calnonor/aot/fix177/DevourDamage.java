/*
 * Kills a devoured victim by looking up the titan_devour damage type in the world's registry,
 * building a damage source with the titan as attacker, and hurting the victim for Float.MAX_VALUE.
 */
package calnonor.aot.fix177;

import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_1588;
import net.minecraft.class_1646;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_5321;
import net.minecraft.class_6880;
import net.minecraft.class_7924;

public final class DevourDamage {
    public static void hurt(class_1588 titan,class_1309 victim,class_3218 level){
        class_5321 key=class_5321.method_29179(class_7924.field_42534,class_2960.method_60655("dannys-aot","titan_devour"));
        class_6880.class_6883 holder=level.method_30349().method_46762(class_7924.field_42534).method_46747(key);
        // The unchecked cast to class_1646 relies on the caller having already checked the
        // victim's type, as the devour mixin does.
        class_1282 source=new class_1282((class_6880)holder,titan);((class_1646)victim).field_6008=0;((class_1646)victim).method_5643(source,Float.MAX_VALUE);
    }
}
