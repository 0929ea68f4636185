/*
 * Loads game sprites one at a time on one background thread, driven by bit flags. Callers post
 * work through addWork, which ORs a flag into addWorkFlag, queues a model id for pet or player
 * work, and wakes the thread. The run loop waits on the monitor while no flags are set, then
 * checkAddWork moves pending flags into workFlag and builds the battle and NPC queues. doWork then
 * loads one sprite from the highest-priority unfinished task and clears that task's bit once its
 * queue is empty. The loop pauses between steps, so loading is spread across many iterations.
 */
package com.hz.main;

import com.hz.actor.Model;
import com.hz.actor.NPC;
import com.hz.actor.Player;
import com.hz.battle.Battle;
import com.hz.map.GameMap;
import com.hz.map.PlayerLayer;
import com.hz.sprite.GameSprite;

import java.util.Vector;

/**
 * 后台线程, 专门用来逐个加载sprite<br>
 * 然后根据任务完成情况来移除任务
 */
public class Worker implements Runnable
{
	// 初始化战斗中怪物的sprite
	public final static int WORK_CREATE_BATTLE_SPRITE           = 8 ;
	/**
	 * Each task flag is a distinct bit, so several can be combined in one int and tested with &.
	 * The order they run in is set by doWork, not by these values.
	 */
	public final static int WORK_CREATE_NPC_SPRITE              = 4 ;
	public final static int WORK_CREATE_PLAYER_SPRITE           = 32;
	public final static int WORK_CREATE_PET_SPRITE              = 64;
	public final static int WORK_CREATE_MAP_SPRITE              = 16;
	
	/**
	 * doWork returns this when every task that was set has finished in one call.
	 */
	public final static int WORK_ALL_DONE                       = 0 ;

	/**
	 * Created when the class loads, so the thread starts at that point.
	 */
	public static Worker worker = new Worker();

	/** 工作者执行的任务列表 */
	int workFlag                                    = 0 ;
	/** 添加到工作者的列表(后面每次都要判断重置) */
	int addWorkFlag                                 = 0 ;
	
	// 正在执行任务
	private boolean isRunning                         = true ;
	/**
	 * Set only inside the synchronized wait, so notifyMe sends a notify only while the thread is
	 * actually waiting.
	 */
	private boolean sleeping                          = false ;

	/**
	 * Each queue is consumed from the front, one element per step. The battle and NPC queues are
	 * rebuilt from game state, while the two ID queues are filled by addWork from other threads.
	 */
	Vector battleMonsterList                          = new Vector();	//战斗怪物
	Vector mapNPCList                                 = new Vector();	//地图NPC
	Vector worldModeIDList                            = new Vector();	//world 地图的玩家模型ID
	Vector worldPetModeIDList                         = new Vector();	//world 地图的宠物所属模型ID

	/**
	 * 关闭workder
	 * 
	 */
	public static void closeWorker()
	{
		if( null != worker )
		{
			// Clearing isRunning and then notifying lets a waiting loop return at once. A thread
			// that is in the middle of a step stops at the next check of the outer loop.
			worker.isRunning = false ;
			worker.notifyMe();
		}
	}

	public Worker()
	{
		Thread thread = new Thread( this );
		thread.start();
	}

	public synchronized void notifyMe()
	{
		// sleeping is read under the same lock that run holds while setting it.
		if( sleeping )
			notify();
	}

	private static void sleep( long t )
	{
		try
		{
			Thread.sleep( t );
		}
		catch ( Exception e )
		{
		}
	}

	public void run()
	{
		while ( isRunning )
		{
			// 如果没任务执行, 及睡眠
			synchronized ( this )
			{
				// Both flags are checked because new work stays in addWorkFlag until checkAddWork
				// moves it into workFlag.
				while ( workFlag == 0 && addWorkFlag == 0 ) 
				{
					try
					{
						sleeping = true;
						wait();
						sleeping = false;
					}
					catch ( Exception e )
					{
					}
					// 关闭时直接结束这个线程
					if( ! isRunning ) 
						return;
				}
			}

			if( workFlag == 0 && addWorkFlag == 0 )
				continue;

			// 添加新任务到任务列表
			checkAddWork();

			//执行任务步骤
			int w = doWork();
			
			// NPC steps pause 10 ms and every other result pauses 30 ms, including WORK_ALL_DONE.
			if( w == WORK_CREATE_NPC_SPRITE )
			{
				sleep( 10 );			
			}
			else
				sleep( 30 );
		}
	}
	

