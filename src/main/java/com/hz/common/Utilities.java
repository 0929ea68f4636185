/*
 * Static helpers and constants for a MIDP game: resource paths and file suffixes, RGB colors, a
 * shared monospace font with its metrics, keypad codes, direction and transform codes, and time
 * units. Its methods cover anchored and transformed drawing, resource loading, palette-swapped PNG
 * decoding, text wrapping, time and value-comparison strings, image scaling, and keypad navigation
 * checks. Every field is static final, so the class holds no state that changes after loading.
 * Palette images flow from loadColorImage through parsePalette and applyPalette into
 * Image.createImage. Wrapped text flows from the public splitString through the private
 * splitString, which proposes break points, while colored strings are built through PowerString
 * and value descriptions come from Define.
 */
package com.hz.common;

import com.hz.GameMIDlet;
import com.hz.core.Define;
import com.hz.image.ImageSet;
import com.hz.main.GameView;
import com.hz.main.ResourceHandler;
import com.hz.string.PowerString;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.TextField;

public class Utilities {
    public static final String NAME_PREFIX_NPC = "npc";
    // pl : 表示对一张图片的裁剪文件，采用整数ID
    // 地图背景jpg的ID范围
    public final static short MAP_BACKGROUND_START = 1;
    public final static short MAP_BACKGROUND_END = 1000;

    /**
     * Image IDs from this value up count as pl crops in isPl, with no upper bound. IDs 1 to 1000
     * count as map backgrounds in isMapBackgroundJPG, and IDs in between match neither check.
     */
    public final static int PL_START_ID = 10000;

    /**
     * Each folder begins with "/", so getResourceAsStream resolves it from the root of the
     * application jar rather than relative to the package of GameMIDlet's class.
     */
    public static final String PATH_MAP = "/map/";
    public static final String PATH_COMMON = "/common/";
    public static final String PATH_ANI = "/ani/";
    public static final String PATH_MISSION = "/mission/";
    public static final String PATH_TITLE = "/title/";
    public static final String PATH_UI = "/ui/";
    public static final String PATH_LOGO = "/logo/";

    /**
     * File name suffixes and prefixes; NAME_LINK joins name parts with an underscore.
     */
    public final static String NAME_SUFFIX_JPG = ".jpg";
    public final static String NAME_SUFFIX_PNG = ".png";
    public final static String NAME_SUFFIX_MAP_MINI = "_mini.m";
    public final static String NAME_SUFFIX_MAP = ".m";
    public final static String NAME_SUFFIX_SPRITE = ".spr";// sprite文件的后缀
    public final static String NAME_SUFFIX_PL = ".pl";
    public final static String NAME_SUFFIX_PAGE_NAME = ".pn";
    public final static String NAME_SUFFIX_PAGE_DATA = ".pd";
    public final static String NAME_SUFFIX_FRAGMENT = ".fr";
    public final static String NAME_SUFFIX_FONT = ".t";
    public final static String NAME_PREFIX_TRANSPORT = "hc";
    public final static String NAME_PREFIX_BATTLE = "f";
    public final static String NAME_PREFIX_PET = "p";
    public final static String NAME_PREFIX_MAN = "man";
    public final static String NAME_PREFIX_WOMAN = "woman";
    public final static String NAME_PREFIX_EFFECT = "eff";
    public final static String NAME_SUFFIX_EVENT = ".n";
    public final static String NAME_LINK = "_";

    public final static String NAME_SUFFIX_MISSION_TEXT = ".txt";
    public final static String NAME_SUFFIX_UI = ".ui";
    public final static String NAME_SUFFIX_MISSION = ".mss";

    /**
     * Colors are 24-bit 0xRRGGBB values, as taken by Graphics.setColor and by
     * PowerString.makeColorString in the comparison helpers below.
     */
    public final static int COLOR_TITLE = 0xB5011E;
    public final static int COLOR_PURPLE = 0x800080;

    public final static int COLOR_ORANGE = 0xFFA500;
    // 操作文字颜色
    public final static int COLOR_ABLE = 0x068500;

    // 不可用文字颜色
    public final static int COLOR_UNABLE = 0x93438B;
    public final static int COLOR_NAME = 0xE000D3;
    public final static int COLOR_GRAY = 0xB0A67A;

    // 金色
    public final static int COLOR_GOLD_YELLOW = 0xFADA89;

    public final static int COLOR_BACKGROUND = 0x000000;

    // 品质升级颜色
    public static final int COLOR_GRADE_1 = 0x525463;// 普通
    public static final int COLOR_GRADE_2 = 0x068500;// 优秀
    public static final int COLOR_GRADE_3 = 0x006CE6;// 精良
    public static final int COLOR_GRADE_4 = 0xA45D00;// 史诗
    public static final int COLOR_GRADE_5 = 0xFF00D2;// 传说

    public final static int COLOR_BLACK = 0x000000;
    public final static int COLOR_RED = 0xFF0000;
    public final static int COLOR_WHITE = 0xFFFFFF;
    public final static int COLOR_YELLOW = 0xFFFF00;
    public final static int COLOR_BLUE = 0x0000FF;
    public final static int COLOR_GREEN = 0x00FF00;
    public final static int COLOR_BROWN = 0x666666;

    /**
     * Created once at class load. The one-argument getMenuWidth, the width checks in
     * appenDescString and the derived metrics below all measure with this font.
     */
    public static final Font FONT = Font.getFont(
            Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);

    public static final int FONT_HEIGHT = FONT.getHeight();
    public static final int FONT_HEIGHT_HALF = FONT_HEIGHT >> 1;
    /**
     * Width of a single CJK character, so it serves as the cell width for full-width text; the
     * HALF values are right shifts, which round down for odd sizes.
     */
    public static final int FONT_WIDTH = FONT.stringWidth("字");
    public static final int FONT_WIDTH_HALF = FONT_WIDTH >> 1;

    /**
     * Game direction codes stored with sprites. getTranslate turns them into the TRANS_ values
     * below, so these numbers are not themselves MIDP transform codes.
     */
    public static final byte MIRROR_NO = 0;
    public static final byte MIRROR = 1;
    public static final byte MIRROR_180 = 2;
    public static final byte MIRROR_270 = 6;
    public static final byte MIRROR_90 = 7;

    public static final byte ROTATE_90 = 3;
    public static final byte ROTATE_180 = 4;
    public static final byte ROTATE_270 = 5;

