/**
 * Runs one rifle-butt strike against the main player. Perform plays the strike animation and
 * sound, then arms a timer for 20% of the animation's length. Each timer notice (105) advances the
 * strike: the first marks the swing as shown and arms a second timer that ends at 70% of the
 * animation, and the second hurts the player if they are within range. Notice 101 (or 110, which
 * cancels first) ends the task, except for animation 146 in phase 0, which moves the mesh forward
 * and runs a second swing with animation 81. Chunk 1669 saves and loads the state.
 */
public class TaskButtHit extends Task
{
	// timing parts
	public static final float							_SHOW_PHASE_TIME_PART = 0.2f;
	public static final float							_THROW_PHASE_TIME_PART = 0.7f;

	// data
	boolean												m_bGrenadeVisible = false;
	boolean												m_bGrenadeThrown = false;
	float												m_fHitInterval;
	boolean												m_bAlreadyCancelled = false;
	int													nHitAnim = 81;
	float												m_fLastNormalMorphTime = 0.0f;
	int													nPhase = 0;

	public TaskButtHit()
	{
	}

	public TaskButtHit( Vector vDest )
	{
	}

	public TaskButtHit( int anim )
	{
		// A negative value picks an animation at random; 0 then selects 81 and any other value
		// selects 146.
		if( anim < 0 )
			anim = GameObject.RandomInt( 2 );	// select randomly hit animation

		if( anim == 0 )
			nHitAnim = 81;
		else
			nHitAnim = 146;
	}
	
//-------------------------------------------------------------------------------------------------

	// start hit process
	public void Perform()
	{
		super.Perform();

		// play hit animation
		NewAIHuman cMesh = (NewAIHuman)m_cAI.GetMesh();
		// Saved so that phase 1 can restore it after the temporary override in ServeNotice.
		m_fLastNormalMorphTime = cMesh.m_fNormalMorphTime;

		m_cAI.GetMesh().CallOrRemoveUpdateMotion();
		NewAIHuman cThrower = (NewAIHuman)m_cAI.GetMesh();
		cThrower.CallOrRemoveUpdateMotion();
		cThrower.PlayAIAnim( nHitAnim );
		m_cAI.PlaySound( "Data/Sounds/ai/atak_kolba.wav" );

		// start next notify
		float fThrowAnimTime = cThrower.GetAIAnimLength( nHitAnim );
		float fStartShowInterval = fThrowAnimTime * _SHOW_PHASE_TIME_PART;
		// For a 2.0 s animation, the first timer fires at 0.4 s and this interval is 1.4 - 0.4 =
		// 1.0 s, so the hit lands at 1.4 s.
		m_fHitInterval = fThrowAnimTime * _THROW_PHASE_TIME_PART - fStartShowInterval;
		m_cAI.StartTaskTime( fStartShowInterval );

		nPhase = 0;
	}

//-------------------------------------------------------------------------------------------------

	// cancel only once
	public void Cancel( boolean bFast )
	{ if (m_bAlreadyCancelled) return; m_bAlreadyCancelled = true;
		// The flag stops a second Cancel, such as one from notice 110, from reaching the base
		// class again.
		super.Cancel( bFast );
	}
	
//-------------------------------------------------------------------------------------------------

