//################################################################################
//bhv_Kookay
//################################################################################

public class bhv_Kookay extends ChromeBehavior
{
	public ChromeActor  		m_cShootAtObject			= null;
	public Waypoint		 		m_cShootAtDirection			= null;
	public Waypoint		 		m_cLookDirection			= null;
	/**
	 * Side value 1 selects the first animation set in GetProperAnim; any other value selects the
	 * second.
	 */
	public EnumKookaySide  		m_nKookayDirection			= new EnumKookaySide(1);
	/**
	 * Minimum and maximum seconds for the random hide, look and attack times returned by the
	 * getters.
	 */
	public float 					m_fHideTimeMin				= 2.0f;
	public float 					m_fHideTimeMax				= 5.0f;
	public float 					m_fLookTimeMin				= 2.0f;
	public float 					m_fLookTimeMax				= 3.0f;
	public float 					m_fAttackTimeMin			= 2.0f;
	public float 					m_fAttackTimeMax			= 4.0f;

	public Condition				cEndCondition				= null;
	
	/**
	 * Set in StartActivity and read by OnEndTask, so StartActivity must have run first.
	 */
	AIControllerHuman m_AI = null;

	public						bhv_Kookay()										 	
											{
												m_ValidScenarios.SetBit(EditorKookay._ID);
											}
	//==================================================================================
	// bhv_Kookay.StartActivity
	//==================================================================================
	public void								StartActivity(AIController ai)
											{
												m_AI = (AIControllerHuman)ai;
												// The activity runs only while an end condition
												// exists and is false; hit reactions are turned off
												// for its duration and turned back on in
												// StopActivity.
												if(cEndCondition != null && cEndCondition.Evaluate() == false)
												{
													ai.GetMesh().m_bHitReactionDisabled = true;
												}
												else
												{
													
													// Otherwise Kookay(2) is called and the activity
													// ends through a cleaning task.
													ai.Kookay(2);
													ai.AddCleaningTask( new TaskEditorActivityEnd() );
												}
											}

	public boolean							OnEndTask()
											{
												// Kookay(1) is called only when the AI's current
												// task is its current temporary task.
												if(m_AI.m_CurrentTask == m_AI.cCurrentTmpTask)
												{
													m_AI.Kookay(1);
												}
												return false;
											}
	//==================================================================================
	// bhv_Kookay.StopActivity
	//==================================================================================
	public void								StopActivity(AIController ai)
											{
												ai.GetMesh().m_bHitReactionDisabled = false;
												ai.Kookay(2);
												ai.BreakWaitTask();
											}
	
	public float		GetHideTime()
						{
							// The result is the minimum plus RandomFloat of the span, e.g. 2 +
							// RandomFloat(3) with the default hide times.
							return RandomFloat(m_fHideTimeMax - m_fHideTimeMin) + m_fHideTimeMin;
						}
	
	public float		GetLookTime()
						{
							return RandomFloat(m_fLookTimeMax - m_fLookTimeMin) + m_fLookTimeMin;
						}
	
	public float		GetAttackTime()
						{
							return RandomFloat(m_fAttackTimeMax - m_fAttackTimeMin) + m_fAttackTimeMin;
						}
	
	public int			GetProperAnim(int nNum)
						{
							// Maps steps 1 to 6 to an animation id for the chosen side: side 1
							// gives 94, 95, 96, 103, 104, 105 and the other side gives 97, 98, 99,
							// 100, 101, 102. Any other step returns 0.
							switch(nNum)
							{
								case 1:
								{
									if(m_nKookayDirection.nValue == 1)
										return 94;
									else
										return 97;
								}
								
								case 2:
								{
									if(m_nKookayDirection.nValue == 1)
										return 95;
									else
										return 98;
								}
								
								case 3:
								{
									if(m_nKookayDirection.nValue == 1)
										return 96;
									else
										return 99;
								}
								case 4:
								{
									if(m_nKookayDirection.nValue == 1)
										return 103;
									else
										return 100;
								}
								case 5:
								{
									if(m_nKookayDirection.nValue == 1)
										return 104;
									else
										return 101;
								}
								case 6:
								{
									if(m_nKookayDirection.nValue == 1)
										return 105;
									else
										return 102;
								}
								
							}
							return 0;
						}
}
