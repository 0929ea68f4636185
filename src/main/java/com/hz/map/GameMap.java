/*
 * Loads a grid-based tile map from a binary stream (a gzip-inflated file in loadLocalMap), keeps
 * its images, tile set and layers, and draws them around a scrolling camera. Loading runs
 * loadLocalMap, then loadMap, then fromBytes, which reads the header, image list, tile set
 * (fromTileSetBytes) and layers; init then centres the camera and loads image data through
 * loadMapPalette. Camera state lives in static fields shared by every instance: updateCamera sets
 * a target, logic eases offsetX/offsetY toward it through setPos, and updateRectange recomputes
 * the visible grid range that drawOFFMap uses. draw paints the layers below the player layer, the
 * arrow guide, then the remaining layers, while initMapBuffer, fillCol, fillRow and drawMapBuffer
 * keep a wrap-around off-screen image of the lower layers. findPath runs a lowest-cost-first grid
 * search over the passability bits read by isCanPass and returns a Vector of direction bytes.
 */
package com.hz.map;

import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.gui.GWidget;
import com.hz.image.GameImage;
import com.hz.main.GameCanvas;
import com.hz.main.GameView;
import com.hz.main.GameWorld;
import com.hz.main.ResourceHandler;
import com.hz.main.WorldPanel;
import com.hz.net.GZIP;
import com.hz.sprite.GameSprite;
import com.hz.ui.UIHandler;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameMap {
    /**
     * Camera offset in pixels, shared by all maps; updateRectange treats map pixel -offsetX,
     * -offsetY as the top-left corner of the view.
     */
    public static int               offsetX, offsetY;
    /**
     * Screen-space draw offsets derived by setPos; Y includes GameView.topImgHeight so the map is
     * drawn below the top bar.
     */
    public static int               offsetLeftX, offsetTopY;
    /**
     * Position the camera eases toward in logic; updateCamera writes it.
     */
    public static int               targetOffsetX, targetOffsetY;
    /**
     * Half sizes (the C fields) come from initGameMapData; the max fields are set by init only
     * when screenHeight is below 400.
     */
    public static int               offsetXMax, offsetYMax, screenWidthC, screenHeightC, screenWidth, screenHeight;
    public static int               oldOffsetX, oldOffsetY;

    /**
     * Sprites drawn as a route guide; drawArrowGuide sets this to null once the player reaches the
     * last sprite.
     */
    public Vector                   arrowGuideList                 = new Vector();

    /**
     * Parallel arrays indexed by tile number, filled by fromTileSetBytes: source image index,
     * pixel X and Y of the tile inside that image, and its transform code.
     */
    protected short                 tileCoordXs[];
    protected short                 tileCoordYs[];
    protected short                 tileMapImgIndexs[];
    protected byte                  tileTransforms[];

    public static final int         GRID_WIDTH                     = 16;
    public static final int         GRID_HEIGHT                    = 16;
    /**
     * Each grid cell becomes a SMALL_MAP_SMAPLING_WIDTH by SMALL_MAP_SMAPLING_HEIGHT block of
     * pixels in the small map, so a 40 by 30 grid gives 80 by 60 pixels before padding.
     */
    protected static final int      SMALL_MAP_SCALE                = 8;
    protected static final int      SMALL_MAP_SMAPLING_WIDTH       = 2;
    protected static final int      SMALL_MAP_SMAPLING_HEIGHT      = 2;
    public static final int         GRID_HALF_HALF_WIDTH           = GRID_WIDTH >> 2;
    public static final int         GRID_HALF_WIDTH                = GRID_WIDTH >> 1;
    public static final int         GRID_HALF_HEIGHT               = GRID_HEIGHT >> 1;
    public static final byte        DEFAULT_MAP_ID                 = 35;
    /**
     * Slots of the int[MAX_INDEX] search nodes used by findPath: pixel X, pixel Y, cost and the
     * direction code that produced the node.
     */
    public final static int         INDEX_X                        = 0;
    public final static int         INDEX_Y                        = 1;
    public final static int         INDEX_COST                     = 2;
    public final static int         INDEX_DIR                      = 3;
    public final static int         MAX_INDEX                      = 4;
    public static final int         TILES_NONE                     = 255;
    // 地图名字，
    public String                   name                           = "";
    /**
     * Layers in draw order; slots before playerLayerIndex are drawn under the arrow guide and are
     * the only ones cached in the map buffer.
     */
    private MapLayer                m_layers[];
    protected GameImage             mapImages[];
    /**
     * Map size in pixels, columns and rows times the grid size, set in fromBytes.
     */
    protected int                   mapHeight, mapWidth;

    /**
     * Passability bitset read by isCanPass: bit (gy * mapColumns + gx) set means the cell is
     * blocked.
     */
    private int                     crossData[];

    public static final int         NPC_WIDTH                      = GRID_WIDTH + (GRID_WIDTH >> 1);
    public static final int         NPC_HEIGHT                     = 50;

    /**
     * Top-left position of the small map on screen; stays -1 until initSmallMapWidth runs.
     */
    private static int              MAP_X                          = -1;
    private static int              MAP_Y                          = -1;
    public static int               SMALL_SHOW_MAP_WIDTH           = 30;
    private static final int        SMALL_MAP_SPACE                = 2;

    /**
     * Per-cell visited marks for findPath, indexed [gy][gx]; clearSearchTable resets them to -1
     * and the search writes 1.
     */
    public byte[][]                 searchStep;
    public byte                     nextSearchPosX[], nextSearchPosY[];

    /**
     * Bit set of the TAG_ flags, changed with setTag and read with isTag.
     */
    private byte                    tagValue;
    public final static byte        TAG_IS_INIT                    = 0x01;
    public final static byte        TAG_FORCE_PAINT                = 0x02;
    public final static byte        TAG_MAP_IMG_OFF                = 0x04;
    public final static byte        TAG_MAP_STAGE_INIT             = 0x08;

    /**
     * Ring-buffer state: m_bbx/m_bby is the buffer column/row showing map cell m_x/m_y, and
     * m_mov_x/m_mov_y counts the cells the last updateMapBuffer shifted.
     */
    public int                      m_bbx, m_bby;
    public int                      m_x, m_y;
    public int                      m_mov_x, m_mov_y;

    /**
     * Inclusive visible grid range, clamped to the map by updateRectange.
     */
    protected int                   mapEndGx, mapEndGy, mapStartGx, mapStartGy;

    // transform code
    public static final int         TRANS_NONE                     = 0;
    /**
     * isRotateRowColumn treats codes 4 to 7 as swapping a tile set's width and height.
     */
    public static final int         TRANS_MIRROR_ROT180            = 1;
    public static final int         TRANS_MIRROR                   = 2;
    public static final int         TRANS_ROT180                   = 3;
    public static final int         TRANS_MIRROR_ROT270            = 4;
    public static final int         TRANS_ROT90                    = 5;
    public static final int         TRANS_ROT270                   = 6;
    public static final int         TRANS_MIRROR_ROT90             = 7;

    int                             mapID;
    /**
     * Index of the layer read with type 4 in fromBytes; stays 0 if none was read.
     */
    byte                            playerLayerIndex;

    public int                      mapColumns;
    public int                      mapRows;

    /**
     * Draw modes for drawLayers: DRAW_BATTLE_BUFFER uses raw camera offsets, DRAW_NORMAL_MAP
     * passes tile layers the top bar height separately.
     */
    private final static byte       DRAW_MAP_CLOSE                 = 1;
    private final static byte       DRAW_NORMAL_MAP                = 2;
    private final static byte       DRAW_BATTLE_BUFFER             = 3;

    /**
     * Sets the given bits when isTag is true and clears them otherwise; several flags can be
     * changed at once by OR-ing them.
     */
    public void setTag(byte bitValue, boolean isTag) {
        if (isTag) {
            tagValue |= bitValue;
        } else {
            tagValue &= (~bitValue);
        }
    }

    public boolean isTag(byte bitValue) {
        return (tagValue & bitValue) != 0;
    }

    public void setMapID(int _mapID) {
        mapID = _mapID;
    }

    public int getMapID() {
        return mapID;
    }

    /**
     * True for the four transforms that turn the source region by 90 or 270 degrees, which
     * fromTileSetBytes uses to lay tiles out by row count instead of column count.
     */
    private final boolean isRotateRowColumn(int transform) {
        return transform == TRANS_MIRROR_ROT90 || transform == TRANS_MIRROR_ROT270
                || transform == TRANS_ROT90 || transform == TRANS_ROT270;
    }

    /**
     * With no bitset every cell counts as passable, cells off the grid are blocked, and a word
     * index beyond the array counts as passable.
     */
    public boolean isCanPass(int gx, int gy) {
        if (crossData == null) {
            return true;
        }
        if (gx < 0 || gy < 0 || gx >= mapColumns || gy >= mapRows) {
            return false;
        }
        // Example: with 40 columns, cell (5, 2) is index 85, word 85 >> 5 = 2, bit 85 & 31 = 21.
        final int index = gy * mapColumns + gx;
        final int crossDatatIndex = index >> 5;
        final int bitIndex = index & 31;
        return (crossDatatIndex >= 0 && crossDatatIndex < crossData.length ? (crossData[crossDatatIndex] & (1 << bitIndex)) == 0
                : true);
    }

    /**
     * Returns null when there are no layers, when playerLayerIndex is out of range, or when that
     * slot is empty or not a PlayerLayer.
     */
    public PlayerLayer getPlayerLayer() {
        MapLayer playerLayer = null;
        if (m_layers == null) {
            return (PlayerLayer) playerLayer;
        } else if (playerLayerIndex < 0 || playerLayerIndex >= m_layers.length) {
            return null;
        }
        playerLayer = m_layers[playerLayerIndex];
        if (playerLayer == null) {
            return null;
        }
        if (playerLayer instanceof PlayerLayer) {
            return (PlayerLayer) playerLayer;
        }
        playerLayer = null;
        return (PlayerLayer) playerLayer;
    }

    /**
     * Must run before each search, because calculateCost skips every cell whose mark is positive.
     */
    public void clearSearchTable() {
        for (int x = 0; x < mapColumns; x++) {
            for (int y = 0; y < mapRows; y++) {
                searchStep[y][x] = -1;
            }
        }
    }

    /**
     * The map viewport is the canvas minus the top and bottom bars; this has to run before any
     * camera or buffer sizing uses screenWidth and screenHeight.
     */
    public static void initGameMapData() {
        screenWidth = GameCanvas.SCREEN_WIDTH;
        screenHeight = GameCanvas.SCREEN_HEIGHT - GameView.topImgHeight - GameView.bottomImgHeight;
        screenWidthC = screenWidth >> 1;
        screenHeightC = screenHeight >> 1;
    }

    /**
     * Moves the camera one easing step per call via Tool.entropy and recomputes the visible range
     * only while it is still moving.
     */
    public void logic() {
        if (targetOffsetX != offsetX || targetOffsetY != offsetY) {
            final int _newX = Tool.entropy(offsetX, targetOffsetX, false);
            final int _newY = Tool.entropy(offsetY, targetOffsetY, false);
            setPos(_newX, _newY);
            updateRectange(offsetX, offsetY);
        }
    }

    /**
     * Draws nothing when the list is null, empty or ends in null, or when there is no local
     * player.
     */
    private final void drawArrowGuide(Graphics g) {
        if (arrowGuideList == null) {
            return;
        }
        final int size = arrowGuideList.size();
        if (size <= 0) {
            return;
        }
        final Player myPlayer = GameWorld.myPlayer;
        if (myPlayer == null) {
            return;
        }
        GameSprite endSprite = (GameSprite) (arrowGuideList.elementAt(size - 1));
        if (endSprite == null) {
            return;
        }
        // The player's grid-sized box at its position is tested against a grid-sized box centred
        // on the last sprite; on overlap the guide is dropped for this and later frames.
        if (Tool.isColliding(myPlayer.getPx(), myPlayer.getPy(), GameMap.GRID_WIDTH,
                GameMap.GRID_HEIGHT, endSprite.spriteX - (GameMap.GRID_WIDTH >> 1), endSprite.spriteY
                        - (GameMap.GRID_HEIGHT >> 1), GameMap.GRID_WIDTH, GameMap.GRID_HEIGHT)) {
            arrowGuideList = null;
            return;
        }
        GameSprite arrowSprite;
        for (int i = 0; i < size; i++) {
            arrowSprite = (GameSprite) arrowGuideList.elementAt(i);
            if (arrowSprite == null) {
                continue;
            }
            // Each sprite advances its animation before being drawn at the screen offsets.
            arrowSprite.action();
            arrowSprite.draw(g, offsetLeftX, offsetTopY);
        }
    }

    /**
     * Targets the centre pixel of the map and jumps there without easing.
     */
    public void setCameraToCentre() {
        updateCamera(mapWidth / 2, mapHeight / 2, true);
    }

    /**
     * The target offset comes from Tool.getOffsetValue given the point, the map size, the view
     * size and half the view; with isDirect false logic eases toward it over later frames.
     */
    public void updateCamera(int px, int py, boolean isDirect) {
        targetOffsetX = Tool.getOffsetValue(px, mapWidth, screenWidth, screenWidthC);
        targetOffsetY = Tool.getOffsetValue(py, mapHeight, screenHeight, screenHeightC);
        if (isDirect) {
            setPos(targetOffsetX, targetOffsetY);
            updateRectange(offsetX, offsetY);
        }
    }

    /**
     * The parameters shadow the static offsets. Example: offsetX -100 with screenWidth 240 gives
     * columns 100 / 16 = 6 to 339 / 16 = 21, then clamped to 0 and mapColumns - 1.
     */
    public void updateRectange(int offsetX, int offsetY) {
        mapStartGx = -offsetX / GRID_WIDTH;
        if (mapStartGx < 0) {
            mapStartGx = 0;
        }
        mapEndGx = (screenWidth - offsetX - 1) / GRID_WIDTH;
        if (mapEndGx >= mapColumns) {
            mapEndGx = mapColumns - 1;
        }
        mapStartGy = -offsetY / GRID_HEIGHT;
        if (mapStartGy < 0) {
            mapStartGy = 0;
        }
        mapEndGy = (screenHeight - offsetY - 1) / GRID_HEIGHT;
        if (mapEndGy >= mapRows) {
            mapEndGy = mapRows - 1;
        }
    }

    /**
     * Both camera offsets and screen offsets are static, so this moves the view for every map
     * instance.
     */
    public static void setPos(int _newX, int _newY) {
        offsetX = _newX;
        offsetY = _newY;
        offsetLeftX = offsetX;
        offsetTopY = offsetY + GameView.topImgHeight;
    }

    /**
     * Format: one byte total tile count, one byte tile set count, then four bytes per set (image
     * index, transform, columns, rows); each set is expanded into one entry per tile, numbered on
     * from the previous set.
     */
    private final void fromTileSetBytes(DataInputStream dis) {
        try {
            int tileCounts = Tool.byte2short(dis.readByte());
            final int tileSetNum = dis.readByte();
            byte tileSetColumns[] = new byte[tileSetNum];
            byte tileSetRows[] = new byte[tileSetNum];
            short tileSetImgIndexs[] = new short[tileSetNum];
            byte tileSetTransforms[] = new byte[tileSetNum];
            for (int i = 0; i < tileSetNum; i++) {
                tileSetImgIndexs[i] = (short) Tool.byte2short(dis.readByte());
                tileSetTransforms[i] = (byte) dis.readByte();
                tileSetColumns[i] = (byte) dis.readByte();
                tileSetRows[i] = (byte) dis.readByte();
            }
            tileMapImgIndexs = new short[tileCounts];
            tileCoordXs = new short[tileCounts];
            tileCoordYs = new short[tileCounts];
            tileTransforms = new byte[tileCounts];
            int index = 0;
            for (int i = 0; i < tileSetImgIndexs.length; i++) {
                final int column = tileSetColumns[i];
                final int row = tileSetRows[i];
                // Example: a set with 3 columns and 2 rows, not rotated, puts tile j = 4 at x = (4
                // % 3) * 16 = 16, y = (4 / 3) * 16 = 16 inside its image.
                final int size = row * column;
                final int mapImageIndex = tileSetImgIndexs[i];
                final int transform = tileSetTransforms[i];
                for (int j = 0; j < size; j++) {
                    tileMapImgIndexs[index] = (short) mapImageIndex;
                    if (isRotateRowColumn(transform)) {
                        tileCoordXs[index] = (short) (j % row * GRID_WIDTH);
                        tileCoordYs[index] = (short) (j / row * GRID_HEIGHT);
                    } else {
                        tileCoordXs[index] = (short) (j % column * GRID_WIDTH);
                        tileCoordYs[index] = (short) (j / column * GRID_HEIGHT);
                    }
                    tileTransforms[index] = (byte) transform;
                    index++;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Builds the path from the map folder, the id and the mini or full suffix; if inflating fails
     * the raw bytes are parsed instead, and a parse failure returns null.
     */
    public static GameMap loadLocalMap(int mapID, boolean isMini) {
        String path = Utilities.PATH_MAP + mapID;
        path = isMini ? path + Utilities.NAME_SUFFIX_MAP_MINI : path + Utilities.NAME_SUFFIX_MAP;
        byte[] data = Utilities.getFileByte(path);
        byte temp[] = data;
        try {
            temp = GZIP.inflate(data);
        } catch (Exception e) {
            e.printStackTrace();
        }

        DataInputStream dis = new DataInputStream(new ByteArrayInputStream(temp));
        GameMap gameMap = loadMap(dis);
        if (gameMap != null) {
            gameMap.setMapID(mapID);
        }
        return gameMap;
    }

    /**
     * Centres the camera, loads image data, and leaves TAG_IS_INIT and TAG_MAP_STAGE_INIT set so
     * draw will paint; WorldPanel.initCamera runs after the camera is centred.
     */
    public void init() {
        setCameraToCentre();
        loadMapPalette();
        setTag(TAG_IS_INIT, false);
        setTag(TAG_IS_INIT, true);
        setTag(TAG_MAP_STAGE_INIT, true);
        // 初始化camera的max值
        WorldPanel.initCamera();
        if (screenHeight < 400) {
            offsetXMax = screenWidth - mapWidth;
            offsetYMax = screenHeight - mapHeight;
        }
    }

    /**
     * Only images not yet loaded are handled; image bytes are looked up in
     * ResourceHandler.mapImage, then in the pack, then the DEFAULT_MAP_ID image for background JPG
     * ids.
     */
    public void loadMapPalette() {
        if (mapImages != null) {
            int length = mapImages.length;
            for (int i = 0; i < length; i++) {
                final GameImage gameImage = mapImages[i];
                if (gameImage != null && gameImage.getImage() == null) {
                    final int imageID = gameImage.getNameID();
                    byte[] imgData = (byte[]) ResourceHandler.mapImage.get(new Integer(imageID));
                    byte plDate[] = null;
                    int plID = gameImage.getPalID();
                    if (plID > 0) {
                        // Palette bytes share the cache with images under
                        // Utilities.setPlKey(image, palette) + 10000, the same key
                        // getReqImageAndPlList requests.
                        final int value = Utilities.setPlKey(imageID, plID) + 10000;
                        plDate = (byte[]) ResourceHandler.mapImage.get(new Integer(value));
                    }
                    if (imgData == null) {
                        imgData = ResourceHandler.getMapPngDataInPack(imageID);
                    }
                    if (imgData == null) {
                        if (Utilities.isMapBackgroundJPG(imageID)) {
                            imgData = ResourceHandler.getMapPngDataInPack(DEFAULT_MAP_ID);
                        }
                    }
                    gameImage.loadImage(imgData, plDate);
                }
            }
        }
    }

    /**
     * Without a UI handler the small map sits in the top-right corner with a SMALL_MAP_SPACE
     * margin; with one, the widget with event type -1 gives its width and position. The current
     * map's small map is then rebuilt.
     */
    public static final void initSmallMapWidth(UIHandler uiHandler) {
        if (uiHandler == null) {
            MAP_X = GameCanvas.SCREEN_WIDTH - SMALL_SHOW_MAP_WIDTH - SMALL_MAP_SPACE;
            MAP_Y = SMALL_MAP_SPACE;
        } else {
            final GWidget mapLabel = uiHandler.getGWidgetByEventType(-1);
            if (mapLabel != null) {
                SMALL_SHOW_MAP_WIDTH = mapLabel.getW();
                MAP_X = mapLabel.getAbsX();
                MAP_Y = mapLabel.getAbsY();
            }
        }
        if (GameWorld.gameMap != null) {
            GameWorld.gameMap.initSmallMap();
        }
    }

    /**
     * Cached small map image and the padding at which the grid starts inside it, set by
     * createSimpleSamllMap.
     */
    private Image smallMap = null;
    private int   mapSpaceX = 0, mapSpaceY = 0;

    /**
     * Rebuilds when there is no small map or when the buffer image is missing or its size no
     * longer matches m_bbWidth/m_bbHeight.
     */
    private void initSmallMap() {
        if (m_layers == null || mapImages == null) {
            return;
        }
        if (smallMap == null || m_bbImage == null || m_bbWidth != m_bbImage.getWidth()
                || m_bbHeight != m_bbImage.getHeight()) {
            final int SMALL_MAP_WIDTH = mapColumns * SMALL_MAP_SMAPLING_WIDTH;
            final int SMALL_MAP_HEIGHT = mapRows * SMALL_MAP_SMAPLING_HEIGHT;
            boolean particularMap = false;
            if (particularMap) {
                smallMap = Image.createImage(SMALL_MAP_WIDTH, SMALL_MAP_HEIGHT);
                Graphics g = smallMap.getGraphics();
                for (int layerIndex = 0; layerIndex < m_layers.length; layerIndex++) {
                    final MapLayer layer = m_layers[layerIndex];
                    if (layer == null) {
                        continue;
                    }
                    layer.drawSmallMap(g);
                }
            } else {
                // The margin is added on both sides: a 40 by 30 grid gives 80 + 4 by 60 + 4
                // pixels.
                smallMap = createSimpleSamllMap(SMALL_MAP_WIDTH + (SMALL_MAP_SPACE << 1),
                        SMALL_MAP_HEIGHT + (SMALL_MAP_SPACE << 1));
            }
        }
    }

    /**
     * Pads the image up to a SMALL_SHOW_MAP_WIDTH square and centres the grid; example: width 20
     * with show width 30 gives mapSpaceX = 2 + 5 = 7 and width 30. Returns null if anything
     * throws.
     */
    private Image createSimpleSamllMap(int width, int height) {
        Image image = null;
        try {
            mapSpaceY = SMALL_MAP_SPACE;
            mapSpaceX = SMALL_MAP_SPACE;
            if (width < SMALL_SHOW_MAP_WIDTH) {
                mapSpaceX += (SMALL_SHOW_MAP_WIDTH - width) / 2;
                width = SMALL_SHOW_MAP_WIDTH;
            }
            final int SMALL_SHOW_MAP_HEIGHT = SMALL_SHOW_MAP_WIDTH;
            if (height < SMALL_SHOW_MAP_HEIGHT) {
                mapSpaceY += (SMALL_SHOW_MAP_HEIGHT - height) / 2;
                height = SMALL_SHOW_MAP_HEIGHT;
            }
            final int heightSize = height;
            final int widthSize = width;
            int[][] na = new int[heightSize][widthSize];
            int mapColor = 0XD5635148;
            int blockColor = 0XD5988B69;
            for (int i = 0; i < na.length; i++) {
                for (int j = 0; j < na[i].length; j++) {
                    na[i][j] = mapColor;
                }
            }
            // Passable cells are painted as blocks over the base colour, each covering
            // SMALL_MAP_SMAPLING_WIDTH by SMALL_MAP_SMAPLING_HEIGHT pixels offset by the padding.
            for (int gy = 0; gy < mapRows; gy++) {
                for (int gx = 0; gx < mapColumns; gx++) {
                    final boolean isCross = isCanPass(gx, gy);
                    if (!isCross) {
                        continue;
                    }
                    for (int iy = 0; iy < SMALL_MAP_SMAPLING_HEIGHT; iy++) {
                        for (int ix = 0; ix < SMALL_MAP_SMAPLING_WIDTH; ix++) {
                            final int y = mapSpaceY + gy * SMALL_MAP_SMAPLING_HEIGHT + iy;
                            final int x = mapSpaceX + gx * SMALL_MAP_SMAPLING_WIDTH + ix;
                            na[y][x] = blockColor;
                        }
                    }
                }
            }
            // Flattens the rows in row-major order, the layout createRGBImage is given with width
            // and height.
            int[] RGB = new int[width * height];
            int index = 0;
            for (int i = 0; i < na.length; i++) {
                for (int j = 0; j < na[i].length; j++) {
                    RGB[index++] = na[i][j];
                }
            }
            image = Utilities.createRGBImage(RGB, width, height);
        } catch (Exception e) {
        }
        return image;
    }

    /**
     * Any exception while parsing, including a short stream, yields null instead of a partial map.
     */
    public static GameMap loadMap(DataInputStream dis) {
        GameMap gameMap = new GameMap();
        try {
            gameMap.fromBytes(dis);
        } catch (Exception e) {
            gameMap = null;
        }
        return gameMap;
    }

    /**
     * Format: UTF name, one byte each for columns and rows, image count, then a short image id and
     * byte palette id per image, the tile set, a layer count, and per layer a type byte followed
     * by that layer's own data.
     */
    private final void fromBytes(DataInputStream dis) throws IOException {
        name = dis.readUTF();
        mapColumns = Tool.byte2short(dis.readByte());
        mapRows = Tool.byte2short(dis.readByte());
        mapWidth = mapColumns * GRID_WIDTH;
        mapHeight = mapRows * GRID_HEIGHT;
        // Search arrays are sized to the grid here, so clearSearchTable and findPath depend on
        // fromBytes having run.
        searchStep = new byte[mapRows][mapColumns];
        nextSearchPosX = new byte[mapRows * mapColumns];
        nextSearchPosY = new byte[mapRows * mapColumns];
        final int imgLen = Tool.byte2short(dis.readByte());
        mapImages = new GameImage[imgLen];
        for (int i = 0; i < mapImages.length; i++) {
            short imageID = dis.readShort();
            byte plID = dis.readByte();
            mapImages[i] = new GameImage(imageID, plID);
        }
        fromTileSetBytes(dis);
        final int layerSize = dis.readByte();
        m_layers = new MapLayer[layerSize];
        MapLayer tempLayer = null;
        for (int i = 0; i < m_layers.length; i++) {
            byte layerType = dis.readByte();
            // Types 2, 3 and 4 create tile, pixel and player layers; any other type leaves the
            // slot null and reads no layer body.
            switch (layerType) {
                case 2:
                    tempLayer = new TileLayer(this);
                    break;
                case 3:
                    tempLayer = new PixelLayer(this);
                    break;
                case 4:
                    tempLayer = new PlayerLayer(this);
                    playerLayerIndex = (byte) i;
                    break;
            }
            if (tempLayer != null) {
                tempLayer.fromBytes(dis);
                m_layers[i] = tempLayer;
                tempLayer = null;
            }
        }
    }

    /**
     * Needs initMapBuffer to have created the buffer; paints every layer with raw camera offsets
     * and then darkens the whole buffer with a translucent fill.
     */
    public void initBattleBuffer() {
        if (m_bbImage == null || m_bbGraphics == null) {
            return;
        }
        if (m_layers == null) {
            return;
        }
        m_bbGraphics.setClip(0, 0, m_bbWidth, m_bbHeight);
        drawLayers(m_bbGraphics, 0, m_layers.length, false, DRAW_BATTLE_BUFFER);
        GameView.fillAlphaRect(m_bbGraphics, 0XB2000000, 0, 0, m_bbWidth, m_bbHeight);
        m_bbGraphics.setColor(0);
    }

    /**
     * Draws layers in the half-open range [startIndex, endIndex); isBattle reaches only non-tile
     * layers.
     */
    public void drawLayers(Graphics g, int startIndex, int endIndex, boolean isBattle,
            byte drawType) {
        int _offsetX;
        int _offsetY;
        if (drawType == DRAW_BATTLE_BUFFER) {
            _offsetX = offsetX;
            _offsetY = offsetY;
        } else {
            _offsetX = offsetLeftX;
            _offsetY = offsetTopY;
        }
        for (int i = startIndex; i < endIndex; i++) {
            final MapLayer layer = m_layers[i];
            if (layer != null) {
                if (layer instanceof TileLayer) {
                    int dis = 0;
                    int tileOffsetX = _offsetX;
                    int tileOffsetY = _offsetY;
                    final TileLayer tileLayer = (TileLayer) layer;
                    // In normal mode tile layers get raw camera offsets plus the top bar height as
                    // a separate shift, instead of the precombined screen offsets.
                    if (drawType == DRAW_NORMAL_MAP) {
                        tileOffsetX = offsetX;
                        tileOffsetY = offsetY;
                        dis = GameView.topImgHeight;
                    }
                    tileLayer.drawTileLayer(g, tileOffsetX, tileOffsetY, dis);
                } else {
                    layer.draw(g, _offsetX, _offsetY, screenWidth, screenHeight, isBattle);
                }
            }
        }
    }


    /**
     * Does nothing before init; with TAG_MAP_IMG_OFF it shows the flat passability view and only
     * the player layer, otherwise the image layers with the arrow guide between lower layers and
     * the player layer.
     */
    public void draw(Graphics g, boolean isBattle) {
        if (m_layers == null || mapImages == null || !isTag(TAG_IS_INIT)) {
            return;
        }
        if (isTag(TAG_MAP_IMG_OFF)) {
            drawOFFMap(g);
            drawArrowGuide(g);
            drawLayers(g, playerLayerIndex, playerLayerIndex + 1, isBattle, DRAW_MAP_CLOSE);
        } else {
            drawLayers(g, 0, playerLayerIndex, isBattle, DRAW_NORMAL_MAP);
            drawArrowGuide(g);
            drawLayers(g, playerLayerIndex, m_layers.length, isBattle, DRAW_NORMAL_MAP);
        }
        if (!isBattle) {
            if (!Tool.isNullText(name)) {
                int drawY = 50;// 绘制地图的名字
                GameView.drawBorderString(g, 0XFFFFFF, 0X0C0C0D, name, GameCanvas.SCREEN_WIDTH,
                        drawY, 24);
            }
        }
    }

    /**
     * Covers the whole canvas in one colour, then fills each blocked cell in the visible range
     * from updateRectange; the locals shadow the static offsets.
     */
    public void drawOFFMap(Graphics g) {
        g.setColor(0X988B69);
        g.fillRect(0, 0, GameCanvas.SCREEN_WIDTH, GameCanvas.SCREEN_HEIGHT);
        int offsetX = offsetLeftX;
        int offsetY = offsetTopY;
        for (int iy = mapStartGy; iy <= mapEndGy; iy++) {
            for (int ix = mapStartGx; ix <= mapEndGx; ix++) {
                final boolean isCross = isCanPass(ix, iy);
                if (!isCross) {
                    g.setColor(0X635148);
                    g.fillRect(ix * GameMap.GRID_WIDTH + offsetX, iy * GameMap.GRID_HEIGHT
                            + offsetY, GameMap.GRID_WIDTH, GameMap.GRID_HEIGHT);
                }
            }
        }
    }

    /**
     * Returns null when start equals end or nothing reachable is left; otherwise a Vector of
     * direction bytes from start to target. Nodes use pixel coordinates, so the search only ends
     * when steps of moveSpeed from startX/startY land exactly on endX/endY.
     */
    public Vector findPath(int startGx, int startGy, int endGx, int endGy, int moveSpeed) {
        // 当源位置和目标位置相同时，表示已经找到路径了
        if (startGx == endGx && startGy == endGy) {
            return null;
        }
        int startX = startGx * GRID_WIDTH;
        int startY = startGy * GRID_HEIGHT;
        int endX = endGx * GRID_WIDTH;
        int endY = endGy * GRID_HEIGHT;
        clearSearchTable();
        Vector openList = new Vector();
        Vector closeList = new Vector();
        // The start node carries direction 8, a code none of the four neighbour checks produce.
        int pos[] = { startX, startY, Tool.getCost(startX, startY, endX, endY), 8 };
        closeList.addElement(pos);
        searchStep[startGy][startGx] = 1;
        // Each round expands the current node, takes the lowest-cost open node, closes it and
        // marks its cell, until the closed node is the target.
        do {
            findAndCalculate(pos[INDEX_X], pos[INDEX_Y], startX, startY, endX, endY, endGx, endGy,
                    openList, closeList, moveSpeed);
            pos = findLessCostPos(openList);
            // 如果openList为空或者是找到最小距离的位置为空时，这返回null,找不到路径
            if (pos == null) {
                return null;
            }
            openList.removeElement(pos);
            closeList.addElement(pos);
            searchStep[pos[INDEX_Y] / GRID_HEIGHT][pos[INDEX_X] / GRID_WIDTH] = 1;
            // 当初队列中找到和目标点相同的点时，就找到路径了
        } while (pos[INDEX_X] != endX || pos[INDEX_Y] != endY);
        return getPath(closeList, pos, startX, startY, moveSpeed);
    }

    /**
     * 查找点上下左右各个位置是否符合条件
     */
    protected void findAndCalculate(int currentX, int currentY, int sx, int sy, int tx, int ty,
            int endGx, int endGy, Vector openList, Vector closeList, int speed) {
        // Direction codes stored with each neighbour: left 0, right 1, up 2, down 3; with equal
        // costs the neighbour added first wins in findLessCostPos.
        int tempx, tempy;
        // check up
        tempx = currentX;
        tempy = currentY - speed;
        calculateCost(tempx, tempy, sx, sy, tx, ty, endGx, endGy, openList, closeList, 2);
        // check down
        tempx = currentX;
        tempy = currentY + speed;
        calculateCost(tempx, tempy, sx, sy, tx, ty, endGx, endGy, openList, closeList, 3);
        // check left
        tempx = currentX - speed;
        tempy = currentY;
        calculateCost(tempx, tempy, sx, sy, tx, ty, endGx, endGy, openList, closeList, 0);
        // check right
        tempx = currentX + speed;
        tempy = currentY;
        calculateCost(tempx, tempy, sx, sy, tx, ty, endGx, endGy, openList, closeList, 1);
    }

    /**
     * 添加位置到队列中
     */
    protected void calculateCost(int x, int y, int sx, int sy, int tx, int ty, int endGx,
            int endGy, Vector openlist, Vector closeList, int dir) {
        // Blocked cells are skipped unless the cell is the target and an NPC stands there, so a
        // path can end on an NPC.
        final int gx = x / GRID_WIDTH;
        final int gy = y / GRID_HEIGHT;
        if (gx < 0 || gx >= mapColumns || gy < 0 || gy >= mapRows) {
            return;
        }
        final boolean isCross = isCanPass(gx, gy) || gx == endGx && gy == endGy
                && GameWorld.getNPC(endGx, endGy) != null;
        if (!isCross) {
            return;
        }// 跳过不可穿越区域
        // Cells are marked when enqueued, so each cell enters the open list at most once.
        if (searchStep[gy][gx] > 0) {
            return;
        }
        int[] temp = new int[MAX_INDEX];
        temp[INDEX_X] = x;
        temp[INDEX_Y] = y;
        // Cost is the distance to the start plus the distance to the target as given by
        // Tool.getCost, not an accumulated path length.
        temp[INDEX_COST] = Tool.getCost(x, y, sx, sy) + Tool.getCost(x, y, tx, ty);
        temp[INDEX_DIR] = dir;
        openlist.addElement(temp);
        searchStep[gy][gx] = 1;
    }

    /**
     * 从开放列表中寻找消耗最小的位置
     */
    protected int[] findLessCostPos(Vector openList) {
        // Linear scan; on equal costs the earliest added node is kept.
        if (openList.size() == 0) {
            return null;
        }
        int lessCostPos[] = (int[]) openList.elementAt(0);
        for (int i = 1; i < openList.size(); i++) {
            int temp[] = (int[]) openList.elementAt(i);
            if (temp[INDEX_COST] < lessCostPos[INDEX_COST]) {
                lessCostPos = temp;
            }
        }
        return lessCostPos;
    }

    /**
     * 查找路径
     */
    protected Vector getPath(Vector closeList, int targetPos[], int startX, int startY,
            int moveSpeed) {
        // Walks back from the target: each node's stored direction, moved by moveSpeed through
        // WorldPanel, gives the key of the next node to look up in the closed list.
        if (targetPos == null || (targetPos[INDEX_X] == startX && targetPos[INDEX_Y] == startY)) {
            return null;
        }
        Vector result = new Vector();
        int nextPos = Tool
                .setKeyXY(targetPos[INDEX_X]
                        + WorldPanel.getMoveXByDir((byte) targetPos[INDEX_DIR], moveSpeed),
                        targetPos[INDEX_Y]
                                + WorldPanel
                                        .getMoveYByDir((byte) targetPos[INDEX_DIR], moveSpeed));
        // Inserting at index 0 means the byte for the node nearest the start ends up first in the
        // result.
        result.insertElementAt(new Byte(WorldPanel.getReverseDir(targetPos[INDEX_DIR])), 0);

        short xKey, yKey;
        while (true) {
            // Tool.setKeyXY packs x and y into one int; the unpacked values are cast to short
            // before comparison with the start.
            xKey = (short) Tool.getXKey(nextPos);
            yKey = (short) Tool.getYKey(nextPos);
            if (xKey == startX && yKey == startY) {
                break;
            }
            int[] pathInfo = getPathInfoByPos(xKey, yKey, closeList);
            // A key missing from the closed list aborts the whole path with null.
            if (pathInfo == null) {
                return null;
            }
            // Nodes already used are removed so a later lookup cannot match them again.
            closeList.removeElement(pathInfo);
            nextPos = Tool.setKeyXY(pathInfo[INDEX_X]
                    + WorldPanel.getMoveXByDir((byte) pathInfo[INDEX_DIR], moveSpeed),
                    pathInfo[INDEX_Y]
                            + WorldPanel.getMoveYByDir((byte) pathInfo[INDEX_DIR], moveSpeed));
            result.insertElementAt(new Byte(WorldPanel.getReverseDir(pathInfo[INDEX_DIR])), 0);
        }
        return result;
    }

    // 从队列中取得指定位置信息
    protected int[] getPathInfoByPos(int x, int y, Vector list) {
        int[] pathInfo = null;
        // Searches from the end, so the most recently closed node at a position is matched first.
        for (int i = list.size() - 1; i >= 0; i--) {
            int[] temp = (int[]) list.elementAt(i);
            if (temp[INDEX_X] == x && temp[INDEX_Y] == y) {
                pathInfo = temp;
                break;
            }
        }
        return pathInfo;
    }

    /**
     * Off-screen image holding the layers below the player layer, one grid cell larger than the
     * view in each direction and used as a wrap-around ring.
     */
    public Image m_bbImage    = null;

    public Graphics m_bbGraphics = null;

    /**
     * One flag per buffer column and row; set when that strip scrolled in and must be redrawn by
     * fillCol or fillRow.
     */
    public boolean m_bbColRepaint[], m_bbRowRepaint[];

    public int    m_bbNumCols = 0;

    public int    m_bbNumRows = 0;

    public int    m_bbWidth   = 0;

    public int    m_bbHeight  = 0;

    /**
     * Part of the buffer shown on screen; its height shrinks to mapHeight when the map fits
     * vertically.
     */
    public int    m_bbScreenWidth = 0;

    public int    m_bbScreenHeight = 0;

    /**
     * Sizes the ring from the canvas: width 240 gives (240 + 15) / 16 + 1 = 16 columns, 256
     * pixels. When the map fits vertically the buffer holds all rows and vertical scrolling is
     * pinned to row 0.
     */
    public void initMapBuffer() {
        m_x = -offsetX / GRID_WIDTH;
        m_y = -offsetY / GRID_HEIGHT;
        m_bbx = 0;
        m_bby = 0;
        m_bbScreenWidth = GameCanvas.SCREEN_WIDTH;
        m_bbScreenHeight = screenHeight;
        m_bbNumCols = (GameCanvas.SCREEN_WIDTH + (GRID_WIDTH - 1)) / GRID_WIDTH + 1;
        m_bbNumRows = (screenHeight + (GRID_HEIGHT - 1)) / GRID_HEIGHT + 1;
        m_bbWidth = m_bbNumCols * GRID_WIDTH;
        m_bbHeight = m_bbNumRows * GRID_HEIGHT;
        if (mapHeight <= screenHeight) {
            m_y = 0;
            m_bbNumRows = mapRows;
            m_bbHeight = mapHeight;
            m_bbScreenHeight = mapHeight;
        }
        // The image is recreated only when its size changes; a zero size returns before painting,
        // leaving m_bbImage null so drawMapBuffer draws nothing.
        if (m_bbImage == null || (m_bbWidth != m_bbImage.getWidth())
                || (m_bbHeight != m_bbImage.getHeight())) {

            m_bbColRepaint = new boolean[m_bbNumCols];
            m_bbRowRepaint = new boolean[m_bbNumRows];
            if (m_bbImage != null) {
                m_bbImage = null;
                m_bbGraphics = null;
                System.gc();
            }
            if (m_bbWidth == 0 || m_bbHeight == 0) {
                return;
            }
            m_bbImage = Image.createImage(m_bbWidth, m_bbHeight);
            m_bbGraphics = m_bbImage.getGraphics();
            m_bbGraphics.setColor(0);
            m_bbGraphics.fillRect(0, 0, m_bbWidth, m_bbHeight);
        }
        // Records the offsets the buffer now matches.
        initDrawBuffer();
        oldOffsetX = offsetX;
        oldOffsetY = offsetY;

    }

    /**
     * Paints every buffer column from map column m_x onward; fillCol clears the column flags and
     * the row flags are cleared here.
     */
    private final void initDrawBuffer() {
        int i;
        for (i = m_bbNumCols - 1; i >= 0; i--) {
            fillCol(m_x + i, m_y, i, 0);
        }
        for (i = m_bbNumRows - 1; i >= 0; i--) {
            m_bbRowRepaint[i] = false;
        }
    }

    /**
     * Clips to one column strip and draws only layers below playerLayerIndex; tile rows start at
     * buffer row _bufferRowOffset and wrap to 0, so buffer row r shows map row start_grid_y + ((r
     * - offset) mod m_bbNumRows).
     */
    private final void fillCol(int start_grid_x, int start_grid_y, int _bufferColOffset,
            int _bufferRowOffset) {
        m_bbGraphics.setClip(_bufferColOffset * GRID_WIDTH, 0, GRID_WIDTH, m_bbHeight);
        m_bbColRepaint[_bufferColOffset] = false;
        int yOld = start_grid_y;
        int rowOld = _bufferRowOffset;
        for (int layerIndex = 0; layerIndex < playerLayerIndex; layerIndex++) {
            MapLayer layer = m_layers[layerIndex];
            if (layer == null) {
                continue;
            }
            int gridY = yOld;
            int bufRow = rowOld;
            // A pixel layer draws its objects for the whole strip in one call, given buffer and
            // map pixel positions.
            if (layer instanceof PixelLayer) {
                ((PixelLayer) layer).drawColObject(m_bbGraphics, _bufferColOffset * GRID_WIDTH,
                        bufRow * GRID_HEIGHT, m_bbHeight, start_grid_x * GRID_WIDTH, gridY
                                * GRID_HEIGHT);
            } else if (layer instanceof TileLayer) {
                for (int remaining = m_bbNumRows - 1; remaining >= 0; remaining--, gridY++, bufRow++) {
                    if (bufRow >= m_bbNumRows)
                        bufRow = 0;
                    ((TileLayer) layer).drawTiteObject(m_bbGraphics, start_grid_x, gridY,
                            _bufferColOffset * GRID_WIDTH, bufRow * GRID_HEIGHT);
                }
            }
        }
    }

    /**
     * Mirror of fillCol for one row strip: columns start at _bufferColOffset and wrap to 0 while
     * the map column keeps increasing.
     */
    private final void fillRow(int start_grid_x, int start_grid_y, int _bufferColOffset,
            int _bufferRowOffset) {
        m_bbGraphics.setClip(0, _bufferRowOffset * GRID_HEIGHT, m_bbWidth, GRID_HEIGHT);
        m_bbRowRepaint[_bufferRowOffset] = false;
        int xOld = start_grid_x;
        int colOld = _bufferColOffset;
        for (int layerIndex = 0; layerIndex < playerLayerIndex; layerIndex++) {
            MapLayer layer = m_layers[layerIndex];
            if (layer == null) {
                continue;
            }
            int gridX = xOld;
            int bufCol = colOld;
            if (layer instanceof PixelLayer) {
                ((PixelLayer) layer).drawRowObject(m_bbGraphics, bufCol * GRID_WIDTH,
                        _bufferRowOffset * GRID_HEIGHT, m_bbWidth, gridX * GRID_WIDTH, start_grid_y
                                * GRID_HEIGHT);
            } else if (layer instanceof TileLayer) {
                for (int remaining = m_bbNumCols - 1; remaining >= 0; remaining--, gridX++, bufCol++) {
                    if (bufCol >= m_bbNumCols)
                        bufCol = 0;
                    ((TileLayer) layer).drawTiteObject(m_bbGraphics, gridX, start_grid_y, bufCol
                            * GRID_WIDTH, _bufferRowOffset * GRID_HEIGHT);
                }
            }
        }
    }

    /**
     * Draws the ring four times so the wrap seam lines up: dx is the ring origin in pixels plus
     * the sub-cell remainder. Example: offsetX -40 with m_bbx 3 gives f_xdel 8 and dx 56, so
     * copies land at x -56 and 256 - 56 = 200 for a 256-pixel buffer.
     */
    public void drawMapBuffer(Graphics g, int dis) {
        if (m_bbImage == null) {
            return;
        }
        int f_xdel = (-offsetX) % GRID_WIDTH;
        int f_ydel = (-offsetY) % GRID_HEIGHT;
        int dx = m_bbx * GRID_WIDTH;
        int dy = m_bby * GRID_HEIGHT;
        dx += f_xdel;
        dy += f_ydel;
        // When the map fits vertically the buffer has no vertical wrap, so dy is the raw offset
        // and the clip starts where the map begins; dis shifts everything below the top bar.
        if (mapHeight <= screenHeight) {
            dy = -offsetY;
            g.setClip(0, -dy + dis, m_bbScreenWidth, m_bbScreenHeight);
        } else {
            g.setClip(0, dis, m_bbScreenWidth, m_bbScreenHeight);
        }

        int lefX = -dx;
        int rightX = m_bbWidth - dx;
        int topY = -dy;
        int bottomY = m_bbHeight - dy;
        topY += dis;
        bottomY += dis;
        g.drawImage(m_bbImage, lefX, topY, 0);
        g.drawImage(m_bbImage, lefX, bottomY, 0);
        g.drawImage(m_bbImage, rightX, topY, 0);
        g.drawImage(m_bbImage, rightX, bottomY, 0);
        // Restores a full-canvas clip for whatever draws next.
        g.setClip(0, 0, GameCanvas.SCREEN_WIDTH, GameCanvas.SCREEN_HEIGHT);
    }

    /**
     * Counts whole cells the camera moved away from m_x/m_y, shifts the ring origin one cell at a
     * time and flags each column or row that wrapped to the other edge, then redraws only the
     * flagged strips.
     */
    private final void updateMapBuffer(int offsetX, int offsetY) {
        int f_xdel = -offsetX - m_x * GRID_WIDTH;
        int f_ydel = -offsetY - m_y * GRID_HEIGHT;
        if (mapHeight <= screenHeight) {
            f_ydel = 0;
        }
        m_mov_x = 0;
        m_mov_y = 0;
        while (f_xdel < 0) {
            m_x--;
            m_bbx--;
            m_mov_x--;
            f_xdel += GRID_WIDTH;
            if (m_bbx < 0) {
                m_bbx = m_bbNumCols - 1;
            }
            m_bbColRepaint[m_bbx] = true;
        }
        // Example: moving right one cell with m_bbx 0 gives f_xdel 16, so m_x + 1, m_bbx 1 and
        // column 0 is flagged; it now shows map column m_x + m_bbNumCols - 1.
        while (f_xdel >= GRID_WIDTH) {
            m_x++;
            m_bbx++;
            m_mov_x++;
            f_xdel -= GRID_WIDTH;
            if (m_bbx >= m_bbNumCols) {
                m_bbx = 0;
                m_bbColRepaint[m_bbNumCols - 1] = true;
            } else {
                m_bbColRepaint[m_bbx - 1] = true;
            }
        }
        // Buffer column idx = (m_bbx + i) mod m_bbNumCols shows map column m_x + i, so each
        // flagged column is filled with the map column it now represents.
        for (int i = 0, idx = m_bbx; i < m_bbNumCols; i++, idx++) {
            if (idx >= m_bbNumCols) {
                idx -= m_bbNumCols;
            }
            if (m_bbColRepaint[idx]) {
                fillCol(m_x + i, m_y, idx, m_bby);
            }
        }
        while (f_ydel < 0) {
            m_y--;
            m_bby--;
            m_mov_y--;
            f_ydel += GRID_HEIGHT;
            if (m_bby < 0) {
                m_bby = (m_bbNumRows - 1);
            }
            m_bbRowRepaint[m_bby] = true;
        }
        while (f_ydel >= GRID_HEIGHT) {
            m_y++;
            m_bby++;
            m_mov_y++;
            f_ydel -= GRID_HEIGHT;
            if (m_bby >= m_bbNumRows) {
                m_bby = 0;
                m_bbRowRepaint[m_bbNumRows - 1] = true;
            } else {
                m_bbRowRepaint[m_bby - 1] = true;
            }
        }
        for (int i = 0, idx = m_bby; i < m_bbNumRows; i++, idx++) {
            if (idx >= m_bbNumRows) {
                idx -= m_bbNumRows;
            }
            if (m_bbRowRepaint[idx]) {
                fillRow(m_x, m_y + i, m_bbx, idx);
            }
        }
    }


    /**
     * Only slots whose image is not loaded yet are replaced, each by the first equal image of the
     * old map, so shared images are not loaded twice.
     */
    public void copyOldImage(GameMap oldMap) {
        if (oldMap == null || mapImages == null || oldMap.mapImages == null) {
            return;
        }
        final int length = mapImages.length;
        final int oldMapLength = oldMap.mapImages.length;
        for (int i = 0; i < length; i++) {
            final GameImage gameImage = mapImages[i];
            if (gameImage != null && gameImage.getImage() == null) {
                for (int j = 0; j < oldMapLength; j++) {
                    final GameImage oldGameImage = oldMap.mapImages[j];
                    if (oldGameImage != null && gameImage.isEquals(oldGameImage)) {
                        mapImages[i] = oldGameImage;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Gathers image ids and palette keys (setPlKey + 10000) for unloaded images whose bytes are
     * not yet in ResourceHandler.mapImage; the Hashtable removes duplicates. Returns null when
     * there is no image list and an empty array when everything is cached.
     */
    public short[] getReqImageAndPlList() {
        if (mapImages != null) {
            final int length = mapImages.length;
            Hashtable hash = new Hashtable();
            for (int i = 0; i < length; i++) {
                final GameImage gameImage = mapImages[i];
                if (gameImage != null && gameImage.getImage() == null) {
                    final int imageID = gameImage.getNameID();
                    Integer key = new Integer(imageID);
                    if (ResourceHandler.mapImage.get(key) == null) {
                        hash.put(key, key);
                    }
                    int plID = gameImage.getPalID();
                    if (plID > 0) {
                        key = new Integer(Utilities.setPlKey(imageID, plID) + 10000);
                        if (ResourceHandler.mapImage.get(key) == null) {
                            hash.put(key, key);
                        }
                    }
                }
            }
            // Keys are narrowed to short and come out in Hashtable enumeration order, which has no
            // set order.
            short[] reqPngArray = new short[hash.size()];
            int k = 0;
            Enumeration e = hash.elements();
            while (e.hasMoreElements()) {
                reqPngArray[k] = ((Integer) e.nextElement()).shortValue();
                k++;
            }
            return reqPngArray;
        }
        return null;
    }
}
