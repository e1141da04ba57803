/**
 * Rope-descent behaviour driven by a state machine: _INIT -> _GO_KURWA -> _LANDING -> _FINISHING
 * -> _FINISH, advanced by OnEndTask each time the task in m_CurrTask ends. A rope mesh is kept
 * hanging from the character's left finger (or from m_cPodwieszenie) by UpdateRopePosition, which
 * reschedules itself every 0.05 s until _FINISH.
 */
public class bhv_RopeRider extends ChromeBehavior
{
	/// <summary> <B>cShootAtObject:</B><BR>
	/// Obiekt, w ktory strzelec bedzie strzelal
	/// </summary> 
	/// <flowdir>input</flowdir>
	public ChromeActor		m_cShootAtObject = null;

	/// <summary> <B>cShootAtDirection:</B><BR>
	/// Punkt, w kierunku ktorego strzelec bedzie strzelal
	/// </summary> 
	/// <flowdir>input</flowdir>
	public Waypoint		m_cShootAtDirection = null;

	/// <summary> <B>nShootingStyle:</B><BR>
	/// Styl strzelania na slepo
	/// </summary> 
	/// <flowdir>input</flowdir>
	public EnumBlindSootingStyle	m_nShootingStyle = null;
	protected static EnumBlindSootingStyle sm_nDefaultBSStyle = new EnumBlindSootingStyle( 2 );

	/// <summary> <B>cNextWaypoint:</B><BR>
	/// Nastepny waypoint
	/// </summary> 
	/// <flowdir>input</flowdir>
	public Waypoint		m_cNextWaypoint = null;

	/// <summary> <B>cPodwieszenie:</B><BR>
	/// miejsce podwieszenia <b>liny</b> - funkcja potrzebuje miejsca z diagonali by wiedziec co zrobic z lina
	/// </summary> 
	/// <flowdir>input</flowdir>
	public Waypoint				m_cPodwieszenie = null;

	/// <summary> <B>bDeleteRopeAtEnd:</B><BR>
	/// Czy na koncu od razu usunac linke, czy zostawic ja opadajaca (usuwana potem z poziomu)
	/// </summary> 
	/// <flowdir>input</flowdir>
	public boolean				m_bDeleteRopeAtEnd = false;

	/// <summary> <B>cRopeFull:</B><BR>
	///  pelna lina bez zaczepionego goscia
	/// </summary> 
	/// <flowdir>input</flowdir>
	public MeshObject			m_cRopeFull = null;
	/**
	 * The same mesh path is registered for preloading in the static block. Keep the two in sync.
	 */
	public static final String	s_sRopeUpMeshName = "Data/Meshes/Weapons/luger.3DA";

	protected final static int _INIT = 0;
	protected final static int _GO_KURWA = 1;
	protected final static int _LANDING = 2;
	protected final static int _SHOOT = 3;
	protected final static int _FINISHING =4;
	protected final static int _FINISH = 5;

	public int				m_nState = _INIT;

	protected final static int SHOOT_AT_DIRECTION = 0;
	protected final static int SHOOT_AT_OBJECT = 1;
	protected final static int SHOOT_TOTALLY_BLIND = 2;
	protected int		m_nShootAtMode = -1;

	/// <summary> <B>fWaitTimeMin:</B><BR>
	/// minimalny czas oczekiwania
	/// </summary> 
	/// <flowdir>input</flowdir>
	public float		m_fWaitTimeMin = 1f;

	/// <summary> <B>fWaitTimeMax:</B><BR>
	/// maksymalny czas oczekiwania
	/// </summary> 
	/// <flowdir>input</flowdir>
	public float		m_fWaitTimeMax = 3f;

	/// <summary> <B>cEndCondition:</B><BR>
	/// Aktywnosc startuje tylko gdy warunek jest podany i niespelniony, w przeciwnym razie od razu sie konczy
	/// </summary> 
	/// <flowdir>input</flowdir>
	public Condition			cEndCondition = null;

	/// <summary> <B>bCanShoot:</B><BR>
	/// czy strzelac podczas zjazdu na linie
	/// </summary> 
	/// <flowdir>input</flowdir>
	public boolean				m_bCanShoot = false;

	/// <summary> <B>nAnimsBeforeLand:</B><BR>
	/// ile razy odegrac animacje zjazdu przed ladowaniem
	/// </summary> 
	/// <flowdir>input</flowdir>
	public int			m_nAnimsBeforeLand = 3;


