/**
 * An item that runs on a battery. Using it switches it on or off; while on, m_fPower (percent)
 * drains by fPowerUsage per second and the item switches itself off when the battery is empty.
 * The HUD shows the charge and, while in use, cTextureOn.
 */
public class BatteryChargedInvObject extends InvObjectInst
{
	static final float	_UPDATE_INTERVAL	= 0.1f;

	UITexture	cTextureOn		= null;

	float		m_fPower		= 100.0f;
	public float	fPowerUsage	= 2.0f;

	boolean		m_bInUse		= false;

	boolean IsInUse()
	{
		return m_bInUse;
	}

	public void Use()
	{
		super.Use();

		// An empty battery cannot be switched on; switching off always works.
		if( m_bInUse )
			EndUse();
		else if( m_fPower > 0.0f )
			StartUse();
	}

	void StartUse()
	{
		m_bInUse = true;
		// Cleared first, so a repeated StartUse, for example after loading, never leaves two
		// timers running.
		DisableCallMethod( "UpdatePower" );
		CallMethodEvery( "UpdatePower", _UPDATE_INTERVAL );
	}

	public void EndUse()
	{
		super.EndUse();

		m_bInUse = false;
		DisableCallMethod( "UpdatePower" );
	}

	public void UpdatePower()
	{
		// Each 0.1 s tick drains fPowerUsage * 0.1 percent; at 2 per second a full battery lasts
		// 50 s.
		m_fPower -= fPowerUsage * _UPDATE_INTERVAL;

		if( m_fPower <= 0.0f )
		{
			// Clamped at 0, so Use refuses to switch the item on again.
			m_fPower = 0.0f;
			EndUse();
		}
	}

	void OnRemoveFromInventory()
	{
		super.OnRemoveFromInventory();

		// Taking the item away while it is on stops the drain.
		if( m_bInUse )
			EndUse();
	}

	public void SGLoadChunk( FileChunk cParentFC )
	{
		FileChunk.Log( "[BatteryChargedInvObject.SGLoadChunk]\n" );

		FileChunk cFC = LoadChunk( cParentFC );
		if( cFC.GetID() == ESGChunksChrome._CHK_BATTERY_CHARGED_INV_OBJECT )
		{
			super.SGLoadChunk( cFC );

			m_fPower = cFC.LoadFloat();
			m_bInUse = cFC.LoadBool();
		}
		cFC.delete();
	}

	public void SGSaveChunk( FileChunk cFCParent )
	{
		FileChunk.Log( "[BatteryChargedInvObject.SGSaveChunk]\n" );

		FileChunk cFC = NewChunk( ESGChunksChrome._CHK_BATTERY_CHARGED_INV_OBJECT, cFCParent );
		super.SGSaveChunk( cFC );

		cFC.SaveFloat( m_fPower );
		cFC.SaveBool( m_bInUse );

		cFC.delete();
	}

	/**
	 * An item saved while on is switched on again.
	 */
	public void SGUpdate()
	{
		super.SGUpdate();

		if( m_bInUse )
			StartUse();
	}
}
