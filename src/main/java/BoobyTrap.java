/**
 * An explosive trap that is armed or disarmed by use, by the start/stop interface or from saved
 * state. While it is armed, Check polls every fCheckInterval seconds for a Player inside
 * fSensorRadius, or any Pawn when bDetectAI is set. The first hit records fTriggerTime, runs
 * aOnDanger and beeps, and a later poll after fTimeToExplode seconds calls Die. With
 * bExplodeOnCollision, touching it blows it up at once. Die stops polling, runs aOnExplosion and
 * sets the blast damage as a share of the main player's maximum health before the base class
 * explodes.
 */
public class BoobyTrap extends Destroyable implements iact_StartStop
{
 //---------------------------------------------------------Parameters
 public boolean bArmed = true;
 public String sTurnOnTip = "&Turn body trap on&";
 public String sTurnOffTip = "&Turn body trap off&";
 public Action[] aOnDanger;
 public Action[] aOnExplosion;
 public float fSensorRadius = 200;
 public boolean bExplodeOnSensor = true;
 public boolean bExplodeOnCollision = false;
 public boolean bDetectAI = true;
 public float fTimeToExplode = 2.0f;
 public float fDamagePercentage = 50.0f;
 public boolean bDestroyableWithWeapon = true;
 public boolean bCantArm = false;

 //---------------------------------------------------------Properties
 String sBombBeep = "bombbeep.wav";
 float fCheckInterval = 0.1f;
 /**
  * -1 means no countdown is running; BoobyTrapOn and BoobyTrapOff both reset it.
  */
 float fTriggerTime = -1.0f;

 //---------------------------------------------------------Constructor
 BoobyTrap()
 {
  bActiveTrigger = true;
  fHealth = 10;
  bDeleteAfterDestroy = true;
  fBlastRange = 350.0f;
  fBlastDamage = 1000.0f;
  fBlowUpShakeStrength = 400.0f;
  fBlowUpShakeDistMin = 50;
  fBlowUpShakeDistMax = 800;
  fMinSoundRange = 800;
  fMaxSoundRange = 2500;
  sBlowFX = "FXBlowGrenade";
  sBlowSound = "Data/Sounds/explosions/mineExplosion";
  fDelayTime = 0.1f;
 }

 public void OnCreate() 
 {
  super.OnCreate();
  if(bActiveTrigger == false) return;
  if(fHealth < 0) fHealth = 10;
  if(bArmed == true) BoobyTrapOn();
  else BoobyTrapOff();
  // The random first delay keeps several traps from polling in the same frame.
  if(bExplodeOnSensor == true) CallMethodEvery("Check", fCheckInterval, RandomFloat(fCheckInterval));  
  if(bExplodeOnCollision == true) { SetCollHandler(768); SetFlag(32); }
 }

 //---------------------------------------------------------Interface Implementation
 public void Start() { BoobyTrapOn(); }
 public void Stop() { BoobyTrapOff(); }
 public void ToggleStartStop() {if(bArmed == true) BoobyTrapOff(); else BoobyTrapOn(); }

 //---------------------------------------------------------Method overwrites
 public void Execute(Actor executor)
 {
  Module cModule = GetModule();

  if(cModule != null) cModule.TriggerExecuted(this, executor);
  InvokeActionChain(aOnExecute);

  if(bArmed == true) 
  {
   BoobyTrapOff();
   // With bCantArm, a single disarm deactivates the trap for good by stopping its polling.
   if(bCantArm == true) { bActiveTrigger = false;	DisableCallMethod("Check");	}
  }
  else
  {
   BoobyTrapOn();
	}
 }


