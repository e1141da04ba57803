public class PlayerHUD extends PlayerTriggered {

	//! Core HUD object to which all HUD features are attached
	HUDManager HUD = null;

	//! Vehicle used by the player
	Vehicle m_Vehicle = null;

	/////////////////////////////////////////////////////////////////////////////////////
	// Initializing                                                                    //
	/////////////////////////////////////////////////////////////////////////////////////

	public void OnCreate() {
		Log("[PlayerHUD.OnCreate]\n");
		super.OnCreate();
	}

	void InitHUD() {
		HUD = (HUDManager) CreateObject("HUDManager");
		HUD.InitInGame(this, cGameInitInfo);
		if (bNetIsOwner) {
			// Component 3 is activated only on the owning instance.
			HUD.aHUDComponent[3].Activate();
		}
		fHealth = 1.0f;
		RefreshBPJacket();
		// Trigger detection is switched back on only after the HUD is built, since
		// SetActiveTrigger uses the HUD.
		bDisableTriggerDetection = false;
	}

	public void ResetHUD() {
		if (HUD == null)
			return;
		HUD.GetHUDPlayer().SetTextHealth(fHealth);
	}

	void OnDestroy() {
		if (cInventory != null)
			cInventory.Unacquire();
		super.OnDestroy();

		LogD("\n");
		// HUD is deleted after super.OnDestroy and then nulled, so later HUD guards return early.
		if (HUD != null) {
			HUD.delete();
			HUD = null;
		}
	}

	void InitInventory() {
		Log("[PlayerHUD.InitInventory]\n");
		// Creating player inventory
		cInventory = (InventoryPlayer) CreateObjectNoInit("InventoryPlayer");			
		// The owner is set between CreateObjectNoInit and InitObject so that initialisation can
		// see it.
		cInventory.Owner = this;
		cInventory.InitObject();
	}

	boolean SetAIInventory(Inventory cAIInventory) {
		if (HUD != null)
			if (((HUDCompInvPl)HUD.aHUDComponent[2]).bActiveFlag)
				return false;
			else {
				((HUDCompInvPl)HUD.aHUDComponent[2]).SetInvAI(cAIInventory);
				((HUDCompInvPl)HUD.aHUDComponent[2]).ActivateSlow();
				// ActivateSlow may leave the component inactive, so the flag is read again. True
				// is returned only if the AI inventory panel actually opened. False is returned
				// when the panel was already open, and true when no HUD exists.
				if (((HUDCompInvPl)HUD.aHUDComponent[2]).bActiveFlag)
					return true;
				else
					return false;
			}
		else return true;
	}

	/////////////////////////////////////////////////////////////////////////////////////
	// Actions                                                                         //
	/////////////////////////////////////////////////////////////////////////////////////

	void TakeDamageSpecialEffects(float fDamage, Vector vAssassinPos, Vector vHitLocation, Vector vlocalSpeed, int nMeshElementorBoneID, int nDamageType) {
		super.TakeDamageSpecialEffects(fDamage,vAssassinPos,vHitLocation,vlocalSpeed,nMeshElementorBoneID,nDamageType);
		if (vAssassinPos != null && HUD != null)
			HUD.ShowHitAssassinPlace(vAssassinPos);
	}

	public void TakeDamage(float fDamage, float fPhSimDamage, GameObject Assassin, Vector vHitLocation, Vector vlocalSpeed, int nMeshElementorBoneID, int nDamageType)  {
		super.TakeDamage(fDamage,fPhSimDamage,Assassin,vHitLocation,vlocalSpeed,nMeshElementorBoneID,nDamageType);

		// update HUD
		if (HUD != null)
			HUD.GetHUDPlayer().SetBPJacketLevel(fBPJacketHealth);
	}

	/**
	 * Changes the player health. Refreshes player HUD.
	 * @param fDamage Damage suffered by player
	 */
	public void Damage(float fDamage)	{
		float fOldHealth = fHealth;
		super.Damage(fDamage);
		RefreshHealth();
		RefreshBPJacket();
		// The old health is taken before super.Damage so the hit effect gets the real health lost,
		// which can be less than fDamage.
		HitEffect(fOldHealth - fHealth);
	}

	public void Damage(float fDamage, int nDamageType)	{
		super.Damage(fDamage, nDamageType);
		RefreshHealth();
		RefreshBPJacket();
	}

	/**
	 * Refreshes player health level in HUD
	 */
	void RefreshHealth() {
		if (HUD != null && bNetIsOwner)	{
			HUD.GetHUDPlayer().SetTextHealth(fHealth);			
		}
	}

	/**
	 * Refreshes bulletproof jacket level in HUD
	 */
	void RefreshBPJacket() {
		if (HUD != null && bNetIsOwner)	{
			HUD.GetHUDPlayer().SetBPJacketLevel(fBPJacketHealth);			
		}
	}

	public void ChangeHealth(float flocalHealth) {
		super.ChangeHealth(flocalHealth);
		RefreshHealth();
	}

	/**
	 * Refresh player's ammo left display on HUD
	 */
	void RefreshAmmoLeft() {
		if (HUD != null && ActiveWeapon != null && bNetIsOwner && HUD.GetHUDPlayer() != null)	{
			HUD.GetHUDPlayer().SetTextAmmoLeft(ActiveWeapon);
			HUD.GetHUDPlayer().Draw();
			if(HandsAnims.cMesh instanceof FPPHands)
			{
				((FPPHands)HandsAnims.cMesh).ChangedAmmoQuantity(ActiveWeapon);
			}
		}
	}

	void UseWeapon(Weapon weapon) {
		super.UseWeapon(weapon);
		RefreshAmmoLeft ();
	}

	/**
	 * Called after a weapon was used; puts the active weapon on the HUD and refreshes the ammo display.
	 */	
	void WeaponUsed() {

		super.WeaponUsed();

		if (HUD == null) return;

		//Update HUD
		HUD.GetHUDPlayer().SetWeapon(ActiveWeapon);

		RefreshAmmoLeft ();
	}

	/**
	 * Generates string with ammo left.
	 */
	String GetAmmoText(Weapon cWeapon) {
		String sRet = null;

		if (cWeapon == null) {
			// Both a null weapon and bullet type 9 show "--" instead of a count.
			sRet = "--";
		}
		else if (cWeapon.eBulletType == 9) {
			sRet = "--";
		}
		else if (cWeapon.eBulletType == 8) {
			// grenades: count inventory items of the same kind
			int nGrenades = 0;
			java.util.Vector aGuns = cInventory.GetInvObjects(0);
			for(int i=0; i<aGuns.size(); i++) {
				InvObject cObj = (InvObject) aGuns.elementAt(i);
				if (cObj.nInvIndex == cWeapon.nInvIndex )
					nGrenades++;
			}

			// Grenades always show a loaded count of one, followed by the number of inventory
			// objects sharing the weapon's nInvIndex. Three matching objects give "1/3".
			sRet = new StringBuffer().append("1").append("/").append(nGrenades).toString();
		} else {
			sRet = new StringBuffer().append(cWeapon.nAmmo).append("/").append(nTotalAmmo).toString();
		}

		return(sRet);

	}

	/**
	 * Returns total ammo count.
	 */
	int GetTotalAmmoCount(Weapon cWeapon) {
		if (cWeapon == null) {
			return(-1);
		}
		else if (cWeapon.eBulletType == 9) {
			return(-1);
		}
		else if (cWeapon.eBulletType == 8) {
			// grenades: count inventory items of the same kind
			int nGrenades = 0;
			java.util.Vector aGuns = cInventory.GetInvObjects(0);
			for(int i=0; i<aGuns.size(); i++) {
				InvObject cObj = (InvObject) aGuns.elementAt(i);
				if (cObj.nInvIndex == cWeapon.nInvIndex )
					nGrenades++;
			}

			return nGrenades;
		}
		else {
			// Magazine plus reserve. nAmmo 12 with nTotalAmmo 48 returns 60. Types 9 and null
			// return -1, and grenades return the bare inventory count without the extra one that
			// GetAmmoText shows.
			return cWeapon.nAmmo + nTotalAmmo;
		}
	}

	void CountAmmo() {
		// With no active weapon, even the base ammo count is skipped.
		if (ActiveWeapon == null) return;
		super.CountAmmo();

		RefreshAmmoLeft ();
	}

	void MessageWeapon(int nState) {
		super.MessageWeapon(nState);

		if (HUD == null) return;

		// Only state bit 1 triggers an ammo display refresh.
		if ((nState & 1) != 0)
			RefreshAmmoLeft ();
	}

	void TextMessage(String s)
	{
		if (HUD == null)
			return;

		HUD.AddConsText(s);		
	}

	void MainMessage(String s)
	{
		if (HUD == null)
			return;

		if (s != null) {
			HUD.GetHUDPlayer().SetMainMessage(s);
		}
		else {
			HUD.GetHUDPlayer().HideMainMessage();
		}
	}

	//HUD is responsible for drawing actions
	public void SetActiveTrigger(TriggerObject trigger) {

		// don't send that message if the pointed seat's role is disabled for the player
		if (trigger instanceof VehicleAttacker) {
			VehicleAttacker attacker = (VehicleAttacker)trigger;
			SeatInfo seat = attacker.GetCurrentPointedSeat(this);
			if (seat != null) {
				// Pointing at a driver seat (role 0) or gunner seat (role 1) the player may not
				// take returns before super is called, so the previous active trigger and the HUD
				// stay unchanged.
				if (seat.GetRole() == 0  &&  attacker.bAllowPlayerAsDriver == false) {
					return;					
				}
				else if (seat.GetRole() == 1  &&  attacker.bAllowPlayerAsGunner == false) {
					return;
				}
			}
		}
		else if (trigger instanceof FlyingVehicle) {
			FlyingVehicle attacker = (FlyingVehicle)trigger;
			// Flying vehicles use the no-driver lookup for the pointed seat, but the same role
			// checks follow.
			SeatInfo seat = attacker.GetCurrentPointedSeatNoDriver(this);
			if (seat != null) {
				if (seat.GetRole() == 0  &&  attacker.bAllowPlayerAsDriver == false) {
					return;					
				}
				else if (seat.GetRole() == 1  &&  attacker.bAllowPlayerAsGunner == false) {
					return;
				}
			}
		}

		super.SetActiveTrigger(trigger);

		// HUD is not checked for null here. Through PrepareHUDToGetIn this runs only when HUD
		// exists, but a direct call before InitHUD would throw.
		HUD.GetHUDPlayer().UpdateActiveTrigger();
	}

	void GetIn(SeatInfo seatInfo) {
		super.GetIn(seatInfo);
		// Only when super actually seated the player in the same object as the requested seat. A
		// failed or redirected GetIn leaves the HUD as it was.
		if (cSeatInfo != null && cSeatInfo.GetOccupiedObject() == seatInfo.GetOccupiedObject()) {

			// put proper information on HUD
			if (seatInfo.GetOccupiedObject() instanceof Vehicle) {

				PrepareHUDToGetIn((Vehicle) seatInfo.GetOccupiedObject());
			}

			if (seatInfo.GetOccupiedObject() instanceof StationaryCannon) {
				PrepareHUDToGetIn();
			}
		}
	}

	boolean GetOut() {
		if (!super.GetOut())
			return false;

		// put proper information on HUD
		PrepareHUDToGetOut();

		return true;
	}

	void PrepareHUDToGetIn() {

		if (HUD != null) {
			SetActiveTrigger(null);
		}
	}

	void PrepareHUDToGetIn(Vehicle vehicle) {
		if (HUD != null) {
			m_Vehicle = vehicle;
			// The vehicle is kept in m_Vehicle so that PrepareHUDToGetOut can call StopUpdatingHud
			// on the same object.
			m_Vehicle.SetUpHudComponentToUpdate(HUD);
			SetActiveTrigger(null);

			HUD.DeactivateCurMenu();

			// With an unarmed vehicle, or seat role 2, the crosshair is hidden. PrepareHUDToGetOut
			// turns it back on.
			if (HUD.GetHUDCrossHair() != null  &&  (!vehicle.IsArmed() || cSeatInfo.GetRole() == 2)) {
				HUD.GetHUDCrossHair().Deactivate();
			}
		}
	}


	void PrepareHUDToGetOut() {
		if (HUD != null) {
			// hiding in-vehicle compass
			HUD.aHUDComponent[6].Deactivate();

			if (HUD.GetHUDCrossHair() != null) {
				HUD.GetHUDCrossHair().Activate();
			}

			// The vehicle stops feeding the HUD before the reference is dropped. Clearing it first
			// would leave the vehicle updating a HUD nobody releases.
			if (m_Vehicle != null) {
				m_Vehicle.StopUpdatingHud(HUD);
				m_Vehicle = null;
			}

			// player data (if player is a driver of APC we will probably want to see it all the time, so that's why we switch data part on all the time, despite getting in or out vehicle)
			HUD.aHUDComponent[28].Activate();

			// restoring mouse input unless the map is open
			if ((HUD.GetHUDMap() == null || !HUD.GetHUDMap().bActiveFlag) && bNetIsOwner) {
				RegisterMouseButtonRequest(); //registering mouse buttons again (otherwise it won't be possible to change weapon via clicking mouse button)
				RegisterMouseAxisRequest();
			}
		}
	}

	/////////////////////////////////////////////////////////////////////////////////////
	// Sniping & binoculars                                                            //
	/////////////////////////////////////////////////////////////////////////////////////

	void InitViewForAiming()
	{
		super.InitViewForAiming();

		if (HUD == null) return;

		// Handling sniper HUD
		if (ActiveWeapon != null && ActiveWeapon.cZoomer != null) {
			if (ActiveWeapon.cZoomer.eAimingType == 3) {
				HUDComponent cHUDSniper = HUD.aHUDComponent[11];

				// Activating sniper HUD
				if (cHUDSniper != null && !cHUDSniper.bActiveFlag) {
					((HUDSniper)cHUDSniper).SetWeapon(ActiveWeapon);
					((HUDSniper)cHUDSniper).SetCompass(HUD.GetHUDAddCompassSniper());
					cHUDSniper.Activate();
				}

			}
		}
	}

	void RestoreViewAfterAiming()
	{
		super.RestoreViewAfterAiming();

		if (HUD != null) {

			HUDComponent cHUDSniper = HUD.aHUDComponent[11];

			// Deactivating sniper HUD
			if (cHUDSniper != null && cHUDSniper.bActiveFlag) {
				cHUDSniper.Deactivate();
				HUD.UnhideAll();
			}
		}
	}

	void UseBinoculars(Binoculars cBinocularsEx)
	{
		// Without HUD, or if component 12 cannot activate, super is never called, so the
		// binoculars stay unused.
		if(HUD == null || !HUD.CanActivate(12))
		{
			return;
		}

		super.UseBinoculars(cBinocularsEx);

		cBinocularsEx.cBinocularsHUD = HUD.GetHUDBinoculars();
		HUD.GetHUDBinoculars().SetBinoculars(cBinocularsEx);
	}

	/**
	 * Draws binoculars on the screen.
	 * @note This is separated from UseBinoculars so that it can be delayed
	 */
	void UseBinocularsDo()
	{
		if(HUD == null || !HUD.CanActivate(12))
		{
			return;
		}
		super.UseBinocularsDo();

		HUDBinoculars cBinocularsHUD = HUD.GetHUDBinoculars();

		if (cBinocularsHUD != null) {

			cBinocularsHUD.Activate();

			// If Activate did not take effect, the binoculars are unlinked from the HUD. Otherwise
			// cBinoculars is put into the "BeingUsed" state.
			if (cBinocularsHUD.bActiveFlag == false && HUD != null) {
				HUD.GetHUDBinoculars().SetBinoculars(null);
			} else {
				cBinoculars.SetState("BeingUsed");
			}
		}

		if(HUD.GetHUDNiunia() != null)
		{
			HUD.GetHUDNiunia().MoveTop();
		}

		if(GetModule() != null && GetModule() instanceof ChromeModuleSingle)
		{
			((ChromeModuleSingle) GetModule()).MessageToHints(1);
		}
	}

	/**
	 * Second part of restoring view after binoculars.
	 */
	void RestoreViewAfterBinoculars()
	{
		super.RestoreViewAfterBinoculars();
	}

	void Execute(Actor cExecutor) {
		super.Execute(cExecutor);

		cInventory.PrintInventory();
	}

	/**
	 * The player can be activated only as a corpse
	 */
	public boolean IsActive(ControlObject Activator) {
		// A living player is never activatable. A dead one is activatable only while
		// bIsCorpseActive is set.
		if(fHealth > 0)
			return false;
		return bIsCorpseActive;
	}

	/**
	 * Retrieves directional vector for compass. If player is sitting in the vehicle, forward vector of that vehicle is returned.
	 */
	Vector GetForwardVectorCompass() {
		
		if (cSeatInfo == null || !(cSeatInfo.GetOccupiedObject() instanceof Vehicle)) {
			return GetForwardVector();
		}
		else {
			// Inside a Vehicle seat, the occupied object is cast to Vehicle. A seat in a non-Vehicle
			// object such as a StationaryCannon uses the player's own vector instead.
			return ((Vehicle)cSeatInfo.GetOccupiedObject()).m_Physics.m_vVehicleForward;
		}
	}
	
	/**
	 * Retrieves directional vector for compass. If player is sitting in the vehicle, right vector of that vehicle is returned.
	 */
	Vector GetRightVectorCompass() {
		
		if (cSeatInfo == null || !(cSeatInfo.GetOccupiedObject() instanceof Vehicle)) {
			return GetRightVector();
		}
		else {
			return ((Vehicle)cSeatInfo.GetOccupiedObject()).m_Physics.m_vVehicleRight;
		}
	}
	
	/**
	 * Displays special message, when items won't fit into player's inventory.
	 */
	void NotEnoughRoomInInventory()
	{
		// send message to HUD
		if (bNetIsOwner) {
			// The owning client shows the message locally. Role 4 forwards it through
			// MsgSendClientNoInvRoom, which does nothing in this class.
			TextMessage("&NO_INV_ROOM&");
		}
		else if (Role == 4) {
			MsgSendClientNoInvRoom();
		}
	}

	// Intentionally empty
	void MsgSendClientNoInvRoom() {
	}

	boolean IsActiveVoiceMenu()
	{
		return false;
	}

	/**
	 * Loads player data
	 */
	public void SGLoadChunk(FileChunk cParentFC) {
		FileChunk.Log("[PlayerHUD.SGLoadChunk]\n");

		FileChunk cFC = GameObject.LoadChunk(cParentFC);
		// Only chunk 1122, written by SGSaveChunk, is read. Any other ID is skipped, but the chunk
		// is still deleted.
		if (cFC.GetID() == 1122) {
			// player core
			super.SGLoadChunk(cFC);

			//Reference to vehicle
			m_Vehicle = (Vehicle) GameObject.cSG.LoadObjectRef(cFC);

			// loading HUD
			if (HUD == null)
				CrashLog("[PlayerHUD.SGLoadChunk] ERROR! Loading HUDManager failed ! \n");
			HUD.SGLoadChunk(cFC);
		}

		cFC.delete();
	}

	/**
	 * Saves player data
	 */
	public void SGSaveChunk(FileChunk cFCParent) {
		FileChunk.Log("[PlayerHUD.SGSaveChunk]\n");

		// Save order must match SGLoadChunk: player core, then the vehicle reference, then the
		// HUD.
		FileChunk cFC = NewChunk(1122, cFCParent);

		// player core
		super.SGSaveChunk(cFC);

		//Reference to vehicle
		cFC.SaveObjectRef(m_Vehicle);

		// HUD
		HUD.SGSaveChunk(cFC);

		cFC.delete();
	}

	public void SGUpdate() {
		FileChunk.Log("[PlayerHUD.SGUpdate]\n");
		super.SGUpdate();
		RefreshHealth();
		CountAmmo();
		RefreshAmmoLeft();
		HUD.SGUpdate();
		// Passing null hides any main message left over from before the load.
		MainMessage(null);
		RefreshBPJacket();
	}

	public void OnWeaponChanged() {
		//set ammo HUD type to match current weapon
		if (HUD == null || ActiveWeapon == null)
			return;
		((HUDCompPlayer)HUD.aHUDComponent[28]).SetHudAmmoType(ActiveWeapon.m_nAmmoHudType);
	}

	void SetGrenadesCounter(UIStatic secondCounter)
	{
		if(secondCounter == null)
			return;
		int nNumber = CountGranades();
		// The counter holds at most three digits, so 1000 or more grenades show as "999".
		if(nNumber < 1000)
		{
			secondCounter.SetText("" + nNumber);
		}
		else
		{
			secondCounter.SetText("999");
		}
	}

};
