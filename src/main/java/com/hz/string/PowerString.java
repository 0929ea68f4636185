/*
 * Builds and renders styled text markup, where a slash followed by a tag letter starts an icon, a
 * face image or a colored run, and a slash followed by 'p' closes a colored run. The static make
 * methods produce that markup. createPowerString parses a string into an ordered array of
 * StringEntity pieces (text, icon, face, newline) and measures it. splitPowerString also wraps
 * those pieces into several PowerString lines no wider than a given width. Width and height must
 * be measured by initWidthAndHeight before draw can position anything by anchor.
 */
package com.hz.string;

import com.hz.common.Tool;
import com.hz.common.Utilities;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class PowerString {

    /**
     * Lengths of generated tags, counting the leading slash and tag letter. LENGTH_ICON and
     * LENGTH_FACE_ICON are the bounds analyzeString checks before reading an icon or face tag.
     * LENGTH_STRING equals the '/c' plus six hex digits header, which analyzeString skips as the
     * literal 8.
     */
    public static final int LENGTH_STRING      = 8;
    public static final int LENGTH_ICON        = 7;
    public static final int LENGTH_FACE_ICON   = 4;
    public static final int LENGTH_BAG         = 4;
    public static final int LENGTH_MISSION     = 6;
    public static final int LENGTH_BATTLE      = 4;

    /**
     * Tag letters that follow CHAR_SPLIT. analyzeString's switch reacts only to CHAR_ICON,
     * CHAR_FACE_ICON and CHAR_COLOR_STRING, and findEndCharIndex to CHAR_END, so the other tags
     * pass through parsing as plain text.
     */
    private static final char CHAR_ICON        = 'i';
    private static final char CHAR_FACE_ICON   = 'f';
    private static final char CHAR_BAG         = 'b';
    private static final char CHAR_COLOR_STRING = 'c';
    private static final char CHAR_END         = 'p';
    private static final char CHAR_SPLIT         = '/';
    private static final char CHAR_MISSION     = 'm';
    private static final char CHAR_BATTLE      = 'a';
    private static final char CHAR_SMALL_ICON  = '^';
    private static final char CHAR_BATTLE_HELP = 'h';

    //下划线标记符号
    public static final String UNDERLINE_CHAR = "{}";

    public static String makeItemSmallIconString(String data) {
        // A leading '^' makes createPowerString strip it and parse every icon in the rest of the
        // string in small-icon mode. Null or empty text yields an empty string, so no marker is
        // added.
        return Tool.isNullText(data) ? "" : CHAR_SMALL_ICON + data;
    }
    /**
     * The color fills the first two-digit slot and index2 is stored plus one as the trailing
     * index. For example, color 3, index1 5, index2 0 gives "/i03051", exactly LENGTH_ICON
     * characters; index2 must stay within 0 to 8 for that slot to be one digit.
     */
    public static String makeItemIconString(int index1, int index2, int color) {
        return makeIndexValue(CHAR_ICON, color, index1, index2+1);
    }
    /**
     * Writes 0 as the trailing index; type 2, index 14 gives "/i02140".
     */
    public static String makeIconString(int type, int index) {
        return makeIndexValue(CHAR_ICON, type, index, 0);
    }
    /**
     * Face tags carry one index padded to two digits, e.g. "/f07", which is LENGTH_FACE_ICON
     * characters.
     */
    public static String makeFaceString(int type) {
        return makeIndexValue(CHAR_FACE_ICON, type, -1, -1);
    }
    public static String makeBagString(int bagIndex) {
        return makeIndexValue(CHAR_BAG, bagIndex, -1, -1);
    }
    public static String makeCountryString() {
        return "<c>";
    }
    /**
     * makeIndexValue already pads indexes below 10 to two digits, so for 0 to 99 the tag is
     * already LENGTH_BATTLE long and dis is zero. Zeros are inserted after the two-character
     * prefix only when the tag is shorter.
     */
    public static String makeBattleString(int index) {
        String data = makeIndexValue(CHAR_BATTLE, index, -1, -1);
        int dis = LENGTH_BATTLE - data.length();
        if (dis > 0 && data.length() > 2) {
            String addStr = "";
            for (int i = 0; i < dis; i++) {
                addStr += "0";
            }
            data = data.substring(0, 2) + addStr + data.substring(2);
            return data;
        }
        return data;
    }
    //【同心协力】：大家一起来打 /h0/p的/h1/p/h2/p。【协助】
    public static String makeBattleHelpString(int mapIndex, int groupIndex, int baseNpcIndex) {
        // Each index is appended unpadded between an 'h' tag and a CHAR_END marker. analyzeString
        // has no case for 'h', so these markers stay literal text when the result is parsed by
        // this class.
        StringBuffer buf = new StringBuffer("【同心协力】：大家一起来打");
        buf.append(CHAR_SPLIT).append(CHAR_BATTLE_HELP).append(mapIndex)
           .append(CHAR_SPLIT).append(CHAR_END).append("的")
           .append(CHAR_SPLIT).append(CHAR_BATTLE_HELP).append(groupIndex)
           .append(CHAR_SPLIT).append(CHAR_END)
           .append(CHAR_SPLIT).append(CHAR_BATTLE_HELP).append(baseNpcIndex)
           .append(CHAR_SPLIT).append(CHAR_END)
           .append("。【协助】");
        return buf.toString();
    }

    public static String makeMissionString(int index) {
        String data = makeIndexValue(CHAR_MISSION, index, -1, -1);
        // Pads the tag to LENGTH_MISSION by inserting zeros after the "/m" prefix. Index 5 gives
        // "/m05", dis is 2, and the result is "/m0005"; indexes of four or more digits are left as
        // makeIndexValue produced them.
        int dis = LENGTH_MISSION - data.length();
        if (dis > 0 && data.length() > 2) {
            String addStr = "";
            for (int i = 0; i < dis; i++) {
                addStr += "0";
            }
            data = data.substring(0, 2) + addStr + data.substring(2);
            return data;
        }
        return data;
    }
    public static String makeColorString(String str, int color) {
        return makeColorString(str, color, false);
    }
    /**
     * Produces '/c', six hex digits, the optional underline marker, the text, then '/p'. For
     * example, "abc" in 0x00FF00 with underline gives "/c00ff00{}abc/p". analyzeString reads the
     * color from exactly six characters, so the color is expected within 0 to 0xFFFFFF.
     */
    public static String makeColorString(String str, int color, boolean isUnderLine) {
        StringBuffer sb = new StringBuffer();
        sb.append(CHAR_SPLIT);
        sb.append(CHAR_COLOR_STRING);
        sb.append(toHexString(color));
        if (isUnderLine) { //需要下划线
            sb.append(UNDERLINE_CHAR);
        }
        sb.append(str);
        sb.append(CHAR_SPLIT);
        sb.append(CHAR_END);
        return sb.toString();
    }

    /**
     * Appends index1 zero-padded to two digits, then index2 zero-padded only if non-negative, then
     * index3 unpadded only if non-negative, so -1 omits a slot. ('i', 3, 5, 1) gives "/i03051".
     */
    private static final String makeIndexValue(char prexChar, int index1, int index2, int index3) {
        StringBuffer sb = new StringBuffer();
        sb.append(CHAR_SPLIT);
        sb.append(prexChar);
        if (index1 < 10) {
            sb.append("0");
        }
        sb.append(index1);
        if (index2 >= 0) {
            if (index2 < 10) {
                sb.append("0");
            }
            sb.append(index2);
        }
        if (index3 >= 0)
            sb.append(index3);
        return sb.toString();
    }

    /**
     * 转换为Hext字符（FF0000格式）
     * @param _color
     */
    private static final String toHexString(int _color) {
        String colorString = "";
        try {
            // Integer.toHexString yields lowercase digits without leading zeros, so 0xFF00 becomes
            // "ff00" and is left-padded to "00ff00". Negative values come out as eight digits and
            // are returned unchanged.
            colorString = Integer.toHexString(_color);
            int length = colorString.length();
            if (length > 0 && length < 6) {
                for (int i = 0; i < 6 - length; i++)
                    colorString = "0" + colorString;
                return colorString;
            }
        } catch (Exception e) {
        }
        return colorString;
    }

    /**
     * Parsed pieces in display order. The array stays null until something is added, and getValue,
     * draw, split and initWidthAndHeight each check for that.
     */
    private StringEntity[] entities;
    /**
     * Set by initWidthAndHeight: width is the sum of entity widths and height is the tallest
     * entity. Both stay 0 until it runs, or when there are no entities.
     */
    private int height;
    private int width;
    private Font font;
    /**
     * Private, so instances come from createPowerString or split, which fill entities and then
     * measure them.
     */
    private PowerString(Font _font){
        this.font = _font;
    }
    public int getWidth(){
        return this.width;
    }
    public int getHeight(){
        return this.height;
    }
    public Font getFont(){
        return this.font;
    }
    /**
     * Must run after the last addEntity, because adding entities never updates width or height.
     * Null slots are skipped.
     */
    private void initWidthAndHeight(){
        if(this.entities != null){
            int _width = 0, _height = 0;
            for(int i = 0 ; i < this.entities.length ; i ++){
                StringEntity entity = this.entities[i];
                if(entity != null){
                    _width += entity.getWidth();
                    if(entity.getHeight() > _height){
                        _height = entity.getHeight();
                    }
                }
            }
            this.width = _width;
            this.height = _height;
        }
    }
    /**
     * Concatenates each entity's text value in order; an instance with no entities gives an empty
     * string.
     */
    public String getValue(){
        String str = "";
        if(this.entities != null){
            for(int i = 0 ; i < this.entities.length ; i ++){
                StringEntity entity = this.entities[i];
                if(entity != null){
                    str += entity.getStrValue();
                }
            }
        }
        return str;
    }
    public void draw(Graphics g, int x, int y, int anchor){
        if(this.entities != null){
            // Shifts x by the full or half measured width for RIGHT or HCENTER, and y by the
            // height for BOTTOM or VCENTER, so both become the top-left corner; LEFT and TOP need
            // no change.
            if((anchor & Graphics.HCENTER) != 0){
                x -= this.width >> 1;
            }else if((anchor & Graphics.RIGHT) != 0){
                x -= this.width;
            }
            if((anchor & Graphics.VCENTER) != 0){
                y -= this.height >> 1;
            }else if((anchor & Graphics.BOTTOM) != 0){
                y -= this.height;
            }
            int originalColor = g.getColor();            
            g.setFont(this.font);
            // Moves y to the vertical middle of the line and draws each entity VCENTER-anchored
            // there, so icons and text of different heights share one center line while x advances
            // by each entity's width.
            y += this.height >> 1;
            for(int i = 0 ; i < this.entities.length ; i ++){
                StringEntity entity = entities[i];                
                if(entity != null){
                    entity.draw(g, x, y, Graphics.VCENTER | Graphics.LEFT);
                    // Restored after each entity so a color set while drawing one piece does not
                    // carry into the next.
                    g.setColor(originalColor);
                    x += entity.getWidth();
                }
            }
            g.setColor(originalColor);
            // Leaves the Graphics font set to Utilities.FONT, not to the font that was current
            // before the call.
            g.setFont(Utilities.FONT);
        }
    }
    
    //查找结束标志/p的位置,返回-1时表示没有找到，否则返回该字符第一个值的位置
    private final int findEndCharIndex(String str, int offset,int len){
        //注意处理多层嵌套
        int findIndex = -1;
        // Counts color tags opened inside the searched range; each '/p' first closes one of those,
        // and only a '/p' met at depth zero is the match. Searching "a/c00ff00b/pc/p" from 0 skips
        // the inner '/p' at 10 and returns 13, the slash of the outer end marker.
        int offsetNum = 0; //相应偏移数量
        int i = offset;
        // Returns -1 when the scan reaches len without an unmatched end marker, including a slash
        // in the last position, since a tag needs the character after it.
        while(i < len){
           char c = str.charAt(i);
           if(c == CHAR_SPLIT && (i+1 < len)){
               char nextChar = str.charAt(i+1);
               if(nextChar == CHAR_COLOR_STRING){ //注意需要处理的东西中包含有结束标记/p,如果碰到/cffffff格式则说明需要跳过结束标签
                   offsetNum ++;
                   i += 2; //调过2位
                   continue;
               }else if(nextChar == CHAR_END){
                   if(offsetNum > 0){
                       offsetNum --;
                       i += 2; //调过2位
                       continue; //说明是当前标记的结束标签,暂不结束
                   }
                   findIndex = i; //找到了
                   return findIndex;
               }
           }
           i ++;
        }
        return findIndex;
    }
    private final void analyzeString(String str, int color, boolean isUnderLine, boolean isSmallIcon) {
        int len;
        // Null or empty input adds nothing; len is assigned inside the condition only once the
        // string is known to be non-empty.
        if (str == null || str.equals("") || (len = str.length()) <= 0) {
            return;
        }
        // pos marks the start of plain text not yet turned into an entity, and offset is the
        // character being examined. Each tag first flushes the text between them so entity order
        // matches the source.
        int pos = 0;
        int offset = 0;
        while (offset < len) {

            char c = str.charAt(offset);
            if(c == '\n'){
                if(pos < offset){
                    addNormalStringEntity(str.substring(pos, offset), color, isUnderLine, font);
                }
                //换行实体
                StringEntity entity = new StringEntity((byte) 7);
                // A newline becomes its own type 7 entity, one character long, which split treats
                // as a forced line break.
                entity.setLength(1);
                this.addEntity(entity);
                offset += entity.getLength();
                pos = offset;
                continue;
            }

            // isMath records whether a tag was consumed. When it stays false, the character,
            // including a slash whose tag is unknown or too short, is passed over as plain text.
            boolean isMath = false;
            if (c == CHAR_SPLIT && (offset + 1 < len)) {

                char test = str.charAt(offset + 1);

                switch (test) {
                    case CHAR_ICON: {
                        if (offset + LENGTH_ICON <= len) { //说明可能为图标
                            if(pos < offset){ //说明前面有普通文本，需要前面的文本先生成一个实体
                                addNormalStringEntity(str.substring(pos, offset), color, isUnderLine, font);
                            }
                            //图标实体
                            StringEntity entity = new StringEntity((byte) 3);
                            // The three icon fields come from fixed positions: two characters, two
                            // characters, then one. The parser then advances by the entity's own
                            // getLength.
                            int index1 = Tool.parseInt("" + str.charAt(offset + 2) + str.charAt(offset + 3), -1);
                            int index2 = Tool.parseInt("" + str.charAt(offset + 4) + str.charAt(offset + 5), -1);
                            int index3 = Tool.parseInt("" + str.charAt(offset + 6), -1);
                            entity.initIconData(index1, index2, index3, isSmallIcon);
                            this.addEntity(entity);
                            offset += entity.getLength();
                            pos = offset;
                            isMath = true;
                        }
                        break;
                    }
                    case CHAR_FACE_ICON: {
                        if (offset + LENGTH_FACE_ICON <= len) { //说明可能为头像图片
                            if(pos < offset){ //说明前面有普通文本，需要前面的文本先生成一个实体
                                addNormalStringEntity(str.substring(pos, offset), color, isUnderLine, font);
                            }
                            //头像实体
                            StringEntity entity = new StringEntity((byte) 4);
                            // The face index is the two characters after '/f'.
                            int faceIndex = Tool.parseInt("" + str.charAt(offset + 2) + str.charAt(offset + 3), -1);
                            entity.initFaceIconData(faceIndex);
                            this.addEntity(entity);
                            offset += entity.getLength();
                            pos = offset;
                            isMath = true;
                        }
                        break;
                    }
                    case CHAR_COLOR_STRING: {
                        // The header is '/c' plus six hex digits, so the run's text starts at
                        // offset+8. At least one character must follow the header and a matching
                        // '/p' must exist; otherwise the slash is treated as ordinary text.
                        if (offset + 8 < len) {
                            int start = offset + 8;
                            int end = findEndCharIndex(str, start, len);
                            if(end != -1){
                                if (pos < offset) { //说明前面有普通文本，需要前面的文本先生成一个实体
                                    addNormalStringEntity(
                                            str.substring(pos, offset), color,
                                            isUnderLine,
                                            font);
                                }
                                //截取颜色值
                                int color2 = Tool.parseInt16(str.substring(offset + 2, start), -1);
                                String analyStr = str.substring(start, end);
                                boolean isUnderLine2 = false;
                                // An underline marker right after the header turns underlining on
                                // for the inner run and is removed from its text. An inner run
                                // without it is not underlined, even if the enclosing run was.
                                if(analyStr != null && analyStr.length() >= UNDERLINE_CHAR.length() && analyStr.startsWith(UNDERLINE_CHAR)){
                                    isUnderLine2 = true;
                                    analyStr = analyStr.substring(UNDERLINE_CHAR.length());
                                }
                                // Recursion parses the inner text with the run's own color, so
                                // nested color tags, icons and newlines become separate entities
                                // appended in order, and the small-icon mode is inherited.
                                this.analyzeString(analyStr, color2, isUnderLine2, isSmallIcon);
                                // Continues just past the two-character '/p' that closes this run.
                                offset = pos = end + 2;
                                isMath = true;
                            }
                        }
                        break;
                    }
                }
            }
            if(!isMath){
                offset ++;
            }
        }
        // Flushes the plain text left after the last tag.
        if(pos < len){
            addNormalStringEntity(str.substring(pos, len), color, isUnderLine, font);
        }
    }

    private StringEntity addNormalStringEntity(String str, int color, boolean isUnderLine, Font font){
        //普通文本实体
        StringEntity entity = new StringEntity((byte) 1);
        entity.initStringData(str, color, isUnderLine, font);
        this.addEntity(entity);
        return entity;
    }

    /**
     * Grows the array by one and copies the old entries on every addition, keeping insertion
     * order; null entities are ignored.
     */
    private void addEntity(StringEntity entity){
        if(entity != null){
            if(this.entities == null){
                this.entities = new StringEntity[1];
                this.entities[0] = entity;
            }else{
                StringEntity[] newEntities = new StringEntity[this.entities.length + 1];
                System.arraycopy(this.entities, 0, newEntities, 0, this.entities.length);
                newEntities[newEntities.length - 1] = entity;
                this.entities = newEntities;
            }
        }
    }
    /**
     * 将整段字符串按指定宽度截取
     * @param width
     * @return
     */
    private PowerString[] split(int width){
        // _width is the used width of the current line ps, and finished lines are collected in
        // vec.
        if(this.entities != null){
            int _width = 0;
            Vector vec = new Vector();
            PowerString ps = new PowerString(this.font);
            for(int i = 0 ; i < this.entities.length ; i ++){
                StringEntity entity = this.entities[i];
                if(entity != null){
                    // A newline entity closes the current line and is not added to either line;
                    // _width restarts from the newline entity's own width.
                    if(entity.getType() == 7){ //跳行
                        vec.addElement(ps);
                        ps = new PowerString(this.font);
                        _width = entity.getWidth();
                    }else{
                        if(entity.getWidth() + _width <= width){ //小于该行剩余宽度，说明可以加
                            _width += entity.getWidth();
                            ps.addEntity(entity);
                        }else{
                            // Overflowing text is cut by Utilities.splitString at the remaining
                            // width. Its first piece stays on the current line only if it really
                            // fits.
                            if(entity.isStringEntity()){ //说明为文本内容，如果不是则换行显示
                                String str = entity.getStrValue();
                                String[] strs = Utilities.splitString(str, this.font, width
										- _width);
                                if (strs != null && strs.length > 0) {
                                    String leaveString = strs[0]; //获取剩余宽度可以显示的字符串
                                    if(this.font.stringWidth(leaveString) <= width - _width){
                                        // entity.index is passed as the color argument, together
                                        // with the entity's underline flag, so the piece keeps the
                                        // entity's styling.
                                        ps.addNormalStringEntity(leaveString, entity.index, entity.isUnderLine(), this.font);
                                        // The remaining pieces are joined back into one string so
                                        // they can be split again against the full width.
                                        str = Tool.appendString(strs, 1, strs.length);
                                    }
                                    vec.addElement(ps);
                                    ps = new PowerString(this.font);
                                    _width = 0;

                                    strs = Utilities.splitString(str, this.font,
											width);
                                    if (strs != null && strs.length > 0) {
                                        // Every piece except the last fills a line of its own. The
                                        // last piece opens the new current line so following
                                        // entities can join it, and _width takes its measured
                                        // width.
                                        for (int j = 0; j < strs.length - 1; j++) {
                                            PowerString tempPs = new PowerString(
													this.font);
                                            tempPs.addNormalStringEntity(strs[j], entity.index, entity.isUnderLine(), this.font);
                                            vec.addElement(tempPs);
                                        }
                                        ps = new PowerString(this.font);
                                        entity = ps.addNormalStringEntity(strs[strs.length - 1], entity.index, entity.isUnderLine(), this.font);
                                        _width = entity.getWidth();
                                    }
                                }
                            }else{
                                // A non-text entity that does not fit is never cut: the current
                                // line is closed and the entity starts the next one.
                                vec.addElement(ps);
                                ps = new PowerString(this.font);
                                ps.addEntity(entity);
                                _width = entity.getWidth();
                            }
                        }
                    }
                }
            }
            // The last line is kept only when it has width, and an empty vec yields null rather
            // than an empty array.
            if(_width != 0){
                vec.addElement(ps);
            }

            if(vec.size() == 0){
                return null;
            }

            PowerString[] powerStrings = new PowerString[vec.size()];
            for(int i = 0 ; i < powerStrings.length ; i ++){
                powerStrings[i] = (PowerString)vec.elementAt(i);
                if(powerStrings[i] != null){
                    // Each line is measured here because addEntity does not update width or
                    // height.
                    powerStrings[i].initWidthAndHeight();
                }
            }
            return powerStrings;
        }
        // With no entities, the unsplit instance is returned as the only line.
        PowerString[] ps = new PowerString[1];
        ps[0] = this;
        return ps;
    }

    private static final PowerString[] spiltPowerString(PowerString basePowerString, int width){
        // A null base gives an empty array; otherwise the result is whatever split returns, which
        // may be null.
        if(basePowerString == null){
            return new PowerString[0];
        }
        PowerString[] powerStrings = basePowerString.split(width);
        return powerStrings;
    }

    /**
     * 创建一条自定义颜色、图片的有样式的字符串
     * @param string
     * @param font
     * @return
     */
    public static PowerString createPowerString(String string, Font font) {
        PowerString powerString = new PowerString(font);
        boolean isSmallIcon = false;
        try {
            // A leading '^' is removed and switches every icon in the string to small-icon mode.
            // Untagged text is parsed with color -1 and no underline.
            if (!Tool.isNullText(string) && string.charAt(0) == CHAR_SMALL_ICON) {
                isSmallIcon = true;
                string = string.substring(1, string.length());
            }
            powerString.analyzeString(string, -1, false, isSmallIcon); //开始解析
        } catch (Exception e) {
        }
        // Exceptions during parsing are swallowed, so entities added before the failure are kept
        // and still measured, and the result is never null.
        powerString.initWidthAndHeight();
        return powerString;
    }

    /**
     * 创建并分割字符串
     * @param string
     * @param font
     * @param width
     * @return
     */
    public static PowerString[] splitPowerString(String string, Font font, int width) {
        // Parses and wraps in one call. The result may be null when split collects no lines, so
        // callers must check it.
        PowerString basePowerString = createPowerString(string, font);
        return PowerString.spiltPowerString(basePowerString, width);
    }

}
