/**
 * A dropped bomb that stays inert until Enable fires it, once; StartFlight registers it for
 * interaction, detaches it from its parent keeping its world position, launches it at the parent's
 * speed, arms it after 0.5 seconds and schedules Explode 6 to 11 seconds later. The fired and
 * armed flags go into a save chunk of id 1670, and after loading SGUpdate re-arms a fired bomb or
 * restores the collision flags of an unfired one.
 */
class BombATS extends Rocket implements iact_EnableDisable
{ 
	boolean m_bFired=false;
	boolean bArmed=false;
	
	public EnumBombType cType=new EnumBombType(EnumBombType._STANDARD_BOMB);
	public float fWagaBombki=100.0f;
	
	public float fBlendStart=30000.0f;
	public float fVisibilityEnd=35000.0f;
  public String sBlowFXName = "FXBlowBarrel";
  public String sBlowUpSound = "Data/Sounds/explosions/VehicleExplosion";
	
  /**
   * m_bFired makes firing one-shot; later calls return at once.
   */
  public void Enable() 
  {
	  if (m_bFired)
       return;
	   
	  m_bFired=true;
	StartFlight();
  }
  
  BombATS()
  { 
    super();
    
    MeshName = "Data/Meshes/Weapons/bomb250.3DA";

    bSG=true;
    bForceSG = true;

    fHealth = 1.0f;
    fStartSpeed = 700.0f;
    m_fDamageDelay = -1.0f;
    fDamage = 5000.0f;
    fPhysicsSimDamage = fDamage;
    fBlastDamage = 5000.0f;
    fDirectHitDamage = fBlastDamage;
    fPhysicsSimBlastDamage = fBlastDamage;
    fBlastRadius = 2500.0f;
    fRange =10000000.0f;

    sFXSmokeName = null;
    // The field initializers have already run when this body executes, so these copy the declared
    // names.
    sFXHitName = sBlowFXName;
    sSoundExplodeName = sBlowUpSound;
  }
 
  public void OnCreate()
  {
    // initialization is deferred to StartFlight()
  }   
    
  public void Disable() {
	  if (m_bFired) return;
  }
  
  public boolean IsEnabled() {
	  return m_bFired;
  }
  
  public void StartFlight()
  {
	RegisterInInteractionMap();
	
    // Launch speed is taken from the parent before detaching.
    fStartSpeed=GetParent().GetSpeedValue();    
    SetMeshVisibilityRange(fBlendStart, fVisibilityEnd);
    DetachFromParentAndKeepWorldPos();
    
    super.OnCreate();
    Vector vDir = new Vector(GetForwardVectorVolatile());
    Vector vPos = new Vector(GetPosition());
    ActionStart(null, 0.0f, vPos, vDir);
    
    SetCollFlags(28672);
    
    CallMethodIn("Armed", 0.5f);
    DisableCallMethod("Explode");
    // Any earlier Explode call is cancelled first; the new one lands after 6 seconds plus up to 5
    // more.
    CallMethodIn("Explode", 6.0f + RandomFloat(5.0f));
    EnableRendering(true);
    SetMass(fWagaBombki);
  }
  
  public void Armed()
  {
	// Clears part of the collision flags set in StartFlight.
	ClearCollFlags(12288);
    bArmed=true;
  }

  public void Report()
  {
    EnableRendering(true);
  }  

  public void SGLoadChunk(FileChunk cParentFC)
  {
    FileChunk.Log("[BombATS.SGLoadChunk]\n");
    FileChunk cFC = LoadChunk(cParentFC);
    
    // Chunks with another id are skipped; field order matches SGSaveChunk.
    if (cFC.GetID()==1670) 
    {
      super.SGLoadChunk(cFC);
      bArmed=cFC.LoadBool();
      m_bFired=cFC.LoadBool();
    }
    cFC.delete();    
  }

  public void SGSaveChunk(FileChunk cFCParent)
  {
    FileChunk.Log("[BombATS.SGSaveChunk]\n");
    
    FileChunk cFC=NewChunk(1670,cFCParent);
    super.SGSaveChunk(cFC);
    
    cFC.SaveBool(bArmed);
    cFC.SaveBool(m_bFired);
    cFC.delete();
  }

  public void SGUpdate()
  {
    FileChunk.Log("[BombATS.SGUpdate]\n");
    if (m_bFired)
    	CallMethodIn("Armed", 0.01f);
    else
    {
    	SetCollFlags(28672);
    }
    DetachAllSounds();
    super.SGUpdate();
  }
}