	//读取地图动画
	private final boolean doCreateMapSprites()
	{
		boolean finish;
		GameMap gameMap = GameWorld.gameMap;
		// Returns true when there is no map or layer, when the arrays differ in length, or when no
		// slot is left to load. Ids {5,-1,7} load 5 and become {-1,-1,7}, returning false; the
		// next call loads 7; the third call returns true.
		finish = true;
		if( gameMap != null )
		{
			// 地图精灵
			PlayerLayer playerLayer = gameMap.getPlayerLayer();
			if ( playerLayer != null )
			{
				short[] mapS = playerLayer.mapSpriteIDList;
				GameSprite[] mapSpr = playerLayer.mapSprites;
				if( mapS != null && mapS.length > 0 )
				{
					if( mapSpr != null && mapSpr.length == mapS.length )
					{
						for( int i = 0 ; i < mapS.length ; i++ )
						{
							short spriID = mapS[i];
							// Ids that fail isServerSpr are never loaded, so they do not hold the
							// task open.
							if( spriID > 0   && mapSpr[i] == null && FragmentData.isServerSpr( spriID ) )
							{
								// 读取地图精灵
								GameSprite gs = GameSprite.createWorkerSprite( spriID , false );
								mapSpr[i] = gs;
								mapS[i] = -1;
								finish = false;
								break;
							}
						}
					}
				}
			}
		}
		return finish;
	}

	private final boolean initCreateBattleMonsterSprite()
	{
		// Collects battle players of type 1 or 2 whose icon isServerSpr accepts and whose battle
		// sprite is missing or has name id 1208. checkAddWork ignores the return value.
		battleMonsterList.removeAllElements();
		boolean ok = false;
		Battle battle = GameCanvas.battle;
		if ( battle != null )
		{
			Player[] playerList = battle.playerList;
			if ( playerList == null )
			{
				return ok;
			}
			for ( int i = 0 ; i < playerList.length ; i++ )
			{
				Player p = playerList[i];
				if ( p == null || ! FragmentData.isServerSpr( p.getIcon1() ) )
				{
					continue;
				}
				int type = p.getType();
				if ( type != 2 && type != 1 )
				{
					continue;
				}
				GameSprite sprite = p.battleSprite;
				if ( sprite == null || sprite.getnameID() == 1208 )
				{
					battleMonsterList.addElement( p );
				}
			}
			if ( battleMonsterList.size() > 0 )
			{
				ok = true;
			}
		}
		return ok;
	}

	private final boolean doCreateBattleMonsterSprites()
	{
		boolean finish = false;
		if ( battleMonsterList.size()<=0 )
		{
			finish = true;
		}
		else{
			// Loads one player per call and returns true only when that step leaves the queue
			// empty.
			Player p = ( Player )battleMonsterList.elementAt( 0 );
			battleMonsterList.removeElementAt( 0 );
			if ( p != null )
			{
				GameSprite oldSprite = p.battleSprite;
				GameSprite sprite = GameSprite.createWorkerSprite( p.getIcon1(), true );
				if ( sprite != null )
				{
					// The simple flag of the new sprite is saved and restored around
					// updateBattleSpriteStatus, which copies state from the old sprite.
					boolean oldSimpleSprite = sprite.isSimpleSprite();
					sprite.updateBattleSpriteStatus( oldSprite );
					sprite.setSimpleSprite( oldSimpleSprite );
					p.battleSprite = sprite;
					boolean isLeftSide = Battle.isLeftSide( p.position );
					// Left-side sprites are rotated, except those with name id 10053.
					if ( isLeftSide )
					{
						switch ( p.battleSprite.getnameID() )
						{
							case 10053:
								p.battleSprite.setRotate( false);
								break;
							default:
								p.battleSprite.setRotate( true );
								break;
                            
						}
					}
				}
				if ( battleMonsterList.size()<=0 )
				{
					finish = true;
				}
			}
		}
		return finish;
	}

