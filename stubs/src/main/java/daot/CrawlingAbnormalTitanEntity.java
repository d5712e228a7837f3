// Stand-in for the base mod's CrawlingAbnormalTitanEntity: a crawling abnormal pure titan, a TitanEntity of the stand-in Minecraft.
package daot;

import net.minecraft.class_1299;
import net.minecraft.class_1588;
import net.minecraft.class_1937;

public class CrawlingAbnormalTitanEntity extends TitanEntity {
    public CrawlingAbnormalTitanEntity(class_1299<? extends class_1588> type, class_1937 world) {
        super(type, world);
    }
}
