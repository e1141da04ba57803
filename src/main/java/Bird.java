/**
 * Flying bird actor that picks a random upward heading on creation. Once FlyAway gives it a start
 * position, it moves in a straight line at fMoveSpeed each post-update until StopFly deactivates
 * and deletes it.
 */
public class Bird extends Actor
{
    Vector		vDirection		= null;
    Vector		vDirChange		= new Vector(0,0,0);

    /**
     * Must be set by FlyAway before updates run; it is advanced in place each frame.
     */
    Vector		vPosition		= null;


    float		fMoveSpeed = 650.0f;

    String		sFlyingSound = "Data/Sounds/dzungla/papuga_02.wav";


    Bird()
    {
		MeshName = "Data/Meshes/Characters/FARC Big.3DA";

    }

	public void OnCreate()
    {
		super.OnCreate();

		GenerateDirectionVect();

		ClearFlag(1);
		ClearFlag(32);
		ClearFlag(8);
		ClearFlag(8192);
		ClearFlag(4);
		ClearFlag(2);
   }

	void GenerateDirectionVect()
	{
		float fMaxValue = 6.0f;
		float fGen = 0;


		vDirection = new Vector();

		// X magnitude lies in [0, 6), with its sign flipped half the time.
		fGen = RandomFloat(fMaxValue);
		vDirection.fX = fGen;
		fGen = RandomFloat(1.0f);
		if(fGen >= 0.5f)
			vDirection.fX *= -1.0f;

		// Y lies in [0.5, 6) and is always positive, so the bird climbs; for example (3, 4, 0)
		// normalizes to (0.6, 0.8, 0).
		fGen = RandomFloat(fMaxValue-0.5f)+0.5f;
		vDirection.fY = fGen;

		fGen = RandomFloat(fMaxValue);
		vDirection.fZ = fGen;
		fGen = RandomFloat(1.0f);
		if(fGen >= 0.5f)
			vDirection.fZ *= -1.0f;

		vDirection.Normalize();

		SetDir(vDirection);

		// A second unit vector, built the same way in the XZ plane.
		fGen = RandomFloat(fMaxValue);
		vDirChange.fX = fGen;
		fGen = RandomFloat(1.0f);
		if(fGen >= 0.5f)
			vDirChange.fX *= -1.0f;

		fGen = RandomFloat(fMaxValue);
		vDirChange.fZ = fGen;
		fGen = RandomFloat(1.0f);
		if(fGen >= 0.5f)
			vDirChange.fZ *= -1.0f;

		vDirChange.Normalize();
	}

	public void FlyAway(Vector vPos)
	{
		vPosition = vPos;

		ActivateOnModule();

		InitAnimSeq("fly", 0, 10);

		SetAnimFreq("fly", 40.0f);

		PlayAnim("", "fly", -1);
	}


	Vector vMove = new Vector();
	float fLastTime = 0.0f;
	void OnPostUpdate()
	{
		vMove.Set(vDirection);

		float fTime = GetTime();

		// The first update uses a zero delta, so the bird does not jump.
		if(fLastTime == 0)
			fLastTime = fTime;

 		float fTimeDelta = (fTime-fLastTime);
 		fLastTime = fTime;


		// For example, a 0.02 s frame moves 650 × 0.02 = 13 units along the heading.
		vMove.Mul(fMoveSpeed*fTimeDelta);
		vPosition.Add(vMove);
		SetPosition(vPosition);
	}
	public void StopFly()
	{
		DeactivateOnModuleAlways();
		// Deletion is deferred through a zero-delay call rather than done inline.
		CallMethodIn("delete", 0.0f);
	}
}