	protected boolean	m_bOver = false;
	protected Task		m_CurrTask = null;
	int					METHOD_BreakFireAnimo = 0;
	int					METHOD_UpdateRopePosition = 0;


	NewAI				m_MeshAI = null;
	AIControllerHuman	m_AI = null;

	/// <summary> <B>nBulletsMin:</B><BR>
	/// minimalna/maksymalna ilosc pociskow dla strzelania pojedynczego i seriami
	/// </summary> 
	/// <flowdir>input</flowdir>
	public int			m_nBulletsMin = 3;

	/// <summary> <B>nBulletsMax:</B><BR>
	/// maksymalna ilosc pociskow
	/// </summary> 
	/// <flowdir>input</flowdir>
	public int			m_nBulletsMax = 10;

	/// <summary> <B>fSpreadAngle:</B><BR>
	/// Rozrzut w stopniach - nalezy go dostroic by bylo ok.
	/// </summary> 
	/// <flowdir>input</flowdir>
	public float		m_fSpreadAngle = 10f;

	/// <summary> <B>fWysokoscZaczepuLiny:</B><BR>
	/// Wysokosc zaczepu liny
	/// </summary> 
	/// <flowdir>input</flowdir>
	public float		m_fWysokoscZaczepuLiny = 0;
	/// <summary> <B>fWysokoscZaczepuGosciaNaLinie:</B><BR>
	/// Wysokosc naszego bohatera na linie
	/// </summary> 
	/// <flowdir>input</flowdir>
	public float		m_fWysokoscZaczepuGosciaNaLinie = 160;
	/// <summary> <B>fDlugoscLiny:</B><BR>
	/// Dlugosc liny - mesh'a o scali 1x
	/// </summary> 
	/// <flowdir>input</flowdir>
	public float		m_fDlugoscLiny = 1200;
	/// <summary> <B>fCurrRopeScale:</B><BR>
	/// aktualna skala liny
	/// </summary> 
	/// <flowdir>input</flowdir>
	public float		m_fCurrRopeScale = 1f;
	public Vector		m_vLastRopePos = new Vector( Vector.Zero );
	float				fLastAIY = 0f;

	public bhv_RopeRider()
	{
		// Pozwalamy bawic sie TYLKO z EditorRopeRider
		m_ValidScenarios.SetBit(EditorRopeRider._ID);
		// The field initialiser has just set m_nShootingStyle to null, so this always installs the
		// shared default style object. Instances share that object, so it must not be modified.
		if( m_nShootingStyle==null || m_nShootingStyle.nValue==0 )
		{
			m_nShootingStyle = sm_nDefaultBSStyle;
		}
	}

	public void				StartActivity(AIController ai)
	{
		METHOD_BreakFireAnimo = RegisterCallMethod( "BreakFireAnimo" );
		METHOD_UpdateRopePosition = RegisterCallMethod( "UpdateRopePosition" );
		m_MeshAI = ai.GetMesh();
		m_AI = (AIControllerHuman) ai;

		// The activity runs only when an end condition is given and does not yet hold. A null
		// condition ends the activity at once.
		if (cEndCondition!=null && !cEndCondition.Evaluate() )
		{
			m_bOver = false;
			m_nState = _INIT;
			
			// This check always holds, because m_nState was set to _INIT on the line above.
			if ( m_nState == _INIT )
			{
				if( m_cShootAtDirection != null )
				{
					m_nShootAtMode = SHOOT_AT_DIRECTION;
				}
				
				else if( m_cShootAtObject != null )
				{
					// A dead target leaves m_nShootAtMode at -1. The shooting switches then fall
					// through to default and pass a null direction.
					if( m_cShootAtObject.IsDead() )
					{
						m_nShootAtMode = -1;
						CrashLog( "---> Shooting at dead object!!!" );
					}
					else
					{
						m_nShootAtMode = SHOOT_AT_OBJECT;
					}
				}
				else
				{
					m_nShootAtMode = SHOOT_TOTALLY_BLIND;
				}

				fLastAIY = m_AI.GetMesh().GetPosition().fY;
				
				// Land is scheduled 1 s ahead. While in _LANDING, UpdateRopePosition keeps pushing
				// it back as long as the character is still moving down.
				CallMethodIn( "Land", 1f );
				
				// tworzenie liny
				m_cRopeFull = (MeshObject)GetModule().CreateObject("MeshObject");
				m_cRopeFull.LoadMesh( s_sRopeUpMeshName );
				// wyczysc flagi mesha liny
				m_cRopeFull.ClearFlag( 1 );
				m_cRopeFull.ClearFlag( 4 );
				m_cRopeFull.ClearFlag( 2 );
				m_cRopeFull.ClearFlag( 32 );
				m_cRopeFull.ClearFlag( 8 );
				m_cRopeFull.ActivateOnModule();
				// ustaw w miejscu podpiecia liny
				m_cRopeFull.SetPosition( m_MeshAI.GetElementPos( m_MeshAI.GetElementID( "Bip01 L Finger11" ) ) );
				// The anchor height is fixed here once, at the finger height at start. Scaling
				// then measures how far the finger has dropped below it.
				m_fWysokoscZaczepuLiny = m_MeshAI.GetElementPos( m_MeshAI.GetElementID( "Bip01 L Finger11" ) ).fY;
				m_vLastRopePos.Set( m_MeshAI.GetElementPos( m_MeshAI.GetElementID( "Bip01 L Finger11" ) ) );
				// ustawienie animki liny & pierwsza klatka
				m_cRopeFull.InitAnimSeq( "linacenter", 20, 21 );
				m_cRopeFull.PlayAnim( "Lips", "linacenter", 100000 );
				CallMethodIn( METHOD_UpdateRopePosition, 0.05f );

				m_CurrTask = null;
			}
		}
		else
		{
			// Wylacza aktywnosc
			m_bOver = true;
			ai.AddCleaningTask( new TaskEditorActivityEnd() );
		}
	}

