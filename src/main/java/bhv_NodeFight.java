//################################################################################
//bhv_NodeFight
//################################################################################

public class bhv_NodeFight extends ChromeBehavior
{
	/**
	 * A free first point takes priority in StartActivity over the nearest-point search.
	 */
	public NodeFightPoint cFirstNodeFightPoint= null;
	public Condition				cEndCondition				= null;
	/**
	 * If left null, StartActivity fills it with every NodeFightPoint within fRange of the AI, and
	 * later starts reuse that list.
	 */
	public NodeFightPoint			aSeqenceNodeFightPoint[]	= null;
	public EnumNodeFightMode 		nMode						= new EnumNodeFightMode(0);
	/**
	 * Copy of the value of nMode, taken on each start.
	 */
	public int						NodeFightMode;
	public ControlObject			ObjectToFollow				= null;
	/**
	 * Search radius of 100,000,000 by default; the same number is the starting best distance of
	 * the nearest search.
	 */
	public float					fRange						= (100 * 1000 * 1000);

	public					bhv_NodeFight()
										{
											m_ValidScenarios.SetBit(EditorNodeFight._ID);
										}
	//==================================================================================
	// bhv_NodeFight.StartActivity
	//==================================================================================
	public void								StartActivity(AIController ai)
											{
												NodeFightMode = nMode.nValue;
												GameObject.CrashLog(" ### StartActivity: " + ai.GetName());
												if(aSeqenceNodeFightPoint == null)
												{
													ControlObject[] nfps = null;
													
													// The length of the result is read straight away; an
													// empty result leaves the sequence null.
													nfps = ai.GetModule().GetObjectsInRadiusOfClass(ai.m_MeshAI.GetPosition(), fRange, "NodeFightPoint");
													GameObject.CrashLog(" ### found: " + nfps.length + " NodeFightPoints");
													if(nfps.length > 0)
													{
														aSeqenceNodeFightPoint = new NodeFightPoint[nfps.length];
														for(int i = 0; i < nfps.length; i++)
														{
															aSeqenceNodeFightPoint[i] = (NodeFightPoint) nfps[i];
														}
													}
												}
												
												if(aSeqenceNodeFightPoint != null && aSeqenceNodeFightPoint.length > 0)
												{
													// One weight entry per point, in the same order as
													// the sequence.
													ai.NFPWeights = new sResultWeigthsData[aSeqenceNodeFightPoint.length];
													for (int i=0; i<aSeqenceNodeFightPoint.length; ++i)
														ai.NFPWeights[i] = new sResultWeigthsData();
												}
												
												// A busy first point falls through to the
												// nearest-free search.
												if ( cFirstNodeFightPoint!=null && !cFirstNodeFightPoint.bBusy ) {
													ai.SetCurrNodeFightPoint(cFirstNodeFightPoint, true);
												}
												else
												if(aSeqenceNodeFightPoint != null && aSeqenceNodeFightPoint.length > 0)
												{
													int n;
													float best_dist = (100 * 1000 * 1000);
													int best_n = -1;

													// pick the nearest free node fight point
													for(n = 0; n < aSeqenceNodeFightPoint.length; n++)
													{
														// The comparison is strict, so a point wins only if
														// it is free and closer than the best so far, e.g. a
														// free point at distance 30 replaces a best of 50.
														Vector v = new Vector( ai.m_MeshAI.GetPosition().Sub2( aSeqenceNodeFightPoint[n].GetPosition() ) );
														float curr_dist = v.Len();
														if(curr_dist < best_dist && !aSeqenceNodeFightPoint[n].bBusy)
														{
															best_n = n;
															best_dist = curr_dist;
														}
													}
													// If every point is busy or at least 100,000,000
													// away, no point is set.
													if(best_n != -1)
														ai.SetCurrNodeFightPoint(aSeqenceNodeFightPoint[best_n], true);
													return;
												}
											}

	//==================================================================================
	// bhv_NodeFight.StopActivity
	//==================================================================================
	public void								StopActivity(AIController ai)
											{
												// Clears the AI's node fight point when the activity
												// stops.
												ai.SetCurrNodeFightPoint(null);
											}
	
	public void							Notify(AIController ai, int notice)
										{
											// On notice 114 the active enemy is logged and the
											// current scenario is prepared again for this AI.
											if(notice == 114)
											{
												if(ai.m_cActiveEnemy != null)
													GameObject.CrashLog(" ### ### ### " + ai.GetName() + " : " + ai.m_cActiveEnemy.GetName());
												else
													GameObject.CrashLog(" ### ### ### " + ai.GetName() + " : " + "NONE");
												
												
												ai.GetCurrScenario().PrepareScenario(ai);
											}
										}
}
