/**
 * Sets up a heavy sniper rifle whose stats are written as fixed values in the constructor instead
 * of being read from static defaults, and whose zoom is smooth rather than stepped.
 * InitializeZoomer gives a smooth zoomer the minimum and maximum zoom, the multiplier, and the
 * time-threshold and speed arrays. Removal from inventory restores an active sniper aimed view
 * before the base class finishes the removal.
 */
public class WeaponRifleSniperHeavy extends WeaponBullet
{
	public float fZoomMin = 6;
	public float fZoomMax = 32;
	public float fZoomMul = 2;
	public float[] aZoomTimeThreshold = {0.5f, 1.0f, 2.0f};
	public float[] aZoomSpeedValue = {1.0f, 2.0f, 10.0f};

	public void OnCreate()
	{
		super.OnCreate();
		GAIMDebug.MsgBox("Illegal weapon object: " + this + "    Owner: " + Owner);
	}

	WeaponRifleSniperHeavy()
	{
		
		m_nFireMode = 1;
		m_bCanSwitchFireMode = false;
		MeshName = "Data/Meshes/Weapons/TPPsniper2.3DA";
		nType = 2;
		nWeaponSlot= 4;
		nCategoryIndex = 0;
		m_bAimCrossEnabled = false;

		nInvIndex = 10;
		sName = "&W_N_SNIPER_HEAVY&";	
		sTexFileName = null; 
		nOnTexPosX = 0;
		nOnTexPosY = 40;
		nTexSizeX = 256;
		nTexSizeY = 256;
		nCellsHeight = 3;
		nCellsWidth = 10;

		SetBaseAcc(7.0f);
		SetAimAcc(0.0f);
		SetRecoilAccChange(4.0f);
		SetAccuracyChangeSpeed(8.0f);

		fRecoilShiftChange = 0.08f;

		fDamage = 220;
		// Derived from the damage set on the line above, 220 / 2 = 110, so these two lines must
		// stay in this order.
		fPhysicsSimDamage = fDamage / 2;
		fRange = 90000.0f;
		fBulletSpeed = 100000.0f;
		fRateOfFire = 45.0f;
		eBulletType = 3;
		nCapacity = 8;
		bMountable = true;

		fNoiseShot = 9000;
		fNoiseHit  = 1700;

		sFPPHandsClass = "FPPHandsSniper2";
		sSoundShoot = "Data/Sounds/Weapon/R06_Fire";
		sSoundReload = "Data/Sounds/Weapon/R06_Reload";
		sSoundEmpty = "Data/Sounds/Weapon/R06_Click";
		fMinShootSound = 500.0f;
		fMaxShootSound = 40000.0f;
		sFXCombName = "FXGrzebienRifleSniperHeavy";
		sFXCombNamePlayer = "FXGrzebienRifleSniperHeavy";

		nAIFireModes = 1;
		nAIMaxSingleFireBullets = 1;
		nAIReadinessToAim = 99;
		nAIReadinessToStopAiming = 0;
		fAIEffectiveRange = 25000;
		fShootLightScale = 600;
	}

	void InitializeZoomer()
	{
		ZoomerSniperSmooth cZoomerSniper = (ZoomerSniperSmooth)CreateObject("ZoomerSniperSmooth");
		cZoomerSniper.cOwner = this;

		// Both arrays are handed over by reference, so later changes to their elements through
		// this weapon also reach the zoomer.
		cZoomerSniper.aZoomSpeedTime = aZoomTimeThreshold;
		cZoomerSniper.aZoomSpeedValue = aZoomSpeedValue;
		cZoomerSniper.fZoomMax = fZoomMax;
		// fZoomMin is passed on as the zoomer's starting zoom, which is 6 with the field defaults.
		cZoomerSniper.fInitialZoom = fZoomMin;
		cZoomerSniper.cOwner = this;
		cZoomerSniper.fZoomMul = fZoomMul;
		cZoomer = cZoomerSniper;

		cZoomer.Reset();
	}

	public void OnRemoveFromInventory()
	{
		// The aimed view is restored only for a PlayerHUD owner with a HUD whose sniper HUD is
		// active; super.OnRemoveFromInventory runs regardless.
		if (Owner!=null && Owner instanceof PlayerHUD && ((PlayerHUD)Owner).HUD!=null)
		{
			HUDSniper cHud = ((PlayerHUD)Owner).HUD.GetHUDSniper();
			if (cHud!=null && cHud.bActiveFlag)
				((Player)Owner).RestoreViewAfterAiming();
		}

		super.OnRemoveFromInventory();
	}

	void SetSendClientAmmoMode()
	{
		bSendClientAmmoReliable = true;
	}

	void MessageNewServerFire()
	{
		MessageNew(100);
	}
}