	public void ServeNotice( int nNotice )
	{
		super.ServeNotice( nNotice );
		// A dead mesh ignores every notice after the base class has handled it.
		if( m_cAI.GetMesh().bDead )
			return;

		switch( nNotice )
		{
		case 110:
			Cancel( false );
		// Case 110 falls through on purpose, so a cancelled strike still restores the morph time
		// or finishes through the phase logic.
		case 101:
			NewAIHuman cMesh = (NewAIHuman)m_cAI.GetMesh();

			if( nPhase == 0 )
			{
				if( nHitAnim == 81 )
					m_cAI.Notify( 100 );
				else
				{
					// make bigger distance with player
					Vector vTmp = new Vector( m_cAI.GetMesh().GetPosition() );
					vTmp.Add( m_cAI.GetMesh().GetForwardVector().Mul2( 50.0f ) );
					// A near-zero morph time is set before the 50-unit forward jump, and the saved
					// value comes back in phase 1.
					cMesh.m_fNormalMorphTime = 0.001f;
					m_cAI.GetMesh().SetPosition( vTmp );
					nPhase = 1;

					m_cAI.GetMesh().PlayAIAnim( 81 );
					m_cAI.PlaySound( "Data/Sounds/ai/atak_kolba.wav" );
					// start next notify
					float fThrowAnimTime = cMesh.GetAIAnimLength( nHitAnim );
					float fStartShowInterval = fThrowAnimTime * _SHOW_PHASE_TIME_PART;
					m_fHitInterval = fThrowAnimTime * _THROW_PHASE_TIME_PART - fStartShowInterval;
					m_cAI.StartTaskTime( fStartShowInterval );
				}
			}
			else
			{
				cMesh.m_fNormalMorphTime = m_fLastNormalMorphTime;
				m_cAI.Notify( 100 );
			}
			break;

		case 105:
			// The first timer only reveals the swing, and the second one resolves the hit.
			if( m_bGrenadeVisible == false )
			{
				m_bGrenadeVisible = true;
				m_cAI.StartTaskTime( m_fHitInterval );
			}
			else
			{
				Player cPlayer = ((ChromeModuleSingle)m_cAI.GetMesh().GetModule()).GetMainPlayer();
				if( m_cAI.GetMesh().GetPosition().Distance( cPlayer.GetPosition() ) < 200.0f )
				{
					// give direct damage to player
					cPlayer.TakeDamage( cPlayer.fMaxHealth / 4.0f, 0.0f, m_cAI, cPlayer.GetForwardVector(), cPlayer.GetForwardVector(), 0, EnumDamageType._KNIFE );
					cPlayer.GetCamera().ShakeImpulse( 1000.0f, 1000.0f, 1000.0f, 2 );

					// hit stamina
					if( cPlayer.m_fStamina <= ( cPlayer.m_fMaxStamina / 3.0f ) )
						cPlayer.DegenerateStaminaTo( 0.0f );
					else
						cPlayer.DegenerateStaminaTo( cPlayer.m_fStamina - ( cPlayer.m_fMaxStamina / 3.0f ) );
				}

				// Set after the second timer whether or not the player was in range.
				m_bGrenadeThrown = true;
			}
			break;
		}
	}

	public String toString()
	{ return "ButtHit"; }

//-------------------------------------------------------------------------------------------------

	public void SGLoadChunk( FileChunk cParentFC )
	{
		FileChunk.Log( "[TaskButtHit.SGLoadChunk]\n" );
		FileChunk cFC = GameObject.LoadChunk( cParentFC );		

		// An ID other than 1669 leaves every field at its current value, but the chunk is still
		// deleted.
		if( cFC.GetID() == 1669 )
		{
			super.SGLoadChunk( cFC );
			m_bGrenadeVisible = cFC.LoadBool();
			m_bGrenadeThrown = cFC.LoadBool();
			m_fHitInterval = cFC.LoadFloat();
			m_bAlreadyCancelled = cFC.LoadBool();
			m_fLastNormalMorphTime = cFC.LoadFloat();
			nPhase = cFC.LoadInt();
			nHitAnim = cFC.LoadInt();
		}

		cFC.delete();
	}
	
	public void SGSaveChunk( FileChunk cFCParent ) 
	{
		FileChunk.Log( "[TaskButtHit.SGSaveChunk]\n" );
		FileChunk cFC = GameObject.NewChunk( 1669, cFCParent );
		super.SGSaveChunk( cFC );
		// The save order must match the load order field for field, or the load reads values into
		// the wrong fields.
		cFC.SaveBool( m_bGrenadeVisible );
		cFC.SaveBool( m_bGrenadeThrown );
		cFC.SaveFloat( m_fHitInterval );
		cFC.SaveBool( m_bAlreadyCancelled );
		cFC.SaveFloat( m_fLastNormalMorphTime );
		cFC.SaveInt( nPhase );
		cFC.SaveInt( nHitAnim );
		cFC.delete();
	}

//-------------------------------------------------------------------------------------------------
		
	public void SGUpdate()
	{
		FileChunk.Log( "[TaskButtHit.SGUpdate]\n" );
		super.SGUpdate();
	}

//-------------------------------------------------------------------------------------------------
}
