//################################################################################
//bhv_BlindShooting
//################################################################################

public class bhv_BlindShooting extends ChromeBehavior
{
	
	/**
	 * StartActivity prefers the direction waypoint, then a living object; with neither set the
	 * soldier shoots along the weapon's forward vector.
	 */
	public ChromeActor  		m_cShootAtObject			= null;
	public Waypoint		 		m_cShootAtDirection			= null;
	/**
	 * The style value picks the firing pattern in the shooting step: 1 single shots, 2 a burst of
	 * random length, 3 FireBurstOf(-1), 4 one of these three at random.
	 */
	public EnumBlindSootingStyle m_nShootingStyle			= null;

	/**
	 * Shared default with value 2; the constructor puts this one instance in place while the style
	 * is still unset or 0.
	 */
	protected static EnumBlindSootingStyle sm_nDefaultBSStyle = new EnumBlindSootingStyle(2);

	/**
	 * States of the cycle run by BlindShoootingUpdate: INIT once, then WAIT, SHOW, SHOOT, HIDE and
	 * back to WAIT. Each step queues one task, and the end of that task triggers the next step.
	 */
	protected static final int _INIT = 0;
	protected static final int _WAIT = 1;
	protected static final int _SHOW = 2;
	protected static final int _SHOOT = 3;
	protected static final int _HIDE = 4;
	public int		 				m_nState				= _INIT;

	/**
	 * Chosen once in StartActivity; -1 marks a dead object target and matches none of the mode
	 * switches.
	 */
	protected static final int SHOOT_AT_DIRECTION	= 0;
	protected static final int SHOOT_AT_OBJECT		= 1;
	protected static final int SHOOT_TOTALLY_BLIND	= 2;

	protected int					m_nShootAtMode			= -1;
	/**
	 * Bounds in seconds for the random pause queued in the HIDE step before the next cycle.
	 */
	public float 					m_fWaitTimeMin			= 1.0f;
	public float 					m_fWaitTimeMax			= 3.0f;
	

	public Condition				cEndCondition			= null;
	protected  boolean					m_bOver					= false;
	/**
	 * Task most recently queued by the state machine. OnEndTask and BreakFireAnimo compare it with
	 * the AI's current task, so only this behavior's own task moves the cycle on.
	 */
	protected Task						m_CurrTask				= null;
	/**
	 * Id returned by RegisterCallMethod, used to schedule and disable the delayed BreakFireAnimo
	 * call. It is not saved, so it is registered again after loading.
	 */
	int							METHOD_BreakFireAnimo	= 0;

	NewAIHuman					m_MeshAI				= null;
	AIControllerHuman			m_AI					= null;
	
	/**
	 * Bullet range used by the single-shot and random-burst styles.
	 */
	public int						m_nBulletsMin			= 3;
	public int						m_nBulletsMax			= 10;
	
	/**
	 * The weapon receives half of this as its randomize angle, e.g. the default 10 becomes 5.
	 */
	public float					m_fSpreadAngle			= 10.f;
	public boolean					m_bFakeShooting			= false;
	
	/**
	 * The mesh's fake shooting flag as it was at start, put back when a task ends or the fire
	 * animation is broken off.
	 */
	private boolean					m_bStartingFakeShooting = false;
	
	public						bhv_BlindShooting()										 	
											{
												// Marks the editor scenario this behavior may be
												// used with.
												m_ValidScenarios.SetBit(EditorBlindShooting._ID);
												if(m_nShootingStyle == null || m_nShootingStyle.nValue == 0)
												{
													m_nShootingStyle = sm_nDefaultBSStyle;
												}
											}
	//==================================================================================
	// bhv_BlindShooting.StartActivity
	//==================================================================================
	public void								StartActivity(AIController ai)
											{
												// Registered on every start, before the end
												// condition check, so StopActivity has an id to
												// disable.
												METHOD_BreakFireAnimo = RegisterCallMethod("BreakFireAnimo");
												// The activity runs only when an end condition
												// exists and is currently false; a missing or
												// already true condition ends it at once through a
												// cleaning task.
												if(cEndCondition != null && cEndCondition.Evaluate() == false)
												{
													m_bOver = false;
													ai.m_nPlayerDamageState = 3;
													// Target mode and AI references are set up only from
													// INIT. StopActivity resets to INIT, so a later
													// start sets them up again.
													if(m_nState == _INIT)
													{
														if(m_cShootAtDirection != null)			m_nShootAtMode = SHOOT_AT_DIRECTION;
														else if (m_cShootAtObject != null)
														{
															if(m_cShootAtObject.IsDead() == false)
																m_nShootAtMode = SHOOT_AT_OBJECT;
															else
															{
																m_nShootAtMode = -1;
																CrashLog("---> Shooting at dead object!!!");
															}
														}
														else									m_nShootAtMode = SHOOT_TOTALLY_BLIND;

														m_MeshAI = (NewAIHuman)ai.GetMesh();
														m_AI = (AIControllerHuman)ai;
														
														// Captured before any step changes the mesh flag, so
														// it can be restored later.
														m_bStartingFakeShooting = m_MeshAI.m_bFakeShooting;
													}
												}
												else
												{
													m_bOver = true;
													ai.AddCleaningTask(new TaskEditorActivityEnd());
												}
											}

