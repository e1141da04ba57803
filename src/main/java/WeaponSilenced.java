/**
 * Abstract base for silenced bullet weapons: the constructor sets shared accuracy, low noise and
 * sound ranges and the effect names, and calls the subclass's SetParams. That call runs before the
 * subclass's own field initializers and constructor body, so an override should read only static
 * state.
 */
public abstract class WeaponSilenced extends WeaponBullet
	{
	/**
	 * Default Constructor.
	 */
    WeaponSilenced()
        {
		m_bAimCrossEnabled = false;

		SetBaseAcc( 2.0f );
	    SetAimAcc( 0.4f );
	    SetRecoilAccChange( 0.4f );
		SetAccuracyChangeSpeed( 2.6f );
		SetBaseAccSP( 1.2f );
		SetAimAccSP( 0.4f );
		SetRecoilAccChangeSP( 1.0f );
		SetAccuracyChangeSpeedSP( 6.0f );

		fRecoilShiftChange = 0.0125f;
		SetParams();

        fNoiseShot = 70.0f;
        fNoiseHit = 10.0f;

        fMinShootSound = 40.0f;
        fMaxShootSound = 100.0f;

        fMinReloadSound = 20.0f;
        fMaxReloadSound = 50.0f;

        fMinEmptySound  = 10.0f;
        fMaxEmptySound  = 40.0f;

		sFXCombName = "FXGrzebienP";
		sFXCombNamePlayer = "FXGrzebienP";

		fShootLightScale               = 45.0f;

        }

		/**
		 * Re-runs the subclass's SetParams, so static defaults changed since construction reach
		 * this instance.
		 */
		void ApplyNetParams(){ SetParams(); }

	/**
	 * Set weapon parameters
	 */
	protected abstract void SetParams();

	}
