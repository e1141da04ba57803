/**
 * Terminal screen that flips its lock state each time it is executed, and blinks: every fBlinkTime
 * seconds nStateTexture toggles between 0 and 1 and SetLocked redraws. An fBlinkTime at or below 0
 * turns blinking off.
 */
public class SecurityTerminal extends AnimatedScreen
{
	public boolean	bIsLocked;
	public float	fBlinkTime;
	public int		nDefaultStateTexture; // 0 - off, 1 - on
	int				nStateTexture;

	int				METHOD_Blink;

	SecurityTerminal()
	{
		bIsLocked 	= true;
		fBlinkTime 	= 0.5f;
		sMaterialsList = "Ekran1GreenOff.mat;Ekran1GreenOn.mat;Ekran1RedOff.mat;Ekran1RedOn.mat";
		nStateTexture = 0;
		nDefaultStateTexture = 0;

		METHOD_Blink = 0;
	}

	public void OnCreate()
	{
		super.OnCreate();

		nStateTexture = nDefaultStateTexture;

		METHOD_Blink = RegisterCallMethod( "Blink" );

		if( fBlinkTime > 0 )
			CallMethodEvery( METHOD_Blink, fBlinkTime );
	}

	void SetLocked( boolean bLocked )
	{
		bIsLocked = bLocked;
		// Locked shows screen 0 or 1, and unlocked adds 2; for example, unlocked with state 1
		// shows screen 3.
		SetScreen( bIsLocked ? nStateTexture : nStateTexture + 2 );
	}

	public void Blink()
	{
		nStateTexture = 1 - nStateTexture;

		SetLocked( bIsLocked );
	}
	
	void Execute( Actor executor )
	{
		super.Execute( executor );
		SetLocked( !bIsLocked );
	}

	String GetTip()
	{
		return "";
	}

	public boolean IsActive( ControlObject Activator )
	{
		return true;
	}
}