	//==================================================================================
	// bhv_BlindShooting.StopActivity
	//==================================================================================
	public void								StopActivity(AIController ai)
											{
												DisableCallMethod(METHOD_BreakFireAnimo);
												m_nState = _INIT;
												m_bOver = true;
												if (m_AI != null)
												{
													Weapon w = m_AI.GetActiveWeapon();
													if ( w != null )
														w.ResetForcedParams();
													m_AI.BreakWaitTask();
												}
											}
	//==================================================================================
	// bhv_BlindShooting.BlindShoootingUpdate
	//==================================================================================
	public void								BlindShoootingUpdate()
											{
												// Each call makes one state transition and queues
												// one task; fSecsToUpdate takes the animation length
												// or the random wait of the step.
												int nAnimToPlay = -1;
												float fSecsToUpdate	  = 0.2f;
												switch (m_nState)
												{
													case _INIT:
													{
														// INIT clears any firing, queues a motion state
														// change and, in the two direction modes, starts
														// tracking the target; blind mode tracks nothing.
														m_AI.ResetCanFire();
														m_AI.AddTask(new TaskStopFire());
														m_CurrTask = new TaskMotionStateChange((byte) 3);
														m_nState = _WAIT;
														switch ( m_nShootAtMode )
														{
														case SHOOT_AT_DIRECTION:
															m_MeshAI.StartTrackingObject(m_cShootAtDirection, false, true);
															break;
														case SHOOT_AT_OBJECT:
															m_MeshAI.StartTrackingObject(m_cShootAtObject, false, true);
															break;
														case SHOOT_TOTALLY_BLIND:
															break;
														}
													} break;
													case _WAIT:
													{
														// WAIT moves to SHOW and plays animation 106 once.
														m_nState = _SHOW;
														nAnimToPlay = 106;
														fSecsToUpdate = m_MeshAI.m_Anims.GetLength(nAnimToPlay);
														m_CurrTask = new TaskPlayAnim(nAnimToPlay, 1);
														
													} break;
													case _SHOW:
													{
														// SHOW sets the fake shooting flag, switches the
														// weapon to automatic fire and plays animation 107
														// up to ten times; BreakFireAnimo can cut it short.
														m_nState = _SHOOT;
														
														m_MeshAI.m_bFakeShooting = m_bFakeShooting;
														nAnimToPlay = 107;
														int nRepeats = 10;
														if (((NewAIHuman)m_MeshAI).ActiveWeapon == null)
															return;
														((NewAIHuman)m_MeshAI).ActiveWeapon.FireModeAuto();
														
														m_CurrTask = new TaskPlayAnim(nAnimToPlay, nRepeats);
														m_AI.AddTask(m_CurrTask);
														
														WeaponBullet weapon = (WeaponBullet)m_AI.GetActiveWeapon();
														weapon.nCurrentMode = 2;
														
														// The fire direction is target minus soldier, e.g.
														// target (10,0,5) and soldier (4,0,1) give (6,0,4);
														// blind mode uses the weapon's current forward
														// vector.
														Vector vDir = null;
														switch ( m_nShootAtMode )
														{
														case SHOOT_AT_DIRECTION:
															vDir = new Vector(m_cShootAtDirection.GetPosition());
															vDir.Sub(m_MeshAI.GetPosition());
														break;
														case SHOOT_AT_OBJECT:
															vDir = new Vector(m_cShootAtObject.GetPosition());
															vDir.Sub(m_MeshAI.GetPosition());
														break;
														case SHOOT_TOTALLY_BLIND:
															vDir = new Vector(weapon.GetForwardVector());
														break;
														}
														
														// random spreading
														{
													weapon.m_bRandomizeFireDir = true;
													weapon.m_fRandomizeFireDirAngle = m_fSpreadAngle / 2.0f;
														}
														
														weapon.ForceFireDir(vDir);
														int nShootingStyle = m_nShootingStyle.nValue;
														// Style 4 picks one of the other three styles again
														// on each cycle.
														if (nShootingStyle == 4)
														{
															// shoot one of three modes randomly
															nShootingStyle = 1 + RandomInt(3);
														}
														switch (nShootingStyle)
														{
														case 1:
															m_AI.m_nMaxBulletsToFire = m_nBulletsMax;
															m_AI.m_nMinBulletsToFire = m_nBulletsMin;
															m_AI.FireSingle();
															// The break is scheduled 0.3 seconds per bullet the
															// AI holds after FireSingle, e.g. 8 bullets give 2.4
															// seconds.
															CallMethodIn(METHOD_BreakFireAnimo, m_AI.m_nBulletsToFire*0.3f);
															break;
														case 2:
															// The value returned by FireBurstOf is used as the
															// delay before the fire animation is broken off.
															CallMethodIn(METHOD_BreakFireAnimo, m_AI.FireBurstOf(RandomInt(m_nBulletsMin, m_nBulletsMax)));
															break;
														case 3:
															CallMethodIn(METHOD_BreakFireAnimo, m_AI.FireBurstOf(-1));
															break;
														}
														
														
													} break;
													case _SHOOT:
													{
														// SHOOT plays animation 108 once and stops fire and
														// reloads to capacity straight away instead of
														// waiting for firing to end, so the next cycle
														// starts with a full magazine.
														m_nState = _HIDE;
														nAnimToPlay = 108;
														fSecsToUpdate = m_MeshAI.m_Anims.GetLength(nAnimToPlay);
														m_CurrTask = new TaskPlayAnim(nAnimToPlay, 1);
														// not waiting to end of  fireining (BreakFireAnimo -> StopCurrTask)
														Weapon weapon = m_AI.GetActiveWeapon();
														if (weapon!=null)
														{
															weapon.StopFire();
															weapon.Reload(weapon.nCapacity);
														}
													} break;
													case _HIDE:
													{
														// HIDE waits a random time between the min and max
														// wait, then returns to WAIT, so the cycle repeats
														// until the activity is stopped.
														m_nState = _WAIT;
														fSecsToUpdate = RandomFloat(m_fWaitTimeMin, m_fWaitTimeMax);
														m_CurrTask = new TaskWait(fSecsToUpdate, 1);
													} break;
												}
												// The task chosen by the step is queued here; its
												// end later reaches OnEndTask.
												m_AI.AddTask(m_CurrTask);
											}

