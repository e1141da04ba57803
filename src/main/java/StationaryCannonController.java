/**
 * Player-usable control point for one StationaryCannon, found by m_sGunName when the controller is
 * created. Executing it as a Player moves key input from the player to this controller and hands
 * the cannon to that player. Pressing the action key, the controller's death or the cannon's
 * destruction ends control and gives the player's key, mouse axis and mouse button requests back.
 * While m_Owner is set the controller counts as occupied. The owner and cannon references are
 * saved and restored in a chunk.
 */
public class StationaryCannonController extends ChromeActor
{
StationaryCannon m_Cannon = null;
Pawn m_Owner = null;
public String m_sGunName = "";

// *****************************************************************************
// * 
// *****************************************************************************
public void OnCreate()
	{
	super.OnCreate();
	
	bSG = true;
	
	// An empty name, a missing object or an object of another type each log an error and leave
	// m_Cannon null. That makes IsActive false and Execute do nothing.
	if (m_sGunName.length() == 0)
		{
		// nie podali nazwy
		CrashLog("StationaryCannonController nie posiada odpowiedniej nazwy StationaryCannon\n");
		return;
		}
	GameObject obj = GetObjectByName(m_sGunName);
	if (obj == null)
		{
		CrashLog(new StringBuffer("Nie istnieje StationaryCannon o nazwie:").append(m_sGunName).append("\n").toString());
		return;
		}
	try
		{
		m_Cannon = (StationaryCannon)obj;
		// The cannon gets a back reference to this controller.
		m_Cannon.m_Controller = this;
		}
	catch (ClassCastException e)
		{
		CrashLog(new StringBuffer("Nie istnieje StationaryCannon o nazwie:").append(m_sGunName).append("\n").toString());
		return;
		}
	}
	

// *****************************************************************************
// * 
// *****************************************************************************
public boolean IsActive(ControlObject Activator)
	{
	// Available only when a cannon is linked and no player is controlling it.
	if (m_Cannon != null && m_Owner == null) return true;
	return false;
	}

// *****************************************************************************
// *	GUI HANDLERS
// *****************************************************************************
String GetTip()
	{
	return "";
	}

// *****************************************************************************
// * 
// *****************************************************************************
void Execute(Actor executor)
	{
	CrashLog("Execute(Actor executor) z StationaryCannonController");
	if (m_Cannon == null) return;
	super.Execute(executor);
	
	// Only a Player takes control. The controller registers for keys before the player's key and
	// mouse requests are dropped, so key input keeps a receiver.
	if (executor instanceof Player)
		{
		RegisterKeyRequest();
		m_Owner = (Player) executor;
		m_Owner.UnregisterKeyRequest();
		m_Owner.UnregisterMouseAxisRequest();
		m_Owner.UnregisterMouseButtonRequest();

		// przypisz cannona temu trybowi
		m_Cannon.StartControllingCannonByPlayer(m_Owner);
		}
	}


// *****************************************************************************
// * 
// *****************************************************************************
void StopControllingByPlayer()
	{
	// This returns early when nobody is in control, so Die and CannonDestroyed can call it at any
	// time.
	if (m_Owner == null) return;
	
	// ten tryb już nie zajmuje cannona
	m_Cannon.StopControllingCannonByPlayer();
	
	// The cannon is released before input goes back to the player, and m_Owner is cleared last.
	UnregisterKeyRequest();
	m_Owner.RegisterKeyRequest();
	m_Owner.RegisterMouseAxisRequest();
	m_Owner.RegisterMouseButtonRequest();
	m_Owner = null;
	}

// *****************************************************************************
// * 
// *****************************************************************************
void OnInputKey(int nKeyCode, boolean bKeyState, char nKeyAscii)
	{
	// Only the key-down of the action control ends control.
	if( bKeyState )
		{
		if (nKeyCode == EGameControl.ACTION)
				StopControllingByPlayer();
		}
	}

// ******************************************************************************
// ******************************************************************************
public void OnInputMouseButton(int nButton,int nState)
	{
	// The mouse button is passed on through the key input path.
	CallOnInputKey(nButton,nState,48);
	}

// ******************************************************************************
// ******************************************************************************
public void Die()
	{
	// The player is released before the base Die runs.
	StopControllingByPlayer();
	super.Die();
	}

// ******************************************************************************
// ******************************************************************************
void CannonDestroyed()
	{
	// Control is stopped while m_Cannon is still set, because StopControllingByPlayer calls the
	// cannon.
	StopControllingByPlayer();
	m_Cannon = null;
	}

// *****************************************************************************
// * SAVING GAME STATE
// *****************************************************************************
public void SGLoadChunk(FileChunk cParentFC)
	{
	FileChunk.Log("[StationaryCannonController.SGLoadChunk]\n");
	FileChunk cFC = GameObject.LoadChunk(cParentFC);
	
	// References are read only from a chunk whose id matches the one SGSaveChunk writes, and in
	// the same order: owner first, then cannon.
	if( cFC.GetID() == 1139 )
		{
		super.SGLoadChunk(cFC);
		m_Owner = (Pawn) GameObject.cSG.LoadObjectRef(cFC);
		m_Cannon = (StationaryCannon) cFC.LoadObjectRef();
		}
	
	cFC.delete();
	}

// *****************************************************************************
// * 
// *****************************************************************************
public void SGSaveChunk(FileChunk cFCParent)
	{
	FileChunk.Log("[StationaryCannonController.SGSaveChunk]\n");
	FileChunk cFC = NewChunk(1139, cFCParent);
	super.SGSaveChunk(cFC);
	// The owner reference goes through the shared save-game object and the cannon reference
	// through the chunk itself. SGLoadChunk mirrors this order.
	GameObject.cSG.SaveObjectRef(cFC, m_Owner);
	cFC.SaveObjectRef(m_Cannon);
	cFC.delete();
	}

}
