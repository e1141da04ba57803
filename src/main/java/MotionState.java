/**
 * Holds one actor's movement intent: axes and turn clamped to -1..1, a speed style,
 * aiming/firing/reloading flags, and climbing and jumping states where any non-zero value counts
 * as active. Push snapshots the axes, turn and speed into the _copy fields for one level only.
 * While a snapshot is held, the Inc/Dec methods and SetMoveFromKeysState write to the snapshot,
 * and Pop later restores it over the live fields. IsEqual, IsEqualMoving and Changed compare two
 * states, and IsEqualShow logs which fields differ. SGSaveChunk and SGLoadChunk write and read
 * chunk 1201, and they must keep the same field order.
 */
public class MotionState implements ISaveGame
{

  // motion style
  final static byte SPEED_STILL = 0;
  final static byte SPEED_SWIM = 1; // in water
  final static byte SPEED_CRAWL = 2;
  final static byte SPEED_DUCK = 3;
  final static byte SPEED_WALK = 4;
  final static byte SPEED_RUN = 5;
  final static byte SPEED_LADDER = 6;
  /**
   * Equals the number of speed styles; aSpeedNames lists them in the same order, so entry i names
   * speed value i.
   */
  final static byte SPEED_COUNT = 7;

    static String [] aSpeedNames = 
  {
      "SPEED_STILL",
      "SPEED_SWIM", 
        "SPEED_CRAWL",
        "SPEED_DUCK",
        "SPEED_WALK",
        "SPEED_RUN",
        "SPEED_LADDER"
  };

  // is player climbing ?
  final static byte _CLIMBING_FALSE = 0;
  final static byte _CLIMBING_TRUE = 1;
  /**
   * Non-zero, so IsClimbing still reports true while the actor leaves the ladder.
   */
  final static byte _CLIMBING_LEAVING = 2; // command to leave ladder

  // is player jumping ?
  final static byte _JUMPING_FALSE = 0;
  final static byte _JUMPING_TRUE = 1;
  /**
   * Non-zero, so IsJumping reports true here as well.
   */
  final static byte _JUMPING_OFF_LADDER = 2;

  // move directions relative to player
  public byte
    iMoveX = 0,
    iMoveY = 0,
    iMoveZ = 0,
    iTurn = 0,
    iSpeed = 0;


  public boolean
    bAiming = false,
    bFiring = false,
    bReloading = false;


  public byte
    nClimbing = 0; // player state


  boolean IsClimbing() // ladder
  {
    // Any positive value counts as climbing, including _CLIMBING_LEAVING.
    if( nClimbing > 0 ) return true ;
    return false ;
  }


  /**
   * The jumping state
   * 0 - false. not jumping
   * 1 - true. jumping
   * 2 - true. jumping off a ladder
   */
  public byte 
    nJumping = 0; 


  boolean IsJumping()
  {
    if( nJumping > 0 ) return true ;
    return false ;
  }


  MotionState()
  {
    Reset();
  }


  void Reset()
  {
    // Stop sets iSpeed to SPEED_WALK, so a fresh or reset state walks instead of using
    // SPEED_STILL; nStackDepth and the _copy fields are left as they were.
    Stop(); // stop on created

    bAiming = false ;
    bFiring = false ;
    bReloading = false ;
    nClimbing = 0 ;
    nJumping = 0 ; // not jumping
  }


  MotionState(MotionState motion)
  {
    // Field initializers run first, so the new object has nStackDepth 0 even though Set copies the
    // snapshot values.
    Set(motion);
  }


  /**
   * Copies every field except nStackDepth, including the _copy snapshot.
   */
  void Set(MotionState motion)
  {
    iMoveX = motion.iMoveX;
    iMoveY = motion.iMoveY;
    iMoveZ = motion.iMoveZ;
    iTurn = motion.iTurn;
    iSpeed = motion.iSpeed;
    bFiring = motion.bFiring;
    bAiming = motion.bAiming;
    nClimbing = motion.nClimbing ;
    bReloading = motion.bReloading ;
    
    nJumping = motion.nJumping ;
    
    iMoveX_copy = motion.iMoveX_copy ;
    iMoveY_copy = motion.iMoveY_copy ;
    iMoveZ_copy = motion.iMoveZ_copy ;
    iTurn_copy = motion.iTurn_copy ;
    iSpeed_copy = motion.iSpeed_copy ;

  }


