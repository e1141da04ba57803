/**
 * Drives a HUD panel with two percentage bars, a confirm/cancel dialog and a one-button info
 * dialog, both shown over a cursor. Show1 and Show2 activate the component if needed, gated by the
 * manager's activation flag and the net-game flag. The confirm dialog stores a target object plus
 * method names, which are invoked through CallMethodIn when ID_OK or ID_CANCEL commands arrive.
 * Each dialog reports menu 6 to the HUD manager when shown and again when hidden. Deactivate
 * closes one open dialog per call and only deactivates the component when no dialog is visible.
 */
public class HUDUniversal extends HUDComponent
{
	String m_sDescTxt1 = "";
	String m_sDescTxt2 = "";
	String m_sMoreInfoTxt2 = "";
	/**
	 * Max and shift values feed SetValue1/SetValue2, which display (value + shift) / (max + shift)
	 * as a percentage.
	 */
	float  m_fMaxValue1 = 1.0f;
	float  m_fMaxValue2 = 1.0f;
	float  m_fValueShift1 = 0.0f;
	float  m_fValueShift2 = 0.0f;


	float  m_fCurrValue1 = 0;
	float  m_fCurrValue2 = 0;

	UIWindow        m_cProgress1 = null;
	UIWindow        m_cProgress2 = null;
	UIWindow        m_cDialog = null;
	UIWindow        m_cDemoOKDialog = null;

	UIStatic        m_cTitle1 = null;
	UIStatic        m_cTitle2 = null;
	UIStatic        m_cNumber1 = null;
	UIStatic        m_cNumber2 = null;

	UIStatic        m_cMoreInfo2 = null;

	boolean         m_bRestoreComponent = false;

	public void OnInit()
	{
		super.OnInit();
		m_cProgress1 = GetElem("ID_PROGRESS_1");
		m_cProgress2 = GetElem("ID_PROGRESS_2");
		m_cNumber1 = (UIStatic)m_cProgress1.GetElem("ID_NUMBER");
		m_cNumber2 = (UIStatic)m_cProgress2.GetElem("ID_NUMBER");
		m_cTitle1 = (UIStatic)m_cProgress1.GetElem("ID_TITLE");
		m_cTitle2 = (UIStatic)m_cProgress2.GetElem("ID_TITLE");
		m_cMoreInfo2 = (UIStatic)m_cProgress2.GetElem("ID_MORE_INFO");
		m_cMoreInfo2.SetText("");

		m_cProgress1.Hide();
		m_cProgress2.Hide();

		m_cDialog = GetElem("ID_DIALOG");
		m_cDialog.Hide();
		m_cDemoOKDialog = GetElem("ID_DEMO_OK_DIALOG");
		m_cDemoOKDialog.Hide();
	}

	public void OnCreate() {

		super.OnCreate();

		if (!m_bDisableInNetGame) {
			cCursor = (Cursor)CreateObject("Cursor");
			cCursor.SetCursorTex(cModule, sCursorTex);
			cCursor.Hide();
			Load(GetModule(), "Data/HUD/HUDUniversal.scr", false);
		}
	}

	public void Activate() {

		// These early returns make repeated activation a no-op; ActivateSlow repeats the same
		// checks.
		if (bActiveFlag) return;
		if (!cHUDManager.m_bActivateAllowed) return;

		super.Activate();
		Draw();
	}

	public void ActivateSlow() {

		if (bActiveFlag) return;
		if (!cHUDManager.m_bActivateAllowed) return;
		super.Activate();
		Draw();
	}

	public void ComponentMoved() {

		if (!bActiveFlag) {

			HideAll();
		}
	}


	public void Deactivate() {

		if (!bActiveFlag) return;

		// Checks the confirm dialog first, then the info dialog, so a call closes only the topmost
		// open dialog and leaves the component active.
		if (m_cDialog.IsActuallyVisible()) {
			HideDialog();
		}
		else if (m_cDemoOKDialog.IsActuallyVisible()) {
			HideDemoOKDialog();
		}
		else {
			super.Deactivate();
			HideAll();
			cCursor.Hide();
		}
	}