	//==================================================================================
	// bhv_BlindShooting.OnEndTask
	//==================================================================================
	public boolean								OnEndTask()
											{
												if(m_AI != null && m_MeshAI != null)
												{
													// Any task end restores the mesh's fake shooting
													// flag, even when the task is not this behavior's
													// own.
													m_MeshAI.m_bFakeShooting = m_bStartingFakeShooting;
													
													// Only the end of this behavior's own queued task
													// advances the state machine.
													if (m_AI.m_CurrentTask == m_CurrTask)
														BlindShoootingUpdate();
												}
												return false;
											}

	//==================================================================================
	// bhv_BlindShooting.BreakFireAnimo
	//==================================================================================
	public void								BreakFireAnimo()
											{
												// Does nothing if the AI has moved on to another
												// task, so a late scheduled call leaves unrelated
												// work running.
												if (m_AI.m_CurrentTask == m_CurrTask)
												{
													m_MeshAI.StopAIAnim(true);
													m_AI.StopCurrTask(true);
													m_MeshAI.m_bFakeShooting = m_bStartingFakeShooting;
												}
											}

	public void							SaveAdditionalData(FileChunk cFC)
										{
											// Save and load must keep the same order: state, over
											// flag, task reference, target mode, starting fake
											// shooting.
											cFC.SaveInt(m_nState);
											cFC.SaveBool(m_bOver);
											// Saved as an object reference, so after loading it
											// can still match the AI's current task in the
											// comparisons.
											cFC.SaveObjectRef(m_CurrTask);
											cFC.SaveInt(m_nShootAtMode);
											cFC.SaveBool(m_bStartingFakeShooting);
										}

	public void							LoadAdditionalData(FileChunk cFC)
										{
											m_nState	 = cFC.LoadInt();
											m_bOver		 = cFC.LoadBool();
											m_CurrTask	 = (Task)cFC.LoadObjectRef();
											m_nShootAtMode = cFC.LoadInt();
											m_bStartingFakeShooting = cFC.LoadBool();
										}
	public void							UpdateAdditionalData(AIControllerHuman ai)
										{
											// The AI and mesh references are not saved, so they
											// are rebuilt here from the controller.
											m_AI = ai;
											m_MeshAI = (NewAIHuman)ai.GetMesh();
											// re-register the call method id after a game is loaded
											METHOD_BreakFireAnimo = RegisterCallMethod("BreakFireAnimo");
										}
}