	public void				StopActivity(AIController ai)
	{
		// Both the fire-break timer and the rope update timer are disabled here. A rope left by
		// an unfinished descent is removed; StartActivity creates a new one.
		DisableCallMethod( METHOD_BreakFireAnimo );
		DisableCallMethod( METHOD_UpdateRopePosition );
		if( m_nState != _FINISH && m_cRopeFull != null )
		{
			m_cRopeFull.DeactivateOnModule();
			m_cRopeFull.delete();
			m_cRopeFull = null;
		}
		// Reset
		m_nState = _INIT;
		m_bOver = true;
		Weapon	weapon = m_AI.GetActiveWeapon();

		// Zresetuj parametry broni jesli jakies byly
		if(weapon != null)
		{
			weapon.ResetForcedParams();
		}
	}
	Vector vFingerPos = new Vector( Vector.Zero );

	static
	{
		MeshPreloader.RegisterMeshForPreload("Data/Meshes/Weapons/luger.3DA");
	}

	public void				UpdateRopePosition()
	{
		// wylacz zaplanowany update liny
		DisableCallMethod( METHOD_UpdateRopePosition );
		// After _FINISH the update chain stops, because no new call is scheduled.
		if( m_nState == _FINISH )
		{
			return;
		}
		// On death the rope is detached at its world position, set to swing, and handed to the
		// level for removal. The state becomes _FINISH so no later update touches it.
		if( m_MeshAI.IsDead() )
		{
			// Postac zginela
			m_nState = _FINISH;
			// wylacza aktywnosc
			m_AI.AddCleaningTask( new TaskEditorActivityEnd() );
			m_cRopeFull.DetachFromParentAndKeepWorldPos();
			m_cRopeFull.PlayAnim( "Lips", "Swing", 100 );
			DisableCallMethod( METHOD_UpdateRopePosition );
			ChromeModuleSingle cLevel = (ChromeModuleSingle) GetModule();
			cLevel.AddObjectToRemove( m_cRopeFull );
			m_cRopeFull.bSG = true;
			m_cRopeFull.m_bDynamicalyCreated = true;

			return;
		}

		// ustawienie liny get finger pos
		vFingerPos.Set( m_MeshAI.GetElementPos( m_MeshAI.GetElementID( "Bip01 L Finger11" ) ) );
		vFingerPos.fY -= m_fWysokoscZaczepuGosciaNaLinie;
		if( m_cRopeFull == null )
		{
			CrashLog( "m_cRopeFull==" + null );
		}
		else if( m_cRopeFull.GetScale() == null )
		{
			CrashLog( "m_cRopeFull.scale==null" );
		}
		// ustalanie scale liny
		float fIleBrakuje = m_fWysokoscZaczepuLiny - vFingerPos.fY;
		float fOldScale = m_cRopeFull.GetScale().fY;
		// The rope is never shorter than the rider's own height on the rope. With the defaults 160
		// / 1200 that gives a minimum scale of about 0.133; a gap of 600 gives 0.5.
		if( fIleBrakuje <= m_fWysokoscZaczepuGosciaNaLinie )
		{
			m_fCurrRopeScale = m_fWysokoscZaczepuGosciaNaLinie / m_fDlugoscLiny;
		}
		else
		{
			m_fCurrRopeScale = fIleBrakuje / m_fDlugoscLiny;
		}
		// SetScale takes the absolute scale, so m_fCurrRopeScale holds the absolute Y scale.

		m_cRopeFull.SetScale( 1.0f, m_fCurrRopeScale, 1.0f );

		if( m_cPodwieszenie!=null )	// lina wisi w punkcie podwieszenia
		{	
			// With a fixed suspension point, the rope origin sits one scaled rope length below
			// that point, so its top stays at the suspension point as the scale changes.
			m_cRopeFull.SetPositionWorld( new Vector( m_cPodwieszenie.GetPosition().fX,
														m_cPodwieszenie.GetPosition().fY - m_cRopeFull.GetScale().fY * m_fDlugoscLiny,
														m_cPodwieszenie.GetPosition().fZ ) );
			m_vLastRopePos.Set( new Vector( m_cPodwieszenie.GetPosition().fX,
														m_cPodwieszenie.GetPosition().fY - m_cRopeFull.GetScale().fY * m_fDlugoscLiny,
														m_cPodwieszenie.GetPosition().fZ ) );
		}
		else
		{	// wrap finger
			m_cRopeFull.SetPositionWorld( vFingerPos );
			m_vLastRopePos.Set( vFingerPos );
		}

		if( m_bCanShoot )
		{
			WeaponBullet	weapon = (WeaponBullet)m_AI.GetActiveWeapon();

			Vector			vDir = null;

			switch( m_nShootAtMode )
			{
				case SHOOT_AT_DIRECTION:
					vDir = new Vector( m_cShootAtDirection.GetPosition() );
					vDir.Sub( m_MeshAI.GetPosition() );
					break;

				case SHOOT_AT_OBJECT:
					vDir = new Vector( m_cShootAtObject.GetPosition() );
					vDir.Sub( m_MeshAI.GetPosition() );
					break;

				case SHOOT_TOTALLY_BLIND:
					vDir = new Vector( weapon.GetForwardVector() );
					break;

				default:
					break;
			} // switch( m_nShootAtMode )

			weapon.ForceFireDir( vDir );
		}

		// jesli postac opada podczas ladowania, odloz ladowanie
		if( (fLastAIY - m_AI.GetMesh().GetPosition().fY)*10f > 0f && m_nState == _LANDING )
		{
			fLastAIY = m_AI.GetMesh().GetPosition().fY;
			DisableCallMethod( "Land" );
			CallMethodIn( "Land", 0.1f );
		}

		// kolejny update liny za 0.05 sec
		CallMethodIn( METHOD_UpdateRopePosition, 0.05f );
	}

