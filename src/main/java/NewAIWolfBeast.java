/**
 * Configures NewAIAnimal as a wolf beast: mesh, speed tables, damage multipliers, health, sight,
 * bite and sounds are set in the constructor, and animations and collision ellipsoids are set
 * after the base creation.
 */
public class NewAIWolfBeast extends NewAIAnimal
{

	NewAIWolfBeast()
	{
		MeshName = "Data/Meshes/animals/Wolfbeast.3DA";
		// Speeds 0 to 4 share one value and speed 5 is far faster (800 against 130); when
		// aggressive, every level turns at 300.
		m_aMotionVelocity = new float[6];
		m_aMotionVelocity[0] = 130F;
		m_aMotionVelocity[1] = 130F;
		m_aMotionVelocity[2] = 130F;
		m_aMotionVelocity[3] = 130F;
		m_aMotionVelocity[4] = 130F;
		m_aMotionVelocity[5] = 800F;
		m_aMotionAngularVelocity = new float[6];
		m_aMotionAngularVelocity[0] = 60F;
		m_aMotionAngularVelocity[1] = 60F;
		m_aMotionAngularVelocity[2] = 60F;
		m_aMotionAngularVelocity[3] = 60F;
		m_aMotionAngularVelocity[4] = 60F;
		m_aMotionAngularVelocity[5] = 300F;
		m_aAggressiveMotionVelocity = new float[6];
		m_aAggressiveMotionVelocity[0] = 130F;
		m_aAggressiveMotionVelocity[1] = 130F;
		m_aAggressiveMotionVelocity[2] = 130F;
		m_aAggressiveMotionVelocity[3] = 130F;
		m_aAggressiveMotionVelocity[4] = 130F;
		m_aAggressiveMotionVelocity[5] = 800F;
		m_aAggressiveMotionAngularVelocity = new float[6];
		m_aAggressiveMotionAngularVelocity[0] = 300F;
		m_aAggressiveMotionAngularVelocity[1] = 300F;
		m_aAggressiveMotionAngularVelocity[2] = 300F;
		m_aAggressiveMotionAngularVelocity[3] = 300F;
		m_aAggressiveMotionAngularVelocity[4] = 300F;
		m_aAggressiveMotionAngularVelocity[5] = 300F;
		aDamageMultipliers = new float[4];
		aDamageMultipliers[0] = 0.300000F;
		aDamageMultipliers[1] = 1.000000F;
		aDamageMultipliers[2] = 1.000000F;
		aDamageMultipliers[3] = 1.000000F;
		fMaxHealth = 300F;
		fHealth = 300F;
		fSightRange = 4000F;
		fSightRangeRecognitionMult = 1.0F;
		fSightAngle = 230F;
		// A recognition time of 0 with a recognition multiplier of 1 lets the full sight range
		// count.
		fMaxEnemyRecognitionTime = 0.0F;
		fMaxEnemyKeepingDistance = 3000F;
		fBiteDamage = 10F;
		fBiteAttackRange = 170F;
		sJawElementName = "Bip01 PonyTail1";
		// A jaw size of 80 gives a 160-unit bite cube, biting every 0.5 s for 10 damage.
		fJawSize = 80F;
		fBiteAnimDelay = 0.2F;
		m_fTimeBtwBites = 0.5F;
		sDeathSound = "Data/Sounds/ai/Pies-Wycie";
		sHitSound = "Data/Sounds/ai/Pies-Trafienie";
		sAttackSound = "Data/Sounds/ai/Pies-Atak";
		sStepSoundAttack = "Data/Sounds/ai/pies_szczekanie";
		sBlobMaterial = "blob_wolfbeast.mat";
		fBlobMapSize = 120F;
	}

	public void OnCreate()
	{
		// Runs first so the base creation, including the jaw lookup and StepDone registration, is
		// done before the animations are set up.
		super.OnCreate();
		m_Anims = new AIAnimationsWolfBeast(0);
		m_Anims.Initialize(this, sAnimSeqFile, "", "");
		SetAnimMorphTime(0.5F);
		SetEllipsoid(150F, 150F, 75F);
		SetEllipsoidNoExtents(75F, 150F, 75F);
	}
}