 public void Check()
 {
  if((bActiveTrigger == false) || (bArmed == false)) return;

  // Detection happens only once; afterwards each poll only checks whether the countdown has run
  // out.
  if(fTriggerTime == -1.0f) 
  {
   Vector vPos = GetPositionVectorVolatile();
   GameObject[] tObjects = (GameObject[])null;

   if(bDetectAI == false)	tObjects = GetObjectsInRadiusFromClass(vPos, fSensorRadius, "Player");
   else tObjects = GetObjectsInRadiusFromClass(vPos, fSensorRadius, "Pawn");

   if(tObjects == null || tObjects.length == 0) return;

   fTriggerTime = GetTime();
   InvokeActionChain(aOnDanger);
   AttachOneShotSound(sBombBeep);
  }
  else
   {
    if(GetTime() - fTriggerTime > fTimeToExplode) Die();
   }
 }

 public void OnCollisionFullInfo(ControlObject pCol, Vector vPoint, Vector vNormal)
 {
  if(bArmed == false) return;

  // Because && binds tighter than ||, a Player always sets it off and an NewAI only when bDetectAI
  // is set.
  if( (bDetectAI == true) && (pCol instanceof NewAI) || (pCol instanceof Player))
  {
    ClearFlag(32);
	// Clearing the delay makes a contact explosion immediate.
	fDelayTime = 0;
    Die();
  }

 }


 public void Die()
 {
  bActiveTrigger = false;
  DisableCallMethod("Check");
  InvokeActionChain(aOnExplosion);

  Player player = ((ChromeModuleSingle)GetModule()).GetMainPlayer();
  // Example: max health 100 and 50 percent give 50, divided by the difficulty multiplier at index
  // 2.
  fBlastDamage = player.fMaxHealth * (fDamagePercentage * 0.01f) * (1.0f / ChromeGame.m_tTakeDamageDiffLevelMult[2]);

  super.Die();
 }

 //---------------------------------------------------------Private
 private void BoobyTrapOn()
 {
 	fTriggerTime = -1.0f;
 	bArmed = true;
 	sTip = sTurnOffTip;
 }

 private void BoobyTrapOff()
 {
 	fTriggerTime = -1.0f;
 	bArmed = false;
 	sTip = sTurnOnTip;
 }

 boolean GetsDamageIfType(int nDamageType)
 {
  if(bDestroyableWithWeapon == true) return super.GetsDamageIfType(nDamageType);	//use damage of standard object
  else
  {
   if(super.GetsDamageIfType(nDamageType) == false) return false;									//check basic damage rules
   // A trap that cannot be shot is hurt only by collision damage that the base rules also allow.
   if(nDamageType != EnumDamageType._COLLISION) return false;											//exclude everything but collision
  }
  return true;
 }

 /**
  * Distance falloff is disabled, so every target in range takes the full blast damage.
  */
 public float GetBlastDamagePercentage(float fBlastRange, float fDistance) { return 1.0f; }

 public boolean HasBlastDistanceDamageModiffiers() { return false; };

 //---------------------------------------------------------Save/Load State
 public void SGLoadChunk(FileChunk cParentFC)
 {
  FileChunk.Log("[BoobyTrap.SGLoadChunk]\n");  //log

  FileChunk cFC = LoadChunk(cParentFC);

  // Chunk 1164 must match the ID written by SGSaveChunk; any other chunk is skipped without
  // loading state.
  if(cFC.GetID() == 1164)
  {
   bArmed = cFC.LoadBool();
   fTriggerTime = cFC.LoadFloat();
   super.SGLoadChunk(cFC);
  }
  cFC.delete();
 }
 
 public void SGSaveChunk(FileChunk cFCParent)
 { 
  FileChunk.Log("[BoobyTrap.SGSaveChunk]\n");  //log

  FileChunk cFC = NewChunk(1164,cFCParent);

  cFC.SaveBool(bArmed);
  cFC.SaveFloat(fTriggerTime);
  super.SGSaveChunk(cFC);
  cFC.delete();
 }
 
 public void SGUpdate()
 {  
  FileChunk.Log("[BoobyTrap.SGUpdate]\n");  //log

  super.SGUpdate();
 }
 
}
