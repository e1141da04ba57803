/**
 * Drops a series of napalm bombs along a strip from m_pBombingAreaStart toward m_pBombingAreaEnd
 * over m_fBombingTime seconds. InvokeAction computes the strip geometry once in prepareBombing and
 * then schedules bomb. Each bomb picks a point in prepareExplosion and, if one is found, applies
 * blast damage, burning and effects at m_vExpPos through explode. It then schedules itself again
 * after a random delay while time remains. The strip vectors and start time are shared fields
 * between these steps and are saved with the action.
 */
public class act_BombWithNapalm extends Action
{

	
	public Waypoint m_pBombingAreaStart;
	
	public Waypoint m_pBombingAreaEnd;

	/**
	 * Lateral half-width: each bomb is offset by between -m_fWidth and +m_fWidth, so the strip is
	 * twice this wide.
	 */
	public float m_fWidth = 500;
	
	/**
	 * When true, the bomb height comes from the terrain and points off the terrain are rejected.
	 * When false, the height is interpolated between the two waypoint heights.
	 */
	public boolean bYByTerrain = true;
	
	
	public float m_fBombingTime = 4;
	
	public float m_fInterval = 0.8f;
	
	/**
	 * Delays fall in m_fInterval ± m_fIntervalDeviation, which is 0.3 to 1.3 s with the defaults.
	 */
	public float m_fIntervalDeviation = 0.5f;
	
	
	public float m_fDamageRadius = 200;
	
	public float m_fFlameRadius = 900;
	
	public float m_fDamage = 200;

	public float m_fBurningTime = 15;
	
	public float m_fBurningDamagePerSec = 15;

	public boolean m_bInjurePlayer = true;
	

	public String m_sFXHitName = "fxnNapalm1";
	
	public String m_sParticleHitName = "fxnNapalm1";
	
	public String m_sExplosionSoundName;

	public float m_fMaxCameraShake = 200;


	private Player m_pPlayer;
	
	/**
	 * Written by prepareExplosion and read by every damage and effect step of the same bomb.
	 */
	private Vector m_vExpPos = new Vector();
	
	private Vector m_vBombingStart = new Vector();
	
	private Vector m_vBombingDir = new Vector();
	
	/**
	 * Horizontal vector perpendicular to the strip, with length m_fWidth.
	 */
	private Vector m_vBombingRightDir;
	
	private float m_fStartTime;
	
	public act_BombWithNapalm()
	{
		sEditorComment = "Bombs an area with napalm-filled bombs";
	}

	void InvokeAction()
	{
CrashLog("act_BombWithNapalm invoked");

		// Without both waypoints no bomb is scheduled at all.
		if ( prepareBombing() )
		{
			CallMethodIn( "bomb", getRandomInterval() );
		}
		else
			CrashLog( "Bombing failed.\n" );		
	}

	float getRandomInterval()
	{
		// Math.random() - 0.5 lies in [-0.5, 0.5), so 0.8 with deviation 0.5 gives a value from
		// 0.3 up to just under 1.3.
		return (float) ( m_fInterval + ( Math.random() - 0.5 ) * ( m_fIntervalDeviation * 2 ) );
	}
	
	boolean prepareBombing()
	{
		if ( m_pBombingAreaStart == null || m_pBombingAreaEnd == null )
			return false;
		
		m_pPlayer = ((ChromeModule)GetModule()).GetMainPlayer(); 
		
		m_pBombingAreaStart.GetPosition( m_vBombingStart );
		// The direction is left unnormalized so that scaling it by a 0..1 progress fraction
		// reaches from the start point to the end point.
		m_pBombingAreaEnd.GetPosition().Sub( m_vBombingStart, m_vBombingDir );		
						
		// Crossing with Up gives a horizontal vector at right angles to the strip, which is then
		// normalized and scaled to m_fWidth.
		m_vBombingRightDir = m_vBombingDir.Cross( Vector.Up );
		m_vBombingRightDir.Normalize();
		m_vBombingRightDir.Mul( m_fWidth );
		
		m_fStartTime = GetTime();
		
		return true;
	}

	void bomb()
	{
		if ( prepareExplosion() ) 
		{
			explode();
		}
		
		// The next bomb is scheduled even when this tick found no point, so one failed pick does
		// not end the run.
		if ( GetTime() - m_fStartTime < m_fBombingTime )
			CallMethodIn( "bomb", getRandomInterval() ); 
	}

