/**
Mine Destroyable = mina 
 */
public class Mine extends Destroyable
{
	String sArmingSound = "bombbeep.wav";	
	float fCheckInterval = 0.1f;
	public float fSensorRadius = 300.0f;
	public boolean bDetectAI = true;
	public float fTimeToExplode = 2.0f;
	/**
	 * Run once, either when the sensor detects something or in Die if the mine is destroyed first.
	 */
	public Action[] aOnTriggered;

	// domyslne parametry miny
	Mine()
	{
		fHealth = 10.0f;
		bDeleteAfterDestroy = true;
		fBlastRange         = 350.0f;
		fBlastDamage		= 1000.0f;
		fBlowUpShakeStrength  = 400.0f;
		fBlowUpShakeDistMin    = 50.0f; 
		fBlowUpShakeDistMax    = 800.0f;
		fMinSoundRange = 800.0f;
		fMaxSoundRange = 2500.0f;
		sBlowFX = "FXBlowGrenade";
  		sBlowSound = "Data/Sounds/explosions/mineExplosion";
		fDelayTime = 0.1f;
	}

	public void OnCreate()
	{
		super.OnCreate();

		// nie bylo zdefiniowane zycie
		if ( fHealth < 0.0f )
		{
			fHealth = 100.0f;
		}

		SetAnimMorphTime(0.f);
		ClearFlag( 4 );
		ClearFlag( 2 );
		PlayAnim("","closed",1);

		// Polls every 0.1 s, with a random first delay so that many mines do not check on the same
		// frame.
		CallMethodEvery( "Check", fCheckInterval, RandomFloat( fCheckInterval ) );
	}

	// sprawdza czy jest cos w poblizu, jesli tak to alarm i kaboom
	boolean bTriggered = false;
	public void Check()
	{
		Vector vPos = GetPositionVectorVolatile();
		GameObject[] tObjects = null;
		// With AI detection off only Player objects trigger the mine; with it on, any Pawn does.
		if ( !bDetectAI )
		{
			tObjects = GetObjectsInRadiusFromClass( vPos, fSensorRadius, "Player" );
		}
		else
		{
			tObjects = GetObjectsInRadiusFromClass( vPos, fSensorRadius, "Pawn" );
		}

		if ( (tObjects == null ) || (tObjects.length == 0) )
		{
			return;
		}

		InvokeActionChain(aOnTriggered);

		AttachOneShotSound(sArmingSound);
		// Stops polling so the trigger happens only once.
		DisableCallMethod( "Check" );

		bTriggered = true;

		PlayAnim("","open",1);
		// Explodes through Die after fTimeToExplode, 2 s by default.
		CallMethodIn( "Die", fTimeToExplode );
	}

     /**
      Called when the object is destroyed/
     */
    public void Die()
    {
  	  	super.Die();

  	  	// A mine destroyed before detection still runs its actions and stops polling; bTriggered
  	  	// keeps them from running twice.
  	  	if ( !bTriggered )
  	  	{
			InvokeActionChain(aOnTriggered);
  			DisableCallMethod( "Check" ); // method not needed, clear it
			bTriggered = true;
  	  	}
    }

	public void SGLoadChunk( FileChunk cParentFC )
	{
		FileChunk.Log("[Mine.SGLoadChunk]\n");

		FileChunk cFC = LoadChunk(cParentFC);
		// bTriggered is written before the base data, so it must be read before super.SGLoadChunk.
		if ( cFC.GetID() == 1159 )
		{
			bTriggered = cFC.LoadBool();

			// odtwarzamy stan animacji
			if ( bTriggered )
			{
				PlayAnim("","opened",1);
			}
			else
			{
				PlayAnim("","closed",1);
			}

			super.SGLoadChunk(cFC);
		} 
		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[Mine.SGSaveChunk]\n");

		FileChunk cFC = NewChunk(1159, cFCParent);

		cFC.SaveBool( bTriggered );
		super.SGSaveChunk(cFC);
		
		cFC.delete();
	}

	public void SGUpdate()
	{
		FileChunk.Log("[Mine.SGUpdate]\n");

		super.SGUpdate();
	}
}