	public void Land()
	{
		m_MeshAI.StopAIAnim( true );
		m_AI.StopCurrTask(true);
	}

	public void				RopeRiderUpdate()
	{
		int nAnimToPlay;

		// Jak jest dead to nic nie robi
		if( m_MeshAI.IsDead() )
		{
			// Wyjdz i juz nic nie rob
			return;
		}

		switch( m_nState )
		{
			case _INIT:
				// Zresetuj mozliwosc strzelania
				m_AI.ResetCanFire();

				// wylacz strzelanie na poczatku animacji
				m_AI.AddTask( new TaskStopFire() );

				// Rozpocznij	
				nAnimToPlay = 114;
				m_nState = _GO_KURWA;

				m_CurrTask = new TaskPlayAnim( nAnimToPlay, 1 );

				if( m_bCanShoot )
				{
					// Rozpocznij dzialanie celowania
					switch( m_nShootAtMode )
					{
						case SHOOT_AT_DIRECTION:
						{
							m_MeshAI.StartTrackingObject( m_cShootAtDirection, false, true, false );
						}
						break;

						case SHOOT_AT_OBJECT:
						m_MeshAI.StartTrackingObject( m_cShootAtObject, false, true, false );
						break;
					}
				}
				break;

			case _GO_KURWA:
				m_nState = _LANDING;
				((NewAI)m_MeshAI).ActiveWeapon.FireModeAuto();
				m_CurrTask = new TaskPlayAnim( 114, m_nAnimsBeforeLand );
				m_AI.AddTask( m_CurrTask );

				// Shooting
				// 1) for the animation duration
				// 2) rozrzut, zasieg
				if( m_bCanShoot )
				{
					WeaponBullet weapon = (WeaponBullet)m_AI.GetActiveWeapon();
					weapon.nCurrentMode = 2;

					Vector vDir = null;
					switch( m_nShootAtMode )
					{
					case SHOOT_AT_DIRECTION:
						vDir = new Vector( m_cShootAtDirection.GetPosition() );
						vDir.Sub( m_MeshAI.GetPosition() );
						break;

					case SHOOT_AT_OBJECT:
						vDir = new Vector( m_cShootAtObject.GetPosition() );
						vDir.Sub( m_MeshAI.GetPosition() );
						break;

					case SHOOT_TOTALLY_BLIND:
						vDir = new Vector( weapon.GetForwardVector() );
						break;

					default:
						break;
					} // switch( m_nShootAtMode )

					weapon.m_bRandomizeFireDir = true;
					// The configured spread is a full cone angle, and the weapon gets half of it.
					// The default of 10 degrees becomes a 5 degree deviation.
					weapon.m_fRandomizeFireDirAngle = m_fSpreadAngle / 2.0f;
					weapon.ForceFireDir( vDir );

					// Wybor stylu strzelania (4 - losowy)
					int			nShootingStyle = m_nShootingStyle.nValue;
					if( nShootingStyle == 4 )
					{
						// Style 4 picks style 1, 2 or 3 at random on each call.
						nShootingStyle = RandomInt( 3 ) + 1;
					}

					switch( nShootingStyle )
					{
						case 1: // pojedyncze strzaly
							m_AI.m_nMaxBulletsToFire = m_nBulletsMax;
							m_AI.m_nMinBulletsToFire = m_nBulletsMin;
							m_AI.FireSingle();
							// Single shots: the fire animation is cut after 0.3 s per bullet
							// picked by FireSingle. For example, 5 bullets means a cut after 1.5
							// s.
							CallMethodIn( METHOD_BreakFireAnimo, m_AI.m_nBulletsToFire * (0.3f) );
							break;

						case 2: // seria o losowej dlugosci
							CallMethodIn( METHOD_BreakFireAnimo, m_AI.FireBurstOf( RandomInt( m_nBulletsMin, m_nBulletsMax ) ) );
							break;

						case 3: // strzelanie do konca animacji
							CallMethodIn( METHOD_BreakFireAnimo, m_AI.FireBurstOf( -1 ) );
							break;
					}
				} // m_bCanShoot

				return;

			case _LANDING:
				m_nState = _FINISHING;
				nAnimToPlay = 115;
				m_CurrTask = new TaskPlayAnim( nAnimToPlay, 1 );
				m_AI.AddTask( m_CurrTask );
				// The landing and finishing cases queue their own task or none and return, so the
				// shared AddTask at the end of the switch is skipped for them.
				return;

			case _FINISHING:
				m_nState = _FINISH;
				// wylacza aktywnosc
				m_AI.AddCleaningTask( new TaskEditorActivityEnd() );
				if( !m_bDeleteRopeAtEnd )
				{
					m_cRopeFull.DetachFromParentAndKeepWorldPos();
					m_cRopeFull.PlayAnim( "Lips", "Swing", 100 );
					DisableCallMethod( METHOD_UpdateRopePosition );
					ChromeModuleSingle cLevel = (ChromeModuleSingle) GetModule();
					// lina zostanie usunieta z poziomu
					cLevel.AddObjectToRemove( m_cRopeFull );
					m_cRopeFull.bSG = true;
					m_cRopeFull.m_bDynamicalyCreated = true;
				}
				else
				{
					m_cRopeFull.DetachFromParentAndKeepWorldPos();
					DisableCallMethod( METHOD_UpdateRopePosition );
					m_cRopeFull.DeactivateOnModule();
					m_cRopeFull.delete();
					m_cRopeFull = null;
				}
				return;

			default:
				return;
		}

		// Only _INIT reaches this line. It queues its single descent animation here; _GO_KURWA
		// queues its repeated animation itself and returns.
		m_AI.AddTask( m_CurrTask );
	}