	public void DeactivateSlow() {

		Deactivate();
	}

	public void DrawDo() {

		if (bActiveFlag) Show();
	}

	//---------------------------------------------------------/
	//     dialogue
	//---------------------------------------------------------/


	GameObject m_cDialogCallBack = null;
	String     m_sDialogCallBackMethodOk = null;
	String     m_sDialogCallBackMethodCancel = null;

	void ShowDialog(GameObject cCallBack, String sMethodOk, String sMethodCancel)
	{
		// The callback comparison uses reference equality. The same target and the same method
		// string references keep the open dialog as it is; anything else closes it first, so each
		// HudMenuActivated(6) stays paired with one HudMenuDeactivated(6).
		if  (m_cDialog.IsActuallyVisible()) {
			if (cCallBack == m_cDialogCallBack &&
				sMethodOk == m_sDialogCallBackMethodOk &&
				m_sDialogCallBackMethodCancel == sMethodCancel) {
				return;
			}
			else {
				HideDialog();
			}
		}

		((UIButton)m_cDemoOKDialog.GetElem("ID_OK")).SetFocus(true);

		m_cDialogCallBack         = cCallBack;
		m_sDialogCallBackMethodOk = sMethodOk;
		m_sDialogCallBackMethodCancel = sMethodCancel;
		cCursor.Show();
		cCursor.MoveTop();
		m_cDialog.Show();

		cHUDManager.HudMenuActivated(6);
	}

	void HideDialog()
	{
		if (m_cDialog.IsActuallyVisible()) {
			m_cDialog.Hide();
			cCursor.Hide();
			cHUDManager.HudMenuDeactivated(6);
		}
	}

	void ShowDemoOKDialog(String sInfo)
	{
		if (m_cDemoOKDialog.IsActuallyVisible()) {
			HideDemoOKDialog();
		}

		// The info dialog forces the component active and visible. It clears the callback target
		// and OK method so that ID_OK invokes nothing.
		if (!bActiveFlag) Activate();
		if (!IsVisible()) Show();
		m_cDialogCallBack         = null;
		m_sDialogCallBackMethodOk = null;

		((UIStatic)m_cDemoOKDialog.GetElem("ID_INFO")).SetText(sInfo);

		((UIButton)m_cDemoOKDialog.GetElem("ID_OK")).SetFocus(true);

		cCursor.Show();
		cCursor.MoveTop();
		m_cDemoOKDialog.Show();

		cHUDManager.HudMenuActivated(6);
	}

	void HideDemoOKDialog()
	{
		if  (m_cDemoOKDialog.IsVisible()) {
			m_cDemoOKDialog.Hide();
			cCursor.Hide();
			cHUDManager.HudMenuDeactivated(6);
		}
	}

	void OnUICommand(UIWindow cSender, int nCommand) {   

		super.OnUICommand(cSender, nCommand);

		// Dialogs are hidden before the callback runs, so a callback that opens a new dialog is
		// not closed right away. ID_OK hides both dialogs, while ID_CANCEL hides only the confirm
		// dialog.
		if (nCommand == 0 ||
			nCommand == 1) {

				if (cSender.m_sId.equals("ID_OK")) {
					HideDialog();
					HideDemoOKDialog();
					if (m_cDialogCallBack != null && m_sDialogCallBackMethodOk != null)   m_cDialogCallBack.CallMethodIn(m_sDialogCallBackMethodOk, 0);
				}

				if (cSender.m_sId.equals("ID_CANCEL")) {
					HideDialog();
					if (m_cDialogCallBack != null && m_sDialogCallBackMethodCancel != null)   m_cDialogCallBack.CallMethodIn(m_sDialogCallBackMethodCancel, 0);
				}
			}
	}


	void OnKeyPressed(int nKey, char nAsci) {

		// key code 1 is the escape key
		if (nKey == 1) {
			HideDemoOKDialog();
		}
	}

	//---------------------------------------------------------/
	//     progress / settings methods
	//---------------------------------------------------------/

	public void SetMaxValue1(float fMaxValue) {

		m_fMaxValue1 = fMaxValue;
	}

