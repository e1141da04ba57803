/**
 * A cluster grenade with a 300 blast radius and a 2.5 s fuse. Start loads its animation script and
 * plays an animation before the normal throw. Explode runs the base explosion, then throws
 * _PIECE_COUNT pieces from the explosion point with force 6 minus RandomFloat(1). The grenade
 * itself is deleted after 5 s.
 */
public class GrenadeCluster extends Grenade
{
	int _PIECE_COUNT = 6;
	float _PIECE_FORCE = 6.0f;
	float _PIECE_BLAST_DAMAGE = 400;

	GrenadeCluster()
	{
		sName = "Grenades";
		MeshName = "Data/Meshes/Weapons/TPPGrenadeCluster.3DA";
		fHealth = 1;
		fDamage = 10;
		fDirectHitDamage = 0;
		fPhysicsSimDamage = fDamage;
		fBlastDamage = 200;
		fPhysicsSimBlastDamage = fBlastDamage;
		fBlastRadius = 300;

		fStartSpeed = 100;

		sSoundExplodeName = "Data/Sounds/weapons/GrenadeExplosion";
		sFXHitName = "FXGrenadeCluster";

		fExplodeTime = 2.5f;

		fLightScaleExplosion = 600;
		fLightScaleFlight = 1;
	}

	void Start(float fForce, Vector vPos, Vector vDir, float fTime)
	{
		String sAnimFile = "Data/Meshes/Weapons/TPPGrenadeCluster.scr";
		InitAnimSeqFile(sAnimFile);

		ClearFlag(4);
		ClearFlag(2);

		PlayAnim("odbezpieczony", 1);

		super.Start(fForce, vPos, vDir, fTime);
	}

	void Explode()
	{
		super.Explode();

		for (int i = 0; i < _PIECE_COUNT; i++)
		{
			// tworzenie pieca
			Vector vPos = GetPosition();
			// Y starts at 0.25 + RandomFloat(0.5). X and Z each get RandomFloat(1) with a random
			// sign, and the vector is then normalised.
			Vector vDir = new Vector(0, 0.25f + RandomFloat(0.5f), 0);
			vDir.fZ += RandomFloat(1);
			vDir.fX += RandomFloat(1);
			if (RandomFloat(1) < 0.5f)
				vDir.fX *= -1;
			if (RandomFloat(1) < 0.5f)
				vDir.fZ *= -1;
			vDir.Normalize();

			GrenadeClusterPiece cPiece = (GrenadeClusterPiece)CreateObject("GrenadeClusterPiece");
			// Each piece is added to the module before being positioned, given the weapon and
			// owner, and started.
			GetModule().AddControlObject(cPiece);

			cPiece.SetPosition(vPos);
			cPiece.Init(cWeaponOwner);
			cPiece.Owner = Owner;
			cPiece.Start(_PIECE_FORCE - RandomFloat(1), vDir);
			cPiece.ClearFlag(1);
		}

		CallMethodIn("delete", 5);
	}

}
