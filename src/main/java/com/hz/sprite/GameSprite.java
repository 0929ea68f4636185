/*
 * Builds, shares and draws layered character and effect sprites. A sprite is a set of fragment
 * files (part images), frames and animations, read in that order from packed or map-held bytes. It
 * can also be a single image. createSprite first tries to clone a matching sprite already held by
 * players, NPCs, battle units or map objects, and reads bytes only when none is found. Fragment
 * files are looked up the same way through getFragmentByName. Equipment icons are bit-packed ints
 * that doChangeSpriteIcon decodes to swap each body-part fragment for the matching style, sex and
 * colour image. action advances the current animation, and draw renders it with optional cloak and
 * inner sprites layered on top.
 */
package com.hz.sprite;

import com.hz.actor.Model;
import com.hz.actor.NPC;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.core.ObjectData;
import com.hz.main.ChatMsg;
import com.hz.main.FragmentData;
import com.hz.main.GameCanvas;
import com.hz.main.GameWorld;
import com.hz.main.ResourceHandler;
import com.hz.main.WorldMap;
import com.hz.map.GameMap;
import com.hz.map.PlayerLayer;
import com.hz.ui.UIHandler;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Holds one sprite instance: its parts, its current animation, a packed status bit set and a
 * screen offset.
 */
public class GameSprite {

	/**
	 * Fixed sprite height value, not read anywhere in this class.
	 */
	public static final int SPRITE_HEIGHT = 60;

	// /////////////////////////////////////////////////////
	// 特效
	public static final short EFF_RANGE = 1;

	// /////////////////////////////////////////////////////
	// 人物,宠物

	public static final short SPR_INDEX_MAN_WORLD_MINI = 1;
	/**
	 * Mini sprite ids. The world and battle sets differ by 10.
	 */
	public static final short SPR_INDEX_WOMAN_WORLD_MINI = 2;
	public static final short SPR_INDEX_PET_WORLD_MINI = 3;
	public static final short SPR_INDEX_MAN_BATTLE_MINI = 11;
	public static final short SPR_INDEX_WOMAN_BATTLE_MINI = 12;
	public static final short SPR_INDEX_PET_BATTLE_MINI = 13;

	/**
	 * Base ids of sprite ranges, offset by style. Plain world sprites add a weapon group (0 to 8).
	 * Mounted sprites use 700/900 plus 7 per mount style plus the weapon group. Cloaks use 1100
	 * plus back style, and pets use 500 plus pet style minus one.
	 */
	public static final short SPR_INDEX_MAN_WORLD_START = 100;
	public static final short SPR_INDEX_WOMAN_WORLD_START = 300;
	public static final short SPR_INDEX_PET_WORLD_START = 500;
	public static final short SPR_INDEX_CLOAK_START = 1100;
	public static final short SPR_INDEX_MAN_HOUSE_WORLD_START = 700;
	public static final short SPR_INDEX_WOMAN_HOUSE_WORLD_START = 900;
	public static final short SPR_INDEX_WEAPON_HOUSE_START = 2000;

	public static final short SPR_INDEX_EFF_START = 1300;

	// /////////////////////////////////////////////////////
	public static final int SPRITE_MAN_HEAD = 1201;// 男性头像
	public static final int SPRITE_WOMAN_HEAD = 1202;// 女性头像
	public static final int SPRITE_USE_ITEM_EFFECT = 1203;// 道具生效
	public static final int SPRITE_POINTER_EFFECT = 1204;// PC指针特效
	public static final int SPRITE_CREATE_PLAYER = 1205;// 创建角色
	public static final int SPRITE_UP_LEVEL = 1207;// 升级
	public static final int SPRITE_BATTLE_LOADING = 1208;// 战役中的Loading
	public static final int SPRITE_BLOCK = 1209;// 不可走过的地方
	public static final int SPRITE_HIT = 1210;// 传送点的点
	public static final int SPRITE_JUMP_MAP = 1211;
	public static final int SPRITE_BACK = 1212;// 有着圆角的方块
	public static final int SPRITE_BATTLE_DIE = 1200;// 已经死亡

	public static final int SPRITE_DROP_MONEY = 1228;// 掉落的金钱
	public static final int SPRITE_DROP_ITEM = 1229;// 掉落的道具
	public static final int SPRITE_REFRESH = 1230;// 刷新按钮
	public static final int SPRITE_CHOU_JIANG = 1234;	// 抽奖	

	// 国家动画
	public static final int SPRITE_COUNTRY_BUILD = 1236;	// 建筑动画
	public static final int SPRITE_HORSE = 1235;	// 坐骑

	// 国家建筑
	public static final int SPRITE_BUILDING_PALACE = 1238;
	public static final int SPRITE_BUILDING_FACTORY_IRON = 1239;
	public static final int SPRITE_BUILDING_HOUSE = 1240;
	public static final int SPRITE_BUILDING_FACTORY_STONE = 1241;
	public static final int SPRITE_BUILDING_PEOPLE = 1242;
	public static final int SPRITE_BUILDING_CAMP = 1243;
	public static final int SPRITE_BUILDING_TECH = 1244;
	public static final int SPRITE_BUILDING_SHOP_ITEM = 1245;
	public static final int SPRITE_BUILDING_HOME_YIXIAN = 1246;
	public static final int SPRITE_BUILDING_HOME_SHENTOU = 1247;
	public static final int SPRITE_BUILDING_FACTORY_WOOD = 1248;
	public static final int SPRITE_BUILDING_HOME_WUSHEN = 1249;
	
	public static final int SPRITE_ACCEPT_MSS = 1232;	// 领取任务对话框
	public static final int SPRITE_SUBMIT_MSS = 1233;	// 	提交任务对话框
	
	// /////////////////////////////////////////////////////

	private GameSprite(int _nameID) {
		// The constructor turns on the visible and motion-alive bits, so a new sprite draws and
		// animates unless these are switched off later.
		nameID = _nameID;
		setSpriteVisible(true);
		setMotionAlive(true);
	}
	
	/**
	 * Releases each fragment file this sprite holds. Null slots are skipped, and a sprite with no
	 * fragment array does nothing.
	 */
	public void recycle(){
		FragmentFile ff;
		if(fragmentFiles != null){
			for(int i = 0; i < fragmentFiles.length; i++){
				ff = fragmentFiles[i];
				if(ff != null){
					ff.recycle();
				}
			}
		}
	}

	public Animation getCurAnimation() {
		return curAnimation;
	}

	/**
	 * Returns -1 when no animation is selected, so callers can tell "none" from animation id 0.
	 */
	public int getCurAniID() {
		Animation a = getCurAnimation();
		if (a != null) {
			return a.getAnimationID();
		}
		return -1;
	}

	/**
	 * A null animation returns false and keeps the old current animation. It only fills in missing
	 * size from simplePng, which is the path taken by single-image sprites. Passing the animation
	 * that is already current returns true without restarting it. A new animation gets its loop
	 * time reset to -1 and is re-initialised before it plays.
	 */
	public boolean setCurAnimation(Animation animation) {
		boolean isSet = false;
		if (animation == null) {
			isSet = false;
			if (simplePng != null) {
				initWidthAndHeight(simplePng.getWidth(), simplePng.getHeight());
			}
		} else if (getCurAnimation() == animation) {
			isSet = true;
		} else {
			curAnimation = animation;
			initWidthAndHeight(curAnimation.getWidth(), curAnimation.getHeight());
			curAnimation.loopTime = -1;
			curAnimation.init();
			isSet = true;
		}
		return isSet;
	}