  void SetMove(MotionState motion)
  {
    // Copies only the three linear axes and their snapshot; turn, speed and flags stay unchanged.
    iMoveX = motion.iMoveX;
    iMoveY = motion.iMoveY;
    iMoveZ = motion.iMoveZ;

    iMoveX_copy = motion.iMoveX_copy ;
    iMoveY_copy = motion.iMoveY_copy ;
    iMoveZ_copy = motion.iMoveZ_copy ;
  }


  boolean IsEqualMoving(MotionState motion)
  {
    // Compares only the axes, turn and speed; the flags, climbing and jumping are ignored.
    if (motion.iMoveX != iMoveX
      || motion.iMoveY != iMoveY
      || motion.iMoveZ != iMoveZ
      || motion.iSpeed != iSpeed
      || motion.iTurn != iTurn)
    {
      return false ;
    }
    return true ;
  }


  boolean Changed(MotionState old)
  {

    if (IsEqual(old))
    {
      return false ;
    }

    // If a jump was the only change, it does not count as a change. Example: old has nJumping 1,
    // this has 0 and all else is equal, so the test copy with nJumping 0 equals this and the
    // result is false.
    if (old.IsJumping() && ! IsJumping())
    {
      MotionState test = new MotionState (old) ;
      test.nJumping = _JUMPING_FALSE  ;

      if (IsEqual(test))
      {
        return false ;
      }
    }
    

    return true ;

  }


  boolean IsEqual(MotionState motion)
  {

    // Ignores nStackDepth and the _copy fields.
    if (motion.iMoveX != iMoveX
      || motion.iMoveY != iMoveY
      || motion.iMoveZ != iMoveZ
      || motion.iSpeed != iSpeed
      || motion.iTurn != iTurn
      || motion.bFiring != bFiring
      || motion.bAiming != bAiming
      || motion.bReloading != bReloading
      || motion.nClimbing != nClimbing
      || motion.nJumping != nJumping
    )
    {
      return false ;
    }
    return true ;
  }


  boolean IsEqualShow(MotionState motion)
  {
    if (IsEqual(motion))
    {
      return true ;
    }
    // For each differing field, "org" is this object's value and "old" is the argument's value.
    GameObject.Log ( "IsEqual failed: " ) ;
    if (motion.iMoveX != iMoveX)
    {
      GameObject.Log ( "iMoveX org:" + iMoveX +" old:" +motion.iMoveX +"," ) ;
    }
    if (motion.iMoveY != iMoveY)
    {
      GameObject.Log ( "iMoveY org:" + iMoveY +" old:" + motion.iMoveY +"," ) ;
    }
    if (motion.iMoveZ != iMoveZ)
    {
      GameObject.Log ( "iMoveZ org:" + iMoveZ +" old:" +motion.iMoveZ +"," ) ;
    }
    if (motion.iSpeed != iSpeed)
    {
      GameObject.Log ( "iSpeed org:" + iSpeed +" old:" +motion.iSpeed +"," ) ;
    }
    if (motion.iTurn != iTurn)
    {
      GameObject.Log ( "iTurn org:" + iTurn +" old:" +motion.iTurn +"," ) ;
    }
    if (motion.bFiring != bFiring)
    {
      GameObject.Log ( "bFiring org:" + bFiring +" old:" +motion.bFiring +"," ) ;
    }
    if (motion.bAiming != bAiming)
    {
      GameObject.Log ( "bAiming org:" + bAiming +" old:" +motion.bAiming +"," ) ;
    }
    if (motion.bReloading != bReloading)
    {
      GameObject.Log ( "bReloading org:" + bReloading +" old:" +motion.bReloading +"," ) ;
    }
    if (motion.nClimbing != nClimbing)
    {
      GameObject.Log ( "nClimbing org:" + nClimbing +" old:" +motion.nClimbing +"," ) ;
    }
    if (motion.nJumping != nJumping)
    {
      GameObject.Log ( "nJumping org:" + nJumping +" old:" +motion.nJumping +"," ) ;
    }
    
    GameObject.Log( "\n" ) ;
    
    return false ;

  }


  /**
   * Restore the reloading and climbing state from another motion copy.
   */
  void Recover(MotionState motion)
  {
    bReloading = motion.bReloading ;
    nClimbing = motion.nClimbing ;
  }