    /**
     * These values equal the MIDP Sprite transform constants, which is why getTranslate's result
     * can be passed straight to Graphics.drawRegion.
     */
    public static final int TRANS_NONE = 0;
    public static final int TRANS_ROT90 = 5;
    public static final int TRANS_ROT180 = 3;
    public static final int TRANS_ROT270 = 6;
    public static final int TRANS_MIRROR = 2;
    public static final int TRANS_MIRROR_ROT90 = 7;
    public static final int TRANS_MIRROR_ROT180 = 1;
    public static final int TRANS_MIRROR_ROT270 = 4;

    public final static int TOP_LEFT = Graphics.TOP | Graphics.LEFT;
    public final static int TOP_HCENTER = Graphics.TOP | Graphics.HCENTER;
    public final static int TOP_RIGHT = Graphics.TOP | Graphics.RIGHT;
    public final static int LEFT_VCENTER = Graphics.LEFT | Graphics.VCENTER;
    public final static int RIGHT_VCENTER = Graphics.RIGHT | Graphics.VCENTER;
    public final static int BOTTOM_LEFT = Graphics.BOTTOM | Graphics.LEFT;
    public final static int BOTTOM_HCENTER = Graphics.BOTTOM | Graphics.HCENTER;
    public final static int BOTTOM_RIGHT = Graphics.BOTTOM | Graphics.RIGHT;

    /**
     * Numerically Graphics.HCENTER (1) combined with Graphics.VCENTER (2).
     */
    public final static int H_V = 3;

    private static final int HOLD_LENGTH = 8;

    /**
     * These equal the Canvas key codes, which are the character codes of '0' to '9', '#' and '*'.
     */
    public static final int KEY_NUM0 = 48;
    public static final int KEY_NUM1 = 49;
    public static final int KEY_NUM2 = 50;
    public static final int KEY_NUM3 = 51;
    public static final int KEY_NUM4 = 52;
    public static final int KEY_NUM5 = 53;
    public static final int KEY_NUM6 = 54;
    public static final int KEY_NUM7 = 55;
    public static final int KEY_NUM8 = 56;
    public static final int KEY_NUM9 = 57;
    public static final int KEY_POUND = 35;
    public static final int KEY_STAR = 42;

    /**
     * Navigation uses the numeric keypad: 2 up, 8 down, 4 left, 6 right, 5 fire.
     */
    public static final int KEY_UP = KEY_NUM2;
    public static final int KEY_DOWN = KEY_NUM8;
    public static final int KEY_LEFT = KEY_NUM4;
    public static final int KEY_RIGHT = KEY_NUM6;
    public static final int KEY_FIRE = KEY_NUM5;

    // *键组合键：(KEY_STAR << 8) + 按键
    public static final int KEY_ALT_STAR = KEY_STAR << 8;

    /**
     * A star combination holds the star code in the second byte and the second key in the low
     * byte. For example, 42 << 8 is 10752, and adding '0' (48) gives 10800.
     */
    public static final int KEY_STAR_NUM0 = KEY_ALT_STAR + KEY_NUM0;
    public static final int KEY_STAR_NUM1 = KEY_ALT_STAR + KEY_NUM1;
    public static final int KEY_STAR_NUM2 = KEY_ALT_STAR + KEY_NUM2;
    public static final int KEY_STAR_NUM3 = KEY_ALT_STAR + KEY_NUM3;
    public static final int KEY_STAR_NUM4 = KEY_ALT_STAR + KEY_NUM4;
    public static final int KEY_STAR_NUM5 = KEY_ALT_STAR + KEY_NUM5;
    public static final int KEY_STAR_NUM6 = KEY_ALT_STAR + KEY_NUM6;
    public static final int KEY_STAR_NUM7 = KEY_ALT_STAR + KEY_NUM7;
    public static final int KEY_STAR_NUM8 = KEY_ALT_STAR + KEY_NUM8;
    public static final int KEY_STAR_NUM9 = KEY_ALT_STAR + KEY_NUM9;

    public static final int KEY_STAR_POUND = KEY_ALT_STAR + KEY_POUND;
    public static final int KEY_STAR_STAR = KEY_ALT_STAR + KEY_STAR;// 10794
    public final static int KEY_SOFT_LEFT = -6;
    public final static int KEY_SOFT_RIGHT = -7;

    public final static int MILLIS_IN_SECOND = 1000;
    public final static int MILLIS_IN_MINUTE = MILLIS_IN_SECOND * 60;
    /**
     * MILLIS_IN_MINUTE * 60 is 3,600,000 and fits in an int before widening; the day value is then
     * multiplied in long arithmetic.
     */
    public final static long MILLIS_IN_HOUR = MILLIS_IN_MINUTE * 60;
    public final static long MILLIS_IN_DAY = MILLIS_IN_HOUR * 24;

    public final static int SECOND_IN_MINUTE = 60;
    public final static int SECOND_IN_HOUR = SECOND_IN_MINUTE * 60;
    public final static int SECOND_IN_DAY = SECOND_IN_HOUR * 24;

    public final static int MINUTE_IN_HOUR = 60;
    public final static int MINUTE_IN_DAY = MINUTE_IN_HOUR * 24;

    public final static int HOUR_IN_DAY = 24;

    // 热键
    public static final int BAG_KEY = KEY_NUM3;
    /**
     * The *_NUM fields hold the digit printed on the key, while the *_KEY fields hold its key
     * code, for example 3 versus 51.
     */
    public static final int BAG_KEY_NUM = 3;

    public static final int MISSION_KEY = KEY_NUM7;
    public static final int MISSION_KEY_NUM = 7;

    public static final int PLAYER_INFO_KEY = KEY_NUM1;
    public static final int PLAYER_KEY_NUM = 1;

    // 0表示按键1
    public static final int HOT_KEY_NUM1 = 0;
    /**
     * Slot indexes 0 to 6 returned by getHotKeyValue, in the key order 1, 3, 7, 9, *, 0, #.
     */
    public static final int HOT_KEY_NUM3 = 1;
    public static final int HOT_KEY_NUM7 = 2;
    public static final int HOT_KEY_NUM9 = 3;
    public static final int HOT_KEY_STAR = 4;
    public static final int HOT_KEY_NUM0 = 5;
    public static final int HOT_KEY_POUND = 6;