	/**
	 * 初始化加载NPC
	 */
	private final boolean initCreateNpcSprite()
	{
		// Rebuilds the queue from the current NPC list, which discards entries left over from an
		// earlier load.
		mapNPCList.removeAllElements();
		NPC[] npcs = GameWorld.getNPCList();
		if ( npcs == null )
		{
			return false;
		}
		for ( int i = 0 ; i < npcs.length ; i++ )
		{
			NPC npc = npcs[i];
			if ( npc == null )
			{
				continue;
			}
			if ( npc.isNeedLoadFromServer( npc.getIcon1() ) )
			{
				mapNPCList.addElement( npc );
			}
		}
		if ( mapNPCList.size() > 0 )
		{
			return true;
		}
		return false;
	}

	private final boolean doCreateNpcSprites()
	{
		boolean finish = false;
		if ( mapNPCList.size()<=0 )
			finish = true;
		else{
			NPC npc = ( NPC )mapNPCList.elementAt( 0 );
			mapNPCList.removeElementAt( 0 );
			if ( npc != null )
			{
				GameSprite gSprite = GameSprite.createWorkerSprite( npc.getIcon1() , false );
				npc.setPlayerSprite( gSprite );
				npc.setVisible( npc.isVisible() );
				npc.setAnimationByDir( false );
				npc.setTabStatus( false, 65536 );
				// A null entry returns false even if the queue is now empty; the next call then
				// returns true.
				if ( mapNPCList.size()<=0 )
					finish = true;				
			}
		}
		return finish;
	}
	
	/**
	 * 读取WORLD对象
	 */
	private final boolean doCreatePlayerSprites(){
		boolean finish = false;
		int id = -1;
		if ( worldModeIDList.size()<=0 )
			finish = true;
		else{			
			// If the entry is null, the lookup uses id -1.
			Integer i = ( Integer )worldModeIDList.elementAt( 0 );
			if ( i != null ){
				id = i.intValue();
			}
			worldModeIDList.removeElementAt( 0 );
			Model model = GameWorld.getModel( id );
			if ( model != null ){
				// Refreshes the model itself and then every non-null mercenary in its list.
				model.refreshWorldSprite();
				Model[] mers = model.getMerList();
				if ( mers != null ){
					for ( int j = 0; j < mers.length; ++j ){
						if ( mers[j] != null ){
							mers[j].refreshWorldSprite();
						}
					}
				}
				// finish becomes true only after a model is found, so a missing model leaves the
				// task for one more call.
				if ( worldModeIDList.size()<=0 )
					finish = true;
			}
		}
		return finish;
	}

	private final void addCreatePlayerSprite( Model model )
	{
		if( model != null )
			worldModeIDList.addElement( new Integer( model.getId() ) );
	}
	
	/**
	 * 读取WORLD宠物对象
	 */
	private final boolean doCreatePetSprites(){
		boolean finish = false;
		int id = -1;
		if ( worldPetModeIDList.size()<=0 )
			finish = true;
		else{			
			Integer i = ( Integer )worldPetModeIDList.elementAt( 0 );
			worldPetModeIDList.removeElementAt( 0 );
			if ( i != null ){
				id = i.intValue();
			}
			
			Model model = GameWorld.getModel( id );
			if ( model != null ){
				Model pet = model.getPet();
				if ( pet != null ){					
					// A pet that already has a sprite is skipped, but it still counts as the step.
					if ( pet.getPlayerSprite() == null ){						
						GameSprite sprite = pet.createSprite( false );
						pet.setPlayerSprite( sprite );
						pet.setSpriteRotateByDir();
					}
					if ( worldPetModeIDList.size()<=0 )
						finish = true;
				}
			}
		}
		return finish;
	}
	