  void Stop()
  {
    // Unlike StopMove, also resets iSpeed to SPEED_WALK; both write the live fields even while a
    // snapshot is held.
    iTurn = 0;
    iMoveZ = 0;
    iMoveY = 0;
    iMoveX = 0;
    iSpeed = SPEED_WALK;

  }


  void StopMove()
  {
    iTurn = 0;
    iMoveZ = 0;
    iMoveY = 0;
    iMoveX = 0;
  }


  boolean IsMoving()
  {
    // Counts turning as moving; IsMovingLinear below ignores iTurn.
    if (iTurn != 0 || iMoveX != 0 || iMoveY != 0 || iMoveZ != 0)
    {
      return true;
    }
    return false;
  }

  boolean IsMovingLinear()
  {
    if (iMoveX != 0 || iMoveY != 0 || iMoveZ != 0)
    {
      return true;
    }
    return false;

  }


  int GetMotionSpeed()
  {
    // Backward motion is capped at walking: iMoveZ -1 with iSpeed SPEED_RUN (5) returns SPEED_WALK
    // (4). Sideways motion returns iSpeed uncapped, and pure vertical motion or turning returns
    // SPEED_STILL.
    if (iMoveZ < 0)
    {
      if( iSpeed > SPEED_WALK ) return SPEED_WALK;
      return iSpeed;
    }

    if( iMoveZ > 0 || iMoveX != 0 ) return iSpeed;

    return SPEED_STILL;
  }


  Vector GetMotionVector()
  {
    return new Vector(iMoveX, iMoveY, iMoveZ);
  }


  void SetMotionVector(Vector vVector)
  {
    // The float-to-byte cast truncates toward zero, so 0.7 becomes 0.
    iMoveX = (byte) vVector.fX;
    iMoveY = (byte) vVector.fY;
    iMoveZ = (byte) vVector.fZ;
  }


  boolean CanRun()
  {
    // Running needs SPEED_RUN and a forward or zero iMoveZ; moving backward blocks it.
    if (iSpeed == SPEED_RUN  && iMoveZ > -1) {return true;}
    return false;
  }


  //
  // When stacked, changes go to the copy that Pop restores.
  //
  void IncMoveZ()
  {
    if( nStackDepth == 0 )
    {
      // Clamped to 1, so a second increment has no effect, while an increment from -1 gives 0.
      if (iMoveZ < 1) iMoveZ++;
    }
    else
    {
      if (iMoveZ_copy < 1) iMoveZ_copy++;
    }
  }


  void DecMoveZ()
  {
    if( nStackDepth == 0 )
    {
      if (iMoveZ > -1) iMoveZ--;
    }else
    {
      if (iMoveZ_copy > -1) iMoveZ_copy--;
    }
  }


  void IncMoveY()
  {
    if( nStackDepth == 0 )
    {
      if (iMoveY < 1) iMoveY++;
    }
    else
    {
      if (iMoveY_copy < 1) iMoveY_copy++;
    }
  }


  void DecMoveY()
  {
    if( nStackDepth == 0 )
    {
      if (iMoveY > -1) iMoveY--;
    }else
    {
      if (iMoveY_copy > -1) iMoveY_copy--;
    }
  }


  void IncMoveX()
  {
    if( nStackDepth == 0 )
    {
      if (iMoveX < 1) iMoveX++;
    }else
    {
      if (iMoveX_copy < 1) iMoveX_copy++;
    }
  }


  void DecMoveX()
  {
    if( nStackDepth == 0 )
    {
      if (iMoveX > -1) iMoveX--;
    }else
    {
      if (iMoveX_copy > -1) iMoveX_copy--;
    }
  }


  void IncTurn()
  {
    if( nStackDepth == 0 )
    {
      if (iTurn < 1) iTurn++;
    }else
    {
      if (iTurn_copy < 1) iTurn_copy++;
    }
  }


  void DecTurn()
  {
    if( nStackDepth == 0 )
    {
      if (iTurn > -1) iTurn--;
    }else
    {
      if (iTurn_copy > -1) iTurn_copy--;
    }
  }