    /**
     * Maps a key code to its hot-key slot, for example KEY_NUM9 (57) to 3 and KEY_POUND (35) to 6.
     * Every other key, including the direction keys 2, 4, 5, 6 and 8, returns -1.
     */
    public static int getHotKeyValue(int key) {
        int code = -1;

        switch (key) {
            case KEY_NUM1:
                code = HOT_KEY_NUM1;
                break;

            case KEY_NUM3:
                code = HOT_KEY_NUM3;
                break;

            case KEY_NUM7:
                code = HOT_KEY_NUM7;
                break;

            case KEY_NUM9:
                code = HOT_KEY_NUM9;
                break;

            case KEY_STAR:
                code = HOT_KEY_STAR;
                break;

            case KEY_NUM0:
                code = HOT_KEY_NUM0;
                break;

            case KEY_POUND:
                code = HOT_KEY_POUND;
                break;

            default:
                break;
        }

        return code;
    }

    /*
     * 关于转向的处理
     */
    public static final int DIR_KEY = 9999;

    /**
     * Any code not listed, such as a negative byte, leaves TRANS_NONE. For example, MIRROR_180 (2)
     * becomes TRANS_MIRROR_ROT180 (1). All results lie in 0 to 7, so the byte cast loses nothing.
     */
    public static byte getTranslate(byte _rotate) {
        int translate = TRANS_NONE;

        switch (_rotate) {
            case MIRROR_NO:
                translate = TRANS_NONE;
                break;

            case MIRROR:
                translate = TRANS_MIRROR;
                break;

            case MIRROR_180:
                translate = TRANS_MIRROR_ROT180;
                break;

            case MIRROR_270:
                translate = TRANS_MIRROR_ROT270;
                break;

            case MIRROR_90:
                translate = TRANS_MIRROR_ROT90;
                break;

            case ROTATE_90:
                translate = TRANS_ROT90;
                break;

            case ROTATE_180:
                translate = TRANS_ROT180;
                break;

            case ROTATE_270:
                translate = TRANS_ROT270;
                break;

        }

        return (byte) translate;
    }

    /**
     * 镜像后的转向
     */
    public static byte getTransfromAfterMirror(int _direction) {
        byte translate = MIRROR_NO;

        // MIRROR and ROTATE_90 swap with each other, as do ROTATE_180 with ROTATE_270 and
        // MIRROR_270 with MIRROR_90. MIRROR_NO maps to MIRROR_180, but MIRROR_180 itself and any
        // other code fall to the default and return MIRROR_NO.
        switch (_direction) {
            case MIRROR_NO:
                translate = MIRROR_180;
                break;

            case MIRROR:
                translate = ROTATE_90;
                break;

            case ROTATE_90:
                translate = MIRROR;
                break;

            case ROTATE_180:
                translate = ROTATE_270;
                break;

            case ROTATE_270:
                translate = ROTATE_180;
                break;

            case MIRROR_270:
                translate = MIRROR_90;
                break;

            case MIRROR_90:
                translate = MIRROR_270;
                break;

            default:
                break;
        }

        return (byte) translate;
    }

