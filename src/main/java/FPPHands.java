/**
 * First-person hand and weapon model. OnCreate finds the barrel element, sets render flags, hides
 * the model and records the mesh's original materials by ID. ChangedAmmoQuantity writes the ammo
 * count as digit textures and is skipped while cloaking or termovision is on. SetCloaking swaps
 * every original material for a cloaked one and back.
 */
public class FPPHands extends MeshObject {

	FPPHands() {
		MeshName = "Data/Meshes/Weapons/luger.3DA";
	}

	int[] aDigitMaterials = null;
	int[] iOriginalMaterials = null;
	String[] sOriginalMaterials = null;

	boolean	m_bCloakingOn = false;	
	boolean	m_bTermovisionOn = false;
	boolean m_bCloakingBeforeTermo = false;

	/**
	 * -1 makes ChangedAmmoQuantity return at once; FPPHandsGauss sets a digit set here.
	 */
	int nDigitSet = -1;		//	zestaw digitów z precache


	void OnCreate() {
		bSG = false;

		nBarrelElement = GetElementID(sBarrelDummyName);

		

		SetFlag( 512 );
		SetFlag( 2048 );
		SetFlag( 65536 );

		ClearFlag( 4096 );
		ClearFlag( 32 );
		ClearFlag( 8 );
		ClearFlag( 8192 );
		ClearFlag( 67108864 );

		SetLighting( true );

		EnableRendering( false );
		
		// SetCloaking later replaces these IDs, so they are taken before any material swap.
		sOriginalMaterials = GetMaterials(0);
		iOriginalMaterials = new int [sOriginalMaterials.length]; 
		for ( int i = 0; i < sOriginalMaterials.length; i++){
			iOriginalMaterials[i] = MaterialGetID(sOriginalMaterials[i]);
		}
	}
	
	boolean bProfileMaterialChange = false;
	
	void OnDestroy() {
		DetachFromParent();
		super.OnDestroy();
	}
	
	void	SetPlayer(Player cPlayer) {
		SetReflectionObject(cPlayer);
	}
	


	public String sBarrelDummyName = "Barrel";
	int nBarrelElement = -1;

	Vector GetBarrelPos() {
		if( nBarrelElement > -1 ) return GetElementLocalPos( nBarrelElement );
		else return new Vector();
	}

	Vector GetBarrelWorldPos() {
		if( nBarrelElement > -1 ) return GetElementPos( nBarrelElement );
		else return Vector.Zero;
	}

	void SetHandsOnTop(boolean bOnTop) {
		if( bOnTop ) SetFlag( 512 );
		else ClearFlag( 512 );
	}


	public void ChangedAmmoQuantity(Weapon cWeapon) {
		if( nDigitSet == -1 || aDigitMaterials == null || m_bCloakingOn || m_bTermovisionOn ) return;

		int nPow10 = 1;
		for( int i = 0; i<aDigitMaterials.length; i++ ){
			
			// Digits are taken from the ones upward: nAmmo 47 gives 7 for i=0, 4 for i=1 and 0 for
			// i=2.
			int n = (cWeapon.nAmmo / nPow10) % 10;		// wyci¹gnij i-t¹ cyfrê
			nPow10 *= 10;

			if( i>=0 && i<aDigitMaterials.length ){
				int iMat = Precache.GetDigitMat( nDigitSet, n );
				if(iMat>-1)
					ReplaceOriginalMaterial( aDigitMaterials[i], iMat );						// zmieñ teksturê na odpowiedni¹ cyfrê
			}	
		}
	}

	public void SetCloaking( boolean bOn )
	{ 
		if ( iOriginalMaterials == null ){
			return;
		}

		// While termovision is on, the request is only remembered in m_bCloakingBeforeTermo.
		if ( m_bTermovisionOn ) 
		{ 
			m_bCloakingBeforeTermo = bOn;
			return;
		}

		if ( m_bCloakingOn != bOn )
		{
			m_bCloakingOn = bOn;

			if ( bOn ){
				sOriginalMaterials = GetMaterials(0);
				for ( int i = 0; i < iOriginalMaterials.length; i++){
					ReplaceOriginalMaterial(iOriginalMaterials[i], "cloaked.mat");
				}
			}
			else {
				for ( int i = 0; i < iOriginalMaterials.length; i++){
					ReplaceOriginalMaterial(iOriginalMaterials[i], sOriginalMaterials[i]);
				}
			}
		}
	}

	public void SetTermovision( boolean bOn )
	{
		

	}
}