  void SetMoveFromKeysState(boolean bForward,
    boolean bBackward,
    boolean bRight,
    boolean bLeft
  )
  {
    // Both the live fields and, when stacked, the snapshot are cleared before applying keys, so
    // the keys fully replace the old direction. Forward and backward together give +1 then -1, so
    // 0.
    StopMove();
    if( nStackDepth > 0 )
    {
      iTurn_copy = 0;
      iMoveZ_copy = 0;
      iMoveY_copy = 0;
      iMoveX_copy = 0;
    }
    if (bForward) IncMoveZ();
    if (bBackward) DecMoveZ();
    // Right lowers X and left raises it.
    if (bRight) DecMoveX();
    if (bLeft) IncMoveX();
  }


  //-----------------------------------------------
  //---------- STACK FEATURE ----------------------
  //-----------------------------------------------

  int nStackDepth = 0 ;

  //
  // stack part for MotionState
  public void Push()
  {
    // ONLY one depth
    if( nStackDepth > 0 ) return ;
    // nStackDepth is only ever 0 or 1, so the snapshot from the first Push is kept until Pop.
    nStackDepth++ ;

    iMoveX_copy = iMoveX ;
    iMoveY_copy = iMoveY ;
    iMoveZ_copy = iMoveZ ;
    iTurn_copy = iTurn ;
    iSpeed_copy = iSpeed ;
  }


  public void Pop()
  {
    // Pop with nothing pushed does nothing. Otherwise it overwrites any live axis, turn or speed
    // changes made since Push; the flags are not touched.
    if( nStackDepth == 0 ) return ;
    nStackDepth-- ;

    iTurn = iTurn_copy ;
    iMoveX = iMoveX_copy ;
    iMoveY = iMoveY_copy ;
    iMoveZ = iMoveZ_copy ;
    iSpeed = iSpeed_copy ;

  }


  /**
   * Filled by Push and by key input while stacked; they are not written by SGSaveChunk.
   */
  byte
    iMoveX_copy ,
    iMoveY_copy ,
    iMoveZ_copy ,
    iTurn_copy ,
    iSpeed_copy;



  public String toString()
  {
    // Shows only X, Z, speed and aiming; the snapshot is appended only while stacked.
    String result = "X:" + iMoveX + " Z:" + iMoveZ + " speed:" + iSpeed + " bAiming: " + bAiming ;

    if( nStackDepth > 0 )
    {
      result += "\n stack(X:" + iMoveX_copy + " Z:" + iMoveZ_copy + " speed:" + iSpeed_copy + ")" ;
    }
    return result ;
  }


  //-------------------------------------------------
  //-------------------------------------------------
  //-------------------------------------------------


  public void SGLoadChunk(FileChunk cParentFC)
  {
    FileChunk.Log ( "[MotionState.SGLoadChunk]\n" ) ;
    FileChunk cFC = GameObject.LoadChunk( cParentFC );

    // Any other chunk ID leaves every field unchanged, but the chunk is still deleted.
    if( cFC.GetID() == 1201)
    {

      // values are stored as INT in the file
      iMoveX = (byte)cFC.LoadInt() ;


      iMoveY = (byte)cFC.LoadInt() ;
      iMoveZ = (byte)cFC.LoadInt() ;
      iTurn = (byte)cFC.LoadInt() ;
      iSpeed = (byte)cFC.LoadInt() ;
      // The three booleans follow the five ints, the same order SGSaveChunk writes them.
      bAiming = cFC.LoadBool() ;
      bFiring = cFC.LoadBool() ;


      bReloading = cFC.LoadBool() ;
      nClimbing = (byte) cFC.LoadInt() ;
      nJumping = (byte)cFC.LoadInt() ;

    }

    cFC.delete() ;
  }


  public void SGSaveChunk(FileChunk cFCParent)
  {
    FileChunk.Log ( "[MotionState.SGSaveChunk]\n" ) ;

    // chunk
    FileChunk cFC = GameObject.NewChunk( 1201, cFCParent);

    // Byte fields are widened to int here, and SGLoadChunk narrows them back with byte casts.
    cFC.SaveInt((int)iMoveX) ;
    cFC.SaveInt((int)iMoveY) ;
    cFC.SaveInt((int)iMoveZ) ;
    cFC.SaveInt((int)iTurn) ;
    cFC.SaveInt((int)iSpeed) ;

    cFC.SaveBool(bAiming) ;
    cFC.SaveBool(bFiring) ;
    cFC.SaveBool(bReloading) ;
    cFC.SaveInt((int)nClimbing) ;
    cFC.SaveInt((int)nJumping) ;

    cFC.delete() ;

  }


  public void SGUpdate()
  {
  }

}