	public boolean OnEndTask()
	{
		// przejdz do kolejnego etapu zjazdu
		if( m_AI.m_CurrentTask == m_CurrTask )
		{
			RopeRiderUpdate();
		}
		return false;
	}

	public			void			BreakFireAnimo()
	{
		// The animation is cut only while our own task is still current. A late timer fired after
		// the state has moved on does nothing.
		if( m_AI.m_CurrentTask == m_CurrTask )
		{
			// Przerwij, zeby byla mozliwosc zmiany animki...
			m_MeshAI.StopAIAnim( true );
			m_AI.StopCurrTask(true);
		}
	}

	//////////////////////////////////////////////////////////////////////////////////////
	public void				SaveAdditionalData(FileChunk cFC)
	{
		// Save order must match LoadAdditionalData exactly: state, over flag, task ref, anchor
		// height, last rope position XYZ, then rope Y scale (0 when there is no rope).
		cFC.SaveInt( m_nState );
		cFC.SaveBool( m_bOver );
		cFC.SaveObjectRef( m_CurrTask );
		cFC.SaveFloat( m_fWysokoscZaczepuLiny );

		cFC.SaveFloat( m_vLastRopePos.fX );
		cFC.SaveFloat( m_vLastRopePos.fY );
		cFC.SaveFloat( m_vLastRopePos.fZ );

		if( m_cRopeFull == null )
		{
			cFC.SaveFloat( 0f );
		}
		else
		{
			cFC.SaveFloat( m_cRopeFull.GetScale().fY );
		}
	}