	/**
	 * Packs width and height into one int with Tool.setKeyXY. A dimension that is already non-zero
	 * is kept, so the first animation or image fixes the size. For example, a first animation of
	 * 48x60 followed by one of 64x70 leaves 48x60. For SPRITE_JUMP_MAP a missing height becomes 40
	 * instead of the animation height.
	 */
	private final void initWidthAndHeight(int aniWidth, int aniHeight) {
		int width = getWidth();
		if (width == 0) {
			width = aniWidth;
		}

		int heigh = getHeight();
		if (heigh == 0) {
			heigh = aniHeight;
			if (nameID == SPRITE_JUMP_MAP) {
				heigh = 40;
			}
		}

		widthAndHeight = Tool.setKeyXY(width, heigh);
	}

	/**
	 * Selects the first animation in file order. Sprite creation and cloning both call this, so a
	 * freshly built sprite always has a current animation if it has any animations at all.
	 */
	public void setFirstAnimation() {
		if (animations != null && animations.length > 0) {
			setCurAnimation(animations[0]);
		}
	}

	/**
	 * When a sprite has no battle-stand animation (id 4), this falls back to the stand animation
	 * (id 0), so sprites built without battle poses still show something in battle.
	 */
	public boolean setCurAnimation(int aniID) {
		boolean flag = setCurAnimation(getAnimation(aniID));
		if (aniID == ANIMATION_BATTLE_STAND && !flag) {
			flag = setCurAnimation(getAnimation(ANIMATION_STAND));
		}
		return flag;
	}

	/**
	 * The loop time is set after the switch because setCurAnimation resets loopTime to -1 on a new
	 * animation.
	 */
	public void setCurAnimation(int aniID, int looptime) {
		setCurAnimation(aniID);
		setCurAnimationLoopTime(looptime);
	}

	public void setCurAnimationLoopTime(int looptime) {
		Animation a = getCurAnimation();
		if (a != null) {
			a.setLoopTime(looptime);
		}
	}

	/**
	 * Returns -1 when no animation is current.
	 */
	public int getCurAnimationLoopTime() {
		Animation a = getCurAnimation();
		if (a != null) {
			return (int) a.getLoopTime();
		}
		return -1;
	}

	/**
	 * Linear search by animation id, not by array index, so ids need not match positions. Returns
	 * null when none matches.
	 */
	private final Animation getAnimation(int aniID) {
		if (animations != null) {
			Animation a;
			for (int i = 0; i < animations.length; i++) {
				a = animations[i];
				if (a != null && a.animationID == aniID) {
					return a;
				}
			}
		}
		return null;
	}

	/**
	 * Width and height are the two halves of widthAndHeight, split by Tool.getXKey and getYKey.
	 */
	public int getWidth() {
		return Tool.getXKey(widthAndHeight);
	}

	public int getHeight() {
		return Tool.getYKey(widthAndHeight);
	}

	public int getnameID() {
		return nameID;
	}

	public static GameSprite createSprite(int nameID) {
		return createSprite(nameID, false);
	}

	public static GameSprite createBattleSprite(int nameID) {
		return createSprite(nameID, true);
	}

	/**
	 * Public creation always loads PNGs from bytes. Only createWorkerSprite also turns on map-held
	 * (hash) data lookup.
	 */
	public static GameSprite createSprite(int _nameID, boolean isBattle) {
		return createSprite(_nameID, true, false, isBattle);
	}

	public static GameSprite createWorkerSprite(int _nameID, boolean isBattle) {
		return createSprite(_nameID, true, true, isBattle);
	}