	private final void addCreatePetSprite( Model model )
	{
		if( model != null )
			worldPetModeIDList.addElement( new Integer( model.getId() ) );
	}

	/** 工作者执行任务列表 */
	private final int doWork()
	{
		// Priority runs battle, NPC, map, pet, then player. The flag of the task that is still
		// unfinished is returned. XOR clears the bit because it is known to be set.
		boolean result = false;
		// 根据优先级 首先读取怪物
		if ( ( workFlag & WORK_CREATE_BATTLE_SPRITE ) != 0 )
		{
			result = doCreateBattleMonsterSprites();
			if ( !result )
			{
				return WORK_CREATE_BATTLE_SPRITE;
			}
			workFlag ^= WORK_CREATE_BATTLE_SPRITE;
		}

		// 其次读取NPC
		if ( ( workFlag & WORK_CREATE_NPC_SPRITE ) != 0 )
		{
			result = doCreateNpcSprites();
			if ( !result )
			{
				return WORK_CREATE_NPC_SPRITE;
			}
			workFlag ^= WORK_CREATE_NPC_SPRITE;
		}
		
		// 再次读取地图动画
		if ( ( workFlag & WORK_CREATE_MAP_SPRITE ) != 0 )
		{
			result = doCreateMapSprites();
			if ( !result )
			{
				return WORK_CREATE_MAP_SPRITE;
			}
			workFlag ^= WORK_CREATE_MAP_SPRITE;
		}

		if ( ( workFlag & WORK_CREATE_PET_SPRITE ) != 0 ){
			result = doCreatePetSprites();
			if ( !result ){
				return WORK_CREATE_PET_SPRITE;
			}
			workFlag ^= WORK_CREATE_PET_SPRITE;
		}
		
		if ( ( workFlag & WORK_CREATE_PLAYER_SPRITE ) != 0 ){
			result = doCreatePlayerSprites();
			if ( !result ){
				return WORK_CREATE_PLAYER_SPRITE;
			}
			workFlag ^= WORK_CREATE_PLAYER_SPRITE;
		}	
		
		return WORK_ALL_DONE;
	}

	/** 检查添加到列表的任务 */
	private final void checkAddWork()
	{
		// 如果没有动作就当没执行
		if ( addWorkFlag == 0 )
		{
			return;
		}
		// 取消已添加的
		int workFlags;
		synchronized ( this )
		{
			// Takes a snapshot and clears the flags under the lock, so flags added at the same
			// time are kept for the next pass. Queue building then runs outside the lock.
			workFlags = addWorkFlag;
			addWorkFlag ^= workFlags;
		}
		if ( ( workFlags & WORK_CREATE_BATTLE_SPRITE ) != 0 )
		{
			initCreateBattleMonsterSprite();
		}
		if ( ( workFlags & WORK_CREATE_NPC_SPRITE ) != 0 )
		{
			initCreateNpcSprite();
		}
		// Only the worker thread writes workFlag. Map, pet and player work need no setup step
		// here.
		workFlag |= workFlags;
	}

	/**
	 * 添加指定任务ID
	 * 
	 * @param workFlag
	 *            任务ID
	 */
	public static void addWork( int workFlag, Object obj )
	{
		if ( worker != null )
		{
			// The else-if means the object goes to only one queue when both bits are set. For
			// these flags obj must be a Model. The id is queued before the flag is set, so the
			// step that follows finds it.
			if ( ( workFlag & WORK_CREATE_PET_SPRITE ) != 0 )
			{
				worker.addCreatePetSprite( ( Model ) obj );
			}
			else if ( ( workFlag & WORK_CREATE_PLAYER_SPRITE ) != 0 )
			{
				worker.addCreatePlayerSprite( ( Model ) obj );
			}
			synchronized ( worker )
			{
				worker.addWorkFlag |= workFlag;
			}
			worker.notifyMe();
		}
	}

}
