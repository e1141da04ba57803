/**
 * Sends a new waypoint to cTarget and to each non-null entry of aTargets. Only when neither gave a
 * target does it fall back to m_cDefaultTarget, through the mesh of an AIController or directly
 * for a NewAI. Each NewAI that is redirected has its cHandlerWaypoint cleared. Raport only shows a
 * message box when no destination waypoint is set.
 */
public class act_ChangeWaypoint extends Action
{
	public iact_ChangeWaypoint cTarget;
	public iact_ChangeWaypoint aTargets[];
	public Waypoint				cNewWaypoint;
	public boolean				bStopCurrActivity;

	public act_ChangeWaypoint()
	{
		sEditorComment = "Action of changing objects next waypoint";
		cTarget = null;
		aTargets = null;
		cNewWaypoint = null;
		bStopCurrActivity = true;
	}

	/**
	 * The name in the message comes from the first matching type: the controller's mesh, then the
	 * NewAI, then the mesh object, and otherwise the target's string form.
	 */
	void Raport(iact_ChangeWaypoint target)
	{
		if(cNewWaypoint==null)
		{
			String sMsg = "act_ChangeWaypoint at ";
			if( target instanceof AIController )
				sMsg += ((AIController)target).GetMesh().GetName();
			else
				if( target instanceof NewAI )
					sMsg += ((NewAI)target).GetName();
			else
				if( target instanceof MeshObject )
					sMsg += ((MeshObject)target).GetName();
			else
				sMsg += target;
			GAIMDebug.MsgBox(sMsg+" has no destination waypoint set");
		}
	}
	
	public void InvokeAction()
	{
		// Becomes true for any non-null explicit target and so blocks the default-target fallback.
		boolean bAnyTargets = false;
		if(cTarget!=null)
		{
			cTarget.ChangeWaypoint( cNewWaypoint, bStopCurrActivity );

			if( cTarget instanceof NewAI )
				((NewAI)cTarget).cHandlerWaypoint = null;

			bAnyTargets = true;
		}
		
		if(aTargets!=null)
			for(int i=0; i<aTargets.length; i++)
			{
				if(aTargets[i]!=null)
				{
					aTargets[i].ChangeWaypoint( cNewWaypoint, bStopCurrActivity );

					if( aTargets[i] instanceof NewAI )
						((NewAI)aTargets[i]).cHandlerWaypoint = null;

					bAnyTargets = true;
				}
			}
			
		// The default target is used only when no explicit target was handled.
		if( m_cDefaultTarget!=null && !bAnyTargets )
		{
			if( m_cDefaultTarget instanceof AIController )
			{
				((AIController)m_cDefaultTarget).GetMesh().ChangeWaypoint( cNewWaypoint, bStopCurrActivity );
				((AIController)m_cDefaultTarget).GetMesh().cHandlerWaypoint = null;
			} else
				if( m_cDefaultTarget instanceof NewAI )
				{
					((NewAI)m_cDefaultTarget).ChangeWaypoint( cNewWaypoint, bStopCurrActivity );
					((NewAI)m_cDefaultTarget).cHandlerWaypoint = null;
				}
		}
	}
}