	boolean prepareExplosion()
	{
		// up to 5 attempts to pick a point that lies inside the terrain
		int trial = 0;
		for ( ; trial < 5; trial++ )
		{
			float r = (float) Math.random();

			// The base point moves along the strip with elapsed time; at 2 s of 4 it sits halfway.
			// The time does not change within the loop, so only the lateral offset r differs
			// between trials.
			m_vBombingStart.Add( m_vBombingDir.Mul2( ( GetTime() - m_fStartTime ) / m_fBombingTime ), m_vExpPos );
			// A copy taken before the lateral offset, so the height interpolation below measures
			// progress along the strip only.
			Vector vBaseExpPos = new Vector( m_vExpPos );
			// r * 2 - 1 maps the random value to [-1, 1) times the half-width vector.
			m_vExpPos.Add( m_vBombingRightDir.Mul2( r * 2 - 1 ) );
			
			Vector size = m_pPlayer.GetModule().GetTerrainSize();
			// With terrain heights, points on or outside the terrain bounds are rejected and a new
			// lateral offset is tried.
			if ( bYByTerrain && 
				 ( 	m_vExpPos.fX <= 0			|| 
					m_vExpPos.fZ <= 0			|| 
				    m_vExpPos.fX >= size.fX		|| 
				    m_vExpPos.fZ >= size.fZ		) )
				continue;
				
			if ( bYByTerrain )
				m_vExpPos.fY = m_pPlayer.GetModule().TerrainHeight( m_vExpPos.fX, m_vExpPos.fZ );
			else 
			{
				float fMinY = m_pBombingAreaStart.GetPosition().fY;
				float fMaxY = m_pBombingAreaEnd.GetPosition().fY;
				float fLenght = m_pBombingAreaEnd.GetPosition().Sub2( m_pBombingAreaStart.GetPosition() ).Len();
				float fLenght2 = m_pBombingAreaStart.GetPosition().Sub2( vBaseExpPos ).Len();
				// Linear height along the strip: start Y 100, end Y 300 and a quarter of the
				// length give 150.
				m_vExpPos.fY = fMinY + ( fMaxY - fMinY ) * ( fLenght2 / fLenght ); 
			}
			
			break;
			
		}
		
		// After five rejected trials this bomb is skipped.
		if ( trial == 5 )
			return false;
		else 
			return true;
	}

	void explode()
	{
		// The same value serves as both blast and physics damage.
		MakeBlastDamage( m_fDamage, m_fDamage, EnumDamageType._BLAST );

		explosionSpecialEffects();
	}

	private void explosionSpecialEffects()
	{
		m_pPlayer.ExecuteFX(m_sFXHitName,m_vExpPos);

		m_pPlayer.ExecuteParticleSystem( m_sParticleHitName, m_vExpPos, Vector.Up );

		if ( m_sExplosionSoundName != null )
			m_pPlayer.PlaySound( m_sExplosionSoundName, m_vExpPos );

		ControlObject[] aPlayers = m_pPlayer.GetObjectsInRadiusFromClass( m_vExpPos, m_fDamageRadius, "Player" );
		if ( aPlayers != null )
			for ( int i = 0; i < aPlayers.length; i++ )
			{
				Player pl = (Player) aPlayers[ i ];
				if ( pl != null && pl.Camera != null )
				{
					float dist2 = pl.GetPosition().Distance2( m_vExpPos );
					// Shake is m_fMaxCameraShake times one minus the InterpLinear result for the
					// squared distance over [0, squared damage radius]. Results of 1 or less cause
					// no impulse.
					float fShakeVal = m_fMaxCameraShake * ( 1 - Tools.InterpLinear( 0, m_fDamageRadius * m_fDamageRadius, dist2 ) );
					if ( fShakeVal > 1 )
						pl.Camera.ShakeImpulse( fShakeVal, fShakeVal, fShakeVal, 2 );
				}
			}
	}