	/**
	 * Ids of zero or below return null. A sprite already present elsewhere is cloned and returned
	 * with only its flags updated. Otherwise, with hash data, the FragmentData entry is tried
	 * first: type 2 becomes a single-image sprite with no animations, and other types are parsed
	 * as a sprite stream. If no stream came from hash data, the resource pack is used. With no
	 * data from either source, null is returned after a debug message.
	 */
	private final static GameSprite createSprite(int _nameID,
			boolean _isLoadPngFormByte, boolean _isHashData, boolean isBattle) {
		if (_nameID <= 0) {
			return null;
		}

		try {
			GameSprite spr = getSpriteByName(_nameID, isBattle);
			if (spr != null) {
				spr.setLoadPngFromByte(_isLoadPngFormByte);
				spr.setHashData(_isHashData);
				return spr;
			} else {
				spr = new GameSprite(_nameID);
				spr.setLoadPngFromByte(_isLoadPngFormByte);
				spr.setHashData(_isHashData);
			}

			DataInputStream dis = null;
			if (_isHashData) {
				FragmentData fd = FragmentData.getSprByID(_nameID);
				if (fd != null) {
					byte[] data = fd.data;
					// 类型2为单张图片
					if (fd.type == 2) {
						spr.setSimpleSprite(true);
						spr.simplePng = Utilities.loadColorImage(data, null);
						return spr;
					} else {
						dis = new DataInputStream(new ByteArrayInputStream(data));
					}
				}
			}

			if (dis == null) {
				byte[] sprData = ResourceHandler.getAniSprDataInPack(_nameID);
				if (sprData != null) {
					dis = new DataInputStream(new ByteArrayInputStream(sprData));
				}
			}

			if (dis == null) {
				Tool.debug("GameSprite.createSprite() dis is null, nameID=" + _nameID + ",battle=" + isBattle);
				return null;
			} else {
				spr.fromBytes(dis, isBattle);
				return spr;
			}
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Bit 0 of icon1 is the sex (0 selects the male head sprite). With no sprite passed in, the
	 * local player's cached head sprite is cloned when the sexes match, instead of reading data
	 * again. The equipment swap is then applied in either case.
	 */
	public static GameSprite createHeadSpriteByIcon(GameSprite em, int icon1) {
		// icon1
		int sex = icon1 >> 0 & 0x01;

		int spriteID = 0;
		if (sex == 0) {
			spriteID = SPRITE_MAN_HEAD;
		} else {
			spriteID = SPRITE_WOMAN_HEAD;
		}
		if (em == null) {
			if (GameWorld.myPlayer != null && GameWorld.myPlayer.getSex() == sex && Model.myHeadSprite != null) {
				em = cloneSprite(Model.myHeadSprite);
			} else {
				em = createSprite(spriteID);
			}
		}
		if (em != null) {
			em.doChangeSpriteIcon(icon1, 0, 0, sex, 0, 0, 0, false);
		}

		return em;
	}

	/**
	 * Pet style is the low 8 bits of icon1 and colour is bits 8–9. Style 0 gives null. For
	 * example, style 3 gives sprite id 500 + 3 − 1 = 502. The style and colour are passed as
	 * transportStyle and backStyle, which is how the PNG_PET case in doChangeSpriteIcon offsets
	 * pet parts by colour.
	 */
	public static GameSprite createPetSpriteByIcon(int icon1, boolean isBattle) {
		// icon1
		int petStyle = icon1 >> 0 & 0xFF;
		int petColor = icon1 >> 8 & 0x03;
		GameSprite spr = null;
		if (petStyle <= 0) {
			return null;
		}
		boolean isLoadPngFormByte = false;
		int spriteNameID = SPR_INDEX_PET_WORLD_START + petStyle - 1;
		spr = GameSprite.createSprite(spriteNameID, isLoadPngFormByte, false, isBattle);

		if (spr != null && !isLoadPngFormByte) {
			spr.doChangeSpriteIcon(icon1, 0, 0, 0, 0, petColor, petStyle, isBattle);
		}
		return spr;
	}

	/**
	 * The last icons passed to createSpriteByIcon, kept so createRandomSprite can rebuild that
	 * same look.
	 */
	static int randIcon1;
	static int randIcon2;
	static int randIcon3;

	/**
	 * Rebuilds a world sprite from the remembered icons and starts it on the move animation.
	 * Before any createSpriteByIcon call, all three icons are 0.
	 */
	public static GameSprite createRandomSprite() {
		GameSprite s = createSpriteByIcon(randIcon1, randIcon2, randIcon3, false);
		if (s != null)
			s.setCurAnimation(ANIMATION_MOVE);

		return s;
	}

	/**
	 * Reads sex from icon1 bit 0, weapon style from icon2 bits 6–13, and back and mount style from
	 * icon3 bits 0–3 and 22–25. A mount picks the mounted body range; otherwise the sex default
	 * plus the weapon group is used. For example, sex 1 with weapon 40 gives 300 + 2 = 302. A back
	 * style adds a separate cloak sprite dressed with the same icons. Mount style 5 marks the
	 * sprite as a high transport outside battle.
	 */
	public static GameSprite createSpriteByIcon(int icon1, int icon2, int icon3,
			boolean isBattle) {
		randIcon1 = icon1;
		randIcon2 = icon2;
		randIcon3 = icon3;

		// icon1
		int sex = icon1 >> 0 & 0x01;
		int weaponStyle = icon2 >> 6 & 0xFF;

		// icon3
		int backStyle = icon3 >> 0 & 0x0F;
		int transportStyle = icon3 >> 22 & 0x0F;

		int spriteNameID = 0;
		if (transportStyle > 0) {
			spriteNameID = getHorseSpriteNameIDByWeapon(sex, transportStyle, weaponStyle);
		} else {
			int spriteID = getDefaultSprNameID(sex);

			spriteNameID = getSpriteNameIDByWeapon(spriteID, weaponStyle);
		}

		GameSprite defaultSprite = createSprite(spriteNameID, false, false, isBattle);
		if (defaultSprite != null) {
			defaultSprite.doChangeSpriteIcon(icon1, icon2, icon3, sex, weaponStyle, backStyle, transportStyle, isBattle);

			if (backStyle > 0) {
				defaultSprite.cloakSprite = createSprite(SPR_INDEX_CLOAK_START + backStyle, isBattle);
				if (defaultSprite.cloakSprite != null) {
					defaultSprite.cloakSprite.doChangeSpriteIcon(icon1, icon2, icon3, sex, weaponStyle, backStyle, transportStyle, isBattle);
				}
			}

			if (transportStyle == 5 && !isBattle) {
				defaultSprite.setHighTransport(true);
			}
		}

		return defaultSprite;
	}

	/**
	 * Default clothes style when icon3 carries none: job 1 gives 1, job 2 gives 3, job 3 gives 2,
	 * and any other job gives 1.
	 */
	private final int getDefaultClothStyleByJob(int job) {
		int i = 1;

		if (job == 1) {
			i = 1;
		} else if (job == 2) {
			i = 3;
		} else if (job == 3) {
			i = 2;
		}

		return i;
	}

	/**
	 * Same job mapping as the clothes default, used for trousers.
	 */
	private final int getDefaultTrousersStyleByJob(int job) {
		int i = 1;

		if (job == 1) {
			i = 1;
		} else if (job == 2) {
			i = 3;
		} else if (job == 3) {
			i = 2;
		}

		return i;
	}

	// 构造装备纸娃娃形象
	private final void doChangeSpriteIcon(int icon1, int icon2, int icon3,
			int sex, int weaponStyle, int backStyle, int transportStyle,
			boolean isBattle) {
		// icon1
		int job = icon1 >> 3 & 0x0F;
		// icon1 holds several bit fields: job in bits 3–6, hair in 7–9, face in 10–13, hand style
		// and colour in 14–17, feet in 18–21, helmet style in 22–27 and helmet colour in 28–29.
		int hairStyle = icon1 >> 7 & 0x07;
		int faceStyle = icon1 >> 10 & 0x0F;
		int handStyle = icon1 >> 14 & 0x03;
		int handColor = icon1 >> 16 & 0x03;
		int feetStyle = icon1 >> 18 & 0x03;
		int feetColor = icon1 >> 20 & 0x03;
		int helmetStyle = icon1 >> 22 & 0x3F;
		int helmetColor = icon1 >> 28 & 0x03;

		// icon2
		int shoulderStyle = icon2 >> 0 & 0x0F;
		int shoulderColor = icon2 >> 4 & 0x03;
		int weaponColor = icon2 >> 14 & 0x03;
		int weaponFlash = icon2 >> 18 & 0x07;

		// icon3
		int backColor = icon3 >> 4 & 0x03;
		int clothesStyle = icon3 >> 6 & 0x3F;
		int clothesColor = icon3 >> 12 & 0x03;
		if (clothesStyle <= 0) {
			clothesStyle = getDefaultClothStyleByJob(job);
		}

		int trousersStyle = icon3 >> 14 & 0x3F;
		int trousersColor = icon3 >> 20 & 0x03;
		if (trousersStyle <= 0) {
			trousersStyle = getDefaultTrousersStyleByJob(job);
		}

		int transportColor = icon3 >> 26 & 0x03;

		// All fields are decoded first. A sprite with no fragment files then has nothing to swap
		// and returns here.
		if (fragmentFiles == null) {
			return;
		}

		FragmentFile ff;
		FragmentFile changeFile;
		int changeID;
		// Each slot's part category is its file name id divided by 1000, which matches the PNG_*
		// constants. The category decides which icon field picks the replacement image.
		for (int i = 0; i < fragmentFiles.length; i++) {
			ff = fragmentFiles[i];
			if (ff == null) {
				continue;
			}

			int nameID = ff.getNameID();
			changeID = -1;
			switch (nameID / 1000) {
			case 0:
			// Hair (0) and helmet (10) share a slot, and a helmet replaces the hair. Parts use
			// base*1000 − 7 + style*8 + sex*4 + colour. For example, helmet style 1, sex 0, colour
			// 2 gives 10000 − 7 + 8 + 0 + 2 = 10003.
			case 10:
				if (helmetStyle > 0) {
					changeID = PNG_HELMET * 1000 - 7 + helmetStyle * 8 + sex * 4 + helmetColor;
				} else {
					if (hairStyle > 0) {
						changeID = PNG_HAIR * 1000 - 7 + hairStyle * 8 + sex * 4;
					}
				}

				break;
			case PNG_FACE:
				if (faceStyle > 0) {
					changeID = PNG_FACE * 1000 - 7 + faceStyle * 8 + sex * 4;
				}

				break;
			case PNG_HAND:
				if (handStyle > 0) {
					changeID = PNG_HAND * 1000 - 7 + handStyle * 8 + sex * 4 + handColor;
				}

				break;
			case PNG_FEET:
				if (feetStyle > 0) {
					changeID = PNG_FEET * 1000 - 7 + feetStyle * 8 + sex * 4 + feetColor;
				}

				break;
			case PNG_SHOULDER:
				if (shoulderStyle > 0) {
					changeID = PNG_SHOULDER * 1000 - 7 + shoulderStyle * 8 + sex * 4 + shoulderColor;
				}

				break;
			// Back parts have no sex variant, so each style spans 4 ids: 5000 − 3 + style*4 +
			// colour.
			case PNG_BACK:
				if (backStyle > 0) {
					changeID = PNG_BACK * 1000 - 3 + backStyle * 4 + backColor;
				}

				break;
			case PNG_CLOTHES:
				if (clothesStyle > 0) {
					changeID = PNG_CLOTHES * 1000 - 7 + clothesStyle * 8 + sex * 4 + clothesColor;
				}

				break;
			case PNG_TROUSERS:
				if (trousersStyle > 0) {
					changeID = PNG_TROUSERS * 1000 - 7 + trousersStyle * 8 + sex * 4 + trousersColor;
				}

				break;
			case PNG_WEAPON:
				if (weaponStyle > 0) {
					changeID = getWeaponIcon(weaponStyle, weaponColor);
				}

				break;
			case PNG_WEAPON_FLASH:
				if (weaponFlash > 0) {
					// nameID − (nameID − 1) % 4 rounds down to the first id of its group of four.
					// For example, id 15006 gives 15005, and flash 3 then gives 15007.
					changeID = nameID - (nameID - 1) % 4 + weaponFlash - 1;
				}

				break;
			case PNG_TRANSPORT:
				if (transportStyle > 0) {
					changeID = nameID - (nameID - 1) % 4 + transportColor;
				}

				break;
			// For pets, backStyle carries the pet colour, and transportStyle is the pet style
			// passed by createPetSpriteByIcon.
			case PNG_PET:
				if (transportStyle > 0) {
					changeID = nameID - (nameID - 1) % 4 + backStyle;
				}

				break;
			// Parts of other categories are never swapped. Their image is only loaded if missing,
			// and continue skips the change step below.
			default:
				if (ff.isNullImage()) {
					ff.loadImage(Utilities.PATH_ANI, (short) nameID);
				}

				continue;
			}

			// A style of 0 leaves changeID at −1 and the part's image is cleared, which hides that
			// part.
			if (changeID == -1) {
				ff.clearImage();
			} else {
				changeFile = ff;
				// A different id replaces the slot with a fragment that is shared or newly
				// created. If none can be obtained, the old slot is cleared rather than left
				// showing the previous equipment.
				if (changeID != nameID) {
					changeFile = updateFragmentByPngName(Utilities.PATH_ANI, (short) changeID, isBattle);
					if(changeFile == null){
						fragmentFiles[i].clearImage();
					}else{
						fragmentFiles[i] = changeFile;
					}
				}
				
				if(changeFile != null && changeFile.isNullImage()){
					changeFile.loadImage(Utilities.PATH_ANI, (short) changeID);
				}
			}
		}
	}

	/**
	 * Prefers a loaded fragment already held elsewhere and loads its image only if it is empty.
	 * Otherwise it creates a new fragment file with image loading on.
	 */
	private final FragmentFile updateFragmentByPngName(String spritePath,
			short changeID, boolean isBattle) {
		FragmentFile tempFile = getFragmentByName(changeID, isBattle);
		if (tempFile == null) {
			tempFile = FragmentFile.createFragmentFile(spritePath, changeID, true, null, null);
		} else {
			if (tempFile.isNullImage()) {
				tempFile.loadImage(spritePath, changeID);
			}
		}
		
		return tempFile;
	}

	/**
	 * Weapons have no sex variant. For example, style 1 with colour 0 gives 8000 − 3 + 4 + 0 =
	 * 8001.
	 */
	private final static int getWeaponIcon(int weaponStyle, int weaponColor) {
		return PNG_WEAPON * 1000 - 3 + weaponStyle * 4 + weaponColor;
	}

	private final static int getDefaultSprNameID(int sex) {
		int spriteID = 0;
		if (sex == 0) {
			spriteID = SPR_INDEX_MAN_WORLD_START;
		} else {
			spriteID = SPR_INDEX_WOMAN_WORLD_START;
		}

		return spriteID;
	}

	/**
	 * Weapon styles fall into groups of 32, so styles 1–32 add 1 and styles 33–64 add 2. Style 0
	 * adds nothing.
	 */
	private final static int getSpriteNameIDByWeapon(int spriteID,
			int weaponType) {
		int itemType = 0;
		if (weaponType > 0) {
			itemType = (weaponType - 1 >> 5) + 1;
		}
		switch (itemType) {
		case 0:
			break;
		default:
			spriteID += itemType;
			break;
		}

		return spriteID;
	}

	/**
	 * Each mount style covers 7 ids (the unarmed body plus weapon groups). For example, sex 0 with
	 * mount 2 and no weapon gives 700 + 7 + 0 = 707.
	 */
	private final static int getHorseSpriteNameIDByWeapon(int sex,
			int transportStyle, int weaponType) {
		// 坐骑编号
		int spriteID = 0;
		if (sex == 0) {
			spriteID = SPR_INDEX_MAN_HOUSE_WORLD_START;
		} else {
			spriteID = SPR_INDEX_WOMAN_HOUSE_WORLD_START;
		}
		spriteID += (transportStyle - 1) * 7;

		// 武器类型
		int itemType = 0;
		if (weaponType > 0) {
			itemType = (weaponType - 1 >> 5) + 1;
		}

		return spriteID + itemType;
	}

	/**
	 * Checks the model's own sprite, then its cloak, then its pet's sprite. A match is returned as
	 * a clone without a cloned cloak.
	 */
	private final static GameSprite getSpriteInModel(Model em, int nameID) {
		if (em == null) {
			return null;
		}

		GameSprite spr = em.getPlayerSprite();
		if (spr != null) {
			if (spr.nameID == nameID) {
				return cloneSprite(spr, false);
			}

			GameSprite clonSpr = spr.cloakSprite;
			if (clonSpr != null && clonSpr.nameID == nameID) {
				return cloneSprite(clonSpr, false);
			}
		}

		Model pet = em.getPet();
		if (pet == null) {
			return null;
		}

		spr = pet.getPlayerSprite();
		if (spr != null && spr.nameID == nameID) {
			return cloneSprite(spr, false);
		}

		return null;
	}

	/**
	 * Same search order as getSpriteInModel, but it looks for one fragment file and returns a
	 * clone of it. Only fragments with a loaded image match.
	 */
	private final static FragmentFile getFragmentInModel(Model em, short nameID) {
		if (em == null) {
			return null;
		}

		FragmentFile fragment = null;
		GameSprite spr = em.getPlayerSprite();
		if (spr != null) {
			fragment = spr.getFragmentFileByNameID(nameID);
			if (fragment != null) {
				return FragmentFile.cloneFragmentFile(fragment);
			}

			GameSprite clonSpr = spr.cloakSprite;
			if (clonSpr != null) {
				fragment = clonSpr.getFragmentFileByNameID(nameID);
				if (fragment != null) {
					return FragmentFile.cloneFragmentFile(fragment);
				}
			}
		}

		Model pet = em.getPet();
		if (pet == null) {
			return null;
		}

		spr = pet.getPlayerSprite();
		if (spr != null) {
			fragment = spr.getFragmentFileByNameID(nameID);
			if (fragment != null) {
				return FragmentFile.cloneFragmentFile(fragment);
			}
		}

		return null;
	}

	/**
	 * The whole search is skipped when otherModels is null, even though the local player could
	 * still hold a match. The local player is checked before other models.
	 */
	private final static GameSprite getSpriteInAllModelList(int nameID) {
		GameSprite spr = null;
		Hashtable emList = GameWorld.otherModels;
		if (emList == null) {
			return null;
		}

		spr = getSpriteInModel(GameWorld.myPlayer, nameID);
		if (spr != null) {
			return cloneSprite(spr, false);
		}

		Model em;
		Enumeration emElement = emList.elements();
		while (emElement.hasMoreElements()) {
			em = (Model) emElement.nextElement();
			spr = getSpriteInModel(em, nameID);
			if (spr != null) {
				return cloneSprite(spr, false);
			}
		}

		return null;
	}

	private final static FragmentFile getFragmentInAllModelList(short nameID) {
		FragmentFile fragment = null;
		Hashtable emList = GameWorld.otherModels;
		if (emList == null) {
			return null;
		}

		fragment = getFragmentInModel(GameWorld.myPlayer, nameID);
		if (fragment != null) {
			return fragment;
		}

		Model em;
		Enumeration emElement = emList.elements();
		while (emElement.hasMoreElements()) {
			em = (Model) emElement.nextElement();
			fragment = getFragmentInModel(em, nameID);
			if (fragment != null) {
				return fragment;
			}
		}

		return null;
	}

	/**
	 * Unlike the other sprite searches, a map sprite match is cloned together with its cloak.
	 */
	private final static GameSprite getSpriteInMapSpriteList(int nameID) {
		GameMap map = GameWorld.gameMap;
		if (map == null) {
			return null;
		}

		PlayerLayer pl = map.getPlayerLayer();
		if (pl == null) {
			return null;
		}

		GameSprite[] mapSprites = pl.mapSprites;
		if (mapSprites != null) {
			int len = mapSprites.length;
			GameSprite sprite;
			for (int i = 0; i < len; i++) {
				sprite = mapSprites[i];
				if (sprite != null && sprite.nameID == nameID) {
					return cloneSprite(sprite);
				}
			}
		}

		return null;
	}

	private final static FragmentFile getFragmentInMapSpriteList(int nameID) {
		FragmentFile fragment = null;
		GameMap map = GameWorld.gameMap;
		if (map == null) {
			return null;
		}

		PlayerLayer pl = map.getPlayerLayer();
		if (pl == null) {
			return null;
		}

		GameSprite[] mapSprites = pl.mapSprites;
		if (mapSprites != null) {
			int len = mapSprites.length;
			GameSprite sprite;
			for (int i = 0; i < len; i++) {
				sprite = mapSprites[i];
				if (sprite != null) {
					fragment = sprite.getFragmentFileByNameID((short) nameID);
					if (fragment != null) {
						return FragmentFile.cloneFragmentFile(fragment);
					}
				}
			}
		}

		return null;
	}

	/**
	 * Only each NPC's main sprite is compared here, while getFragmentInNPCList also looks at the
	 * cloak and pet through getFragmentInModel.
	 */
	private final static GameSprite getSpriteInNPCList(int nameID) {
		GameSprite spr = null;
		NPC[] npcList = GameWorld.getNPCList();
		if (npcList == null) {
			return null;
		}

		int len = npcList.length;
		Model em;
		for (int i = 0; i < len; i++) {
			em = npcList[i];
			if (em != null) {
				spr = em.getPlayerSprite();
				if (spr != null && spr.nameID == nameID) {
					return cloneSprite(spr, false);
				}
			}
		}

		return null;
	}

	private final static FragmentFile getFragmentInNPCList(short nameID) {
		FragmentFile fragment = null;

		NPC[] npcList = GameWorld.getNPCList();
		if (npcList == null) {
			return null;
		}

		int len = npcList.length;
		Model em;
		for (int i = 0; i < len; i++) {
			em = npcList[i];
			if (em != null) {
				fragment = getFragmentInModel(em, nameID);
				if (fragment != null) {
					return fragment;
				}
			}
		}

		return null;
	}

	/**
	 * Only chat head sprites are searched, and only when getUIByType(72) returns a UI. The loop
	 * falls through with fragment still null when nothing matches.
	 */
	private final static FragmentFile getFragmentInChatUI(short nameID) {
		FragmentFile fragment = null;
		// 查找是否有聊天对话框
		boolean isHasChatUI = false;
		if (UIHandler.getUIByType(72) != null) {
			isHasChatUI = true;
		}

		if (!isHasChatUI) {
			return null;
		}

		// 查找聊天信息
		Vector worldChatMsg = ChatMsg.allChatMsg;
		if (worldChatMsg == null || worldChatMsg.size() <= 0) {
			return null;
		}

		GameSprite getSprite;
		ChatMsg chatMsg;
		for (int i = 0; i < worldChatMsg.size(); i++) {
			chatMsg = (ChatMsg) worldChatMsg.elementAt(i);
			if (chatMsg != null) {
				getSprite = chatMsg.headSprite;
				if (getSprite != null) {
					fragment = getSprite.getFragmentFileByNameID(nameID);
					if (fragment != null) {
						return FragmentFile.cloneFragmentFile(fragment);
					}
				}
			}
		}

		return fragment;
	}

	/**
	 * Searches the battle sprites of the current battle's players, and returns null when no battle
	 * is running.
	 */
	private final static GameSprite getSpriteInBattle(int nameID) {
		if (GameCanvas.battle == null) {
			return null;
		}

		Player[] playerList = GameCanvas.battle.playerList;
		if (playerList == null) {
			return null;
		}

		GameSprite getSprite = null;
		Player em;
		for (int i = 0; i < playerList.length; i++) {
			em = playerList[i];
			if (em == null) {
				continue;
			}

			getSprite = em.battleSprite;
			if (getSprite != null && getSprite.nameID == nameID) {
				return cloneSprite(getSprite, false);
			}
		}

		return null;
	}

	private final static FragmentFile getFragmentInBattle(short nameID) {
		if (GameCanvas.battle == null) {
			return null;
		}

		Player[] playerList = GameCanvas.battle.playerList;
		if (playerList == null) {
			return null;
		}

		FragmentFile fragment = null;
		GameSprite getSprite;
		Player player;
		for (int i = 0; i < playerList.length; i++) {
			player = playerList[i];
			if (player == null) {
				continue;
			}

			getSprite = player.battleSprite;
			if (getSprite != null) {
				fragment = getSprite.getFragmentFileByNameID(nameID);
				if (fragment != null) {
					return FragmentFile.cloneFragmentFile(fragment);
				}
			}
		}

		return null;
	}

	/**
	 * Searches the sprites buffered by the battle animation, returning a clone of the first
	 * fragment found.
	 */
	private final static FragmentFile getFragmentInBattleCache(short nameID) {
		if (GameCanvas.battleAni == null) {
			return null;
		}

		Hashtable tempHash = GameCanvas.battleAni.bufferSpriteHash;
		if (tempHash == null || tempHash.size() <= 0) {
			return null;
		}

		GameSprite skillSprite;
		FragmentFile fragment = null;
		Enumeration members = tempHash.elements();
		while (members.hasMoreElements()) {
			skillSprite = (GameSprite) members.nextElement();
			if (skillSprite != null) {
				fragment = skillSprite.getFragmentFileByNameID(nameID);
				if (fragment != null) {
					return FragmentFile.cloneFragmentFile(fragment);
				}
			}
		}

		return null;
	}

	private final static FragmentFile getFragmentInSkillCache(short nameID) {
		Hashtable tempHash = GameWorld.skillCacheHash;
		if (tempHash == null || tempHash.size() <= 0) {
			return null;
		}

		GameSprite skillSprite;
		FragmentFile fragment = null;
		Enumeration members = tempHash.elements();
		while (members.hasMoreElements()) {
			skillSprite = (GameSprite) members.nextElement();
			if (skillSprite != null) {
				fragment = skillSprite.getFragmentFileByNameID(nameID);
				if (fragment != null) {
					return FragmentFile.cloneFragmentFile(fragment);
				}
			}
		}

		return null;
	}

	/**
	 * Searches the name sprite of each world map entry. Null entries are skipped.
	 */
	private final static FragmentFile getFragmentInWorldMap(short nameID) {
		Vector mapList = WorldMap.mapList;
		if (mapList == null || mapList.size() <= 0) {
			return null;
		}

		FragmentFile fragment = null;
		GameSprite getSprite;
		ObjectData mapObj;
		for (int i = 0; i < mapList.size(); i++) {
			mapObj = (ObjectData) mapList.elementAt(i);
			if (mapObj == null) {
				continue;
			}

			getSprite = mapObj.getMapNameSprite();
			if (getSprite != null) {
				fragment = getSprite.getFragmentFileByNameID(nameID);
				if (fragment != null) {
					return FragmentFile.cloneFragmentFile(fragment);
				}
			}
		}

		return null;
	}

	/**
	 * In battle only battle units and NPCs are searched. Outside battle the order is players and
	 * their pets, then NPCs, then map sprites. The first match wins.
	 */
	private final static GameSprite getSpriteByName(int nameID, boolean isBattle) {
		GameSprite getSprite = null;

		if (isBattle) {
			getSprite = getSpriteInBattle(nameID);
			if (getSprite != null) {
				return getSprite;
			}

			getSprite = getSpriteInNPCList(nameID);
			if (getSprite != null) {
				return getSprite;
			}
		} else {
			getSprite = getSpriteInAllModelList(nameID);
			if (getSprite != null) {
				return getSprite;
			}

			getSprite = getSpriteInNPCList(nameID);
			if (getSprite != null) {
				return getSprite;
			}

			getSprite = getSpriteInMapSpriteList(nameID);
			if (getSprite != null) {
				return getSprite;
			}
		}

		return null;
	}

	/**
	 * The chat heads are always searched first. Battle units and the battle buffer come next only
	 * in battle. After that come players, NPCs, the skill cache, map sprites and world map names.
	 * Each hit is returned through FragmentFile.cloneFragmentFile, and null means the caller must
	 * create the fragment itself.
	 */
	public static FragmentFile getFragmentByName(short frNameID, boolean isBattle) {
		FragmentFile getFragment = null;

		getFragment = getFragmentInChatUI(frNameID);
		if (getFragment != null) {
			return getFragment;
		}

		if (isBattle) {
			getFragment = getFragmentInBattle(frNameID);
			if (getFragment != null) {
				return getFragment;
			}

			getFragment = getFragmentInBattleCache(frNameID);
			if (getFragment != null) {
				return getFragment;
			}
		}

		getFragment = getFragmentInAllModelList(frNameID);
		if (getFragment != null) {
			return getFragment;
		}

		getFragment = getFragmentInNPCList(frNameID);
		if (getFragment != null) {
			return getFragment;
		}

		getFragment = getFragmentInSkillCache(frNameID);
		if (getFragment != null) {
			return getFragment;
		}

		getFragment = getFragmentInMapSpriteList(frNameID);
		if (getFragment != null) {
			return getFragment;
		}

		getFragment = getFragmentInWorldMap(frNameID);
		if (getFragment != null) {
			return getFragment;
		}

		return null;
	}

	public static GameSprite cloneSprite(GameSprite baseSprite) {
		return cloneSprite(baseSprite, true);
	}

	/**
	 * The clone shares simplePng and the frames array with the base. It gets cloned fragment files
	 * and animations bound to itself, and its first animation is selected. Only the simple and
	 * high-transport bits are copied; position and other flags start fresh from the constructor. A
	 * cloak is cloned without its own cloak.
	 */
	public static GameSprite cloneSprite(GameSprite baseSprite,
			boolean isCloneCloakSprite) {
		if (baseSprite == null) {
			return null;
		}

		GameSprite gameSprite = new GameSprite(baseSprite.nameID);
		gameSprite.simplePng = baseSprite.simplePng;

		gameSprite.setSimpleSprite(baseSprite.isSimpleSprite());
		gameSprite.setHighTransport(baseSprite.isHighTransport());

		gameSprite.frames = baseSprite.frames;

		int i;
		int length;
		if (baseSprite.fragmentFiles != null) {
			length = baseSprite.fragmentFiles.length;
			gameSprite.fragmentFiles = new FragmentFile[length];
			for (i = 0; i < length; i++) {
				gameSprite.fragmentFiles[i] = FragmentFile.cloneFragmentFile(baseSprite.fragmentFiles[i]);
			}
		}

		if (baseSprite.animations != null) {
			length = baseSprite.animations.length;
			gameSprite.animations = new Animation[length];
			for (i = 0; i < length; i++) {
				gameSprite.animations[i] = Animation.cloneAnimation(baseSprite.animations[i], gameSprite);
			}
			gameSprite.setFirstAnimation();
		}

		if (isCloneCloakSprite && baseSprite.cloakSprite != null) {
			gameSprite.cloakSprite = cloneSprite(baseSprite.cloakSprite, false);
		}

		return gameSprite;
	}

	/**
	 * The three sections are read in sequence from one stream, so this order must match the stored
	 * layout. The fragment id list from the first section is what frames use to resolve their
	 * parts.
	 */
	private final void fromBytes(DataInputStream dis, boolean isBattle) throws Exception {
		byte[] fragmentIds = fromFragmentFileBytes(dis, isBattle, isLoadPngFromByte(), isHashData());
		// 关键帧----------------------------------------------------------------------------
		fromFrameBytes(dis, fragmentIds);
		// 动画----------------------------------------------------------------------------
		fromAnimationBytes(dis);

		setFirstAnimation();
	}

	private final byte[] fromFragmentFileBytes(DataInputStream dis,
			boolean isBattle, boolean isLoadPng, boolean isHashData) throws Exception {

		// Each fragment entry is a byte file id followed by a short name id. The count is read
		// from a single byte.
		short num = Tool.byte2short(dis.readByte());
		if (num > 0) {
			fragmentFiles = new FragmentFile[num];
			byte fragmentFileID;
			short fragmentNameID;
			byte[] fragmentFileIds = new byte[num];
			for (int i = 0; i < num; i++) {
				fragmentFileID = dis.readByte();
				fragmentFileIds[i] = fragmentFileID;
				fragmentNameID = dis.readShort();
				FragmentFile fragmentFile;
				byte[] hashFrData = null;
				byte[] hashPngData = null;
				if (isHashData) {
					FragmentData fragmentData = FragmentData.getFrDataByID(fragmentNameID);
					if (fragmentData != null) {
						hashFrData = fragmentData.data;
						hashPngData = fragmentData.pngData;
					}
				}
				// A shared, already loaded fragment is reused and only loads its PNG when empty
				// and loading is on. Otherwise a new fragment file is built from the pack or from
				// the hash data.
				fragmentFile = getFragmentByName(fragmentNameID, isBattle);
				if (fragmentFile != null) {
					if (fragmentFile.isNullImage() && isLoadPng) {
						fragmentFile.loadImage(Utilities.PATH_ANI, fragmentNameID,
								hashPngData);
					}
					fragmentFiles[i] = fragmentFile;
				} else {
					fragmentFile = FragmentFile.createFragmentFile(
							Utilities.PATH_ANI, fragmentNameID, isLoadPng,
							hashFrData, hashPngData);
					fragmentFiles[i] = fragmentFile;
				}
			}

			// Holds the file ids in the same order as fragmentFiles, so getFragmentFileIndex can
			// turn a file id into a slot index. With no fragments this returns null.
			return fragmentFileIds;
		}

		return null;
	}

	/**
	 * Reads the frame count and then each frame. Every frame gets the fragment id list and this
	 * sprite so it can resolve its parts.
	 */
	private final void fromFrameBytes(DataInputStream dis, byte[] fragmentIds) throws Exception {
		short num = Tool.byte2short(dis.readByte());
		if (num > 0) {
			frames = new Frame[num];
			Frame frame;
			for (int i = 0; i < num; i++) {
				frame = new Frame();
				frame.fromBytes(dis, fragmentIds, this);
				frames[i] = frame;
			}
		}
	}

	/**
	 * Reads the animation count and then each animation, each tied to this sprite.
	 */
	private final void fromAnimationBytes(DataInputStream dis) throws Exception {
		int num = Tool.byte2short(dis.readByte());
		if (num > 0) {
			animations = new Animation[num];
			Animation animation;
			for (int i = 0; i < num; i++) {
				animation = new Animation();
				animation.fromBytes(dis, this);
				animations[i] = animation;
			}
		}
	}

	/**
	 * Fragments whose gameImage is null never match, so only loaded images are shared with other
	 * sprites.
	 */
	protected FragmentFile getFragmentFileByNameID(short nameID) {
		if (fragmentFiles != null) {
			int length = fragmentFiles.length;
			FragmentFile fragmentFile;
			for (byte i = 0; i < length; i++) {
				fragmentFile = fragmentFiles[i];
				if (fragmentFile != null && fragmentFile.gameImage != null && fragmentFile.getNameID() == nameID) {
					return fragmentFile;
				}
			}
		}

		return null;
	}

	/**
	 * Linear search that returns the position of a file id in the list built by
	 * fromFragmentFileBytes. It returns −1 when the id is absent or the list is null.
	 */
	protected static byte getFragmentFileIndex(byte[] fragmentId, byte fileID) {
		if (fragmentId != null) {
			int length = fragmentId.length;
			byte getFileID;
			for (byte i = 0; i < length; i++) {
				getFileID = fragmentId[i];
				if (getFileID == fileID) {
					return i;
				}
			}
		}

		return -1;
	}

	/**
	 * Out-of-range slot indexes and empty slots return −1 instead of throwing.
	 */
	protected byte getFragmentIndexById(byte fragmentFileIndex, byte fragmentId) {
		if (fragmentFiles == null) {
			return -1;
		}

		if (fragmentFileIndex >= 0 && fragmentFileIndex < fragmentFiles.length) {
			FragmentFile fragmentFile = fragmentFiles[fragmentFileIndex];
			if (fragmentFile == null) {
				return -1;
			} else {
				return fragmentFile.getIndexById(fragmentId);
			}
		}

		return -1;
	}

	/**
	 * Copies every status bit and the position from the old sprite, so the new battle sprite keeps
	 * visibility, rotation and motion state.
	 */
	public void updateBattleSpriteStatus(GameSprite oldSprite) {
		if (oldSprite != null) {
			spriteStatusFlag = oldSprite.spriteStatusFlag;
			spriteX = oldSprite.spriteX;
			spriteY = oldSprite.spriteY;
		}
	}

	/**
	 * Each setter clears its bit and then sets it again only when the flag is true, so other bits
	 * are never touched.
	 */
	public void setSimpleSprite(boolean flag) {
		spriteStatusFlag &= ~FLAG_SIMPLE_SPRITE;
		if (flag) {
			spriteStatusFlag |= FLAG_SIMPLE_SPRITE;
		}
	}

	public boolean isSimpleSprite() {
		return (spriteStatusFlag & FLAG_SIMPLE_SPRITE) != 0;
	}

	public void setHashData(boolean flag) {
		spriteStatusFlag &= ~FLAG_HASH_DATA;
		if (flag) {
			spriteStatusFlag |= FLAG_HASH_DATA;
		}
	}

	public boolean isHashData() {
		return (spriteStatusFlag & FLAG_HASH_DATA) != 0;
	}

	public void setMotionTurnOff(boolean _isMotionTurnOff) {
		spriteStatusFlag &= ~FLAG_MOTION_TURN_OFF;
		if (_isMotionTurnOff) {
			spriteStatusFlag |= FLAG_MOTION_TURN_OFF;
		}
	}

	public boolean isMotionTurnOff() {
		return (spriteStatusFlag & FLAG_MOTION_TURN_OFF) != 0;
	}

	public void setMotionAlive(boolean _isMotionAlive) {
		spriteStatusFlag &= ~FLAG_MOTION_ALIVE;
		if (_isMotionAlive) {
			spriteStatusFlag |= FLAG_MOTION_ALIVE;
		}
	}

	public boolean isMotionAlive() {
		return (spriteStatusFlag & FLAG_MOTION_ALIVE) != 0;
	}

	public void setSpriteVisible(boolean _isSpriteVisible) {
		spriteStatusFlag &= ~FLAG_SPRITE_VISIBLE;
		if (_isSpriteVisible) {
			spriteStatusFlag |= FLAG_SPRITE_VISIBLE;
		}
	}

	public boolean isSpriteVisible() {
		return (spriteStatusFlag & FLAG_SPRITE_VISIBLE) != 0;
	}

	public void setRotate(boolean flag) {
		spriteStatusFlag &= ~FLAG_ROTATE;
		if (flag) {
			spriteStatusFlag |= FLAG_ROTATE;
		}
	}

	public boolean getRotate() {
		return (spriteStatusFlag & FLAG_ROTATE) != 0;
	}

	public void setFront(boolean _isFront) {
		spriteStatusFlag &= ~FLAG_FRONT;
		if (_isFront) {
			spriteStatusFlag |= FLAG_FRONT;
		}
	}

	public boolean isFront() {
		return (spriteStatusFlag & FLAG_FRONT) != 0;
	}

	public void setLoadPngFromByte(boolean flag) {
		spriteStatusFlag &= ~FLAG_LOAD_PNG;
		if (flag) {
			spriteStatusFlag |= FLAG_LOAD_PNG;
		}
	}

	public boolean isLoadPngFromByte() {
		return (spriteStatusFlag & FLAG_LOAD_PNG) != 0;
	}

	public void setHighTransport(boolean flag) {
		spriteStatusFlag &= ~FLAG_HIGH_TRANSPORT;
		if (flag) {
			spriteStatusFlag |= FLAG_HIGH_TRANSPORT;
		}
	}

	public boolean isHighTransport() {
		return (spriteStatusFlag & FLAG_HIGH_TRANSPORT) != 0;
	}

	/**
	 * Coordinates are cast to short, so values outside the short range wrap.
	 */
	public void setSpritePosition(int gx, int gy) {
		spriteX = (short) gx;
		spriteY = (short) gy;
	}
	
	/**
	 * Does nothing unless motion is alive. The cloak advances only when the main sprite has a
	 * current animation.
	 */
	public void action(){
		if(isMotionAlive()){
			Animation curAnimation = getCurAnimation();
			if (curAnimation != null) {
				curAnimation.action();
				if(cloakSprite != null){
					cloakSprite.action();
				}
			}
		}
	}

	/**
	 * Draws the single image anchored at its bottom centre, offset by the sprite position. The
	 * rotate bit is passed as 1 or 0.
	 */
	private final void drawSimple(Graphics g, int screenX, int screenY) {
		if (simplePng != null) {
			boolean isRotate = getRotate();
			screenX += spriteX;
			screenY += spriteY;
			Utilities.drawGameImage(g, simplePng, screenX, screenY, Graphics.HCENTER | Graphics.BOTTOM, isRotate ? 1 : 0);
		}
	}

	/**
	 * Without a current animation, only single-image sprites draw anything. The main animation is
	 * drawn with the last argument true before each attached cloak or inner sprite, and once with
	 * false at the end. Attached sprites are drawn at their own spriteX and spriteY, not offset by
	 * the screen position.
	 */
	public void draw(Graphics g, int screenX, int screenY) {
		if (isSpriteVisible() && isMotionAlive()) {
			Animation curAnimation = getCurAnimation();
			if (curAnimation == null) {
				if (isSimpleSprite()) {
					drawSimple(g, screenX, screenY);
				}
				return;
			}
			boolean isRotate = getRotate();
			screenX += spriteX;
			screenY += spriteY;

			if (cloakSprite != null) {
				Animation cloakAni = cloakSprite.getCurAnimation();
				if (cloakAni != null) {
					curAnimation.draw(g, screenX, screenY, isRotate, true);
					cloakAni.draw(g, cloakSprite.spriteX, cloakSprite.spriteY, isRotate, false);
				}
			}

			if (innerSprite != null) {
				Animation innerAni = innerSprite.getCurAnimation();
				if (innerAni != null) {
					curAnimation.draw(g, screenX, screenY, isRotate, true);
					innerAni.draw(g, innerSprite.spriteX, innerSprite.spriteY, isRotate, false);
				}
			}

			curAnimation.draw(g, screenX, screenY, isRotate, false);
		}
	}
	
	/**
	 * Bits of spriteStatusFlag. The two highest are shorts because 0x80 and 0x100 do not fit in a
	 * signed byte.
	 */
	private static final byte FLAG_HASH_DATA = 0x01;// 所有数据都存放在Map数据中
	private static final byte FLAG_MOTION_TURN_OFF = 0x02;// 动作停止了,结束了.
	private static final byte FLAG_MOTION_ALIVE = 0x04;
	private static final byte FLAG_SPRITE_VISIBLE = 0x08;
	private static final byte FLAG_ROTATE = 0x10;// 设置成左边（反转）

	private static final byte FLAG_FRONT = 0x40;// 在人物前面
	private static final byte FLAG_LOAD_PNG = 0x20;
	private static final short FLAG_SIMPLE_SPRITE = 0x80;// 画简单的Sprite
	private static final short FLAG_HIGH_TRANSPORT = 0x100;// 是高级坐骑

	/**
	 * Animation ids are matched per sprite, so different sprite kinds reuse the same numbers. For
	 * example, battle stand and cursor range are both 4.
	 */
	public static final byte ANIMATION_NONE = -99;
	public static final byte ANIMATION_STAND = 0;
	public static final byte ANIMATION_STAND_BACK = 1;
	public static final byte ANIMATION_MOVE = 2;
	public static final byte ANIMATION_MOVE_BACK = 3;
	public static final byte ANIMATION_ARROW_LEFT_DOWN = 0;
	public static final byte ANIMATION_ARROW_RIGHT_UP = 1;
	public static final byte ANIMATION_ARROW_DOWN = 2;
	public static final byte ANIMATION_ARROW_LEFT = 3;
	public static final byte ANIMATION_ARROW_UP = 4;

	public static final byte ANIMATION_BATTLE_CURSOR = 0;// 战斗中的光标移动底下
	public static final byte ANIMATION_BATTLE_DIE = 1;// 角色死亡
	public static final byte ANIMATION_BATTLE_BONES = 2;// 骨头
	public static final byte ANIMATION_BATTLE_CURSOR_CANNOT = 3;// 战斗中的光标移动底，不可以选择
	public static final byte ANIMATION_BATTLE_CURSOR_RANGE = 4;// 战斗——选择范围

	public static final byte ANIMATION_BATTLE_STAND = 4;
	public static final byte ANIMATION_BATTLE_ATTACK_START = 5;
	public static final byte ANIMATION_BATTLE_ATTACK_MOVE = 6;// 攻击前移
	public static final byte ANIMATION_BATTLE_ATTACK_ACTION = 7;
	public static final byte ANIMATION_BATTLE_ATTACK_FALLBACK = 8;// 攻击后退
	public static final byte ANIMATION_BATTLE_ATTACK_USE = 9;// 使用道具
	public static final byte ANIMATION_BATTLE_ATTACK_THROW = 10;// 扔道具
	public static final byte ANIMATION_BATTLE_ATTACK_DEF = 11;// 受攻击
	public static final byte ANIMATION_BATTLE_ATTACK_HURT = 12;// 受伤
	public static final byte ANIMATION_BATTLE_ATTACK_SKILL = 13;// 技能
	public static final byte ANIMATION_BATTLE_DEF_START = 14;
	public static final byte ANIMATION_BATTLE_ATTACK_GUN = 15;

	// /////////////////////////////////////////////////////
	// 地图
	public static final byte ANIMATION_MAP_POINTER_PRESS = 0;

	// ////////////////////////////////////////////////////////////////
	// UI
	public static final byte ANIMATION_UI_POINTER_PRESS = 1;

	// ////////////////////////////////////////////////////////////////
	// 国度界面
	public static final byte ANIMATION_COUNTRY_BUILD_SELECT = 0;// 点击
	public static final byte ANIMATION_COUNTRY_BUILD_BUILDING = 1;// 建筑中
	public static final byte ANIMATION_COUNTRY_BUILD_COMPLETE = 2;// 建筑完成
	public static final byte ANIMATION_COUNTRY_BUILD_UP_LEVEL = 3;// 升级
	// ////////////////////////////////////////////////////////////////

	private int spriteStatusFlag;
	/**
	 * The id used to look up this sprite's data and to find matching sprites elsewhere. It is −1
	 * until the constructor sets it.
	 */
	int nameID = -1;
	/**
	 * Part image slots, kept in the same order as the file id list read with them. A slot may be
	 * replaced or cleared by doChangeSpriteIcon.
	 */
	FragmentFile[] fragmentFiles = null;
	Frame[] frames = null;
	Animation[] animations = null;
	private Animation curAnimation;

	/**
	 * Drawing offset added to the screen position. For attached sprites it is used directly as the
	 * draw position.
	 */
	public short spriteX;
	public short spriteY;
	
	/**
	 * A separate sprite for the back item. It is animated and drawn together with its owner.
	 */
	GameSprite cloakSprite;
	
	public Image simplePng;
	
	/**
	 * Width and height packed with Tool.setKeyXY. A value of 0 in either half means the size is
	 * not yet known.
	 */
	int widthAndHeight;
	
	public GameSprite innerSprite;

	/**
	 * Part category numbers. A fragment's category is its name id divided by 1000.
	 */
	public static final int PNG_HAIR = 0;
	public static final int PNG_FACE = 1;
	public static final int PNG_HAND = 2;
	public static final int PNG_FEET = 3;
	public static final int PNG_SHOULDER = 4;
	public static final int PNG_BACK = 5;
	public static final int PNG_CLOTHES = 6;
	public static final int PNG_TROUSERS = 7;
	public static final int PNG_WEAPON = 8;
	public static final int PNG_WEAPON_FLASH = 15;
	public static final int PNG_TRANSPORT = 14;
	public static final int PNG_HELMET = 10;
	public static final int PNG_EQUIP_OTHER = 11;
	public static final int PNG_PET = 12;
	public static final int PNG_PET_ORHTER = 13;
	public static final int PNG_MINI = 16;
}