	public void				LoadAdditionalData(FileChunk cFC)
	{
		m_nState = cFC.LoadInt();
		m_bOver = cFC.LoadBool();
		m_CurrTask = (Task)cFC.LoadObjectRef();
		m_fWysokoscZaczepuLiny = cFC.LoadFloat();

		m_vLastRopePos.fX = cFC.LoadFloat();
		m_vLastRopePos.fY = cFC.LoadFloat();
		m_vLastRopePos.fZ = cFC.LoadFloat();

		// The scale float is always read to keep the stream aligned, but it is kept only when a
		// rope object already exists.
		if( m_cRopeFull == null )
		{
			cFC.LoadFloat();
		}
		else
		{
			m_fCurrRopeScale = cFC.LoadFloat();
		}
	}

	public void				UpdateAdditionalData(AIControllerHuman ai)
	{
		m_AI = ai;
		m_MeshAI = m_AI.GetMesh();

		METHOD_BreakFireAnimo = RegisterCallMethod( "BreakFireAnimo" );
		METHOD_UpdateRopePosition = RegisterCallMethod( "UpdateRopePosition" );

		// A dead or finished rider gets only a loose swinging rope at its last saved position,
		// queued for removal. No shooting is restarted.
		if( m_MeshAI.IsDead() || m_nState == _FINISH )
		{
			m_cRopeFull = (MeshObject)GetModule().CreateObject("MeshObject");
			m_cRopeFull.LoadMesh( s_sRopeUpMeshName );
			// wyczysc flagi mesha liny
			m_cRopeFull.ClearFlag( 1 );
			m_cRopeFull.ClearFlag( 4 );
			m_cRopeFull.ClearFlag( 2 );
			m_cRopeFull.ClearFlag( 32 );
			m_cRopeFull.ClearFlag( 8 );
			m_cRopeFull.ActivateOnModule();

			// ustaw w ostatniej zapisanej pozycji liny
			m_cRopeFull.SetPosition( m_vLastRopePos );

			vFingerPos.Set( m_MeshAI.GetElementPos( m_MeshAI.GetElementID( "Bip01 L Finger11" ) ) );
			vFingerPos.fY -= m_fWysokoscZaczepuGosciaNaLinie;
			if( m_cRopeFull == null )
			{
				CrashLog( "m_cRopeFull==" + null );
			}
			else if( m_cRopeFull.GetScale() == null )
			{
				CrashLog( "m_cRopeFull.scale==null" );
			}

			// ustalanie scale liny
			m_cRopeFull.SetScale( 1.0f, m_fCurrRopeScale, 1.0f );

			m_cRopeFull.PlayAnim( "Lips", "Swing", 100 );
			ChromeModuleSingle cLevel = (ChromeModuleSingle) GetModule();
			// lina zostanie usunieta z poziomu
			cLevel.AddObjectToRemove( m_cRopeFull );
			return;
		}
		else if( m_cRopeFull != null && m_cRopeFull.bDeletedInEngine )
		{
			m_cRopeFull.delete();
			m_cRopeFull = null;
		}
		else if( m_cRopeFull != null && m_cRopeFull.GetScale() == null )
		{
			m_cRopeFull.DeactivateOnModule();
			m_cRopeFull.delete();
			m_cRopeFull = null;
		}

		if( m_cRopeFull == null && !m_MeshAI.IsDead() && m_nState != _FINISH )
		{
			m_cRopeFull = (MeshObject)GetModule().CreateObject("MeshObject");
			m_cRopeFull.LoadMesh( s_sRopeUpMeshName );
			// wyczysc flagi mesha liny
			m_cRopeFull.ClearFlag( 1 );
			m_cRopeFull.ClearFlag( 4 );
			m_cRopeFull.ClearFlag( 2 );
			m_cRopeFull.ClearFlag( 32 );
			m_cRopeFull.ClearFlag( 8 );
			m_cRopeFull.ActivateOnModule();

			// ustaw w miejscu podpiecia liny
			m_cRopeFull.SetPosition( m_MeshAI.GetElementPos( m_MeshAI.GetElementID( "Bip01 L Finger11" ) ) );
			m_fWysokoscZaczepuLiny = m_MeshAI.GetElementPos( m_MeshAI.GetElementID( "Bip01 L Finger11" ) ).fY;

			// ustawienie animki liny & pierwsza klatka
			m_cRopeFull.InitAnimSeq( "linacenter", 20, 21 );
			m_cRopeFull.PlayAnim( "Lips", "linacenter", 100000 );
			CallMethodIn( METHOD_UpdateRopePosition, 0.05f );
		}
		else
		{
			m_cRopeFull.LoadMesh( s_sRopeUpMeshName );			
		}

		// When a new rope was created above, this is a second scheduling of the same update
		// method.
		CallMethodIn( METHOD_UpdateRopePosition, 0.05f );

		// Wlacz strzelanie
		if( (m_bCanShoot) && (m_AI.GetActiveWeapon() != null) )
		{
			WeaponBullet weapon = (WeaponBullet)m_AI.GetActiveWeapon();
			weapon.nCurrentMode = 2;

			// wyznacz kierunek strzalu
			Vector vDir = null;
			switch( m_nShootAtMode )
			{
			case SHOOT_AT_DIRECTION:
				vDir = new Vector( m_cShootAtDirection.GetPosition() );
				vDir.Sub( m_MeshAI.GetPosition() );
				break;

			case SHOOT_AT_OBJECT:
				vDir = new Vector( m_cShootAtObject.GetPosition() );
				vDir.Sub( m_MeshAI.GetPosition() );
				break;

			case SHOOT_TOTALLY_BLIND:
				vDir = new Vector( weapon.GetForwardVector() );
				break;

			default:
				break;
			} // switch( m_nShootAtMode )

			weapon.m_bRandomizeFireDir = true;
			weapon.m_fRandomizeFireDirAngle = m_fSpreadAngle / 2.0f;
			weapon.ForceFireDir( vDir );

			// Wybor stylu strzelania (4 - losowy)
			int			nShootingStyle = m_nShootingStyle.nValue;
			if( nShootingStyle == 4 )
			{
				nShootingStyle = RandomInt( 3 ) + 1;
			}

			// Przerwanie animacji strzelania po oddaniu strzalow
			switch( nShootingStyle )
			{
				case 1: // pojedyncze strzaly
					m_AI.m_nMaxBulletsToFire = m_nBulletsMax;
					m_AI.m_nMinBulletsToFire = m_nBulletsMin;
					m_AI.FireSingle();

					CallMethodIn( METHOD_BreakFireAnimo, m_AI.m_nBulletsToFire * (0.3f) );
					break;

				case 2: // seria o losowej dlugosci
					CallMethodIn( METHOD_BreakFireAnimo, m_AI.FireBurstOf( RandomInt( m_nBulletsMin, m_nBulletsMax ) ) );
					break;

				case 3: // strzelanie do konca animacji
					CallMethodIn( METHOD_BreakFireAnimo, m_AI.FireBurstOf( -1 ) );
					break;
			}
		}
	}
};