	private void MakeBlastDamage( float fBlastDamage, float fPhSimDamage, int nDamageType )
	{
		if( m_pPlayer.FXBrokenGlass_CauseAnExplosion(m_vExpPos,fBlastDamage*1.0f,m_fDamageRadius)>0 )
		{
			m_pPlayer.PlaySound("Data/Sounds/explosions/GlassShatter.wav", m_vExpPos);
		}

		Actor cActor=null;		
		// One query with the larger radius covers both the blast and the flame checks.
		ControlObject aObjects[] = m_pPlayer.GetObjectsInRadiusFromClass(m_vExpPos, Math.max( m_fDamageRadius, m_fFlameRadius ), "Actor");
		float fRange;
		float fDamage;
		float fPhDamage;
		Vector vTpos=null;
		Vector vTdir=null;
		Vector vHitPos;
		for(int i=0; aObjects != null && i<aObjects.length; i++)
		{
			cActor = (Actor)aObjects[i];
			fRange = m_vExpPos.Distance( cActor.GetPosition() );
			if( fRange < m_fDamageRadius )
			{
				// Linear falloff: with radius 200 and range 50 the factor is 0.75, so a damage of
				// 200 becomes 150.
				fDamage = (m_fDamageRadius - fRange ) / m_fDamageRadius;
				fPhDamage = fDamage;
				fDamage *= fBlastDamage;
				fPhDamage *= fPhSimDamage;
				vTpos = cActor.GetPosition();
				vTpos.Sub(m_vExpPos);
				vTpos.Normalize();
				vTpos.Mul(1000*50f);
				
				// Actors within a tenth of the radius take unreduced damage; farther ones are
				// tested for cover.
				if( fRange > m_fDamageRadius*0.1f )
				{
					// reduce damage for every blocked sample along the actor's height
					Vector cT0 = new Vector();
					Vector cT1 = new Vector();
					cActor.GetMeshExtents(cT0,cT1);
					// Zeroing X and Z makes the samples run vertically above the actor position,
					// starting at the lower Y of its mesh extents.
					cT0.fX = 0;
					cT0.fZ = 0;
					int nSamples = 4;
					float fStep = (cT1.fY-cT0.fY)/nSamples;
					float fDamageStep = fDamage / nSamples;
					float fPhDamageStep = fPhDamage / nSamples;
					// Each of the 4 samples whose trace check returns false removes a quarter of
					// the damage, so two such samples halve it.
					for( int j=0; j<nSamples; j++)
					{
						if( !m_pPlayer.CheckTraceAbsolute(cActor, m_vExpPos, cActor.GetPosition().Add2(cT0)) )
						{
							fDamage -= fDamageStep;
							fPhDamage -= fPhDamageStep;
						}
						cT0.fY += fStep;
					}
				}
				vHitPos = cActor.GetBoneJointPos((byte)2);
				vTdir = vHitPos.Sub2(m_vExpPos).Normalize2();
				
				// When m_bInjurePlayer is false, the player gets no blast damage but can still be
				// set burning below.
				if( !m_bInjurePlayer && cActor instanceof Player )
					fDamage = 0.0f;

				// Damage below 1 after falloff and cover is not applied.
				if( fDamage >= 1.0f )
					cActor.TakeDamage( fDamage, fPhDamage, null, vHitPos, vTdir, -1, nDamageType);

			}
			// Burning is tested separately and uses the wider flame radius, so actors beyond the
			// blast radius can still be set alight.
			if( fRange < m_fFlameRadius )
			{
				if( cActor instanceof NewAIHuman )
				{
					((NewAIHuman)cActor).LitMadaFaka( m_fBurningDamagePerSec, m_fBurningTime );
				}
			}
		}
	}
	

	public void SGLoadChunk(FileChunk cParentFC)
	{
	FileChunk.Log("[act_BombWithNapalm.SGLoadChunk]\n");
		FileChunk cFC = LoadChunk(cParentFC);
		
		if(cFC.GetID() == 1682){
		
			super.SGLoadChunk(cFC);
			
			// Fields are read in the same order SGSaveChunk writes them, so the run can resume
			// with the same strip and start time.
			this.m_vExpPos = cFC.LoadVector();
			this.m_vBombingStart = cFC.LoadVector();
			this.m_vBombingDir = cFC.LoadVector();
			this.m_vBombingRightDir = cFC.LoadVector();
			this.m_fStartTime = cFC.LoadFloat();
			
		}
		
		cFC.delete();
	}
	public void SGSaveChunk(FileChunk cFCParent)
	{
	FileChunk.Log("[act_BombWithNapalm.SGSaveChunk]\n");
		FileChunk cFC = NewChunk(1682, cFCParent);
		
		super.SGSaveChunk(cFC);
		
		cFC.SaveVector(this.m_vExpPos);
		cFC.SaveVector(this.m_vBombingStart);
		cFC.SaveVector(this.m_vBombingDir);
		cFC.SaveVector(this.m_vBombingRightDir);
		cFC.SaveFloat(this.m_fStartTime);
		
		cFC.delete();
	}
}
