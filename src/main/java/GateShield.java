/**
 * A gate variant with its own lock element, sounds and fixed frame ranges 0–120 and 121–240. On
 * its first use it also plays the open animation once and turns its trigger off.
 */
public class GateShield extends Gate
{
	public String sOpenSound = "Data/Sounds/WallDoor_Open";
	public String sCloseSound = "Data/Sounds/WallDoor_Close";
	
	GateShield()
	{
		ActiveElement = "B6_Zamek";
	}

	void OnCreate()
	{
		SetFlag(8);
		super.OnCreate();
		InitAnimSeq("open", 0, 120);
		InitAnimSeq("close", 121, 240);
	}
	
	void Execute(Actor executor)
	{
		super.Execute(executor);
		if (bActiveTrigger)
		{
			PlayAnim("open", 1);
			PlaySound(sOpenSound, GetPosition());
			bActiveTrigger = false;
			SetTraceCollType(5);
		}
	}
	
	String GetTip()
	{
		return "";
	}	
}