	public void SetMaxValue2(float fMaxValue) {

		m_fMaxValue2 = fMaxValue;
	}

	public void SetValueShift1(float fShift) {

		m_fValueShift1 = fShift;
	}

	public void SetValueShift2(float fShift) {

		m_fValueShift2 = fShift;
	}

	public void SetValue1(float fValue) {

		// With max 100 and shift 0, a value of 37 shows "37 %". A value of 0.2 gives 0.002, which
		// truncates to 0 and is raised to 1 so a nonzero value never reads "0 %". Negatives clamp
		// to 0, but there is no upper clamp, so 150 shows "150 %".
		float fValueNorm = (fValue + m_fValueShift1) / (m_fMaxValue1 + m_fValueShift1);
		if (fValueNorm < 0.0f) fValueNorm = 0.0f;

		int nValueNorm100 = (int)(100.0f*fValueNorm);
		if (nValueNorm100 == 0 && fValueNorm > 0.0f) nValueNorm100 = 1;
		m_cNumber1.SetText(nValueNorm100+" %");
	}

	public void SetValue2(float fValue) {

		float fValueNorm = (fValue + m_fValueShift2) / (m_fMaxValue2 + m_fValueShift2);
		if (fValueNorm < 0.0f) fValueNorm = 0.0f;

		int nValueNorm100 = (int)(100.0f*fValueNorm);
		if (nValueNorm100 == 0 && fValueNorm > 0.0f) nValueNorm100 = 1;
		m_cNumber2.SetText(nValueNorm100+" %");
	}


	public void SetDescription1(String text) {

		m_sDescTxt1 = text;
		// Null becomes an empty string, so the title is cleared.
		if (m_sDescTxt1 == null) m_sDescTxt1 = "";
		m_cTitle1.SetText(m_sDescTxt1);
	}

	public void SetDescription2(String text) {

		m_sDescTxt2 = text;
		if (m_sDescTxt2 == null) m_sDescTxt2 = "";
		m_cTitle2.SetText(m_sDescTxt2);
	}


	public void SetDescription2Info(String text) {

		m_sMoreInfoTxt2 = text;
		if (m_sMoreInfoTxt2 == null) m_sMoreInfoTxt2 = "";
		m_cMoreInfo2.SetText(m_sMoreInfoTxt2);
	}


	void Show1() {

		// In a net game, or when the manager forbids activation, the bar is not shown and the
		// component is not activated.
		if (!cHUDManager.m_bActivateAllowed || m_bDisableInNetGame) return;
		if (!bActiveFlag) Activate();

		m_cProgress1.Show();
	}

	void Show2() {

		if (!cHUDManager.m_bActivateAllowed || m_bDisableInNetGame) return;
		if (!bActiveFlag) Activate();

		m_cProgress2.Show();
	}

	void Hide1() {

		m_cProgress1.Hide();
	}

	void Hide2() {

		m_cProgress2.Hide();
	}


	void SetVehiclePassengers(Vehicle cVehicle) {

		if (GetModule() instanceof ChromeModuleSingle) return;

		String aPassengers = "";
		Pawn[] aPawns;
		// Roles 0 through 8 are scanned, and empty roles are skipped. Each occupied role adds a
		// line with its name indented by two spaces, then one line per non-null pawn indented by
		// six spaces.
		for(int nPassengerRole=0; nPassengerRole<=8; nPassengerRole++) {
			aPawns = cVehicle.GetOccupants(nPassengerRole);
			if (aPawns != null && aPawns.length > 0) {
				aPassengers += "  "+EPassengerRole.GetRoleName(nPassengerRole)+"\n";
				for(int i=0; i<aPawns.length; i++) {
					if (aPawns[i] != null) aPassengers += "      "+aPawns[i].GetName()+"\n";
				}
			}
		}
		SetDescription2Info(aPassengers);
	}

	String m_aPassengers = null;

	public void SGUpdate() {
		super.SGUpdate();
		// Both dialogs close after every base save-game update.
		HideDialog();
		HideDemoOKDialog();
	}
}
