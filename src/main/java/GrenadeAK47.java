/**
 * A faster launched grenade with a 1500 blast radius and no HUD pointer, which leaves a smoke
 * trail. FXUpdate runs every 0.05 s and places a smoke effect every 20 units along the path since
 * the last placed point, carrying the leftover distance forward. Start always uses force 15,
 * giving speed 300 × 15 = 4500 for a unit direction. Save data adds the trail point under its own
 * chunk ID.
 */
public class GrenadeAK47 extends Grenade
{
	String sFXSmokeName = "FXRocketSmoke2";
	Vector vLastUpdatePos = new Vector();
	float fFXUpdateTime = 0.05f;
	float fFXUpdateDist = 20;
	float fLastFxTime = 0;

	int METHOD_FXUpdate = 0;
	
	GrenadeAK47()
	{
		sName = "GrenadeAK47";
		MeshName = "Data/Meshes/Weapons/mgl140 Granade.3da";
		fStartSpeed = 300;

		fReduceSpeed = 40;

		fBlastRadius = 1500;
		fBlastDamage = 1000;
		fSpeedReductionOnHitMult = 0.1f;

		bHUDReport = false;

		sFXHitName = "FXBlowGrenadeNew";
		sFXHitName2 = "FXBlowGrenadeNew2";
	}

	void Start(float fForce, Vector vPos, Vector vDir, float fTime)
	{
		super.Start(15, vPos, vDir, fTime);
		
		CallMethodIn("FXUpdate", 0);
		vLastUpdatePos = vPos;
		
		METHOD_FXUpdate = RegisterCallMethod("FXUpdate");
	}	

	void FXUpdate()
	{
		float fTime = GetTime();
		// Returns early if already run at this time, so a second call in the same frame adds no
		// smoke.
		if(fLastFxTime==fTime)
			return;
		fLastFxTime=fTime;
		Vector vPos = GetPosition();

		Vector vDir = new Vector(vPos);
		vDir.Sub(vLastUpdatePos);
		float fLen = vDir.Len(); 
		
		vDir.Normalize();
		vDir.Mul(fFXUpdateDist);
		// Moving 55 units emits two puffs: the point advances 40 units and 15 carry over to the
		// next call.
		while(fLen>fFXUpdateDist)
		{
			ExecuteFX(sFXSmokeName, vLastUpdatePos);
			vLastUpdatePos.Add(vDir);
			fLen-=fFXUpdateDist;
		}
		
		if( !bExploded )
			CallMethodIn( METHOD_FXUpdate, fFXUpdateTime );
	}

	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[GrenadeAK47.SGLoadChunk]\n");

		FileChunk cFC = LoadChunk(cParentFC);

		// Reads only its own 1672 chunk, in the order SGSaveChunk writes it. SGUpdate then
		// registers the FXUpdate id again.
		if (cFC.GetID() == 1672)
		{
			super.SGLoadChunk(cFC);

			vLastUpdatePos.Set( cFC.LoadFloat(), cFC.LoadFloat(), cFC.LoadFloat() );
			
			METHOD_FXUpdate = 0;
		}

		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[GrenadeAK47.SGSaveChunk]\n");

		FileChunk cFC = NewChunk(1672, cFCParent);

		super.SGSaveChunk(cFC);

		cFC.SaveFloat( vLastUpdatePos.fX);
		cFC.SaveFloat( vLastUpdatePos.fY);
		cFC.SaveFloat( vLastUpdatePos.fZ);
		
		METHOD_FXUpdate = 0;

		cFC.delete();
	}

	public void SGUpdate()
	{
		super.SGUpdate();

		FileChunk.Log("[GrenadeAK47.SGUpdate]\n");

		fLastFxTime = GetTime();
		METHOD_FXUpdate = RegisterCallMethod("FXUpdate");
	}

}