    /*
     * pl-Sprite的id范围都不一致
     */
    public static boolean isMapBackgroundJPG(int _imageID) {
        // Both bounds are inclusive, so 1 and 1000 are backgrounds while 0 and 1001 are not.
        if (_imageID >= MAP_BACKGROUND_START && _imageID <= MAP_BACKGROUND_END) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isPl(int _imageID) {
        return _imageID >= PL_START_ID;
    }

    /*
     * key = (imageID << 5) | plID;
     */
    public static int setPlKey(int _imageID, int _plID) {
        // Packs a 15-bit image ID above a 5-bit pl ID. For image 10001 and pl 3 the key is 10001
        // << 5 | 3 = 320035, and the getters recover 320035 >> 5 = 10001 and 320035 & 31 = 3.
        // Image IDs above 32767 and pl IDs above 31 lose their high bits, and the key never
        // exceeds 20 bits, so it is never negative.
        return ((_imageID & 0x7fff) << 5) | (_plID & 0x1f);
    }

    public static int getPlKey_imgID(int _plKey) {
        return (_plKey >> 5) & 0x7fff;
    }

    public static int getPlKey_plID(int _plKey) {
        return (_plKey & 0x1f);
    }

    public static void drawGameImage(Graphics g, Image _image, int px, int py, int anchor) {
        // Converts the anchor to a top-left point by hand and then draws with TOP|LEFT; RIGHT wins
        // over HCENTER and BOTTOM over VCENTER. A 40 by 20 image anchored HCENTER|VCENTER at (100,
        // 50) is drawn at (80, 40). A null image draws nothing.
        if (_image != null) {
            // 必须要手动的处理hcenter和vcenter
            if ((anchor & Graphics.RIGHT) != 0) {
                px -= _image.getWidth();

            } else if ((anchor & Graphics.HCENTER) != 0) {
                px -= _image.getWidth() >> 1;

            }

            if ((anchor & Graphics.BOTTOM) != 0) {
                py -= _image.getHeight();

            } else if ((anchor & Graphics.VCENTER) != 0) {
                py -= _image.getHeight() >> 1;

            }

            g.drawImage(_image, px, py, Graphics.LEFT | Graphics.TOP);
        }
    }

    /**
     * Here translate is a game direction code (MIRROR_ or ROTATE_), converted through
     * getTranslate, and the whole image is drawn as one region. Unlike the overload above, the
     * anchor is handed to drawRegion unchanged.
     */
    public static void drawGameImage(Graphics g, Image _image, int px, int py, int anchor, int translate) {
        if (_image != null) {
            drawGameRegion(g, _image, 0, 0, _image.getWidth(), _image.getHeight(),
                    getTranslate((byte) translate), px, py, anchor);
        }
    }

    public static void drawGameRegion(Graphics g, Image _image, int _xSrc, int _ySrc, int _width, int _height,
                                      int _transform, int _xDest, int _yDest, int _anchor) {
        if (_image != null) {
            g.drawRegion(_image, _xSrc, _ySrc, _width, _height, _transform, _xDest, _yDest, _anchor);
        }
    }

    public static final byte[] getFileByte(String _filename) {
        InputStream _is = getResourceAsStream(_filename);

        // Returns null when the resource is not found, as well as when reading fails.
        return _is == null ? null : getFileByte(_is);
    }

    public static final byte[] getFileByte(InputStream _is) {
        DataInputStream _dis = null;
        ByteArrayOutputStream _bao = null;

        try {
            byte[] temp = null;

            // Reads 4000 bytes at a time until read reports -1 and collects them. Any exception
            // discards what was read and yields null. The finally block closes both streams, and
            // closing the DataInputStream also closes the caller's stream.
            _dis = new DataInputStream(_is);
            _bao = new ByteArrayOutputStream();

            byte[] buffer = new byte[4000];

            while (true) {
                int _readCount = _dis.read(buffer);

                if (_readCount == -1) {
                    break;
                }

                _bao.write(buffer, 0, _readCount);
            }

            temp = _bao.toByteArray();
            return temp;

        } catch (Exception ex) {
            return null;
        } finally {
            Tool.safeCloseInputStream(_dis);
            Tool.safeCloseOutputStream(_bao);
        }
    }

    public static Image readPNGFile(String filename) {
        Image img = null;
        try {
            // Failures such as a missing file are printed and give null instead of throwing.
            img = Image.createImage(filename);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return img;
    }

    public static InputStream getResourceAsStream(String _filename) {
        // Needs GameMIDlet.instance to be set before the first call, because the lookup goes
        // through that object's class.
        Class _class = GameMIDlet.instance.getClass();

        return _class.getResourceAsStream(_filename);
    }

    public static Image loadColorImage(byte[] imageData, byte[] paletteData) {
        if (imageData == null) {
            return null;
        }

        Image img = null;

        try {
            // Without a palette the bytes are decoded as they are. With one, a copy is patched so
            // the caller's array can be reused with other palettes. If no PLTE chunk is found, the
            // copy is decoded unpatched. Any decoding exception is swallowed and the method
            // returns null.
            if (paletteData == null) {
                img = Image.createImage(imageData, 0, imageData.length);
            } else {
                // data整个数组copy一下拿去加载，原数据保持不变
                byte[] data = new byte[imageData.length];
                System.arraycopy(imageData, 0, data, 0, imageData.length);

                int cgBID = parsePalette(data);

                if (cgBID >= 0) {
                    applyPalette(data, paletteData, cgBID);
                }
                img = Image.createImage(data, 0, imageData.length);
            }
        } catch (Exception e) {
        }

        return img;
    }

    public static Image getMapImageByPack(int mapId) {
        // Map images from the pack are decoded without a palette, and null data from
        // ResourceHandler gives a null image.
        byte[] pngData = ResourceHandler.getMapPngDataInPack(mapId);
        return loadColorImage(pngData, null);
    }

    // 查找PNG中PLTE块的位置，找不到返回-1
    private static final int parsePalette(byte[] dump) {
        // Walks the PNG chunk list after the 8-byte signature. Each chunk is a 4-byte length, a
        // 4-byte type, the data and a 4-byte CRC, so after stepping past the length field the next
        // chunk starts length + 8 bytes further on. The returned offset points at the chunk's
        // length field, not its type.
        int pos = 8;
        int len = dump.length - 8;
        while (pos < len) {
            int h_length = Tool.getInt(dump, pos);
            pos += 4;
            if (dump[pos + 0] == (byte) 'P'
                    && dump[pos + 1] == (byte) 'L'
                    && dump[pos + 2] == (byte) 'T'
                    && dump[pos + 3] == (byte) 'E') {
                return (pos - 4);
            }
            pos += h_length + 8;
        }
        return -1;
    }

    private static final void applyPalette(byte[] dump, byte[] palette, int from) {
        if ((dump != null) && (palette != null)) {
            try {
                // Writing starts after the length and type fields. The count is the chunk's data
                // length plus 4, so the palette array may cover both the color entries and the
                // chunk's CRC; for a 16-color PLTE (48 data bytes) up to 52 bytes are copied. A
                // shorter palette overwrites only a prefix, and an out-of-range write ends the
                // copy silently.
                int pos = from + 8;
                int len = Tool.getInt(dump, from) + 4;
                if (len > palette.length)
                    len = palette.length;
                for (int i = 0; i < len; i++) {
                    dump[pos + i] = palette[i];
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Collects the entries of every ChoiceGroup and TextField in form order, skipping other items;
     * the first pass only counts them to size the array. A ChoiceGroup with exactly one choice
     * reports "true" or "false" for that choice. Any other ChoiceGroup reports getSelectedIndex as
     * text, and a TextField reports its contents.
     */
    public static String[] getForm(Form f) {
        int length = 0;
        int size = f.size();
        // 计算结点数
        for (int i = 0; i < size; i++) {
            if ((f.get(i) instanceof ChoiceGroup) || (f.get(i) instanceof TextField)) {
                length++;
            }
        }
        String[] value = new String[length];
        for (int i0 = 0, j = 0; i0 < size; i0++) {
            Item item = f.get(i0);
            if (item instanceof ChoiceGroup) {
                ChoiceGroup cg = (ChoiceGroup) item;
                if (cg.size() == 1) {
                    value[j] = cg.isSelected(0) + "";
                    j++;
                } else {
                    value[j] = cg.getSelectedIndex() + "";
                    j++;
                }
            } else if (item instanceof TextField) {
                TextField tf = (TextField) item;
                value[j] = tf.getString();
                j++;
            }
        }
        return value;
    }

    /**
     * 功能：字符串管理，替换字符串
     *
     * @param s              原字符串
     * @param old_string     要变换的老字符串
     * @param replace_string 新字符串
     * @param is_replace_all 是否全部替换，否则仅替换第一次
     * @return 替换成新string的目标字符串
     */
    public final static String manageString(String s, String old_string, String replace_string, boolean is_replace_all) {
        // Each pass searches only after the text inserted by the previous pass.
        String s_new = s;
        // Searching resumes after the inserted text, so a replacement that contains old_string is
        // not replaced again. Replacing "%U" with "a%U" in "x%Uy" gives "xa%Uy", and the next
        // search starts at 4 and finds nothing.
        int from = 0;
        while (true) {
            int i = s_new.indexOf(old_string, from);
            if (i == -1) {
                return s_new;
            }
            s_new = s_new.substring(0, i) + replace_string + s_new.substring(i + old_string.length());
            from = i + replace_string.length();
            if (!is_replace_all) {
                return s_new;
            }
        }
    }

    /**
     * 功能：字符串管理，字符处理
     *
     * @param text         原字符串
     * @param replaceTexts 替代字符数组
     * @return 替换成新string的目标字符串
     */
    public static String manageString(String text, String[] replaceTexts) {
        // Each element fills the next remaining "%U", because every call replaces only the first
        // occurrence from the start; "%U gave %U" with {"A", "B"} becomes "A gave B". Extra
        // elements change nothing, and missing ones leave "%U" in place. A replacement that itself
        // contains "%U" is hit by the next element first.
        String result = new String(text);
        for (int i = 0; i < replaceTexts.length; i++) {
            result = manageString(result, "%U", replaceTexts[i], false);
        }
        return result;
    }

    /**
     * 功能：字符串管理，字符处理
     *
     * @param text        原字符串
     * @param replaceText 替代字符
     * @return 替换成新string的目标字符串
     */
    public static String manageString(String text, String replaceText) {
        // Every "%U" gets the same text.
        return manageString(text, "%U", replaceText, true);
    }

    public static final String[] splitString(String sString, Font font, int width) {
        // Null or empty input yields one empty line rather than an empty array.
        if (sString == null || sString.equals("")) {
            return new String[]{""};
        }

        Vector v = new Vector();

        int nbs = 0;
        int nbe = 0;

        String sTemp = null;
        String sPrev = null;

        int slength = sString.length();

        // Each outer pass builds one line starting at nbs. The inner loop extends it one break
        // candidate at a time until it overflows the width, reaches a newline or reaches the end.
        // For "ab\ncd" the first candidate runs to the end but is cut at the newline at 2, giving
        // "ab"; nbe then skips the newline, and the next pass gives "cd". Consecutive newlines
        // produce empty lines.
        for (; ; ) {
            nbe = nbs;
            int end = sString.indexOf('\n', nbe);

            for (; ; ) {
                int nbeOld = nbe;
                nbe = splitString(sString, nbe);

                if (end > -1 && end < nbe) {
                    nbe = end;
                }

                sTemp = sString.substring(nbs, nbe);

                // When the very first candidate of a line is too wide, it is cut to the longest
                // prefix that fits. If not even one character fits, the whole candidate stays, so
                // each pass still advances. Otherwise the line falls back to the last candidate
                // that fitted, held in sPrev.
                if (font.stringWidth(sTemp) > width) {
                    // 防止过长英文出现死循环
                    if (nbeOld == nbs) {
                        // 单个词超宽时按字符截断
                        for (int i = sTemp.length() - 1; i > 0; i--) {
                            String sCut = sTemp.substring(0, i);

                            if (font.stringWidth(sCut) <= width) {
                                nbe = nbeOld + i;
                                sTemp = sCut;
                                break;
                            }
                        }
                    } else {
                        // 退回到上一个断点
                        nbe = nbeOld;
                        sTemp = sPrev;
                    }

                    break;
                }
                // Stepping past the newline keeps it out of both this line and the next.
                if (nbe == end) {
                    nbe++;
                    break;
                }
                if (nbe >= slength) {
                    break;
                }
                sPrev = sTemp;
            }

            v.addElement(sTemp);

            if (nbe >= slength) {
                break;
            }
            nbs = nbe;
            sPrev = sTemp;
        }
        String[] s = new String[v.size()];

        v.copyInto(s);
        return s;
    }

    // 返回从index开始的下一个断行位置
    private static final int splitString(String text, int index) {

        // Requires index to be inside the text, and a CJK character is a break point on its own.
        // Other text breaks just after the next space (so the space stays at the end of the
        // current line), at the first CJK character, or at the end of the text. For "hi there"
        // from 0 this returns 3. The loop repeats only when the text starts with a space at index
        // 0.
        char c = text.charAt(index);
        if (!isChinese(c)) {
            // 如果是英文
            while (true) {
                int _index = text.indexOf(' ', index);
                // 存在前空格
                if (_index != 0) {
                    int end = _index;
                    if (end == -1) {
                        end = text.length();
                    } else {
                        end++;
                    }
                    // 判断是否中文
                    for (int i = index + 1; i < end; i++) {
                        char _termChar = text.charAt(i);
                        if (isChinese(_termChar)) {
                            return i;
                        }
                    }
                    return end;
                }
                index++;
            }
        }

        return index + 1;
    }

    /**
     * Code points in 0x2E80 to 0xABFF, 0xF900 to 0xFAFF and 0xFF00 to 0xFFDF count as CJK,
     * including the full-width forms block, and each such character can end a line.
     */
    private static final boolean isChinese(int termChar) {
        // 这是全中文的范围--存在半角符号汉字
        return ((termChar >= 0x2e80 && termChar < 0xac00)
                || (termChar >= 0xf900 && termChar < 0xfb00) || (termChar >= 0xff00 && termChar < 0xffe0));
    }

    public final static int getMenuWidth(String[] menu) {
        // Width in pixels of the widest entry, measured with the shared font.
        return getMenuWidth(menu, FONT);
    }

    public final static int getMenuWidth(String[] menu, Font font) {
        // A null menu or font gives 0, and so does an empty array.
        if (menu == null || font == null) {
            return 0;
        }

        int _width = 0;
        int _length = menu.length;

        for (int i = 0; i < _length; i++) {
            int _menuWidth = font.stringWidth(menu[i]);

            if (_width < _menuWidth) {
                _width = _menuWidth;
            }
        }

        return _width;
    }

    /**
     * 返回剩余时间。 传入的time，是绝对时间戳(毫秒)； 返回的是时间描述(XX小时/分钟)
     */
    public static String getTimeStr(long time) {
        // Remaining milliseconds are rounded up to whole minutes: 61,000 ms gives 1 with a
        // remainder, so 2 minutes. A time one minute or more in the past gives a non-positive
        // count and an empty string. Java's signed remainder makes a time less than a minute in
        // the past count as 1 minute.
        long nowTime = time - System.currentTimeMillis();

        // 有剩余时间
        int min = (int) (nowTime / MILLIS_IN_MINUTE);
        if ((nowTime % MILLIS_IN_MINUTE) != 0) {
            min++;
        }

        return getTimeStrByMin(min, true);
    }

    /**
     * 传入的是相对值(分钟)
     */
    public static String getTimeStrByMin(int min, boolean _isShowLeave) {

        // Under an hour gives minutes, and under a day gives hours plus the leftover minutes when
        // _isShowLeave is set. A day or more is handed to getTimeStrByHour, which drops the
        // minutes. So 150 gives "2小时30分钟" or "2小时", and 1500 gives 25 hours, "1天1小时". Zero or
        // negative gives an empty string.
        String time = "";
        if (min <= 0) {
            return "";
        }
        if (min < MINUTE_IN_HOUR) { // 小时以内,分钟描述
            return min + "分钟";
        }
        int hour = min / MINUTE_IN_HOUR;
        if (min / MINUTE_IN_DAY > 0) {
            time = getTimeStrByHour(hour, _isShowLeave);
        } else {
            // 小时以上,小时描述(剩余)
            int leaveMin = min % MINUTE_IN_HOUR;
            time = hour + "小时";
            if (leaveMin > 0 && _isShowLeave) {
                time += leaveMin + "分钟";
            }
        }
        return time;
    }

    /**
     * 传入的是相对值 （小时）
     */
    private final static String getTimeStrByHour(int hour, boolean _isShowLeave) {
        // Splits hours into days and leftover hours: 50 hours gives "2天2小时", or "2天" without
        // _isShowLeave.
        String time = "";

        if (hour <= 0) {
            return "";
        }

        if (hour < HOUR_IN_DAY) {
            return hour + "小时";
        }

        // 小时以上,天（剩余）描述
        int day = hour / HOUR_IN_DAY;
        int leaveHour = hour % HOUR_IN_DAY;
        time = day + "天";

        if (leaveHour > 0 && _isShowLeave) {
            time += leaveHour + "小时";
        }

        return time;
    }

    /**
     * Picks the first positive entry among the first two (index 0 if neither is positive) and the
     * next positive entry after it (the last index if none), returning {amount, index} pairs.
     * MONEY_ICON adds 0, so the second column is the raw index. {0, 5, 3} gives {{5, 1}, {3, 2}},
     * and {7, 0, 0} gives {{7, 0}, {0, 2}}. Index 1 is read whenever entry 0 is not positive, so
     * such input needs at least two entries.
     */
    public static int[][] getMoneyArray(int[] numArray) {

        if (numArray == null) {
            return null;
        }
        int MONEY_ICON = 0;
        int[][] data = new int[2][2];
        int beginIndex = 0, endIndex = 0;
        int i;
        for (i = 0; i < 2; i++) {
            if (numArray[i] > 0) {
                beginIndex = i;
                break;
            }
        }
        endIndex = numArray.length - 1;
        for (i = beginIndex + 1; i < numArray.length; i++) {
            if (numArray[i] > 0) {
                endIndex = i;
                break;
            }
        }

        data[0][0] = numArray[beginIndex];
        data[0][1] = beginIndex + MONEY_ICON;
        data[1][0] = numArray[endIndex];
        data[1][1] = endIndex + MONEY_ICON;

        return data;

    }

    public static final boolean checkName(String name) {
        // A name is rejected if it contains any of these characters, which include an ASCII space
        // and a full-width space; an empty name passes.
        String[] invalid = new String[]{" ", "　", ".", "。", "%", "&", "*",
                "#"};
        boolean _valid = true;

        for (int i = 0; i < invalid.length; i++) {
            int index = name.indexOf(invalid[i]);

            if (index >= 0) {
                _valid = false;
                break;
            }
        }

        return _valid;
    }

    public final static boolean isLetterOrNumber(String str) {
        // True only for a non-empty string made entirely of ASCII digits and letters. Null, empty,
        // or any other character such as an underscore or a CJK character gives false.
        boolean isNumberOrLetter = false;
        if (str != null && str.length() > 0) {
            for (int i = 0; i < str.length(); i++) {
                char ch = str.charAt(i);
                if (ch >= '0' && ch <= '9') {
                    isNumberOrLetter = true;
                } else if (ch >= 'A' && ch <= 'Z') {
                    isNumberOrLetter = true;
                } else if (ch >= 'a' && ch <= 'z') {
                    isNumberOrLetter = true;
                } else {
                    isNumberOrLetter = false;
                    break;
                }
            }
        }
        return isNumberOrLetter;
    }

    public static void alertForm(String message, Displayable nextDisplayable) {
        // With Alert.FOREVER the alert stays up until the user dismisses it, after which the
        // display switches to nextDisplayable.
        Alert myAlert = new Alert("", message, null, AlertType.INFO);
        myAlert.setTimeout(Alert.FOREVER);
        GameMIDlet.display.setCurrent(myAlert, nextDisplayable);
    }

    public static String compareColorText(int value1, int value2) {
        // Produces "old -> new" with the new value colored by compareColorText; 10 and 12 give "10
        // -> " followed by 12 in COLOR_ABLE.
        String msg = value1 + " -> ";
        msg += compareColorText(value1, value2, "" + value2);
        return msg;
    }

    public static String compareColorText(int value1, int value2, int value3,
                                          int value4, String spli) {
        // Pair form "(a<spli>b) -> (c<spli>d)", where c is colored against a and d against b.
        String msg = "(" + value1 + spli + value2 + ") -> (";
        msg += compareColorText(value1, value3, "" + value3);
        msg += spli;
        msg += compareColorText(value2, value4, "" + value4);
        msg += ")";
        return msg;
    }

    /**
     * 对比技能效果
     */
    public static String comparePower(int power1, short value1, int power2,
                                      short value2) {
        // When both powers are the same type, the old description stays plain and the new one is
        // colored by whether value2 rose or fell. When the types differ, both sides are drawn in
        // COLOR_ABLE. A non-positive power, or one whose description is empty, shows "没有效果".
        boolean isSame = false;
        if (power1 == power2) {// 类型不变，数值相比
            isSame = true;
        }

        String result = "";
        String tempStr = "";

        if (power1 <= 0) {
            result += "没有效果";
        } else {
            tempStr = Define.getPowerDesc(power1, value1);
            if (Tool.isNullText(tempStr)) {
                tempStr = "没有效果";
            } else {
                if (!isSame) {
                    tempStr = PowerString.makeColorString(tempStr, COLOR_ABLE);
                }
            }
            result += tempStr;
        }

        result += " -> ";

        if (power2 <= 0) {
            result += "没有效果";
        } else {
            tempStr = Define.getPowerDesc(power2, value2);
            if (Tool.isNullText(tempStr)) {
                tempStr = "没有效果";
            } else {
                if (isSame) {
                    tempStr = compareColorText(value1, value2, tempStr);
                } else {
                    tempStr = PowerString.makeColorString(tempStr, COLOR_ABLE);
                }
            }
            result += tempStr;
        }

        return result;
    }

    public static String compareColorText(int value1, int value2, String str) {
        // A higher value2 is colored COLOR_ABLE, a lower one COLOR_RED, and an equal one is left
        // plain.
        String msg = "";
        if (value2 > value1) {
            msg += PowerString.makeColorString(str, COLOR_ABLE);
        } else if (value2 == value1) {
            msg += str;
        } else {
            msg += PowerString.makeColorString(str, COLOR_RED);
        }
        return msg;
    }

    public static String composeString(Vector strList, int allW, int col) {
        // Each element is an Object[] of {String, Integer color or null}, and a null element is
        // passed on as null text. Items are laid out two per row in columns half of allW wide,
        // with isCom1 tracking whether the next item opens a row. A trailing newline closes a row
        // left with only its first item. An allW of -2 or -3 halves to -1, which puts every item
        // on its own line.
        if (strList != null && strList.size() > 0) {
            boolean isCom1 = true;
            StringBuffer sb = new StringBuffer();
            String str = null;
            int color = -1;
            Object[] objectList = null;
            for (int i = 0; i < strList.size(); i++) {
                color = -1;
                str = null;
                if (strList.elementAt(i) != null) {
                    objectList = (Object[]) strList.elementAt(i);
                    str = (String) objectList[0];
                    if (objectList[1] != null) {
                        color = ((Integer) objectList[1]).intValue();
                    }
                }
                isCom1 = appenDescString(str, isCom1, sb, allW / 2, color);
            }
            str = sb.toString();
            str += isCom1 ? "" : "\n";
            return str;
        }
        return "";
    }

    private final static boolean appenDescString(String str, boolean isCom1,
                                                 StringBuffer sb, int halfW, int color) {
        // Text that Tool.isNullText rejects is skipped and isCom1 comes back unchanged. An item
        // wider than the column takes a full line; if it is not opening a row, a newline first
        // closes the open row, and either way the next item opens a new row. A fitting second item
        // ends the row with a newline. A fitting first item is padded with spaces until its width
        // reaches halfW, so 60 pixels with 6-pixel spaces and halfW 100 gets seven spaces. At
        // least one space is always added.
        if (sb != null && !Tool.isNullText(str)) {
            boolean isOutWidth = false;
            int strW = FONT.stringWidth(str);
            if (halfW == -1) {
                isOutWidth = true;
                str += "\n";
            } else if (halfW < strW) {
                isOutWidth = true;
                if (isCom1) {
                    str += "\n";
                } else {
                    str = "\n" + str + "\n";
                }
            }
            if (color == -1) {
                sb.append(str);
            } else {
                sb.append(PowerString.makeColorString(str, color));
            }
            if (isOutWidth) {
                isCom1 = true;
            } else {
                if (!isCom1) {
                    sb.append("\n");
                } else {
                    int spaceW = FONT.stringWidth(" ");
                    if (spaceW > 0) {
                        while (true) {
                            sb.append(" ");
                            strW += spaceW;
                            if (strW >= halfW) {
                                break;
                            }
                        }
                    } else {
                        // If a space has no width, padding is impossible, so the row is ended with
                        // a newline and the next item is marked as the second of its row, which in
                        // turn ends with a newline.
                        sb.append("\n");
                        isCom1 = false;
                        return isCom1;
                    }
                }
                isCom1 = !isCom1;
            }
        }
        return isCom1;
    }

    public static Image zoomImage(Image image, int newWidth, int newHeight, boolean isAll) {
        if (image == null) {
            return null;
        }

        // Delegates to a Tool class named with its full package, not the same-package Tool used
        // elsewhere in this class; only the null check happens here.
        return com.belteria.common.Tool.zoomImage(image, newWidth, newHeight, isAll);
    }

    public static Image j2meZoomImage(Image image, int newWidth, int newHeight, boolean isAll) {
        if (image == null) {
            return null;
        }

        int srcW = image.getWidth();
        int srcH = image.getHeight();
        // With isAll the image is fitted inside the box while keeping its aspect ratio, and an
        // image that already fits is returned as-is, so it is never enlarged. Ratios are in whole
        // percent: 200 by 100 into 100 by 100 gives 50 and 100 percent, so the height becomes 50 *
        // 100 / 100 = 50 and the result is 100 by 50. Without isAll the image is stretched to
        // exactly newWidth by newHeight.
        if (isAll) {
            if (srcW <= newWidth && srcH <= newHeight) {
                return image;
            }
            int scaleWidth = newWidth * 100 / srcW;
            int scaleHeight = newHeight * 100 / srcH;
            if (scaleWidth > scaleHeight) {// 根据高比例缩放
                newWidth = scaleHeight * srcW / 100;
            } else if (scaleHeight > scaleWidth) {
                newHeight = scaleWidth * srcH / 100;
            }
        }

        // 取得图片的RGB数组后返回newWidth*newHeight大小的图片
        int[] srcBuf = new int[srcW * srcH];
        image.getRGB(srcBuf, 0, srcW, 0, 0, srcW, srcH);
        int[] tabX = new int[newWidth];
        int[] tabY = new int[newHeight];
        int srcIndex = 0;
        int desIndex = 0;
        int srcCount = 0;
        int desCount = 0;

        // Builds nearest-neighbor tables by stepping both counters over the larger of the two
        // sizes. Whenever a counter passes that size its index advances, and each destination
        // entry ends up holding the last source row that reached it. Scaling 4 rows to 2 gives
        // tabY {1, 3}. The same walk then fills tabX for columns.
        int distance = 0;
        if (srcH > newHeight) {
            distance = srcH;
        } else {
            distance = newHeight;
        }
        // 计算坐标映射表
        for (int i = 0; i <= distance; i++) {

            tabY[desIndex] = srcIndex;

            srcCount += srcH;
            desCount += newHeight;
            if (srcCount > distance) {
                srcCount -= distance;
                srcIndex++;
            }
            if (desCount > distance) {
                desCount -= distance;
                desIndex++;
            }
        }
        srcIndex = 0;
        desIndex = 0;
        srcCount = 0;
        desCount = 0;
        if (srcW > newWidth) {
            distance = srcW;
        } else {
            distance = newWidth;
        }
        for (int i = 0; i <= distance; i++) {
            tabX[desIndex] = srcIndex;

            srcCount += srcW;
            desCount += newWidth;
            if (srcCount > distance) {
                srcCount -= distance;
                srcIndex++;
            }

            if (desCount > distance) {
                desCount -= distance;
                desIndex++;
            }
        }
        // 生成新图的RGB数组
        int[] desBuf = new int[newWidth * newHeight];
        // A destination row whose source row matches the previous one is copied from the row above
        // instead of being sampled again. The final image keeps the source pixels' alpha, since
        // processAlpha is true.
        for (int i = 0, dy = 0, sy = 0, oldy = -1; i < newHeight; i++) {
            if (oldy != tabY[i]) {
                // 该行第一个取图点,取图
                sy = tabY[i] * srcW;
                for (int j = 0, dx = 0; j < newWidth; j++) {
                    desBuf[dy + dx] = srcBuf[tabX[j] + sy];
                    dx++;
                }
            } else {
                // 重复的行,进行复制
                System.arraycopy(desBuf, dy - newWidth, desBuf, dy, newWidth);
            }
            oldy = tabY[i];
            dy += newWidth;
        }

        // 用指定的RGB数组生成图片
        image = Image.createRGBImage(desBuf, newWidth, newHeight, true);
        return image;
    }

    public static void drawThumbnail(Graphics g, Image sprite, int byX, int byY, int w, int h, int transform, int _zoom,
                                     int x, int y, int _anchor) {
        //zoom下只能缩小，不能放大
        if (sprite == null || (byX + (w)) > sprite.getWidth() || (byY + (h)) > sprite.getHeight()) {
            return;
        }

        // Shrinks a region by an integer factor by drawing one source pixel every _zoom pixels,
        // one drawRegion call each, so the output is w / _zoom by h / _zoom pixels. A 40 by 20
        // region at zoom 4 draws 10 by 5 pixels in 50 calls. _zoom must be at least 1, and a
        // region reaching past the sprite has already returned without drawing.
        int lenghtX = w / _zoom;
        int lenghtY = h / _zoom;

        for (int iy = 0; iy < lenghtY; iy++) {
            int imgy = byY + iy * _zoom;
            for (int ix = 0; ix < lenghtX; ix++) {
                int imgx = byX + ix * _zoom;
                Utilities.drawGameRegion(g, sprite, imgx, imgy, 1, 1, transform, x + ix, y + iy, _anchor);
            }
        }
    }

    public static Image createRGBImage(int _rgb, int w, int h) {
        // Fills every pixel with _rgb and keeps alpha, so the top byte is the opacity. For
        // example, 0xFF0000 alone is fully transparent, while 0x80FF0000 is half-transparent red.
        int[] RGB = new int[w * h];
        for (int i = 0; i < RGB.length; i++) {
            RGB[i] = _rgb;
        }
        return createRGBImage(RGB, w, h);
    }

    public static Image createRGBImage(int[] RGB, int w, int h) {
        return Image.createRGBImage(RGB, w, h, true);
    }

    /**
     * return 毫秒单位
     */
    public static int getPlanTime(long endTime) {
        long now = System.currentTimeMillis();
        // Negative once endTime has passed; the int cast wraps for differences beyond about 24.8
        // days.
        long planTimeLong = endTime - now;
        return (int) planTimeLong;
    }

    public static void drawPlanTime(Graphics g, long endTime, int drawX, int drawY, int anchor) {
        drawPlanTime(g, endTime, drawX, drawY, anchor, false);
    }

    public static void drawPlanTime(Graphics g, long endTime, int drawX, int drawY, int anchor,
                                    boolean isMin) {
        // 逻辑：如果还有时间，就显示数字
        int planTime = Utilities.getPlanTime(endTime);
        // Nothing is drawn once the time has run out. Until the isMin step, min holds seconds
        // rounded up: 90,500 ms gives 90 plus 1 = 91. With isMin that becomes 91 / 60 = 1 with a
        // remainder, so 2.
        if (planTime > 0) {
            int min = planTime / 1000;
            if (min <= 0) {
                min = 0;
            }
            if (planTime % Utilities.MILLIS_IN_SECOND != 0) {
                min += 1;
            }

            if (isMin) { // 向上进位
                int tempValue = min / Utilities.SECOND_IN_MINUTE;
                if (min % Utilities.SECOND_IN_MINUTE != 0) {
                    min = tempValue + 1;
                } else {
                    min = tempValue;
                }
            }

            // 绘图
            int numBar = 2001;
            // Image set 2000 is used below 10 and 2001 otherwise.
            if (min < 10) {
                numBar = 2000;

            }
            ImageSet set = GameView.getImageSet(numBar);

            GameView.drawImageNumber(g, set, 0, String.valueOf(min), drawX,
                    drawY, 0, anchor);
        }
    }

    /**
     * 画加粗线条
     */
    public static void drawBoldLine(int x1, int y1, int x2, int y2, int color, Graphics g) {
        // Draws the line and four copies shifted one pixel left, right, up and down, giving a
        // stroke about three pixels wide; the Graphics keeps this color afterwards.
        g.setColor(color);
        g.drawLine(x1, y1, x2, y2);
        g.drawLine(x1 - 1, y1, x2 - 1, y2);
        g.drawLine(x1 + 1, y1, x2 + 1, y2);
        g.drawLine(x1, y1 - 1, x2, y2 - 1);
        g.drawLine(x1, y1 + 1, x2, y2 + 1);

    }

    /**
     * 判断该坐标是否合适的按键导航
     */
    public static boolean checkKeyMove(int key, int oX, int oY, int targetX, int targetY) {
        // A target passes if it lies on the key's side of the origin and its distance along that
        // axis is at least a third of the cross-axis distance, using integer division. For
        // KEY_RIGHT from (0, 0), (10, 40) fails because 10 < 40 / 3 = 13, while (20, 40) passes. A
        // target at the origin passes, and keys other than the four directions always pass.
        boolean ok = true;

        if (key == Utilities.KEY_UP) { // 往上
            if (targetY > oY) {
                ok = false;
            } else if (Math.abs(oY - targetY) < Math.abs(targetX - oX) / 3) {
                ok = false;
            }
        } else if (key == Utilities.KEY_DOWN) {// 往下
            if (targetY < oY) {
                ok = false;
            } else if (Math.abs(oY - targetY) < Math.abs(targetX - oX) / 3) {
                ok = false;
            }
        } else if (key == Utilities.KEY_LEFT) {// 往左
            if (targetX > oX) {
                ok = false;
            } else if (Math.abs(targetX - oX) < Math.abs(oY - targetY) / 3) {
                ok = false;
            }
        } else if (key == Utilities.KEY_RIGHT) {// 往右
            if (targetX < oX) {
                ok = false;
            } else if (Math.abs(targetX - oX) < Math.abs(oY - targetY) / 3) {
                ok = false;
            }
        }

        return ok;
    }
}
