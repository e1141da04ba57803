/**
 * An electric fence built on ForceFieldFence. While bCurrEnabled is set, any Actor with positive
 * health that touches it is hurt: vehicles by fPlayerDamage, players by electric damage and a
 * throw-back, inventory objects at most once a second, and other actors by ten times their health.
 * A shock sound plays at a limited rate. Enable and Disable toggle the ambient loop, Appear and
 * Disappear record visibility, and both states are saved and applied again through zero-delay
 * calls in SGUpdate.
 */
public class BarredWireFence extends ForceFieldFence implements iact_EnableDisable
{
	public boolean	bIsEnabled         	= true;
	public float   	fPlayerDamage    	= 300.0f;
	public float   	fPlayerJumpUp       = 1300.0f;
	public float 	fPlayerJumpHoriz	= 400.0f;

	// Particle FX name for a touched point (no particles are spawned)
	public String sFXTouched            = "FXBlowFence";
	// Play a sound when the wire is touched
	public String sTouchedSound         = "Data/Sounds/RedBarriersShock.wav";

	// The ambient loop sound of the fence
	public String sAmbientSound			= "Data/Sounds/RedBarriersLoop.wav";

	// control the calling rate of the sound
	protected float m_fLastSoundTime = 0.0f;

	/**
	 * Handle from AttachSound; 0 means no loop is attached, which AttachAmbient relies on to avoid
	 * attaching the loop twice.
	 */
	int					nAmbientLoop	= 0;

	// save the ON/OFF state internally
	boolean bCurrEnabled = false;
	boolean bCurrAppear  = true;

	void OnCreate()
	{
		super.OnCreate();

		bSG = true;
		SetFlags         (36);
		SetPhysicsActive (false);
		SetCollType      (2);
		SetCollHandler   (768);
		// Enable runs on a zero-delay call, while bCurrEnabled is set right away below, so
		// collisions already count before the ambient loop starts.
		if (bIsEnabled) CallMethodIn("Enable", 0.0f);
		// initialize correctly the internal enable/disable variables
		bCurrEnabled = bIsEnabled;
	}

	void AttachAmbient()
	{
		if (nAmbientLoop == 0)
			nAmbientLoop = AttachSound(sAmbientSound, 800, 1200);
	}

	void DetachAmbient()
	{
		if (nAmbientLoop != 0)
			DetachSound(nAmbientLoop);
		nAmbientLoop = 0;
	}

	void OnDestroy()
	{
		DetachAmbient();
	}

	public void OnCollisionFullInfo(ControlObject Col, Vector vPoint, Vector vNormal)
	{
		// A disabled fence returns before any check, so the non-Actor warning is logged only while
		// enabled.
		if (! bCurrEnabled)	return;
		
		if (Col instanceof Actor)
		{
			Actor cActor = (Actor)Col;
			Vector vFXPoint = new Vector(vPoint);
			if (cActor.fHealth > 0)
			{
				if (cActor instanceof Vehicle){
					Vehicle vehicle = (Vehicle)cActor;
					vehicle.TakeDamage(fPlayerDamage, EnumDamageType._BULLET);
				}
				else if (cActor instanceof Player){
					Player cPlayer = (Player)cActor;
					cPlayer.TakeDamage(fPlayerDamage, fPlayerDamage, this, new Vector(Vector.Up), vNormal, -1, EnumDamageType._ELECTRIC);

					// Fall and local speed are cleared first, so the jump starts from rest.
					cPlayer.SetFallSpeed(new Vector(0, 0, 0));
					cPlayer.SetLocalSpeed(new Vector(), false);

					// The jump uses the normal's X and Z scaled by fPlayerJumpHoriz, and its Y is
					// replaced by fPlayerJumpUp; for example, normal (1,0,0) gives (400,1300,0).
					Vector vJump = new Vector(vNormal);
					vJump.fY = fPlayerJumpUp;
					vJump.fX *= fPlayerJumpHoriz;
					vJump.fZ *= fPlayerJumpHoriz;
					cPlayer.Jump(vJump);

					vFXPoint.fY += 50;
				}
				else if (cActor instanceof InvObject) {
						  // an inventory object is hit at most once per second
					if ( (GetTime() - ((InvObject)cActor).fLastForceFieldCollision) > 1.0f )
					{
						// Deals ten times the current health, for example 50 health gives 500. The
						// timestamp is then updated; a second touch within one second returns
						// before the sound.
						cActor.TakeDamage(cActor.fHealth * 10, cActor.fHealth * 10, this, new Vector(Vector.Up), vNormal, -1, EnumDamageType._ELECTRIC);
						((InvObject)cActor).fLastForceFieldCollision = GetTime();
					}
					else return;
				}
				else cActor.TakeDamage(cActor.fHealth * 10, cActor.fHealth * 10, this, new Vector(Vector.Up), vNormal, -1, EnumDamageType._ELECTRIC);

				if ((sFXTouched != null) && (sFXTouched != "")){
				}
				float fTime = GetTime();
				// Each touch draws a new random gap of 0.8–1.3 s and plays the sound only if more
				// time than that has passed since the last one.
				if ((fTime - m_fLastSoundTime) > RandomFloat(0.8f, 1.3f)) {
					m_fLastSoundTime = fTime;
					PlaySound(sTouchedSound);
				}
			}
		}
		else CrashLog("WARNING: BarredWireFence - collision with NON-Actor object\n");
	}

