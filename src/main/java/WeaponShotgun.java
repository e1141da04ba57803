public class WeaponShotgun extends WeaponBullet
{
	/**
	 * Changing this after OnCreate has no effect on spread, because fShotSprayTan is computed from
	 * it once, there.
	 */
	public float   fShotSpray = 0.0524f;		// Maximum spray deviation in radians
	LaserPointer _tTestLasersAdd[] = null;


	int nShots = 5;
	/**
	 * For the default spray of 0.0524, tan gives about 0.0524, so each axis may move by up to
	 * about ±0.052.
	 */
	protected double fShotSprayTan =  java.lang.Math.tan( fShotSpray );
	public float fStrongDistance = 500.0f;
	public float fStrongDistanceDamageMul = 1.5f;
/**
 * Default constructor.
 */
	WeaponShotgun()
	{

		super();
		bPumpAction = true;
		bSingleBulletReload = true;
		m_bShowFXBeam = false;
		fNoiseShot = 7000.0f;
	}

	public void OnCreate()
	{
		// Set before super.OnCreate, so the base setup already sees the shotgun's rate of fire.
		fRateOfFire = 75.0f;
		fShotSprayTan = java.lang.Math.tan( fShotSpray );
		super.OnCreate();
	}

void CreateTestBeamLaser()
{
	super.CreateTestBeamLaser();
	// One extra beam per pellet; it must be rebuilt if nShots changes, which Fire checks.
	_tTestLasersAdd = new LaserPointer[nShots];
	for ( int i = 0; i<nShots; i++ )
		_tTestLasersAdd[i] = Tools.CreateLaserPointer( GetModule(), "LaserBeamBlue", 1, fRange, true);
}

void UpdateTestBeamParams()
{
	super.UpdateTestBeamParams();
	for ( int i = 0; i<nShots; i++ )
	{
		_tTestLasersAdd[i].SetRange( fRange );
		_tTestLasersAdd[i].m_bSingleBeam = _bTestBeamSingle;
	}
}

/**
 * Fire action.
 * @param vBarrel     The start origin of bullet - position of gun barrel.
 * @param vDir        Aim direction.
 */
void Fire( Vector vBarrel, Vector vDir )
	{
	// Only a Player owner's camera shakes; an AI owner or no owner skips this step.
	if ( Owner != null && Owner instanceof Player ) Owner.GetCamera().ShakeImpulse( 50.0f, 50.0f, 50.0f, 3 );
	// The base shot is fired first; the nShots pellets below are added on top of it.
	super.Fire( vBarrel, vDir, false );

	// The test beams are rebuilt when any of them is missing or the pellet count no longer matches
	// the array length, so the index below stays in bounds.
	if ( _bShowTestBeam && (_cTestLaser == null || _tTestLasersAdd == null || nShots != _tTestLasersAdd.length ) )
		CreateTestBeamLaser();

	for ( int i= 0; i<nShots; i++ )
	{
		// A new copy is made so each pellet deviates from the original aim, not from the previous
		// pellet's direction.
		Vector vDirDev = new Vector( vDir );

		// Random deviation per axis, within +/- fShotSprayTan
		float fDevX = (float)fShotSprayTan * RandomFloat( 1.0f );
		// A coin flip picks the sign, so each axis falls in the range ±fShotSprayTan.
		if( RandomFloat( 1.0f ) <= 0.5 )
			fDevX *= -1.0f;
		float fDevY = (float)fShotSprayTan * RandomFloat( 1.0f );
		if( RandomFloat( 1.0f ) <= 0.5 )
			fDevY *= -1.0f;
		float fDevZ = (float)fShotSprayTan * RandomFloat( 1.0f );
		if( RandomFloat( 1.0f ) <= 0.5 )
			fDevZ *= -1.0f;

		Vector CrsPartVec = new Vector( fDevX, fDevY, fDevZ );

		// The offset is added without normalising, so how far a pellet turns depends on the length
		// of vDir.
		vDirDev.Add( CrsPartVec );

		if( _bShowTestBeam )
			_tTestLasersAdd[i].PointFromTowards( vBarrel, vDirDev );


		FireBullet( vBarrel, vDirDev );
		}
	}

		/**
	 * Returns weapons parameters for preview display.
	 *
	 * @return String
	 */
	String GetInfoString()
		{
		return new StringBuffer( String.valueOf( Text.Get("&W_D_AMMO&") ) ).append( EAmmoType.GetAmmoName( eBulletType ) ).append("\n").
               append( Text.Get("&W_D_CAPACITY&") ).append( String.valueOf( nCapacity) ).append("\n").
               append( Text.Get("&W_D_DAMAGE&") ).append( String.valueOf( (int)fDamage*nShots) ).append("\n").
               append( Text.Get("&W_D_RANGE&") ).append( String.valueOf( (int)(fRange / 100.0f) ) ).append("m").toString();
		}

/**
 * Multiplier for specific body parts.
 * @param nBodyPart body part index.
 * @return float
 */
	protected float GetDamageModiffier(int nBodyPart){ return sm_aDammageMods[nBodyPart]; }

	public boolean HasDistanceDamageModiffiers(){ return true; }

	protected float GetDamageDistanceModiffier( float fDistance )		// Returns multiplier
	{
		// Any hit closer than fStrongDistance deals fStrongDistanceDamageMul times the damage.
		if( fDistance < fStrongDistance )
			return fStrongDistanceDamageMul;
		return 1.0f;
	}
}
