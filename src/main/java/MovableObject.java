/**
 * A physics prop that a Player can try to move when it has m_bCanPickUpItems. It runs action
 * chains when it lands on the MovableObjectPlatform whose m_nID matches m_nPlatformID. On each
 * collision it first cuts its speed, then traces along the contact normal to look for that
 * platform. PlayHitSound traces near the hit to find a material and limits bursts of repeated hit
 * sounds. SGUpdate restores its physics and collision settings after loading, with zero speed and
 * physics inactive.
 */
public class MovableObject extends TriggerObject
{

  public boolean m_bNoHands = true ;
  public int m_nPlatformID = 0 ;
  public Action []  cOnPlaceOnPlatform = null;
  public Action [] cOnPickup = null ;
  public Action [] cOnDrop = null ;
  public boolean bDisableRun = false ;
  public float fMoveSpeedMultiplier = 1.0f ;
  public boolean bUndroppable = false;

  void Execute( Actor executor )
  {

    super.Execute( executor );

    // Other actors get only the base TriggerObject behaviour.
    if( executor instanceof Player )
    {
      Player cPlayer = ( Player ) executor ;
      if( cPlayer.m_bCanPickUpItems )
      {
        cPlayer.TryToMoveObject( this );
      }
    }
  }


  public void OnCollisionFullInfo(ControlObject Col, Vector v1, Vector v2)
  {

    SpeedReductionOnHit(Col, v1, v2);


    if( !m_bAlreadyPlaced )
    {

      // Traces from v1 minus ten times v2 to v1 plus ten times v2, across the contact point, to
      // find what the object touches.
      l_vStart.Set( v1 ).Add( v2.Mul2( (float)
          - 10 ) );
      l_vEnd.Set( v1 ).Add( v2.Mul2( (float)
          10 ) );
      Collision stCollObject = TraceObjectsExclude( l_vStart, l_vEnd, this );


      if( stCollObject != null && stCollObject.Obstacle != null && stCollObject.Obstacle instanceof MovableObjectPlatform )
      {
        MovableObjectPlatform cPlatform = ( MovableObjectPlatform )stCollObject.Obstacle;
        if( cPlatform.m_nID == m_nPlatformID )
        {
          if( cOnPlaceOnPlatform != null )
          {
            InvokeActionChain( cOnPlaceOnPlatform );
            // Set only when there is an action chain, so without cOnPlaceOnPlatform every later
            // collision traces again.
            m_bAlreadyPlaced = true;
          }
        }
      }
    }

  }


  //
  float m_fLastSpeedReductionTime = 0.0f ;
  float m_fMinSpeedReductionInterval = 0.2f ;
  float fSpeedReductionOnHitMult = 0.2f ;
  void SpeedReductionOnHit( ControlObject cObj, Vector vPos, Vector vNorm )
  {

    float fCurrentSpeed = GetSpeedValue() ;

    // in water
    if( GetModule().GetWaterLevel() >= GetPosition().fY )
    {
      // The in-water multiplier is 0.2 × 0.4 = 0.08: a speed of 200 becomes 16 in water and 40 on
      // land.
      fCurrentSpeed *= (fSpeedReductionOnHitMult*0.4);
    }
    else
    {
      fCurrentSpeed *= fSpeedReductionOnHitMult ;
    }


    // just stop
    if( fCurrentSpeed < 10 )
    {
      // Results below 10 stop the object at once; this ignores the interval check below.
      SetSpeedValue(0) ;
    }
    else
    {
      // avoid fast multiply speed reduction in this time
      if( ( GetTime() - m_fLastSpeedReductionTime ) >= m_fMinSpeedReductionInterval )
      {
        m_fLastSpeedReductionTime = GetTime() ;
        SetSpeedValue(fCurrentSpeed) ;
      }
    }
  }


  /**
   * Static scratch vectors, shared by every instance and by both collision traces.
   */
  static Vector l_vStart = new Vector() ;
  static Vector l_vEnd = new Vector() ;
  void PlayHitSound(ControlObject cHitObject, Vector vPoint, Vector vNormal)
  {
    l_vStart.Set( vPoint );
    l_vEnd.Set( vPoint );
    // Traces 100 times the normal on each side of the hit point.
    vNormal.Mul( 100 );
    l_vStart.Sub( vNormal );
    l_vEnd.Add( vNormal );

    int nMaterial = - 1 ;

    Collision stCollObject = null ;

    stCollObject = TraceObjectsExclude( l_vStart, l_vEnd, this );


    nMaterial = - 1 ;

    if( stCollObject != null )
    {
      nMaterial = stCollObject.nMaterial;
    }
    else
    {
      // With no hit, material 0 is used, so a sound is still tried.
      nMaterial =0 ;
    }



    if( nMaterial > - 1 )
    {
      // Each hit within 0.5 seconds of the previous one raises the counter. Only counts 0 to 3
      // play sound, so a burst plays four times. Because the time updates even on muted hits,
      // rapid hits stay muted until a 0.5-second gap.
      if( m_fLastHitSound + 0.5f > GetTime() )
      {
        m_nLastHitSoundCounter++;
      }
      else
      {
        m_nLastHitSoundCounter = 0;
      }

      m_fLastHitSound = GetTime();

      if( m_nLastHitSoundCounter <= 3 )
      {
        PlayHitSound( nMaterial );
      }
    }

  }

  float m_fLastHitSound = - 1;
  int m_nLastHitSoundCounter = 0;

  void PlayHitSound( int nMaterial )
  {

    int nMotionStepType = 0 ;

    if( nMaterial == 9 )
    {
      nMotionStepType = 0 ;
    }

    if( nMotionStepType != - 1 )
    {
      // The module must be a ChromeModule for this cast; a null sound name plays nothing.
      String sStepSound = ( ( ChromeModule )GetModule() ).GetGrenadeSound( nMaterial, nMotionStepType );

      if( sStepSound != null )
      {

        AttachOneShotSound( sStepSound, 300, 1200 );
      }
    }
  }


  public void SGUpdate()
  {
    super.SGUpdate();
    // The settings are reapplied after loading, before the object is activated on the module with
    // zero speed and physics off.
    SetPhysicsType( 4 );
    SetCollAction( 32 );
    SetCollType( 1 );
    SetFlag( 2048 );

    SetCollHandler( 768 );

    SetMass(50);

    SetSpeed(Vector.Zero);
    ActivateOnModule();

    SetPhysicsActive(false);

  }
}
