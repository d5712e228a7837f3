/*
 * Draws a book-style page of human active skills on a fixed 1600x900 virtual canvas scaled to fit
 * the window, and turns mouse input into network payloads. Rendering and every mouse handler map
 * window coordinates to canvas coordinates through the same scale() and offset helpers, so hit
 * tests and drawing share one layout. Skills come from the catalog filtered by the client's family
 * and sit three per row, with card status derived from client-side progression and skill state. A
 * press on a locked career card sends Unlock, and a press on an unlocked card or a filled slot
 * starts a drag; releasing sends Assign, Move or Clear, and right click sends Clear. The screen
 * keeps only drag state and never edits skills or slots itself; it redraws from client state every
 * frame.
 */
package calnonor.aot.client.gui;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_437;

import calnonor.aot.client.CalnoNorClientI18n;
import calnonor.aot.client.humanskills.CalnoNorClientHumanSkills;
import calnonor.aot.client.progression.CalnoNorClientProgression;
import calnonor.aot.humanskills.CalnoNorHumanSkillCatalog;
import calnonor.aot.network.CalnoNorHumanSkillPayloads;

/** Book-styled Human Active Skills screen with progression cards and nine-slot drag loadout. */
@Environment(EnvType.CLIENT)
public final class CalnoNorHumanSkillsScreen extends class_437 {
    /**
     * All layout numbers below are canvas units of the virtual page, not window pixels; scale()
     * and the offsets convert between the two.
     */
    private static final int CANVAS_W = 1600;
    private static final int CANVAS_H = 900;
    private static final int BOOK_X = 100;
    private static final int BOOK_Y = 50;
    private static final int BOOK_W = 1400;
    private static final int BOOK_H = 790;
    private static final int CARD_W = 380;
    private static final int CARD_H = 118;
    /**
     * A card's position comes from its list index: column index mod 3 picks CARD_X, row index / 3
     * steps down by 125 from 240, so index 4 sits at x 605, y 365.
     */
    private static final int CARD_Y_TOP = 240;
    private static final int CARD_Y_STEP = 125;
    private static final int[] CARD_X = { 110, 605, 1100 };
    private static final int NAV_Y = 104;
    private static final class_2960 SLOT_EMPTY = class_2960.method_60655("calnonor-aot", "textures/gui/abilities_slot_unselected.png");
    private static final class_2960 SLOT_SELECTED = class_2960.method_60655("calnonor-aot", "textures/gui/abilities_slot_selected.png");
    /**
     * Nine slots 80 apart from x 446 put the last slot at 1086, ending at 1154.
     */
    private static final int SLOT_W = 68;
    private static final int SLOT_H = 65;
    private static final int SLOT_STEP = 80;
    private static final int SLOTS_X = 446;
    private static final int SLOTS_Y = 680;
    /**
     * An empty string means no drag is active; draggingFromSlot is -1 when the drag began on a
     * card rather than a slot.
     */
    private String draggingSkill = "";
    private int draggingFromSlot = -1;
    /**
     * Pointer position is kept in window coordinates and converted to canvas units only when the
     * dragged icon is drawn.
     */
    private double dragMouseX;
    private double dragMouseY;
    public CalnoNorHumanSkillsScreen() { super(class_2561.method_43471("screen.calnonor.active_skills.title")); }
    @Override public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        this.method_57734(partialTick);
        graphics.method_25294(0,0,this.field_22789,this.field_22790,0x99000000);
        // Example: a 800x450 window gives scale 0.5 and zero offsets, so a mouse at (400,225) maps
        // to canvas (800,450).
        float scale=scale(); float ox=offsetX(scale), oy=offsetY(scale);
        float vx=(mouseX-ox)/scale, vy=(mouseY-oy)/scale;
        // Everything up to the matching pop at the end of this method is drawn in canvas units.
        graphics.method_51448().method_22903(); graphics.method_51448().method_46416(ox,oy,0);
        graphics.method_51448().method_22905(scale,scale,1.0f);
        CalnoNorBookUi.renderOpenBook(graphics,BOOK_X,BOOK_Y,BOOK_W,BOOK_H);
        centered(graphics,CalnoNorClientI18n.localize("ACTIVE SKILLS // SOLDIER COMBAT LOADOUT"),800,70,1.86f,0xFF2A2118);
        centered(graphics,CalnoNorClientI18n.localize("RE:LEGAL // HUMAN MANEUVER ARCHIVE"),800,103,1.04f,0xFF826E52);
        renderButton(graphics,120,NAV_Y,185,34,CalnoNorClientI18n.localize("\u2190 CAREER TREE"),inside(120,NAV_Y,185,34,vx,vy));
        renderButton(graphics,1295,NAV_Y,185,34,CalnoNorClientI18n.localize("PASSIVAS \u2192"),inside(1295,NAV_Y,185,34,vx,vy));
        renderHeader(graphics);
        // The same catalog call is made in the click handler, so list indices there line up with
        // the card positions drawn here.
        var skills=CalnoNorHumanSkillCatalog.visibleForFamily(CalnoNorClientProgression.family());
        // Links are drawn before the cards so the cards cover the line ends.
        renderSkillTreeLinks(graphics,skills); renderSkillCards(graphics,vx,vy,skills); renderLoadout(graphics,vx,vy);
        // The dragged icon is drawn last so it stays on top of cards and slots.
        if(!draggingSkill.isBlank()) renderDragged(graphics,scale);
        graphics.method_51448().method_22909();
    }
    private void renderHeader(class_332 g){
        CalnoNorBookUi.renderPaperPanel(g,330,143,940,76,false);
        // The skill point count is tinted when at least one point is available.
        text(g,CalnoNorClientI18n.localize("SOLDIER LEVEL"),365,155,1.0f,0xFF826E52); text(g,"LV."+CalnoNorClientProgression.level(),365,179,1.5f,0xFF2A2118);
        centered(g,CalnoNorClientI18n.localize("CAREER SKILLS USE SKILL POINTS // FAMILY SKILLS ARE GRANTED BY YOUR LINEAGE"),800,156,0.9f,0xFF5A4835);
        centered(g,CalnoNorClientI18n.localize("UNLOCK \u2192 DRAG INTO SLOTS 1\u20149 \u2192 LEAVE MENU \u2192 PRESS Z TO ENTER SKILL MODE"),800,181,0.86f,0xFF765D3B);
        text(g,CalnoNorClientI18n.localize("SKILL POINTS"),1102,155,1.0f,0xFF826E52); text(g,Integer.toString(CalnoNorClientProgression.skillPoints()),1178,179,1.5f,CalnoNorClientProgression.skillPoints()>0?0xFF8B5E1A:0xFF2A2118);
    }
    /**
     * Draws one connector per skill whose prerequisite is in the same visible list; prerequisites
     * outside the list are skipped.
     */
    private void renderSkillTreeLinks(class_332 graphics,List<CalnoNorHumanSkillCatalog.Skill> skills){
        for(int childIndex=0;childIndex<skills.size();childIndex++){
            var child=skills.get(childIndex); if(child.prerequisite().isBlank()) continue;
            int parentIndex=-1; for(int i=0;i<skills.size();i++) if(skills.get(i).id().equals(child.prerequisite())){parentIndex=i;break;}
            if(parentIndex<0) continue;
            int parentRow=parentIndex/CARD_X.length, childRow=childIndex/CARD_X.length;
            // Keeps the child's accent RGB and replaces its alpha with 0xAA.
            int lineColor=(0x00FFFFFF & skillAccent(child.id()))|0xAA000000; final int lw=2;
            if(parentRow==childRow){
                int y=cardY(parentIndex)+CARD_H/2; int px=cardX(parentIndex), cx=cardX(childIndex);
                // Same row: the bar joins facing edges at mid-height, e.g. parent 0 and child 1
                // give x 490 to 605.
                int x1=parentIndex<childIndex?px+CARD_W:px; int x2=parentIndex<childIndex?cx:cx+CARD_W;
                graphics.method_25294(Math.min(x1,x2),y-lw,Math.max(x1,x2),y+lw,lineColor);
            } else {
                int px=cardX(parentIndex)+CARD_W/2, py=cardY(parentIndex)+CARD_H;
                int cx=cardX(childIndex)+CARD_W/2, cy=cardY(childIndex);
                // For adjacent rows the gap is 7 (358 to 365), so the max puts the bend 8 units
                // below the parent's bottom edge.
                int midY=py+Math.max(8,(cy-py)/2);
                graphics.method_25294(px-lw,py,px+lw,midY+lw,lineColor);
                graphics.method_25294(Math.min(px,cx),midY-lw,Math.max(px,cx)+lw,midY+lw,lineColor);
                graphics.method_25294(cx-lw,midY,cx+lw,cy,lineColor);
            }
        }
    }
    /**
     * Status is picked in priority order: unlocked, level too low, prerequisite missing, too few
     * points, then ready to unlock.
     */
    private void renderSkillCards(class_332 g,float mx,float my,List<CalnoNorHumanSkillCatalog.Skill> skills){
        for(int i=0;i<skills.size();i++){
            var s=skills.get(i); int x=cardX(i), y=cardY(i); boolean hover=inside(x,y,CARD_W,CARD_H,mx,my);
            boolean unlocked=CalnoNorClientHumanSkills.isUnlocked(s.id()); boolean levelReady=CalnoNorClientProgression.level()>=s.minLevel();
            boolean prereq=s.prerequisite().isBlank()||CalnoNorClientHumanSkills.isUnlocked(s.prerequisite()); boolean points=CalnoNorClientProgression.skillPoints()>=s.cost(); boolean cooling=CalnoNorClientHumanSkills.isCoolingDown(s.id());
            int accent=skillAccent(s.id()), inkAccent=CalnoNorBookUi.darken(accent,0.62f);
            CalnoNorBookUi.renderPaperPanel(g,x,y,CARD_W,CARD_H,hover); CalnoNorBookUi.renderInkFrame(g,x,y,CARD_W,CARD_H,unlocked?inkAccent:0x886F6252,hover||unlocked);
            // The 32x32 icon is stretched to 74x74, and a dark overlay dims it while the skill is
            // locked.
            int iconX=x+19, iconY=y+22; g.method_25294(iconX-4,iconY-4,iconX+78,iconY+78,0xB0171410); blitScaled(g,s.icon(),iconX,iconY,74,74,32,32); if(!unlocked) g.method_25294(iconX,iconY,iconX+74,iconY+74,0x8A151515);
            textFit(g,s.name().toUpperCase(),x+100,y+11,1.16f,265,unlocked?0xFF2A2118:0xFF655C50);
            drawWrapped(g,s.description(),x+100,y+35,265,0.79f,0xFF5A4835,2);
            // Cooldown seconds use integer division by 20 ticks, so 90 ticks shows 4s.
            String meta=s.familySkill()? "FAMILY SKILL // COOLDOWN "+(s.cooldownTicks()/20)+"s":"LEVEL "+s.minLevel()+" // COST "+s.cost()+" SP // COOLDOWN "+(s.cooldownTicks()/20)+"s";
            text(g,meta,x+112,y+75,0.84f,inkAccent);
            String status; int statusColor;
            // Remaining time rounds up: 21 ticks gives (21+19)/20 = 2s; slot numbers shown are
            // 1-based.
            if(unlocked){int slot=CalnoNorClientHumanSkills.findSlot(s.id()); status=cooling?"COOLDOWN "+((CalnoNorClientHumanSkills.remainingTicks(s.id())+19)/20)+"s":slot>=0?"UNLOCKED // EQUIPPED SLOT "+(slot+1):"UNLOCKED // DRAG TO A SLOT"; statusColor=cooling?0xFF9D3D37:inkAccent;}
            else if(!levelReady){status="LOCKED // SOLDIER LEVEL "+s.minLevel()+" REQUIRED"; statusColor=0xFF826E52;}
            else if(!prereq){String requirement=CalnoNorHumanSkillCatalog.find(s.prerequisite()).map(previous->previous.name().toUpperCase()).orElse(CalnoNorClientI18n.localize("PREVIOUS ACTIVE SKILL")); status="LOCKED // REQUIRES "+requirement; statusColor=0xFF826E52;}
            else if(!points){status="LOCKED // NEEDS "+s.cost()+" SKILL POINT"+(s.cost()==1?"":"S"); statusColor=0xFF826E52;}
            else {status=CalnoNorClientI18n.localize("READY TO UNLOCK // LEFT CLICK"); statusColor=0xFF79551C;}
            textFit(g,status,x+100,y+94,0.78f,265,statusColor);
        }
    }
    /**
     * The row is 8*80+68 = 708 wide with 34 padding each side, so its center 446+354 = 800 is the
     * canvas center.
     */
    private void renderLoadout(class_332 g,float mx,float my){ int w=SLOT_STEP*8+SLOT_W; CalnoNorBookUi.renderPaperPanel(g,SLOTS_X-34,SLOTS_Y-66,w+68,162,false); centered(g,CalnoNorClientI18n.localize("HUMAN ACTIVE LOADOUT // SLOTS 1\u20149") ,SLOTS_X+w/2,632,1.2f,0xFF6C4F2D);
        // A slot shows the selected texture while hovered or while it is the drag source.
        for(int slot=0;slot<9;slot++){ int x=SLOTS_X+slot*SLOT_STEP; boolean hover=inside(x,SLOTS_Y,SLOT_W,SLOT_H,mx,my); blitScaled(g,(hover||draggingFromSlot==slot)?SLOT_SELECTED:SLOT_EMPTY,x,SLOTS_Y,SLOT_W,SLOT_H,48,46);
            // Empty slots draw a short dash instead of an icon.
            String id=CalnoNorClientHumanSkills.getSlot(slot); if(!id.isBlank()) CalnoNorHumanSkillCatalog.find(id).ifPresent(s->blitScaled(g,s.icon(),x+12,SLOTS_Y+10,44,44,32,32)); else g.method_25294(x+23,SLOTS_Y+31,x+45,SLOTS_Y+34,0x6C6B5B46);
            centered(g,Integer.toString(slot+1),x+34,753,1.22f,0xFF2A2118);}
        centered(g,CalnoNorClientI18n.localize("DRAG SKILLS TO EQUIP // DRAG SLOTS TO SWAP // RIGHT CLICK TO CLEAR"),SLOTS_X+w/2,790,0.84f,0xFF826E52);
    }
    /**
     * The icon's top-left follows the pointer, converted with the current scale so it tracks
     * resizing.
     */
    private void renderDragged(class_332 g,float scale){ CalnoNorHumanSkillCatalog.find(draggingSkill).ifPresent(s->{float vx=(float)((dragMouseX-offsetX(scale))/scale), vy=(float)((dragMouseY-offsetY(scale))/scale); CalnoNorBookUi.renderPaperPanel(g,(int)vx-8,(int)vy-8,80,80,true); blitScaled(g,s.icon(),(int)vx,(int)vy,64,64,32,32);});}
    /**
     * Checks run in order: navigation buttons, skill cards, slots, then right-click clearing.
     */
    @Override public boolean method_25402(double mouseX,double mouseY,int button){float scale=scale();float vx=(float)((mouseX-offsetX(scale))/scale),vy=(float)((mouseY-offsetY(scale))/scale);
        if(button==0&&inside(120,NAV_Y,185,34,vx,vy)){this.field_22787.method_1507(new CalnoNorProgressionScreen());return true;}
        if(button==0&&inside(1295,NAV_Y,185,34,vx,vy)){this.field_22787.method_1507(new CalnoNorHumanPassivesScreen());return true;}
        // A click on a locked family skill is consumed without sending anything; only career
        // skills request an unlock, and the result arrives through client state.
        if(button==0){var skills=CalnoNorHumanSkillCatalog.visibleForFamily(CalnoNorClientProgression.family()); for(int i=0;i<skills.size();i++){var s=skills.get(i);int x=cardX(i),y=cardY(i); if(inside(x,y,CARD_W,CARD_H,vx,vy)){if(!CalnoNorClientHumanSkills.isUnlocked(s.id())){if(!s.familySkill())ClientPlayNetworking.send(new CalnoNorHumanSkillPayloads.Unlock(s.id()));return true;} draggingSkill=s.id();draggingFromSlot=-1;dragMouseX=mouseX;dragMouseY=mouseY;return true;}}
            // Pressing an empty slot is consumed but starts no drag.
            for(int slot=0;slot<9;slot++){int x=SLOTS_X+slot*SLOT_STEP; if(inside(x,SLOTS_Y,SLOT_W,SLOT_H,vx,vy)){String id=CalnoNorClientHumanSkills.getSlot(slot); if(!id.isBlank()){draggingSkill=id;draggingFromSlot=slot;dragMouseX=mouseX;dragMouseY=mouseY;}return true;}}
        }
        // Right click sends Clear for any slot under the pointer, empty or not.
        if(button==1) for(int slot=0;slot<9;slot++){int x=SLOTS_X+slot*SLOT_STEP; if(inside(x,SLOTS_Y,SLOT_W,SLOT_H,vx,vy)){ClientPlayNetworking.send(new CalnoNorHumanSkillPayloads.Clear(slot));return true;}}
        return super.method_25402(mouseX,mouseY,button);
    }
    /**
     * Dragging only records the pointer; nothing is sent until release.
     */
    @Override public boolean method_25403(double mouseX,double mouseY,int button,double dragX,double dragY){if(button==0&&!draggingSkill.isBlank()){dragMouseX=mouseX;dragMouseY=mouseY;return true;}return super.method_25403(mouseX,mouseY,button,dragX,dragY);}
    @Override public boolean method_25406(double mouseX,double mouseY,int button){if(button==0&&!draggingSkill.isBlank()){float scale=scale();float vx=(float)((mouseX-offsetX(scale))/scale),vy=(float)((mouseY-offsetY(scale))/scale);
        // A drag from a slot becomes Move(from, to); a drag from a card becomes Assign(slot,
        // skill).
        for(int slot=0;slot<9;slot++){int x=SLOTS_X+slot*SLOT_STEP; if(inside(x,SLOTS_Y,SLOT_W,SLOT_H,vx,vy)){if(draggingFromSlot>=0)ClientPlayNetworking.send(new CalnoNorHumanSkillPayloads.Move(draggingFromSlot,slot));else ClientPlayNetworking.send(new CalnoNorHumanSkillPayloads.Assign(slot,draggingSkill));clearDrag();return true;}}
        // Dropped outside every slot: a skill dragged out of a slot is removed from it
        if(draggingFromSlot>=0)ClientPlayNetworking.send(new CalnoNorHumanSkillPayloads.Clear(draggingFromSlot));clearDrag();return true;}return super.method_25406(mouseX,mouseY,button);}
    /**
     * Resets to the idle state that render and the drag handlers test for.
     */
    private void clearDrag(){draggingSkill="";draggingFromSlot=-1;}
    /**
     * Taking the smaller ratio keeps the whole canvas visible and centers it; a 1920x900 window
     * gives scale 1.0 and offset x 160.
     */
    private float scale(){return Math.min(field_22789/(float)CANVAS_W,field_22790/(float)CANVAS_H);}private float offsetX(float s){return(field_22789-CANVAS_W*s)*0.5f;}private float offsetY(float s){return(field_22790-CANVAS_H*s)*0.5f;}
    /**
     * floorMod keeps the column within the three entries of CARD_X.
     */
    private static int cardX(int index){return CARD_X[Math.floorMod(index,CARD_X.length)];}private static int cardY(int index){return CARD_Y_TOP+(index/CARD_X.length)*CARD_Y_STEP;}
    /**
     * Ids not listed fall back to a neutral grey accent.
     */
    private static int skillAccent(String id){return switch(id){case "nape_cut"->0xFF9F3D35;case "multi_nape_cut"->0xFF8F2E2A;case "tendon_cut"->0xFF9A6338;case "absolute_order"->0xFFB52D2B;case "lightning_dash"->0xFF2D75A8;case "ackerman_spin"->0xFFB21F2D;case "ackerman_awakening"->0xFF2F536B;case "hatred_of_titans"->0xFF9F241E;case "founder_roar"->0xFF8D3E64;case "extermination_spin"->0xFF3C5F86;case "escape"->0xFF477C86;default->0xFF6D665B;};}
    /**
     * Greedy word wrap, measured at scale*1.1 to match text(); a word wider than maxWidth still
     * takes a line alone, and output stops after maxLines.
     */
    private void drawWrapped(class_332 g,String value,int x,int y,int maxWidth,float scale,int color,int maxLines){value=CalnoNorClientI18n.localize(value);String[]words=value.split(" ");StringBuilder line=new StringBuilder();int yy=y,lines=0,step=Math.max(12,Math.round(14.0f*scale));for(String word:words){String candidate=line.isEmpty()?word:line+" "+word;if(this.field_22793.method_1727(candidate)*scale*1.1f>maxWidth&&!line.isEmpty()){text(g,line.toString(),x,yy,scale,color);yy+=step;lines++;if(lines>=maxLines)return;line=new StringBuilder(word);}else line=new StringBuilder(candidate);}if(!line.isEmpty()&&lines<maxLines)text(g,line.toString(),x,yy,scale,color);}
    private void renderButton(class_332 g,int x,int y,int w,int h,String label,boolean hover){g.method_25294(x,y,x+w,y+h,hover?0x806D5130:0x4D6D5130);border(g,x,y,w,h,2,0xFF765B38);centered(g,label,x+w/2,y+11,1.08f,0xFF2A2118);}
    /**
     * Text is drawn at scale*1.1, the factor the width measurements elsewhere assume.
     */
    private void text(class_332 g,String value,int x,int y,float scale,int color){value=CalnoNorClientI18n.localize(value);g.method_51448().method_22903();g.method_51448().method_46416(x,y,0);g.method_51448().method_22905(scale*1.1f,scale*1.1f,1);g.method_51433(this.field_22793,value,0,0,color,false);g.method_51448().method_22909();}
    /**
     * Shrinks to fit maxWidth but never below 0.56; zero width skips the division. Example: width
     * 300, maxWidth 265 gives 265/330 = 0.80.
     */
    private void textFit(class_332 g,String value,int x,int y,float maxScale,int maxWidth,int color){value=CalnoNorClientI18n.localize(value);float fit=this.field_22793.method_1727(value)==0?maxScale:Math.min(maxScale,maxWidth/(this.field_22793.method_1727(value)*1.1f));text(g,value,x,y,Math.max(0.56f,fit),color);}
    /**
     * Shifts left by half the scaled width so the string centers on centerX.
     */
    private void centered(class_332 g,String value,int centerX,int y,float scale,int color){value=CalnoNorClientI18n.localize(value);int natural=this.field_22793.method_1727(value);g.method_51448().method_22903();g.method_51448().method_46416(centerX-natural*scale*1.1f/2,y,0);g.method_51448().method_22905(scale*1.1f,scale*1.1f,1);g.method_51433(this.field_22793,value,0,0,color,false);g.method_51448().method_22909();}
    /**
     * Stretches the full nativeW x nativeH texture onto the drawW x drawH area.
     */
    private static void blitScaled(class_332 g,class_2960 texture,int x,int y,int drawW,int drawH,int nativeW,int nativeH){g.method_25293(texture,x,y,drawW,drawH,0,0,nativeW,nativeH,nativeW,nativeH);}
    /**
     * Draws four strips of thickness t along the inside of the rectangle.
     */
    private static void border(class_332 g,int x,int y,int w,int h,int t,int color){g.method_25294(x,y,x+w,y+t,color);g.method_25294(x,y+h-t,x+w,y+h,color);g.method_25294(x,y,x+t,y+h,color);g.method_25294(x+w-t,y,x+w,y+h,color);}
    /**
     * Half-open bounds: the right and bottom edges count as outside, so adjacent areas never both
     * match.
     */
    private static boolean inside(int x,int y,int w,int h,float mx,float my){return mx>=x&&mx<x+w&&my>=y&&my<y+h;}
}