	void Appear()
	{
		Appear(this);
	}

	void Disappear()
	{
		Disappear(this);
	}

	public void Appear(ControlObject cObj)
	{
		super.Appear(cObj);
		bCurrAppear = true;
	}

	public void Disappear(ControlObject cObj)
	{
		super.Disappear(cObj);
		bCurrAppear = false;
	}

	public void EnableForceField(boolean bEnable)
	{
		// Rendering, flag 1 and module activation are set whether the fence is enabled or
		// disabled; only bCurrEnabled and the ambient loop differ.
		bCurrEnabled = bEnable;
		EnableRendering(true);
		SetFlag (1);
		ActivateOnModule();
		if (bEnable) AttachAmbient();
		else DetachAmbient();
	}

	public void Enable()
	{
		// Both Enable and Disable are named to DisableCallMethod before the state changes, and
		// Disable does the same.
		DisableCallMethod("Enable");
		DisableCallMethod("Disable");
		EnableForceField(true);
	}

	public void Disable()
	{
		DisableCallMethod("Enable");
		DisableCallMethod("Disable");
		EnableForceField(false);
	}

	public boolean IsEnabled()
	{
		return bCurrEnabled;
	}

	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[BarredWireFence.SGLoadChunk]\n");
		FileChunk cFC = LoadChunk(cParentFC);
		if (cFC.GetID() == 1664)
		{
			super.SGLoadChunk(cFC);
			bCurrEnabled	= cFC.LoadBool();
			bCurrAppear		= cFC.LoadBool();
		}
		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[BarredWireFence.SGSaveChunk]\n");
		FileChunk cFC = NewChunk(1664, cFCParent);
		super.SGSaveChunk(cFC);
		cFC.SaveBool(bCurrEnabled);
		cFC.SaveBool(bCurrAppear);
		cFC.delete();
	}

	// read the last ON/OFF state and set the necessary states
	public void SGUpdate()
	{
		FileChunk.Log("[BarredWireFence.SGUpdate]\n");
		// call again super's update method
		super.SGUpdate();
		// The current loop is detached first, which sets the handle to 0, so a following Enable
		// attaches a fresh loop.
		DetachAmbient();
		if (bCurrEnabled) CallMethodIn("Enable", 0.0f);
		else CallMethodIn("Disable", 0.0f);

		if (bCurrAppear) CallMethodIn("Appear", 0.0f);
		else CallMethodIn("Disappear", 0.0f);
	}

	public void OnAudioReinitialize()
	{
		// A new loop is attached only if one was active; the old handle is dropped without
		// DetachSound.
		if (nAmbientLoop != 0)
		{
			nAmbientLoop = 0;
			AttachAmbient();
		}
	}
}
